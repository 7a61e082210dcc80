/*
 * Represents one attachment row of the ALLEGATO_NEWS table, tied to a news item by id_news, and
 * uses DBAdapter for persistence and lookups. The file on disk is named id_news + "_" + nomeFile
 * and sits under docBase plus the News attach-path parameter; deleteCascade removes that file when
 * the row is deleted. Each finder builds SQL from a base select plus WcString conditions, then
 * passes a PreparedStatement to findRows for a page of rows or to findFirstRecord to load this
 * object. addClickThrough increments the counter and saves it only when getDBState() is 1.
 */
package com.ralvitra.news;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class AllegatoNews extends DBAdapter implements Serializable {
	private long id_allegatoNews;
	private long id_news;
	private long clickThroughAN;
	/**
	 * news caches the parent News, which getNews loads lazily; setId_news sets it to null so that
	 * a changed id makes getNews look it up again.
	 */
	private String nomeFile;	private News news;	
	public AllegatoNews(ApplParmFull newApplParmFull) { super(newApplParmFull); }  
	public AllegatoNews() { }
	public void setId_allegatoNews(long newId_allegato) { id_allegatoNews = newId_allegato; }
	public void setId_news(long newId_news) { id_news = newId_news; setNews(null);  }
	public void setNomeFile(String newNomeFile) { nomeFile = newNomeFile; }
	public long getId_allegatoNews() { return id_allegatoNews; }
	public long getId_news() { return id_news; }
	public String getNomeFile() { return (nomeFile == null ? "" : nomeFile); }
	/**
	 * Full disk path is docBase + attach path + id_news_nomeFile, e.g. id_news 42, nomeFile
	 * "a.pdf" and attach path "_news/_attach/" give docBase + "_news/_attach/42_a.pdf".
	 */
	public String getNomeFileCompleto() { return getNomeFileCompleto(getDocBase() +  getNews().getPathAllegato());  }
	public String getNomeFileCompleto(String l_path) { return l_path +  getId_news()  + "_" + getNomeFile(); }
	/**
	 * Same name as the full path but without docBase; it reads the attach-path parameter directly
	 * instead of going through getNews.
	 */
	public String getNomeFileRel() { return getParm(News.P_NEWS_ATTACH_PATH).getTesto() + getId_news()  + "_" + getNomeFile(); }
	public void setNews(News newNews) { news = newNews;	}
	public News getNews() { news= getSecondaryObject(news,News.class,getId_news()); return news; }
	protected ResParm checkDeleteCascade() {
		ResParm rp = new ResParm(true);
		return rp;
		}
	protected void deleteCascade() {
		// Deletes the attachment's disk file, using the same path that getNomeFileCompleto builds;
		// the boolean result of File.delete is not checked.
		File f = new File(getNomeFileCompleto());
		 f.delete();
		 return;
		}
	
	/**
	 * Each space-separated word of the search text adds one "like" condition on nomeFile, and the
	 * conditions are joined with "and". For example, "rep 2020" matches only names containing both
	 * words. Blank text adds no condition, so every row is returned.
	 */
	public Vectumerator findByCR(AllegatoNewsCR CR, int pageNumber, int pageRows) { 
		String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_NEWS AS A";
		String s_Sql_Order = "";  
		WcString wc = new WcString();
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			// Builds one "(nomeFile)" group per word and joins the groups with "and". Each
			// group takes one parameter, so "a b" needs two.
			while (st.hasMoreTokens()) { 
				st.nextToken();
				txt.append("(A.nomeFile like ?)");
				if (st.hasMoreTokens()) txt.append(" and ");
				}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try {
		 PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
		 // un parametro per nomeFile per ogni parola cercata
		 int crCount = 1;
		 // A second tokenizer over the same trimmed text yields the same words in the same order,
		 // so placeholder n receives word n wrapped in %...%; when the text is blank, nothing is
		 // bound.
		 StringTokenizer stParm = new StringTokenizer(CR.getSearchTxt().trim()," ");
		 while (stParm.hasMoreTokens()) {
			String token = stParm.nextToken();
			stmt.setString(crCount++, "%" + token + "%");
		 }
		 return findRows(stmt,pageNumber, pageRows); 
		} catch (SQLException e) { handleDebug(e); }
		return AB_EMPTY_VECTUMERATOR;
		}	
	public Vectumerator findById_news(long l_id_news, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_NEWS AS A";
		String s_Sql_Order = "";  
		WcString wc = new WcString();
		wc.addWc("A.id_news=" + l_id_news);	
		try { 
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +  wc.toString() + s_Sql_Order); 
			return findRows(stmt,pageNumber, pageRows); 
			} catch (SQLException e) { handleDebug(e); }
		return AB_EMPTY_VECTUMERATOR;
		}
	public void findByNewsNomeFile(long l_id_news, String l_id_nomeFile) {
		String s_Sql_Find = "select DISTINCT A.* from ALLEGATO_NEWS AS A";
		String s_Sql_Order = ""; 
		WcString wc = new WcString();
		wc.addWc("A.id_news=" + l_id_news);	
		wc.addWc("A.nomeFile=?");	
		// Loads the first row matching both the news id and the exact file name into this object;
		// News.addAllegato calls it to detect duplicate names.
		try { PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +  wc.toString() + s_Sql_Order); 	stmt.setString(1, l_id_nomeFile); findFirstRecord(stmt); } catch (SQLException e) { handleDebug(e); }
		return;
		}
	public long getClickThroughAN() {
		return clickThroughAN;
	}
	public void setClickThroughAN(long clickThroughAN) {
		this.clickThroughAN = clickThroughAN;
	}
	public void addClickThrough(String ipAddress,String entryPoint) {
		try {
			// The counter is incremented and saved only while the DB state is 1; any exception
			// from save is passed to handleDebug and is not rethrown.
			if (this.getDBState()==1) {
				// incremento e salvataggio del contatore sincronizzati sull'istanza
				synchronized (this) {
					this.setClickThroughAN(this.getClickThroughAN()+1);
					this.save();
				}
			}
		
	
			
		} catch (Exception e) {
			handleDebug(e);
		}
	}
	
}
