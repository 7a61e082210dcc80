/*
 * Saves newsletter addresses with MailNewsletter, then checks two things: the public servlet's
 * delNewsletter command removes the saved row, and cancellaDoppioni leaves one row for an address
 * saved twice. Each address is made unique with System.nanoTime, so rows left by earlier runs in
 * the same database do not change the counts.
 */
package com.ralvitra.newsletter.servlet;

import com.ralvitra.servlet.FakeHttp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.newsletter.MailNewsletter;
import com.ralvitra.newsletter.MailNewsletterCR;

import org.junit.Test;

/** The public page that takes an address off the newsletter list. */
public class MailNewsletterSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@Test
	public void addressIsTakenOffTheList() throws Exception {
		String email = "lettore" + System.nanoTime() + "@shop.example";
		MailNewsletter ml = new MailNewsletter(ap);
		ml.setEMail(email);
		assertTrue(ml.save().getStatus());

		// The servlet path and the uri are both the public mapping, and after the delete the
		// request is forwarded to the list's JSP.
		FakeHttp web = new FakeHttp("/MailNewsletter.abl", "/MailNewsletter.abl").param("cmd", "delNewsletter").param("ind", email)
				.run(new MailNewsletterSvlt());
		assertEquals("/mailNewsletter.jsp", web.forwardedTo);
		MailNewsletter gone = new MailNewsletter(ap);
		gone.findByPrimaryKey(ml.getId_mailNewsletter());
		// A DB state of 0 after the lookup by the old id is what the test takes as proof that the
		// row is gone.
		assertEquals(0, gone.getDBState());
	}

	// An address stored twice (as an import of the list leaves it) keeps one row after the clean-up.
	@Test
	public void anAddressStoredTwiceKeepsOneRow() throws Exception {
		String email = "doppio" + System.nanoTime() + "@shop.example";
		for (int i = 0; i < 2; i++) {
			MailNewsletter ml = new MailNewsletter(ap);
			ml.setEMail(email);
			assertTrue(ml.save().getStatus());
		}
		assertTrue(new MailNewsletter(ap).cancellaDoppioni().getStatus());
		MailNewsletterCR CR = new MailNewsletterCR(ap);
		CR.setEMailR(email);
		// The search by this address alone must return exactly one record once the duplicates are
		// cleaned.
		assertEquals(1, new MailNewsletter(ap).findByCR(CR, 0, 0).size());
	}
}
