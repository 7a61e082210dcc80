/*
 * Runs the shop cart servlet on ShopHttp's proxy requests against an article saved for the test.
 * One session map is shared across the requests, so the cart stored there carries over from one
 * call to the next. The article is deleted in finally even when an assertion fails.
 */
package com.ralvitra.www.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.art.Articolo;
import com.ralvitra.cart.Cart;
import com.ralvitra.cart.CartItem;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The shop cart (/Cart.abl, cc.servlet.CartSvlt on this base) kept in the session. */
public class CartSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	/**
	 * Session attributes for every request of one test; the cart lives here between requests.
	 */
	private final Map<String, Object> session = new HashMap<String, Object>();

	/**
	 * Each request gets a fresh attribute map, returned so a test can read what the servlet set,
	 * such as msg; the response map is discarded.
	 */
	private Map<String, Object> run(com.ralvitra.cc.servlet.CartSvlt svlt, String... params) throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		svlt.service(ShopHttp.request(ShopHttp.params(params), attributes, session),
				ShopHttp.response(new HashMap<String, String>()));
		return attributes;
	}

	// Adding the same article twice makes one row; quantities change and rows go; checkout of an
	// empty cart shows the cart page.
	@Test
	public void addModifyDeleteAndEmptyCheckout() throws Exception {
		Articolo art = new Articolo(ap);
		art.setCodice("CART-TEST-1");
		art.setNome("Articolo carrello");
		assertTrue(art.superSave().getStatus());
		try {
			com.ralvitra.cc.servlet.CartSvlt svlt = new com.ralvitra.cc.servlet.CartSvlt();
			// init has to come before any request: it gives the servlet a context that records
			// forward targets in ShopHttp.FORWARDS.
			ShopHttp.init(svlt);
			String id = String.valueOf(art.getId_articolo());
			run(svlt, "cmd", "addItem", "id", id, "qt", "2");
			// A second add of the same id merges into the first row: 2 + 1 = 3.
			run(svlt, "cmd", "addItem", "id", id, "qt", "1");
			Cart cart = (Cart) session.get(CartSvlt.ATTR_CART);
			assertEquals(1, cart.getNumberOfItems());
			CartItem row = Collections.list(cart.getItems()).get(0);
			assertEquals(3.0, row.getQuantity(), 0);

			// Quantities are posted as qt_ followed by the row key. row is the cart's own object,
			// so the change shows without reading the cart again.
			run(svlt, "cmd", "modifyItems", "qt_" + row.getKey(), "5");
			assertEquals(5.0, row.getQuantity(), 0);
			// an empty quantity is not taken: the page says so
			assertTrue(String.valueOf(run(svlt, "cmd", "modifyItems", "qt_" + row.getKey(), "").get("msg"))
					.startsWith("Indicare la quantità"));
			assertEquals(5.0, row.getQuantity(), 0);
			run(svlt, "cmd", "deleteItem", "key", row.getKey());
			assertEquals(0, cart.getNumberOfItems());

			// FORWARDS is static and shared across tests, so it is cleared here and only its last
			// entry is checked.
			ShopHttp.FORWARDS.clear();
			run(svlt, "cmd", "checkOut");
			assertEquals("/cart.jsp", ShopHttp.FORWARDS.get(ShopHttp.FORWARDS.size() - 1));
		} finally {
			art.delete();
		}
	}
}
