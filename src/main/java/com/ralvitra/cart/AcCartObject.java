package com.ralvitra.cart;

import java.io.Serializable;

/**
 * What the servlet asks to put in the cart: the item's class (Articolo, ArticoloVariante,
 * ArticoloTaglia), its id (a CartItemId or the Long primary key) and the quantity.
 */
public class AcCartObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private Class<?> itemClass;
	private Object itemId;
	private double quantity;
	private String codPromo;
	private String lang;

	public AcCartObject(Class<?> itemClass, Object itemId, double quantity) {
		this.itemClass = itemClass;
		this.itemId = itemId;
		this.quantity = quantity;
	}

	public Class<?> getItemClass() {
		return itemClass;
	}

	public Object getItemId() {
		return itemId;
	}

	public double getQuantity() {
		return quantity;
	}

	public String getCodPromo() {
		return codPromo == null ? "" : codPromo;
	}

	public void setCodPromo(String codPromo) {
		this.codPromo = codPromo;
	}

	public String getLang() {
		return lang == null ? "" : lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	/** key of the cart row */
	public String getKey() {
		return itemClass.getSimpleName() + ":" + itemId;
	}
}
