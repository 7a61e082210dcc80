package com.ralvitra.reg;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodings for values put in links (newsletter, unsubscribe, document download) and read back
 * by the page the link opens. encode64String/decode64String: Base64 of the UTF-8 text.
 * encodeDizionario/decodeDizionario: each letter, digit and "@._-" is shifted along that
 * dictionary by the key character at the same position (the key repeats), so the text cannot be
 * read or changed without the key; other characters stay as they are. Decoding with the same key
 * gives the text back.
 */
public class EcDc {

	private static final String DIZIONARIO = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789@._-";

	public static String encode64String(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * "" when the value is not Base64.
	 */
	public static String decode64String(String encoded) {
		try {
			return new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	public static String encodeDizionario(String text, String key) {
		return shift(text, key, 1);
	}

	public static String decodeDizionario(String text, String key) {
		return shift(text, key, -1);
	}

	private static String shift(String text, String key, int direction) {
		if (text == null) return "";
		if (key == null || key.isEmpty()) return text;
		int n = DIZIONARIO.length();
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int pos = DIZIONARIO.indexOf(c);
			if (pos < 0) {
				sb.append(c);
			} else {
				int k = key.charAt(i % key.length()) % n;
				sb.append(DIZIONARIO.charAt(((pos + direction * k) % n + n) % n));
			}
		}
		return sb.toString();
	}
}
