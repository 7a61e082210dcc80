package com.ralvitra.servlet;

/* SKELETON - to be written */
public class Logon4Svlt extends com.ralvitra.servlet.AblServletSvlt {
}
