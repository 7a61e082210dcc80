package com.ralvitra.servlet;

/**
 * Marks the page servlets whose bean carries images (db.AddImgInterface). Such a servlet returns
 * true from isLoadImageServlet to take the images of a multipart form (file parameters img1, img2
 * ...); AblServletSvlt.afterImgFileSave moves them under the bean's image folder after the save.
 */
public interface AddImgSvlt {
}
