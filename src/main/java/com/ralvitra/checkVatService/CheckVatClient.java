package com.ralvitra.checkVatService;

/* SKELETON - to be written */
public class CheckVatClient  {
}
