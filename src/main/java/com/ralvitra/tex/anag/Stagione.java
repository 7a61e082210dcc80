/*
 * Maps STAGIONE rows by id only; the description is not a field here but is read per language
 * through getDescTxtLang, and useDescLangTables returns true. findByCR searches that text through
 * a subquery on DESC_TXT_LANG filtered to table STAGIONE and field descrizione, binding one
 * pattern per token. It then returns a page from findRows or, on SQLException, drops the pooled
 * connection, calls handleDebug and returns the shared empty result.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Stagione extends DBAdapter implements Serializable
{

	private static final long serialVersionUID = 1468228168655L;
	private long id_stagione;

	public Stagione(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public Stagione(){
		super();
	}

	public void setId_stagione(long newId_stagione){
		this.id_stagione = newId_stagione;
	}

	public long getId_stagione(){
		return this.id_stagione;
	}

	protected ResParm checkDeleteCascade(){
		return new ResParm(true);
	}

	protected void deleteCascade(){
	}

	public Vectumerator<Stagione> findByCR(StagioneCR CR, int pageNumber, int pageRows){
		String s_Sql_Find = "select DISTINCT A.* from STAGIONE AS A";

		String s_Sql_Order = "";

		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		// Each token adds one "like ?" on the season's name (kept per language) with one bound
		// value, joined by "and". Example: "ab cd" gives two groups and two parameters.
		if(!CR.getSearchTxt().trim().isEmpty()){
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");

			StringBuffer txt = new StringBuffer("(");

			while(st.hasMoreTokens()){
				String token = st.nextToken();

				//Cerco il token nella descrizione
				txt.append("(A.id_stagione in (select L.idTabella from DESC_TXT_LANG AS L where L.tabella='STAGIONE' and L.campo='descrizione' and L.descrizione like ?))");
				params.add("%" + token + "%");

				if(st.hasMoreTokens()){
					txt.append(" and ");
				}
			}

			txt.append(")");
			wc.addWc(txt.toString());
		}
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

			// Each token binds one pattern in order, matching the single placeholder inside each
			// subquery group.
			for(int i = 0; i < params.size(); i++){
				stmt.setString(i + 1, params.get(i));
			}

			return (findRows(stmt, pageNumber, pageRows));
		}
		catch(SQLException e){
			removeCPConnection();
			handleDebug(e);

			return (AB_EMPTY_VECTUMERATOR);
		}
	}

	@Override
	public String getDescrizione(){
		return getDescrizione("");
	}

	@Override
	public String getDescrizione(String lang){
		// An empty language code falls back to "it", so getDescrizione() with no argument reads
		// the Italian text; for example getDescrizione("") reads field descrizione for "it".
		if(lang.isEmpty()){
			lang = "it";
		}

		return getDescTxtLang("descrizione", lang);
	}

	public String getDescrizione(String lang, int stringCaseType){
		String str = new String();

		// Applies convertStringCase with the given case type to the description for the language,
		// after the same empty-to-"it" fallback.
		str = convertStringCase(getDescrizione(lang), stringCaseType);

		return str;
	}

	public boolean useDescLangTables(){
		return true;
	}

}
