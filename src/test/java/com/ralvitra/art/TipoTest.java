/*
 * Builds small trees of types whose descriptions start with TST-. It checks the colon-separated
 * indici path, the full descriptions in both separators and the leaf flag. It also checks that
 * saving a type under its own child is refused, that moving a type rewrites its subtypes' paths,
 * and that reindexing the brands empties a type's brand list.
 */
package com.ralvitra.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * The tree of article types on MariaDB: indici holds the path from the root, the full
 * descriptions follow it, and a type cannot be moved below itself; reindexing the brands clears
 * the brands of a type that no brand lists any more.
 */
public class TipoTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		try (Statement st = ap.getConnection().createStatement()) {
			// Removes every type any test created, since all of them have a TST- description.
			st.executeUpdate("delete from TIPO where descrizione like 'TST-%'");
		}
	}

	/**
	 * A parent id of 0 makes the new type a root. The helper fails the test if the save is
	 * refused.
	 */
	private Tipo nuovo(String descrizione, long id_padre) {
		Tipo t = new Tipo(ap);
		t.setDescrizione(descrizione);
		t.setId_tipoPadre(id_padre);
		assertTrue(t.save().getStatus());
		return t;
	}

	@Test
	public void alberoDeiTipi() {
		Tipo computer = nuovo("TST-Computer", 0);
		Tipo notebook = nuovo("TST-Notebook", computer.getId_tipo());

		Tipo letto = new Tipo(ap);
		letto.findByPrimaryKey(notebook.getId_tipo());
		// The path runs from the root down to the type itself, so parent 5 and child 9 would read
		// :5:9:.
		assertEquals(":" + computer.getId_tipo() + ":" + notebook.getId_tipo() + ":", letto.getIndici());
		assertEquals("TST-Computer > TST-Notebook", letto.getDescrizioneCompletaGreater("it"));
		assertEquals("TST-Computer+TST-Notebook", letto.getDescrizioneCompletaPlus("it"));
		assertTrue(letto.isFoglia());
		assertFalse(computer.isFoglia());

		computer.setId_tipoPadre(notebook.getId_tipo());
		// Notebook is already below computer, so this save would make a loop and must fail.
		assertFalse(computer.save().getStatus());
	}

	@Test
	public void spostandoUnTipoSiSpostanoISottotipi() {
		Tipo computer = nuovo("TST-Computer", 0);
		Tipo notebook = nuovo("TST-Notebook", computer.getId_tipo());
		Tipo gaming = nuovo("TST-Gaming", notebook.getId_tipo());
		Tipo portatili = nuovo("TST-Portatili", 0);

		notebook.setId_tipoPadre(portatili.getId_tipo());
		assertTrue(notebook.save().getStatus());

		Tipo letto = new Tipo(ap);
		letto.findByPrimaryKey(gaming.getId_tipo());
		// Moving notebook under portatili must also rewrite gaming's path, for example from
		// :C:N:G: to :P:N:G:.
		assertEquals(":" + portatili.getId_tipo() + ":" + notebook.getId_tipo() + ":" + gaming.getId_tipo() + ":", letto.getIndici());
	}

	@Test
	public void unTipoSenzaPiuMarcheLePerde() {
		Tipo tipo = nuovo("TST-Vecchio", 0);
		tipo.setId_marche(":999999:");
		assertTrue(tipo.save().getStatus());

		// The reindex is tagged TST-TipoTest, and the messages left under that tag are deleted
		// right after it.
		new Marca(ap).aggiornaIndiciMarcheSuTipo("TST-TipoTest");
		StatusMsg.deleteMsgByTag(ap, "TST-TipoTest");

		Tipo letto = new Tipo(ap);
		letto.findByPrimaryKey(tipo.getId_tipo());
		assertEquals("", letto.getId_marche());
	}
}
