/*
 * Holds one eBay order (buyer id, order id, buyer tax id, tax id type, amount), with the same
 * fields and behaviour as the EbayOrder in the parent package. String getters turn a null field
 * into "" and trim every other value. Setters store values as given, and the amount is kept and
 * returned unchanged.
 */
package com.ralvitra.api.ebay.json;

/*
 * Classe che rappresenta un ordine ebay.
 */

public class EbayOrder {

	private String buyerId ;
	private String orderId ;
	private String buyerTaxId ;
	private String taxIdType ;
	private double amount ;

	public EbayOrder(String buyerId, String orderId, String buyerTaxId,
			String taxIdType, double amount) {
		super();
		this.buyerId = buyerId;
		this.orderId = orderId;
		this.buyerTaxId = buyerTaxId;
		this.taxIdType = taxIdType;
		this.amount = amount;
	}

	public EbayOrder() {
		super();
	}

	public String getBuyerId() {
		return buyerId == null ? "" : buyerId.trim();
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getOrderId() {
		return orderId == null ? "" : orderId.trim();
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBuyerTaxId() {
		return buyerTaxId == null ? "" : buyerTaxId.trim();
	}

	public void setBuyerTaxId(String buyerTaxId) {
		this.buyerTaxId = buyerTaxId;
	}

	public String getTaxIdType() {
		return taxIdType == null ? "" : taxIdType.trim();
	}

	public void setTaxIdType(String taxIdType) {
		this.taxIdType = taxIdType;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

}
