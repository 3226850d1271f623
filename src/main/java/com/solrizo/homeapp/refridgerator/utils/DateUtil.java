/*
 * Formats and parses Dates for display and for storage. The two display formatters pick a pattern
 * from the context's language, while getDBType and getDateType share the "yyyy-MM-dd HH:mm"
 * pattern, so stored text parses back to the same minute.
 */
package com.solrizo.homeapp.refridgerator.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil 
{
	public static String getTimeFormatString(Context context, Date date){
		
		 SimpleDateFormat sdf; 
	    Locale locale = context.getResources().getConfiguration().locale; 
	    String strLocal = locale.getLanguage();
	    if(strLocal.compareTo("ru") == 0){
	    	// hh is a 12-hour clock, so 14:07 prints as 02:07 PM; the AM/PM text follows the JVM
	    	// default locale, not the context's language.
	    	sdf = new SimpleDateFormat("hh:mm aa");
	    }else if(strLocal.compareTo("ko") == 0){
	    	sdf = new SimpleDateFormat("aa hh:mm");
	    }else{
	    	sdf = new SimpleDateFormat("hh:mm aa");
	    }
	    return sdf.format(date);
	}
	
	public static String getFormatString(Context context, Date date){
		SimpleDateFormat sdf; 
	    Locale locale = context.getResources().getConfiguration().locale; 
	    String strLocal = locale.getLanguage();
	    if(strLocal.compareTo("ru") == 0){
	    	sdf = new SimpleDateFormat("dd MMMM yyyy");
	    }else if(strLocal.compareTo("ko") == 0){
	    	sdf = new SimpleDateFormat("yyyy.MM.dd, EEE");
	    }else{
	    	sdf = new SimpleDateFormat("MMMM dd, yyyy");
	    }
	    return sdf.format(date);
	}
	
	/**
	 * Seconds and milliseconds are dropped, so a value read back through getDateType is truncated
	 * to the minute.
	 */
	public static String getDBType(Date date){
		DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String strDate = iso8601Format.format(date);
		return strDate;
	}
	
	public static String getDBYear(Date date){
		DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = iso8601Format.format(date);
		return strDate;
	}
	
	/**
	 * Returns null when the text doesn't match the pattern.
	 */
	public static Date getDateType(String strDate){
		Date date = null;
		DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = iso8601Format.parse(strDate);
		}catch(ParseException pe){
		}
		return date;
	}
}
