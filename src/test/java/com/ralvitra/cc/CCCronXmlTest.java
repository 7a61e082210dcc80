package com.ralvitra.cc;

import static org.junit.Assert.assertTrue;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.Tipo;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The crontab jobs that write the shop's XML files (sitemap, Trovaprezzi offers) from the articles. */
public class CCCronXmlTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	private final String docBase = ap.getParm("DOCBASE").getTesto();
	private Articolo art;
	private Tipo tipo;

	@Before
	public void articolo() throws Exception {
		new File(docBase + ap.getParm("PATH_TMP").getTesto()).mkdirs();
		tipo = new Tipo(ap);
		tipo.setDescrizione("Monitor");
		assertTrue(tipo.save().getStatus());
		art = new Articolo(ap);
		art.setCodice("CRON-XML-1");
		art.setNome("Monitor XML di prova");
		art.setId_tipo(tipo.getId_tipo());
		art.setFlgTrovaprezzi(1);
		assertTrue(art.superSave().getStatus());
		// ready for the web in both languages (price, texts and picture are not the point here)
		try (PreparedStatement ps = ap.getConnection().prepareStatement(
				"UPDATE ARTICOLO SET readyForWeb=',it,en,', flgEscludiWeb=0, flgEscludiWebArt=0, quantita=3 WHERE id_articolo=?")) {
			ps.setLong(1, art.getId_articolo());
			ps.executeUpdate();
		}
	}

	@After
	public void delete() {
		art.delete();
		tipo.delete();
	}

	private String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(docBase, file)), StandardCharsets.UTF_8);
	}

	// The first language of LANG_AVAILABLE gets sitemap.xml, with a link to each article for the web.
	@Test
	public void sitemapListsArticles() throws Exception {
		assertTrue(new CCCronSitemapXml().crontabJob(ap).isOk());
		String xml = read("sitemap.xml");
		assertTrue(xml.contains("<urlset") && xml.contains("-" + art.getId_articolo() + "-"));
	}

	// The Trovaprezzi offers go to the file the job names.
	@Test
	public void trovaprezziWritesNamedFile() throws Exception {
		assertTrue(new CCCronCreaTrovaprezziXml().crontabJob(ap).isOk());
		assertTrue(read("_trovaprezzi/trovaprezzi_negozio.xml").contains("<Code>" + art.getCodice() + "</Code>"));
	}
}
