/*
 * Checks computed Italian tax codes and the formal check for both personal and numeric company
 * codes.
 */
package com.ralvitra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Date;

import org.junit.Test;

public class CodiceFiscaleTest {

	@Test
	public void computedCodePassesTheCheck() {
		// The birth place is empty at construction and set afterwards, so the code is built at
		// getCodicefiscale with H501.
		CodiceFiscale cf = new CodiceFiscale("Rossi", "Mario", Date.valueOf("1980-01-01"), "", 'M');
		cf.setCodiceLuogoDiNascita("H501");
		assertEquals("RSSMRA80A01H501U", cf.getCodicefiscale());
		// The check accepts lower case.
		assertTrue(CodiceFiscale.controlloFormale("rssmra80a01h501u"));
	}

	@Test
	public void womanWithFourConsonantNameAndShortSurname() {
		CodiceFiscale cf = new CodiceFiscale("Fo", "Gianfranca", Date.valueOf("1975-12-31"), "F205", 'F');
		String code = cf.getCodicefiscale();
		// The short surname is padded with X (FOX); four or more name consonants keep the first,
		// third and fourth (GFR); a woman's day gets 40 added (31 gives 71); December is T.
		assertEquals("FOXGFR75T71F205", code.substring(0, 15));
		assertTrue(CodiceFiscale.controlloFormale(code));
	}

	@Test
	public void wrongCheckCharacterIsRefused() {
		assertFalse(CodiceFiscale.controlloFormale("RSSMRA80A01H501A"));
	}

	@Test
	public void companyNumericCodeUsesItsCheckDigit() {
		// The eleventh digit is a check digit over the first ten: 3 passes, 4 fails.
		assertTrue(CodiceFiscale.controlloFormale("12345678903"));
		assertFalse(CodiceFiscale.controlloFormale("12345678904"));
	}
}
