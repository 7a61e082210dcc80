package com.ralvitra.servlet;

/* SKELETON - to be written */
public class LogonSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
