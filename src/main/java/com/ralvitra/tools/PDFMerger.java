package com.ralvitra.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

/**
 * Joins PDF files into one with iText.
 */
public class PDFMerger {

	/**
	 * Writes the pages of the files, in list order, into target. Missing or unreadable files
	 * are skipped and reported on the console; with no page at all, no file is written. True
	 * when the target was written.
	 */
	public static boolean concatenatePdfs(List<File> files, File target) {
		Document document = null;
		PdfCopy copy = null;
		try {
			for (File f : files) {
				PdfReader reader;
				try {
					reader = new PdfReader(f.getAbsolutePath());
				} catch (Exception e) {
					System.out.println("PDFMerger: skipped " + f + ": " + e);
					continue;
				}
				if (document == null) {
					document = new Document(reader.getPageSizeWithRotation(1));
					copy = new PdfCopy(document, new FileOutputStream(target));
					document.open();
				}
				for (int p = 1; p <= reader.getNumberOfPages(); p++) {
					copy.addPage(copy.getImportedPage(reader, p));
				}
				copy.freeReader(reader);
				reader.close();
			}
			return document != null;
		} catch (Exception e) {
			System.out.println("PDFMerger " + target + ": " + e);
			return false;
		} finally {
			if (document != null) document.close();
		}
	}
}
