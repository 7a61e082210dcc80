package com.ralvitra.db;

/**
 * A bean with images uploaded through the image servlets: the files live under getPathAttach()
 * (relative to the document base) and are named by getImgFileName; the image timestamp is part of
 * the name, so a new upload gets a new name.
 */
public interface AddImgInterface {
	String getPathAttach();

	String getImgFileName(int imgNumber);

	String getImgTmst();

	void setImgTmst(String newImgTmst);
}
