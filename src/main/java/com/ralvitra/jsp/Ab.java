package com.ralvitra.jsp;

/* SKELETON - to be written */
public class Ab  {
}
