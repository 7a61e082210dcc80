package com.ralvitra.rd.servlet;

import com.ralvitra.db.ResParm;
import com.ralvitra.rd.RemoteDevice;
import com.ralvitra.servlet.AcServlet;

import java.io.IOException;
import java.sql.Timestamp;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Registration of a remote device, at the address of the setting RD_API_SERVER that the device reads
 * from the QR image of its token: the device sends token, login and pwd (settings RD_API_LOGIN,
 * RD_API_PWD), fcmToken and imei; the device of that token keeps them with its IP address and the
 * time. The answer is JSON: status OK or KO, msg.
 */
@WebServlet(urlPatterns = "/rd/RemoteDevice.abl")
public class RegistraDeviceSvlt extends AcServlet {

	private static final long serialVersionUID = 1L;

	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		RemoteDevice bean = new RemoteDevice(getApFull(req));
		String token = getRequestParameter(req, "token").trim();
		if (!token.isEmpty())
			bean.findByToken(token);
		ResParm rp;
		if (bean.getId_remoteDevice() == 0 || !getLogin(req).equals(getParm(RemoteDevice.P_RD_API_LOGIN).getTesto())
				|| !getRequestParameter(req, "pwd").equals(getParm(RemoteDevice.P_RD_API_PWD).getTesto())) {
			rp = new ResParm(false, "Token, login o password non validi");
		} else {
			bean.setFcmToken(getRequestParameter(req, "fcmToken"));
			bean.setImei(getRequestParameter(req, "imei"));
			bean.setIpAddress(req.getRemoteAddr());
			bean.setUpdTmst(new Timestamp(System.currentTimeMillis()));
			rp = bean.save();
		}
		try {
			res.setContentType("application/json; charset=UTF-8");
			res.getWriter().write(new JSONObject().put("status", rp.getStatus() ? "OK" : "KO").put("msg", rp.getMsg()).toString());
			res.getWriter().flush();
		} catch (IOException e) {
			handleDebug(e);
		}
	}
}
