package com.ralvitra.sms;

/* SKELETON - to be written */
public class SmsClient  {
}
