package com.ralvitra.servlet;

/* SKELETON - to be written */
public class UsersSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
