package com.ralvitra.cloudmsg;

import org.json.JSONObject;

/**
 * A push message part (notification or data): its type, title and text.
 */
public class MsgJson {

	private final String type;
	private final String title;
	private final String body;

	public MsgJson(String type, String title, String body) {
		this.type = type;
		this.title = title;
		this.body = body;
	}

	public JSONObject toJson() {
		return new JSONObject().put("type", type).put("title", title).put("body", body);
	}
}
