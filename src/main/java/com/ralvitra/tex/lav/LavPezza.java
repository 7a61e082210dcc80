package com.ralvitra.tex.lav;

/* SKELETON - to be written */
public class LavPezza  {
}
