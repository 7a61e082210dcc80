package com.ralvitra.contab;

import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralvitra.anag.Iva;

import java.io.File;
import java.sql.Date;

import org.junit.Test;

/**
 * The VAT summary print (sales and purchases by rate) of a month with an order, a delivery note, a
 * sales invoice and a purchase invoice: only the two invoices count, each on its side (MariaDB).
 */
public class RegistroIvaRiepilogoTest {

	/** a confirmed document of the customer, of a new type, with one row */
	private static Documento documento(long id_clifor, long tipologiaCodice, String cliFor, long contatore, Iva iva, double prezzo) {
		TipologiaDocumento tipologia = new TipologiaDocumento(DocumentoTest.ap);
		tipologia.setDescrizione("TST tipologia " + tipologiaCodice);
		tipologia.setCodice(tipologiaCodice);
		assertTrue(tipologia.save().getStatus());
		TipoDocumento tipo = new TipoDocumento(DocumentoTest.ap);
		tipo.setDescrizione("TST " + cliFor + tipologiaCodice);
		tipo.setFlgClienteFornitore(cliFor);
		tipo.setId_contatore(contatore);
		tipo.setId_tipologiaDocumento(tipologia.getId_tipologiaDocumento());
		assertTrue(tipo.save().getStatus());
		Documento doc = new Documento(DocumentoTest.ap);
		doc.setId_tipoDocumento(tipo.getId_tipoDocumento());
		doc.setId_clifor(id_clifor);
		doc.setDataDocumento(Date.valueOf("2021-03-15"));
		doc.setId_esercizio(2021);
		doc.setFlgStato(1);
		assertTrue(doc.save().getStatus());
		assertTrue(DocumentoTest.riga(doc, iva, prezzo, 1).getStatus());
		doc.findByPrimaryKey(doc.getId_documento());
		assertTrue(doc.save().getStatus());
		return doc;
	}

	@Test
	public void riepilogoSoloFattureVenditeEAcquisti() throws Exception {
		DocumentoTest.connetti();
		Iva iva22 = DocumentoTest.iva(22), iva10 = DocumentoTest.iva(10);
		// an order on the sales counter, of the first type saved: on an empty table it is type 1, which
		// the register leaves out
		Documento[] altri = { documento(0, 3, "C", 1, iva22, 1000), null, null };
		Documento fattura = DocumentoTest.nuovaFattura();
		try {
			altri[1] = documento(fattura.getId_clifor(), 0, "C", 2, iva22, 300); // a delivery note on the purchases' counter
			altri[2] = documento(fattura.getId_clifor(), 1, "F", 2, iva22, 100); // a purchase invoice
			fattura.setDataDocumento(Date.valueOf("2021-03-15"));
			assertTrue(DocumentoTest.riga(fattura, iva22, 100, 2).getStatus());
			assertTrue(DocumentoTest.riga(fattura, iva10, 50, 1).getStatus());
			fattura.findByPrimaryKey(fattura.getId_documento());
			assertTrue(fattura.save().getStatus());

			RegistroIva registro = RegistroIva.getInstance(DocumentoTest.ap, 1);
			registro.setDataDa(Date.valueOf("2021-03-01"));
			registro.setDataA(Date.valueOf("2021-03-31"));
			registro.setFileName("riepilogoIvaTest_" + fattura.getId_documento() + ".pdf");
			File file = new File(registro.getDocBase() + registro.getPathTmp() + registro.getFileName());
			file.getParentFile().mkdirs();
			registro.creaRiepilogoIvaPdf();

			PdfReader pdf = new PdfReader(file.getPath());
			String t = new PdfTextExtractor(pdf).getTextFromPage(1);
			file.delete();
			assertTrue(t, t.matches("(?s).*REGISTRO IVA VENDITE.*\nIVA 22.0 200,00 44,00 *\nIVA 10.0 50,00 5,00 *\nTOTALI 250,00 49,00 "
					+ ".*REGISTRO IVA ACQUISTI.*\nIVA 22.0 100,00 22,00 *\nTOTALI 100,00 22,00 .*IMPOSTA DA PAGARE = 27,00.*"));
		} finally {
			for (Documento doc : altri)
				if (doc != null)
					DocumentoTest.cancella(doc);
			DocumentoTest.cancella(fattura, iva22, iva10);
		}
	}
}
