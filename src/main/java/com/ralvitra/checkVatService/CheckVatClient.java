/*
 * Checks a VAT number entirely inside the constructor with one synchronous SOAP call; the getters
 * only read the stored result afterwards. No exception leaves the constructor. On a non-200 reply
 * or a failure, valid stays false and errore holds the fault string, the HTTP code or the
 * exception text.
 */
package com.ralvitra.checkVatService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks an EU VAT number with the VIES checkVat SOAP service. The service address comes from the
 * system property {@value #P_URL} (default: the stand-in of stubs/vies on this machine). When the
 * service cannot be reached the number counts as not valid and getErrore tells why.
 */
public class CheckVatClient {

	/**
	 * The property is read again on each construction, so a change applies to the next check.
	 */
	public static final String P_URL = "ralvitra.checkVat.url";
	public static final String DEFAULT_URL = "http://localhost:8092/taxation_customs/vies/services/checkVatService";

	private boolean valid;
	private String name = "";
	private String address = "";
	private String errore = "";

	public CheckVatClient(String countryCode, String vatNumber) {
		String body = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:urn=\"urn:ec.europa.eu:taxud:vies:services:checkVat:types\"><soapenv:Body><urn:checkVat>"
				+ "<urn:countryCode>" + xml(countryCode) + "</urn:countryCode>"
				+ "<urn:vatNumber>" + xml(vatNumber) + "</urn:vatNumber>"
				+ "</urn:checkVat></soapenv:Body></soapenv:Envelope>";
		try {
			// The connect timeout is 5 s and the read timeout is 10 s.
			HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty(P_URL, DEFAULT_URL)).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			conn.setRequestProperty("SOAPAction", "");
			try (OutputStream os = conn.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// Only status 200 is parsed as a result. Anything else, such as 500 with a SOAP fault,
			// goes to the error branch.
			boolean ok = conn.getResponseCode() == 200;
			String resp;
			try (InputStream is = ok ? conn.getInputStream() : conn.getErrorStream()) {
				resp = read(is);
			}
			if (ok) {
				// A missing tag yields "", so the number counts as not valid. The comparison also
				// accepts "TRUE".
				valid = "true".equalsIgnoreCase(tag(resp, "valid"));
				name = tag(resp, "name");
				address = tag(resp, "address");
			} else {
				errore = tag(resp, "faultstring");
				if (errore.isEmpty()) errore = "HTTP " + conn.getResponseCode();
			}
		} catch (Exception e) {
			// toString includes the exception class name.
			errore = e.toString();
		}
	}

	public boolean getValid() {
		return valid;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getErrore() {
		return errore;
	}

	private static String tag(String xml, String name) {
		// Returns the trimmed text of the first element with this local name, with or without a
		// namespace prefix; for example, ns2:valid holding true gives "true". Entities are not
		// unescaped, and an element with nested tags yields "".
		Matcher m = Pattern.compile("<(?:\\w+:)?" + name + ">([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
		return m.find() ? m.group(1).trim() : "";
	}

	private static String xml(String s) {
		// Only element text is escaped, so quotes need no escaping.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String read(InputStream is) throws java.io.IOException {
		// getErrorStream can be null, and this gives "", so the fallback becomes "HTTP code".
		if (is == null) return "";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
		// Decodes the body as UTF-8.
		return bos.toString("UTF-8");
	}
}
