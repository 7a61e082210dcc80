/*
 * Checks cart arithmetic without a database, using a test item type whose VAT-included price
 * equals its id. Rows are built from request ids through CartItemId and AcCartObject; the tests
 * cover merging equal rows, totals with discounts, commission and delivery, removal by zero
 * quantity, article promotions and request id parsing.
 */
package com.ralvitra.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.art.ArticoloCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.www.Promozione;

import java.util.Collections;

import org.junit.Test;

/** Cart rows, promotions, payment discount and delivery in the totals. */
public class CartTest {

	/** a database item whose VAT-included price is its id in euros */
	public static class Item implements CartItemIterface {
		/**
		 * Set from the article id of the requested CartItemId; it is also the price in euros.
		 */
		private long id;

		/**
		 * The parameter is ignored; the item gets its id only through findByCartitemId.
		 */
		public Item(ApplParmFull ap) {
		}

		public void findByCartitemId(CartItemId cii) {
			id = cii.getId_articolo();
		}

		public Object getItemId() { return id; }
		/**
		 * Net price at 22% VAT: item 50 gives 50 / 1.22, about 40.98.
		 */
		public double getPrice() { return id / 1.22; }
		public double getPrice(long u) { return getPrice(); }
		public double getPriceWVat() { return id; }
		public double getPriceWVat(long u) { return id; }
		public long getIvaItemId(long u) { return 1; }
		public String getCartItemDescription(String lang) { return "item " + id; }
		public String getCartItemImage() { return ""; }
		public String getCartItemTag() { return ""; }
		public String getCodicePromozione() { return ""; }
		public double getAvail() { return 10; }
		public String getCCNome(String lang) { return "item " + id; }
		public String getCCLinkDettaglioTK(ArticoloCR CR) { return ""; }
		public boolean isCostoSpedizionePreventivo(String n) { return false; }
		public double getDeliveryCost(String n) { return 5; }
		public long getPercentileSpedizione() { return 50; }
	}

	/**
	 * Builds a row for request id reqId with quantity qt and promotion code codPromo, passing
	 * Item.class so the cart object works with the test item type.
	 */
	private static CartItem item(String reqId, double qt, String codPromo) throws Exception {
		CartItemId id = new CartItemId();
		id.caricaCartItemIdFromReqId(reqId);
		AcCartObject aco = new AcCartObject(Item.class, id, qt);
		aco.setCodPromo(codPromo);
		return new CartItem(aco, null, qt);
	}

	// 2 x 50 + 1 x 30 = 130; 10% promotion + 5% payment discount = 19.50 off; 2% commission on
	// 110.50 = 2.21; delivery 10 + warning 2 at 22% = 14.64; total 127.35.
	@Test
	public void totalsWithPromotionPaymentDiscountAndDelivery() throws Exception {
		Cart cart = new Cart();
		cart.addItem(item("50", 1, ""));
		cart.addItem(item("50", 1, ""));
		cart.addItem(item("30", 1, ""));
		// Two rows, not three: the second 50 item is merged into the first, which then has
		// quantity 2.
		assertEquals(2, cart.getNumberOfItems());
		assertEquals(130.0, cart.getTotPriceVAT(), 0.001);

		cart.setDiscountPerc(10);
		cart.setPercDiscountPay(5);
		cart.setPercCommissionPay(2);
		cart.setDeliveryCost(10);
		cart.setDeliveryWarnCost(2);
		cart.setDeliveryIvaAliquota(22);
		// The two percentages add up: 10 + 5 = 15.
		assertEquals(15.0, cart.getDiscountPercTot(), 0.001);
		assertEquals(19.50, cart.getTotDiscount(), 0.001);
		assertEquals(2.21, cart.getTotCommission(), 0.001);
		assertEquals(14.64, cart.getTotDeliveryVAT(), 0.001);
		// 127.35 is 130 − 19.50 = 110.50, plus the 2.21 commission and the 14.64 delivery, which
		// is 12 × 1.22.
		assertEquals(127.35, cart.getTotal(), 0.001);

		// a quantity of 0 removes the row
		CartItem row = Collections.list(cart.getItems()).get(0);
		// Removing the merged 50 row leaves only the 30 item.
		cart.setQuantity(row.getKey(), 0);
		assertEquals(30.0, cart.getTotPriceVAT(), 0.001);
	}

	// An article promotion is valid only when some row was added with its code.
	@Test
	public void articlePromotionNeedsItsCodeInTheCart() throws Exception {
		Promozione promo = new Promozione();
		promo.setId_promozione(1);
		promo.setCodicePromozione("PROMO5");
		promo.setFlgArticolo(1);
		Cart cart = new Cart();
		cart.addItem(item("20", 1, ""));
		assertEquals(Promozione.PROMOZIONE_NON_VALIDA, promo.isValid(null, cart));
		// One row added with code PROMO5 makes the promotion valid for the whole cart.
		cart.addItem(item("40", 1, "PROMO5"));
		assertEquals(Promozione.PROMOZIONE_VALIDA, promo.isValid(null, cart));
	}

	// Request ids: "av_N" is a variant, "a_v_t_vk_tk" the full id with kit parts.
	@Test
	public void cartItemIdFromRequest() throws Exception {
		CartItemId id = new CartItemId();
		id.caricaCartItemIdFromReqId("av_12");
		assertEquals(12, id.getId_articoloVariante());
		assertEquals(0, id.getId_articolo());
		// The second part, 8, is the variant and is not checked here.
		id.caricaCartItemIdFromReqId("7_8_9_10_11");
		assertEquals(7, id.getId_articolo());
		assertEquals(9, id.getId_articoloTaglia());
		assertEquals(10, id.getId_articoloVarianteKit());
		assertEquals(11, id.getId_articoloTagliaKit());
		boolean refused = false;
		try {
			// An empty id throws; the test only checks that some exception is raised.
			id.caricaCartItemIdFromReqId("");
		} catch (Exception e) {
			refused = true;
		}
		assertTrue(refused);
	}
}
