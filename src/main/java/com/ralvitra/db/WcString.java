package com.ralvitra.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the where (and having) clause of a query: addWc("a"), addWc("b") gives " where a and b";
 * addHavingWc adds conditions to a " having ..." part written after it.
 */
public class WcString {
	private final List<String> wc = new ArrayList<String>();
	private final List<String> having = new ArrayList<String>();

	public void addWc(String condition) {
		if (condition != null && !condition.trim().isEmpty()) wc.add(condition);
	}

	public void addHavingWc(String condition) {
		if (condition != null && !condition.trim().isEmpty()) having.add(condition);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (!wc.isEmpty()) sb.append(" where ").append(String.join(" and ", wc));
		if (!having.isEmpty()) sb.append(" having ").append(String.join(" and ", having));
		return sb.toString();
	}
}
