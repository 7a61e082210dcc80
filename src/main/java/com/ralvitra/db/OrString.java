package com.ralvitra.db;

import java.util.ArrayList;
import java.util.List;

/** Joins conditions with "or" inside brackets: addOr("a"), addOr("b") gives "(a or b)". */
public class OrString {
	private final List<String> conditions = new ArrayList<String>();

	public void addOr(String condition) {
		if (condition != null && !condition.trim().isEmpty()) conditions.add(condition);
	}

	public String toString() {
		return conditions.isEmpty() ? "" : "(" + String.join(" or ", conditions) + ")";
	}
}
