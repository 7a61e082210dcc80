package com.ralvitra.db;

/** A failure of the persistence layer that is not an SQLException. */
public class DBAdapterException extends Exception {
	private static final long serialVersionUID = 1L;

	public DBAdapterException(String msg) {
		super(msg);
	}
}
