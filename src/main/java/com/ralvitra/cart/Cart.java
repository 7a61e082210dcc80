/*
 * Holds the shop cart's rows, keyed by the cart object's key in insertion order, along with the
 * promotion, payment and delivery settings. Totals are not cached: every getter recomputes them
 * from the rows and the stored percentages and costs, so a change shows up on the next call. The
 * total is the row sum, minus the discount on that sum, plus the commission on the discounted
 * amount, plus delivery with VAT. The cart's user id is passed to each row when it is added and
 * again by setId_users, so row prices always follow the cart's current user.
 */
package com.ralvitra.cart;

import com.ralvitra.util.DoubleOperator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shop cart kept in the session: rows, promotion, payment and delivery choices, and totals.
 * Item prices are VAT included; delivery, courier and warning costs are stored without VAT and
 * get the delivery VAT rate (deliveryIvaAliquota) in the totals.
 */
public class Cart implements Serializable {

	private static final long serialVersionUID = 1L;

	// names of the Parm rows read for the cart and its mails
	public static final String P_DELIVERY_COST = "CC_DELIVERY_COST";
	public static final String P_DELIVERY_FREE_ABOVE = "CC_DELIVERY_FREE_ABOVE";
	public static final String P_DELIVERY_WARN_COST = "CC_DELIVERY_WARN_COST";
	public static final String P_DELIVERY_IVA_ID = "CC_DELIVERY_IVA_ID";
	public static final String P_DELIVERY_IVA_ALIQUOTA = "CC_DELIVERY_IVA_ALIQUOTA";
	public static final String P_MORE_COST = "CC_MORE_COST";
	public static final String P_PROCEDI_PAGAMENTO = "CC_PROCEDI_PAGAMENTO";
	public static final String P_CHECKOUTMSG = "CC_CHECKOUTMSG";
	public static final String P_RESOMSG = "CC_RESOMSG";
	public static final String P_USERMSG = "CC_USERMSG";
	public static final String P_LOSTPWDMSG = "CC_LOSTPWDMSG";

	/**
	 * Keys come from AcCartObject.getKey(), the class simple name plus ":" plus the id. The
	 * LinkedHashMap keeps rows in the order they were first added.
	 */
	private final Map<String, CartItem> items = new LinkedHashMap<String, CartItem>();
	/**
	 * Stays 0 until setId_users is called, and rows added before then get 0.
	 */
	private long id_users;

	private String note;
	private long flgPayment;
	private String descPayment;
	private long flgPickup;

	/**
	 * The percentages are in percent units, so 10 means 10%.
	 */
	private double discountPerc;
	private String descDiscountPerc;
	private String descDiscount;
	private String codPromo;

	private double percDiscountPay;
	private String descDiscountPay;
	private double percCommissionPay;
	private String descCommissionPay;

	/**
	 * These three costs are stored without VAT, and getTotDeliveryVAT adds VAT to them.
	 */
	private double deliveryCost;
	private double moreCost;
	private String descMoreCost;
	private double deliveryWarnCost;
	/**
	 * Only stored and returned here; the totals below do not read it.
	 */
	private boolean costoSpedizionePreventivo;
	/**
	 * The totals use deliveryIvaAliquota, not this id.
	 */
	private long id_ivaDelivery;
	private double deliveryIvaAliquota;

	// ------------------------------------------------------------ rows

	/** adds the quantity to the row of the same item, or a new row */
	public void addItem(CartItem item) {
		// The user is set before the merge. On a duplicate key the incoming item is dropped and
		// only its quantity is kept, so the existing row keeps its own cart object (language,
		// promo code).
		item.setId_users(id_users);
		CartItem row = items.get(item.getKey());
		// A duplicate key adds the quantities, so 2 followed by 3 gives one row of 5.
		if (row == null)
			items.put(item.getKey(), item);
		else
			row.setQuantity(row.getQuantity() + item.getQuantity());
	}

	public CartItem getItem(String key) {
		return items.get(key);
	}

	/** a quantity of 0 or less removes the row */
	public void setQuantity(String key, double quantity) {
		// An unknown key with a positive quantity is ignored and no row is created.
		if (quantity <= 0)
			items.remove(key);
		else if (items.containsKey(key))
			items.get(key).setQuantity(quantity);
	}

	public void removeItem(String key) {
		items.remove(key);
	}

	public Enumeration<CartItem> getItems() {
		// The enumeration iterates over the live map values, so adding or removing rows while it
		// is in use invalidates it.
		return Collections.enumeration(items.values());
	}

	public int getNumberOfItems() {
		return items.size();
	}

	/** the user whose prices the rows show */
	public void setId_users(long id_users) {
		this.id_users = id_users;
		// Rows added later get the id in addItem.
		for (CartItem ci : items.values())
			ci.setId_users(id_users);
	}

	// ------------------------------------------------------------ totals

	/** sum of the rows, VAT included */
	public double getTotPriceVAT() {
		// An empty cart gives 0.
		DoubleOperator dop = new DoubleOperator(0);
		for (CartItem ci : items.values())
			dop.add(ci.getTotPriceWVat());
		return dop.getResult();
	}

	/** promotion plus payment discount, in percent */
	public double getDiscountPercTot() {
		// The two percentages are added, not compounded: 10 + 5 gives 15.
		DoubleOperator dop = new DoubleOperator(discountPerc);
		dop.add(percDiscountPay);
		return dop.getResult();
	}

	public double getTotDiscount() {
		// The discount applies to the VAT-included row sum only, never to delivery.
		return percentOf(getTotPriceVAT(), getDiscountPercTot());
	}

