package com.ralvitra.util;

/* SKELETON - to be written */
public class ReturnItem  {
}
