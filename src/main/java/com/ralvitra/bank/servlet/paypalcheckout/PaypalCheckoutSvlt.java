package com.ralvitra.bank.servlet.paypalcheckout;

/* SKELETON - to be written */
public class PaypalCheckoutSvlt  {
}
