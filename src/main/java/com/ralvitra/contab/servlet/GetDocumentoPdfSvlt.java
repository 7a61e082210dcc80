package com.ralvitra.contab.servlet;

import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.contab.Documento;
import com.ralvitra.reg.EcDc;
import com.ralvitra.servlet.GetFileSvlt;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The link of the documents sent by mail (Documento.sendDocumentiMailMessage): "id" is the name of
 * the PDF in the document's print folder, "id2" the document's key, both encoded with
 * EcDc.encodeDizionario and _AnagAdapter.KEY_ENCODE_DIZ. Open to whoever has the link.
 */
@WebServlet(urlPatterns = { "/GetFile.abl" })
public class GetDocumentoPdfSvlt extends GetFileSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected String getFileName(HttpServletRequest req, HttpServletResponse res) {
		String name = EcDc.decodeDizionario(getRequestParameter(req, "id"), _AnagAdapter.KEY_ENCODE_DIZ);
		String id = EcDc.decodeDizionario(getRequestParameter(req, "id2"), _AnagAdapter.KEY_ENCODE_DIZ);
		if (name.isEmpty() || name.contains("..") || !id.matches("\\d+")) return "";
		Documento doc = new Documento(getApFull(req));
		doc.findByPrimaryKey(Long.parseLong(id));
		return doc.getDBState() == 1 ? doc.getDocBase() + doc.getPathStampeDocumenti() + name : "";
	}

	@Override
	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}
}
