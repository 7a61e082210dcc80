package com.ralvitra.util;

import java.security.SecureRandom;

/**
 * Random strings of letters and digits from a secure generator, used for passwords and device
 * tokens.
 */
public class RandomString {

	private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	private final int length;

	public RandomString(int length) {
		this.length = length;
	}

	public String nextString() {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length())));
		}
		return sb.toString();
	}
}
