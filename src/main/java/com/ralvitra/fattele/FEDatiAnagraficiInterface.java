package com.ralvitra.fattele;

/**
 * Registry data of a party of an electronic invoice (the customer, the carrier).
 */
public interface FEDatiAnagraficiInterface {
	String getFEPartitaIva();
	String getFECodiceFiscale();
	String getFEDenominazione();
	String getFECognome();
	String getFENome();
	String getFETitolo();
	String getFECodEORI();
	/** ISO country code, "IT" for Italy */
	String getFEPaese();
	boolean isFEPaeseCEE();
}
