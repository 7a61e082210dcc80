package com.ralvitra.tex.anag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.Componente;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.RigaDocumentoCR;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.tex.TexHttp;
import com.ralvitra.tex.conf.NumeroTeliRiga;
import com.ralvitra.tex.conf.NumeroTeliRigaCR;
import com.ralvitra.util.Vectumerator;

import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/**
 * A fabric is saved on MariaDB and found again by code and by the search criteria.
 */
public class ArticoloTessutoTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void tearDown() throws Exception {
		try (Statement st = ap.getConnection().createStatement()) {
			for (String t : new String[] {"COMPONENTE", "LAVORAZIONE", "ACCOPPIATO", "COLORE"}) {
				st.executeUpdate("delete from ARTICOLO_TESSUTO_" + t + " where id_articoloTessuto in"
						+ " (select id_articoloTessuto from ARTICOLO_TESSUTO where codiceAT like 'TST-%')");
			}
			st.executeUpdate("delete from COMPONENTE where sigla='TSTX'");
			st.executeUpdate("delete from COLORE where codiceColore='TSTC9'");
			st.executeUpdate("delete from STAGIONE where id_stagione in"
					+ " (select idTabella from DESC_TXT_LANG where tabella='STAGIONE' and descrizione like 'TST %')");
			st.executeUpdate("delete from DESC_TXT_LANG where tabella in ('STAGIONE', 'COMPONENTE') and descrizione like 'TST %'");
			st.executeUpdate("delete from NUMERO_TELI_RIGA where id_rigaDocumentoArticolo=980101");
			st.executeUpdate("delete from RIGA_DOCUMENTO where id_rigaDocumento in (980101, 980102, 980103, 980104, 980105, 980106)");
			st.executeUpdate("delete from CLIFOR where nome like 'TST %'");
			st.executeUpdate("delete from MAG_FISICO where descrizione like 'TST %'");
			st.executeUpdate("delete from ARTICOLO_TESSUTO where codiceAT like 'TST-%'");
			st.executeUpdate("delete from LAVORAZIONE where descrizione like 'TST-%'");
		}
	}

	private ArticoloTessuto nuovo(String codice, String descrizione, long flgTipoTessutoM) {
		ArticoloTessuto at = new ArticoloTessuto(ap);
		at.setCodiceAT(codice);
		at.setDescrizione(descrizione);
		at.setFlgTipoTessutoM(flgTipoTessutoM);
		assertTrue(at.save().getStatus());
		return at;
	}

	@Test
	public void saveAndFind() {
		ArticoloTessuto greggio = nuovo("TST-G1", "Raso greggio", 0);
		nuovo("TST-A1", "Raso accoppiato", 2);

		ArticoloTessuto found = new ArticoloTessuto(ap);
		found.findByPrimaryKey(greggio.getId_articoloTessuto());
		assertEquals("TST-G1 Raso greggio", found.getDescrizioneCompleta());

		found.findByCodice("TST-A1");
		assertEquals(1, found.getDBState());
		assertEquals("Accoppiato", ArticoloTessuto.getTipoTessutoM(found.getFlgTipoTessutoM()));

		ArticoloTessutoCR CR = new ArticoloTessutoCR(ap);
		CR.setSearchTxt("TST- raso");
		assertEquals(2, new ArticoloTessuto(ap).findByCR(CR, 0, 0).getTotNumberOfRecords());
		CR.setFlgTipoTessutoM(2);
		Vectumerator<ArticoloTessuto> vec = new ArticoloTessuto(ap).findByCR(CR, 0, 0);
		assertEquals(1, vec.getTotNumberOfRecords());
		assertEquals("TST-A1", vec.nextElement().getCodiceAT());
	}

	// A stored component line saved again with a new percentage is an update, not a second line.
	@Test
	public void componentPercentageChanged() {
		ArticoloTessuto at = nuovo("TST-C1", "Raso composto", 0);
		ArticoloTessutoComponente c = new ArticoloTessutoComponente(ap);
		c.setId_articoloTessuto(at.getId_articoloTessuto());
		c.setId_componente(1);
		c.setPercentuale(60);
		assertTrue(c.save().getStatus());

		c.setPercentuale(70);
		ResParm rp = c.save();
		assertTrue(rp.getMsg(), rp.getStatus());
		assertEquals(1, new ArticoloTessutoComponente(ap).findByArticoloTessuto(at.getId_articoloTessuto()).getTotNumberOfRecords());
	}

	// The search text of the processings page finds a processing by words of its description.
	@Test
	public void lavorazioneFoundBySearchText() {
		Lavorazione lav = new Lavorazione(ap);
		lav.setDescrizione("TST-Tintura in pezza");
		assertTrue(lav.save().getStatus());

		LavorazioneCR CR = new LavorazioneCR(ap);
		CR.setSearchTxt("tst-tintura pezza");
		assertEquals(1, new Lavorazione(ap).findByCR(CR, 0, 0).getTotNumberOfRecords());
	}

	// A processing of a fabric is found by words of the processing's description.
	@Test
	public void lavorazioneOfAFabricFoundBySearchText() {
		ArticoloTessuto at = nuovo("TST-L1", "Raso tinto", 0);
		Lavorazione lav = new Lavorazione(ap);
		lav.setDescrizione("TST-Tintura in pezza");
		assertTrue(lav.save().getStatus());
		ArticoloTessutoLavorazione atl = new ArticoloTessutoLavorazione(ap);
		atl.setId_articoloTessuto(at.getId_articoloTessuto());
		atl.setId_lavorazione(lav.getId_lavorazione());
		assertTrue(atl.save().getStatus());

		ArticoloTessutoLavorazioneCR CR = new ArticoloTessutoLavorazioneCR(ap);
		CR.setSearchTxt("tst-tintura pezza");
		assertEquals(1, new ArticoloTessutoLavorazione(ap).findByCR(CR, 0, 0).getTotNumberOfRecords());
	}

	// A component line of a fabric is found by the component's code and description.
	@Test
	public void componenteOfAFabricFoundBySearchText() {
		ArticoloTessuto at = nuovo("TST-C2", "Raso misto", 0);
		Componente comp = new Componente(ap);
		comp.setSigla("TSTX");
		comp.setDescTxtLang("descrizione", "it", "TST Seta");
		assertTrue(comp.save().getStatus());
		ArticoloTessutoComponente c = new ArticoloTessutoComponente(ap);
		c.setId_articoloTessuto(at.getId_articoloTessuto());
		c.setId_componente(comp.getId_componente());
		c.setPercentuale(50);
		assertTrue(c.save().getStatus());

		ArticoloTessutoComponenteCR CR = new ArticoloTessutoComponenteCR(ap);
		CR.setSearchTxt("tstx seta");
		assertEquals(1, new ArticoloTessutoComponente(ap).findByCR(CR, 0, 0).getTotNumberOfRecords());
	}

	// A coupling is found by the code and description of the fabric coupled to the main one.
	@Test
	public void accoppiatoFoundBySearchText() {
		ArticoloTessuto base = nuovo("TST-A2", "Raso base", 2);
		ArticoloTessuto tulle = nuovo("TST-A3", "Tulle", 0);
		ArticoloTessutoAccoppiato acc = new ArticoloTessutoAccoppiato(ap);
		acc.setId_articoloTessuto(base.getId_articoloTessuto());
		acc.setId_articoloTessutoComponente(tulle.getId_articoloTessuto());
		assertTrue(acc.save().getStatus());

		ArticoloTessutoAccoppiatoCR CR = new ArticoloTessutoAccoppiatoCR(ap);
		CR.setSearchTxt("tst-a3 tulle");
		assertEquals(1, new ArticoloTessutoAccoppiato(ap).findByCR(CR, 0, 0).getTotNumberOfRecords());
	}

	// A colour of a fabric is found by the colour's code and description.
	@Test
	public void coloreOfAFabricFoundBySearchText() throws Exception {
		ArticoloTessuto at = nuovo("TST-K1", "Raso colorato", 0);
		TexHttp.sql(ap, "insert into COLORE (codiceColore, descrizione) values ('TSTC9', 'TST Blu notte')",
				"insert into ARTICOLO_TESSUTO_COLORE (id_articoloTessuto, id_colore) select " + at.getId_articoloTessuto()
						+ ", id_colore from COLORE where codiceColore='TSTC9'");

		ArticoloTessutoColoreCR CR = new ArticoloTessutoColoreCR(ap);
		CR.setSearchTxt("tstc9 notte");
		assertEquals(1, new ArticoloTessutoColore(ap).findByCR(CR, 0, 0).getTotNumberOfRecords());
	}

	// The stock balance of a fabric, found by its id and words of its code and description, sums the
	// fabric's own document rows per colour, in the warehouses of the type asked for (10 kg inside,
	// not the 4 kg at an outside warehouse).
	@Test
	public void saldiOfAFabric() throws Exception {
		ArticoloTessuto at = nuovo("TST-S1", "Raso a magazzino", 0);
		TexHttp.sql(ap, "insert into MAG_FISICO (descrizione, flgTipo) values ('TST Interno', 1), ('TST Esterno', 2)",
				"insert into ARTICOLO_TESSUTO_COLORE (id_articoloTessuto) values (" + at.getId_articoloTessuto() + ")",
				"insert into RIGA_DOCUMENTO (id_rigaDocumento, id_articoloTessuto, id_articoloTessutoColore, id_magFisico, kg, segnoMov)"
						+ " select 980102 + M.flgTipo, C.id_articoloTessuto, C.id_articoloTessutoColore, M.id_magFisico, if(M.flgTipo = 1, 10, 4), 1"
						+ " from ARTICOLO_TESSUTO_COLORE C, MAG_FISICO M where C.id_articoloTessuto=" + at.getId_articoloTessuto()
						+ " and M.descrizione like 'TST %'");

		RigaDocumentoCR CR = new RigaDocumentoCR(ap);
		CR.setId_articolo(at.getId_articoloTessuto());
		CR.setFlgTipoMagazzino(1);
		CR.setSearchTxt("tst-s1 magazzino");
		Vectumerator<?> vec = new RigaDocumento(ap).findMagTessutoSaldiArticoloTessutoByCR(CR, 0, 0);
		assertEquals(1, vec.getTotNumberOfRecords());
		assertEquals(10, ((RigaDocumento) vec.nextElement()).getKg(), 0.001);
	}

	// In the warehouse of ordered goods, the yarn and fabric rows of customers ("C", 5 kg) and of
	// suppliers ("F", 3 kg) are summed apart: committed and incoming quantities.
	@Test
	public void impegnatoEInArrivoByTipoClifor() throws Exception {
		ArticoloTessuto at = nuovo("TST-S2", "Raso ordinato", 0);
		TexHttp.sql(ap, "insert into MAG_FISICO (descrizione, flgTipo) values ('TST Ordinato', 3)",
				"insert into CLIFOR (nome, flgTipo) values ('TST Cliente', 'C'), ('TST Fornitore', 'F')",
				"insert into RIGA_DOCUMENTO (id_rigaDocumento, id_articoloFilatoColore, id_articoloTessuto, id_magFisico, id_clifor, kg, segnoMov)"
						+ " select if(C.flgTipo = 'C', 980105, 980106), 980901, " + at.getId_articoloTessuto()
						+ ", M.id_magFisico, C.id_clifor, if(C.flgTipo = 'C', 5, 3), 1"
						+ " from CLIFOR C, MAG_FISICO M where C.nome like 'TST %' and M.descrizione='TST Ordinato'");
		MagFisico mf = new MagFisico(ap);
		mf.findMagazzinoOrdinato();

		RigaDocumento rd = new RigaDocumento(ap);
		rd.findMagFilatoDisponibilitaPuntuale(980901, 0, 0, "", mf.getId_magFisico(), 0, 0, "C");
		assertEquals(5, rd.getKg(), 0.001);
		rd.findMagFilatoDisponibilitaPuntuale(980901, 0, 0, "", mf.getId_magFisico(), 0, 0, "F");
		assertEquals(3, rd.getKg(), 0.001);
		rd.findMagTessutoDisponibilitaPuntuale(at.getId_articoloTessuto(), 0, "", mf.getId_magFisico(), 0, 0, "C");
		assertEquals(5, rd.getKg(), 0.001);
	}

	// A season is found by words of its name (kept per language).
	@Test
	public void stagioneFoundBySearchText() {
		Stagione s = new Stagione(ap);
		s.setDescTxtLang("descrizione", "it", "TST Primavera estate");
		assertTrue(s.save().getStatus());

		StagioneCR CR = new StagioneCR(ap);
		CR.setSearchTxt("tst primavera");
		assertEquals(1, new Stagione(ap).findByCR(CR, 0, 0).getTotNumberOfRecords());
	}

	// The panel count of a document row is found by the description of its article row or fabric row.
	@Test
	public void numeroTeliRigaFoundBySearchText() throws Exception {
		TexHttp.sql(ap, "insert into RIGA_DOCUMENTO (id_rigaDocumento, descrizioneRiga) values (980101, 'TST Tenda'), (980102, 'TST Lino')",
				"insert into NUMERO_TELI_RIGA (id_rigaDocumentoArticolo, id_rigaDocumentoTessuto, numTeliRiga) values (980101, 980102, 3)");

		NumeroTeliRigaCR CR = new NumeroTeliRigaCR(ap);
		CR.setSearchTxt("tst lino");
		assertEquals(1, new NumeroTeliRiga(ap).findByCR(CR, 0, 0).getTotNumberOfRecords());
	}
}
