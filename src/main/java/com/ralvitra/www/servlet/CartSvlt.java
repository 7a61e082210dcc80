package com.ralvitra.www.servlet;

/* SKELETON - to be written */
public class CartSvlt extends com.ralvitra.servlet.AblServletSvlt {
}
