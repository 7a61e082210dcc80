/*
 * Holds the fixed fonts that the PDF documents are printed with, and for some languages turns one
 * of them into an equal font on the Central European encoding. A caller picks a constant and
 * passes it, with the document's language, to getPdfFont on the instance from getInstance. For a
 * language outside the Cp1250 set the constant comes back unchanged; for the others a converted
 * copy comes back. Each converted font is built once per family, size, style and colour and kept
 * in the instance's map, so later requests for the same font get the same object.
 */
package com.ralvitra.util;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.ralvitra.db.ApplParmFull;

/**
 * The fonts of the printed documents, all from the PDF base-14 set (nothing to embed). The name
 * gives the size (Piccolissimo 7, Piccolo 8, Medio 10, Grande 12, Intestazione 14, Grandissimo
 * 16, GrandissimoXB 20, or the number in the name), B bold, and the colour; PDF_f* are
 * Helvetica, PDF_H_* Times and PDF_A_* Courier. These are shared objects: changing one changes it
 * in every document.
 */
public class PdfFontFactory {

	public static final Font PDF_fPiccolissimo = new Font(Font.HELVETICA, 7, Font.NORMAL);
	public static final Font PDF_fPiccolissimoB = new Font(Font.HELVETICA, 7, Font.BOLD);
	public static final Font PDF_fPiccolissimo4 = new Font(Font.HELVETICA, 4, Font.NORMAL);
	public static final Font PDF_fPiccolissimo4B = new Font(Font.HELVETICA, 4, Font.BOLD);
	public static final Font PDF_fPiccolissimo5 = new Font(Font.HELVETICA, 5, Font.NORMAL);
	public static final Font PDF_fPiccolissimo5B = new Font(Font.HELVETICA, 5, Font.BOLD);
	public static final Font PDF_fPiccolissimo6 = new Font(Font.HELVETICA, 6, Font.NORMAL);
	public static final Font PDF_fPiccolissimo6B = new Font(Font.HELVETICA, 6, Font.BOLD);
	public static final Font PDF_fPiccolo = new Font(Font.HELVETICA, 8, Font.NORMAL);
	public static final Font PDF_fPiccoloBianco = new Font(Font.HELVETICA, 8, Font.NORMAL, Color.WHITE);
	public static final Font PDF_fPiccoloBlu = new Font(Font.HELVETICA, 8, Font.NORMAL, Color.BLUE);
	public static final Font PDF_fPiccoloRosso = new Font(Font.HELVETICA, 8, Font.NORMAL, Color.RED);
	public static final Font PDF_fPiccoloB = new Font(Font.HELVETICA, 8, Font.BOLD);
	public static final Font PDF_fMedio = new Font(Font.HELVETICA, 10, Font.NORMAL);
	public static final Font PDF_fMedioBianco = new Font(Font.HELVETICA, 10, Font.NORMAL, Color.WHITE);
	public static final Font PDF_fMedioBlu = new Font(Font.HELVETICA, 10, Font.NORMAL, Color.BLUE);
	public static final Font PDF_fMedioGrigio = new Font(Font.HELVETICA, 10, Font.NORMAL, Color.GRAY);
	public static final Font PDF_fMedioRosso = new Font(Font.HELVETICA, 10, Font.NORMAL, Color.RED);
	/**
	 * PDF_fMedioRosso and PDF_fMedioRouge have the same family, size, style and colour, so they
	 * print alike, yet they are separate objects.
	 */
	public static final Font PDF_fMedioRouge = new Font(Font.HELVETICA, 10, Font.NORMAL, Color.RED);
	public static final Font PDF_fMedioB = new Font(Font.HELVETICA, 10, Font.BOLD);
	public static final Font PDF_fIntestazione = new Font(Font.HELVETICA, 14, Font.NORMAL);
	public static final Font PDF_fGrande = new Font(Font.HELVETICA, 12, Font.NORMAL);
	public static final Font PDF_fGrandeBianco = new Font(Font.HELVETICA, 12, Font.NORMAL, Color.WHITE);
	public static final Font PDF_fGrandeBlu = new Font(Font.HELVETICA, 12, Font.NORMAL, Color.BLUE);
	public static final Font PDF_fGrandeRouge = new Font(Font.HELVETICA, 12, Font.NORMAL, Color.RED);
	public static final Font PDF_fGrandeB = new Font(Font.HELVETICA, 12, Font.BOLD);
	public static final Font PDF_fGrandissimo = new Font(Font.HELVETICA, 16, Font.NORMAL);
	public static final Font PDF_fGrandissimoBianco = new Font(Font.HELVETICA, 16, Font.NORMAL, Color.WHITE);
	public static final Font PDF_fGrandissimoBlu = new Font(Font.HELVETICA, 16, Font.NORMAL, Color.BLUE);
	public static final Font PDF_fGrandissimoRouge = new Font(Font.HELVETICA, 16, Font.NORMAL, Color.RED);
	public static final Font PDF_fGrandissimoB = new Font(Font.HELVETICA, 16, Font.BOLD);
	public static final Font PDF_fGrandissimoXB = new Font(Font.HELVETICA, 20, Font.BOLD);

