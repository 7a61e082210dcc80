package com.ralvitra.fattele;

/* SKELETON - to be written */
public interface FESedeInterface  {
}
