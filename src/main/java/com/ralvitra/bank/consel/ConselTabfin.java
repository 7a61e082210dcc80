package com.ralvitra.bank.consel;

/* SKELETON - to be written */
public class ConselTabfin  {
}
