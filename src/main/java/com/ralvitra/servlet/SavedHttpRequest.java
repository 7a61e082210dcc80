package com.ralvitra.servlet;

/* SKELETON - to be written */
public class SavedHttpRequest extends com.ralvitra.servlet.AblServletSvlt {
}
