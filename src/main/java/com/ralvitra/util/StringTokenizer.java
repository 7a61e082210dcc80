package com.ralvitra.util;

import java.util.ArrayList;

/**
 * Splits a line on a delimiter string. getToken and countToken keep empty fields, so token
 * positions match columns: "a;;c" on ";" gives "a", "" and "c", and an empty line gives no tokens.
 * hasMoreTokens and nextToken step over empty fields, so "0,1," on "," gives "0" and "1". With a quote character,
 * a delimiter inside quotes does not split, the quotes are removed and a doubled quote stands for
 * one quote: "\"x;y\";z" on ';' and '"' gives "x;y" and "z".
 */
public class StringTokenizer {

	private final ArrayList<String> tokens = new ArrayList<>();
	private int next = 0;

	public StringTokenizer(String str, String delim) {
		this(str, delim, (char) 0);
	}

	public StringTokenizer(String str, String delim, char quote) {
		if (str == null || str.isEmpty()) return;
		StringBuilder current = new StringBuilder();
		boolean inQuotes = false;
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			if (quote != 0 && c == quote) {
				if (inQuotes && i + 1 < str.length() && str.charAt(i + 1) == quote) {
					current.append(quote);
					i += 2;
					continue;
				}
				inQuotes = !inQuotes;
				i++;
			} else if (!inQuotes && !delim.isEmpty() && str.startsWith(delim, i)) {
				tokens.add(current.toString());
				current.setLength(0);
				i += delim.length();
			} else {
				current.append(c);
				i++;
			}
		}
		tokens.add(current.toString());
	}

	public boolean hasMoreTokens() {
		while (next < tokens.size() && tokens.get(next).isEmpty()) next++;
		return next < tokens.size();
	}

	public String nextToken() {
		if (!hasMoreTokens()) throw new java.util.NoSuchElementException();
		return tokens.get(next++);
	}

	public int countToken() {
		return tokens.size();
	}

	/**
	 * The token at a 0-based position, or "" when the line has fewer fields.
	 */
	public String getToken(int index) {
		return index >= 0 && index < tokens.size() ? tokens.get(index) : "";
	}
}
