/*
 * Stand-in for the EU VIES checkVat SOAP service (the real one can't be used here).
 * Run: java stubs/vies/ViesStub.java [port]   (default port 8092)
 * It answers POST .../checkVatService from its own rules: an Italian number (IT) is valid when it
 * has 11 digits with a correct check digit; other EU countries when the number is 8 to 12 letters
 * or digits with at least one digit; unknown country codes get the VIES fault INVALID_INPUT.
 * CheckVatClient reads its address from the system property ralvitra.checkVat.url.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViesStub {
	static final List<String> EU = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "EL", "ES", "FI",
			"FR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK", "XI");

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/taxation_customs/vies/services/checkVatService", ex -> {
			String req = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String cc = tag(req, "countryCode").toUpperCase(), vat = tag(req, "vatNumber").replace(" ", "");
			String body;
			int status = 200;
			if (!EU.contains(cc)) {
				status = 500;
				body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>INVALID_INPUT</faultstring></soap:Fault>";
			} else {
				boolean valid = cc.equals("IT") ? pivaItOk(vat) : vat.matches("[A-Za-z0-9]{8,12}") && vat.matches(".*\\d.*");
				body = "<ns2:checkVatResponse xmlns:ns2=\"urn:ec.europa.eu:taxud:vies:services:checkVat:types\">"
						+ "<ns2:countryCode>" + cc + "</ns2:countryCode><ns2:vatNumber>" + vat + "</ns2:vatNumber>"
						+ "<ns2:requestDate>" + java.time.LocalDate.now() + "+01:00</ns2:requestDate>"
						+ "<ns2:valid>" + valid + "</ns2:valid><ns2:name>" + (valid ? "STAND-IN " + cc + vat : "---")
						+ "</ns2:name><ns2:address>---</ns2:address></ns2:checkVatResponse>";
			}
			byte[] out = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
					+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(status, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		System.out.println("VIES stand-in on http://127.0.0.1:" + port + "/taxation_customs/vies/services/checkVatService");
	}

	/** Italian partita IVA: 11 digits, the last one a Luhn-style check digit. */
	static boolean pivaItOk(String p) {
		if (!p.matches("\\d{11}")) return false;
		int s = 0;
		for (int i = 0; i < 10; i++) {
			int d = p.charAt(i) - '0';
			if (i % 2 == 1) {
				d *= 2;
				if (d > 9) d -= 9;
			}
			s += d;
		}
		return (10 - s % 10) % 10 == p.charAt(10) - '0';
	}

	static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<(?:\\w+:)?" + name + ">([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
		return m.find() ? m.group(1).trim() : "";
	}
}
