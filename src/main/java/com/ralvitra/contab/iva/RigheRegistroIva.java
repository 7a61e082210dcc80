package com.ralvitra.contab.iva;

import com.ralvitra.anag.Iva;
import com.ralvitra.contab.RigaDocumentoInterface;
import com.ralvitra.util.DoubleOperator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The VAT register lines of one document: the rows' taxable and VAT grouped by VAT code and by
 * kind (credit note or not, customer with or without VAT number), in the order the codes first
 * appear.
 */
public class RigheRegistroIva implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LinkedHashMap<String, RigaRegistroIvaItem> items = new LinkedHashMap<String, RigaRegistroIvaItem>();

	private RigaRegistroIvaItem getItem(Iva iva, boolean isNotaDiCredito, boolean isPiva) {
		String key = iva.getId_iva() + "_" + isNotaDiCredito + "_" + isPiva;
		RigaRegistroIvaItem item = items.get(key);
		if (item == null) {
			item = new RigaRegistroIvaItem(iva, isNotaDiCredito, isPiva);
			items.put(key, item);
		}
		return item;
	}

	/** adds a document row: its taxable, VAT, cost and margin-scheme amount */
	public void addRigaDocumento(RigaDocumentoInterface rd) {
		getItem(rd.getIva(), rd.isRDINotaCredito(), rd.isRDIPIva()).add(rd.getRDITotImponibile(), rd.getRDITotImposta(),
				rd.getRDITotCosto(), rd.getRDITotImponibileRM(), rd.getFEEsigibilitaIva());
	}

	/** adds an amount that is not a row (extra costs, discounts with negative amounts) */
	public void addRigaDocumento(Iva iva, double imponibile, double importoIva, boolean isNotaDiCredito, boolean isPiva) {
		getItem(iva, isNotaDiCredito, isPiva).add(imponibile, importoIva, 0, 0, null);
	}

	/** one line per VAT code and kind */
	public Enumeration<RigaRegistroIvaItem> elements() {
		return Collections.enumeration(new ArrayList<RigaRegistroIvaItem>(items.values()));
	}

	/** as elements(), without the lines whose taxable and VAT are both zero: the lines an invoice shows */
	public Enumeration<RigaRegistroIvaItem> elementsFatt() {
		return Collections.enumeration(nonZero(items.values()));
	}

	/** one line per VAT code, the kinds added together */
	public Enumeration<RigaRegistroIvaItem> elementsNoType() {
		return Collections.enumeration(perIva());
	}

	/** as elementsNoType(), without the lines whose taxable and VAT are both zero */
	public Enumeration<RigaRegistroIvaItem> elementsFattNoType() {
		return Collections.enumeration(nonZero(perIva()));
	}

	public double getTotImponibile() {
		DoubleOperator dop = new DoubleOperator(0);
		for (RigaRegistroIvaItem item : items.values())
			dop.add(item.getImponibile());
		return dop.getResult();
	}

	public double getTotIva() {
		DoubleOperator dop = new DoubleOperator(0);
		for (RigaRegistroIvaItem item : items.values())
			dop.add(item.getImportoIva());
		return dop.getResult();
	}

	private List<RigaRegistroIvaItem> perIva() {
		Map<Long, RigaRegistroIvaItem> merged = new LinkedHashMap<Long, RigaRegistroIvaItem>();
		for (RigaRegistroIvaItem item : items.values()) {
			RigaRegistroIvaItem m = merged.get(item.getIva().getId_iva());
			if (m == null) {
				m = new RigaRegistroIvaItem(item.getIva(), item.isNotaCredito(), item.isPIva());
				merged.put(item.getIva().getId_iva(), m);
			}
			m.add(item);
		}
		return new ArrayList<RigaRegistroIvaItem>(merged.values());
	}

	private static List<RigaRegistroIvaItem> nonZero(Iterable<RigaRegistroIvaItem> source) {
		List<RigaRegistroIvaItem> res = new ArrayList<RigaRegistroIvaItem>();
		for (RigaRegistroIvaItem item : source)
			if (item.getImponibile() != 0 || item.getImportoIva() != 0)
				res.add(item);
		return res;
	}
}
