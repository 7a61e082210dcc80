package com.ralvitra.cloudmsg;

/* SKELETON - to be written */
public class PushNotificationService  {
}
