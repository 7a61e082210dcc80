package com.ralvitra.fattele;

/**
 * A discount or surcharge built by the document or its rows for FeXml.
 */
public class FEScontoMaggiorazione implements FEScontoMaggiorazioneInterface {

	private String tipo;
	private double percentuale;
	private double importo;

	/**
	 * @param tipo "SC" sconto or "MG" maggiorazione
	 * @param percentuale percentage, 0 when the amount is given
	 * @param importo amount, 0 when the percentage is given
	 */
	public FEScontoMaggiorazione(String tipo, double percentuale, double importo) {
		this.tipo = tipo;
		this.percentuale = percentuale;
		this.importo = importo;
	}

	@Override
	public String getFETipoScontoMagg() {
		return tipo;
	}

	@Override
	public double getFEPercentualeScontoMagg() {
		return percentuale;
	}

	@Override
	public double getFEImportoScontoMagg() {
		return importo;
	}
}
