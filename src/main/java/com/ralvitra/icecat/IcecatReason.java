package com.ralvitra.icecat;

/**
 * One "reason to buy" of an Icecat datasheet: a title and its text.
 */
public class IcecatReason {

	private String title;
	private String value;

	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value == null ? "" : value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
