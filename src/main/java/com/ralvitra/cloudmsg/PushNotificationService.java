/*
 * Builds a JSON message for a list of device tokens, with optional notification and data parts
 * taken from MsgJson.toJson. It posts the message over HTTP to the send address with this
 * instance's server key, and turns the reply into a ResParm. sendUrl is static, so one setSendUrl
 * call changes the address for every instance from then on.
 */
package com.ralvitra.cloudmsg;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralvitra.db.ResParm;

/**
 * Sends a push message to the shop's devices through Firebase Cloud Messaging (HTTP send with the
 * server key). The address of the send service is the setting FIREBASE_SEND_URL, given with
 * setSendUrl.
 */
public class PushNotificationService {

	private static String sendUrl = "https://fcm.googleapis.com/fcm/send";

	private final String serverKey;

	public PushNotificationService(String serverKey) {
		this.serverKey = serverKey;
	}

	public static void setSendUrl(String url) {
		// A null or empty address leaves the current one in place.
		if (url != null && !url.isEmpty())
			sendUrl = url;
	}

	/** notification may be null (data only) */
	public ResParm sendPushNotification(List<String> deviceTokens, MsgJson notification, MsgJson data) {
		// The tokens become the registration_ids array; with both parts null, only the tokens are
		// sent.
		JSONObject msg = new JSONObject().put("registration_ids", new JSONArray(deviceTokens));
		if (notification != null)
			msg.put("notification", notification.toJson());
		if (data != null)
			msg.put("data", data.toJson());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(sendUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Authorization", "key=" + serverKey);
			try (OutputStream os = conn.getOutputStream()) {
				os.write(msg.toString().getBytes(StandardCharsets.UTF_8));
			}
			// The reply of an error status is read from getErrorStream, which may be null, and
			// answer is then "".
			int status = conn.getResponseCode();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
				if (is != null)
					is.transferTo(out);
			}
			String answer = out.toString(StandardCharsets.UTF_8);
			if (status != 200)
				return new ResParm(false, "push: risposta " + status + " " + answer);
			// A 200 reply is a success only when its "success" field is above 0. For example
			// {"success":1,"failure":2} gives true, and a missing field reads as 0 and gives
			// false. A body that is not JSON throws and ends in the catch below.
			return new ResParm(new JSONObject(answer).optInt("success") > 0, answer);
		} catch (Exception e) {
			// Any failure becomes a false ResParm instead of an exception: a bad address, the 10 s
			// connect or 20 s read timeout, or an unreadable reply.
			return new ResParm(false, "push: " + e.getMessage());
		}
	}
}
