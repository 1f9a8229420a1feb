/*
 * Date helpers. The instance methods parse and format through one SimpleDateFormat built in the
 * constructor from the given pattern, or "yyyy-MM-dd" by default. The static methods compute dates
 * a number of years back and the first and last moments of a month.
 */
package com.briroro.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理类
 */
public class DataUtil {
	private String format = "yyyy-MM-dd";
	private SimpleDateFormat sf = null;
	
	public DataUtil(){
		sf = new SimpleDateFormat(this.format);
	}
	
	public DataUtil(String format){
		this.format = format;
		sf = new SimpleDateFormat(this.format);
	}
	
	/**
	 * <b>getYaerDate</b>(取出startAge年前到endAge年前的日期)<br>
	 * 
	 * @param startAge
	 *            起始年龄
	 * @param endAge
	 *            结束年龄
	 * @return
	 */
	public static Date[] getYaerDate(int startAge, int endAge) {
		// Each element is the current time moved back by the given number of years. date[0] uses
		// startAge and date[1] uses endAge, so for ages 18 and 60, date[0] is the more recent
		// date.
		Date[] date = new Date[2];
		Date now = new Date();
		now.setYear(now.getYear() - startAge);
		date[0] = now;
		now = new Date();
		now.setYear(now.getYear() - endAge);
		date[1] = now;
		return date;
	}

	public static String[] getMonthInfo(String monthStr){
		String date[] = monthStr.split("-");
		int year =   Integer.parseInt(date[0]);
		int month =   Integer.parseInt(date[1]);
		// Calendar months are 0-based, so setting MONTH to the 1-based month number selects the
		// following month. Stepping back one day from its first day then lands on the last day of
		// the requested month; for a February input that gives 28 or 29. The input must be
		// "year-month" with numeric parts, or parseInt and the array index throw.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		
		cal.add(Calendar.DAY_OF_MONTH, -1);
		date[0] = monthStr + "-" +"01 00:00:00";
		date[1] = monthStr + "-" + cal.get(Calendar.DAY_OF_MONTH)+" 23:59:59";
		return date;
		
	}
	
	
	
	public Date getDate(String dateStr){
		try {
			// A string the pattern cannot parse is reported on stderr and gives null rather than
			// an exception.
			return sf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	public String getString(Date date){
		return sf.format(date);
	}
}
