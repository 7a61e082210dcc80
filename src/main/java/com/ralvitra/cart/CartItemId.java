package com.ralvitra.cart;

import java.io.Serializable;

/**
 * Identifies a cart row: article, optional variant and size, optional kit component (variant and
 * size). Written in requests and as cart key as "a_v_t_vk_tk" (trailing zero parts may be left
 * out); "av_N" names the variant N (the cart tag of ArticoloVariante), a plain number the article.
 */
public class CartItemId implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id_articolo;
	private long id_articoloVariante;
	private long id_articoloTaglia;
	private long id_articoloVarianteKit;
	private long id_articoloTagliaKit;

	public void caricaCartItemIdFromReqId(String reqId) throws Exception {
		id_articolo = 0;
		id_articoloVariante = 0;
		id_articoloTaglia = 0;
		id_articoloVarianteKit = 0;
		id_articoloTagliaKit = 0;
		String id = reqId == null ? "" : reqId.trim();
		if (id.isEmpty())
			throw new Exception("id articolo mancante");
		if (id.startsWith("av_")) {
			id_articoloVariante = Long.parseLong(id.substring(3));
			return;
		}
		String[] parts = id.split("_", -1);
		long[] v = new long[5];
		for (int i = 0; i < parts.length && i < 5; i++)
			v[i] = parts[i].isEmpty() ? 0 : Long.parseLong(parts[i]);
		id_articolo = v[0];
		id_articoloVariante = v[1];
		id_articoloTaglia = v[2];
		id_articoloVarianteKit = v[3];
		id_articoloTagliaKit = v[4];
	}

	public long getId_articolo() {
		return id_articolo;
	}

	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	public long getId_articoloTaglia() {
		return id_articoloTaglia;
	}

	public long getId_articoloVarianteKit() {
		return id_articoloVarianteKit;
	}

	public long getId_articoloTagliaKit() {
		return id_articoloTagliaKit;
	}

	public String toString() {
		return id_articolo + "_" + id_articoloVariante + "_" + id_articoloTaglia + "_" + id_articoloVarianteKit + "_"
				+ id_articoloTagliaKit;
	}
}
