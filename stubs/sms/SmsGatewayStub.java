/*
 * Stand-in for the outside SMS gateway used by com.ralvitra.sms.SmsClient (CodaMessaggi SMS
 * queue). It listens on this machine; point the settings SMS_SERVER=localhost and SMS_PORT=<port>
 * at it. Every GET /sendsms?to=...&(text=...|pdu=...) is appended as one line to the log file
 * (default sms-received.log) and answered "OK <n>"; a request without "to" gets "ERR no recipient".
 *
 * Run: java stubs/sms/SmsGatewayStub.java [port (8025)] [log file]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SmsGatewayStub {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8025;
		String log = args.length > 1 ? args[1] : "sms-received.log";
		AtomicInteger count = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/sendsms", ex -> {
			Map<String, String> q = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String kv : raw.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
			String answer;
			if (q.getOrDefault("to", "").isEmpty()) {
				answer = "ERR no recipient";
			} else {
				int n = count.incrementAndGet();
				try (PrintWriter w = new PrintWriter(new FileWriter(log, StandardCharsets.UTF_8, true))) {
					w.println(n + "\t" + q.get("to") + "\t" + (q.containsKey("pdu") ? "pdu=" + q.get("pdu") : "text=" + q.getOrDefault("text", "")));
				}
				answer = "OK " + n;
			}
			byte[] b = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		});
		server.start();
		System.out.println("SMS gateway stand-in on port " + port + ", log " + log);
	}
}
