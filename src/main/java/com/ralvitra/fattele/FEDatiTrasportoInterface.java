/*
 * Read-only transport data; the carrier and the delivery address reuse the invoice's party and
 * address interfaces.
 */
package com.ralvitra.fattele;

import java.sql.Date;
import java.sql.Time;

/**
 * Transport data of an invoice that also serves as transport document (DatiTrasporto).
 */
public interface FEDatiTrasportoInterface {
	/**
	 * The carrier reuses the party type, so its VAT number, name and country come through the same
	 * getters as the customer's.
	 */
	FEDatiAnagraficiInterface getFEDatiTrasportoAnagraficiVettore();
	String getFEDatiTrasportoInterfaceNumeroLicenzaGuida();
	String getFEDatiTrasportoMezzoTrasporto();
	String getFEDatiTrasportoCausaleTrasporto();
	long getFEDatiTrasportoNumeroColli();
	String getFEDatiTrasportoDescrizione();
	String getFEDatiTrasportoUnitaMisuraPeso();
	double getFEDatiTrasportoPesoLordo();
	double getFEDatiTrasportoPesoNetto();
	Time getFEDatiTrasportoDataOraRitiro();
	Date getFEDatiTrasportoDataInizioTrasporto();
	String getFEDatiTrasportoTipoResa();
	FESedeInterface getFEDatiTrasportoIndirizzoResa();
	Time getFEDatiTrasportoDataOraConsegna();
}
