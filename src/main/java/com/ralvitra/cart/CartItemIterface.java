package com.ralvitra.cart;

/* SKELETON - to be written */
public interface CartItemIterface  {
}
