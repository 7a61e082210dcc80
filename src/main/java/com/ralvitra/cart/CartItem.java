/*
 * Wraps a database item as one cart row. The constructor builds the item by reflection from the
 * requested class and loads it either by CartItemId or by a numeric primary key. Price getters
 * delegate to that item using the row's user id, which Cart sets through the package-private
 * setter.
 */
package com.ralvitra.cart;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.DoubleOperator;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One cart row: the requested object, the database item read from it and the quantity. Prices are
 * the item's own (per user when the cart knows the user).
 */
public class CartItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final AcCartObject cartObject;
	private final CartItemIterface dbItem;
	private double quantity;
	private long id_users;

	public CartItem(AcCartObject aco, ApplParmFull apFull, double quantity) throws Exception {
		this.cartObject = aco;
		this.quantity = quantity;
		// getConstructor finds only a public constructor taking ApplParmFull. Without one it
		// throws NoSuchMethodException, and the class must also implement CartItemIterface or the
		// cast fails.
		Object item = aco.getItemClass().getConstructor(ApplParmFull.class).newInstance(apFull);
		dbItem = (CartItemIterface) item;
		// Any other id must be a Number, such as Long 42, and the item must be a DBAdapter.
		if (aco.getItemId() instanceof CartItemId)
			dbItem.findByCartitemId((CartItemId) aco.getItemId());
		else
			((DBAdapter) item).findByPrimaryKey(((Number) aco.getItemId()).longValue());
	}

	public AcCartObject getCartObject() {
		return cartObject;
	}

	public CartItemIterface getDbItem() {
		return dbItem;
	}

	public String getKey() {
		return cartObject.getKey();
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	/**
	 * Package-private so only Cart sets it; it is 0 until then.
	 */
	void setId_users(long id_users) {
		this.id_users = id_users;
	}

	/** unit price without VAT */
	public double getPrice() {
		return dbItem.getPrice(id_users);
	}

	/** unit price with VAT for the user */
	public double getPriceWVat(long l_id_users) {
		return dbItem.getPriceWVat(l_id_users);
	}

	public double getPriceWVat() {
		return dbItem.getPriceWVat(id_users);
	}

	public double getTotPriceWVat() {
		// For example, 12.20 * 3 = 36.60, set to scale 2 half-up.
		DoubleOperator dop = new DoubleOperator(getPriceWVat());
		dop.multiply(quantity);
		dop.setScale(2, BigDecimal.ROUND_HALF_UP);
		return dop.getResult();
	}

	public String getDescription() {
		return dbItem.getCartItemDescription(cartObject.getLang());
	}

	public double getDeliveryCost(String l_id_nazione) {
		return dbItem.getDeliveryCost(l_id_nazione);
	}

	public boolean isCostoSpedizionePreventivo(String l_id_nazione) {
		return dbItem.isCostoSpedizionePreventivo(l_id_nazione);
	}

	public long getPercentileSpedizione() {
		return dbItem.getPercentileSpedizione();
	}
}
