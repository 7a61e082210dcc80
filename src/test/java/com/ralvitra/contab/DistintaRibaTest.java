/*
 * Checks the riba collection in three ways. A saved invoice's due date goes into a distinta, and
 * creaFile writes a file whose lines carry the settings, the bank and the invoice total.
 * accorpaScadenze merges in-memory due dates of one customer. DocumentoScadenzaCR looks up a
 * bank's limit by id. The database tests reuse DocumentoTest's static connection and invoice
 * helpers, and the settings changed for the file are saved to the database, so their old text is
 * restored in finally.
 */
package com.ralvitra.contab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.anag.Banca;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Iva;
import com.ralvitra.common.Parm;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Vectumerator;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Date;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The riba file of a distinta, written from the due date of a saved invoice (MariaDB). */
public class DistintaRibaTest {

	/**
	 * Holds the original text of each setting changed by parm, keyed by code. If one code were set
	 * twice, the second call would store the first test value here instead of the original.
	 */
	private final Map<String, String> prima = new HashMap<String, String>();

	/**
	 * Saves the new text to the database at once, after noting the old text so it can be restored.
	 */
	private void parm(String codice, String testo) {
		Parm parm = DocumentoTest.ap.getParm(codice);
		prima.put(codice, parm.getTesto());
		parm.setTesto(testo);
		assertTrue(parm.save().getStatus());
	}

	@Test
	public void fileRibaConLaScadenzaDellaFattura() throws Exception {
		DocumentoTest.connetti();
		Iva iva22 = DocumentoTest.iva(22);
		Documento fattura = DocumentoTest.nuovaFattura();
		Banca banca = new Banca(DocumentoTest.ap);
		DistintaRiba distinta = new DistintaRiba(DocumentoTest.ap);
		try {
			// The file is written under a new temporary directory, with PATH_FILE_RIBA as a
			// subfolder of it.
			parm("DOCBASE", Files.createTempDirectory("riba").toString() + "/");
			parm("PATH_FILE_RIBA", "file_riba/");
			parm("AZIENDA_CODICE_SIA", "A1B2C");
			parm("AZIENDA_PIVA", "09876543210");
			assertTrue(DocumentoTest.riga(fattura, iva22, 100, 2).getStatus());
			// Reloaded and saved again so the stored totals include the new row and the invoice
			// has a due date; findByDocumento below takes the first one.
			fattura.findByPrimaryKey(fattura.getId_documento());
			assertTrue(fattura.save().getStatus());

			banca.setDescrizione("Banca di prova");
			banca.setCodiceAlt("BPR");
			banca.setAbi("05428");
			banca.setCab("11101");
			banca.setIban("IT60X0542811101000000123456");
			assertTrue(banca.save().getStatus());
			distinta.setId_banca(banca.getId_banca());
			distinta.setDataPresentazione(fattura.getDataDocumento());
			assertTrue(distinta.save().getStatus());
			DocumentoScadenza scadenza = new DocumentoScadenza(DocumentoTest.ap).findByDocumento(fattura.getId_documento()).nextElement();
			scadenza.setId_distintaRiba(distinta.getId_distintaRiba());
			assertTrue(scadenza.save().getStatus());

			// The result's message is the file path. The test joins it to the docbase after
			// dropping a ../../ prefix, and deletes the file once it has read it.
			ResParm rp = distinta.creaFile();
			assertTrue(rp.getMsg(), rp.getStatus());
			Path file = Paths.get(distinta.getDocBase() + rp.getMsg().replace("../../", ""));
			List<String> righe = Files.readAllLines(file, StandardCharsets.UTF_8);
			Files.delete(file);
			String data = DBAdapter.getDateInline(fattura.getDataDocumento());
			// One row of 100 x 2 at 22% gives 200 + 44 = 244.00, which the lines carry as 24400.
			// The other fixed fields come from the settings and the bank set above.
			assertEquals(9, righe.size());
			assertTrue(righe.get(0), righe.get(0).startsWith(" IBA1B2C05428" + data + "BPR-"));
			assertTrue(righe.get(1), righe.get(1).startsWith(" 140000001            " + data + "300000000000024400-0542811101000000123456"));
			assertTrue(righe.get(3), righe.get(3).startsWith(" 300000001Rossi Tessuti srl"));
			assertTrue(righe.get(8), righe.get(8).matches(" EFA1B2C05428" + data + "BPR-\\d{4}\\.TXT +0000001000000000024400000000000000000+0000009 +E +"));
			assertEquals(DistintaRiba.STATO_PRESENTATA, distinta.getFlgStatoDistinta());
		} finally {
			// Removes the due date, payments, distinta and bank by their ids, before cancella
			// removes the invoice and its references and the settings get their old text back.
			try (Statement st = DocumentoTest.ap.getConnection().createStatement()) {
				st.executeUpdate("delete from DOCUMENTO_SCADENZA where id_documento=" + fattura.getId_documento());
				st.executeUpdate("delete from DOCUMENTO_PAGAMENTO where id_documento=" + fattura.getId_documento());
				st.executeUpdate("delete from DISTINTA_RIBA where id_distintaRiba=" + distinta.getId_distintaRiba());
				st.executeUpdate("delete from BANCA where id_banca=" + banca.getId_banca());
			}
			DocumentoTest.cancella(fattura, iva22);
			for (Map.Entry<String, String> e : prima.entrySet()) {
				Parm parm = DocumentoTest.ap.getParm(e.getKey());
				parm.setTesto(e.getValue());
				parm.save();
			}
		}
	}

