/*
 * Holds search criteria for news records (id, type id, title, flags and a date range) on top of
 * the CRAdapter base. The related TipoNews is loaded lazily through getSecondaryObject, keyed by
 * id_tipoNews. Changing that id clears the cached object, so the next getTipoNews call loads the
 * matching type.
 */
package com.ralvitra.news;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class NewsCR  extends CRAdapter {

	/* order by date */
	public static final long ORDER_BY_DATA_ASC = 0L;
	public static final long ORDER_BY_DATA_DESC = 1L;
	
	private long id_news;
	private long id_tipoNews;
	private String titolo;
	
	private long flgTipo;
	/**
	 * Starts at -1 rather than the 0 that the other flags default to, so a new criteria object
	 * carries a distinct value for this flag until it is set.
	 */
	private long flgVisibile= -1;
	private long flgPubblica;
	private Date dataNews;
	private Date dataFine;
	
	/* Used in order to reference a secondary field (that is the primary field of a secondary table)*/
	private TipoNews tipoNews;

	/* Constructors */
	public NewsCR() {
		super();
	}
	
	/* Constructors */
	public NewsCR(ApplParmFull newAp) {
		super(newAp);
	}	
	/**
	 * @return Returns the dataNews.
	 */
	public Date getDataNews() {
		return dataNews;
	}

	public String getTitolo() {
		// A missing title reads as an empty string, so callers can use the result without a null
		// check.
		return titolo==null ? "" : titolo;
	}

	public void setDataNews(Date newData) {
		this.dataNews = newData;
	}

	public void setTitolo(String newTitolo) {
		this.titolo = newTitolo;
	}
	
	public long getFlgTipo() {
		return flgTipo;
	}

	public void setFlgTipo(long flgTipo) {
		this.flgTipo = flgTipo;
	}	
	
	public void setFlgVisibile(long flgVisibile) {
		this.flgVisibile = flgVisibile;
	}

	public long getFlgVisibile() {
		return flgVisibile;
	}

	public long getId_news() {
		return id_news;
	}

	public void setId_news(long id_news) {
		this.id_news = id_news;
	}

	public long getFlgPubblica() {
		return flgPubblica;
	}

	public void setFlgPubblica(long flgPubblica) {
		this.flgPubblica = flgPubblica;
	}

	public long getId_tipoNews() {
		return id_tipoNews;
	}

	public TipoNews getTipoNews() {	
		// The cached object, the class and the current id go to getSecondaryObject, and whatever
		// it returns replaces the cache.
		tipoNews = getSecondaryObject(tipoNews, TipoNews.class, getId_tipoNews()); 
		return tipoNews;
	}

	/* saves the new id and drops the cached secondary object */
	public void setId_tipoNews(long id_tipoNews) {
		this.id_tipoNews = id_tipoNews;
		setTipoNews(null);
	}

	public void setTipoNews(TipoNews newTipoNews) {
		this.tipoNews = newTipoNews;
	}
	public Date getDataFine() {
		return dataFine;
	}

	public void setDataFine(Date dataFine) {
		this.dataFine = dataFine;
	}	
}
