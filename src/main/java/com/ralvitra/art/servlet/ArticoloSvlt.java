package com.ralvitra.art.servlet;

/* SKELETON - to be written */
public class ArticoloSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
