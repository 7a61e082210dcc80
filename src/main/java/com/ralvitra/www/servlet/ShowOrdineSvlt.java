package com.ralvitra.www.servlet;

/* SKELETON - to be written */
public class ShowOrdineSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
