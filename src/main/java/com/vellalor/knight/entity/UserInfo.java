/*
 * Carries account details, order counters and settings as String properties, and implements
 * Serializable. Most fields start as an empty string, so plain getters return "" rather than null
 * until a setter is handed null. Several getters substitute defaults instead of returning the raw
 * field: "0" for a null SMS template id, busy flag or withdraw field, "" for a null version
 * number, "0" for a null or empty saving, and "100" for a null or empty allow_weight, which is
 * also written back. setAvatar keeps avatar and knight_portrait_url in step, while
 * setKnight_portrait_url changes only the URL.
 */
package com.vellalor.knight.entity;

import java.io.Serializable;

/**
 * Standard Java serialization writes the raw field values, so a null version_number stays null in
 * the stream even though its getter reports "".
 */
public class UserInfo implements Serializable {

	/**
	 * version_number当前app版本号
	 */
	private String version_number;
	/**
	 * Because of these empty-string initialisers, a freshly built instance returns "" from getters
	 * such as getName or getMobile; only a setter given null can make them return null.
	 */
	private String result = "";
	private String account = "";
	private String all_announcements_ids = ""; 
	private String my_cancal_rate = "";
	private String my_reject_rate = "";
	private String name = ""; 	
	private String is_crown = ""; 
	private String mobile = "";
	private String knight_portrait_url = ""; /*骑士头像URL*/
	private String status = ""; /*骑士状态,若是10，则显示抢单页面，若是9，则未认证跳转到认证页面认证流程*/
	private String total_orders_number = ""; 
	private String completed_orders_number = ""; /*客户不取消、未送达、完成快递*/
	private String total_rejected_orders_number = ""; /*截单前骑士拒单数*/
	private String total_undone_orders_number = ""; /*客户取消、骑士取消*/
	private String total_customer_cancelled_orders_number = ""; /*客户取消、骑士取消*/
	private String total_driver_cancelled_orders_number = ""; /*骑士取消*/
	private String saving = ""; /*骑士余额*/
	private String score = ""; /*骑士评分*/
	private String knight_id = ""; 
	private String branch_id = ""; /*代理商ID*/
	private String sim = ""; 
	private String onsite_waiting_order_id = ""; /*骑士等待现场单单ID*/
	private String orders_count_today = ""; /*今天接单数*/
	private String incomes_count_today = ""; /*今日收入*/
	private String mini_saving = ""; /*最小余额*/
	private String driver_mini_charge = ""; /*骑士拉单金额*/
	private String require_camera = ""; /*接单是否拍照*/
	private String avatar = ""; /*骑士头像*/
	private String allow_weight = ""; /*最大允许提交重量*/
	private String unread_annoucement_count = ""; /*未读公告数量*/
	private String knight_cancel_order ="";/*骑士拒单数*/
	private String is_share_order ="";/*是否拼单*/
	/**
	 * real_weight starts at "0" rather than "", so an instance that never receives a weight
	 * already reads as zero.
	 */
	private String real_weight = "0";
	/**
	 * These two fields have no initialiser and start null; their getters hide that by returning
	 * "0".
	 */
	private String knight_withdraw_model;
	private String knight_withdraw_status;
	/**服务器返回阿里大于短信模板id*/
	private String ss_sms_temp_id_reciever = "0";
	/**服务器返回客户是否电话忙*/
	private String knight_wilddog_busy = "0";
	/**
	 * Setters for the fields that default to "0" accept null, and the matching getters turn that
	 * null back into "0" on read; an empty string is returned as given.
	 */
	public void setSs_sms_temp_id_reciever(String ss_sms_temp_id_reciever) {
		this.ss_sms_temp_id_reciever = ss_sms_temp_id_reciever;
	}

	public void setKnight_wilddog_busy(String knight_wilddog_busy) {
		this.knight_wilddog_busy = knight_wilddog_busy;
	}

	/**
	 * version_number also starts null, and getVersion_number reports that as an empty string.
	 */
	public void setVersion_number(String version_number) {
		this.version_number = version_number;
	}

	public String getSs_sms_temp_id_reciever() {
		return ss_sms_temp_id_reciever == null ? "0":ss_sms_temp_id_reciever;
	}

	public String getKnight_wilddog_busy() {
		return knight_wilddog_busy == null ? "0":knight_wilddog_busy;
	}

	public String getVersion_number() {
		return version_number == null ? "":version_number;
	}

	public String getIs_share_order() {
		return is_share_order;
	}

	public void setIs_share_order(String is_share_order) {
		this.is_share_order = is_share_order;
	}

	public String getReal_weight() {
		return real_weight;
	}

	public void setReal_weight(String real_weight) {
		this.real_weight = real_weight;
	}

	public String getKnight_cancel_order() {
		return knight_cancel_order;
	}

	public void setKnight_cancel_order(String knight_cancel_order) {
		this.knight_cancel_order = knight_cancel_order;
	}

	/**
	 * For example, after setKnight_withdraw_model(null) this returns "0", but after
	 * setKnight_withdraw_model("") it returns "", because only null is replaced.
	 */
	public String getKnight_withdraw_model() {
		return knight_withdraw_model == null ? "0":knight_withdraw_model;
	}

	public void setKnight_withdraw_model(String knight_withdraw_model) {
		this.knight_withdraw_model = knight_withdraw_model;
	}

	public String getKnight_withdraw_status() {
		return knight_withdraw_status == null ? "0":knight_withdraw_status;
	}

