package com.ralvitra.servlet;

/* SKELETON - to be written */
public class AblServletSvlt extends javax.servlet.http.HttpServlet {
}
