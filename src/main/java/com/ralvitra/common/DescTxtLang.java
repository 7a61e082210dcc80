package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The text of one field of one record in one language (table DESC_TXT_LANG): tabella is the
 * record's table (e.g. "ARTICOLO"), idTabella its id, campo the field name (e.g. "descrizione"),
 * lang the language code, descrizione the text.
 */
public class DescTxtLang extends DBAdapter implements Serializable {

	private static final long serialVersionUID = -5315683322760963418L;

	private long id_descTxtLang;
	private String tabella;
	private long idTabella;
	private String campo;
	private String lang;
	private String descrizione;

	public DescTxtLang(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public DescTxtLang() {
		super();
	}

	public long getId_descTxtLang() { return id_descTxtLang; }
	public void setId_descTxtLang(long newId_descTxtLang) { id_descTxtLang = newId_descTxtLang; }

	public String getTabella() { return tabella == null ? "" : tabella.trim(); }
	public void setTabella(String newTabella) { tabella = newTabella; }

	public long getIdTabella() { return idTabella; }
	public void setIdTabella(long newIdTabella) { idTabella = newIdTabella; }

	public String getCampo() { return campo == null ? "" : campo.trim(); }
	public void setCampo(String newCampo) { campo = newCampo; }

	public String getLang() { return lang == null ? "" : lang.trim(); }
	public void setLang(String newLang) { lang = newLang; }

	/** The text, never null ("" when there is no text in that language). */
	@Override
	public String getDescrizione() { return descrizione == null ? "" : descrizione; }
	@Override
	public void setDescrizione(String newDescrizione) { descrizione = newDescrizione; }

	/**
	 * Every text of one record of a table, in one language or, with lang "", in all of them.
	 */
	public Vectumerator<DescTxtLang> findAllTxtByIdLangTable(long l_idTabella, String l_lang, String l_tabella) {
		String s_Sql_Find = "select A.* from DESC_TXT_LANG AS A";
		String s_Sql_Order = " order by A.campo, A.lang";
		WcString wc = new WcString();
		wc.addWc("A.tabella=?");
		wc.addWc("A.idTabella=?");
		if (!l_lang.isEmpty())
			wc.addWc("A.lang=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setString(1, l_tabella);
			stmt.setLong(2, l_idTabella);
			if (!l_lang.isEmpty())
				stmt.setString(3, l_lang);
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Loads the text of one field of one record in one language. When there is none the object is
	 * left empty (no text, DBState 0) with the four keys set, so a save() inserts it.
	 */
	public void findByIdtabellaLangTabellaCampo(long l_idTabella, String l_lang, String l_tabella, String l_campo) {
		String s_Sql_Find = "select A.* from DESC_TXT_LANG AS A";
		WcString wc = new WcString();
		wc.addWc("A.tabella=?");
		wc.addWc("A.idTabella=?");
		wc.addWc("A.lang=?");
		wc.addWc("A.campo=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			stmt.setString(1, l_tabella);
			stmt.setLong(2, l_idTabella);
			stmt.setString(3, l_lang);
			stmt.setString(4, l_campo);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
		if (getDBState() != 1) {
			setTabella(l_tabella);
			setIdTabella(l_idTabella);
			setLang(l_lang);
			setCampo(l_campo);
		}
	}

	/**
	 * Imports texts from an XML file: every element that has the children tabella, idTabella,
	 * campo, lang and descrizione is one text, e.g.
	 * {@code <DescTxtLang><tabella>ARTICOLO</tabella><idTabella>12</idTabella><campo>descrizione</campo>
	 * <lang>en</lang><descrizione>Red shirt</descrizione></DescTxtLang>}. A text already present
	 * (same table, record, field and language) is overwritten, the others are added.
	 */
	public ResParm xmlImport(String fileName) {
		int nOk = 0, nKo = 0;
		StringBuilder err = new StringBuilder();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setXIncludeAware(false);
			org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(new File(fileName));
			NodeList nodes = doc.getElementsByTagName("descrizione");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element row = (Element) nodes.item(i).getParentNode();
				DescTxtLang bean = new DescTxtLang(getApFull());
				bean.findByIdtabellaLangTabellaCampo(Long.parseLong(childText(row, "idTabella").trim()),
						childText(row, "lang").trim(), childText(row, "tabella").trim(), childText(row, "campo").trim());
				bean.setDescrizione(childText(row, "descrizione"));
				ResParm rp = bean.save();
				if (rp.getStatus())
					nOk++;
				else {
					nKo++;
					err.append("\n").append(rp.getMsg());
				}
			}
		} catch (Exception e) {
			handleDebug(e);
			return new ResParm(false, "Import " + fileName + " fallito: " + e.getMessage());
		}
		ResParm rp = new ResParm(nKo == 0);
		rp.setMsg("Import " + fileName + ": " + nOk + " testi salvati, " + nKo + " errori" + err);
		return rp;
	}

	private static String childText(Element row, String name) {
		for (Node n = row.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
				return n.getTextContent();
		throw new IllegalArgumentException("Elemento " + name + " mancante");
	}
}