	public static final Font PDF_H_Piccolissimo = new Font(Font.TIMES_ROMAN, 7, Font.NORMAL);
	public static final Font PDF_H_Piccolissimo6 = new Font(Font.TIMES_ROMAN, 6, Font.NORMAL);
	public static final Font PDF_H_Medio = new Font(Font.TIMES_ROMAN, 10, Font.NORMAL);
	public static final Font PDF_H_MedioBianco = new Font(Font.TIMES_ROMAN, 10, Font.NORMAL, Color.WHITE);
	public static final Font PDF_H_MedioBlu = new Font(Font.TIMES_ROMAN, 10, Font.NORMAL, Color.BLUE);
	public static final Font PDF_H_MedioRosso = new Font(Font.TIMES_ROMAN, 10, Font.NORMAL, Color.RED);
	public static final Font PDF_H_MedioRouge = new Font(Font.TIMES_ROMAN, 10, Font.NORMAL, Color.RED);
	public static final Font PDF_H_MedioB = new Font(Font.TIMES_ROMAN, 10, Font.BOLD);
	public static final Font PDF_H_Intestazione = new Font(Font.TIMES_ROMAN, 14, Font.NORMAL);
	public static final Font PDF_H_Grande = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL);
	public static final Font PDF_H_GrandeBianco = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL, Color.WHITE);
	public static final Font PDF_H_GrandeBlu = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL, Color.BLUE);
	public static final Font PDF_H_GrandeRouge = new Font(Font.TIMES_ROMAN, 12, Font.NORMAL, Color.RED);
	public static final Font PDF_H_GrandeB = new Font(Font.TIMES_ROMAN, 12, Font.BOLD);
	public static final Font PDF_H_Grandissimo = new Font(Font.TIMES_ROMAN, 16, Font.NORMAL);
	public static final Font PDF_H_GrandissimoBianco = new Font(Font.TIMES_ROMAN, 16, Font.NORMAL, Color.WHITE);
	public static final Font PDF_H_GrandissimoBlu = new Font(Font.TIMES_ROMAN, 16, Font.NORMAL, Color.BLUE);
	public static final Font PDF_H_GrandissimoRouge = new Font(Font.TIMES_ROMAN, 16, Font.NORMAL, Color.RED);
	public static final Font PDF_H_GrandissimoB = new Font(Font.TIMES_ROMAN, 16, Font.BOLD);

	public static final Font PDF_A_PiccolissimoB = new Font(Font.COURIER, 7, Font.BOLD);
	public static final Font PDF_A_Piccolo = new Font(Font.COURIER, 8, Font.NORMAL);
	public static final Font PDF_A_PiccoloBianco = new Font(Font.COURIER, 8, Font.NORMAL, Color.WHITE);
	public static final Font PDF_A_PiccoloBlu = new Font(Font.COURIER, 8, Font.NORMAL, Color.BLUE);
	public static final Font PDF_A_PiccoloRosso = new Font(Font.COURIER, 8, Font.NORMAL, Color.RED);
	public static final Font PDF_A_PiccoloB = new Font(Font.COURIER, 8, Font.BOLD);


	// Languages written in Central European Latin letters (č, ő, ł, ...), outside Cp1252.
	private static final Set<String> LANG_CP1250 = new HashSet<>(Arrays.asList("cs", "sk", "pl", "hu", "sl", "hr", "ro", "bs", "sq"));

	/**
	 * The one instance every caller gets, created when the class loads, so the map of converted
	 * fonts below is shared across all documents.
	 */
	private static final PdfFontFactory INSTANCE = new PdfFontFactory();

	/**
	 * Converted fonts keyed by family, size, style and colour; computeIfAbsent gives concurrent
	 * callers asking for one key the same object.
	 */
	private final ConcurrentHashMap<String, Font> fonts = new ConcurrentHashMap<>();

	/**
	 * The fonts are the same for every database.
	 */
	public static PdfFontFactory getInstance(ApplParmFull apFull) {
		return INSTANCE;
	}

	/**
	 * The font to print text in the given language: the font itself for languages covered by the
	 * standard Latin encoding, otherwise the same font (family, size, style, colour) on the
	 * Central European encoding, so letters such as "ł" or "ő" are printed.
	 */
	public Font getPdfFont(Font font, String lang) {
		// The language is trimmed and lowercased before the lookup, so " PL" matches "pl"; null or
		// a code outside the set, such as "it" or "de", returns the caller's own font object.
		if (lang == null || !LANG_CP1250.contains(lang.trim().toLowerCase())) {
			return font;
		}
		// PDF_fMedioB and PDF_H_MedioB differ only in family, so they get separate entries, while
		// PDF_fMedioRosso and PDF_fMedioRouge build the same key and share one converted font.
		String key = font.getFamily() + "|" + font.getSize() + "|" + font.getStyle() + "|" + font.getColor();
		return fonts.computeIfAbsent(key, k -> cp1250(font));
	}

	/**
	 * Picks one of the base-14 font names from the family and the bold and italic flags: Courier
	 * bold without italic gives COURIER_BOLD, and any family that is neither Times nor Courier
	 * falls to the Helvetica names.
	 */
	private static Font cp1250(Font font) {
		boolean bold = font.isBold();
		boolean italic = font.isItalic();
		String name;
		switch (font.getFamily()) {
		case Font.TIMES_ROMAN:
			name = bold ? (italic ? BaseFont.TIMES_BOLDITALIC : BaseFont.TIMES_BOLD) : (italic ? BaseFont.TIMES_ITALIC : BaseFont.TIMES_ROMAN);
			break;
		case Font.COURIER:
			name = bold ? (italic ? BaseFont.COURIER_BOLDOBLIQUE : BaseFont.COURIER_BOLD) : (italic ? BaseFont.COURIER_OBLIQUE : BaseFont.COURIER);
			break;
		default:
			name = bold ? (italic ? BaseFont.HELVETICA_BOLDOBLIQUE : BaseFont.HELVETICA_BOLD) : (italic ? BaseFont.HELVETICA_OBLIQUE : BaseFont.HELVETICA);
		}
		try {
			BaseFont bf = BaseFont.createFont(name, BaseFont.CP1250, BaseFont.NOT_EMBEDDED);
			// The base font already carries bold and italic; only underline and strike remain.
			int style = font.getStyle() == Font.UNDEFINED ? Font.NORMAL : font.getStyle() & (Font.UNDERLINE | Font.STRIKETHRU);
			// For example PDF_fMedioB has the style BOLD, which the mask clears to normal, while
			// HELVETICA_BOLD supplies the weight; size and colour pass through unchanged.
			return new Font(bf, font.getSize(), style, font.getColor());
		} catch (Exception e) {
			System.out.println("PdfFontFactory " + name + " Cp1250: " + e);
			return font;
		}
	}
}
