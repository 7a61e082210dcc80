package com.ralvitra.www.servlet;

/* SKELETON - to be written */
public class OrdineSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
