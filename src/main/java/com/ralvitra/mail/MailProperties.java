package com.ralvitra.mail;

import java.util.Properties;

/**
 * Headers and body of one mail for MailMessage.sendMailMessage, as callers fill them: TO, CC, BCC
 * (comma-separated addresses), FROM, SUBJECT, MSG (the body), ISHTML ("true"/"false") and FILES
 * (comma-separated paths of files to attach).
 */
public class MailProperties extends Properties {

	private static final long serialVersionUID = 1L;
}
