/*
 * Represents a brand row of the MARCA table, with finders that join SQL text to a WcString filter,
 * plus a background job that rebuilds the brand's cached indexes. startIndicizzoMarche creates a
 * ThreadIndicizzoMarche, which runs only while the static volatile flag is false. The thread
 * recomputes indiciTipo for one brand or for every brand, then inverts those lists onto each Tipo,
 * then rebuilds every brand's tag. Progress goes to StatusMsg under one shared tag. The lists are
 * stored with a delimiter at both ends (":3:7:", ",OFFERTA,"), so a LIKE on ":id:" or ",TAG,"
 * matches whole entries only.
 */
package com.ralvitra.art;

import com.ralvitra.common.StatusMsg;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.ScaleImage;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Brand bean; besides the id and description, the fields hold the list-valued columns that the
 * finders below filter on.
 */
public class Marca extends _ArtAdapter implements Serializable, AddImgInterface {

	private long   	id_marca;
	private String 	descrizione;
	/**
	 * Comma-wrapped list of alternative names looked up by findByDescrizioneImport; prepareSave
	 * normalises it before every write.
	 */
	private String	descrizioniImport;
	private String	articoliTrattati;
	private String	link;
	/**
	 * Colon-wrapped set of tipo ids, for example ":3:7:", written by aggiornaIndiciTipo and read
	 * by findMarchePresentiByTipoTag and aggiornaIndiciMarcheSuTipo.
	 */
	private String	indiciTipo;
	/**
	 * Comma-separated markers such as OFFERTA or NOLEGGIO, built by aggiornaTagAll; getTag wraps
	 * them in commas on read.
	 */
	private String	tag;
	private String	tagOfferta;
	
	/**
	 * Inner, not static, so run() reaches the outer bean's ApplParmFull through Marca.this; the
	 * constructor starts the thread itself.
	 */
	class ThreadIndicizzoMarche extends Thread {
		private long id_marca;
		
		public ThreadIndicizzoMarche(long l_id_marca) {
			this.id_marca=l_id_marca;
			// The flag is checked and set inside one lock on Marca.class, so two constructors
			// racing here cannot both start a thread.
			synchronized (Marca.class) {
			if (!Marca.isThreadAttivo())  {
				threadindicizzoMarche=true;
				start();
			}
			}
		}
		
		public void run() {
			try {
			final boolean debug=true;
			final String TAG_THREAD_MSG="INDICIZZAZIONE MARCHE ";
			Timer timer = new Timer();
			timer.start();
			
			ResParm rp = new ResParm(true);
			Marca bean = new Marca(Marca.this.getApFull());
			// A positive id reindexes that single brand; otherwise every brand is reindexed and,
			// only if that succeeded, the inverse index is written onto the tipi, since it reads
			// the indiciTipo just saved.
			if (this.id_marca>0) {
				bean.findByPrimaryKey(this.id_marca);
				rp = bean.aggiornaIndiciTipo(TAG_THREAD_MSG);
			}
			else {
				rp = bean.aggiornaIndiciTipoAll(TAG_THREAD_MSG);
				if (rp.getStatus())
					rp = bean.aggiornaIndiciMarcheSuTipo(TAG_THREAD_MSG);
			}
			// Tags are rebuilt in both branches, and their result is appended to the indexing
			// result for the final message.
			rp.append(bean.aggiornaTagAll(TAG_THREAD_MSG));
			
			timer.stop();
			StatusMsg.updateMsgByTag(Marca.this.getApFull(), TAG_THREAD_MSG," FINE "+rp.getMsg()+" "+timer.getDurataHourMin());

			// keep the final message visible for a while before removing it
			try {
				sleep(10000);
			} catch (Exception e) {}

			StatusMsg.deleteMsgByTag(Marca.this.apFull, TAG_THREAD_MSG);

			} finally {
			// Runs in finally, so an exception during indexing still clears the flag and later
			// starts are not blocked.
			threadindicizzoMarche=false;
			}
		}
	}
	/**
	 * Shared by every Marca instance; true while an indexing thread is running.
	 */
	public static volatile boolean threadindicizzoMarche=false;


