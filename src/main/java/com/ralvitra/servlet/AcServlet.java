package com.ralvitra.servlet;

/* SKELETON - to be written */
public class AcServlet extends javax.servlet.http.HttpServlet {
}
