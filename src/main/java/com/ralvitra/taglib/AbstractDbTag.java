package com.ralvitra.taglib;

/* SKELETON - to be written */
public class AbstractDbTag extends javax.servlet.jsp.tagext.TagSupport {
}
