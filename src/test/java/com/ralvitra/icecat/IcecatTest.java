/*
 * Starts a local Python stub of the Icecat service on a free port, points the system property
 * ralvitra.icecat.url at it and turns Icecat on in the default Attivita. An article with a brand
 * and a manufacturer code containing '#' then loads its data, and the stored Italian short
 * description is compared. The finally block stops the stub, deletes article and brand, and resets
 * the cached Attivita so later tests do not see these settings.
 */
package com.ralvitra.icecat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.Marca;
import com.ralvitra.cc.Attivita;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** An article with no EAN takes its Icecat data by brand and manufacturer code, a code with '#' (stubs/icecat). */
public class IcecatTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@Test
	public void articoloPerMarcaECodiceConCancelletto() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; the socket is closed at once so the stub can
		// bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("ralvitra.icecat.url", "http://127.0.0.1:" + port + "/api/?");
		Process stub = new ProcessBuilder("python3", new File("stubs/icecat/icecat_stub.py").getAbsolutePath(), String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Cleared first so getDefaultInstance builds a fresh instance; the Icecat flag and
		// username are set on it without saving.
		Attivita.resetDefaultInstance();
		Attivita attivita = Attivita.getDefaultInstance(ap);
		attivita.setFlgIcecat(1);
		attivita.setIcecatUsername("prova");
		Marca hp = new Marca(ap);
		hp.setDescrizione("HP");
		assertTrue(hp.save().getStatus());
		Articolo a = new Articolo(ap);
		a.setCodice("TST-ICECAT");
		a.setId_marca(hp.getId_marca());
		a.setCodiceProduttore("6TR83EA#ABZ");
		assertTrue(a.save().getStatus());
		try {
			// Waits at most 100 tries of 100 ms, about ten seconds, for the stub to accept
			// connections before calling it.
			for (int i = 0; i < 100 && !listening(port); i++)
				Thread.sleep(100);
			ResParm rp = a.caricaIcecat("it", false);
			assertTrue(rp.getMsg(), rp.getStatus());
			a.findByPrimaryKey(a.getId_articolo());
			assertEquals("HP 250 G8 Notebook 39,6 cm (15.6\") Full HD Intel Core i5 8 GB DDR4-SDRAM 256 GB SSD Windows 11 Pro", a.getDescrizioneBreve("it"));
		} finally {
			stub.destroy();
			a.delete();
			hp.delete();
			Attivita.resetDefaultInstance();
		}
	}

	/**
	 * A connection that opens means the stub is listening; any exception counts as not yet.
	 */
	private static boolean listening(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
