/*
 * Declares an alternative set of article operations centred on public price variants: final,
 * discounted, with rebate and with VAT, each with an optional Clifor overload. It also covers
 * descriptions, ids and offer validity.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Clifor;

import java.sql.Date;

public interface ArticoloInterface2{
	/**
	 * These repeat the names and values of ArticoloInterface. A class implementing both that names
	 * TIPO_ARTICOLO without qualification will not compile because the reference is ambiguous, so
	 * qualify it with the interface name.
	 */
	public long TIPO_ARTICOLO=0;
	public long TIPO_ARTICOLO_VARIANTE=1;
	public double getAbbuonoPrezzoPubblico();
	public Date getDataCambiamentoPrezzo();
	public Date getDataScadenzaOfferta();
	public String getDescrizione();
	public String getDescrizione(String newIdLingua);
	public String getDescrizioneUrl();
	public String getDescrizioneVetrina();
	public String getDescrizioneVetrina(String newId_lingua);
	public long getId();
	public long getId_articolo();
	public long getId_articoloVariante();
	public long getId_tipo();
	public long getId_tipoPadre();
	public String getImgFileName(int newIndex);
	public double getPercSconto();
	public double getPercSconto(Clifor newClifor);
	public double getPrezzoOfferta();
	public double getPrezzoOffertaIva();
	public double getPrezzoPubblico();
	public double getPrezzoPubblicoFinale(Clifor newClifor);
	public double getPrezzoPubblicoIva();
	public double getPrezzoPubblicoFinaleIva(Clifor newClifor);
	public double getPrezzoPubblicoIvaAbbuono();
	public double getPrezzoPubblicoIvaAbbuono(Clifor newClifor);
	public double getPrezzoPubblicoScontato();
	public double getPrezzoPubblicoScontato(Clifor newClifor);
	public double getPrezzoPubblicoScontatoIva();
	public double getPrezzoPubblicoScontatoIva(Clifor newClifor);
	public long getTipoArticoloVetrina();
	public boolean isOffertaValida();
}