	public double getTotCommission() {
		// The commission is taken after the discount. For rows of 200 at 15%, the discount is 30
		// and a 2% commission is 2% of 170 = 3.40.
		DoubleOperator dop = new DoubleOperator(getTotPriceVAT());
		dop.subtract(getTotDiscount());
		return percentOf(dop.getResult(), percCommissionPay);
	}

	/** delivery + courier + delivery warning, VAT included */
	public double getTotDeliveryVAT() {
		// For example, 10 + 5 + 0 = 15 with an aliquota of 22 gives 15 * 122 / 100 = 18.30, set to
		// scale 2 half-up.
		DoubleOperator dop = new DoubleOperator(deliveryCost);
		dop.add(moreCost);
		dop.add(deliveryWarnCost);
		dop.multiply(100 + deliveryIvaAliquota);
		dop.divide(100F);
		dop.setScale(2, BigDecimal.ROUND_HALF_UP);
		return dop.getResult();
	}

	public double getTotal() {
		// Continuing the examples above: 200 - 30 + 3.40 + 18.30 = 191.70.
		DoubleOperator dop = new DoubleOperator(getTotPriceVAT());
		dop.subtract(getTotDiscount());
		dop.add(getTotCommission());
		dop.add(getTotDeliveryVAT());
		return dop.getResult();
	}

	/**
	 * Gives amount * perc / 100 at scale 2 half-up, so 123.45 at 10 gives 12.345, which becomes
	 * 12.35.
	 */
	private static double percentOf(double amount, double perc) {
		DoubleOperator dop = new DoubleOperator(amount);
		dop.multiply(perc);
		dop.divide(100F);
		dop.setScale(2, BigDecimal.ROUND_HALF_UP);
		return dop.getResult();
	}

	// ------------------------------------------------------------ fields

	public String getNote() {
		// This getter and the other text getters below return "" instead of null, so pages can
		// print them directly.
		return note == null ? "" : note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getFlgPayment() {
		return flgPayment;
	}

	public void setFlgPayment(long flgPayment) {
		this.flgPayment = flgPayment;
	}

	public String getDescPayment() {
		return descPayment == null ? "" : descPayment;
	}

	public void setDescPayment(String descPayment) {
		this.descPayment = descPayment;
	}

	public long getFlgPickup() {
		return flgPickup;
	}

	public void setFlgPickup(long flgPickup) {
		this.flgPickup = flgPickup;
	}

	public double getDiscountPerc() {
		return discountPerc;
	}

	public void setDiscountPerc(double discountPerc) {
		this.discountPerc = discountPerc;
	}

	public String getDescDiscountPerc() {
		return descDiscountPerc == null ? "" : descDiscountPerc;
	}

	public void setDescDiscountPerc(String descDiscountPerc) {
		this.descDiscountPerc = descDiscountPerc;
	}

	public String getDescDiscount() {
		return descDiscount == null ? "" : descDiscount;
	}

	public void setDescDiscount(String descDiscount) {
		this.descDiscount = descDiscount;
	}

	public String getCodPromo() {
		return codPromo == null ? "" : codPromo;
	}

	public void setCodPromo(String codPromo) {
		this.codPromo = codPromo;
	}

	public double getPercDiscountPay() {
		return percDiscountPay;
	}

	public void setPercDiscountPay(double percDiscountPay) {
		this.percDiscountPay = percDiscountPay;
	}

	public String getDescDiscountPay() {
		return descDiscountPay == null ? "" : descDiscountPay;
	}

	public void setDescDiscountPay(String descDiscountPay) {
		this.descDiscountPay = descDiscountPay;
	}

	public double getPercCommissionPay() {
		return percCommissionPay;
	}

	public void setPercCommissionPay(double percCommissionPay) {
		this.percCommissionPay = percCommissionPay;
	}

	public String getDescCommissionPay() {
		return descCommissionPay == null ? "" : descCommissionPay;
	}

	public void setDescCommissionPay(String descCommissionPay) {
		this.descCommissionPay = descCommissionPay;
	}

	public double getDeliveryCost() {
		return deliveryCost;
	}

	public void setDeliveryCost(double deliveryCost) {
		this.deliveryCost = deliveryCost;
	}

	public double getMoreCost() {
		return moreCost;
	}

	public void setMoreCost(double moreCost) {
		this.moreCost = moreCost;
	}

	public String getDescMoreCost() {
		return descMoreCost == null ? "" : descMoreCost;
	}

	public void setDescMoreCost(String descMoreCost) {
		this.descMoreCost = descMoreCost;
	}

	public double getDeliveryWarnCost() {
		return deliveryWarnCost;
	}

	public void setDeliveryWarnCost(double deliveryWarnCost) {
		this.deliveryWarnCost = deliveryWarnCost;
	}

	public boolean isCostoSpedizionePreventivo() {
		return costoSpedizionePreventivo;
	}

	public void setCostoSpedizionePreventivo(boolean costoSpedizionePreventivo) {
		this.costoSpedizionePreventivo = costoSpedizionePreventivo;
	}

	public long getId_ivaDelivery() {
		return id_ivaDelivery;
	}

	public void setId_ivaDelivery(long id_ivaDelivery) {
		this.id_ivaDelivery = id_ivaDelivery;
	}

	public double getDeliveryIvaAliquota() {
		return deliveryIvaAliquota;
	}

	public void setDeliveryIvaAliquota(double deliveryIvaAliquota) {
		this.deliveryIvaAliquota = deliveryIvaAliquota;
	}
}
