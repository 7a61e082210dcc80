/*
 * Tests the unsubscribe servlet with links built by NoMlist.crittaEmail. A link is turned into
 * request parameters and run through NoMlistSvlt. A link for one address must store a NO_MLIST row
 * with today's date and the request IP. A link spliced from two addresses must store neither
 * address. Both cases forward to the same page and differ only in the msg attribute.
 */
package com.ralvitra.newsletter.servlet;

import com.ralvitra.servlet.FakeHttp;
import static org.junit.Assert.assertEquals;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.newsletter.NoMlist;

import java.net.URLDecoder;

import org.junit.Test;

/** The unsubscribe link of the mails (/NoMlist.abl?e1=...&e2=...). */
public class NoMlistSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	/**
	 * Drops the link's first character, then splits the rest at each '&'. Each pair splits at its
	 * first '=' only, so an '=' inside a value stays part of it. Values are URL-decoded as UTF-8,
	 * which undoes the encoding the link carries.
	 */
	private FakeHttp open(String link) throws Exception {
		FakeHttp web = new FakeHttp("/NoMlist.abl", "/NoMlist.abl");
		for (String p : link.substring(1).split("&")) {
			String[] kv = p.split("=", 2);
			web.param(kv[0], URLDecoder.decode(kv[1], "utf-8"));
		}
		return web.run(new NoMlistSvlt());
	}

	// The link made for an address lands the address in NO_MLIST, with the day and the IP.
	@Test
	public void linkOfAnAddressUnsubscribesIt() throws Exception {
		String email = "cliente" + System.nanoTime() + "@shop.example";
		FakeHttp web = open(NoMlist.crittaEmail(email));
		assertEquals("/mlistOk.jsp", web.forwardedTo);
		assertEquals("Email " + email + " esclusa correttamente dalle mailing list!", web.requestAttributes.get("msg"));
		NoMlist row = new NoMlist(ap);
		row.findByEmail(email);
		assertEquals(1, row.getDBState());
		assertEquals("127.0.0.1", row.getIpAddress());
		assertEquals(NoMlist.getToday().toString(), row.getDataCancellazione().toString());
	}

	// Halves of two different links do not match: nothing is saved.
	@Test
	public void mixedLinkIsRefused() throws Exception {
		String anna = "anna" + System.nanoTime() + "@shop.example", bruno = "bruno" + System.nanoTime() + "@shop.example";
		String a = NoMlist.crittaEmail(anna), b = NoMlist.crittaEmail(bruno);
		// Takes anna's link up to its first '&' and bruno's link from its first '&' on. The first
		// parameter comes from one address and the rest from the other.
		FakeHttp web = open(a.substring(0, a.indexOf("&")) + b.substring(b.indexOf("&")));
		assertEquals("/mlistOk.jsp", web.forwardedTo);
		assertEquals("Errore!", web.requestAttributes.get("msg"));
		// Both addresses are checked, so the rejected link stores neither half.
		for (String email : new String[] { anna, bruno }) {
			NoMlist row = new NoMlist(ap);
			row.findByEmail(email);
			assertEquals(0, row.getDBState());
		}
	}
}
