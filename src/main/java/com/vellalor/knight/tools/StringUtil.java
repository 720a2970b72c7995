/*
 * Returns the given string unchanged, or an empty string for null or empty input.
 */
package com.vellalor.knight.tools;

import android.text.TextUtils;

public class StringUtil
{
	public static String checkValue(String value)
	{
		if(value == null || TextUtils.isEmpty(value))
			return "";
		else 	
			return value;
	}
}
