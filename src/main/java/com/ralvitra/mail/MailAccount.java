package com.ralvitra.mail;

/**
 * A mailbox to read: server ("host" or "host:port"), user and password.
 */
public class MailAccount {

	private final String mailServer;
	private final String mailUser;
	private final String mailPassword;

	public MailAccount(String mailServer, String mailUser, String mailPassword) {
		this.mailServer = mailServer;
		this.mailUser = mailUser;
		this.mailPassword = mailPassword;
	}

	public String getMailServer() {
		return mailServer;
	}

	public String getMailUser() {
		return mailUser;
	}

	public String getMailPassword() {
		return mailPassword;
	}
}
