package com.ralvitra.cash;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Line client of the Siemens cash register: each command is one line "COMMAND data" on a TCP
 * connection to the register's address and port, and the register answers with one line.
 * stubs/cash/CashStub.java stands in for the register.
 */
public class CashClient {

	private final String host;
	private final int porta;

	public CashClient(String host, int porta) {
		this.host = host;
		this.porta = porta;
	}

	/**
	 * Sends one command and returns the register's reply; a failed connection returns a text
	 * starting with "Error".
	 */
	public String sendCommand(String comando, String dati) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, porta), 5000);
			socket.setSoTimeout(30000);
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.ISO_8859_1);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			out.print(comando + " " + dati.replace("\r", "").replace("\n", "\\n") + "\n");
			out.flush();
			String risposta = in.readLine();
			return risposta == null ? "Error: nessuna risposta" : risposta;
		} catch (Exception e) {
			return "Error: " + e.getMessage();
		}
	}
}
