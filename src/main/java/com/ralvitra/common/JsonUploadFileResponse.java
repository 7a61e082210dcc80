package com.ralvitra.common;

/**
 * The answer to a file upload, sent to the page as JSON (Gson): outcome, message, name of the file
 * produced and its address.
 */
public class JsonUploadFileResponse {

	private final boolean success;
	private final String msg;
	private final String name;
	private final String url;

	public JsonUploadFileResponse(boolean success, String msg, String name, String url) {
		this.success = success;
		this.msg = msg;
		this.name = name;
		this.url = url;
	}
}
