/*
 * Carries the search criteria for banners that Banner.findByCR turns into SQL. That query reads
 * only descrizioneClifor, flgAttivo, dataFineCampagnaDa and dataFineCampagnaA, and the other
 * fields are stored but not used there. The linked TipoBanner and Clifor are resolved from their
 * ids when first requested.
 */
package com.ralvitra.banner;

import com.ralvitra.anag.Clifor;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class BannerCR extends CRAdapter 
{
	private long id_banner;
	private long id_tipoBanner;
	private long id_clifor;
	private String link;
	private java.sql.Date dataInizioCampagna;
	private java.sql.Date dataFineCampagna;
	/**
	 * Starts at -1, which findByCR treats as no filter on active state. 0 asks for inactive or
	 * closed banners and a positive value for active ones.
	 */
	private long flgAttivo = -1;
	private long impression;
	private long clickThrough;
	private java.sql.Date dataFineVld;
	private long priorita;
	private TipoBanner tipoBanner;
	private Clifor clifor;
	/**
	 * Both bounds are inclusive, and findByCR skips whichever one is null. For example, giving
	 * only Da finds campaigns ending on or after that date.
	 */
	private java.sql.Date dataFineCampagnaDa;
	private java.sql.Date dataFineCampagnaA;
	private String descrizioneClifor,descrizioneBanner;

public BannerCR(ApplParmFull newApplParmFull) 
{
	super(newApplParmFull);
}

public BannerCR() 
{
}

public void setId_banner(long newId_banner) 
{
	id_banner = newId_banner;
}

public void setId_tipoBanner(long newId_tipoBanner) 
{
	id_tipoBanner = newId_tipoBanner;
	// Drops the cached TipoBanner so getTipoBanner resolves it again for the new id.
	setTipoBanner(null);
}

public void setId_clifor(long newId_clifor) 
{
	id_clifor = newId_clifor;
	// Drops the cached Clifor so getClifor resolves it again for the new id.
	setClifor(null);
}

public void setLink(String newLink) 
{
	link = newLink;
}

public void setDataInizioCampagna(java.sql.Date newDataInizioCampagna) 
{
	dataInizioCampagna = newDataInizioCampagna;
}

public void setDataFineCampagna(java.sql.Date newDataFineCampagna) 
{
	dataFineCampagna = newDataFineCampagna;
}

public void setFlgAttivo(long newFlgAttivo)
{
	flgAttivo = newFlgAttivo;
}

public void setImpression(long newImpression)
{
	impression = newImpression;
}

public void setClickThrough(long newClickThrough)
{
	clickThrough = newClickThrough;
}

public void setDataFineVld(java.sql.Date newDataFineVld) 
{
	dataFineVld = newDataFineVld;
}
/**
 * Setta il peso del banner.
 * @param newPeso long
 */
public void setPriorita(long newPeso) 
{
	priorita = newPeso;
}

public long getId_banner() 
{
	return id_banner;
}

public long getId_tipoBanner() 
{
	return id_tipoBanner;
}

public long getId_clifor() 
{
	return id_clifor;
}

public String getLink() 
{
	// Only trims the link and maps null to "". Unlike Banner.getLink, it adds no protocol.
	return link==null ? "" : link.trim();
}

public java.sql.Date getDataInizioCampagna() 
{
	return dataInizioCampagna;
}

public java.sql.Date getDataFineCampagna() 
{
	return dataFineCampagna;
}

public long getFlgAttivo()
{
	return flgAttivo;
}

public long getImpression()
{
	return impression;
}

public long getClickThrough()
{
	return clickThrough;
}

public java.sql.Date getDataFineVld() 
{
	return dataFineVld;
}
/**
 * Ritorna il peso associato al banner.
 * @return long
 */
public long getPriorita() 
{
	return priorita;
}

public void setTipoBanner(TipoBanner newTipoBanner) 
{
	tipoBanner = newTipoBanner;
}

public TipoBanner getTipoBanner()
{
	// Resolved through getSecondaryObject from the cached object and the current id, and the
	// result replaces the cache.
	tipoBanner = getSecondaryObject(tipoBanner, TipoBanner.class, getId_tipoBanner());
	return tipoBanner;
}

public void setClifor(Clifor newClifor) 
{
	clifor = newClifor;
}

public Clifor getClifor() 
{
	clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
	return clifor;
}

public java.sql.Date getDataFineCampagnaDa() 
{
	return dataFineCampagnaDa;
}

public void setDataFineCampagnaDa(java.sql.Date s)
{
	dataFineCampagnaDa = s;
}

public java.sql.Date getDataFineCampagnaA() 
{
	return dataFineCampagnaA;
}

public void setDataFineCampagnaA(java.sql.Date s)
{
	dataFineCampagnaA=s;
}

public String getDescrizioneClifor()
{
	// findByCR splits the trimmed text on spaces and requires every word to match, so a blank
	// value applies no description filter.
	return descrizioneClifor==null ? "" : descrizioneClifor.trim();
}

public void setDescrizioneClifor(String descrizioneClifor)
{
	this.descrizioneClifor = descrizioneClifor;
}

public String getDescrizioneBanner()
{
	return descrizioneBanner==null ? "" : descrizioneBanner.trim();
}

public void setDescrizioneBanner(String descrizioneBanner)
{
	this.descrizioneBanner = descrizioneBanner;
}

}
