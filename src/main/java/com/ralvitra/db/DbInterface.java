package com.ralvitra.db;

/** A row that can be removed from the database, whatever its bean class. */
public interface DbInterface {
	ResParm delete();
}
