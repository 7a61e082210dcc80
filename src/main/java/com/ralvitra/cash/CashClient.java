package com.ralvitra.cash;

/* SKELETON - to be written */
public class CashClient  {
}
