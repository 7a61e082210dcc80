/*
 * Builds an invoice with one row of a new article, asks the document servlet for the packing-list
 * labels PDF through TexHttp, and reads the text of its first page. The text must hold the
 * customer's name, the parcel label and the article name. The finally block removes the article by
 * its code, then the invoice.
 */
package com.ralvitra.contab.servlet;

import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralvitra.art.Articolo;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoTest;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.tex.TexHttp;

import org.junit.Test;

/** The packing-list labels of a document (Documento.abl?cmd=creaPdfEtichettePackingList) with the shipped settings. */
public class DocumentoEtichetteSvltTest {

	@Test
	public void etichettePackingListDallaPagina() throws Exception {
		DocumentoTest.connetti();
		Documento doc = DocumentoTest.nuovaFattura();
		Articolo a = new Articolo(DocumentoTest.ap);
		a.setCodice("TST-PKLIST");
		a.setNome("Lampada da tavolo");
		assertTrue(a.save().getStatus());
		try {
			RigaDocumento row = new RigaDocumento(DocumentoTest.ap);
			row.setId_documento(doc.getId_documento());
			row.setId_articolo(a.getId_articolo());
			row.setQuantita(1);
			assertTrue(Documento.addRigaDocumento(doc, row).getStatus());
			// The servlet's response body is parsed as a PDF; for this document of one row with
			// quantity 1 the label is expected to read "Collo 1/1".
			PdfReader pdf = new PdfReader(new TexHttp(DocumentoTest.ap, "/admin/contab/Documento.abl").param("cmd", "creaPdfEtichettePackingList")
					.param("id_documento", doc.getId_documento()).run(new DocumentoSvlt()).body.toByteArray());
			String t = new PdfTextExtractor(pdf).getTextFromPage(1);
			assertTrue(t, t.contains("Rossi Tessuti srl") && t.contains("Collo 1/1") && t.contains("Lampada da tavolo"));
		} finally {
			// The article is deleted by its code TST-PKLIST with plain SQL before the document is
			// cancelled.
			TexHttp.sql(DocumentoTest.ap, "delete from ARTICOLO where codice='TST-PKLIST'");
			DocumentoTest.cancella(doc);
		}
	}
}
