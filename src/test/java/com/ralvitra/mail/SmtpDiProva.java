package com.ralvitra.mail;

import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ralvitra.common.Parm;
import com.ralvitra.db.ApplParmFull;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * For tests (a JUnit rule): GreenMail receives on a free port, where the settings SMTP_HOST and
 * SMTP_PORT point; setParm changes a setting through ap, and every setting changed is put back
 * afterwards.
 */
public class SmtpDiProva extends ExternalResource {

	private final ApplParmFull ap;
	private final Map<String, Object[]> prima = new HashMap<String, Object[]>();
	public GreenMail greenMail;

	public SmtpDiProva(ApplParmFull ap) {
		this.ap = ap;
	}

	public void setParm(String codice, String testo, double numero) {
		Parm p = new Parm(ap);
		p.findByCodice(codice);
		if (!prima.containsKey(codice))
			prima.put(codice, new Object[] { p.getTesto(), p.getNumero() });
		p.setCodice(codice);
		p.setTesto(testo);
		p.setNumero(numero);
		assertTrue(p.save().getStatus());
		ap.resetCurrentApParms();
	}

	@Override
	protected void before() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		setParm("SMTP_HOST", "127.0.0.1", 0);
		setParm("SMTP_PORT", "", port);
	}

	@Override
	protected void after() {
		greenMail.stop();
		for (Map.Entry<String, Object[]> e : prima.entrySet())
			setParm(e.getKey(), (String) e.getValue()[0], (Double) e.getValue()[1]);
	}
}
