/*
 * Builds invoices in the database through static helpers that DistintaRibaTest also uses. connetti
 * opens the shared connection once, iva and nuovaFattura create the VAT codes and an invoice with
 * its own type, tipologia and customer, riga adds rows, and cancella deletes them all by the
 * invoice's ids. setUp gives each test rates of 22 and 10 and a new invoice, and tearDown removes
 * them. The tests cover totals and the VAT summary, row counting, the saldo flag of a payment, the
 * PDF print, the fiscal receipt and its reprint against a local HTTP server, and refused rows
 * after the e-invoice is sent.
 */
package com.ralvitra.contab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.RegCassa;
import com.ralvitra.contab.iva.RigaRegistroIvaItem;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Invoices on the MariaDB schema: totals and VAT summary, PDF print, cash receipt, refused rows. */
public class DocumentoTest {

	/**
	 * Static so that DistintaRibaTest's use of these helpers shares it; connetti sets it once.
	 */
	public static ApplParmFull ap;
	Documento fattura;
	Iva iva22, iva10;

	/**
	 * The description carries the rate as a double, e.g. "IVA 22.0".
	 */
	public static Iva iva(double aliquota) {
		Iva iva = new Iva(ap);
		iva.setDescrizione("IVA " + aliquota);
		iva.setAliquota(aliquota);
		assertTrue(iva.save().getStatus());
		return iva;
	}

	/** a saved invoice (tipologia 1) for an Italian company in Milano */
	public static Documento nuovaFattura() {
		// Each call saves a new tipologia, type and customer, so cancella can delete them through
		// the document's own ids without touching other tests' rows.
		TipologiaDocumento tipologia = new TipologiaDocumento(ap);
		tipologia.setDescrizione("Fattura");
		tipologia.setCodice(1);
		tipologia.setFlgTDFelett("TD01");
		assertTrue(tipologia.save().getStatus());
		TipoDocumento tipo = new TipoDocumento(ap);
		tipo.setCodice("FT");
		tipo.setDescrizione("Fattura di vendita");
		tipo.setFlgClienteFornitore("C");
		tipo.setId_tipologiaDocumento(tipologia.getId_tipologiaDocumento());
		assertTrue(tipo.save().getStatus());
		Clifor cliente = new Clifor(ap);
		cliente.setFlgTipo("C");
		cliente.setFlgAzienda(1);
		cliente.setCognome("Rossi Tessuti srl");
		cliente.setPIva("01234567897");
		cliente.setIndirizzo("Via Roma");
		cliente.setNumeroCivico("1");
		cliente.setCodFisc("01234567897");
		cliente.setDescrizioneComune("Milano");
		cliente.setProvinciaComune("MI");
		cliente.setCapZona("20100");
		cliente.setId_nazione("IT");
		assertTrue(cliente.save().getStatus());
		Documento doc = new Documento(ap);
		doc.setId_tipoDocumento(tipo.getId_tipoDocumento());
		doc.setId_clifor(cliente.getId_clifor());
		doc.setDataDocumento(new Date(System.currentTimeMillis()));
		doc.setId_esercizio(2026);
		doc.setFlgStato(1);
		ResParm rp = doc.save();
		assertTrue(rp.getMsg(), rp.getStatus());
		return doc;
	}

	/**
	 * The description is "Articolo a " plus the price as a double, e.g. "Articolo a 100.0", which
	 * the PDF and receipt checks look for. The result comes back unchecked so a test can expect a
	 * refusal.
	 */
	public static ResParm riga(Documento doc, Iva iva, double prezzo, double quantita) {
		RigaDocumento row = new RigaDocumento(ap);
		row.setId_documento(doc.getId_documento());
		row.setDescrizioneRiga("Articolo a " + prezzo);
		row.setId_iva(iva.getId_iva());
		row.setImponibile(prezzo);
		row.setQuantita(quantita);
		return Documento.addRigaDocumento(doc, row);
	}

	/**
	 * Created only on the first call; later tests and the other test class reuse the same object.
	 */
	public static void connetti() {
		if (ap == null)
			ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	}

	@Before
	public void setUp() {
		connetti();
		iva22 = iva(22);
		iva10 = iva(10);
		fattura = nuovaFattura();
	}

	@After
	public void tearDown() throws Exception {
		cancella(fattura, iva22, iva10);
	}

