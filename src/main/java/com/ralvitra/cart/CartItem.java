package com.ralvitra.cart;

/* SKELETON - to be written */
public class CartItem  {
}
