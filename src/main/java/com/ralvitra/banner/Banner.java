/*
 * Represents one banner row from the BANNER table, with campaign dates, priority, link and
 * counters, plus the queries that pick which banners to show. The linked TipoBanner and Clifor are
 * loaded lazily from their ids, and changing an id drops the cached object. findByCR filters with
 * a BannerCR and pages the result. getRandomBanner and findRandomBannerAttivi choose among active
 * banners in their campaign window, lowering a random priority threshold until enough rows match.
 * addImpression and addClickThrough increment a counter and save the row straight away.
 */
package com.ralvitra.banner;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Banner extends _AnagAdapter implements AddImgInterface, Serializable
{
	private long id_banner;
	private long id_tipoBanner;
	private long flgAttivo;
	private String titolo;
	private String descrizioneBanner;
	private java.sql.Date dataInizioCampagna;
	private java.sql.Date dataFineCampagna;
	private long priorita;
	private TipoBanner tipoBanner;
	private long id_clifor;
	private Clifor clifor;
	private long flgTipo;
	private long impression;
	private long clickThrough;
	private String descrizioneClifor;
	
	/**
	 * Values of flgTipo; getTipo maps TIPO_IMMAGINE to "Immagine" and any other value to "Testo".
	 */
	public static long TIPO_IMMAGINE=0;
	public static long TIPO_TESTO=1;
	
	private String link;

public Banner(ApplParmFull newApplParmFull) 
{
	super(newApplParmFull);
}

/**
 * Unlike the other constructor, this one passes nothing to the superclass and only calls
 * initFields().
 */
public Banner() 
{
	initFields();
}

public void setId_banner(long newId_banner) 
{
	id_banner = newId_banner;
}

public void setId_tipoBanner(long newId_tipoBanner) 
{
	id_tipoBanner = newId_tipoBanner;
	// Drops the cached TipoBanner so getTipoBanner reloads it for the new id.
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
/**
 * Ritorna il link, aggiungendo "http://" se manca il protocollo.
 */
public String getLink() 
{
	if (link == null)
		return "";
	else
	if ((link.toLowerCase().startsWith("http://")==false) && (link.toLowerCase().startsWith("https://")==false))
		return "http://" + link.trim();
	else
		return link.trim();
}

public java.sql.Date getDataInizioCampagna() 
{
	return dataInizioCampagna;
}

public java.sql.Date getDataFineCampagna() 
{
	return dataFineCampagna;
}
/**
 * Ritorna il peso associato al banner.
 * @return long
 */
public long getPriorita() 
{
	return priorita;
}

@Override
protected ResParm checkDeleteCascade()
{
	// Returns a ResParm built with true, and deleteCascade below is empty, so deleting a banner
	// touches no other rows here.
	return new ResParm(true);
}

@Override
protected void deleteCascade()
{
}

public void setTipoBanner(TipoBanner newTipoBanner) 
{
	tipoBanner = newTipoBanner;
}

public TipoBanner getTipoBanner()
{
	// Loads only when nothing is cached and an id is set, and any load failure is ignored. The
	// method never returns null: with no id or a failed load it returns a new empty TipoBanner,
	// and that default is not cached.
	if (tipoBanner==null && getId_tipoBanner()!=0)
	{
		try
		{	
			tipoBanner = new TipoBanner(getApFull());
			tipoBanner.findByPrimaryKey(new Long(getId_tipoBanner()));
		}
		catch (Exception e)
		{
		}
	}
	return tipoBanner==null ? new TipoBanner() : tipoBanner;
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

public long getFlgAttivo()
{
	return flgAttivo;
}

public void setFlgAttivo(long l)
{
	flgAttivo = l;
}

public long getImpression()
{
	return impression;
}

public void setImpression(long l)
{
	impression = l;
}

public long getClickThrough()
{
	return clickThrough;
}

public void setClickThrough(long l)
{
	clickThrough = l;
}
/**
 * @param l_entryPoint java.lang.String
 * @param l_ip java.lang.String
 * @param l_flgI_CT java.lang.String
 */
public void addBannerStats(String l_entryPoint, String l_ip, String l_flgI_CT) 
{
}

public String getTitolo()
{
	return titolo==null ? "" : titolo.trim();
}

public void setTitolo(String titolo)
{
	this.titolo = titolo;
}

public String getDescrizioneBanner()
{
	return descrizioneBanner==null ? "" : descrizioneBanner.trim();
}

public void setDescrizioneBanner(String descrizioneBanner)
{
	this.descrizioneBanner = descrizioneBanner;
}

public String getDescrizioneClifor()
{
	// A banner linked to a Clifor shows that record's full description; the stored
	// descrizioneClifor is used only when id_clifor is 0.
	if (getId_clifor()!=0)
		return getClifor().getDescrizioneCompleta();
	return descrizioneClifor==null ? "" : descrizioneClifor.trim();
}

public void setDescrizioneClifor(String descrizioneClifor)
{
	this.descrizioneClifor = descrizioneClifor;
}

public Vectumerator findByCR(BannerCR CR, int pageNumber, int pageRows)
{
	String 				s_Sql_Find;
	String 				s_Sql_Order;
	PreparedStatement 	stmt;
	WcString wc;
	List<String> tokens = new ArrayList<String>();
	
	s_Sql_Find = "select DISTINCT A.* from BANNER AS A";
	s_Sql_Order = " ORDER BY A.descrizioneClifor ";
	wc = new WcString();
	// Each space-separated word must appear somewhere in descrizioneClifor. For example, "rossi
	// srl" gives ((A.descrizioneClifor like ?) and (A.descrizioneClifor like ?)) bound to
	// "%rossi%" and "%srl%".
	if (CR.getDescrizioneClifor().trim().isEmpty()==false)
	{
		StringTokenizer st=new StringTokenizer(CR.getDescrizioneClifor().trim()," ");
		StringBuffer sb=new StringBuffer("(");
		while (st.hasMoreTokens())
		{
			String token=st.nextToken();
			sb.append("(A.descrizioneClifor like ?)");
			tokens.add("%" + token + "%");
			if (st.hasMoreTokens())
				sb.append(" and ");
		}
		sb.append(")");
		wc.addWc(sb.toString());
	}
	// flgAttivo 0 selects inactive or closed rows (dataFineVld set), a positive value selects
	// active rows that are not closed, and a negative value, which is BannerCR's default of -1,
	// adds no filter.
	if (CR.getFlgAttivo()==0)
		wc.addWc("(A.flgAttivo is null or A.flgAttivo=0 or A.dataFineVld is not null)");
	else
	if (CR.getFlgAttivo()>0)
	{
		wc.addWc("A.flgAttivo = 1");
		wc.addWc("A.dataFineVld is null");
	}
	if (CR.getDataFineCampagnaDa()!=null)
		wc.addWc("A.dataFineCampagna >= ? ");
	if (CR.getDataFineCampagnaA()!=null)
		wc.addWc("A.dataFineCampagna <= ? ");
	try
	{
		stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_Order);
		// Placeholders are bound in the same order the clauses were added: the words first, then
		// the lower end date bound, then the upper one.
		int dataCount=0;
		for (String token : tokens)
		{
			dataCount++;
			stmt.setString(dataCount, token);
		}
		if (CR.getDataFineCampagnaDa()!=null)
		{
			dataCount++;
			stmt.setDate(dataCount, CR.getDataFineCampagnaDa());
		}
		if (CR.getDataFineCampagnaA()!=null)
		{
			dataCount++;
			stmt.setDate(dataCount, CR.getDataFineCampagnaA());
		}
		return findRows(stmt,pageNumber, pageRows);
	}
	catch (Exception e) 
	{
		handleDebug(e, 2);
		// Any SQL or binding failure is logged and yields the shared empty result instead of an
		// exception.
		return AB_EMPTY_VECTUMERATOR;
	}
}

public String getPathImgBanner()
{
	// Base path for banner images, read from the PATH_IMG_BANNER parameter; getPathAttach reuses
	// it.
	return getParm("PATH_IMG_BANNER").getTesto();
}
@Override
protected int getStringValueCase(String p_nomeCol)
{
	return 0;
}


public Banner getRandomBanner(long l_id_tipoBanner)
{
	String 				s_Sql_Find;
	String 				wc,wcPrior;
	PreparedStatement 	stmt;
	
	s_Sql_Find = "select DISTINCT A.* from BANNER AS A";
	
	wc = "";
	wcPrior = "";
	wc = buildWc(wc, "A.id_tipoBanner =" + l_id_tipoBanner);
	wc = buildWc(wc, "A.dataFineVld is null");
	wc = buildWc(wc, "A.flgAttivo=1");
	wc = buildWc(wc, "A.dataInizioCampagna<=?");
	wc = buildWc(wc, "A.dataFineCampagna>=?");
	// The seed is between 0 and 9, so the first query keeps only banners with priorita above it.
	int prioritySeed = (int)(Math.random() * 10) ;
	wcPrior = " and A.priorita>" + prioritySeed;
	try
	{
		stmt = getConn().prepareStatement(s_Sql_Find + wc + wcPrior);
		stmt.setDate(1, getToday());
		stmt.setDate(2, getToday());
		Vectumerator vec = findRows(stmt, 0, 0);
		// abbassa la soglia di priorità finché non trova almeno un banner
		while (vec.getTotNumberOfRecords()==0 && prioritySeed-->0)
		{
			wcPrior = " and A.priorita>" + prioritySeed;
			stmt = getConn().prepareStatement(s_Sql_Find + wc + wcPrior);
			stmt.setDate(1, getToday());
			stmt.setDate(2, getToday());
			vec = findRows(stmt, 0, 0);
		}
		int totBanner = vec.getTotNumberOfRecords();
		if (totBanner<=0)
			return null;
		// Picks one matching row uniformly, with an index from 0 to totBanner-1.
		int idx = (int)(Math.random() * totBanner);
		return (Banner)vec.elementAt(idx);
	}
	catch (Exception e) 
	{
		// Failures return null, which is the same result as finding no banner.
		return null;
	}
}

/**
 * @param ipAddress java.lang.String
 * @param entryPoint java.lang.String
 */
public void addClickThrough(String ipAddress, String entryPoint) 
{
	try
	{
		// The counter is changed only when getDBState() is 1. Otherwise the call does nothing.
		if (getDBState()==1)
		{
			// Locking this instance keeps the read, increment and save together, so two calls on
			// the same object cannot both save the same old count.
			synchronized(this)
			{
				setClickThrough(getClickThrough()+1);
				save();
			}
		}
	}
	catch (Exception e)
	{
		handleDebug(e);
	}
}

/**
 * @param ipAddress java.lang.String
 * @param entryPoint java.lang.String
 */
public void addImpression(String ipAddress, String entryPoint) 
{
	try
	{
		if (getDBState()==1)
		{
			synchronized(this)
			{
				setImpression(getImpression()+1);
				save();
			}
		}
	}
	catch (Exception e)
	{
		handleDebug(e);
	}
}

public long getFlgTipo()
{
	return flgTipo;
}

public void setFlgTipo(long newFlgTipo)
{
	flgTipo=newFlgTipo;
}

public static String getTipo(long l_flgTipo)
{
	if (l_flgTipo==TIPO_IMMAGINE)
		return "Immagine";
	else
		return "Testo";
}

public String getTipo()
{
	return getTipo(getFlgTipo());
}

public Vectumerator<Banner> findRandomBannerAttivi(long l_id_tipoBanner, long totBanner)
{
	boolean debug=false;
	final String s_Sql_Find="select DISTINCT A.* from BANNER AS A";
	final String s_Sql_order=" order by rand()";
	
	WcString wc;
	String wcPrior,limit;
	PreparedStatement 	stmt;
	
	wc = new WcString();
	wcPrior = "";
	// totBanner 0 means no limit and no priority filter, so every matching active banner comes
	// back in random order.
	limit= (totBanner==0 ? "" : " limit " + totBanner);
	wc.addWc("A.id_tipoBanner =" + l_id_tipoBanner);
	wc.addWc("A.dataFineVld is null");
	wc.addWc("A.flgAttivo=1");
	wc.addWc("A.dataInizioCampagna<=?");
	// Unlike getRandomBanner, a banner with no end date counts as still running.
	wc.addWc("(A.dataFineCampagna is null or A.dataFineCampagna>=?)");
	Random r=new Random();
	// The seed is between 0 and 10 and uses a threshold of >=, so the first query keeps priorita
	// at or above it.
	int prioritySeed = Math.abs(r.nextInt())%11;
	if (totBanner>0)
		wcPrior = " and A.priorita>=" + prioritySeed;
	try
	{
		if (debug) System.out.println(s_Sql_Find + wc.toString() + wcPrior + s_Sql_order + limit);
		stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + wcPrior + s_Sql_order + limit);
		stmt.setDate(1, getToday());
		stmt.setDate(2, getToday());
		Vectumerator<Banner> vec = findRows(stmt, 0, 0);
		if (totBanner>0)
		{
			// abbassa la soglia di priorità finché non trova abbastanza banner
			while (vec.getTotNumberOfRecords()<totBanner && prioritySeed-->=0)
			{
				wcPrior = " and A.priorita>=" + prioritySeed;
				if (debug) System.out.println(prioritySeed + ": " +  s_Sql_Find + wc.toString() + wcPrior + s_Sql_order + limit);
				stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + wcPrior + s_Sql_order + limit);
				stmt.setDate(1, getToday());
				stmt.setDate(2,getToday());
				vec = findRows(stmt, 0, 0);
			}
		}
		return vec;
	}
	catch (Exception e) 
	{
		// Any failure returns null rather than an empty result.
		return null;
	}
}

public String getPathAttach(){
	return getPathImgBanner();
}

public boolean useDescLangTables() {
	return true;
}

public String getLink(String lang) {	
	// An empty language falls back to "it" when looking up the translated link text.
	return getDescTxtLang("link", lang.isEmpty()?"it":lang);
}
}
