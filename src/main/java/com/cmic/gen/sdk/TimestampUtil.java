/*
 * Formats the current moment in the default time zone as a 17-digit string running from the year
 * down to milliseconds.
 */
package com.cmic.gen.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtil 
{	
	public static String getTimestamp(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return formatter.format(date);
    }
}
