package com.ralvitra.www.servlet;

/* SKELETON - to be written */
public class CatalogoSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
