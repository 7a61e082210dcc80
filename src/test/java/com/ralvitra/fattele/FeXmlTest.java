/*
 * Sets the electronic-invoice settings (a temporary DOCBASE, the switch on, sender ids, regime and
 * address), builds an invoice with rows, calls getFatturaElettronicaXml and inspects the file it
 * wrote. parm stores the first value of each setting in prima, and tearDown writes those values
 * back, so changes made inside a test are undone too. One test checks rows, VAT summaries and
 * total; the other switches the regime to RF05 and finds it in the XML.
 */
package com.ralvitra.fattele;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.anag.Iva;
import com.ralvitra.anag.Nazione;
import com.ralvitra.common.Parm;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoTest;
import com.ralvitra.db.ResParm;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The electronic invoice XML written from a saved invoice (MariaDB). */
public class FeXmlTest {

	/**
	 * Setting code to its text before this instance first changed it; putIfAbsent keeps that
	 * earliest value when a code is set twice, as the regime is in the RF05 test.
	 */
	private final Map<String, String> prima = new HashMap<String, String>();

	private void parm(String codice, String testo) {
		Parm parm = DocumentoTest.ap.getParm(codice);
		prima.putIfAbsent(codice, parm.getTesto());
		parm.setTesto(testo);
		assertTrue(parm.save().getStatus());
	}

	@Before
	public void setUp() throws Exception {
		DocumentoTest.connetti();
		// The nation IT is created only when it is missing (DB state 0), and it is left in place
		// afterwards.
		Nazione it = new Nazione(DocumentoTest.ap);
		it.findByPrimaryKey("IT");
		if (it.getDBState() == 0) {
			it.setId_nazione("IT");
			it.setCodice("IT");
			it.setDescrizione_it("Italia");
			it.setFlgCee(1);
			assertTrue(it.save().getStatus());
		}
		// Each run writes under a fresh temporary directory; the trailing slash matters because
		// the file path is built by appending the returned message to getDocBase.
		parm("DOCBASE", Files.createTempDirectory("fexml").toString() + "/");
		parm("FATTURA_ELETTRONICA_ON", "1");
		parm("FELETT_TRASM_ID_CODICE", "09876543210");
		parm("FELETT_CEDENTE_ID_PAESE", "IT");
		parm("FELETT_CEDENTE_ID_CODICE", "09876543210");
		parm("FELETT_CEDENTE_COD_FISC", "09876543210");
		parm("FELETT_CEDENTE_DENOMINAZIONE", "Ralvitra srl");
		parm("FELETT_CEDENTE_REGIME_FISCALE", "RF01");
		parm("FELETT_CEDENTE_SEDE_INDIRIZZO", "Via Milano");
		parm("FELETT_CEDENTE_SEDE_NUM_CIV", "10");
		parm("FELETT_CEDENTE_SEDE_CAP", "22100");
		parm("FELETT_CEDENTE_SEDE_COMUNE", "Como");
		parm("FELETT_CEDENTE_SEDE_PROV", "CO");
		parm("FELETT_CEDENTE_SEDE_NAZIONE", "IT");
	}

	@After
	public void tearDown() {
		// Restores only the settings this instance changed; the save status is not checked here.
		for (Map.Entry<String, String> e : prima.entrySet()) {
			Parm parm = DocumentoTest.ap.getParm(e.getKey());
			parm.setTesto(e.getValue());
			parm.save();
		}
	}

	@Test
	public void xmlDellaFatturaConRigheETotali() throws Exception {
		Iva iva22 = DocumentoTest.iva(22), iva10 = DocumentoTest.iva(10);
		Documento fattura = DocumentoTest.nuovaFattura();
		// Two rows at 100 with 22% and one at 50 with 10%: taxable 200 and 50, tax 44 and 5,
		// document total 200 + 50 + 44 + 5 = 299.
		assertTrue(DocumentoTest.riga(fattura, iva22, 100, 2).getStatus());
		assertTrue(DocumentoTest.riga(fattura, iva10, 50, 1).getStatus());
		// The invoice is read into a fresh bean and saved after its rows were added, then read
		// again, so the XML is built from the stored document.
		Documento doc = new Documento(DocumentoTest.ap);
		doc.findByPrimaryKey(fattura.getId_documento());
		assertTrue(doc.save().getStatus());
		doc.findByPrimaryKey(fattura.getId_documento());

		ResParm rp = doc.getFatturaElettronicaXml();
		assertTrue(rp.getMsg(), rp.getStatus());
		// On success the ResParm message is the file's path relative to DOCBASE.
		Path file = Paths.get(doc.getDocBase() + rp.getMsg());
		// Whitespace between tags is removed so adjacent elements, such as taxable and tax, can be
		// matched as one string whatever the indentation.
		String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replaceAll(">\\s+<", "><");
		assertTrue(xml, xml.contains("<Descrizione>Articolo a 100.0</Descrizione>"));
		assertTrue(xml, xml.contains("<PrezzoTotale>200.00</PrezzoTotale>"));
		assertTrue(xml, xml.contains("<PrezzoTotale>50.00</PrezzoTotale>"));
		assertTrue(xml, xml.contains("<ImponibileImporto>200.00</ImponibileImporto><Imposta>44.00</Imposta>"));
		assertTrue(xml, xml.contains("<ImponibileImporto>50.00</ImponibileImporto><Imposta>5.00</Imposta>"));
		assertTrue(xml, xml.contains("<ImportoTotaleDocumento>299.00</ImportoTotaleDocumento>"));

		// once marked as sent the XML is not written again
		doc.setTmstInvioXml(new java.sql.Timestamp(System.currentTimeMillis()));
		// The send timestamp is only set on the bean, not saved, and that alone makes the call
		// refuse to write.
		assertFalse(doc.getFatturaElettronicaXml().getStatus());
		DocumentoTest.cancella(doc, iva22, iva10);
	}

	// A sender in regime RF05 (sale of salt and tobacco) gets its invoice XML.
	@Test
	public void xmlDiUnCedenteInRegimeRF05() throws Exception {
		// The original regime was stored at setUp, so tearDown puts it back.
		parm("FELETT_CEDENTE_REGIME_FISCALE", "RF05");
		Iva iva22 = DocumentoTest.iva(22);
		Documento fattura = DocumentoTest.nuovaFattura();
		assertTrue(DocumentoTest.riga(fattura, iva22, 100, 1).getStatus());
		Documento doc = new Documento(DocumentoTest.ap);
		try {
			doc.findByPrimaryKey(fattura.getId_documento());
			assertTrue(doc.save().getStatus());
			doc.findByPrimaryKey(fattura.getId_documento());

			ResParm rp = doc.getFatturaElettronicaXml();
			assertTrue(rp.getMsg(), rp.getStatus());
			// A single element is checked here, so the whitespace between tags is left as written.
			String xml = new String(Files.readAllBytes(Paths.get(doc.getDocBase() + rp.getMsg())), StandardCharsets.UTF_8);
			assertTrue(xml, xml.contains("<RegimeFiscale>RF05</RegimeFiscale>"));
		} finally {
			DocumentoTest.cancella(fattura, iva22);
		}
	}
}
