package com.ralvitra.util;

/* SKELETON - to be written */
public class Vectumerator<E> implements java.util.Enumeration<E>  { public boolean hasMoreElements(){return false;} public E nextElement(){return null;} }
