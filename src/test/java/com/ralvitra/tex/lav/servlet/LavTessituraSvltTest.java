/*
 * Puts the disposition row from RecordPezzaSvltTest on a loom through LavTessituraSvlt's
 * updateLTSField command with act refresh. It then checks the page forwarded to, its list of rows
 * and the stored row.
 */
package com.ralvitra.tex.lav.servlet;

import com.ralvitra.servlet.FakeHttp;
import static org.junit.Assert.assertEquals;

import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.tex.TexHttp;

import org.junit.After;
import org.junit.Test;

/** A disposition row is put on a loom from the weaving page, and shown again with its rows. */
public class LavTessituraSvltTest {

	private static final long ID = RecordPezzaSvltTest.ID;

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		RecordPezzaSvltTest.rimuovi(ap);
		// The loom row is deleted separately, as rimuovi does not touch TELAIO.
		TexHttp.sql(ap, "delete from TELAIO where id_telaio=" + ID);
	}

	@Test
	public void rowOnALoom() throws Exception {
		RecordPezzaSvltTest.disposizione(ap);
		TexHttp.sql(ap, "insert into TELAIO (id_telaio, codiceTelaio, descrizione) values (" + ID + ", 'TST1', 'TST telaio')");
		// fieldName and value name the row column to set and its new value: id_telaio becomes ID
		// on row ID.
		FakeHttp http = new TexHttp(ap, "/admin/lav/LavTessitura.abl").param("cmd", "updateLTSField").param("act", "refresh")
				.param("id_rigaDocumento", ID).param("fieldName", "id_telaio").param("value", ID).run(new LavTessituraSvlt());
		assertEquals("/admin/lav/lavTessituraStart.jsp", http.forwardedTo);
		assertEquals(1, ((java.util.List<?>) http.requestAttributes.get("listaRigheDocumento")).size());
		RigaDocumento riga = new RigaDocumento(ap);
		riga.findByPrimaryKey(ID);
		assertEquals(ID, riga.getId_telaio());
		// Besides the loom id, the update leaves the row's work state flag at 10.
		assertEquals(10, riga.getFlgStatoLavorazioneRiga());
	}
}
