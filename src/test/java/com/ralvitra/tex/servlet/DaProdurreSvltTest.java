package com.ralvitra.tex.servlet;

import com.ralvitra.servlet.FakeHttp;
import static org.junit.Assert.assertEquals;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.tex.TexHttp;

import org.junit.Test;

/** The list of the fabric to produce is the page of the servlet (the page reads the open orders). */
public class DaProdurreSvltTest {

	@Test
	public void showsTheListPage() throws Exception {
		ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
		FakeHttp http = new TexHttp(ap, "/admin/tessuto/DaProdurre.abl").run(new DaProdurreSvlt());
		assertEquals("/admin/tessuto/daProdurreCR.jsp", http.forwardedTo);
	}
}
