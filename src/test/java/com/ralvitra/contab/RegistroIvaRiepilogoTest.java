/*
 * Prints the VAT summary from one invoice built with DocumentoTest's helpers and checks the text
 * of its first page. The invoice's type is put on counter 1 and the register is built for counter
 * 1, so the print includes it. The PDF is written under the register's doc base and temp path,
 * read back and deleted. The invoice and its VAT codes are removed in finally.
 */
package com.ralvitra.contab;

import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralvitra.anag.Iva;

import java.io.File;
import java.sql.Date;

import org.junit.Test;

/** The VAT summary print (sales and purchases by rate) from the saved invoices of the sales counter (MariaDB). */
public class RegistroIvaRiepilogoTest {

	@Test
	public void riepilogoVenditePerAliquota() throws Exception {
		DocumentoTest.connetti();
		Iva iva22 = DocumentoTest.iva(22), iva10 = DocumentoTest.iva(10);
		Documento fattura = DocumentoTest.nuovaFattura();
		try {
			TipoDocumento tipo = fattura.getTipoDocumento();
			tipo.setId_contatore(1); // the sales invoices' counter
			assertTrue(tipo.save().getStatus());
			fattura.setDataDocumento(Date.valueOf("2021-03-15"));
			assertTrue(DocumentoTest.riga(fattura, iva22, 100, 2).getStatus());
			assertTrue(DocumentoTest.riga(fattura, iva10, 50, 1).getStatus());
			fattura.findByPrimaryKey(fattura.getId_documento());
			assertTrue(fattura.save().getStatus());

			RegistroIva registro = RegistroIva.getInstance(DocumentoTest.ap, 1);
			registro.setDataDa(Date.valueOf("2021-03-15"));
			registro.setDataA(Date.valueOf("2021-03-15"));
			registro.setFileName("riepilogoIvaTest_" + fattura.getId_documento() + ".pdf");
			// The register writes to docBase + pathTmp + fileName, so the parent folders are made
			// first; the document id keeps the name distinct for each invoice.
			File file = new File(registro.getDocBase() + registro.getPathTmp() + registro.getFileName());
			file.getParentFile().mkdirs();
			registro.creaRiepilogoIvaPdf();

			PdfReader pdf = new PdfReader(file.getPath());
			String t = new PdfTextExtractor(pdf).getTextFromPage(1);
			// The file is deleted before the assertion, so a failed match leaves no file behind.
			file.delete();
			// 200 at 22% gives 44,00 and 50 at 10% gives 5,00, for totals of 250,00 and 49,00.
			// With no purchases, the tax to pay equals the sales VAT, 49,00.
			assertTrue(t, t.matches("(?s).*REGISTRO IVA VENDITE.*IVA 22.0 200,00 44,00 *\nIVA 10.0 50,00 5,00 *\nTOTALI 250,00 49,00 .*REGISTRO IVA ACQUISTI.*IMPOSTA DA PAGARE = 49,00.*"));
		} finally {
			DocumentoTest.cancella(fattura, iva22, iva10);
		}
	}
}
