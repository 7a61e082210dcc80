package com.ralvitra.cart;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;

/**
 * What a database item (Articolo, ArticoloVariante, ArticoloTaglia) gives the cart.
 */
public interface CartItemIterface {

	Object getItemId();

	/** the article of the item (an Articolo is its own) */
	default Articolo getArticolo() {
		return (Articolo) this;
	}

	void findByCartitemId(CartItemId cii);

	double getPrice();

	double getPrice(long l_id_users);

	double getPriceWVat();

	double getPriceWVat(long l_id_users);

	long getIvaItemId(long l_id_users);

	String getCartItemDescription(String lang);

	String getCartItemImage();

	String getCartItemTag();

	String getCodicePromozione();

	double getAvail();

	String getCCNome(String lang);

	String getCCLinkDettaglioTK(ArticoloCR CR);

	boolean isCostoSpedizionePreventivo(String l_id_nazione);

	double getDeliveryCost(String l_id_nazione);

	long getPercentileSpedizione();
}
