package com.ralvitra.util;

/**
 * java.text.SimpleDateFormat with the Italian locale, so month and day names in patterns come
 * out in Italian whatever the machine's locale. format(long) takes milliseconds.
 */
public class SimpleDateFormat extends java.text.SimpleDateFormat {

	private static final long serialVersionUID = 1L;

	public SimpleDateFormat(String pattern) {
		super(pattern, java.util.Locale.ITALY);
	}
}
