package com.ralvitra.www.servlet;

/* SKELETON - to be written */
public class ResoSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
