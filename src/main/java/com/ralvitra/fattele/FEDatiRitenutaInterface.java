package com.ralvitra.fattele;

/**
 * Withholding data of an electronic invoice. FeXml only checks whether the invoice has one and then
 * writes an empty DatiRitenuta element.
 */
public interface FEDatiRitenutaInterface {
}
