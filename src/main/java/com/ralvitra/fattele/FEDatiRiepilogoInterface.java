package com.ralvitra.fattele;

/**
 * One VAT summary line of an electronic invoice (DatiRiepilogo).
 */
public interface FEDatiRiepilogoInterface {
	double getFEAliquotaIva();
	/** nature code (N1..N7) for a zero rate, else empty */
	String getFENatura();
	double getFESpeseAccessorie();
	double getFEArrotondamento();
	double getFEImponibileImporto();
	double getFEImposta();
	/** I, D or S; null when not given */
	String getFEEsigibilitaIva();
	String getFERiferimentoNormativo();
}
