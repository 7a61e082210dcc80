/*
 * Before the tests, starts a local server in a separate JVM and points CheckVatClient at it
 * through a system property; afterwards it clears the property and stops that process. The test
 * checks which VAT numbers Clifor accepts.
 */
package com.ralvitra.anag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.checkVatService.CheckVatClient;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The VAT number of a customer checked with the VIES service, here its stand-in (stubs/vies).
 */
public class CliforVatTest {

	private static Process stub;

	@BeforeClass
	public static void startStub() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port; the socket is closed so the child
		// process can take it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		stub = new ProcessBuilder(java, "stubs/vies/ViesStub.java", String.valueOf(port)).inheritIO().start();
		// Tries up to 100 times, 100 ms apart, about ten seconds in all, until the server accepts
		// a connection; if it never does, setup goes on anyway.
		for (int i = 0; i < 100; i++) {
			try (Socket so = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		System.setProperty(CheckVatClient.P_URL, "http://127.0.0.1:" + port + "/taxation_customs/vies/services/checkVatService");
	}

	@AfterClass
	public static void stopStub() {
		System.clearProperty(CheckVatClient.P_URL);
		if (stub != null) stub.destroy();
	}

	private static boolean pivaOk(String pIva) {
		Clifor c = new Clifor();
		c.setPIva(pIva);
		return c.isPivaComunitariaOk();
	}

	@Test
	public void partitaIvaItaliana() {
		assertTrue(pivaOk("01114601006"));
		assertFalse(pivaOk("01114601007"));
		assertTrue(pivaOk(""));
	}
}
