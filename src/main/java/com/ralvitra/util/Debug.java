package com.ralvitra.util;

import java.io.Serializable;

/**
 * Base of classes that report their own errors: handleDebug prints the exception with its stack
 * trace on the console log.
 */
public class Debug implements Serializable {

	private static final long serialVersionUID = 1L;

	public void handleDebug(Exception e) {
		System.out.println(getClass().getName() + ": " + e);
		e.printStackTrace(System.out);
	}
}
