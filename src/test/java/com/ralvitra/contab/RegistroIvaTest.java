/*
 * Prints the sales VAT register for the day of a fresh invoice with one 22% row and one 4% row,
 * then searches the text of every page. The register is limited to counter 1, the year setting and
 * that invoice's date. The file goes under the register's doc base and temp path and is deleted
 * with the test data at the end.
 */
package com.ralvitra.contab;

import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralvitra.anag.Iva;

import java.io.File;
import java.sql.Date;

import org.junit.Test;

/** The sales VAT register printed from the saved invoices (MariaDB). */
public class RegistroIvaTest {

	@Test
	public void registroVenditeConRiepilogoPerAliquota() throws Exception {
		DocumentoTest.connetti();
		Iva iva22 = DocumentoTest.iva(22), iva4 = DocumentoTest.iva(4);
		Documento fattura = DocumentoTest.nuovaFattura();
		// 100×2 at 22% and 50×1 at 4% give taxable amounts of 200 and 50 and VAT of 44 and 2, for
		// a document total of 296.
		assertTrue(DocumentoTest.riga(fattura, iva22, 100, 2).getStatus());
		assertTrue(DocumentoTest.riga(fattura, iva4, 50, 1).getStatus());
		fattura.findByPrimaryKey(fattura.getId_documento());
		assertTrue(fattura.save().getStatus());

		RegistroIva registro = RegistroIva.getInstance(DocumentoTest.ap, 1);
		registro.setAnno(2026);
		registro.setDataDa(fattura.getDataDocumento());
		registro.setDataA(fattura.getDataDocumento());
		registro.setFileName("registroIvaTest_" + fattura.getId_documento() + ".pdf");
		String file = registro.getDocBase() + registro.getPathTmp() + registro.getFileName();
		new File(file).getParentFile().mkdirs();
		registro.creaRegistroIvaPdf();

		PdfReader pdf = new PdfReader(file);
		StringBuilder testo = new StringBuilder();
		for (int i = 1; i <= pdf.getNumberOfPages(); i++)
			testo.append(new PdfTextExtractor(pdf).getTextFromPage(i)).append('\n');
		String t = testo.toString();
		// The printed number, wrapped in spaces in the pattern, ties the matched line to this
		// invoice.
		String numero = fattura.getNumeroDocumento();
		// the invoice's line with its first VAT rate, then the second rate, then the summary by rate
		assertTrue(t, t.matches("(?s).* " + numero + " .*Rossi Tessuti srl Fattura di vendita 296,00 200,00 44,00 IVA 22.0\n50,00 2,00 IVA 4.0\n.*"));
		// The summary line shows rate, taxable amount and VAT.
		assertTrue(t, t.contains("IVA 4.0 50,00 2,00"));
		new File(file).delete();
		DocumentoTest.cancella(fattura, iva22, iva4);
	}
}
