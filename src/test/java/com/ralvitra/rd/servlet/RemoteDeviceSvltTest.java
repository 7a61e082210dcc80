/*
 * Creates a device on the admin servlet, asks it for a new token and QR image file, then registers
 * the device through RegistraDeviceSvlt. The record is read back from the database after each
 * step. The finally block deletes the device row and any QR file found, whichever assertion fails.
 */
package com.ralvitra.rd.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.rd.RemoteDevice;
import com.ralvitra.servlet.FakeHttp;
import com.ralvitra.tex.TexHttp;

import java.io.File;

import org.junit.Test;

/**
 * A device added on the admin page (/admin/rd/RemoteDevice.abl) gets a token and its QR image, then
 * registers its FCM token through the registration call (/rd/RemoteDevice.abl).
 */
public class RemoteDeviceSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	/**
	 * Sends the token, the login from RD_API_LOGIN, the given password and a fixed FCM token and
	 * IMEI to the registration servlet. It returns the response body decoded as UTF-8, so callers
	 * can look for "OK" or "KO".
	 */
	private String registra(String token, String pwd) throws Exception {
		return new FakeHttp("/rd/RemoteDevice.abl").param("token", token).param("login", ap.getParm("RD_API_LOGIN").getTesto())
				.param("pwd", pwd).param("fcmToken", "fcm-1").param("imei", "356938035643809").run(new RegistraDeviceSvlt()).body
				.toString("UTF-8");
	}

	@Test
	public void addedDeviceGetsTokenAndQrAndRegisters() throws Exception {
		FakeHttp save = new TexHttp(ap, "/admin/rd/RemoteDevice.abl").param("cmd", "sql").param("act", "save").param("descrizione", "Telefono negozio")
				.param("flgAbilitato", "1").run(new RemoteDeviceSvlt());
		RemoteDevice rd = new RemoteDevice(ap);
		// The new key comes back as a string request attribute and is parsed to load the saved
		// device.
		rd.findByPrimaryKey(Long.parseLong((String) save.requestAttributes.get("id_remoteDevice")));
		File qr = null;
		try {
			new TexHttp(ap, "/admin/rd/RemoteDevice.abl").param("cmd", "generaNuovoToken").param("id_remoteDevice", rd.getId_remoteDevice()).run(new RemoteDeviceSvlt());
			rd.findByPrimaryKey(rd.getId_remoteDevice());
			// The generated token is checked only by its length of 256 characters.
			assertEquals(256, rd.getToken().length());
			qr = new File(rd.getQRCodeTokenFullFileName());
			assertTrue(qr.getPath(), qr.isFile());

			// a wrong password is refused and leaves the device as it was
			assertTrue(registra(rd.getToken(), "x").contains("\"KO\""));
			rd.findByPrimaryKey(rd.getId_remoteDevice());
			// An FCM token that is still empty after the refused call shows that the wrong
			// password wrote nothing.
			assertEquals("", rd.getFcmToken());
			assertTrue(registra(rd.getToken(), ap.getParm("RD_API_PWD").getTesto()).contains("\"OK\""));
			rd.findByPrimaryKey(rd.getId_remoteDevice());
			assertEquals("fcm-1", rd.getFcmToken());
			assertEquals("356938035643809", rd.getImei());
			// The stored address comes from getRemoteAddr, which FakeHttp always answers with
			// 127.0.0.1.
			assertEquals("127.0.0.1", rd.getIpAddress());
			assertNotNull(rd.getUpdTmst());
		} finally {
			rd.delete();
			// qr stays null when a failure comes before the token step, so only a file whose name
			// was read is deleted.
			if (qr != null)
				qr.delete();
		}
	}
}
