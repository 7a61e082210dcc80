/*
 * Turns a customer order into an invoice with creaDocumentoFiglio and checks the result. Plain SQL
 * first inserts two VAT rates, a stock type, two articles with quantity 10, a two-instalment
 * month-end payment type, a customer, the document types and the DOC_PREL link. The order is then
 * saved with its two rows. The test checks the invoice's rows and totals, the stock left on the
 * articles, its due dates and the payment block of its e-invoice XML. ins and the document saves
 * add to pulizia, and tearDown deletes from it, then restores the settings saved by parm.
 */
package com.ralvitra.contab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.common.Parm;
import com.ralvitra.db.ResParm;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * An invoice made from a customer order (MariaDB): its rows, the stock taken from the articles,
 * the due dates of the payment type and the payment details of its electronic invoice.
 */
public class DocumentoFiglioTest {

	private final Map<String, String> parmPrima = new HashMap<String, String>();
	/**
	 * Entries read "TABLE|id;" and are added at the front, so tearDown deletes rows newest first
	 * and each row goes before the rows it refers to.
	 */
	private final StringBuilder pulizia = new StringBuilder();

	private long ins(String tabella, String colonne, String valori) throws Exception {
		try (Statement st = DocumentoTest.ap.getConnection().createStatement()) {
			// RETURN_GENERATED_KEYS returns the auto-increment id of the new row.
			st.executeUpdate("insert into " + tabella + " (" + colonne + ") values (" + valori + ")", Statement.RETURN_GENERATED_KEYS);
			try (ResultSet rs = st.getGeneratedKeys()) {
				rs.next();
				long id = rs.getLong(1);
				pulizia.insert(0, tabella + "|" + id + ";");
				return id;
			}
		}
	}

	private void parm(String codice, String testo) {
		Parm parm = DocumentoTest.ap.getParm(codice);
		parmPrima.put(codice, parm.getTesto());
		parm.setTesto(testo);
		assertTrue(parm.save().getStatus());
	}

	private double quantitaArticolo(long id) throws Exception {
		try (Statement st = DocumentoTest.ap.getConnection().createStatement(); ResultSet rs = st.executeQuery("select quantita from ARTICOLO where id_articolo=" + id)) {
			rs.next();
			return rs.getDouble(1);
		}
	}

	@After
	public void tearDown() throws Exception {
		try (Statement st = DocumentoTest.ap.getConnection().createStatement()) {
			for (String t : pulizia.toString().split(";")) {
				String[] p = t.split("\\|");
				// For a document, its rows, due dates and payments are deleted before the document
				// itself.
				if (p[0].equals("DOCUMENTO"))
					for (String figlia : new String[] { "RIGA_DOCUMENTO", "DOCUMENTO_SCADENZA", "DOCUMENTO_PAGAMENTO" })
						st.executeUpdate("delete from " + figlia + " where id_documento=" + p[1]);
				// By default the key is "id_" plus the lowercased table name, so IVA gives id_iva.
				// Tables whose key is in camel case are mapped explicitly, because the default
				// would give, for example, id_tipo_documento.
				String key = p[0].equals("CLIFOR") ? "id_clifor" : p[0].equals("DOC_PREL") ? "id_docPrel" : p[0].equals("TIPO_DOCUMENTO") ? "id_tipoDocumento"
						: p[0].equals("TIPOLOGIA_DOCUMENTO") ? "id_tipologiaDocumento" : p[0].equals("TIPO_PAGAMENTO") ? "id_tipoPagamento"
						: "id_" + p[0].toLowerCase();
				st.executeUpdate("delete from " + p[0] + " where " + key + "=" + p[1]);
			}
		}
		for (Map.Entry<String, String> e : parmPrima.entrySet()) {
			Parm parm = DocumentoTest.ap.getParm(e.getKey());
			parm.setTesto(e.getValue());
			parm.save();
		}
	}

