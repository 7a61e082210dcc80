package com.ralvitra.fattele;

/**
 * An address as FeXml writes it (Sede, StabileOrganizzazione, IndirizzoResa).
 */
public interface FESedeInterface {
	String getFEIndirizzo();
	String getFENumeroCivico();
	String getFECAP();
	String getFEComune();
	String getFEProvincia();
	String getFENazione();
}
