package com.ralvitra.bank.paypal;

/* SKELETON - to be written */
public class PayPalResp  {
}
