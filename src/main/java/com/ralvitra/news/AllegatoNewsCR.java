/*
 * Holds search criteria for attachment lookups and mirrors the AllegatoNews fields;
 * AllegatoNews.findByCR reads only getSearchTxt, which is inherited from CRAdapter. Calling
 * setId_news sets the cached News to null, and getNews then reloads it through getSecondaryObject.
 */
package com.ralvitra.news;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AllegatoNewsCR extends CRAdapter {
	private long id_allegatoNews;
	private long id_news;
	private String nomeFile;
	private News news;

	public AllegatoNewsCR(ApplParmFull newApplParmFull) { super(newApplParmFull); }  
	public AllegatoNewsCR() { }
	public void setId_allegatoNews(long newId_allegato) { id_allegatoNews = newId_allegato; }
	public void setId_news(long newId_news) { id_news = newId_news; setNews(null);  }
	public void setNomeFile(String newNomeFile) { nomeFile = newNomeFile; }
	public long getId_allegatoNews() { return id_allegatoNews; }
	public long getId_news() { return id_news; }
	public String getNomeFile() { return (nomeFile == null ? "" : nomeFile); }
	public void setNews(News newNews) { news = newNews;	}
	public News getNews() { news= getSecondaryObject(news,News.class,getId_news()); return news; }
	
	
}
