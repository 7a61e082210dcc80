package com.ralvitra.contab;

import com.ralvitra.anag.Iva;

/**
 * What a VAT register (RigheRegistroIva) reads from a document row: its VAT code and the row
 * totals after discounts.
 */
public interface RigaDocumentoInterface {
	Iva getIva();
	/** taxable amount after discounts */
	double getRDITotImponibile();
	double getRDITotImposta();
	/** purchase cost of the goods, for the margin scheme */
	double getRDITotCosto();
	/** amount under the margin scheme (VAT type "R"), 0 otherwise */
	double getRDITotImponibileRM();
	boolean isRDIPIva();
	boolean isRDINotaCredito();
	/** "S" for split payment, else null */
	String getFEEsigibilitaIva();
}
