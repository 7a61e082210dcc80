/*
 * Checks that the servlet behind a mailed link returns the stored PDF when both query values, the
 * file name and the document id, are encoded with the dictionary key. It also checks the servlet
 * answers 404 when the id names no document. A small fake PDF is written under the document
 * folder, the servlet is driven through FakeHttp, and the file is deleted in finally.
 */
package com.ralvitra.contab.servlet;

import static org.junit.Assert.assertEquals;

import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoTest;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.FakeHttp;
import com.ralvitra.reg.EcDc;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The link of a mailed document (/GetFile.abl?id=...&id2=...) sends its PDF. */
public class GetDocumentoPdfSvltTest {

	/**
	 * Both parameters get the same dictionary encoding with _AnagAdapter.KEY_ENCODE_DIZ, so the
	 * servlet receives them as a mailed link carries them.
	 */
	private static String enc(String s) {
		return EcDc.encodeDizionario(s, _AnagAdapter.KEY_ENCODE_DIZ);
	}

	@Test
	public void mailedLinkSendsTheDocument() throws Exception {
		// A new connection is assigned to the shared field here instead of going through connetti.
		DocumentoTest.ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
		Documento doc = DocumentoTest.nuovaFattura();
		// nanoTime makes the file name distinct for each run.
		String name = "FT-" + System.nanoTime() + ".pdf";
		File pdf = new File(doc.getDocBase() + doc.getPathStampeDocumenti() + name);
		pdf.getParentFile().mkdirs();
		Files.write(pdf.toPath(), "%PDF-1.4 fattura".getBytes(StandardCharsets.UTF_8));
		try {
			FakeHttp web = new FakeHttp("/GetFile.abl", "/GetFile.abl").param("id", enc(name))
					.param("id2", enc(String.valueOf(doc.getId_documento()))).run(new GetDocumentoPdfSvlt());
			// The response body is exactly the bytes written to the file.
			assertEquals("%PDF-1.4 fattura", web.body.toString("UTF-8"));
			// the name with a key that is not a document's: nothing
			web = new FakeHttp("/GetFile.abl", "/GetFile.abl").param("id", enc(name)).param("id2", enc("0")).run(new GetDocumentoPdfSvlt());
			assertEquals(404, web.status);
		} finally {
			pdf.delete();
		}
	}
}
