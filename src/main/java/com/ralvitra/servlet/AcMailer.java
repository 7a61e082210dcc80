package com.ralvitra.servlet;

/* SKELETON - to be written */
public class AcMailer extends com.ralvitra.servlet.AblServletSvlt {
}
