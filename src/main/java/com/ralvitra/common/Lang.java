package com.ralvitra.common;

import java.io.Serializable;

/**
 * A language code (e.g. "it", "en") offered to the shop pages.
 */
public class Lang implements Serializable {

	private static final long serialVersionUID = 3002217740618357245L;

	private String lang;

	public String getLang() {
		return lang == null ? "" : lang.trim();
	}

	public void setLang(String newLang) {
		lang = newLang;
	}
}
