/*
 * Converts between date strings, epoch-second strings and display labels using SimpleDateFormat,
 * Calendar and the system clock. Epoch values travel as decimal strings of seconds: getTime and
 * getnowtime produce them, toDate turns them back into formatted text, and datetoDate and
 * getdataaddminute chain the two. Other methods build half-hour slot labels, describe the gap
 * between a given time and now, or format minute and second counts. Most failures are printed and
 * reported as a null result.
 */
package com.vellalor.knight.tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TimeUtils {

	public static String getTime(String user_time,String pattern) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();// 获得时间戳
			String str = String.valueOf(l);
			// Cutting the millisecond string to ten characters drops its last three digits, e.g.
			// 1700000000123 becomes 1700000000; this equals dividing by 1000 only while the value
			// has exactly 13 digits.
			re_time = str.substring(0, 10);// 获取前10位，即去除毫秒数
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
	public static String getnowtimedata() {
		String re_time = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		String nowdata= df.format(new Date());// new Date()为获取当前系统时间
		Date d;
		try {
			// Parsing the day-only text back gives local midnight, so the result is the epoch
			// second at the start of today.
			d = df.parse(nowdata);
			long l = d.getTime();// 获得时间戳
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);// 获取前10位，即去除毫秒数
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
	// 获取当天的日期
		public static String getNowDate() {
			Date date = new Date();
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, 0);// 增加的天数
			date = calendar.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			return formatter.format(date);
		}
		// 获取明天日期
				public static String getTomorrowDate() {
					Date date = new Date();
					Calendar calendar = new GregorianCalendar();
					calendar.setTime(date);
					// Calendar.add rolls over month and year ends, so the last day of a month
					// yields the first day of the next.
					calendar.add(Calendar.DATE, 1);// 增加的天数
					date = calendar.getTime();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					return formatter.format(date);
				}
	
	/**
	 * 获取显示的时间段
	 * 
	 * @return
	 */
	public static ArrayList<String> getFitTime() {
		List<Date> list = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();
		boolean isNeedAdd = false;
		Date date = new Date();
		// 如果当前时间大于某一个时间段的20分钟，把时间段右移
		if (date.getMinutes() + 20 > 30)
			isNeedAdd = true;

		// 如果要右移，从整时开始，因为不可能右移上一个小时的时段除非当前时间属于下一个小时段+20分钟
		// 如果不需右移，其实现在时间属于那个时间段
		int min = isNeedAdd ? 0 : 30;

		// 如过当前时间大于某一个时间段的20分钟，时段的小时数加上一个小时
		int hour = date.getHours() + (isNeedAdd ? 1 : 0);
		
		// Each hour adds two labels; after 23:10 the hour becomes 24, the loop is skipped and only
		// the leading label is returned.
		for (int i = hour; i < 24; i++) {
			// Only hour and minute reach the labels, which show just HH and mm; the fixed year,
			// month and day set here are never displayed.
			calendar.set(1, 1, 1, i, min, 0);
			Date d0 = calendar.getTime();
			calendar.add(Calendar.MINUTE, 30);
			Date d30 = calendar.getTime();
			list.add(d0);
			list.add(d30);
		}

		ArrayList<String> resultList = new ArrayList<String>();
		resultList.add("立即出发");
		SimpleDateFormat myFmt = new SimpleDateFormat("HH点mm分");
		for (Date date2 : list)
			resultList.add(myFmt.format(date2));
		// When slots start at half past, hour 23 yields 23:30 plus a rolled-over 00:00 label,
		// which is dropped here.
		if (resultList.get(resultList.size() - 1).equals("00点00分"))
			resultList.remove(resultList.size() - 1);
		return resultList;
	}
	
	/** 拿全天时段 */
	public static ArrayList<String> getAllFitTime()
	{
		List<Date> list = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();

			// Yields 48 labels, from 00点00分 to 23点30分.
			for (int i = 0; i < 24; i++) 
			{
				calendar.set(1, 1, 1, i, 0, 0);
				Date d0 = calendar.getTime();
				calendar.add(Calendar.MINUTE, 30);
				Date d30 = calendar.getTime();
				list.add(d0);list.add(d30);
			}

		ArrayList<String> resultList = new ArrayList<String>();
		SimpleDateFormat fmt = new SimpleDateFormat("HH点mm分");
		for (Date date2 : list)
			resultList.add(fmt.format(date2));
		return resultList;
	}
	
	
	
	public static String getnowtime() {
		String re_time = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		// Formatting to whole seconds and parsing back strips the milliseconds before the division
		// by 1000.
		String nowdata= df.format(new Date());// new Date()为获取当前系统时间
		Date d;
		try {
			d = df.parse(nowdata);
			long l = d.getTime()/1000;// 获得时间戳
			re_time = String.valueOf(l);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
	public static String toDate(String timestamp,String style)  
	{  
		// The input is epoch seconds; non-numeric or null text throws NumberFormatException to the
		// caller.
		long timeStamp = new Long(timestamp) * 1000;
		
		SimpleDateFormat format = new SimpleDateFormat(style);
		return format.format(new Date(timeStamp));
	}
	public static String toDate(String timestamp)  
	{  
		String style = "yyyy-MM-dd HH:mm:ss";
		long timeStamp = new Long(timestamp) * 1000;
		SimpleDateFormat format = new SimpleDateFormat(style);
		
		return format.format(new Date(timeStamp));
	}
	
	/**
	 * 
	 * 转换时间格式
	 * @param timeStamp	日期字符串
	 * @param pattern2	日期格式
	 * @return
	 */
	public static String datetoDate(String timeStamp, String pattern2)
	{
		// Starts as the current time in pattern2, which is what the caller gets if timeStamp does
		// not parse.
		String afttime = getdata(pattern2);
		try
		{
			
			DateFormat dateFormat = new SimpleDateFormat(pattern2);
				
			Date date = dateFormat.parse(timeStamp);
			// Parsing and reformatting with the same pattern normalizes the text, for example
			// adding leading zeros that a lenient parse accepted without them.
			afttime = dateFormat.format(date);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return afttime;
	}
	
	public static String datetoDate(String timeStamp, String pattern1, String pattern2)
	{
		// If timeStamp does not match pattern1, getTime returns null and toDate then throws
		// NumberFormatException.
		String re_time = getTime(timeStamp, pattern1);
		return toDate(re_time, pattern2);
	}


	public static String getdata(String pattern) {
		SimpleDateFormat df = new SimpleDateFormat(pattern);//设置日期格式
		return df.format(new Date());// new Date()为获取当前系统时间
	}
	
	/**
	 * timestamp取当前+ 分钟数
	 * @param before	日期 格式 "yyyy-MM-dd HH:mm:ss
	 * @param howminute 增加的分钟数
	 * @return		如果转化异常 返回 null
	 */
	public static String getdataaddminute(String before, String howminute) {
		String time_difference = null;
		try
		{
			int minute = Integer.parseInt(howminute);
			String creatdate = getTime(before, "yyyy-MM-dd HH:mm:ss");   //创建 的秒数
			long re_time = Long.parseLong(creatdate);
			
			
			// Example: howminute "30" adds 1800 seconds; a non-numeric count or an unparseable
			// date ends in the catch and gives a null result.
			long diff = re_time + minute *60;
			time_difference = toDate(diff + "");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return time_difference;
	}
	
	public static String getdataTimeflag(String before,String flag) {
		String time_difference = null;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 用户点击时当前系统时间
		try
		{
			Date date = dateFormat.parse(before);
			 Date curDate = new Date(System.currentTimeMillis());//获取当前时间    
			    
			    // The gap is target minus now, so it is positive for future times; a past time
			    // gives negative seconds, which fall into the first branch.
			    long diff = date.getTime() - curDate.getTime();  
              
				 // 由于单位是毫秒，故此处需除以1000   
                          
			    long seconds = diff / 1000;  
			    long minute = seconds / 60;  
				long hours = minute / 60;  
				long days = hours / 24;  
				// Example for "days": 30 hours ahead gives hours 30 and days 1, so "1"; 50 hours
				// gives "2"; anything under an hour gives "0". A null flag throws inside the try
				// and so gives null.
				if (flag.equals("days")) {
					if (seconds < 60) {// 算出是否小于1分钟  
						time_difference = "0";  
						
					} else if ((minute < 60)) {// 算出是否小于1小时  
						
						time_difference = "0";
						
					} else if ((hours < 24)) {// 算出是否小于24小时  
						
						time_difference = "1";
						
					} else {// 大于1天  
						
						time_difference = days + "";

					}
				}else {
					time_difference = seconds + "";
				}
			    

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return time_difference;
	}

	
	public static String getTimelag(String before) {
		String time_difference = null;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 用户点击时当前系统时间
		try
		{
			Date date = dateFormat.parse(before);
			
			 Date curDate = new Date(System.currentTimeMillis());//获取当前时间    
			    
			    // Measured as now minus the given time; a future time gives negative seconds and
			    // so a negative seconds-ago label.
			    long diff = curDate.getTime() - date.getTime();  
                
				  
			                    
			    long seconds = diff / 1000;  
			    long minute = seconds / 60;  
					if (seconds < 60) {// 算出是否小于1分钟  
						
						time_difference = seconds + "秒前";  
						
					} else if ((minute < 60)) {// 算出是否小于1小时  
						
						time_difference = minute + "分钟前";
						
					} else {  
						long hours = minute / 60;  
						if ((hours < 24)) {// 算出是否小于24小时  
							
							time_difference = hours + "小时前";  
							
						} else {// 大于1天  
							long days = hours / 24;  
							if (days < 31) {// 小于31天  
								time_difference = days + "天前";
								
							} else {  
								// Months count as 30 days and years as 12 such months: 40 days
								// gives 1 month, while 400 days gives 13 months and so 1 year.
								long month = days / 30;  
								if (month < 12)
								{// 大于1月小于12月  
									time_difference = month + "月前";
									
								}
								else {// 大于1年  
									long year = month / 12;  
										time_difference = year + "年前";
									
								}  
							}  
							  
						}  
					}  
			    

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return time_difference;
	}
	
	/**
	 * 格式化时间 
	 * @param oldTime	分钟数
	 * @return
	 */
	public static String FormatTimesec(int oldTime) {
		
		// Input is minutes: 135 gives 2 hours and 15 minutes, "02:15:00".
		int fen = oldTime % 60;
		int shi = (oldTime - fen) / 60;
		return twoDigits(shi) + ":" + twoDigits(fen)  + ":00";
	}
	public static String FormatTime(int oldTime) {
		
		// Input is seconds: 3725 gives 5 seconds and 62 minutes, then 1 hour 2 minutes,
		// "01:02:05".
		int miao = oldTime % 60;
		int fen = (oldTime - miao) / 60;

		int shi = fen / 60;
		fen = fen % 60;
		return twoDigits(shi) + ":" + twoDigits(fen) + ":" + twoDigits(miao);
	}
	public static String FormatTime2(int oldTime) {
		
		int miao = oldTime % 60;
		int fen = (oldTime - miao) / 60;

		int shi = fen / 60;
		fen = fen % 60;
		// A partial minute rounds up. 61 gives "2分钟", 3661 gives "1时2分钟" and 3599 gives "1时0分钟".
		if (miao > 0) {
			fen =fen +1;
			if (fen == 60) {
				shi = shi + 1;
				fen = 0;
			}
		} 
		String time;
		if (shi == 0) {
			time = fen + "分钟";
		}else {
			time = shi + "时" + fen + "分钟";
		}
		
		return time;
	}
	/**
	 * Pads values below 10 with a leading zero; larger values, including hours of 100 or more,
	 * print in full.
	 */
	private static String twoDigits(int value) {
		String mit;
		if (value == 0) {
			mit = "0" + value;
		}else if(value<10){
			mit = "0" + value;
		}else {
			mit = ""+ value;
		}
		return mit;
	}

}
