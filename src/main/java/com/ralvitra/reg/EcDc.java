package com.ralvitra.reg;

/* SKELETON - to be written */
public class EcDc  {
}
