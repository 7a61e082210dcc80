/*
 * Saves a new document type through the configuration servlet with act=save and reads its id from
 * the request attribute id_tipoDocumento. The id must not be 1, and type 1 must still carry the
 * receipt tipologia. The new type is deleted by its id in the finally block.
 */
package com.ralvitra.contab.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ralvitra.contab.TipoDocumento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.FakeHttp;
import com.ralvitra.tex.TexHttp;

import org.junit.Test;

/** Document type 1 is the receipt: a type created on /admin/contabConfig/TipoDocumento.abl is another one. */
public class TipoDocumentoSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@Test
	public void nuovoTipoNonPrendeIlTipoDelloScontrino() throws Exception {
		FakeHttp save = new TexHttp(ap, "/admin/contabConfig/TipoDocumento.abl").param("cmd", "sql").param("act", "save")
				.param("codice", "FT").param("descrizione", "Fattura di vendita").param("flgClienteFornitore", "C")
				.param("id_tipologiaDocumento", 2).run(new TipoDocumentoSvlt());
		// The servlet leaves the new id as a String attribute; parseLong fails, ending the test,
		// if none was set.
		long id = Long.parseLong((String) save.requestAttributes.get("id_tipoDocumento"));
		try {
			assertNotEquals(1, id);
			TipoDocumento scontrino = new TipoDocumento(ap);
			// Type 1 is read back to prove the save did not overwrite the receipt's tipologia.
			scontrino.findByPrimaryKey(1L);
			assertEquals(TipoDocumento.TIPOLOGIA_SCONTRINO, scontrino.getFlgTipologia());
		} finally {
			TexHttp.sql(ap, "delete from TIPO_DOCUMENTO where id_tipoDocumento=" + id);
		}
	}
}
