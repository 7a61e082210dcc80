/*
 * Serves AllegatoArticolo attachments through GetFileSvlt, which asks getFileName for the file to
 * send.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.AllegatoArticolo;
import com.ralvitra.servlet.GetFileSvlt;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetArticoloAttachSvlt extends GetFileSvlt {
	/**
	 * Looks up the attachment by the id request parameter and returns its getNomeFileCompleto
	 * value.
	 */
	protected String getFileName(HttpServletRequest req, HttpServletResponse res) {
		String fileName = "";
		AllegatoArticolo bean = new AllegatoArticolo(getApFull(req));

		bean.findByPrimaryKey(getRequestLongParameter(req, "id"));
		fileName = bean.getNomeFileCompleto();

		return fileName;
	}
}
