package com.ralvitra.jsp;

/**
 * HTML helpers for the pages.
 */
public class Ab {

	public static String formatBeanMsg(String msg) {
		return formatBeanMsg(msg, "");
	}

	/**
	 * The message as an HTML block for the page's message area: special characters escaped,
	 * newlines as line breaks; cssClass is added to the block's "beanMsg" class.
	 */
	public static String formatBeanMsg(String msg, String cssClass) {
		String text = msg == null ? "" : msg;
		text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		text = text.replace("\r\n", "\n").replace("\n", "<br>");
		String css = cssClass == null || cssClass.trim().isEmpty() ? "beanMsg" : "beanMsg " + cssClass.trim();
		return "<div class=\"" + css + "\">" + text + "</div>";
	}
}
