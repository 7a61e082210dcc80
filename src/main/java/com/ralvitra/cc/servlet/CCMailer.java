/*
 * Sends a web form's contents by mail and then forwards to a JSP page with a success or failure
 * message. When the request names a message file, each form field fills a slot in that template.
 * Otherwise the fields become a plain-text body. Recipient, BCC and sender addresses are read from
 * application parameters chosen by request values. Any exception is reported through the failure
 * message instead of being thrown.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.cc.Attivita;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.servlet.AcMailer;

import java.util.Date;
import java.util.Enumeration;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The shop's mail form (product information request, contact): /CCMailer.abl.
 */
@WebServlet(urlPatterns = "/CCMailer.abl")
public class CCMailer extends AcMailer {

	
	public CCMailer() {
		super();
	}
	
	/**
	 * Both the success path and the catch block call chiamaJsp, so the response is always
	 * forwarded once, whatever the outcome.
	 */
	protected void sendMail(HttpServletRequest req, HttpServletResponse res) {
		try {
			ApplParmFull apFull = getApFull(req);
			MailMessage mf = null;
			String mailMessageFile = getMailMessageFile(req);
			String lang = getLang(req);
			String ipAddress = req.getRemoteHost()+" "+req.getRemoteAddr();
			Date d = new java.util.Date(System.currentTimeMillis());
			// A blank file name leaves mf null, and that null is what later selects the plain-text
			// body.
			if (!mailMessageFile.isEmpty()) {
				mf = new MailMessage(apFull, mailMessageFile);
				Attivita.sendMailStandardData(mf, lang, Attivita.getDefaultInstance(apFull), req);
			}
			Enumeration enu = req.getParameterNames();
			StringBuffer theMsg = new StringBuffer("");
			String attName = "";
			String attValue = "";
			// Fields not on the exclusion list, including mailTo, reach the message; for example,
			// field phone=123 becomes the line "phone: 123" in plain text.
			while (enu.hasMoreElements()) {
				attName = (String)enu.nextElement();
				// control parameters of the mailer are not part of the message
				if (   !attName.equals("cmd") 
					&& !attName.equals("act")
					&& !attName.equals("MAIL_FROM_MAILER")
					&& !attName.equals("MAIL_TO_MAILER")
					&& !attName.equals("mailSubject")
					&& !attName.equals("mailOkMsg")
					&& !attName.equals("mailKoMsg")
					&& !attName.equals("mailResponsePage")
					&& !attName.equals("mailFile") 
					) {
					attValue = getRequestParameter(req, attName);
					if (mf != null) {
						mf.setString(attName, attValue);
					}
					else {
						theMsg.append(attName); theMsg.append(": "); theMsg.append(attValue); theMsg.append("\n");
					}
				}
			}
			MailProperties prop = new MailProperties();
			// A non-blank mailTo still sends to the default MAIL_TO_MAILER parameter. Only a blank
			// mailTo lets the request's MAIL_TO_MAILER value choose which parameter holds the
			// address.
			if (getRequestParameter(req, "mailTo").trim().isEmpty()) {
				if (getRequestParameter(req, "MAIL_TO_MAILER").trim().isEmpty()) prop.setProperty("TO", getParm("MAIL_TO_MAILER").getTesto().trim());
				else prop.setProperty("TO", getParm(getRequestParameter(req, "MAIL_TO_MAILER")).getTesto().trim());
			}
			else {
				prop.setProperty("TO", getParm("MAIL_TO_MAILER").getTesto().trim());
			}
			// BCC is set only when its configured parameter is non-empty.
			if (!getParm("MAIL_BCC_MAILER").getTesto().equals("")) {
				prop.setProperty("BCC", getParm("MAIL_BCC_MAILER").getTesto());
			}
			// The request's MAIL_FROM_MAILER value is the key of the parameter holding the sender
			// address.
			prop.setProperty("FROM", getParm(getRequestParameter(req, "MAIL_FROM_MAILER")).getTesto());
			prop.setProperty("SUBJECT", getRequestParameter(req, "mailSubject"));
			// The ip and timestamp slots are filled after the form fields, so they replace any
			// form fields with those names.
			if (mf != null) {
				mf.setString("ip", ipAddress);
				mf.setString("timestamp", d.toString());
				prop.setProperty("MSG", mf.getMessage());
				prop.setProperty("ISHTML", String.valueOf(isMessageHtml(mailMessageFile)));
			}
			else {
				theMsg.append("\nIP: "); theMsg.append(ipAddress);
				theMsg.append("\ntimestamp:"); theMsg.append(d.toString()); theMsg.append("\n");
				prop.setProperty("MSG", theMsg.toString());
				prop.setProperty("ISHTML", "false");
			}
			
			DBAdapter.logDebug(true, "\n"+prop.toString());
			MailMessage mm = new MailMessage(getApFull());
			mm.sendMailMessage(prop, false);
			if (getRequestParameter(req, "mailOkMsg").equals("")) {
				sendMessage(req, "La mail e' stata inviata correttamente.");
			}
			else {
				sendMessage(req, getRequestParameter(req, "mailOkMsg"));
			}
			chiamaJsp(req, res);
		} 
		catch (Exception e) {
			handleDebug(e);
			if (getRequestParameter(req, "mailKoMsg").equals("")) {
				sendMessage(req, "Impossibile inviare mail: "+e.getMessage());
			}
			else {
				sendMessage(req, getRequestParameter(req, "mailKoMsg")+": "+e.getMessage());
			}
			chiamaJsp(req, res);
		}
	}
			

}
