package com.ralvitra.db;

/* SKELETON - to be written */
public class WcString  {
}
