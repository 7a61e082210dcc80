/*
 * Saves news items with Italian texts and runs the public servlets through FakeHttp. The first
 * test attaches a file, writes its content at the attachment's full path, reads the latest-news
 * page and downloads the attachment, after which the click counter must be 1. The other two tests
 * ask for the timeline JSON and look for the title as its headline, the second with quotes that
 * must come out escaped. Only the timeline tests delete their news.
 */
package com.ralvitra.news.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.news.AllegatoNews;
import com.ralvitra.news.News;
import com.ralvitra.servlet.FakeHttp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** A published news item with an attachment, read on the public pages. */
public class NewsSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@Test
	public void publishedNewsAndItsAttachmentAreRead() throws Exception {
		// Dated today and marked visible, this item is expected to be the bean that cmd=last
		// shows.
		News news = new News(ap);
		news.setDataNews(News.getToday());
		news.setFlgVisibile(1);
		news.setDescTxtLang("titolo", "it", "Nuovi arrivi");
		news.setDescTxtLang("testo", "it", "Sono arrivati i cappotti invernali.");
		assertTrue(news.save().getStatus());
		AllegatoNews att = new AllegatoNews(ap);
		att.setId_news(news.getId_news());
		att.setNomeFile("listino.txt");
		// The attachment is added through the news so it gets its id before its file path is asked
		// for.
		assertTrue(news.addAllegato(att).getStatus());
		File file = new File(att.getNomeFileCompleto());
		// The attachment's directory may not exist yet, so it is made before the file is written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "listino inverno".getBytes(StandardCharsets.UTF_8));

		// The servlet must forward to /news.jsp with the shown news in the request attribute bean.
		FakeHttp page = new FakeHttp("/News.abl", "/News.abl").param("cmd", "last").run(new NewsSvlt());
		assertEquals("/news.jsp", page.forwardedTo);
		News shown = (News) page.requestAttributes.get("bean");
		assertEquals(news.getId_news(), shown.getId_news());
		assertEquals("Nuovi arrivi", shown.getTitolo("it"));
		Object first = shown.getAllegati().get(0);
		assertEquals(att.getId_allegatoNews(), ((AllegatoNews) first).getId_allegatoNews());

		// The id picks the attachment to send; after this one download, its body must equal the
		// written text and the counter read back from the database must be 1.
		FakeHttp download = new FakeHttp("/_news/_attach", "/_news/_attach/listino.txt").param("id", att.getId_allegatoNews())
				.param("w", 1).run(new GetNewsAttachSvlt());
		assertEquals("listino inverno", download.body.toString("UTF-8"));
		att.findByPrimaryKey(att.getId_allegatoNews());
		assertEquals(1, att.getClickThroughAN());
	}

	// A visitor whose session has no language yet reads the timeline in the default language.
	@Test
	public void timelineOfANewVisitor() throws Exception {
		// No visible flag is set here and the request carries no session language; the Italian
		// title must still appear as the headline.
		News news = new News(ap);
		news.setDataNews(News.getToday());
		news.setDescTxtLang("titolo", "it", "Saldi di stagione");
		assertTrue(news.save().getStatus());
		try {
			FakeHttp web = new FakeHttp("/News.abl", "/News.abl").param("cmd", "getTimeline").run(new NewsSvlt());
			assertTrue(web.body.toString("UTF-8"), web.body.toString("UTF-8").contains("\"headline\":\"Saldi di stagione\""));
		} finally {
			news.delete();
		}
	}

	// A title in quotes stays valid JSON on the timeline.
	@Test
	public void timelineWithAQuotedTitle() throws Exception {
		News news = new News(ap);
		news.setDataNews(News.getToday());
		news.setDescTxtLang("titolo", "it", "Saldi \"estivi\"");
		assertTrue(news.save().getStatus());
		try {
			FakeHttp web = new FakeHttp("/News.abl", "/News.abl").param("cmd", "getTimeline").run(new NewsSvlt());
			// In the Java literal \\\" yields backslash and quote, so the JSON must carry the
			// title as Saldi \"estivi\".
			assertTrue(web.body.toString("UTF-8"), web.body.toString("UTF-8").contains("\"headline\":\"Saldi \\\"estivi\\\"\""));
		} finally {
			news.delete();
		}
	}
}
