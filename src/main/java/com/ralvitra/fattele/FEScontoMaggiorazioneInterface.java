package com.ralvitra.fattele;

/**
 * A discount ("SC") or surcharge ("MG") given either as a percentage or as an amount.
 */
public interface FEScontoMaggiorazioneInterface {
	String getFETipoScontoMagg();
	double getFEPercentualeScontoMagg();
	double getFEImportoScontoMagg();
}