	/** removes a test invoice with its rows, type, customer and the given VAT codes */
	public static void cancella(Documento doc, Iva... ive) throws Exception {
		// Rows are deleted before their document, and the document before the tipologia, type,
		// customer and VAT codes it refers to.
		try (Statement st = ap.getConnection().createStatement()) {
			st.executeUpdate("delete from RIGA_DOCUMENTO where id_documento=" + doc.getId_documento());
			st.executeUpdate("delete from DOCUMENTO where id_documento=" + doc.getId_documento());
			st.executeUpdate("delete from TIPOLOGIA_DOCUMENTO where id_tipologiaDocumento=" + doc.getTipoDocumento().getId_tipologiaDocumento());
			st.executeUpdate("delete from TIPO_DOCUMENTO where id_tipoDocumento=" + doc.getId_tipoDocumento());
			st.executeUpdate("delete from CLIFOR where id_clifor=" + doc.getId_clifor());
			for (Iva iva : ive)
				st.executeUpdate("delete from IVA where id_iva=" + iva.getId_iva());
		}
	}

	@Test
	public void totaliERiepilogoIvaConDueAliquote() {
		// Worked totals: 100 x 2 + 50 x 1 + 10 x 3 = 280 taxable. 22% on 230 is 50.6 and 10% on 50
		// is 5.0, so the VAT is 55.6.
		assertTrue(riga(fattura, iva22, 100, 2).getStatus());
		assertTrue(riga(fattura, iva10, 50, 1).getStatus());
		assertTrue(riga(fattura, iva22, 10, 3).getStatus());

		// save on a freshly loaded document stores the totals, which are then read back from the
		// database.
		Documento doc = new Documento(ap);
		doc.findByPrimaryKey(fattura.getId_documento());
		ResParm rp = doc.save();
		assertTrue(rp.getMsg(), rp.getStatus());
		doc.findByPrimaryKey(fattura.getId_documento());
		assertEquals(280.0, doc.getImponibileTotale(), 0.001);
		assertEquals(55.6, doc.getImportoIvaTotale(), 0.001);

		// The summary has one line per rate, with the 22% line expected first.
		List<RigaRegistroIvaItem> righe = Collections.list(doc.getRigaRegistroIvaCompleto().elementsFatt());
		assertEquals(2, righe.size());
		assertEquals(iva22.getId_iva(), righe.get(0).getIva().getId_iva());
		assertEquals(230.0, righe.get(0).getImponibile(), 0.001);
		assertEquals(50.6, righe.get(0).getImportoIva(), 0.001);
		assertEquals(50.0, righe.get(1).getImponibile(), 0.001);
		assertEquals(5.0, righe.get(1).getImportoIva(), 0.001);
	}

	@Test
	public void righeContateConIlFiltroComuneDelleRighe() {
		assertTrue(riga(fattura, iva22, 100, 2).getStatus());
		RigaDocumentoCR CR = new RigaDocumentoCR(ap);
		CR.setId_documento(fattura.getId_documento());
		// One row of quantity 2 counts as 1.0, so rows are counted, not quantities.
		assertEquals(1.0, new RigaDocumento(ap).getRigheAssociateSeriali(CR), 0.001);
	}

	@Test
	public void rataCheSaldaLaFatturaRegistrataComeSaldo() throws Exception {
		// A document movement of 100 and an instalment of 100 on the same invoice. Because the
		// instalment covers the whole amount, it is expected to be stored as a saldo.
		DocumentoPagamento importo = new DocumentoPagamento(ap);
		importo.setId_documento(fattura.getId_documento());
		importo.setFlgTipoMovimento(DocumentoPagamento.TIPO_MOVIMENTO_DOCUMENTO);
		importo.setImporto(100);
		importo.setData(fattura.getDataDocumento());
		DocumentoPagamento rata = new DocumentoPagamento(ap);
		rata.setId_documento(fattura.getId_documento());
		rata.setFlgTipoMovimento(DocumentoPagamento.TIPO_MOVIMENTO_RATA);
		rata.setImporto(100);
		rata.setData(fattura.getDataDocumento());
		try {
			assertTrue(importo.save().getStatus());
			assertTrue(rata.save().getStatus());
			DocumentoPagamento letta = new DocumentoPagamento(ap);
			letta.findByPrimaryKey(rata.getId_documentoPagamento());
			assertEquals(DocumentoPagamento.TIPO_INCASSO_SALDO, letta.getFlgTipoIncasso());
		} finally {
			try (Statement st = ap.getConnection().createStatement()) {
				st.executeUpdate("delete from DOCUMENTO_PAGAMENTO where id_documento=" + fattura.getId_documento());
			}
		}
	}

