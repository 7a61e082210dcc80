package com.ralvitra.anag;

/* SKELETON - to be written */
public class CliforCR  {
}
