/*
 * Sends one POST with a UTF-8 body and optional extra headers, waits for the answer, and keeps its
 * status code and whole body as text. post is the only way to build an instance. isOk is true for
 * any 2xx status.
 */
package com.ralvitra.bank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One HTTP POST to a payment service; the answer's status and body.
 */
public class BankHttp {

	private final int status;
	private final String body;

	private BankHttp(int status, String body) {
		this.status = status;
		this.body = body;
	}

	public static BankHttp post(String url, String contentType, String body, Map<String, String> headers)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Connecting may take at most 15 s and reading at most 30 s; a timeout comes out of post
		// as an IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestProperty("Content-Type", contentType);
		if (headers != null)
			for (Map.Entry<String, String> h : headers.entrySet())
				conn.setRequestProperty(h.getKey(), h.getValue());
		try (OutputStream os = conn.getOutputStream()) {
			os.write(body.getBytes(StandardCharsets.UTF_8));
		}
		int status = conn.getResponseCode();
		// For status 400 and above the body comes from the error stream, so the service's error
		// text is still returned; a null stream gives an empty body.
		InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (is != null) {
			try (InputStream in = is) {
				in.transferTo(out);
			}
		}
		return new BankHttp(status, out.toString(StandardCharsets.UTF_8));
	}

	public boolean isOk() {
		return status >= 200 && status < 300;
	}

	public int getStatus() {
		return status;
	}

	public String getBody() {
		return body;
	}
}
