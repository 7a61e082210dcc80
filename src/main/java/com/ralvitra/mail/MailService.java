package com.ralvitra.mail;

import com.ralvitra.db.ResParm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

/**
 * Reads the INBOX of a mailbox over IMAP. The server is "host" or "host:port" (default port 143).
 * Usage: login, getMessages, read them, logout.
 */
public class MailService {

	private final String mailServer;
	private final String mailUser;
	private final String mailPassword;

	private Store store;
	private Folder inbox;
	private Message[] messages = new Message[0];

	public MailService(String mailServer, String mailUser, String mailPassword) {
		this.mailServer = mailServer;
		this.mailUser = mailUser;
		this.mailPassword = mailPassword;
	}

	public ResParm login() {
		String host = mailServer;
		int port = 143;
		int idx = mailServer.lastIndexOf(':');
		if (idx > 0) {
			host = mailServer.substring(0, idx);
			port = Integer.parseInt(mailServer.substring(idx + 1));
		}
		try {
			Session session = Session.getInstance(new Properties());
			store = session.getStore("imap");
			store.connect(host, port, mailUser, mailPassword);
			inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			return new ResParm(true, "Connesso a " + mailServer);
		} catch (MessagingException e) {
			logout();
			return new ResParm(false, "Errore! Connessione a " + mailServer + " non riuscita: " + e.getMessage());
		}
	}

	/**
	 * The messages received on the day of theDate (sent date when the server gives no received
	 * date).
	 */
	public Message[] getMessages(Date theDate) throws MessagingException {
		Calendar day = Calendar.getInstance();
		day.setTime(theDate);
		List<Message> res = new ArrayList<Message>();
		for (Message m : inbox.getMessages()) {
			Date d = m.getReceivedDate() != null ? m.getReceivedDate() : m.getSentDate();
			if (d == null) {
				continue;
			}
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			if (c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
				res.add(m);
			}
		}
		messages = res.toArray(new Message[0]);
		return messages;
	}

	/**
	 * The i-th message of the last getMessages.
	 */
	public MimeMessage getMimeMessages(int i) {
		return (MimeMessage) messages[i];
	}

	public void logout() {
		try {
			if (inbox != null && inbox.isOpen()) {
				inbox.close(false);
			}
			if (store != null) {
				store.close();
			}
		} catch (MessagingException e) {
			// the connection is dropped anyway
		}
		inbox = null;
		store = null;
	}
}
