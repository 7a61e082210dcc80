package com.ralvitra.sms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the SMS gateway at server:port (the SMS_SERVER and SMS_PORT settings). One SMS is one
 * HTTP GET of /sendsms with the number in "to" and either the text in "text" or, in PDU mode,
 * the SMS-SUBMIT PDU in hex in "pdu" (GSM 7-bit alphabet, or UCS2 when the text has other
 * characters). The gateway answers with a line of text; an answer containing "err" is a failure.
 */
public class SmsClient {

	/** GSM 03.38 default alphabet: the index of a character is its 7-bit code (0x1B is the escape). */
	private static final String GSM_ALPHABET = "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
			+ "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u001b\u00c6\u00e6\u00df\u00c9"
			+ " !\"#\u00a4%&'()*+,-./0123456789:;<=>?"
			+ "\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
			+ "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";

	private final String server;
	private final int port;
	private final boolean pdu;
	private String cellulare = "";
	private String messaggio = "";

	public SmsClient(String server, int port, boolean pdu) {
		this.server = server;
		this.port = port;
		this.pdu = pdu;
	}

	public void setCellulare(String cellulare) {
		this.cellulare = cellulare == null ? "" : cellulare.trim();
	}

	public void setMessaggio(String messaggio) {
		this.messaggio = messaggio == null ? "" : messaggio;
	}

	/**
	 * Sends the SMS and returns the gateway's answer, or "ERR ..." when the gateway cannot be
	 * reached.
	 */
	public String inviaSms() {
		try {
			StringBuilder q = new StringBuilder("http://").append(server).append(':').append(port).append("/sendsms?to=")
					.append(URLEncoder.encode(cellulare, "UTF-8"));
			if (pdu) {
				q.append("&pdu=").append(toPdu(cellulare, messaggio));
			} else {
				q.append("&text=").append(URLEncoder.encode(messaggio, "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(q.toString()).openConnection();
			int code = con.getResponseCode();
			InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				in.transferTo(out);
				in.close();
			}
			String res = out.toString(StandardCharsets.UTF_8.name()).trim();
			return code < 400 ? res : "ERR " + code + " " + res;
		} catch (IOException e) {
			return "ERR " + e.getMessage();
		}
	}

	/**
	 * SMS-SUBMIT PDU in hex: default SMSC, no validity period, international number (a leading +
	 * is dropped), GSM 7-bit packed text or UCS2 text.
	 */
	static String toPdu(String number, String text) {
		String num = number.startsWith("+") ? number.substring(1) : number;
		StringBuilder sb = new StringBuilder("000100");
		sb.append(hex(num.length())).append("91");
		String digits = num.length() % 2 == 1 ? num + "F" : num;
		for (int i = 0; i < digits.length(); i += 2) {
			sb.append(digits.charAt(i + 1)).append(digits.charAt(i));
		}
		sb.append("00");
		boolean gsm = true;
		for (char c : text.toCharArray()) {
			if (GSM_ALPHABET.indexOf(c) < 0 || c == 0x1b) {
				gsm = false;
			}
		}
		if (gsm) {
			sb.append("00").append(hex(text.length()));
			// septets packed LSB first into octets
			int acc = 0;
			int bits = 0;
			for (char c : text.toCharArray()) {
				acc |= GSM_ALPHABET.indexOf(c) << bits;
				bits += 7;
				while (bits >= 8) {
					sb.append(hex(acc & 0xFF));
					acc >>= 8;
					bits -= 8;
				}
			}
			if (bits > 0) {
				sb.append(hex(acc & 0xFF));
			}
		} else {
			byte[] ucs2 = text.getBytes(StandardCharsets.UTF_16BE);
			sb.append("08").append(hex(ucs2.length));
			for (byte b : ucs2) {
				sb.append(hex(b & 0xFF));
			}
		}
		return sb.toString().toUpperCase();
	}

	private static String hex(int octet) {
		return String.format("%02X", octet);
	}
}
