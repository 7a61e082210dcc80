package com.ralvitra.contab.iva;

/* SKELETON - to be written */
public class RigaRegistroIvaItem  {
}
