package com.ralvitra.mail;

/**
 * An image sent inside an HTML mail: the file to read, the content id the HTML refers to
 * (src="cid:...") and the file name shown to the reader.
 */
public class MailEmbededImages {

	private final String absFilename;
	private final String cid;
	private final String filename;

	public MailEmbededImages(String absFilename, String cid, String filename) {
		this.absFilename = absFilename;
		this.cid = cid;
		this.filename = filename;
	}

	public String getAbsFilename() {
		return absFilename;
	}

	public String getCid() {
		return cid;
	}

	public String getFilename() {
		return filename;
	}
}
