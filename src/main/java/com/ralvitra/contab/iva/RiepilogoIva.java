/*
 * Builds three running tables of RiepilogoIvaItem keyed by VAT id. Each register line is added to
 * the overall table and to one of the two tables split by VAT number.
 */
package com.ralvitra.contab.iva;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * Summary of a VAT register by VAT code, kept overall and separately for customers with and
 * without a VAT number.
 */
public class RiepilogoIva {

	/**
	 * LinkedHashMap keeps each code where it was first added, so the summaries list codes in
	 * register order.
	 */
	private final LinkedHashMap<Long, RiepilogoIvaItem> tutti = new LinkedHashMap<Long, RiepilogoIvaItem>();
	private final LinkedHashMap<Long, RiepilogoIvaItem> conPI = new LinkedHashMap<Long, RiepilogoIvaItem>();
	private final LinkedHashMap<Long, RiepilogoIvaItem> senzaPI = new LinkedHashMap<Long, RiepilogoIvaItem>();

	public void addRigaRegistroIvaItem(RigaRegistroIvaItem rrii, boolean isNotaDiCredito, boolean isPIva, boolean isSplit) {
		// Each line is counted twice: once in tutti, and once in conPI or senzaPI. So for any
		// code, tutti equals the sum of the two split tables.
		add(tutti, rrii, isNotaDiCredito, isSplit);
		add(isPIva ? conPI : senzaPI, rrii, isNotaDiCredito, isSplit);
	}

	private static void add(LinkedHashMap<Long, RiepilogoIvaItem> map, RigaRegistroIvaItem rrii, boolean isNotaDiCredito, boolean isSplit) {
		Long key = Long.valueOf(rrii.getIva().getId_iva());
		RiepilogoIvaItem item = map.get(key);
		if (item == null) {
			item = new RiepilogoIvaItem(rrii.getIva());
			map.put(key, item);
		}
		item.add(rrii.getImponibile(), rrii.getImportoIva(), isNotaDiCredito, isSplit);
	}

	public Enumeration<RiepilogoIvaItem> elements() {
		// The enumeration runs over a copy, so later additions do not change it.
		return Collections.enumeration(new ArrayList<RiepilogoIvaItem>(tutti.values()));
	}

	public Enumeration<RiepilogoIvaItem> elementsConPI() {
		return Collections.enumeration(new ArrayList<RiepilogoIvaItem>(conPI.values()));
	}

	public Enumeration<RiepilogoIvaItem> elementsSenzaPI() {
		return Collections.enumeration(new ArrayList<RiepilogoIvaItem>(senzaPI.values()));
	}
}
