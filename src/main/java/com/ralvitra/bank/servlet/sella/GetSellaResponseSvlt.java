package com.ralvitra.bank.servlet.sella;

/* SKELETON - to be written */
public class GetSellaResponseSvlt  {
}
