package com.ralvitra.api.ebay;

/* SKELETON - to be written */
public class EbayRalvitraApi  {
}
