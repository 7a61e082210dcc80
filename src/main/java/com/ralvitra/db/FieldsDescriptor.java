package com.ralvitra.db;

import java.io.Serializable;

/**
 * Describes one search criterion for CRAdapter.getDescrizioneCR: the property name, its position
 * in the description, its label and a suffix written after the value.
 */
public class FieldsDescriptor implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String fieldName;
	private final int order;
	private final String label;
	private final String suffix;

	public FieldsDescriptor(String newFieldName, int newOrder, String newLabel, String newSuffix) {
		fieldName = newFieldName;
		order = newOrder;
		label = newLabel;
		suffix = newSuffix == null ? "" : newSuffix;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getOrder() {
		return order;
	}

	public String getLabel() {
		return label;
	}

	public String getSuffix() {
		return suffix;
	}
}
