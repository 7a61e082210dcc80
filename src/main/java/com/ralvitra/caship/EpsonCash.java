package com.ralvitra.caship;

/* SKELETON - to be written */
public class EpsonCash  {
}
