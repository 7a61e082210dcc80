package com.ralvitra.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of rows that is also read as an Enumeration: hasMoreElements/nextElement walk it from a
 * cursor that moveFirst puts back at the start. When it holds one page of a longer result it
 * carries the page number, the rows per page and the total number of rows of the whole result.
 */
public class Vectumerator<E> extends Vector<E> implements Enumeration<E> {
	private static final long serialVersionUID = 1L;
	private int index;
	private int totNumberOfRecords = -1;
	private int pageNumber;
	private int pageRows;

	public Vectumerator() {
		super();
	}

	public Vectumerator(Enumeration<E> en) {
		super();
		while (en.hasMoreElements()) add(en.nextElement());
	}

	public synchronized boolean hasMoreElements() {
		return index < size();
	}

	public synchronized E nextElement() {
		if (index >= size()) throw new java.util.NoSuchElementException();
		return get(index++);
	}

	/** Position of the cursor: how many rows nextElement has returned so far. */
	public synchronized int getIndex() {
		return index;
	}

	public synchronized void moveFirst() {
		index = 0;
	}

	/** Rows of the whole result; the list size when no total was set. */
	public synchronized int getTotNumberOfRecords() {
		return totNumberOfRecords < 0 ? size() : totNumberOfRecords;
	}

	public synchronized void setTotNumberOfRecords(int newTot) {
		totNumberOfRecords = newTot;
	}

	public synchronized int getPageNumber() {
		return pageNumber;
	}

	public synchronized void setPageNumber(int newPageNumber) {
		pageNumber = newPageNumber;
	}

	public synchronized int getPageRows() {
		return pageRows;
	}

	public synchronized void setPageRows(int newPageRows) {
		pageRows = newPageRows;
	}
}
