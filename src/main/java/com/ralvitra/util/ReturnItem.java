package com.ralvitra.util;

/**
 * The "RI" request parameter of a lookup page: the name of the field of the calling page that
 * gets the chosen item. The page reads it back as ${RI.name}; empty when the page was opened
 * on its own.
 */
public class ReturnItem {

	private final String name;

	public ReturnItem(String name) {
		this.name = name == null ? "" : name.trim();
	}

	public String getName() {
		return name;
	}
}
