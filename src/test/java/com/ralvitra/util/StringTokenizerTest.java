package com.ralvitra.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringTokenizerTest {

	// Supplier price lists (CCImport): ';' fields, '"' quotes, empty fields keep their column.
	@Test
	public void quotedCsvFieldsKeepTheirColumns() {
		StringTokenizer st = new StringTokenizer("ACME;\"Cavo; 2m \"\"HDMI\"\"\";;12,50", ";", '"');
		assertEquals(4, st.countToken());
		assertEquals("Cavo; 2m \"HDMI\"", st.getToken(1));
		assertEquals("", st.getToken(2));
		assertEquals("12,50", st.getToken(3));
		assertEquals("", st.getToken(9));
	}

	// TipoDocumentoSvlt passes the typologies as "0,1,2,4,5,100,": the trailing comma adds no token.
	@Test
	public void listWithTrailingCommaGivesOnlyItsValues() {
		StringTokenizer st = new StringTokenizer("0,100,", ",");
		assertEquals("0", st.nextToken());
		assertEquals("100", st.nextToken());
		assertEquals(false, st.hasMoreTokens());
	}
}
