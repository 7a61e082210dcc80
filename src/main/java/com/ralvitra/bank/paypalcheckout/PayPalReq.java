package com.ralvitra.bank.paypalcheckout;

/* SKELETON - to be written */
public class PayPalReq  {
}
