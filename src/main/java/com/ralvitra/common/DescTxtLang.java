package com.ralvitra.common;

/* SKELETON - to be written */
public class DescTxtLang  {
}