	@Test
	public void stampaPdfDellaFattura() throws Exception {
		assertTrue(riga(fattura, iva22, 100, 2).getStatus());
		Documento doc = new Documento(ap);
		doc.findByPrimaryKey(fattura.getId_documento());
		assertTrue(doc.save().getStatus());
		doc.findByPrimaryKey(fattura.getId_documento());
		DocumentoCR CR = new DocumentoCR(ap);
		CR.setId_documentoS(doc.getId_documento());
		// The PDF bytes are read back and their text extracted page by page. The match expects the
		// description, quantity 2,00, unit price 100,00 and total 200,00, written with decimal
		// commas.
		PdfReader pdf = new PdfReader(doc.creaDocumentoPdf(CR, false).toByteArray());
		StringBuilder testo = new StringBuilder();
		for (int i = 1; i <= pdf.getNumberOfPages(); i++)
			testo.append(new PdfTextExtractor(pdf).getTextFromPage(i)).append('\n');
		assertTrue(testo.toString(), testo.toString().matches("(?s).*Articolo a 100\\.0 +2,00 100,00 200,00.*"));
		assertTrue(testo.toString(), testo.toString().contains("Rossi Tessuti srl"));
	}

	/** Epson register on a free port: keeps what it receives, answers success with receipt number 42. */
	private static HttpServer stampanteFiscale(StringBuilder ricevuto) throws Exception {
		// Port 0 lets the system choose a free port, which the test reads back from getAddress.
		// The handler appends each request body and always answers the same success reply; the
		// caller must stop the server.
		HttpServer stampante = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		stampante.createContext("/cgi-bin/fpmate.cgi", ex -> {
			ricevuto.append(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] res = "<response success=\"true\" code=\"\"><addInfo><fiscalReceiptNumber>42</fiscalReceiptNumber></addInfo></response>"
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, res.length);
			ex.getResponseBody().write(res);
			ex.close();
		});
		stampante.start();
		return stampante;
	}

	@Test
	public void scontrinoInviatoAllaStampanteFiscale() throws Exception {
		// 12.5 plus 22% VAT gives a unit price of 15.25, and 2 pieces give a total of 30.50; the
		// request to the printer must carry both. The reply's receipt number 42 must start
		// echoScontrino.
		assertTrue(riga(fattura, iva22, 12.5, 2).getStatus());
		StringBuilder ricevuto = new StringBuilder();
		HttpServer stampante = stampanteFiscale(ricevuto);
		try {
			RegCassa cassa = new RegCassa(ap);
			cassa.setIpCassa("127.0.0.1:" + stampante.getAddress().getPort());
			ResParm rp = fattura.stampaScontrinoEpson(true, cassa);
			assertTrue(rp.getMsg(), rp.getStatus());
		} finally {
			stampante.stop(0);
		}
		assertTrue(ricevuto.toString(), ricevuto.toString().contains("<printRecItem operator=\"1\" description=\"Articolo a 12.5\" quantity=\"2,00\" unitPrice=\"15,25\""));
		assertTrue(ricevuto.toString(), ricevuto.toString().contains("<printRecTotal operator=\"1\" description=\"\" payment=\"30,50\""));
		assertTrue(fattura.getEchoScontrino().startsWith("42 - "));
	}

	@Test
	public void ristampaListaScontriniInviataAllaStampanteFiscale() throws Exception {
		// First stores an echo that starts with receipt number 42; the reprint is expected to ask
		// the printer for that number.
		fattura.aggiornaEchoScontrino("42 - " + new Timestamp(System.currentTimeMillis()));
		StringBuilder ricevuto = new StringBuilder();
		HttpServer stampante = stampanteFiscale(ricevuto);
		try {
			RegCassa cassa = new RegCassa(ap);
			cassa.setFlgTipoCassa(RegCassa.TIPO_CASSA_EPSON);
			cassa.setIpCassa("127.0.0.1:" + stampante.getAddress().getPort());
			DocumentoCR CR = new DocumentoCR(ap);
			CR.setId_documentoS(fattura.getId_documento());
			ResParm rp = fattura.ristampaListaScontrini(CR, true, cassa);
			assertTrue(rp.getMsg(), rp.getStatus());
		} finally {
			stampante.stop(0);
		}
		assertTrue(ricevuto.toString(), ricevuto.toString().contains("<reprintFiscalReceipt operator=\"1\" number=\"42\""));
	}

	@Test
	public void rigaRifiutataSeXmlFatturaInviato() {
		// Marks the invoice in memory as having its e-invoice XML sent. addRigaDocumento must then
		// refuse the row, and no row may reach the database.
		fattura.setTmstInvioXml(new Timestamp(System.currentTimeMillis()));
		ResParm rp = riga(fattura, iva22, 100, 1);
		assertFalse(rp.getStatus());
		assertEquals(0, fattura.findRigheDocumento(0, 0, 0).getTotNumberOfRecords());
	}
}
