/*
 * Converts between Date and text in a caller-given pattern under Locale.CHINA, building a fresh
 * SimpleDateFormat on each call so no formatter is shared between threads.
 */
package cn.evsavan.network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates to and from text.
 */
public final class DateUtil {

	private DateUtil() {
	}

	public static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			// Unparseable text comes out as an unchecked IllegalArgumentException that wraps the
			// ParseException.
			throw new IllegalArgumentException(e);
		}
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
