/*
 * Tests SmsClient over the network and its PDU encoding. One test starts the gateway source from
 * stubs/sms as its own java process on a free port with a log file. It waits until the port
 * accepts connections, sends a message and checks both the reply and the logged number and text.
 * The others check the error reply when nothing listens, and two PDU strings.
 */
package com.ralvitra.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * SmsClient against the SMS gateway stand-in of stubs/sms, started as its own process.
 */
public class SmsClientTest {

	/**
	 * Port 0 makes the system pick a free port. The socket is closed before returning, so the port
	 * is free but not reserved.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void smsReachesTheGateway() throws Exception {
		int port = freePort();
		// Only the unique temp path is wanted; the file is deleted so the gateway starts without
		// one.
		File log = File.createTempFile("sms", ".log");
		log.delete();
		Process gw = new ProcessBuilder("java", "stubs/sms/SmsGatewayStub.java", String.valueOf(port), log.getAbsolutePath())
				.inheritIO().start();
		try {
			// Tries to connect up to 100 times, 200 ms apart (about 20 s), and leaves at the first
			// success. If it never connects, the send below shows the failure.
			for (int i = 0; i < 100; i++) {
				try (Socket s = new Socket("127.0.0.1", port)) {
					break;
				} catch (Exception e) {
					Thread.sleep(200);
				}
			}
			SmsClient smsc = new SmsClient("127.0.0.1", port, false);
			smsc.setCellulare("+393331234567");
			smsc.setMessaggio("La riparazione 12 è pronta");

			assertEquals("OK 1", smsc.inviaSms());
			String received = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
			assertTrue(received, received.contains("+393331234567\ttext=La riparazione 12 è pronta"));
		} finally {
			gw.destroy();
			log.delete();
		}
	}

	@Test
	public void unreachableGatewayAnswersError() throws Exception {
		// Nothing listens on a freshly freed port, so the connection is refused.
		SmsClient smsc = new SmsClient("127.0.0.1", freePort(), true);
		smsc.setCellulare("393331234567");
		smsc.setMessaggio("x");
		assertTrue(smsc.inviaSms().toLowerCase().contains("err"));
	}

	@Test
	public void pduModeEncodesGsmSevenBit() {
		// "hellohello" packs to the well-known E8329BFD4697D9EC37
		assertEquals("0001000C91933313325476" + "00" + "00" + "0A" + "E8329BFD4697D9EC37",
				SmsClient.toPdu("393331234567", "hellohello"));
	}

	@Test
	public void pduModeFallsBackToUcs2() {
		// the euro sign is not in the GSM basic alphabet
		assertEquals("0001000C91933313325476" + "00" + "08" + "02" + "20AC", SmsClient.toPdu("+393331234567", "\u20ac"));
	}
}
