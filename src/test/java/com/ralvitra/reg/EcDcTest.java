package com.ralvitra.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.junit.Test;

public class EcDcTest {

	// The unsubscribe link carries the address encoded, URL-encoded; the page decodes it back.
	@Test
	public void unsubscribeLinkRoundTrip() throws Exception {
		String email = "mario.rossi-1@example.it";
		String link = URLEncoder.encode(EcDc.encodeDizionario(email, "KEY1"), "utf-8");
		String param = URLDecoder.decode(link, "utf-8");
		assertNotEquals(email, param);
		assertEquals(email, EcDc.decodeDizionario(param, "KEY1"));
		assertNotEquals(email, EcDc.decodeDizionario(param, "KEY2"));
	}

	// Newsletter.abl?id=... : the id follows the "xyz" marker inside Base64.
	@Test
	public void newsletterIdRoundTrip() {
		assertEquals("0.25xyz42", EcDc.decode64String(EcDc.encode64String("0.25xyz42")));
		assertEquals("", EcDc.decode64String("not base64!"));
	}
}
