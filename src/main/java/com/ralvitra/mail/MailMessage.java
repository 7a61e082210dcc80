package com.ralvitra.mail;

/* SKELETON - to be written */
public class MailMessage  {
}
