/*
 * Each test builds articles coded with the TST-RIGHE prefix, plus the listino, components, nation
 * or type it needs, through the entity classes, the admin article servlet or plain SQL. It then
 * checks what the searches, PDFs and lookups return. The after-test cleanup finds the dependent
 * rows through the articles' ids, so it deletes them before the articles themselves. Shared
 * fixtures go last: the listino, the nation and the type, matched by their TST values.
 */
package com.ralvitra.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.anag.Nazione;
import com.ralvitra.common.Parm;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.FakeHttp;
import com.ralvitra.tex.TexHttp;

import java.sql.Date;
import java.sql.Statement;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The article page's rows (ArticoloSvlt.addRows and ArticoloVariante.abl): a variant, a price on a
 * listino (a second price on the same listino replaces it), an attachment and the composition; the
 * A4 labels of the searched articles, and their accessory and Zebra labels from the page; the
 * searches up to a movement date, a variant's accessory saved twice and one article's characteristics;
 * the search listing articles without variants and variants together (findByCRAvx); the delivery to a
 * country shipped on quote; the web variant search of the articles in stock.
 */
public class ArticoloRigheTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		// One statement runs every delete in order, and the try-with-resources closes it.
		try (Statement st = ap.getConnection().createStatement()) {
			// Reused as a subquery by the deletes below, so it only matches while the test
			// articles still exist.
			String articoli = "(select id_articolo from ARTICOLO where codice like 'TST-RIGHE%')";
			st.executeUpdate("delete from ACCESSORIO where id_articolo in " + articoli);
			st.executeUpdate("delete from CARATTERISTICA_ARTICOLO where id_articolo in " + articoli);
			st.executeUpdate("delete from MOVIMENTO where id_articolo in " + articoli);
			// Documents go before their rows because they are found through RIGA_DOCUMENTO.
			// Deleting the rows first would leave the documents with nothing to select them by.
			st.executeUpdate("delete from DOCUMENTO where id_documento in (select id_documento from RIGA_DOCUMENTO where id_articolo in " + articoli + ")");
			st.executeUpdate("delete from RIGA_DOCUMENTO where id_articolo in " + articoli);
			st.executeUpdate("delete from ARTICOLO_COMPONENTE where id_articolo in " + articoli);
			// Components carry no article id, so they are matched by their TST- sigla.
			st.executeUpdate("delete from COMPONENTE where sigla like 'TST-%'");
			st.executeUpdate("delete from ARTICOLO_VARIANTE where id_articolo in " + articoli);
			st.executeUpdate("delete from LISTINO_ARTICOLO where id_articolo in " + articoli);
			st.executeUpdate("delete from ALLEGATO_ARTICOLO where id_articolo in " + articoli);
			st.executeUpdate("delete from ARTICOLO where codice like 'TST-RIGHE%'");
			st.executeUpdate("delete from LISTINO where descrizione='TST-Righe'");
			st.executeUpdate("delete from NAZIONE where id_nazione='TST-PREV'");
			st.executeUpdate("delete from TIPO where descrizione='TST-Righe'");
		}
	}

	@Test
	public void variantePrezzoAllegato() {
		Articolo a = new Articolo(ap);
		a.setCodice("TST-RIGHE");
		assertTrue(a.save().getStatus());

		ArticoloVariante v = new ArticoloVariante(ap);
		v.setId_articolo(a.getId_articolo());
		v.setCodiceVariante("TST-V1");
		assertTrue(v.save().getStatus());
		assertEquals(1, a.findArticoliVarianti(0, 0).size());

		Listino l = new Listino(ap);
		l.setDescrizione("TST-Righe");
		assertTrue(l.save().getStatus());
		for (double prezzo : new double[] { 10, 19.9 }) {
			ListinoArticolo la = new ListinoArticolo(ap);
			la.setId_articolo(a.getId_articolo());
			la.setId_listino(l.getId_listino());
			la.setPrezzoLA(prezzo);
			// The second pass of the loop goes through addListinoArticolo with the same listino.
			// The checks below expect it to replace the price rather than add a row.
			assertTrue(a.addListinoArticolo(la).getStatus());
		}
		assertEquals(1, new ListinoArticolo(ap).findPrezziByArticolo(a.getId_articolo()).size());
		assertEquals(19.9, ((ListinoArticolo) new ListinoArticolo(ap).findPrezziByArticolo(a.getId_articolo()).get(0)).getPrezzoLA(), 0.001);

		AllegatoArticolo al = new AllegatoArticolo(ap);
		al.setId_articolo(a.getId_articolo());
		al.setNomeFile("scheda.pdf");
		assertTrue(a.addAllegato(al).getStatus());
		AllegatoArticolo doppio = new AllegatoArticolo(ap);
		doppio.setId_articolo(a.getId_articolo());
		doppio.setNomeFile("scheda.pdf");
		assertFalse(a.addAllegato(doppio).getStatus());
		// For example, article id 42 gives a full name ending in 42_scheda.pdf.
		assertTrue(((AllegatoArticolo) a.getAllegati(0).get(0)).getNomeFileCompleto().endsWith(a.getId_articolo() + "_scheda.pdf"));
	}

	@Test
	public void varianteDiUnColoreInStock() {
		Articolo a = articolo("TST-RIGHE");
		for (long colore = 1; colore <= 2; colore++) {
			ArticoloVariante v = new ArticoloVariante(ap);
			v.setId_articolo(a.getId_articolo());
			v.setCodiceVariante("TST-V" + colore);
			v.setId_colore(colore);
			v.setFlgStockV(1);
			assertTrue(v.save().getStatus());
		}
		ArticoloVariante trovata = new ArticoloVariante(ap);
		trovata.findByArticoloColoreSerieStock(a.getId_articolo(), 2, 0, 1);
		assertEquals("TST-V2", trovata.getCodiceVariante());
	}

	/** The admin's request to the article page. */
	private FakeHttp pagina(Object... params) throws Exception {
		// The params alternate name and value, so an odd count would throw
		// ArrayIndexOutOfBoundsException on the last name. Every name must be a String.
		FakeHttp http = new TexHttp(ap, "/admin/art/Articolo.abl");
		for (int i = 0; i < params.length; i += 2)
			http.param((String) params[i], params[i + 1]);
		// Returns the FakeHttp after the run, so callers can read its request attributes or body.
		return http.run(new com.ralvitra.cc.servlet.admin.ArticoloSvlt());
	}

	@Test
	public void composizioneDallaPagina() throws Exception {
		Articolo a = new Articolo(ap);
		a.setCodice("TST-RIGHE");
		assertTrue(a.save().getStatus());
		for (String sigla : new String[] { "TST-CO", "TST-LI" }) {
			Componente c = new Componente(ap);
			c.setSigla(sigla);
			c.setDescrizione(sigla.equals("TST-CO") ? "Cotone" : "Lino");
			assertTrue(c.save().getStatus());
			pagina("cmd", "sql", "act", "addComponente", "id_articolo", a.getId_articolo(), "id_componente", c.getId_componente(), "perc",
					sigla.equals("TST-CO") ? 60 : 40);
		}
		FakeHttp http = pagina("cmd", "md", "id_articolo", a.getId_articolo());
		List<?> righe = (List<?>) http.requestAttributes.get("listaArticoliComponenti");
		assertEquals(2, righe.size());
		// Relies on the listing returning the cotton row first.
		ArticoloComponente cotone = (ArticoloComponente) righe.get(0);
		assertEquals("TST-CO", cotone.getComponente().getSigla());
		assertEquals("Cotone", cotone.getComponente().getDescrizione());
		assertEquals(60, cotone.getPerc(), 0.001);

		// The delete answers with the refreshed list under the same request attribute, so no
		// second md request is needed.
		http = pagina("cmd", "sql", "act", "delComponente", "id_articolo", a.getId_articolo(), "id_articoloComponente", cotone.getId_articoloComponente());
		righe = (List<?>) http.requestAttributes.get("listaArticoliComponenti");
		assertEquals(1, righe.size());
		assertEquals(40, ((ArticoloComponente) righe.get(0)).getPerc(), 0.001);
	}

	@Test
	public void etichetteA4DiDueArticoli() throws Exception {
		// LABEL_ART_A4_COL_ROW is a shared parameter. The test sets it to 4,8 and the finally
		// block saves the previous text back for later tests.
		Parm parm = ap.getParm("LABEL_ART_A4_COL_ROW");
		String prima = parm.getTesto();
		parm.setTesto("4,8");
		assertTrue(parm.save().getStatus());
		try {
			for (String codice : new String[] { "TST-RIGHE1", "TST-RIGHE2" }) {
				Articolo a = new Articolo(ap);
				a.setCodice(codice);
				a.setNome("Etichetta " + codice);
				a.setFlgStampaEtichette(1);
				assertTrue(a.save().getStatus());
			}
			ArticoloCR CR = new ArticoloCR(ap);
			CR.setCodice("TST-RIGHE");
			CR.setNumLabels(1);
			// Both articles match the TST-RIGHE code and must appear on the first page of the A4
			// labels.
			String t = new PdfTextExtractor(new PdfReader(new Articolo(ap).creaLabelArticoloA4Pdf(CR).toByteArray())).getTextFromPage(1);
			assertTrue(t, t.contains("Etichetta TST-RIGHE1") && t.contains("Etichetta TST-RIGHE2"));
		} finally {
			parm.setTesto(prima);
			parm.save();
		}
	}

	@Test
	public void etichetteDegliArticoliCercatiDallaPagina() throws Exception {
		for (String codice : new String[] { "TST-RIGHE1", "TST-RIGHE2" }) {
			Articolo a = new Articolo(ap);
			a.setCodice(codice);
			a.setNome("Tstlabel " + codice);
			a.setFlgStampaEtichette(1);
			a.setFlgStampaAccessori(1);
			a.setAltreCompatibilita("Ricambio");
			assertTrue(a.save().getStatus());
		}
		for (String act : new String[] { "labelAccA4", "labelZebra", "labelAccZebra" }) {
			PdfReader pdf = new PdfReader(pagina("cmd", "print", "act", act, "searchTxt", "tstlabel", "numLabels", 1).body.toByteArray());
			StringBuilder t = new StringBuilder();
			for (int i = 1; i <= pdf.getNumberOfPages(); i++)
				t.append(new PdfTextExtractor(pdf).getTextFromPage(i)).append('\n');
			assertTrue(act + ": " + t, t.indexOf("Tstlabel TST-RIGHE1") >= 0 && t.indexOf("Tstlabel TST-RIGHE2") >= 0);
		}
	}

	/**
	 * Saves an article with only a code and fails the test at once if the save is refused.
	 */
	private Articolo articolo(String codice) {
		Articolo a = new Articolo(ap);
		a.setCodice(codice);
		assertTrue(a.save().getStatus());
		return a;
	}

	@Test
	public void ricercaFinoAUnaDataMovimento() throws Exception {
		long id = articolo("TST-RIGHE").getId_articolo();
		try (Statement st = ap.getConnection().createStatement()) {
			st.executeUpdate("insert into DOCUMENTO (dataDocumento) values ('2024-01-10')");
			// LAST_INSERT_ID on the same connection chains the ids: the row takes the document's
			// id, and the next insert takes the row's id.
			st.executeUpdate("insert into RIGA_DOCUMENTO (id_documento, id_articolo) values (LAST_INSERT_ID(), " + id + ")");
			st.executeUpdate("insert into MOVIMENTO (id_rigaDocumento, id_articolo, nr) values (LAST_INSERT_ID(), " + id + ", 3)");
		}
		ArticoloCR CR = new ArticoloCR(ap);
		CR.setCodice("TST-RIGHE");
		CR.setDataMovimento(Date.valueOf("2024-01-31"));
		List<?> trovati = new Articolo(ap).findByCR(CR, 0, 0);
		assertEquals(1, trovati.size());
		assertEquals(id, ((Articolo) trovati.get(0)).getId_articolo());
		assertEquals(1, new Articolo(ap).findByCRMagazzino(CR, 0, 0).size());
	}

	@Test
	public void accessorioDellaVarianteSalvatoDueVolte() {
		Accessorio acc = new Accessorio(ap);
		acc.setId_articolo(articolo("TST-RIGHE1").getId_articolo());
		acc.setId_articoloAssociato(articolo("TST-RIGHE2").getId_articolo());
		ArticoloVariante v = new ArticoloVariante(ap);
		assertTrue(v.addAccessorio(acc).getStatus());
		acc.setFlgEstendiVariante(1);
		assertTrue(v.addAccessorio(acc).getStatus());
		Accessorio letto = new Accessorio(ap);
		letto.findByPrimaryKey(acc.getId_accessorio());
		assertEquals(1, letto.getFlgEstendiVariante());
	}

	@Test
	public void caratteristicheDiUnArticolo() {
		Articolo a = articolo("TST-RIGHE1");
		for (Articolo art : new Articolo[] { a, articolo("TST-RIGHE2") }) {
			CaratteristicaArticolo ca = new CaratteristicaArticolo(ap);
			ca.setId_articolo(art.getId_articolo());
			ca.setId_caratteristica(1);
			assertTrue(ca.save().getStatus());
		}
		CaratteristicaArticoloCR CR = new CaratteristicaArticoloCR(ap);
		CR.setId_articolo(a.getId_articolo());
		List<?> righe = new CaratteristicaArticolo(ap).findByCR(CR, 0, 0);
		assertEquals(1, righe.size());
		assertEquals(a.getId_articolo(), ((CaratteristicaArticolo) righe.get(0)).getId_articolo());
	}

	@Test
	public void ricercaAvxConESenzaVarianti() {
		Articolo semplice = articolo("TST-RIGHE1");
		Articolo conVarianti = new Articolo(ap);
		conVarianti.setCodice("TST-RIGHE2");
		conVarianti.setNome("TST-RIGHE2");
		conVarianti.setFlgUsaVariantiArt(1);
		assertTrue(conVarianti.save().getStatus());
		ArticoloVariante v = new ArticoloVariante(ap);
		v.setId_articolo(conVarianti.getId_articolo());
		v.setCodiceVariante("TST-V1");
		assertTrue(v.save().getStatus());
		ArticoloCR CR = new ArticoloCR(ap);
		CR.setSearchTxt("TST-RIGHE");
		List<?> trovati = new Articolo(ap).findByCRAvx(CR, 0, 0);
		assertEquals(2, trovati.size());
		assertEquals(semplice.getId_articolo(), ((Articolo) trovati.get(0)).getId_articolo());
		assertEquals(0, ((Articolo) trovati.get(0)).getId_articoloVariante());
		assertEquals(v.getId_articoloVariante(), ((Articolo) trovati.get(1)).getId_articoloVariante());
	}

	@Test
	public void spedizioneSuPreventivoDellaNazione() {
		Nazione n = new Nazione(ap);
		n.setId_nazione("TST-PREV");
		n.setCostoSpedizione(12);
		n.setFlgPreventivoWww(1);
		assertTrue(n.save().getStatus());
		Articolo a = articolo("TST-RIGHE");
		assertEquals(0, a.getDeliveryCost("TST-PREV"), 0.001);
		assertTrue(a.isCostoSpedizionePreventivo("TST-PREV"));
		assertTrue(a.isCostoSpedizionePreventivoArticoloNazione("TST-PREV"));
	}

	@Test
	public void ricercaWebVariantiDisponibili() throws Exception {
		Tipo t = new Tipo(ap);
		t.setDescrizione("TST-Righe");
		assertTrue(t.save().getStatus());
		for (String codice : new String[] { "TST-RIGHE1", "TST-RIGHE2" }) {
			Articolo a = new Articolo(ap);
			a.setCodice(codice);
			a.setId_tipo(t.getId_tipo());
			assertTrue(a.save().getStatus());
		}
		try (Statement st = ap.getConnection().createStatement()) {
			// The quantity is written straight into the table after the save.
			st.executeUpdate("update ARTICOLO set quantita=5 where codice='TST-RIGHE2'");
		}
		ArticoloCR CR = new ArticoloCR(ap);
		CR.setFlgTipoRicerca(11);
		CR.setId_tipoSel(t.getId_tipo());
		CR.setFlgDisponibilita("2");
		List<?> trovati = new Articolo(ap).findByCR(CR, 0, 0);
		assertEquals(1, trovati.size());
		assertEquals("TST-RIGHE2", ((Articolo) trovati.get(0)).getCodice());
	}
}