	public void setKnight_withdraw_status(String knight_withdraw_status) {
		this.knight_withdraw_status = knight_withdraw_status;
	}

	public String getUnread_annoucement_count() {
		return unread_annoucement_count;
	}

	public void setUnread_annoucement_count(String unread_annoucement_count) {
		this.unread_annoucement_count = unread_annoucement_count;
	}

	/**
	 * Unlike the other defaulting getters, this one changes state: when allow_weight is null or
	 * "", it assigns "100" to the field before returning, so later reads and serialization also
	 * see "100". For example, setAllow_weight("") followed by getAllow_weight() gives "100", while
	 * setAllow_weight("250") gives "250".
	 */
	public String getAllow_weight() {
		if (allow_weight==null||allow_weight.equals("")) {
			allow_weight ="100";
		}
		return allow_weight;
	}

	public void setAllow_weight(String allow_weight) {
		this.allow_weight = allow_weight;
	}

	public String getDriver_mini_charge() {
		return driver_mini_charge;
	}

	public void setDriver_mini_charge(String driver_mini_charge) {
		this.driver_mini_charge = driver_mini_charge;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Writing the avatar also overwrites knight_portrait_url with the same value, so
	 * setAvatar("a.png") makes both getters return "a.png"; call setKnight_portrait_url afterwards
	 * if the two must differ.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
		this.knight_portrait_url = avatar;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAll_announcements_ids() {
		return all_announcements_ids;
	}

	public void setAll_announcements_ids(String all_announcements_ids) {
		this.all_announcements_ids = all_announcements_ids;
	}

	public String getMy_cancal_rate() {
		return my_cancal_rate;
	}

	public void setMy_cancal_rate(String my_cancal_rate) {
		this.my_cancal_rate = my_cancal_rate;
	}

	public String getMy_reject_rate() {
		return my_reject_rate;
	}

	public void setMy_reject_rate(String my_reject_rate) {
		this.my_reject_rate = my_reject_rate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIs_crown() {
		return is_crown;
	}

	public void setIs_crown(String is_crown) {
		this.is_crown = is_crown;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getKnight_portrait_url() {
		return knight_portrait_url;
	}

	/**
	 * This setter changes only knight_portrait_url, so after it runs avatar can still hold an
	 * earlier value than the portrait URL.
	 */
	public void setKnight_portrait_url(String knight_portrait_url) {
		this.knight_portrait_url = knight_portrait_url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotal_orders_number() {
		return total_orders_number;
	}

	public void setTotal_orders_number(String total_orders_number) {
		this.total_orders_number = total_orders_number;
	}

	public String getCompleted_orders_number() {
		return completed_orders_number;
	}

	public void setCompleted_orders_number(String completed_orders_number) {
		this.completed_orders_number = completed_orders_number;
	}

	public String getTotal_rejected_orders_number() {
		return total_rejected_orders_number;
	}

	public void setTotal_rejected_orders_number(String total_rejected_orders_number) {
		this.total_rejected_orders_number = total_rejected_orders_number;
	}

	public String getTotal_undone_orders_number() {
		return total_undone_orders_number;
	}

	public void setTotal_undone_orders_number(String total_undone_orders_number) {
		this.total_undone_orders_number = total_undone_orders_number;
	}

	public String getTotal_customer_cancelled_orders_number() {
		return total_customer_cancelled_orders_number;
	}

	public void setTotal_customer_cancelled_orders_number(
			String total_customer_cancelled_orders_number) {
		this.total_customer_cancelled_orders_number = total_customer_cancelled_orders_number;
	}

	public String getTotal_driver_cancelled_orders_number() {
		return total_driver_cancelled_orders_number;
	}

	public void setTotal_driver_cancelled_orders_number(
			String total_driver_cancelled_orders_number) {
		this.total_driver_cancelled_orders_number = total_driver_cancelled_orders_number;
	}

	/**
	 * A null or empty saving reads as "0" without changing the field, so setSaving("") followed by
	 * getSaving() returns "0" while the stored value stays ""; unlike getAllow_weight, nothing is
	 * written back.
	 */
	public String getSaving() {
		return saving != null && !"".equals(saving)?saving:"0";
	}

	public void setSaving(String saving) {
		this.saving = saving;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getKnight_id() {
		return knight_id;
	}

	public void setKnight_id(String knight_id) {
		this.knight_id = knight_id;
	}



	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	/**
	 * This defaults to "", so a check for whether a waiting order id is present has to treat the
	 * empty string, not only null, as absent.
	 */
	public String getOnsite_waiting_order_id() {
		return onsite_waiting_order_id;
	}

	public void setOnsite_waiting_order_id(String onsite_waiting_order_id) {
		this.onsite_waiting_order_id = onsite_waiting_order_id;
	}

	public String getOrders_count_today() {
		return orders_count_today;
	}

	public void setOrders_count_today(String orders_count_today) {
		this.orders_count_today = orders_count_today;
	}

	public String getIncomes_count_today() {
		return incomes_count_today;
	}

	public void setIncomes_count_today(String incomes_count_today) {
		this.incomes_count_today = incomes_count_today;
	}

	public String getMini_saving() {
		return mini_saving;
	}

	public void setMini_saving(String mini_saving) {
		this.mini_saving = mini_saving;
	}

	/**
	 * require_camera is returned as stored text, "" by default, and nothing here maps it to a
	 * boolean.
	 */
	public String getRequire_camera() {
		return require_camera;
	}

	public void setRequire_camera(String require_camera) {
		this.require_camera = require_camera;
	}
}
