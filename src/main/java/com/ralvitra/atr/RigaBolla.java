package com.ralvitra.atr;

/* SKELETON - to be written */
public class RigaBolla  {
}
