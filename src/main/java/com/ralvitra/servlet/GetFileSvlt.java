package com.ralvitra.servlet;

/* SKELETON - to be written */
public class GetFileSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
