package com.ralvitra.servlet;

/* SKELETON - to be written */
public class AcCartSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
