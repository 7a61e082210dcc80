package com.ralvitra.tools;

/* SKELETON - to be written */
public class PDFMerger  {
}
