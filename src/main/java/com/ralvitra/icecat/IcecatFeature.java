package com.ralvitra.icecat;

/**
 * One feature of an Icecat datasheet group: its name, description and presentation value.
 */
public class IcecatFeature {

	private String name;
	private String descrizione;
	private String value;

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getValue() {
		return value == null ? "" : value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
