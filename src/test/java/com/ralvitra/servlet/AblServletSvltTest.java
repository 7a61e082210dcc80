package com.ralvitra.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.anag.Banca;
import com.ralvitra.anag.servlet.BancaSvlt;
import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.newsletter.MailNewsletter;
import com.ralvitra.newsletter.NoMlist;
import com.ralvitra.newsletter.TemplateMsg;
import com.ralvitra.newsletter.servlet.admin.MailNewsletterSvlt;
import com.ralvitra.newsletter.servlet.admin.NoMlistSvlt;
import com.ralvitra.newsletter.servlet.admin.TemplateMsgSvlt;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** The generic admin page flow, through /admin/anagConfig/Banca.abl. */
public class AblServletSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	private FakeHttp asAdmin() {
		return asAdmin("/admin/anagConfig/Banca.abl");
	}

	private FakeHttp asAdmin(String servletPath) {
		Users admin = new Users(ap);
		admin.findByLogin("admin");
		FakeHttp http = new FakeHttp(servletPath);
		http.sessionAttributes.put("utenteLogon", admin);
		http.sessionAttributes.put("loginUser_id", admin.getId_users());
		return http;
	}

	// Without a logon the page is kept for later and the logon page is shown.
	@Test
	public void anonymousRequestGoesToTheLogon() throws Exception {
		FakeHttp http = new FakeHttp("/admin/anagConfig/Banca.abl").param("cmd", "search");
		http.run(new BancaSvlt());
		assertEquals("/admin/menu/menu.jsp", http.forwardedTo);
		assertEquals("/admin/anagConfig/Banca.abl", ((SavedHttpRequest) http.sessionAttributes.get("_shr")).getServletPath());
	}

	// Save a new bank (a simple servlet goes back to the list), open it, delete it.
	@Test
	public void saveShowAndDeleteABank() throws Exception {
		FakeHttp save = asAdmin().param("cmd", "sql").param("act", "save").param("descrizione", "Banca di prova")
				.param("iban", "IT60X0542811101000000123456").param("importoRiba", "1.234,5");
		save.run(new BancaSvlt());
		long id = Long.parseLong((String) save.requestAttributes.get("id_banca"));
		assertTrue(id > 0);
		assertEquals("/admin/config/_genericCR.jsp", save.forwardedTo);
		Banca saved = new Banca(ap);
		saved.findByPrimaryKey(id);
		assertEquals("Banca di prova", saved.getDescrizione());
		assertEquals(1234.5, saved.getImportoRiba(), 0.001);
		assertEquals(((Users) save.sessionAttributes.get("utenteLogon")).getId_users(), saved.getLastUpdId_user());

		FakeHttp show = asAdmin().param("cmd", "md").param("id_banca", String.valueOf(id));
		show.run(new BancaSvlt());
		assertEquals("Banca di prova", ((Banca) show.requestAttributes.get("bean")).getDescrizione());
		assertEquals("/admin/config/_generic.jsp", show.forwardedTo);

		FakeHttp del = asAdmin().param("cmd", "sql").param("act", "del").param("id_banca", String.valueOf(id));
		del.run(new BancaSvlt());
		Banca gone = new Banca(ap);
		gone.findByPrimaryKey(id);
		assertEquals(0, gone.getDBState());
	}

	// A command named after a method of the bean runs it on the record: the riba order move.
	@Test
	public void moveABankUpInTheRibaOrder() throws Exception {
		Banca first = new Banca(ap), second = new Banca(ap);
		first.setDescrizione("Prima");
		first.setOrdine(900001);
		second.setDescrizione("Seconda");
		second.setOrdine(900002);
		assertTrue(first.save().getStatus());
		assertTrue(second.save().getStatus());
		try {
			FakeHttp up = asAdmin().param("cmd", "settaOrdineMeno").param("id_banca", String.valueOf(second.getId_banca()));
			up.run(new BancaSvlt());
			second.findByPrimaryKey(second.getId_banca());
			first.findByPrimaryKey(first.getId_banca());
			assertEquals(900001, second.getOrdine());
			assertEquals(900002, first.getOrdine());
		} finally {
			first.delete();
			second.delete();
		}
	}

	// A public servlet lets an anonymous visitor read a record but not save it.
	@Test
	public void publicServletReadsButDoesNotWrite() throws Exception {
		Banca banca = new Banca(ap);
		banca.setDescrizione("Banca pubblica");
		assertTrue(banca.save().getStatus());
		BancaSvlt pub = new BancaSvlt() {
			@Override
			protected boolean isSecureServlet(HttpServletRequest req) {
				return false;
			}
		};
		try {
			FakeHttp show = new FakeHttp("/Banca.abl").param("cmd", "md").param("id_banca", String.valueOf(banca.getId_banca()));
			show.run(pub);
			assertEquals("Banca pubblica", ((Banca) show.requestAttributes.get("bean")).getDescrizione());
			FakeHttp save = new FakeHttp("/Banca.abl").param("cmd", "sql").param("act", "save")
					.param("id_banca", String.valueOf(banca.getId_banca())).param("descrizione", "Cambiata");
			save.run(pub);
			banca.findByPrimaryKey(banca.getId_banca());
			assertEquals("Banca pubblica", banca.getDescrizione());
		} finally {
			banca.delete();
		}
	}

	// A page that sets no page of its own shows its search page, not the menu.
	@Test
	public void noPageChosenShowsTheSearchPage() throws Exception {
		FakeHttp http = asAdmin("/admin/newsletter/NoMlist.abl");
		http.run(new NoMlistSvlt());
		assertEquals("/admin/newsletter/noMlistCR.jsp", http.forwardedTo);
	}

	// A multipart form reaches a servlet that keeps no images: the addresses of the uploaded file
	// join the newsletter list.
	@Test
	public void uploadOfAServletWithoutImages() throws Exception {
		String email = "import" + System.nanoTime() + "@shop.example";
		FakeHttp http = asAdmin("/admin/newsletter/MailNewsletter.abl").part("cmd", null, "impGo")
				.part("fileName", "indirizzi.txt", email + "\n");
		http.run(new MailNewsletterSvlt());
		File uploaded = new File((String) ((com.ralvitra.util.Vectumerator<?>) http.requestAttributes.get("completeAttachName")).get(0));
		MailNewsletter ml = new MailNewsletter(ap);
		for (int i = 0; i < 50 && ml.getDBState() != 1; i++) {
			Thread.sleep(100);
			ml.findByIndirizzo(email);
		}
		uploaded.delete();
		assertEquals(1, ml.getDBState());
	}

	// An address file is cleaned on the NoMlist page (the addresses out of the lists are dropped) into
	// the temporary folder, where the template page queues it by name.
	@Test
	public void cleanedAddressListIsQueued() throws Exception {
		String tag = String.valueOf(System.nanoTime()), kept = "resta" + tag + "@shop.example", out = "esce" + tag + "@shop.example";
		NoMlist no = new NoMlist(ap);
		no.setEmail(out);
		assertTrue(no.save().getStatus());
		TemplateMsg tm = new TemplateMsg(ap);
		tm.setDescrizione("Lista pulita " + tag);
		tm.setFlgTipo(CodaMessaggi.TIPO_MESSAGGIO_EMAIL);
		assertTrue(tm.save().getStatus());
		for (int i = 0; i < 300 && CodaMessaggi.isThreadAttivo(); i++) Thread.sleep(100);
		try {
			FakeHttp clean = asAdmin("/admin/newsletter/NoMlist.abl").part("cmd", null, "saveFile")
					.part("fileIndirizzi", "lista" + tag + ".txt", kept + "\n" + out + "\n");
			clean.run(new NoMlistSvlt());
			String name = clean.body.toString("UTF-8").replaceAll("(?s).*\"name\":\"([^\"]+)\".*", "$1");
			assertTrue(name, name.endsWith("lista" + tag + "_elaborato.txt"));
			File cleaned = new File(no.getDocBase() + no.getParm("PATH_TMP").getTesto() + name);
			cleaned.deleteOnExit();
			new File(cleaned.getPath().replace("_elaborato.txt", ".txt")).deleteOnExit();
			FakeHttp queue = asAdmin("/admin/newsletter/TemplateMsg.abl").param("cmd", "creaCodaMsgLte")
					.param("id_templateMsg", tm.getId_templateMsg()).param("fileNameOnServer_99", name);
			queue.run(new TemplateMsgSvlt());
			for (int i = 0; i < 300 && CodaMessaggi.isThreadAttivo(); i++) Thread.sleep(100);
			java.util.List<?> queued = new CodaMessaggi(ap).findByEmailTemplateMsg(tag, tm.getId_templateMsg(), 0, 0);
			assertEquals(1, queued.size());
			assertEquals(kept, ((CodaMessaggi) queued.get(0)).getMailTo());
		} finally {
			try (java.sql.PreparedStatement st = ap.getConnection().prepareStatement("delete from CODA_MESSAGGI where mailTo like ?")) {
				st.setString(1, "%" + tag + "%");
				st.executeUpdate();
			}
			tm.delete();
			no.delete();
		}
	}

	// An image uploaded as img1 becomes image 1 of the record.
	@Test
	public void uploadedImageTakesItsPlace() throws Exception {
		FakeHttp http = asAdmin("/admin/anagConfig/TipoPagamento.abl").part("cmd", null, "sql").part("act", null, "save")
				.part("descrizione", null, "Con immagine").part("img1", "logo.jpg", "jpeg");
		http.run(new com.ralvitra.anag.servlet.TipoPagamentoSvlt());
		com.ralvitra.anag.TipoPagamento saved = (com.ralvitra.anag.TipoPagamento) http.requestAttributes.get("bean");
		File img = new File(saved.getDocBase() + saved.getPathAttach() + saved.getImgFileName(1));
		boolean there = img.isFile();
		img.delete();
		saved.delete();
		assertTrue(img.getPath(), there);
	}

	// The generic pages name each field as fillObject reads it (pIva for getPIva).
	@Test
	public void genericPageNamesAreTheFieldNames() {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (java.beans.PropertyDescriptor pd : GenericPage.properties(new com.ralvitra.anag.Clifor(ap))) names.add(pd.getName());
		assertTrue(names.contains("pIva"));
		assertTrue(!names.contains("PIva"));
	}

	// A table keyed by a code (REGIONE): the record is saved, opened and deleted by its code.
	@Test
	public void recordKeyedByACode() throws Exception {
		String code = "R" + System.nanoTime() % 100000000;
		String path = "/admin/anagConfig/Regione.abl";
		asAdmin(path).param("cmd", "sql").param("act", "save").param("id_regione", code).param("descrizione", "Regione di prova")
				.run(new com.ralvitra.anag.servlet.RegioneSvlt());
		FakeHttp show = asAdmin(path).param("cmd", "md").param("id_regione", code);
		show.run(new com.ralvitra.anag.servlet.RegioneSvlt());
		assertEquals("Regione di prova", ((com.ralvitra.anag.Regione) show.requestAttributes.get("bean")).getDescrizione());
		asAdmin(path).param("cmd", "sql").param("act", "del").param("id_regione", code).run(new com.ralvitra.anag.servlet.RegioneSvlt());
		com.ralvitra.anag.Regione gone = new com.ralvitra.anag.Regione(ap);
		gone.findByPrimaryKey(code);
		assertEquals(0, gone.getDBState());
	}

	// A command's own message stays on the record page (it is not replaced by "Lettura effettuata").
	@Test
	public void commandMessageIsKeptOnTheRecordPage() throws Exception {
		FakeHttp http = asAdmin("/admin/tessuto/ArticoloTessuto.abl").param("cmd", "addFilatoM").param("id_articoloTessuto", "1");
		http.run(new com.ralvitra.tex.anag.servlet.ArticoloTessutoSvlt());
		assertEquals("Errore! filato o colore non impostato correttamente", http.requestAttributes.get("msg"));
	}

	// A form without files saves a size table, whose save looks for uploaded images.
	@Test
	public void saveWithoutUploadsOfAServletThatMovesThem() throws Exception {
		FakeHttp http = asAdmin("/admin/artConfig/TabellaTaglia.abl").param("cmd", "sql").param("act", "save").param("descrizione", "Tabella di prova");
		http.run(new com.ralvitra.art.servlet.TabellaTagliaSvlt());
		com.ralvitra.art.TabellaTaglia saved = (com.ralvitra.art.TabellaTaglia) http.requestAttributes.get("bean");
		saved.delete();
		assertEquals("Salvataggio eseguito", http.requestAttributes.get("msg"));
	}

	// descrizione_it of the page is kept in the language table of a bean that uses it.
	@Test
	public void descriptionInALanguageFromThePage() throws Exception {
		FakeHttp http = asAdmin("/admin/artConfig/TipoAccessorio.abl").param("cmd", "sql").param("act", "save")
				.param("descrizione_it", "Bottone di prova");
		http.run(new com.ralvitra.art.servlet.TipoAccessorioSvlt());
		com.ralvitra.art.TipoAccessorio saved = new com.ralvitra.art.TipoAccessorio(ap);
		saved.findByPrimaryKey(Long.parseLong((String) http.requestAttributes.get("id_tipoAccessorio")));
		String descrizione = saved.getDescTxtLang("descrizione", "it");
		saved.delete();
		assertEquals("Bottone di prova", descrizione);
	}

	// The text search of the colours, which reads the language table, finds a colour by its code.
	@Test
	public void searchInTheLanguageTables() throws Exception {
		com.ralvitra.art.Colore colore = new com.ralvitra.art.Colore(ap);
		colore.setCodiceColore("C" + System.nanoTime() % 100000000);
		assertTrue(colore.save().getStatus());
		try {
			FakeHttp http = asAdmin("/admin/artConfig/Colore.abl").param("cmd", "search").param("searchTxt", colore.getCodiceColore());
			http.run(new com.ralvitra.art.servlet.ColoreSvlt());
			assertEquals(1, ((java.util.List<?>) http.requestAttributes.get("list")).size());
		} finally {
			colore.delete();
		}
	}

	/**
	 * A form of an attachment type page sent with no act (addRows) updates the type it names and
	 * adds no document attachment type.
	 */
	private void addRowsUpdatesTheNamedType(String page, String table, String key, javax.servlet.http.HttpServlet svlt)
			throws Exception {
		String descrizione = "Tipo " + System.nanoTime();
		long id;
		try (java.sql.Statement st = ap.getConnection().createStatement()) {
			st.executeUpdate("insert into " + table + " (descrizione) values ('Vecchio tipo')", java.sql.Statement.RETURN_GENERATED_KEYS);
			java.sql.ResultSet keys = st.getGeneratedKeys();
			keys.next();
			id = keys.getLong(1);
		}
		int documenti;
		try (java.sql.Statement st = ap.getConnection().createStatement()) {
			try {
				asAdmin(page).param("cmd", "sql").param(key, id).param("descrizione", descrizione).run(svlt);
				java.sql.ResultSet rs = st.executeQuery("select descrizione from " + table + " where " + key + "=" + id);
				rs.next();
				assertEquals(descrizione, rs.getString(1));
			} finally {
				st.executeUpdate("delete from " + table + " where " + key + "=" + id);
				documenti = st.executeUpdate("delete from TIPO_ALLEGATO_DOCUMENTO where descrizione='" + descrizione + "'");
			}
		}
		assertEquals(0, documenti);
	}

	@Test
	public void addRowsOfTheAttachmentTypes() throws Exception {
		addRowsUpdatesTheNamedType("/admin/artConfig/TipoAllegatoArticolo.abl", "TIPO_ALLEGATO_ARTICOLO",
				"id_tipoAllegatoArticolo", new com.ralvitra.art.servlet.TipoAllegatoArticoloSvlt());
		addRowsUpdatesTheNamedType("/admin/anagConfig/TipoAllegatoClifor.abl", "TIPO_ALLEGATO_CLIFOR",
				"id_tipoAllegatoClifor", new com.ralvitra.anag.servlet.TipoAllegatoCliforSvlt());
		addRowsUpdatesTheNamedType("/admin/contabConfig/TipoAllegatoDocumento.abl", "TIPO_ALLEGATO_DOCUMENTO",
				"id_tipoAllegatoDocumento", new com.ralvitra.contab.servlet.TipoAllegatoDocumentoSvlt());
	}
}
