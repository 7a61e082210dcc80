package com.ralvitra.contab;

import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.util.ArrayList;

/**
 * One cell of a printed document row: its text, font, alignment and how many table columns it
 * spans. A printed row is the list of its cells.
 */
public class RigaDocumentoItemPdf
{
	private final int colSpan;
	private final String desc;
	private final Font pdfFont;
	private final int cellAlign;

	/** left aligned */
	public RigaDocumentoItemPdf(int colSpan, String desc, Font pdfFont)
	{
		this(colSpan, desc, pdfFont, Element.ALIGN_LEFT);
	}

	public RigaDocumentoItemPdf(int colSpan, String desc, Font pdfFont, int cellAlign)
	{
		this.colSpan = colSpan;
		this.desc = desc;
		this.pdfFont = pdfFont;
		this.cellAlign = cellAlign;
	}

	/**
	 * A row holding a note: the note in column idColNota, the other columns empty, each spanning
	 * the widths in cols.
	 */
	public static ArrayList<RigaDocumentoItemPdf> getArrayListNota(String nota, int idColNota, int[] cols, Font pdfFont)
	{
		ArrayList<RigaDocumentoItemPdf> res = new ArrayList<RigaDocumentoItemPdf>();
		for (int i = 0; i < cols.length; i++)
		{
			res.add(new RigaDocumentoItemPdf(cols[i], i == idColNota && nota != null ? nota : "", pdfFont));
		}
		return res;
	}

	public int getColSpan()
	{
		return colSpan;
	}

	public String getDesc()
	{
		return desc == null ? "" : desc;
	}

	public Font getPdfFont()
	{
		return pdfFont;
	}

	public int getCellAlign()
	{
		return cellAlign;
	}
}
