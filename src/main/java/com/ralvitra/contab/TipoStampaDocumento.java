package com.ralvitra.contab;

/* SKELETON - to be written */
public class TipoStampaDocumento  {
}
