package com.ralvitra.bank.sella;

/* SKELETON - to be written */
public class SellaResp  {
}
