package com.ralvitra.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.art.CTipo;
import com.ralvitra.art.CTipoKey;
import com.ralvitra.tex.anag.Stagione;

import org.junit.Test;

/** Mapping rules of DBAdapter that the entity tests do not take: composite keys, translations. */
public class DBAdapterTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	// CTipo has no id of its own: its key is the pair of CTipoKey (table C_TIPO).
	@Test
	public void compositeKeyRowIsInsertedFoundAndDeleted() {
		CTipo row = new CTipo(ap);
		row.setId_tipo(990001);
		row.setId_caratteristica(990002);
		assertTrue(row.save().getStatus());

		CTipo found = new CTipo(ap);
		found.findByPrimaryKey(new CTipoKey(990001, 990002));
		assertEquals(1, found.getDBState());
		assertTrue(found.delete().getStatus());

		found.findByPrimaryKey(new CTipoKey(990001, 990002));
		assertEquals(0, found.getDBState());
		assertEquals(0, found.getId_tipo());
	}

	// Stagione keeps its description per language in DESC_TXT_LANG, written by save.
	@Test
	public void translationsAreSavedWithTheBeanAndDeletedWithIt() {
		Stagione s = new Stagione(ap);
		s.setDescTxtLang("descrizione", "it", "Primavera");
		s.setDescTxtLang("descrizione", "en", "Spring");
		assertTrue(s.save().getStatus());

		Stagione found = new Stagione(ap);
		found.findByPrimaryKey(s.getId_stagione());
		assertEquals("Primavera", found.getDescrizione());
		assertEquals("Spring", found.getDescrizione("en"));

		assertTrue(found.delete().getStatus());
		Stagione again = new Stagione(ap);
		again.setId_stagione(s.getId_stagione());
		assertEquals("", again.getDescrizione("en"));
	}

	// The key of the ids in URLs is the setting ralvitra.cryptKey: another key gives other links
	// and reads its own.
	@Test
	public void cryptUsesTheKeySetting() {
		String byDefault = DBAdapter.crypt("42");
		System.setProperty("ralvitra.cryptKey", "another key");
		try {
			assertNotEquals(byDefault, DBAdapter.crypt("42"));
			assertEquals("42", DBAdapter.deCrypt(DBAdapter.crypt("42")));
		} finally {
			System.clearProperty("ralvitra.cryptKey");
		}
	}
}