	@Test
	public void fatturaDaOrdineConScadenzeMagazzinoEXml() throws Exception {
		DocumentoTest.connetti();
		// USA_MAGAZZINO must be on, otherwise the stock checks below would not apply.
		assertTrue("stock kept on the articles", DocumentoTest.ap.getParm("USA_MAGAZZINO").isTrue());
		parm("DOCBASE", Files.createTempDirectory("fefiglio").toString() + "/");
		String[][] fe = { { "FATTURA_ELETTRONICA_ON", "1" }, { "FELETT_TRASM_ID_CODICE", "09876543210" }, { "FELETT_CEDENTE_ID_PAESE", "IT" },
				{ "FELETT_CEDENTE_ID_CODICE", "09876543210" }, { "FELETT_CEDENTE_COD_FISC", "09876543210" }, { "FELETT_CEDENTE_DENOMINAZIONE", "Ralvitra srl" },
				{ "FELETT_CEDENTE_REGIME_FISCALE", "RF01" }, { "FELETT_CEDENTE_SEDE_INDIRIZZO", "Via Milano" }, { "FELETT_CEDENTE_SEDE_NUM_CIV", "10" },
				{ "FELETT_CEDENTE_SEDE_CAP", "22100" }, { "FELETT_CEDENTE_SEDE_COMUNE", "Como" }, { "FELETT_CEDENTE_SEDE_PROV", "CO" },
				{ "FELETT_CEDENTE_SEDE_NAZIONE", "IT" } };
		for (String[] p : fe)
			parm(p[0], p[1]);

		long iva22 = ins("IVA", "descrizione,aliquota", "'IVA 22 figlio',22"), iva10 = ins("IVA", "descrizione,aliquota", "'IVA 10 figlio',10");
		long tipo = ins("TIPO", "descrizione,flgTipoMagazzino", "'Sedie figlio',1");
		long sedia = ins("ARTICOLO", "codice,descrizione,id_tipo,quantita", "'SEDIA-F','Sedia'," + tipo + ",10");
		long libro = ins("ARTICOLO", "codice,descrizione,id_tipo,quantita", "'LIBRO-F','Libro'," + tipo + ",10");
		// Two instalments, the first after 30 days and the next 30 days later, each moved to the
		// end of its month and paid as MP05.
		long pag = ins("TIPO_PAGAMENTO", "descrizione,numeroRate,giorniPrimaRata,giorniTraRate,flgFineMese,fEModalitaPagamento", "'Bonifico 30/60 FM',2,30,30,1,'MP05'");
		long cliente = ins("CLIFOR", "flgTipo,flgAzienda,cognome,pIva,codFisc,indirizzo,numeroCivico,descrizioneComune,provinciaComune,capZona,id_nazione",
				"'C',1,'Bianchi Arredi srl','01234567897','01234567897','Via Garibaldi','5','Torino','TO','10121','IT'");
		long tOrdine = ins("TIPOLOGIA_DOCUMENTO", "descrizione,codice", "'Ordine',3"), tFattura = ins("TIPOLOGIA_DOCUMENTO", "descrizione,codice,flgTDFelett", "'Fattura',1,'TD01'");
		long ordineTipo = ins("TIPO_DOCUMENTO", "codice,descrizione,flgClienteFornitore,id_tipologiaDocumento,flgMovMagazzino", "'OCF','Ordine cliente','C'," + tOrdine + ",0");
		// The order type moves no stock, while the invoice type's -1 is what makes the test expect
		// quantities of 7 and 8 from 10.
		long fatturaTipo = ins("TIPO_DOCUMENTO", "codice,descrizione,flgClienteFornitore,id_tipologiaDocumento,flgMovMagazzino", "'FTF','Fattura','C'," + tFattura + ",-1");
		ins("DOC_PREL", "id_tipoDocumentoPrel,id_tipoDocumento,flgTipoGenerazione", ordineTipo + "," + fatturaTipo + ",0");

		Documento ordine = new Documento(DocumentoTest.ap);
		ordine.setId_tipoDocumento(ordineTipo);
		ordine.setId_clifor(cliente);
		ordine.setId_tipoPagamento(pag);
		ordine.setDataDocumento(Date.valueOf("2026-12-17"));
		ordine.setFlgStato(1);
		assertTrue(ordine.save().getStatus());
		pulizia.insert(0, "DOCUMENTO|" + ordine.getId_documento() + ";");
		// Each triple is the article, the quantity and the VAT id.
		long[][] righe = { { sedia, 3, iva22 }, { libro, 2, iva10 } };
		for (long[] r : righe) {
			RigaDocumento row = new RigaDocumento(DocumentoTest.ap);
			row.setId_articolo(r[0]);
			row.setDescrizioneRiga("Articolo " + r[0]);
			row.setQuantita(r[1]);
			row.setQuantitaUdm(r[1]);
			// At 100 per unit: 3 × 100 + 2 × 100 = 500 taxable, and 300 × 22% + 200 × 10% = 66 +
			// 20 = 86 VAT. The total of 586 gives two instalments of 293.
			row.setImponibile(100);
			row.setId_iva(r[2]);
			assertTrue(Documento.addRigaDocumento(ordine, row).getStatus());
		}

		ResParm rp = ordine.creaDocumentoFiglio(cliente, fatturaTipo, ordine.getUsers(), false, 0);
		assertTrue(rp.getMsg(), rp.getStatus());
		List<?> figli = Collections.list(ordine.findDocumentiFiglio());
		assertEquals(1, figli.size());
		Documento fattura = new Documento(DocumentoTest.ap);
		fattura.findByPrimaryKey(((Documento) figli.get(0)).getId_documento());
		// The invoice's id is known only now, so it is registered here and deleted before the
		// order.
		pulizia.insert(0, "DOCUMENTO|" + fattura.getId_documento() + ";");

		assertEquals(2, fattura.findRigheDocumento(0, 0, 0).getTotNumberOfRecords());
		assertEquals(500.0, fattura.getImponibileTotale(), 0.001);
		assertEquals(86.0, fattura.getImportoIvaTotale(), 0.001);
		assertEquals(7.0, quantitaArticolo(sedia), 0.001);
		assertEquals(8.0, quantitaArticolo(libro), 0.001);
		List<DocumentoScadenza> scadenze = Collections.list(new DocumentoScadenza(DocumentoTest.ap).findByDocumento(fattura.getId_documento()));
		assertEquals(2, scadenze.size());
		// 2026-12-17 + 30 days = 2027-01-16, moved to month end 2027-01-31. The second instalment
		// is 2027-02-15, moved to 2027-02-28, which is the date the XML is checked against.
		assertEquals(Date.valueOf("2027-01-31"), scadenze.get(0).getDataScadenza());
		assertEquals(293.0, scadenze.get(0).getImportoScadenza(), 0.001);

		rp = fattura.getFatturaElettronicaXml();
		assertTrue(rp.getMsg(), rp.getStatus());
		// Whitespace between tags is removed so that the whole payment block can be matched as one
		// string.
		String xml = new String(Files.readAllBytes(Paths.get(fattura.getDocBase() + rp.getMsg())), StandardCharsets.UTF_8).replaceAll(">\\s+<", "><");
		assertTrue(xml, xml.contains("<DettaglioPagamento><ModalitaPagamento>MP05</ModalitaPagamento><DataScadenzaPagamento>2027-02-28</DataScadenzaPagamento><ImportoPagamento>293.00</ImportoPagamento></DettaglioPagamento>"));
	}
}
