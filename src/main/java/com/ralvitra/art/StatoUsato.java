package com.ralvitra.art;

/* SKELETON - to be written */
public class StatoUsato  {
}
