package com.ralvitra.mail;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * A mail text built from a template (a file or a given text) whose placeholders are written
 * &lt;name&gt; and filled by setString/setLong/setDate; and the sender of mails through the SMTP
 * server named by the settings SMTP_HOST (default localhost), SMTP_PORT (default 25) and, when the
 * server wants a login, SMTP_USER and SMTP_PASSWORD. The default sender address is the FROM
 * setting. A setting is the host's resource of that name (ApplParm), else the PARM row (for
 * SMTP_PORT its number).
 */
public class MailMessage {

	private final ApplParmFull apFull;
	private String textMessage = "";
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private boolean questionMark = true;

	public MailMessage(ApplParmFull apFull) {
		this.apFull = apFull;
	}

	/**
	 * Reads the template from the file (UTF-8). A missing file leaves the text empty.
	 */
	public MailMessage(ApplParmFull apFull, String fileName) {
		this(apFull);
		try {
			textMessage = new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			System.out.println("MailMessage: template " + fileName + " non trovato");
		}
	}

	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage == null ? "" : textMessage;
	}

	/**
	 * With questionMark on (the default) a value set to null shows as "?", so a missing datum is
	 * seen in the text; off, it shows as nothing.
	 */
	public void setQuestionMark(boolean questionMark) {
		this.questionMark = questionMark;
	}

	public void setString(String name, String value) {
		values.put(name, value);
	}

	public void setLong(String name, long value) {
		values.put(name, String.valueOf(value));
	}

	/**
	 * The date is written dd/MM/yyyy.
	 */
	public void setDate(String name, Date value) {
		values.put(name, value == null ? null : new java.text.SimpleDateFormat("dd/MM/yyyy").format(value));
	}

	/**
	 * The template with every &lt;name&gt; of a set value replaced by it.
	 */
	public String getMessage() {
		return fill(false);
	}

	/**
	 * As getMessage, also replacing the placeholders that an HTML editor stored escaped
	 * (&amp;lt;name&amp;gt;).
	 */
	public String getMessageGtLt() {
		return fill(true);
	}

	private String fill(boolean escaped) {
		String s = textMessage;
		for (Map.Entry<String, String> e : values.entrySet()) {
			String v = e.getValue() != null ? e.getValue() : (questionMark ? "?" : "");
			s = s.replace("<" + e.getKey() + ">", v);
			if (escaped) {
				s = s.replace("&lt;" + e.getKey() + "&gt;", v);
			}
		}
		return s;
	}

	public String getMailSubject() {
		return apFull == null ? "" : apFull.getResource("SUBJECT");
	}

	/**
	 * Sends the mail described by mp. The body is mp's MSG, or this message's text when MSG is not
	 * given; it is HTML as mp's ISHTML says, or else as isHtml says. FROM defaults to the FROM
	 * setting.
	 */
	public ResParm sendMailMessage(MailProperties mp, boolean isHtml) {
		return send(mp, isHtml, null);
	}

	/**
	 * Sends mp's HTML body with the images it refers to by cid: carried inside the mail.
	 */
	public ResParm sendMailMessageEmbedded(MailProperties mp, Vectumerator embed) {
		return send(mp, true, embed);
	}

	/**
	 * Sends this message's text from the FROM setting to the given address.
	 */
	public ResParm sendMailMessageSystem(String to, String subject, boolean isHtml) {
		MailProperties mp = new MailProperties();
		mp.setProperty("TO", to);
		mp.setProperty("SUBJECT", subject);
		return send(mp, isHtml, null);
	}

	private String parm(String name) {
		return apFull.getResource(name).trim();
	}

	private ResParm send(MailProperties mp, boolean isHtml, Vectumerator embed) {
		String to = mp.getProperty("TO", "").trim();
		if (to.isEmpty()) {
			return new ResParm(false, "Errore! Destinatario mail non impostato");
		}
		String body = mp.getProperty("MSG", getMessage());
		boolean html = mp.containsKey("ISHTML") ? Boolean.parseBoolean(mp.getProperty("ISHTML").trim()) : isHtml;
		String from = mp.getProperty("FROM", "").trim();
		if (from.isEmpty()) {
			from = parm("FROM");
		}
		try {
			MimeMessage msg = new MimeMessage(getSession());
			msg.setFrom(new InternetAddress(from));
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			if (!mp.getProperty("CC", "").trim().isEmpty()) {
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(mp.getProperty("CC")));
			}
			if (!mp.getProperty("BCC", "").trim().isEmpty()) {
				msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(mp.getProperty("BCC")));
			}
			msg.setSubject(mp.getProperty("SUBJECT", ""), "UTF-8");
			msg.setSentDate(new Date());

			MimeBodyPart text = new MimeBodyPart();
			if (html) {
				text.setText(body, "UTF-8", "html");
			} else {
				text.setText(body, "UTF-8");
			}
			MimeBodyPart content = text;
			if (embed != null) {
				// HTML and its images travel together as multipart/related.
				MimeMultipart related = new MimeMultipart("related");
				related.addBodyPart(text);
				while (embed.hasMoreElements()) {
					MailEmbededImages img = (MailEmbededImages) embed.nextElement();
					MimeBodyPart part = new MimeBodyPart();
					part.setDataHandler(new DataHandler(new FileDataSource(img.getAbsFilename())));
					part.setContentID("<" + img.getCid() + ">");
					part.setDisposition(MimeBodyPart.INLINE);
					part.setFileName(img.getFilename());
					related.addBodyPart(part);
				}
				content = new MimeBodyPart();
				content.setContent(related);
			}
			String files = mp.getProperty("FILES", "").trim();
			if (files.isEmpty() && embed == null) {
				msg.setText(body, "UTF-8", html ? "html" : "plain");
			} else if (files.isEmpty()) {
				msg.setContent(new MimeMultipart(content));
			} else {
				Multipart mixed = new MimeMultipart("mixed");
				mixed.addBodyPart(content);
				for (String f : files.split(",")) {
					if (!f.trim().isEmpty()) {
						MimeBodyPart att = new MimeBodyPart();
						att.attachFile(f.trim());
						mixed.addBodyPart(att);
					}
				}
				msg.setContent(mixed);
			}
			Transport.send(msg);
			return new ResParm(true, "Mail inviata a " + to);
		} catch (MessagingException | IOException e) {
			return new ResParm(false, "Errore invio mail a " + to + ": " + e.getMessage());
		}
	}

	private Session getSession() {
		Properties props = new Properties();
		props.put("mail.smtp.host", parm("SMTP_HOST").isEmpty() ? "localhost" : parm("SMTP_HOST"));
		int port = parm("SMTP_PORT").isEmpty() ? apFull.getParm("SMTP_PORT").getNumeroInt() : Integer.parseInt(parm("SMTP_PORT"));
		props.put("mail.smtp.port", String.valueOf(port > 0 ? port : 25));
		final String user = parm("SMTP_USER");
		if (user.isEmpty()) {
			return Session.getInstance(props);
		}
		props.put("mail.smtp.auth", "true");
		final String pwd = parm("SMTP_PASSWORD");
		return Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, pwd);
			}
		});
	}
}
