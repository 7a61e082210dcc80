/*
 * Persists a news item through DBAdapter and keeps its multilingual texts (titolo, testo,
 * sommario, link) in the description-language tables, read with a fallback to the configured
 * default language. It manages attachments through AllegatoNews and seeds its configuration
 * parameters in initApplicationParms. inviaMessaggi starts a background ThreadInviaNews that mails
 * the news item to enabled users one at a time through inviaMessaggioMail and records each user in
 * NewsUsers. The static threadInviaNews flag is checked under THREAD_LOCK before a thread starts
 * and is cleared when the run ends, while threadInviaNewsMsg carries progress text.
 */
package com.ralvitra.news;

import com.ralvitra.common.Users;
import com.ralvitra.common.Parm;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.DBAdapterException;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.mail.MailProperties;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class News extends DBAdapter implements Serializable,AddImgInterface {
	private static final long serialVersionUID = 1L;
	private java.sql.Date dataNews;
	private java.sql.Date dataFine;

	private java.sql.Date dataFineVld;
	private Timestamp dataTmstUltAgg;
	private long flgVisibile;
	
	
	private long id_news;
	
	/**
	 * Parameter code for the attachment folder relative to docBase; AllegatoNews also reads it to
	 * build file paths.
	 */
	public static final String P_NEWS_ATTACH_PATH = "NEWS_ATTACH_PATH";
	private static final String DEFAULT_NEWS_ATTACH_PATH = "_news/_attach/";

	/**
	 * Parameter code for the mail template path, which is appended to docBase in
	 * inviaMessaggioMail.
	 */
	private final static String P_PATH_MAIL_NEWS = "PATH_MAIL_NEWS";
	
	private String pathAllegatoOld;
	private long id_tipoNews;
	private TipoNews tipoNews;
	private Date dataInvio;
	
	public static final String P_NEWS_LANG_DEFAULT = "NEWS_LANG_DEFAULT";
	
	/**
	 * Inner, non-static class, so run() uses the outer News instance's getParm and handleDebug.
	 */
	class ThreadInviaNews extends Thread {
		private final NewsCR CR;
		public ThreadInviaNews(NewsCR l_CR) {
			CR = l_CR;
			// The flag is set before start(), so isThreadAttivo already reports true while run()
			// is starting up.
			if (!News.isThreadAttivo()) {
				News.threadInviaNews = true;;
				start();
			} 
		}
		public void run() {
			try {
				long  numRecord = 0;
				// The delay parameter is in seconds and is converted to milliseconds, e.g. 2
				// becomes 2000 ms between mails; 0 disables the sleep.
				long l_delayMsgEmail = getParm("CODA_MESSAGGI_EMAIL_DELAY").getNumeroLong() * 1000L;
				// Invia la news a tutti gli utenti abilitati
				Users users = new Users(CR.getApFull());
				NewsUsers nu = new NewsUsers(CR.getApFull());
				News news = new News(CR.getApFull());
				news.findByPrimaryKey(CR.getId_news());
				Vectumerator<Users> vec;
				ResParm rp = new ResParm(true);
				// Each outer pass asks again for page 1 with up to 500 users, so the loop
				// continues until that query returns an empty result.
				while ( (vec=users.findUsersAbilitatiNewsByNews(CR.getId_news(),1,500)).hasMoreElements()) {
					while (vec.hasMoreElements()) {
						numRecord ++;
						Users row = vec.nextElement();
						// A successful send records the user with an empty message, and a failed
						// send records the user with the mail error text, so every attempt gets a
						// NewsUsers entry.
						rp = News.inviaMessaggioMail(news,row);
						if (rp.getStatus()) {
							rp = nu.addUser(news.getId_news(),row.getId_users(),"");
						} else {
							rp = nu.addUser(news.getId_news(),row.getId_users(),rp.getMsg());
						}
						// If recording the user fails, the exception ends the whole run through
						// the catch below.
						if (!rp.getStatus()) throw new Exception(rp.getMsg());
						// dataInvio is stamped with today and saved only once, on the first user
						// processed.
						if (news.getDataInvio()==null) {
							news.setDataInvio(News.getToday());
							news.save();
						}
						News.threadInviaNewsMsg = "Attenzione! Thread invio news esecuzione!!! Record processati:  " + numRecord;
						
						// The sleep happens only between users of the same page, not after the
						// last user of a page.
						if (vec.hasMoreElements()) {
							System.out.println("sleep....");
							if (l_delayMsgEmail!=0)
								sleep(l_delayMsgEmail);
							System.out.println(".. altro messaggio..");
						}
					}
				}

			} catch (Exception e) { 
				e.printStackTrace(); 
				handleDebug(e);
			}
			// This runs after the catch as well, so a failed run still clears the flag and allows
			// a new start.
			News.threadInviaNews=false;
			System.out.println("Fine invio messaggio ");
			return;
		}
	}	
	
	public News() { }
	public News(ApplParmFull newApplParmFull) { super(newApplParmFull); }
	protected ResParm checkDeleteCascade() { 
		ResParm rp = new ResParm(true);
		return rp;
		}
	protected void deleteCascade() {
		
	}
	/**
	 * Builds the query from criteria. Results are ordered newest first unless flgOrderBy is 0. A
	 * flgVisibile of 0 matches null or 0, a positive value matches exactly, and a negative value
	 * adds no filter. flgPubblica filters on TIPO_NEWS through the left join.
	 */
	public Vectumerator<News> findByCR(NewsCR CR, int pageNumber, int pageRows) throws DBAdapterException, SQLException  {
		
		String s_Sql_Find = "select DISTINCT A.* from NEWS AS A ";
		s_Sql_Find = s_Sql_Find + " left JOIN TIPO_NEWS AS C ON A.id_tipoNews = C.id_tipoNews ";
		String s_Sql_Order = " order by A.dataNews desc";  
		if (CR.getFlgOrderBy()==0) s_Sql_Order = " order by A.dataNews ASC";  
		WcString wc = new WcString();
		

		if (!CR.getTitolo().isEmpty()) {
			// A title search joins the Italian 'testo' and 'titolo' rows, so a match in either
			// field selects the news item; DISTINCT keeps each news item once.
			s_Sql_Find = s_Sql_Find +" INNER JOIN DESC_TXT_LANG AS B ON B.tabella = 'NEWS' "
							+ " AND ((B.campo = 'testo' AND B.idTabella = A.id_news and B.lang='it' ) "
							+ " OR (B.campo = 'titolo' AND B.idTabella = A.id_news and B.lang='it' )) ";
			wc.addWc("B.descrizione like ? ");
		}
		
		if (CR.getFlgVisibile()==0) { wc.addWc("(A.flgVisibile is null or A.flgVisibile=" + "0)"); 
		} else {
			if (CR.getFlgVisibile()>0) wc.addWc("A.flgVisibile =" + CR.getFlgVisibile());
		}
		
		
		
		if (CR.getFlgPubblica()>0) wc.addWc("C.flgPubblica=" + CR.getFlgPubblica());		
		if (CR.getId_tipoNews()>0) wc.addWc("A.id_tipoNews=" + CR.getId_tipoNews());
		
		if (CR.getDataNews()!=null) wc.addWc("A.dataNews=?");
		
		PreparedStatement stmt= getConn().prepareStatement(s_Sql_Find + wc +s_Sql_Order);
		// Placeholders are bound in the order their conditions were added (titolo, then dataNews);
		// any new "?" condition must be bound here in the same position.
		int crCount = 1;
		if (!CR.getTitolo().isEmpty()) {stmt.setString(crCount,"%" + CR.getTitolo() + "%"); crCount++;}
		if (CR.getDataNews()!=null) {stmt.setDate(crCount,CR.getDataNews()); crCount++;}
		
		
		return findRows(stmt,pageNumber,pageRows);
		
		}

	
	public java.sql.Date getDataNews() {return dataNews;}
	public String getFormattedDataNews() {return getDataFormat().format(dataNews);}
	
	public java.sql.Date getDataFineVld() {return dataFineVld;}
	public java.sql.Timestamp getDataTmstUltAgg() {return dataTmstUltAgg;}
	public long getId_news() {return id_news;}
	public void setDataNews(java.sql.Date newData) { dataNews = newData; }
	public void setDataFineVld(java.sql.Date newDataFineVld) { dataFineVld = newDataFineVld;  }
	public void setDataTmstUltAgg(java.sql.Timestamp newDataTmstUltAgg) { dataTmstUltAgg = newDataTmstUltAgg;   }
	public void setId_news(long newId_news) {id_news = newId_news; }
	public void setFlgVisibile(long flgVisibile) { this.flgVisibile = flgVisibile; }
	public long getFlgVisibile() { return flgVisibile; }

	
	/**
	 * Returns "Si" only for a value of exactly 1; null-like 0 and any other value give "No".
	 */
	public String getVisibile() { return flgVisibile == 1 ? "Si" : "No"; }
	public String getPathAllegato() {
		return getParm(P_NEWS_ATTACH_PATH).getTesto();
	}
	public String getPathAllegatoOld() {return (pathAllegatoOld == null ? "" : pathAllegatoOld); }
	public String getNewsAttachPath() {
		return getParm(P_NEWS_ATTACH_PATH).getTesto();
	}
	
	//////////////////////////////////////////////
	////// Allegati
	//////////////////////////////////////////////
	public ResParm addAllegato(AllegatoNews row) {
		// Returns failure with "Nome File Duplicato" when the same news item already has an
		// attachment with that name; otherwise the row's DB state is set to 0 and the row is
		// saved.
		AllegatoNews bean = new AllegatoNews(getApFull());
		bean.findByNewsNomeFile(row.getId_news(),row.getNomeFile());
		if (bean.getDBState() == 1) return new ResParm(false,"Nome File Duplicato"); 
		row.setDBState(0);
		ResParm rp = row.save();
		return rp;
	}
	public ResParm delAllegato(AllegatoNews row) {
		// Reloads the attachment by primary key and deletes the stored row, whose deleteCascade
		// also removes the disk file.
		AllegatoNews bean = new AllegatoNews(getApFull());
		bean.findByPrimaryKey(row.getId_allegatoNews());
		return bean.delete();
	}	
	public Vectumerator<News> getAllegati() {
		return new AllegatoNews(getApFull()).findById_news(getId_news(),0,0);
	}
	

	/**
	 * Handles each parameter code the same way: load by code, overwrite the admin flag, type,
	 * description and note, set the default text only when the stored text is empty, then save. A
	 * value an admin has already set therefore survives repeated runs. A null ap returns
	 * immediately.
	 */
	public static final void initApplicationParms(ApplParmFull ap) {
		boolean debug = true;
		if (ap == null) return ;
		DBAdapter.logDebug(debug, "News initParms: start");
		Parm bean = new Parm(ap);
		
		String l_tipoParm = "NEWS";
		String l_par="";						
		
		l_par="NEWS_LANG_DEFAULT";
		bean.findByCodice(l_par);
		bean.setFlgAdmin(1);
		bean.setTipoParm(l_tipoParm);
		bean.setCodice(l_par);
		bean.setDescrizione(l_par);
		bean.setFlgTipo(0);
		if (bean.getTesto().isEmpty())bean.setTesto("it");
		bean.setNota("LINGUA DI DEFAULT PER LA VISUALIZZAZIONE DELLE NEWS. SE NON C'E' LA "
				+ "DESCRIZIONE IL LINGUA PRENDO QUELLA DELLA LINGUA DI DEFAULT.<BR>"
				+ "UTILIZZARE I CODICE STANDARD (it, en, de, fr, ...=");
		bean.save();


		
		l_par="NEWS_IMG_PATH";
		bean.findByCodice(l_par);
		bean.setFlgAdmin(1);
		bean.setTipoParm(l_tipoParm);
		bean.setCodice(l_par);
		bean.setDescrizione(l_par);
		bean.setFlgTipo(0);
		if (bean.getTesto().isEmpty())bean.setTesto(DEFAULT_NEWS_IMG_PATH);
		bean.setNota("NEWS IMG PATH RELATIVO A docBase. Default: _news/_img/. (deve finire con /)");
		bean.save();

		
		l_par="NEWS_ATTACH_PATH";
		bean.findByCodice(l_par);
		bean.setFlgAdmin(1);
		bean.setTipoParm(l_tipoParm);
		bean.setCodice(l_par);
		bean.setDescrizione(l_par);
		bean.setFlgTipo(0);
		
		if (bean.getTesto().isEmpty()) bean.setTesto(DEFAULT_NEWS_ATTACH_PATH);
		bean.setNota("NEWS ATTACH PATH RELATIVO A docBase. Default: _news/_attach/. (deve finire con /)");
		bean.save();

		
		l_par="PATH_IMG_NEWSLETTER";
		bean.findByCodice(l_par);
		bean.setFlgAdmin(1);
		bean.setTipoParm(l_tipoParm);
		bean.setCodice(l_par);
		bean.setDescrizione(l_par);
		bean.setFlgTipo(0);
		
		if (bean.getTesto().isEmpty()) bean.setTesto("_news/_newsletterImg/");
		bean.setNota("NEWSLETTER PATH IMMAGINI RELATIVO A docBase. Default: _news/_newsletterImg/. (deve finire con /)");
		bean.save();
		
		l_par="PATH_MAIL_NEWS";
		bean.findByCodice(l_par);
		bean.setFlgAdmin(1);
		bean.setTipoParm(l_tipoParm);
		bean.setCodice(l_par);
		bean.setDescrizione(l_par);
		bean.setFlgTipo(0);
		if (bean.getTesto().isEmpty()) bean.setTesto("mailMessage/news.txt" );
		bean.setNota("NEWS PATH RELATIVO AL TEMPLATE MAIL");
		bean.save();

	    
		

		
		
		
		
		DBAdapter.logDebug(debug, "News initParms: stop");
		}
	public long getId_tipoNews() {
		return id_tipoNews;
	}
	public void setTipoNews(TipoNews newTipoNews) {
		tipoNews=newTipoNews;
	}
	public TipoNews getTipoNews() {
		// Same lazy pattern as getNews in AllegatoNews: setId_tipoNews clears the cache, and this
		// call fills it again.
		tipoNews= getSecondaryObject(tipoNews, TipoNews.class,getId_tipoNews());
		return tipoNews;
	}
	public void setId_tipoNews(long id_tipoNews) {
		this.id_tipoNews = id_tipoNews;
		setTipoNews(null);
	}
	
	public String getPathAttach() {
		return getPathImmagini();
	}
	public String getPathImmagini() {
		return getParm(P_NEWS_IMG_PATH).getTesto();
	}
	private static final String DEFAULT_NEWS_IMG_PATH = "_news/_img/";
	public static final String P_NEWS_IMG_PATH = "NEWS_IMG_PATH";
	public static final String LIST_ALLEGATI = "listaAllegatiNews";
	
	


	public String getNewsLangDefault() {
		return getParm(P_NEWS_LANG_DEFAULT).getTesto();
	}
	
	public boolean useDescLangTables() {
		return true;
	}
	
	
	public String getTitolo() { return getTitolo("it"); }
	/**
	 * An empty lang becomes "it", and an empty text falls back to the NEWS_LANG_DEFAULT language.
	 * For example, with lang "en", no English title and a default of "it", the Italian title is
	 * returned.
	 */
	public String getTitolo(String lang) { 
		if (lang.isEmpty()) lang = "it";
		String temp = getDescTxtLang("titolo",lang); 
		if (temp.isEmpty()) return getDescTxtLang("titolo",getNewsLangDefault());
		return temp;
		}
	/**
	 * Applies convertStringCase to the language-resolved title; getTesto, getSommario and getLink
	 * follow this same pattern.
	 */
	public String getTitolo(String lang, int stringCaseType) {
		String str = new String();
		str = convertStringCase(getTitolo(lang),stringCaseType);
		return str;
	}
  
	
	
	public String getTesto() { return getTesto("it"); }
	public String getTesto(String lang) {
		if (lang.isEmpty()) lang = "it";
		getDescTxtLang("testo",lang);
		String temp = getDescTxtLang("testo",lang);
		if (temp.isEmpty()) return getDescTxtLang("testo",getNewsLangDefault());
		return temp;
	}
	
	public String getTesto(String lang, int stringCaseType) {
		String str = new String();
		str = convertStringCase(getTesto(lang),stringCaseType);
		return str;
	}

	
	public String getSommario() { return getSommario("it"); }
	public String getSommario( String lang) { 
		if (lang.isEmpty()) lang = "it";
		String temp = getDescTxtLang("sommario",lang); 
		if (temp.isEmpty()) return getDescTxtLang("sommario",getNewsLangDefault());
		return temp;
		}
	public String getSommario(String lang, int stringCaseType) {
		String str = new String();
		str = convertStringCase(getSommario(lang),stringCaseType);
		return str;
	}
	
	
	public String getLink() { return getLink("it"); }
	public String getLink( String lang) { 
		if (lang.isEmpty()) lang = "it";
		String temp = getDescTxtLang("link",lang); 
		if (temp.isEmpty()) return getDescTxtLang("link",getNewsLangDefault());
		return temp;
		}
	public String getLink(String lang, int stringCaseType) {
		String str = new String();
		str = convertStringCase(getLink(lang),stringCaseType);
		return str;
	}
	
	
	public java.sql.Date getDataInvio() {
		return dataInvio;
	}
	public void setDataInvio(Date dataInvio) {
		this.dataInvio = dataInvio;
	}
	
	/**
	 * stato del thread che invia la news via email 
	 *   a tutti gli utenti abilitati 
	 *
	 */
	public static volatile boolean threadInviaNews = false;;
	/**
	 * The lock makes the check-and-start in inviaMessaggi atomic across all News instances,
	 * whereas the method's own synchronized keyword covers only one instance.
	 */
	private static final Object THREAD_LOCK = new Object();
	public static String threadInviaNewsMsg = "";;
	/**
	 * Reads the volatile flag, so a value cleared by the sending thread is visible to callers on
	 * other threads.
	 */
	public static boolean isThreadAttivo() {
		return threadInviaNews;
	}
	public synchronized ResParm inviaMessaggi(NewsCR CR) { 
		synchronized (THREAD_LOCK) {
			if (!isThreadAttivo()) {
				new ThreadInviaNews(CR);
				return new ResParm(true,"Thread invio  messaggi avviato....");
			}
		}
		
		return new ResParm(false,"ATTENZIONE!! Thread in esecuzione!!!");
	}
	
	
	
	/**
	 * Loads into this object the most recent visible news item whose dataFine is null or later
	 * than today; when two items share a date, the higher id_news wins.
	 */
	public void findLastNews() {
		
		String s_Sql_Find = "select DISTINCT A.* from NEWS AS A ";
		String s_Sql_Order = " order by A.dataNews desc, A.id_news desc";  
		WcString wc = new WcString();
		
		
		wc.addWc("A.flgVisibile=1");		
		wc.addWc("(A.dataFine is null || A.dataFine>?)");
		
		
		PreparedStatement stmt;
		try {
			stmt = getConn().prepareStatement(s_Sql_Find + wc +s_Sql_Order);
			stmt.setDate(1,getToday());
			findFirstRecord(stmt);
		} catch (Exception e) { handleDebug(e); return; }
		

		return;
	}
	/**
	 * Replaces "/" with "-" and turns the "&euro;" entity into the euro sign before UTF-8 URL
	 * encoding; if encoding throws, the unencoded text is returned.
	 */
	public String getTitoloUrl(String lang) {
		String temp = this.getTitolo(lang);
		
		 try { 
			temp = temp.replace("/", "-");
			temp = temp.replace("&euro;","€");
			return URLEncoder.encode(temp,"utf-8"); } 
		 catch (Exception e) { return temp; }
		}
	
	
	/*
	 * ATTENZIONE: l'invio della mail è sincrono.
	 */
    public final static synchronized ResParm inviaMessaggioMail(News bean,Users users) {
        // Static and synchronized on the class, so mails are sent one at a time. TO uses the
        // user's e-mail, or the linked clifor's e-mail when the user's own is empty. The template
        // at docBase + PATH_MAIL_NEWS is filled with cliente and sommario in the user's language.
        ResParm rp = new ResParm(true);
        MailProperties mp = new MailProperties();
        if (users.getEMail().isEmpty()) {
            mp.put("TO", users.getClifor().getEMail()); 
        } else {
            mp.put("TO",users.getEMail());
        }
        mp.put("FROM", bean.getParm("CODA_MESSAGGI_MAIL_FROM").getTesto()); 
        mp.put("SUBJECT","Newsdesk: " + bean.getTitolo(users.getLang())); 
        mp.put("ISHTML","false"); 
        
        String mailMessage = bean.getDocBase() + bean.getParm(P_PATH_MAIL_NEWS).getTesto();
        MailMessage mf=  new MailMessage(bean.getApFull(),mailMessage);
        mf.setQuestionMark(false);

        // An id_clifor of 0 means no linked clifor, so the user's own name fills "cliente".
        if (users.getId_clifor() == 0) {
        	mf.setString("cliente", users.getCognomeNome());
        } else {
        	mf.setString("cliente", users.getClifor().getDescrizioneCliente());
        }
        mf.setString("sommario", bean.getSommario(users.getLang()));
        mp.put("MSG",mf.getMessage());
        MailMessage mm = new MailMessage(bean.getApFull());
        // The ResParm status returned here decides which message the sending thread records for
        // this user.
        rp = mm.sendMailMessage(mp,false);
        
        return rp;
    }
    public Date getDataFine() {
		return dataFine;
	}
    public void setDataFine(Date dataFine) {
		this.dataFine = dataFine;
	}
	
}
