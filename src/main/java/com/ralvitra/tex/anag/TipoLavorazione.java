package com.ralvitra.tex.anag;

/* SKELETON - to be written */
public class TipoLavorazione  {
}
