/*
 * Stores message templates (description, type flag, message text, image timestamp, email subject)
 * in TEMPLATE_MSG and fills in the placeholders in the text. Callers first load values into an
 * in-memory parameter table through the setParmMsg methods, then call getTestoMessaggioWithParms,
 * which runs the HTML-escaped pass before the raw pass. The search methods build SQL with a
 * WcString where-clause and return rows through findRows. On SQLException they drop the pooled
 * connection and return an empty result. Attachments are delegated to AllegatoTemplateMsg, and
 * image files are named from the id, the timestamp and an image number.
 */
package com.ralvitra.newsletter;

import com.ralvitra.contab._ContabAdapter;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * Legge tutti i campi dalla vista : TemplateMsg
 *
 */

public class TemplateMsg extends _ContabAdapter implements Serializable, AddImgInterface{

	private long id_templateMsg;
	private String descrizione;
	private long flgTipo;
	private String testoMessaggio;
	/**
	 * Part of every image file name, so changing it points getImgFileName at different files.
	 */
	private String imgTmst;
	private String oggettoEmail;
	// NON persistenti
	
	private Hashtable<String, String>	nameParms;
	

	public TemplateMsg( ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public TemplateMsg() {
		super();
	}

	public void setId_templateMsg( long newId_templateMsg) {
		this.id_templateMsg = newId_templateMsg;
	}

	@Override
	public void setDescrizione( String newDescrizione) {
		this.descrizione = newDescrizione;
	}

	public void setFlgTipo( long newFlgTipo) {
		this.flgTipo = newFlgTipo;
	}

	public void setTestoMessaggio(String newMessaggio) {
		this.testoMessaggio = newMessaggio;
	}

	public long getId_templateMsg() {
		return this.id_templateMsg;
	}

	@Override
	public String getDescrizione() {
		return this.descrizione == null ? "" : this.descrizione.trim();
	}

	public long getFlgTipo() {
		return this.flgTipo;
	}
	
	public String getTestoMessaggio() {
		return this.testoMessaggio == null ? "" : this.testoMessaggio.trim();
	}	

	/**
	 * The escaped form (&lt;%= ... %&gt;) is substituted before the raw form (<%= ... %>). With no
	 * parameters set, the trimmed text is returned and any placeholders stay in it.
	 */
	public String getTestoMessaggioWithParms() {
		if (this.testoMessaggio == null)
			return "";

		if (getNameParms().size() == 0)
			return this.testoMessaggio.trim();

		return getTestoMessaggioConParametri (getTestoMessaggioConParametriGtLt(this.testoMessaggio));
	}

	@Override
	protected void deleteCascade() {
		// Removes image files 1 through 4, named with the current timestamp. The boolean from
		// delete is ignored, so a missing file does not stop the loop.
		for (int i =1; i <=4; i++) { 
			File file = new File(getDocBase()+ getPathAttach() +	getImgFileName(i));
			file.delete();
		}
		
	}
	
	public Vectumerator  findByCR(TemplateMsgCR CR, int pageNumber, int pageRows){

			String s_Sql_Find, s_Sql_Order;
			WcString			wc = new WcString();	
			List<String>		likeParms = new ArrayList<String>();

			s_Sql_Find = "select  A.* from TEMPLATE_MSG AS A";


			s_Sql_Order = " order by A.descrizione desc";


			// Each space-separated token adds one LIKE condition, and all of them are ANDed. For
			// example, "promo estate" gives ((A.descrizione like ?) and (A.descrizione like ?))
			// bound to "%promo%" and "%estate%".
			if (! (CR.getSearchTxt().trim().isEmpty())) {

				StringTokenizer		st = new StringTokenizer (CR.getSearchTxt().trim(), " ");
				StringBuffer txt = new StringBuffer ("(");
				String token;
				while (st.hasMoreTokens()) {
					token = st.nextToken();
					txt.append( "(A.descrizione like ?)");
					likeParms.add("%" + token + "%");
					if (st.hasMoreTokens())
						txt.append( " and ");
				}
				txt.append(")");

				wc.addWc(txt.toString());

			}




			// A type of 0 means no type filter. The value is a long, so it is concatenated into
			// the SQL directly.
			if (CR.getFlgTipo() !=0)
				wc.addWc(" A.flgTipo = " + CR.getFlgTipo());


			try {
				
				PreparedStatement stmt = getConn().prepareStatement (s_Sql_Find +  wc.toString() + s_Sql_Order);
				// JDBC parameters are 1-based, and they are bound in the same order the LIKE
				// conditions were appended.
				for (int p = 0; p < likeParms.size(); p++)
					stmt.setString(p + 1, likeParms.get(p));
				return findRows(stmt, pageNumber, pageRows);						

			} catch (SQLException e) {
				// A failure does not propagate. The connection is removed from the pool, the error
				// goes to handleDebug, and the shared empty result is returned.
				removeCPConnection();
				handleDebug(e);
			}	
			return AB_EMPTY_VECTUMERATOR;

	}
	
	
	public final static String getTipo(long l_flgTipo) {

		// Maps the type flag to a label through CodaMessaggi.
		return CodaMessaggi.getTipo(l_flgTipo); 
	
}
	public String  getTipo( ){

		return CodaMessaggi.getTipo(getFlgTipo()) ;
	}

	@Override
	protected int getStringValueCase(String columnName) {
		// Returns 0 for every column name.
		return 0;
	}

	@Override
	public String getImgFileName(int imgNumber)  
	{
		return getImgFileName( imgNumber,getImgTmst());
	}

	public String getImgFileName(int imgNumber, String oldTmst)  
	{
	    // For id 12, timestamp "abc" and image 3 this gives "12_abc_3.jpg". Passing an earlier
	    // timestamp lets callers address files saved under it.
	    return getId_templateMsg()+"_"+oldTmst+"_"+imgNumber+".jpg";
	}

	@Override
	public String getImgTmst() {
		return this.imgTmst == null ? "" : this.imgTmst.trim();
	}

	@Override
	public void setImgTmst(String imgTmst) {
		this.imgTmst = imgTmst;
	}

	public String getPathAttach() {
		return getParm("CODA_MESSAGGI_PATH_IMG_MSG").getTesto();
	}

	public Vectumerator  findAll(long l_flgTipo) {
		
		String s_Sql_Find, s_Sql_Order;
		WcString			wc = new WcString();

		s_Sql_Find = "select  A.* from TEMPLATE_MSG AS A";


		s_Sql_Order = " order by A.descrizione";

				
		// Unlike findByCR, a type of 0 is not treated as "all" here and becomes a literal filter.
		wc.addWc("A.flgTipo=" +l_flgTipo);


		try {
			PreparedStatement stmt = getConn().prepareStatement (s_Sql_Find +  wc.toString() + s_Sql_Order);
			return findRows(stmt);
			
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			
		}	
		return AB_EMPTY_VECTUMERATOR;
	}

	public String getOggettoEmail() {
		return this.oggettoEmail == null ? "" : this.oggettoEmail.trim();
	}

	public void setOggettoEmail(String oggettoEmail) {
		this.oggettoEmail = oggettoEmail;
	}
	
	public String getDescrizioneCompleta() {
		// The type label and the description, joined by a hyphen.
		return getTipo()+"-"+getDescrizione();
	}
	

	public ResParm addAllegato(AllegatoTemplateMsg row) {
		AllegatoTemplateMsg	bean = new AllegatoTemplateMsg(getApFull());
		bean.findByTemplateMsgNomeFile(row.getId_templateMsg(), row.getNomeFile());
		// A DBState of 1 after the lookup means this template already has an attachment with that
		// file name, so the new row is rejected without saving.
		if (bean.getDBState() == 1)
			return  new ResParm (false, "Nome File Duplicato");

		// The row's state is forced to 0 before saving, whatever it was before.
		row.setDBState(0);

		ResParm rp = row.save();
			return rp;
	}
	
	public ResParm delAllegato(AllegatoTemplateMsg row) {
		AllegatoTemplateMsg	bean = new AllegatoTemplateMsg(getApFull());
		// The attachment is reloaded by primary key, and the reloaded bean is deleted rather than
		// the row that was passed in.
		bean.findByPrimaryKey(row.getId_allegatoTemplateMsg());
		return bean.delete();
	}
	

	@Override
	public String getPathAllegato() {
		return getDocBase()+getParm("TMPL_MSG_ATTACH_PATH").getTesto();
	}
	
	public Vectumerator getAllegati() {
		return  new AllegatoTemplateMsg(getApFull()).findByTemplateMsg(this.getId_templateMsg(), 0, 0);
	}

	/* Rende assoluti i link relativi del testo usando la base URL delle immagini */
	
	public String getMessaggioLinkAssoluti() {
		// The loop strips every "../", so "../../_img/_imgMsg/a.jpg" becomes "_img/_imgMsg/a.jpg".
		// Quoted image paths and root-relative hrefs then get the base URL in front.
		String l_urlImg = getParm("CODA_MESSAGGI_IMG_URL_BASE").getTesto();
		String l_msg = getTestoMessaggio();
		int idx;
		while ((idx = l_msg.indexOf("../")) >=0 )
			l_msg = l_msg.substring(0, idx) + l_msg.substring(idx+3);
		l_msg = l_msg.replaceAll("\"_img/_imgMsg", "\"" + l_urlImg +"_img/_imgMsg");
		l_msg = l_msg.replaceAll("\"/_img/_imgMsg", "\"" + l_urlImg +"_img/_imgMsg");
		// Runs after the image replacements, so the image paths already start with the base URL
		// and do not match "href=\"/".
		l_msg = l_msg.replaceAll("href=\"/", "href=\"" + l_urlImg);
		
		return l_msg;
	}
	
	public String getTestoMessaggioScript() {
		return DBAdapter.prepareScriptString(getTestoMessaggio(), true, false);
	}

	public Hashtable<String, String>  getNameParms () {
		// Created lazily. After resetNameParms the next call returns a new empty table.
		if (this.nameParms== null) 
			this.nameParms = new Hashtable<String, String>();
		
		return this.nameParms;
	}
	
	public void resetNameParms () {
		this.nameParms= null;
	}	

	/**
	 * Each pass handles the first "<%=" in the text. With a non-empty value, the placeholder is
	 * replaced and the first matching block's open and close tags are removed, keeping the block's
	 * content. Without a value, that block is cut out whole, or just the placeholder is removed.
	 * Every "<%=" must be followed by "%>".
	 */
	private String getTestoMessaggioConParametri(String message){


		if (message != null){
		    String s = message.toString();

		    // la ricerca riparte sempre dall'inizio del testo
		    int i = 0, j = 0;
		    String parmKey ="";
		    String parm ="";
		    while ((j = s.indexOf("<%=", i)) != -1) {
		    	int end = s.indexOf("%>", j+3);
		    	parmKey = s.substring(j+3, end).trim(); 
		    	if (getNameParms().containsKey(parmKey) && !getNameParms().get(parmKey).isEmpty() ) {
		    		parm = getNameParms().get(parmKey);
		    		s = s.substring(0, j) + parm + s.substring(end + 2, s.length());
		    		int k=0;
		    		if ((k = s.indexOf("<ab:if "+parmKey +">") ) != -1) {	
		    			// "<ab:if " is 7 chars and ">" is 1, so key plus 8. For "nome" that skips
		    			// 12 chars.
		    			int k1 = k + parmKey.length() + 8;
		    			s = s.substring(0, k) + s.substring(k1, s.length());
		    			// The close tag is searched from where the opening tag was, so the first
		    			// "</ab:if>" after it is removed.
		    			k = s.indexOf("</ab:if>", k);	
		    			k1 = k + 8;
		    			s = s.substring(0, k) + s.substring(k1, s.length());
		    		}
		    	} else {
		    		int k=0;
		    		if ((k = s.indexOf("<ab:if "+parmKey +">") ) != -1) {
		    			// Cut from the block opening to the first "</ab:if>" after the
		    			// opening, plus its 8 chars. Without a close, only the placeholder goes.
		    			int k1 = s.indexOf("</ab:if>", k);
		    			if (k1 != -1)
		    				s = s.substring(0, k) + s.substring(k1+8, s.length());
		    			else
		    				s = s.substring(0, j) + s.substring(end + 2, s.length());
		    		} else {
		    			// The placeholder is removed entirely. This is what stops the loop from
		    			// matching the same "<%=" again.
		    			parm = "";
		    			s = s.substring(0, j) + parm + s.substring(end + 2, s.length());
		    		}	
		    	}
		    }

		    return s; 

		}

		return null;
		
	}
	

	/**
	 * Same rules as the raw pass, for HTML-escaped markup. "&lt;%=" is 6 chars, "%&gt;" is 5 and
	 * "&lt;/ab:if&gt;" is 14.
	 */
	private String getTestoMessaggioConParametriGtLt(String message){

		if (message != null){
		    String s = message.toString();

		    // la ricerca riparte sempre dall'inizio del testo
		    int i = 0, j = 0;
		    String parmKey ="";
		    String parm ="";
		    // The search always starts from index 0, because i is never advanced.
		    while ((j = s.indexOf("&lt;%=", i)) != -1) {
		    	int end = s.indexOf("%&gt;", j+6);
		    	parmKey = s.substring(j+6, end).trim(); 
		    	if (getNameParms().containsKey(parmKey) && !getNameParms().get(parmKey).isEmpty() ) {
		    		parm = getNameParms().get(parmKey);
		    		s = s.substring(0, j) + parm + s.substring(end + 5, s.length());
		    		int k=0;
		    		if ((k = s.indexOf("&lt;ab:if "+parmKey +"&gt;") ) != -1) {	
		    			// Skip "&lt;ab:if " (10 chars), the key and "&gt;" (4). For key "nome"
		    			// that is 4 + 14 = 18 chars.
		    			int k1 = k + parmKey.length() + 14;
		    			s = s.substring(0, k) + s.substring(k1, s.length());
		    			k = s.indexOf("&lt;/ab:if&gt;", k);	
		    			k1 = k + 14;
		    			s = s.substring(0, k) + s.substring(k1, s.length());
		    		}
		    	} else {
		    		int k=0;
		    		if ((k = s.indexOf("&lt;ab:if "+parmKey +"&gt;") ) != -1) {
		    			int k1 = s.indexOf("&lt;/ab:if&gt;", k);
		    			if (k1 != -1)
		    				s = s.substring(0, k) + s.substring(k1+14, s.length());
		    			else
		    				s = s.substring(0, j) + s.substring(end + 5, s.length());
		    		} else {
		    			// Removing the placeholder guarantees progress, since each pass starts
		    			// again from the beginning.
		    			parm = "";
		    			s = s.substring(0, j) + parm + s.substring(end + 5, s.length());
		    		}	
		    	}
		    }

		    return s; 

		}

		return null;
		
	}
	
	

	public void setParmMsgString(String attributeName, String s) {
		// A Hashtable rejects null values, so a null string throws NullPointerException. Putting
		// an existing key overwrites its value.
		getNameParms().put(attributeName, s);
	}
	public void setParmMsgString(String attributeName, StringBuffer s) {
		setParmMsgString(attributeName, s.toString());
	}
	
	/**
	 * Formats hour and minute without zero padding, so 9:05 becomes "9:5". A null date leaves any
	 * earlier value for the key unchanged.
	 */
	public void setParmMsgTime(String attributeName, Date d) {
		String temp ="";
		if (d != null) { 
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			temp = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE ) ;
			setParmMsgString(attributeName, temp );
		}
	}	

	public void setParmMsgTime(String attributeName, Time d) {
		if (d != null) { 
			// Uses getDataFormat for the text. A null time is ignored, just as in the Date
			// overload.
			setParmMsgString(attributeName, getDataFormat().format(d) );
		}
	}	

}
