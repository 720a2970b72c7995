/*
 * Lazily creates one process-wide holder of mutable fields that every getInstance caller shares.
 */
package com.vellalor.knight.tools;

public class AppInfo {
	private static AppInfo instance;
	public String ss_sms_temp_id_reciever = "";
	public String knight_wilddog_busy = "";
	public String knight_id = "";
	public int mOrderNumber = 0;

	public  static AppInfo getInstance() {
		if (instance == null) {
			instance = new AppInfo();
		}
		return instance;
	}

}
