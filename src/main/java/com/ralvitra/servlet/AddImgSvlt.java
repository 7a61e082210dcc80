package com.ralvitra.servlet;

/* SKELETON - to be written */
public class AddImgSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
