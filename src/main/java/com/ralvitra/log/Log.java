package com.ralvitra.log;

/* SKELETON - to be written */
public class Log  {
}
