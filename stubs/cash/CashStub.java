/*
 * Stand-in for the shop's cash registers (the real devices can't be used here).
 * Run: java stubs/cash/CashStub.java [httpPort] [tcpPort]   (defaults 8093 and 8094)
 * - Epson fiscal printer: POST /cgi-bin/fpmate.cgi (the fpmate SOAP body that caship.EpsonCash
 *   sends). A receipt (printerFiscalReceipt) is refused when it has no items or no total, and
 *   otherwise gets the next fiscal receipt number; every other command is accepted.
 * - Siemens register: one line "COMMAND data" per TCP connection (cash.CashClient). "SEND KXRE"
 *   answers with the last receipt number, other SEND lines with "OK", anything else with "Error".
 * Every request is printed on standard output. The program reads the addresses from the cash
 * register row (REG_CASSA.ipCassa, e.g. "localhost:8093", and ipCassa/porta for the Siemens one).
 */
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class CashStub {
	static int lastReceipt = 0;

	public static void main(String[] args) throws Exception {
		int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
		int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8094;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		server.createContext("/cgi-bin/fpmate.cgi", ex -> {
			String req = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("EPSON <- " + req);
			String res;
			if (req.contains("<printerFiscalReceipt>")) {
				if (!req.contains("<printRecItem") || !req.contains("<printRecTotal"))
					res = "<response success=\"false\" code=\"EPTR_REC_EMPTY\" status=\"2\"><addInfo></addInfo></response>";
				else
					res = "<response success=\"true\" code=\"\" status=\"2\"><addInfo><elementList>fiscalReceiptNumber</elementList>"
							+ "<fiscalReceiptNumber>" + nextReceipt() + "</fiscalReceiptNumber></addInfo></response>";
			} else {
				res = "<response success=\"true\" code=\"\" status=\"2\"><addInfo></addInfo></response>";
			}
			byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
					+ res + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		try (ServerSocket ss = new ServerSocket(tcpPort, 50, java.net.InetAddress.getByName("127.0.0.1"))) {
			System.out.println("cash stand-in: http " + httpPort + ", tcp " + tcpPort);
			while (true) {
				try (Socket s = ss.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.ISO_8859_1);
					String line = in.readLine();
					System.out.println("SIEMENS <- " + line);
					if (line == null || !line.startsWith("SEND "))
						out.print("Error: comando sconosciuto\n");
					else if (line.equals("SEND KXRE"))
						out.print(String.valueOf(lastReceipt) + "\n");
					else {
						nextReceipt();
						out.print("OK\n");
					}
					out.flush();
				}
			}
		}
	}

	static synchronized int nextReceipt() {
		return ++lastReceipt;
	}
}
