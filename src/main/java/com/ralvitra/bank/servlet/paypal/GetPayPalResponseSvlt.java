package com.ralvitra.bank.servlet.paypal;

/* SKELETON - to be written */
public class GetPayPalResponseSvlt  {
}
