package com.ralvitra.gtm;

/* SKELETON - to be written */
public class GoogleDataLayer  {
}
