package com.ralvitra.common;

import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.pdf.BaseFont;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.WcString;

import java.awt.Color;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A TrueType font offered to the PDF prints (table TT_FONT): its name (descrizione) and its .ttf
 * file (fileTtf, under DOCBASE). The fonts read from file are kept once loaded.
 */
public class TtFont extends DBAdapter implements Serializable {

	private static final long serialVersionUID = -4600873651316244610L;

	private static final Map<String, BaseFont> baseFonts = new ConcurrentHashMap<String, BaseFont>();

	private long id_ttFont;
	private String descrizione;
	private String fileTtf;

	public TtFont(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public TtFont() {
		super();
	}

	public static TtFont getInstance(ApplParmFull ap) {
		return new TtFont(ap);
	}

	public long getId_ttFont() { return id_ttFont; }
	public void setId_ttFont(long newId_ttFont) { id_ttFont = newId_ttFont; }

	@Override
	public String getDescrizione() { return descrizione == null ? "" : descrizione.trim(); }
	@Override
	public void setDescrizione(String newDescrizione) { descrizione = newDescrizione; }

	public String getFileTtf() { return fileTtf == null ? "" : fileTtf.trim(); }
	public void setFileTtf(String newFileTtf) { fileTtf = newFileTtf; }

	/**
	 * The font of this name: a TrueType font of the table (embedded in the PDF), or else one of
	 * the PDF standard fonts ("Helvetica", "Times-Roman", "Courier"...). type is Font.NORMAL,
	 * BOLD, ITALIC...; theColor may be null.
	 */
	public Font getFont(String baseFont, int size, int type, Color theColor) {
		BaseFont bf = baseFonts.get(baseFont);
		if (bf == null) {
			TtFont row = new TtFont(getApFull());
			row.findByDescrizione(baseFont);
			if (row.getDBState() == 1 && !row.getFileTtf().isEmpty()) {
				try {
					bf = BaseFont.createFont(getApFull().getParm("DOCBASE").getTesto() + row.getFileTtf(),
							BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
					baseFonts.put(baseFont, bf);
				} catch (Exception e) {
					handleDebug(e);
				}
			}
		}
		if (bf != null)
			return new Font(bf, size, type, theColor);
		return FontFactory.getFont(baseFont, size, type, theColor);
	}

	private void findByDescrizione(String l_descrizione) {
		String s_Sql_Find = "select A.* from TT_FONT AS A";
		WcString wc = new WcString();
		wc.addWc("A.descrizione=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			stmt.setString(1, l_descrizione);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}
}
