package com.ralvitra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import org.junit.After;
import org.junit.Test;

public class ParmTest {

	private static final String CODICE = "TEST_PARM_COMMON";

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	@After
	public void cleanUp() throws Exception {
		ap.getConnection().createStatement().executeUpdate("delete from PARM where codice='" + CODICE + "'");
	}

	// A setting saved as the init code of the modules does (findByCodice, set, save) is what
	// apFull.getParm gives back.
	@Test
	public void savedSettingIsReadThroughGetParm() {
		Parm bean = new Parm(ap);
		bean.findByCodice(CODICE);
		bean.setCodice(CODICE);
		bean.setTipoParm("TEST");
		bean.setFlgTipo(1);
		bean.setTesto("S");
		bean.setNumero(5);
		assertTrue(bean.save().getStatus());

		Parm parm = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root")).getParm(CODICE);
		assertEquals("S", parm.getTesto());
		assertEquals(5L, parm.getNumeroLong());
		assertTrue(parm.isTrue());
	}

	// A setting not in the table reads as empty text, 0 and false.
	@Test
	public void missingSettingReadsEmpty() {
		Parm parm = ap.getParm(CODICE);
		assertEquals("", parm.getTesto());
		assertEquals(0, parm.getNumeroInt());
		assertFalse(parm.isTrue());
	}
}
