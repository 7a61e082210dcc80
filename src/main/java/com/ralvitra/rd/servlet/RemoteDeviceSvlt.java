package com.ralvitra.rd.servlet;

import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.rd.RemoteDevice;
import com.ralvitra.rd.RemoteDeviceCR;
import com.ralvitra.servlet.AblServletSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;

/**
 * Admin page of the remote devices (the shop's phones that get the order push and send the SMS):
 * the generic page; cmd=generaNuovoToken gives the device a new token and its QR image.
 */
@WebServlet(urlPatterns = "/admin/rd/RemoteDevice.abl")
public class RemoteDeviceSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	protected DBAdapter getBean(HttpServletRequest req) {
		return new RemoteDevice(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new RemoteDeviceCR(getApFull(req));
	}
}
