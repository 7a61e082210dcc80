package com.ralvitra.caship;

/**
 * A barcode printed on a receipt line by the Epson fiscal printer (printBarCode of the fpmate
 * protocol).
 */
public class BarcodeCash {

	/** human readable text under the bars */
	public static final int POSIZIONE_TESTO_SOTTO = 2;
	public static final String FONT_C = "C";
	public static final String BARCODE_CODE39 = "CODE39";

	private int posizione;
	private int larghezza;
	private int altezza;
	private int posizioneTesto;
	private String fontTesto;
	private String tipoBarcode;
	private String code;

	public void setPosizione(int posizione) { this.posizione = posizione; }
	public void setLarghezza(int larghezza) { this.larghezza = larghezza; }
	public void setAltezza(int altezza) { this.altezza = altezza; }
	public void setPosizioneTesto(int posizioneTesto) { this.posizioneTesto = posizioneTesto; }
	public void setFontTesto(String fontTesto) { this.fontTesto = fontTesto; }
	public void setTipoBarcode(String tipoBarcode) { this.tipoBarcode = tipoBarcode; }
	public void setCode(String code) { this.code = code; }

	/** the printBarCode element for this barcode */
	String toXml() {
		return "<printBarCode operator=\"1\" position=\"" + posizione + "\" width=\"" + larghezza + "\" height=\"" + altezza
				+ "\" hRIPosition=\"" + posizioneTesto + "\" hRIFont=\"" + EpsonCash.xml(fontTesto) + "\" codeType=\""
				+ EpsonCash.xml(tipoBarcode) + "\" code=\"" + EpsonCash.xml(code) + "\" />";
	}
}
