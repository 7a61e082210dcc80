/*
 * One test saves a text banner active from yesterday to ten days ahead, checks that it is the
 * random pick for its place, and checks that nothing is picked once it is inactive. It then clicks
 * it through BannerSvlt and checks the redirect and the click count. The other test checks that
 * the active filter of findByCR lists an active banner only under flag 1.
 */
package com.ralvitra.banner.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvitra.banner.Banner;
import com.ralvitra.banner.BannerCR;
import com.ralvitra.banner.TipoBanner;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.FakeHttp;

import org.junit.Test;

/** A running banner is picked for its place and its click (/Banner.abl?id=) is counted. */
public class BannerSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@Test
	public void runningBannerShowsAndCountsItsClick() throws Exception {
		TipoBanner place = new TipoBanner(ap);
		place.setDescrizione("Colonna destra");
		assertTrue(place.save().getStatus());
		Banner banner = new Banner(ap);
		banner.setId_tipoBanner(place.getId_tipoBanner());
		banner.setTitolo("Saldi");
		banner.setFlgTipo(Banner.TIPO_TESTO);
		banner.setDescrizioneBanner("Saldi di fine stagione");
		banner.setFlgAttivo(1);
		banner.setPriorita(5);
		// The campaign spans yesterday to ten days from today, so today falls inside it.
		banner.setDataInizioCampagna(Banner.getToday(-1));
		banner.setDataFineCampagna(Banner.getToday(10));
		banner.setLink("www.shop.example/saldi");
		assertTrue(banner.save().getStatus());

		// The place is new and holds only this banner, so the random pick can only return it.
		assertEquals(banner.getId_banner(), new Banner(ap).getRandomBanner(place.getId_tipoBanner()).getId_banner());
		banner.setFlgAttivo(0);
		banner.save();
		assertNull(new Banner(ap).getRandomBanner(place.getId_tipoBanner()));

		FakeHttp click = new FakeHttp("/Banner.abl", "/Banner.abl").param("id", banner.getId_banner()).run(new BannerSvlt());
		assertEquals("http://www.shop.example/saldi", click.redirectedTo);
		banner.findByPrimaryKey(banner.getId_banner());
		// Rereading the banner shows a count of 1 after the one click.
		assertEquals(1, banner.getClickThrough());
	}

	@Test
	public void activeFilterListsRunningBanner() throws Exception {
		TipoBanner place = new TipoBanner(ap);
		place.setDescrizione("Testata");
		assertTrue(place.save().getStatus());
		Banner banner = new Banner(ap);
		banner.setId_tipoBanner(place.getId_tipoBanner());
		banner.setTitolo("Novita");
		banner.setFlgAttivo(1);
		assertTrue(banner.save().getStatus());
		try {
			// The banner must appear with flag 1 and be missing with flag 0.
			assertTrue(listed(1, banner.getId_banner()));
			assertFalse(listed(0, banner.getId_banner()));
		} finally {
			banner.delete();
			place.delete();
		}
	}

	/**
	 * Scans every row findByCR returns for the given flag and reports whether the banner id is
	 * among them.
	 */
	private boolean listed(long flgAttivo, long id_banner) {
		BannerCR CR = new BannerCR(ap);
		CR.setFlgAttivo(flgAttivo);
		for (Object row : new Banner(ap).findByCR(CR, 0, 0))
			if (((Banner) row).getId_banner() == id_banner)
				return true;
		return false;
	}
}
