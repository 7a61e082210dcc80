/*
 * Declares what an article-like object must expose to callers: descriptions and names per language
 * id, ids and type lookups, and image file names by index. It also covers a family of price,
 * discount, offer and rental getters, with and without VAT or a customer, link and SEO strings
 * built from an ArticoloCR, and used, new and availability status. It holds no state, and the two
 * type constants are the only values it defines.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.PrezzoArticolo;
import com.ralvitra.common.Users;

import java.sql.Date;

public interface ArticoloInterface{
	/**
	 * Interface fields are implicitly public static final, so these two long constants are shared
	 * by every implementer; getTipoArticoloVetrina also returns a long.
	 */
	public long TIPO_ARTICOLO=0;
	public long TIPO_ARTICOLO_VARIANTE=1;
	public double getAbbuonoPrezzoPubblico();
	public Date getDataCambiamentoPrezzo();
	public Date getDataScadenzaOffertaWeb();
	public String getDescrizione();
	/**
	 * Overloads taking a language id sit beside their no-argument forms, so an implementer must
	 * provide both.
	 */
	public String getDescrizione(String newId_lingua);
	public String getNome(String newId_lingua);
	public String getDescrizioneUrl();
	public String getDescrizioneVetrina();
	public String getDescrizioneVetrina(String newId_lingua);
	public long getId();
	public long getId_articolo();
	public long getId_articoloVariante();
	public long getId_tipo();
	public Tipo getTipo();
	public Marca getMarca();
	public long getId_tipoPadre();
	public String getImgFileName(int newIndex);
	public double getPercSconto();
	public double getPrezzoBase();
	public double getPrezzoBaseIva();
	public double getPrezzoBaseIva(Users utente);
	public double getPrezzoBaseIvaConAbbuono();
	public double getPrezzoOfferta();
	public double getPercScontoOfferta();
	public double getPrezzoIvatoBarrato();
	public long getFlgNoleggio();
	public double getPrezzoNoleggioIva();
	public double getPrezzoOffertaIva();
	public double getPercScontoRispettoAlPrezzoBarrato();
	public double getPercScontoRispettoAOfferta();
	public double getPrezzoPubblico();
	/**
	 * The customer-specific price overloads take a Clifor, while getPrezzoBaseIva takes a Users
	 * instead.
	 */
	public double getPrezzoPubblico(Clifor newClifor);
	public double getPrezzoPubblicoIva();
	public double getPrezzoPubblicoIva(Clifor clifor);
	public PrezzoArticolo getPrezzoArticolo(Clifor clifor);
	public PrezzoArticolo getPrezzoArticoloIva(Clifor clifor);
	public long getTipoArticoloVetrina();
	public boolean isOffertaValida();
	public String getDescrizioneNomeUrl();
	public String getCodicePromozione();
	public boolean isPrezzoBarratoValido();
	public String getCCLinkDettaglio(ArticoloCR ACR);
	public String getCCLinkDettaglio();
	public String getCCLinkDettaglioA(ArticoloCR newACR);
	public String getCCSeoDesc(String newId_lingua);
	public String getCCKeyword(String newId_lingua);
	public String getCCLinkDettaglioTK(ArticoloCR ACR);
	public String getCCLinkDettaglioT(ArticoloCR ACR);
	public String getCCLinkInfo(ArticoloCR ACR);
	public String getDatoStrutturato(String newKey);
	public String getCCNome(String newId_lingua);
	public StatoUsato getStatoUsato();
	public boolean isNuovo();
	public boolean isUsato();
	public int getDispoLevel();
	public String getDispoLevelDesc();
}
