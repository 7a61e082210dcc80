/*
 * Size chart bean mapped to table TABELLA_TAGLIA through _ArtAdapter, which also reaches its
 * measurement rows, the articles that use it and the file names of its images. Measurement rows
 * are added and removed through the chart, and addTagliaMisure needs the chart saved first so its
 * id can be stamped on the row. Image names combine the chart id, imgTmst and an image number;
 * findByCR searches descriptions a page at a time.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Size chart stored in table TABELLA_TAGLIA, identified by id_tabellaTaglia: its measurement rows (TAGLIA_MISURE) and the chart images.
 */
public class TabellaTaglia extends _ArtAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id_tabellaTaglia;
	private String descrizione;
	private long id_tipoTaglia;
	private String imgTmst;

	public TabellaTaglia(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public TabellaTaglia()
	{ super();
	}

	public long getId_tabellaTaglia() { return id_tabellaTaglia; }
	public void setId_tabellaTaglia(long id_tabellaTaglia) { this.id_tabellaTaglia = id_tabellaTaglia; }

	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }

	public long getId_tipoTaglia() { return id_tipoTaglia; }
	public void setId_tipoTaglia(long id_tipoTaglia) { this.id_tipoTaglia = id_tipoTaglia; }

	/**
	 * Empty when unset, which leaves two underscores side by side in the image file names.
	 */
	public String getImgTmst() { return (imgTmst == null ? "" : imgTmst.trim()); }
	public void setImgTmst(String imgTmst) { this.imgTmst = imgTmst; }

	public String getImgFileName(int imgNumber) { return getImgFileName(imgNumber, getImgTmst()); }

	public String getImgFileName(int imgNumber, String l_Tmst) {
		// Chart 7 with timestamp "abc" gives "7_abc_2.gif" for image 2; this overload lets a
		// caller build a name for a timestamp other than the stored one.
		return "" + getId_tabellaTaglia() + "_" + l_Tmst + "_" + imgNumber + ".gif";
	}

	/** Folder (below the document base) of the chart images, from the PATH_IMG_TAB_TAG setting. */
	public String getPathImgTabellaTaglia() { return getParm(P_PATH_IMG_TAB_TAG).getTesto(); }

	public Vectumerator getTagliaMisure() {
		return new TagliaMisure(getApFull()).findById_tabellaTaglia(getId_tabellaTaglia(), 0, 0);
	}

	public ResParm addTagliaMisure(TagliaMisure row) {
		// An id of 0 or less means the chart has no row yet for the measurement row to point at,
		// so nothing is saved and a ResParm with status false is returned.
		if (getId_tabellaTaglia() <= 0)
			return new ResParm(false, "Salvare prima la tabella taglie");
		row.setId_tabellaTaglia(getId_tabellaTaglia());
		return row.save();
	}

	public ResParm delTagliaMisure(TagliaMisure row) {
		TagliaMisure bean = new TagliaMisure(getApFull());
		// Only the id of the passed row is used: a fresh bean is loaded by that key and deleted,
		// so unsaved edits on row play no part.
		bean.findByPrimaryKey(row.getId_tagliaMisure());
		return bean.delete();
	}

	/** Articles that use this chart. */
	public Vectumerator getArticoli() {
		return new Articolo(getApFull()).findById_tabellaTaglia(getId_tabellaTaglia(), 0, 0);
	}

	public Vectumerator<TabellaTaglia> findByCR(TabellaTagliaCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from TABELLA_TAGLIA AS A";
		String s_Sql_Order = " order by A.descrizione";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				txt.append("A.descrizione like ?");
				params.add("%" + st.nextToken() + "%");
				if (st.hasMoreTokens()) txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
			return findRows(stmt, pageNumber, pageRows);
		}
		catch (SQLException e)
		{ removeCPConnection();
		  this.handleDebug(e);
		  return (AB_EMPTY_VECTUMERATOR);
		}
	}
}
