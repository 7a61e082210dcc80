package com.ralvitra.newsletter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text of a message template with its placeholders filled. */
public class TemplateMsgTest {

	// A value not given drops its own block and placeholder only; the text after them stays.
	@Test
	public void missingValueDropsOnlyItsOwnBlock() {
		TemplateMsg tm = new TemplateMsg();
		tm.setTestoMessaggio("<ab:if ditta>Spett.le</ab:if> Gentile <%= ditta %>, <ab:if nome>ciao <%= nome %></ab:if>, a presto");
		tm.setParmMsgString("nome", "Anna");
		assertEquals(" Gentile , ciao Anna, a presto", tm.getTestoMessaggioWithParms());
	}
}
