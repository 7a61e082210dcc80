package com.ralvitra.bank;

import com.ralvitra.common.Parm;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;


/**
 * For the payment tests: runs stubs/payments/payments_stub.py on a free port, points settings at
 * it (put back by close) and marks payments paid through its control calls.
 */
public class PaymentsStub implements AutoCloseable {

	public final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	public final String base;
	private final Process process;
	private final Map<String, String> saved = new LinkedHashMap<String, String>();

	public PaymentsStub() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		base = "http://127.0.0.1:" + port;
		process = new ProcessBuilder("python3", new File("stubs/payments/payments_stub.py").getAbsolutePath(),
				String.valueOf(port)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("payments stub not started");
	}

	/** sets the setting, remembering the old text */
	public void setParm(String codice, String testo) {
		Parm p = new Parm(ap);
		p.findByCodice(codice);
		if (!saved.containsKey(codice))
			saved.put(codice, p.getTesto());
		p.setCodice(codice);
		p.setTesto(testo);
		p.save();
	}

	/** a control call of the stub (what only a test may do) */
	public void control(String pathAndQuery) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
		c.setRequestMethod("POST");
		if (c.getResponseCode() != 204)
			throw new IllegalStateException("control " + pathAndQuery + ": " + c.getResponseCode());
	}

	public void close() {
		process.destroy();
		for (Map.Entry<String, String> e : saved.entrySet()) {
			Parm p = new Parm(ap);
			p.findByCodice(e.getKey());
			p.setTesto(e.getValue());
			p.save();
		}
	}
}