	public Marca(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Marca() {
	}

	public void setId_marca(final long newId_marca) {
		id_marca=newId_marca;
	}

	public void setDescrizione(final String newDescrizione) {
		descrizione=newDescrizione;
	}


	public long getId_marca() {
		return id_marca;
	}

	/**
	 * Returns the description upper-cased and trimmed, or "" for null; this form feeds the default
	 * descrizioniImport and the status messages.
	 */
	public String getDescrizione() {
		if (descrizione==null)
			return "";
		else
			return descrizione.toUpperCase().trim();
	}
	
	protected void deleteCascade() {}

	/**
	 * Each non-empty criterion adds a prefix LIKE filter; with all three empty, every brand is
	 * returned, ordered by description and paged. An SQLException yields the empty result.
	 */
	public Vectumerator findByCR(final MarcaCR CR,int pageNumber,int pageRows) {
		String  s_Sql_Find="select DISTINCT A.* from MARCA AS A";
		String s_Sql_Order=" order by A.descrizione";
		WcString wc = new WcString();
		
		if (!CR.getDescrizioneS().isEmpty())
			wc.addWc("A.descrizione like'"+prepareMySqlString(CR.getDescrizioneS(),false)+"%'");
		if (!CR.getTag().isEmpty())
			wc.addWc("A.tag like'"+prepareMySqlString(CR.getTag(),false)+"%'");

		if (!CR.getTagOfferta().isEmpty())
			wc.addWc("A.tagOfferta like'"+prepareMySqlString(CR.getTagOfferta(),false)+"%'");

		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_Order);
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException ex) {
			handleDebug(ex);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	
	
	
	/**
	 * Loads into this bean the first brand whose description starts with l_desc; errors are only
	 * passed to handleDebug.
	 */
	public void findByDescrizione(final String l_desc) {
		String  s_Sql_Find="select DISTINCT A.* from MARCA AS A";
		String s_Sql_Order="";
		String wc="";
			
		wc=buildWc(wc,"A.descrizione like'"+prepareMySqlString(l_desc,false)+"%'");
		
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_Order);
			findFirstRecord(stmt);
		} catch (SQLException ex) {
			handleDebug(ex);
		}
	}

	/**
	 * The inner join on ARTICOLO keeps only brands that have at least one article; l_tag is
	 * matched as a whole comma-delimited entry of the normalised tag.
	 */
	public Vectumerator<Marca> findMarchePresentiByTipoTag(long l_id_tipo,String l_tag) {
		String  s_Sql_Find="select distinct A.* from MARCA as A inner join ARTICOLO as B on A.id_marca=B.id_marca";
		String s_Sql_Order=" order by A.descrizione ";
		WcString wc = new WcString();
		
		// The colons on both sides stop id 3 from matching ":13:"; an id of 0 or less accepts any
		// brand whose index is set.
		if (l_id_tipo>0)
			wc.addWc("A.indiciTipo like '%:"+l_id_tipo+":%'");
		else
			wc.addWc("A.indiciTipo is not null");

		if (l_tag!=null && !l_tag.isEmpty())
			wc.addWc("A.tag like '%,"+prepareMySqlString(l_tag,false)+",%'");
		
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_Order);
			return findRows(stmt);
		} catch (Exception e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public String getArticoliTrattati() {
		return articoliTrattati==null ? "" : articoliTrattati.trim();
	}

	public void setArticoliTrattati(String articoliTrattati) {
		this.articoliTrattati = articoliTrattati;
	}

	public String getLink() {
		return link==null ? "" : link.trim();
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getIndiciTipo() {
		return indiciTipo==null ? "" : indiciTipo.trim();
	}

	public void setIndiciTipo(String indiciTipo) {
		this.indiciTipo = indiciTipo;
	}
	
	
	/**
	 * Stops at the first brand whose update fails and returns that result; with no brands it
	 * returns a fresh ResParm.
	 */
	public ResParm aggiornaIndiciTipoAll(String TAG_THREAD_MSG) {
		Vectumerator<Marca> vec = findAll();
		ResParm rp=new ResParm();
		while (vec.hasMoreElements()) {
			Marca row=vec.nextElement();
			rp=row.aggiornaIndiciTipo(TAG_THREAD_MSG);
			if (!rp.getStatus())
				break;
		}
		return rp;
	}
	
	/**
	 * For each brand, runs five one-row probes on articles and keeps only their total counts. For
	 * example, a brand with offer and rental articles gets ",OFFERTA,NOLEGGIO", which getTag later
	 * reads as ",OFFERTA,NOLEGGIO,".
	 */
	public ResParm aggiornaTagAll(String TAG_THREAD_MSG) {
		StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "Aggiorna Tag Marche....");
		
		final String SEP=",";
		int num=0;
		int numTot=0;
		Vectumerator<Marca> vec = findAll();
		numTot=vec.getTotNumberOfRecords();
		ResParm rp=new ResParm();
		Articolo art = new Articolo(getApFull());
		ArticoloCR CRArt=new ArticoloCR();
		// These two filters stay fixed for every probe; only the brand, flgStockOfferte and
		// flgNoleggio change.
		CRArt.setFlgEscludiWeb(0);
		CRArt.setFlgNascondi(0);
		
		while (vec.hasMoreElements()) {
			Marca row=vec.nextElement();
			StringBuilder newTag=new StringBuilder();
			num++;
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "Aggiorna Tag Marche: "+num+"/"+numTot+" "+row.getDescrizione());

			CRArt.setId_marca(row.getId_marca());
			// The criteria object is reused, so flgNoleggio must go back to 0 here because the
			// previous brand's last probe set it to 20.
			CRArt.setFlgNoleggio(0);
			CRArt.setFlgStockOfferte(1);
			Vectumerator<Articolo> vecArt = art.findByCR(CRArt, 1, 1);
			if (vecArt.getTotNumberOfRecords()>0) {
				newTag.append(SEP);
				newTag.append("OFFERTA");
			}
			
			CRArt.setFlgStockOfferte(2);
			vecArt = art.findByCR(CRArt, 1, 1);
			if (vecArt.getTotNumberOfRecords()>0) {
				newTag.append(SEP);
				newTag.append("STOCK");
			}

			
			CRArt.setFlgStockOfferte(3);
			vecArt = art.findByCR(CRArt, 1, 1);
			if (vecArt.getTotNumberOfRecords()>0) {
				newTag.append(SEP);
				newTag.append("USATO");
			}

			CRArt.setFlgStockOfferte(4);
			vecArt = art.findByCR(CRArt, 1, 1);
			if (vecArt.getTotNumberOfRecords()>0) {
				newTag.append(SEP);
				newTag.append("NOVITA");
			}

			// flgStockOfferte is reset so the rental probe is not also filtered by the last stock
			// value, 4.
			CRArt.setFlgStockOfferte(0);
			CRArt.setFlgNoleggio(20);
			vecArt = art.findByCR(CRArt, 1, 1);
			if (vecArt.getTotNumberOfRecords()>0) {
				newTag.append(SEP);
				newTag.append("NOLEGGIO");
			}
			
			
			
			row.setTag(newTag.toString());
			// Each brand is saved as soon as its tag is built; the first failed save ends the loop
			// and is returned.
			rp=row.save();
			if (!rp.getStatus())
				break;
		}
		return rp;	
	}

	/**
	 * Collects the ids from the indici of both tipo queries for this brand into one HashSet, which
	 * removes duplicates. For example, ":1:3:" and ":3:9:" give the ids 1, 3 and 9 in the set's
	 * iteration order, which need not be sorted. The result is saved at once. A brand with id 0 or
	 * less is neither changed nor saved.
	 */
	public ResParm aggiornaIndiciTipo(String TAG_THREAD_MSG) {
		ResParm rp = new ResParm();
		
		if (getId_marca()>0) {
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, getDescrizione());
			
			final String DELIM=":";
			Vectumerator<Tipo> vec = new Tipo(getApFull()).findTipiArticoliWebByMarca(getId_marca());
			HashSet<String>hsIDT=new HashSet<String>();
			
				
			while (vec.hasMoreElements()) {
				Tipo row = vec.nextElement();
				StringTokenizer st = new StringTokenizer(row.getIndici(),DELIM);
				while (st.hasMoreTokens()) {
					String currentId=st.nextToken();
					if (!currentId.isEmpty() && !hsIDT.contains(currentId)) {
						hsIDT.add(currentId);
					}
				}
			}
			
			vec = new Tipo(getApFull()).findTipiAggiuntiviArticoliWebByMarca(getId_marca());

			while (vec.hasMoreElements()) {
				Tipo row = vec.nextElement();
				StringTokenizer st = new StringTokenizer(row.getIndici(),DELIM);
				while (st.hasMoreTokens()) {
					String currentId=st.nextToken();
					if (!currentId.isEmpty() && !hsIDT.contains(currentId)) {
						hsIDT.add(currentId);
					}
				}
			}
			
			Iterator<String> iteHsIDT = hsIDT.iterator();
			StringBuilder sb = new StringBuilder();
			// The leading delimiter is written only when the set is not empty, so a brand with no
			// tipi stores "" rather than ":".
			if (iteHsIDT.hasNext())
				sb.append(DELIM);
			while (iteHsIDT.hasNext()) {
				sb.append(iteHsIDT.next());
				sb.append(DELIM);
			}
			setIndiciTipo(sb.toString());
			rp=save();
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, getDescrizione()+" "+getIndiciTipo()+" "+rp.getMsg());
			
			return rp;
		}
		else
			return rp;
	}
	
	/**
	 * Inverts indiciTipo into a map from tipo id to ":marca:marca:". For example, brand 5 with
	 * ":3:7:" and brand 8 with ":3:" give tipo 3 the value ":5:8:" and tipo 7 the value ":5:"; a
	 * tipo that no brand lists any more gets "". A non-numeric token makes Long.parseLong throw.
	 */
	public ResParm aggiornaIndiciMarcheSuTipo(String TAG_THREAD_MSG) {
		ResParm rp = new ResParm();
		StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "INIZIO INDICIZZAZIONE MARCHE SUI TIPI...");
		Vectumerator<Marca> vec = findAll();
		HashMap <Long,String>hmTipo=new HashMap<Long,String>();
		StringBuilder sbErr = new StringBuilder();
		
		while (vec.hasMoreElements()) {
			Marca row=vec.nextElement();

			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "INDICIZZAZIONE MARCHE SUI TIPI..."+row.getDescrizione());
			if (!row.getIndiciTipo().isEmpty()) {
				StringTokenizer st = new StringTokenizer(row.getIndiciTipo(),":");
				while (st.hasMoreTokens()) {
					String currentToken=st.nextToken();
					if (!currentToken.isEmpty()) {
						long currentId_tipo=Long.parseLong(currentToken);
						if (currentId_tipo>0) {
							String id_marche;
							if (hmTipo.containsKey(currentId_tipo))
								id_marche=hmTipo.get(currentId_tipo);
							else
								id_marche="";
		
							// Both colons are included in the test so that brand 5 is not taken as
							// present in ":15:".
							if (!id_marche.contains(":"+row.getId_marca()+":")) {
								if (id_marche.isEmpty()) {
									id_marche=":"+id_marche+row.getId_marca()+":";
								}
								else
									id_marche=id_marche+row.getId_marca()+":";
								
								hmTipo.put(currentId_tipo,id_marche);
							}
						}
					}
				}
			}
		}
		StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "INDICIZZAZIONE MARCHE SUI TIPI... salvo marche su tipo");

		Tipo tipo = new Tipo(getApFull());
		// A Tipo that had brands and now has none gets an empty list, so its old brands are cleared.
		Vectumerator<Tipo> vecTipo = tipo.findAll();
		while (vecTipo.hasMoreElements()) {
			Tipo row=vecTipo.nextElement();
			if (!row.getId_marche().isEmpty() && !hmTipo.containsKey(row.getId_tipo()))
				hmTipo.put(row.getId_tipo(),"");
		}
		for (Map.Entry<Long, String> entry : hmTipo.entrySet())
		{
			System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());

			// The one Tipo bean is reloaded for each key, and an id of 0 or less after the load is
			// treated as not found.
			tipo.findByPrimaryKey(entry.getKey());
			if (tipo.getId_tipo()>0) {
				tipo.setId_marche(entry.getValue());
				rp = tipo.save();
			}
			else {
				// Errors are gathered instead of breaking the loop, so every remaining tipo is
				// still written.
				rp.setStatus(false);
				rp.setMsg("Errore! Tipo su marche non trovato tra i tipi. Indicizzare nuovamente le Marche");
			}
			if (!rp.getStatus()) {
				sbErr.append(rp.getMsg());
				sbErr.append("\n");
			}
		}
		// When any save failed, the returned status becomes false and the message becomes the
		// joined error lines, even if the last save succeeded.
		if (sbErr.length()>0) {
			rp.setStatus(false);
			rp.setMsg(sbErr.toString());
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG,"INDICIZZAZIONE MARCHE SUI TIPI ERRORE!! "+rp.getMsg());
		}
		else {
			rp.setMsg("Indici marche su Tipo creati correttamente.");
			StatusMsg.updateMsgByTag(getApFull(), TAG_THREAD_MSG, "INDICIZZAZIONE MARCHE SUI TIPI. Indici marche su Tipo creati correttamente");
		}
		
		return rp;
	}
	
	
	public static boolean isThreadAttivo() {
		return threadindicizzoMarche; 
}

	
	/**
	 * A positive l_id_marca reindexes one brand, any other value reindexes all; the thread object
	 * is not kept, because it starts itself in its constructor.
	 */
	public final ResParm startIndicizzoMarche(long l_id_marca) {
		if (!isThreadAttivo()) {
			ThreadIndicizzoMarche thread = new ThreadIndicizzoMarche(l_id_marca);
			return new ResParm(true,"Thread Indicizzazione Marche Avviato");
		}
		else
			return new ResParm(false,"ATTENZIONE!! Thread Indicizzazione Marche gia' in esecuzione!!!");
	}
	
	
	/**
	 * Finds the distinct brands of the articles that match the web search criteria, reusing
	 * Articolo's WHERE builder, and prints the query and its duration when debug is set.
	 */
	public Vectumerator findWebByArticoloCR(final ArticoloCR CR,int pageNumber,int pageRows) {
		StringBuilder sb=new StringBuilder();
		boolean debug=false;
		Timer timer=new Timer();
		if (debug) {
			timer.start();
			sb.append(">>>>>>>>>>>>>>>>>>>>>>\nMARCA findWebByArticoloCR: ");
			java.util.Date d = new Date(System.currentTimeMillis());
			sb.append(getApFull().getReqUrl());
			sb.append("\n");
			sb.append(d.toString());
			sb.append(" ip: ");
			sb.append(getApFull().getReqIpAddress());
		}
		
		
		
		
		Articolo articolo = new Articolo(getApFull());
		// A non-empty occurrence expression is placed in front of M.* in the select list, followed
		// by a comma.
		String occurrence = articolo.findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(), "A.descrizioneSearch");
		
		String occurrenceFind;
		if (!occurrence.isEmpty())
			occurrenceFind = occurrence + ", ";
		else
			occurrenceFind = "";
		
		StringBuffer s_Sql_Find=new StringBuffer("select DISTINCT "+occurrenceFind+" M.* from ARTICOLO AS A"+
																   " inner join TIPO AS C on C.id_tipo=A.id_tipo"+
   																   " inner join MARCA as M on M.id_marca=A.id_marca");
		String s_sqlOrderBy=" order by M.descrizione";
				
		if (!CR.getSearchTxtWeb().isEmpty() && !CR.getSearchTxtWeb().equals("*")) {
		}
						
		WcString wc = new WcString();
	
		// Changes the caller's CR: its brand list and order flag are cleared before the WHERE
		// clause is built, and they stay cleared after return.
		CR.setId_marche("");
		CR.setFlgOrderBy(0);
		
			
		// Receives the select buffer as well as wc, so both may be extended before the query text
		// is put together.
		articolo.findWebByArticoloCRCreateWC(CR, s_Sql_Find, wc);
			
			
		try {
			if (debug) {
				sb.append("\n");
				sb.append(s_Sql_Find+wc.toString()+s_sqlOrderBy);
			}
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_sqlOrderBy);
			Vectumerator vec=findRows(stmt,pageNumber,pageRows);
		
			if (debug) {
				timer.stop();
				sb.append("\nDurata query: ms ");
				sb.append(timer.getDurataMilliSec());
				sb.append("\n");
				sb.append("\n<<<<<<<<<<<<");
				System.out.println(sb.toString());
			}

			return vec;
			
		} catch (SQLException ex) {
			handleDebug(ex);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	
	
	/**
	 * Normalises and stores the tag back, for example "OFFERTA,STOCK" becomes ",OFFERTA,STOCK,",
	 * so LIKE '%,TAG,%' matches whole entries; null and "" both return "".
	 */
	public String getTag() {
		if (tag==null)
			return "";
		else if (!tag.isEmpty()) {
			tag=tag.trim();
			if (!tag.startsWith(","))
				tag=","+tag;
			if (!tag.endsWith(","))
				tag=tag+",";
		}
		
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getImgFileName(int imgNumber) {
		return getImgFileName(imgNumber, getImgTmst());
	}

	/**
	 * Writes a copy scaled to scaledWidth at quality 75 into a subfolder named after the width,
	 * for example "200/" followed by the base name, and returns that relative name. If scaling
	 * fails, it returns the unscaled name.
	 */
	public String getImgFileName(int imgNumber, int scaledWidth) {
		String separatore="/";
		final int IMG_QUALITY=75;
		String targetDir=getDocBase()+getPathAttach();
		String newImageName=scaledWidth+separatore+getImgFileName(imgNumber,getImgTmst());
		

		String srcFileName=targetDir+getImgFileName(imgNumber,getImgTmst());
		String targetFileName=targetDir+newImageName;
			
		ResParm rp=ScaleImage.scaleImageToFile(srcFileName, targetFileName, getDocBase()+getPathTmp(), scaledWidth,IMG_QUALITY);
		if (rp.getStatus()) {
			return newImageName;
		}
		else {
			return getImgFileName(imgNumber,getImgTmst());
		}
		
	}

	/**
	 * The name is built from id, timestamp and image number; id 12, timestamp "X" and number 2
	 * give "12_X_2.jpg".
	 */
	public String getImgFileName(int imgNumber, String l_Tmst) {
		return ""+getId_marca()+"_"+l_Tmst+"_"+imgNumber+".jpg";
	}

	/**
	 * The cast to int discards the high bits of imgNumber.
	 */
	public String getImgFileName(long imgNumber) {
		return getImgFileName((int) imgNumber);
	}

	public String getPathAttach() {
		return "_img/_imgMarca/";
	}

	public String getDescrizioniImport() {
		return this.descrizioniImport==null ? "" : this.descrizioniImport.trim();
	}

	public void setDescrizioniImport(String descrizioniImport) {
		this.descrizioniImport = descrizioniImport;
	}

	/**
	 * Before the row is written, wraps descrizioniImport in commas and removes ", " sequences.
	 * "Acme, ACM" becomes ",Acme,ACM,"; an empty value defaults to the upper-cased description
	 * wrapped in commas.
	 */
	protected void prepareSave(PreparedStatement ps) throws Exception {
		String temp=getDescrizioniImport();
		
		if (!temp.isEmpty()) {
			if (!temp.startsWith(","))
				temp=","+temp;
			if (!temp.endsWith(","))
				temp=temp+",";
			setDescrizioniImport(temp.replace(", ", ","));
		}
		else {
			setDescrizioniImport(","+getDescrizione()+",");
		}
		
		super.prepareSave(ps);
	}

	/**
	 * Matches l_desc only as a whole entry between commas, which relies on the wrapping done in
	 * prepareSave.
	 */
	public void findByDescrizioneImport(final String l_desc) {
		String  s_Sql_Find="select DISTINCT A.* from MARCA AS A";
		String s_Sql_Order="";
		WcString wc = new WcString();
		
		wc.addWc(" A.descrizioniImport LIKE '%,"+prepareMySqlString(l_desc,false)+",%'");
		
		
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_Order);
			findFirstRecord(stmt);
		} catch (SQLException ex) {
			handleDebug(ex);
		}
	}

	public String getCCLinkSearchOld(final String lang) {
		return "search+cerca---M,"+this.getId_marca()+"--1-48-"+lang+".html";
	}
	
	/**
	 * Builds the relative brand search page name; id 7 with lang "it" gives
	 * "marca+l---M,7---1-48-it.html".
	 */
	public String getCCLinkSearch(final String lang) {
		return "marca+l---M,"+this.getId_marca()+"---1-48-"+lang+".html";
	}

	/**
	 * Returns the brands whose tagOfferta is neither null nor empty, ordered by description, or
	 * the empty result on error.
	 */
	public Vectumerator<Marca> findMarcheConTagOfferta() {
		String  s_Sql_Find="select distinct A.* from MARCA as A";

		String s_Sql_Order=" order by A.descrizione ";
		WcString wc = new WcString();
		
		wc.addWc("A.tagOfferta is not null and A.tagOfferta <>''");
		
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_Order);
			return findRows(stmt);
		} catch (Exception e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public String getTagOfferta() {
		return tagOfferta==null  ? "" : tagOfferta.trim();
	}

	public void setTagOfferta(String tagOfferta) {
		this.tagOfferta = tagOfferta;
	}
	
	
	
}
