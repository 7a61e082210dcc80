/*
 * Static methods each build an e-commerce block and pass it to event(). event() adds the currency
 * code and wraps the block with the event name, and each method returns the result as a JSON
 * string. Products come from the product() overloads, with marca() supplying the brand. No state
 * is kept between calls.
 */
package com.ralvitra.gtm;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.cart.Cart;
import com.ralvitra.cart.CartItem;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.RigaDocumento;

import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the enhanced e-commerce data layer objects (Universal Analytics "ecommerce" format) for
 * product detail, add to cart, checkout steps and purchase.
 */
public class GoogleDataLayerBuilder {

	private static final String CURRENCY = "EUR";

	public static String getDettaglioProdotto(String event, Articolo art) {
		JSONObject product = product(art.getCodice(), art.getNome(), marca(art), art.getPrezzoPubblicoIva(), 0);
		return event(event, new JSONObject().put("detail",
				new JSONObject().put("products", new JSONArray().put(product)))).toString();
	}

	public static String getDettaglioProdotto(String event, ArticoloVariante av) {
		Articolo art = av.getArticolo();
		// The code, name and brand come from the parent article and the price from the variant,
		// and the variant code is added as "variant".
		JSONObject product = product(art.getCodice(), art.getNome(), marca(art), av.getPrezzoPubblicoIva(), 0);
		product.put("variant", av.getCodiceVariante());
		return event(event, new JSONObject().put("detail",
				new JSONObject().put("products", new JSONArray().put(product)))).toString();
	}

	public static String addItemToCart(String event, CartItem item) {
		return event(event, new JSONObject().put("add",
				new JSONObject().put("products", new JSONArray().put(product(item))))).toString();
	}

	public static String showCart(String event, String step, Cart cart) {
		JSONArray products = new JSONArray();
		Enumeration<CartItem> enu = cart.getItems();
		while (enu.hasMoreElements())
			products.put(product(enu.nextElement()));
		return event(event, new JSONObject().put("checkout", new JSONObject()
				.put("actionField", new JSONObject().put("step", step)).put("products", products))).toString();
	}

	public static String eventStep(String event, String step) {
		return event(event, new JSONObject().put("checkout",
				new JSONObject().put("actionField", new JSONObject().put("step", step)))).toString();
	}

	@SuppressWarnings("unchecked")
	public static String purchaseOrder(String event, Documento ordine) {
		JSONArray products = new JSONArray();
		Enumeration<RigaDocumento> enu = ordine.findRigheDocumento(0, 0, 0);
		while (enu.hasMoreElements()) {
			RigaDocumento riga = enu.nextElement();
			// Only rows with a positive article id become products; the others are skipped.
			if (riga.getId_articolo() > 0)
				products.put(product(riga.getArticolo().getCodice(), riga.getDescrizioneRiga(),
						marca(riga.getArticolo()), riga.getPrezzoPubblicoConIva(), riga.getQuantita()));
		}
		// revenue is the document total and shipping is the transport cost with VAT, as the
		// document returns them.
		JSONObject actionField = new JSONObject().put("id", ordine.getNumeroDocumentoCompleto())
				.put("revenue", ordine.getTotaleDocumento()).put("shipping", ordine.getSpeseTrasportoConIva());
		return event(event, new JSONObject().put("purchase",
				new JSONObject().put("actionField", actionField).put("products", products))).toString();
	}

	private static JSONObject event(String event, JSONObject ecommerce) {
		// currencyCode goes inside the ecommerce object, next to detail, add, checkout or
		// purchase, and the passed object itself is changed.
		ecommerce.put("currencyCode", CURRENCY);
		return new JSONObject().put("event", event).put("ecommerce", ecommerce);
	}

	private static JSONObject product(CartItem item) {
		Articolo art = item.getDbItem().getArticolo();
		// The name is the item's name in the cart's language rather than the article name, and the
		// price is the item's price with VAT.
		return product(art.getCodice(), item.getDbItem().getCCNome(item.getCartObject().getLang()), marca(art),
				item.getPriceWVat(), item.getQuantity());
	}

	private static JSONObject product(String id, String name, String brand, double price, double quantity) {
		JSONObject p = new JSONObject().put("id", id).put("name", name).put("brand", brand).put("price", price);
		// A quantity of 0 or less leaves the key out, so the detail views, which pass 0, carry no
		// quantity; a purchase row with quantity 3 gets quantity 3.
		if (quantity > 0)
			p.put("quantity", quantity);
		return p;
	}

	private static String marca(Articolo art) {
		// An article without a brand gives "", so the brand key is always written.
		return art.getMarca() == null ? "" : art.getMarca().getDescrizione();
	}
}