	/** a scadenza of a document of the customer, kept in memory */
	private static DocumentoScadenza scadenza(long id_documento, long id_clifor, String data, double importo) {
		// Nothing here is saved, so the ids need no rows. The customer is attached to the document
		// so that accorpaScadenze can group by it.
		Clifor clifor = new Clifor(DocumentoTest.ap);
		clifor.setId_clifor(id_clifor);
		Documento doc = new Documento(DocumentoTest.ap);
		doc.setId_documento(id_documento);
		doc.setId_clifor(id_clifor);
		doc.setClifor(clifor);
		doc.setDataDocumento(Date.valueOf(data));
		DocumentoScadenza ds = new DocumentoScadenza(DocumentoTest.ap);
		ds.setId_documento(id_documento);
		ds.setDocumento(doc);
		ds.setDataScadenza(Date.valueOf(data));
		ds.setImportoScadenza(importo);
		return ds;
	}

	@Test
	public void accorpaScadenzeDiDueClientiNellaStessaData() {
		DocumentoTest.connetti();
		Vectumerator<DocumentoScadenza> vec = new Vectumerator<DocumentoScadenza>();
		vec.add(scadenza(900001, 800001, "2026-05-31", 100));
		vec.add(scadenza(900002, 800002, "2026-05-31", 50.5));
		vec.add(scadenza(900003, 800001, "2026-05-31", 20));
		// All three fall on the same date: customer 800001's 100 and 20 become one due date of
		// 120, while 800002's 50.5 stays alone, leaving two.
		vec = new DistintaRiba(DocumentoTest.ap).accorpaScadenze(vec);
		assertEquals(2, vec.size());
		Map<Long, Double> importi = new HashMap<Long, Double>();
		for (DocumentoScadenza ds : vec)
			importi.put(ds.getDocumento().getId_clifor(), ds.getImportoScadenza());
		assertEquals(120, importi.get(800001L), 0.001);
		assertEquals(50.5, importi.get(800002L), 0.001);
	}

	@Test
	public void maxDistintaDiUnaBancaDopoUnAltra() {
		// No database is used: two in-memory banks, id 1 with importoRiba 1000 and id 2 with 2000.
		// Asking for bank 2 before bank 1 checks that the lookup goes by id, not by position.
		Vectumerator<Banca> banche = new Vectumerator<Banca>();
		for (long id = 1; id <= 2; id++) {
			Banca banca = new Banca();
			banca.setId_banca(id);
			banca.setImportoRiba(id * 1000);
			banche.add(banca);
		}
		DocumentoScadenzaCR cr = new DocumentoScadenzaCR();
		cr.setVecRiba(banche);
		assertEquals(2000, cr.getMaxDistintaByBanca(2), 0.001);
		assertEquals(1000, cr.getMaxDistintaByBanca(1), 0.001);
	}
}
