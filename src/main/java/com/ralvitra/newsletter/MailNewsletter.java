/*
 * Stores newsletter recipient addresses in MAIL_NEWSLETTER through the DBAdapter persistence base.
 * It supports exact-address lookup, paged LIKE searches, deletion from a delimited list and bulk
 * import. Imports come either from users flagged for the mailing list or from a text file read by
 * a background thread. That thread saves one row per line, then calls cancellaDoppioni to strip
 * duplicate addresses, and reports progress through two static fields that any caller can read.
 * Lookups load the found row into the current object and leave the DB state for callers to test,
 * while searches return row collections and fall back to the shared empty collection on SQL
 * errors.
 */
package com.ralvitra.newsletter;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class MailNewsletter extends DBAdapter implements Serializable
{		
	private static final long serialVersionUID = 2575790244816812859L;
	
	private long id_mailNewsletter;
	private String eMail;

	// campi di supporto
	private long  id_templateMsg;
	/**
	 * Cache for the template resolved by getTemplateMsg from id_templateMsg.
	 */
	private TemplateMsg templateMsg;
	private Date   dataTemplate;
	
  public MailNewsletter(ApplParmFull newApplParmFull)
  {    
		super(newApplParmFull);    
	}


	public MailNewsletter()
	{}


	public void setId_mailNewsletter(long new_id_mailNewsletter)
	{
		this.id_mailNewsletter = new_id_mailNewsletter;
	}

	public long getId_mailNewsletter()
	{
		return this.id_mailNewsletter;
	}

	/**
	 * Deletion has no dependent checks: it always reports success, and deleteCascade removes
	 * nothing else.
	 */
	protected ResParm checkDeleteCascade()
	{
		ResParm rp = null;
		rp = new ResParm(true);
		return rp;
	}		


	protected void deleteCascade()
	{	
	
	}		


	/**
	 * Returns the rows in the 1-based inclusive range inizio..fine, filtered by substring match on
	 * the address when one is given; unlike findByCR it has no DISTINCT and pages through SQL
	 * LIMIT rather than through findRows.
	 */
	public Vectumerator findCodaByCR(MailNewsletterCR CR, long inizio, long fine)
	{
		String s_Sql_Find = "select  A.* from MAIL_NEWSLETTER AS A";
		String s_Sql_Order = " ";    		
	 
		WcString wc = new WcString();

		if (!CR.getEMailR().equals(""))
			wc.addWc( " A.eMail LIKE ? ");			
	
		try
		{
			// Converts the range to LIMIT offset,count: inizio=11, fine=20 becomes offset 10,
			// count 10.
			inizio--;
			fine -= inizio;
			PreparedStatement stmt = this.getConn().prepareStatement (s_Sql_Find + 
																													wc.toString() + 
																													s_Sql_Order +
																													" limit "+inizio+","+fine);
			if (!CR.getEMailR().equals(""))
				stmt.setString(1, "%"+CR.getEMailR()+"%");
 			return findRows(stmt, 0, 0);
		}		
		catch (SQLException e)
		{
			// On SQL failure the pooled connection is dropped and the error logged, and the caller
			// gets the shared empty collection.
			this.removeCPConnection();				
			this.handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}		


	/**
	 * Loads the row whose address equals indirizzo exactly into this object; callers test
	 * getDBState() afterwards, as delIndirizzi does with state 1.
	 */
	public void findByIndirizzo(String indirizzo)
	{
		String s_Sql_Find = "select DISTINCT A.* from MAIL_NEWSLETTER AS A";
		String s_Sql_Order = "";    		
	 
		WcString wc = new WcString();

		wc.addWc( " A.eMail = ? ");			
	
		try
		{
			PreparedStatement stmt = this.getConn().prepareStatement (s_Sql_Find + 
																											wc.toString() + 
																											s_Sql_Order);
			stmt.setString(1, indirizzo);
 			findFirstRecord(stmt);
		}		
		catch (SQLException e)
		{
			this.removeCPConnection();				
			this.handleDebug(e);
		}
	}		


	public String getEMail()
	{
		return eMail==null ?"": eMail;
	}

	public void setEMail(String indirizzo)
	{
		this.eMail = indirizzo;
	}


	/**
	 * Background importer started from its own constructor; it starts only when CodaMessaggi
	 * reports no active thread, otherwise the object is built but never started.
	 */
	class addMailsFromFile extends Thread
	{
		private String filename;
		private ApplParmFull ap;
		
		public addMailsFromFile(String l_filename, ApplParmFull l_ap)
		{
			synchronized(this)
			{
				if (!CodaMessaggi.isThreadAttivo())
				{
					// Raised before start and cleared at the end of run, so readers see the import
					// as running for its whole duration.
					threadAddMailsFromFile = true;
					filename = l_filename;
					ap = l_ap;
					this.start();
				}
			}
		}

		public void run()
		{	
			long togliDuplicatiOgni = 1000; // ogni 1000 mail stampa l'esito dell'ultimo inserimento
			long numRecord = 0;
			long numDuplicati = 0;

			Timestamp start = new Timestamp(Calendar.getInstance().getTimeInMillis());
			System.out.println( 
						"##############\n"+
						"MailNewsletter.addMailsFromFile\n"+
						"START: "+start.toString());		
		
			ResParm rp = new ResParm(true);
			
			MailNewsletter ml = new MailNewsletter(getApFull());
			FileReader fr = null;
			try
			{
				fr = new FileReader(filename);
				BufferedReader br = new BufferedReader(fr);
				
				// una mail per riga
				String s;
				long i = 0;
				while ((s = br.readLine()) != null)
				{
					// Each line is saved from a freshly built object, so no id or state carries
					// over from the previous line.
					ml = new MailNewsletter(getApFull());
					ml.setEMail(s);
					rp = ml.save();
				  // A failed save is counted as a duplicate or error and the import goes on with
				  // the next line.
				  if (!rp.getStatus())
						numDuplicati++;
					numRecord++;
					// Rewritten after every line so callers can show live progress.
					threadAddMailsFromFileMsg = "Attenzione! Thread importazione indirizzi da file in esecuzione!!! Record inseriti:  "+numRecord+"  - duplicati o errori: "+numDuplicati;

					i++;
					if (i%100 == 0) // ogni 100 stampa un punto
						System.out.print(".");
					if (i%1000 == 0) // ogni 1000 stampa il contatore
						System.out.println(i);
					// With togliDuplicatiOgni at 1000 this prints the last save's message right
					// after the counter printed above.
					if (i%togliDuplicatiOgni == 0)
					{
						System.out.println(" "+rp.getMsg());
					}
				}
				
				fr.close();
			}	
			catch (FileNotFoundException e )
			{
					handleDebug(e);
			}
			catch (IOException e )
			{
					handleDebug(e);
			}
			finally
			{
				if (fr != null)
					try { fr.close(); } catch (IOException e) { handleDebug(e); }
			}
		
			// Runs once the file loop ends, even when reading stopped on an error, removing
			// duplicates that were saved anyway.
			rp = cancellaDoppioni();
			System.out.println(" "+rp.getMsg());
			
		  handleDebug("Aggiunte nuove mail a mailNewsletter. Tot nuovi record immessi: "+numRecord, 1);
		
			Timestamp stop = new Timestamp(Calendar.getInstance().getTimeInMillis());
			System.out.println( 
						"STOP: "+stop.toString());		
		
			// Elapsed milliseconds are formatted as a UTC time of day so they read as a duration:
			// 90000 ms prints as 00:01:30, and runs of 24 hours or more wrap around.
			SimpleDateFormat dfMS = new SimpleDateFormat("HH:mm:ss ");
			dfMS.setTimeZone(TimeZone.getTimeZone("UTC"));
			System.out.println( 
						"DURATA: "+dfMS.format(new Time(stop.getTime() - start.getTime()))+
						"\n"+
																				"MailNewsletter.addMailsFromFile\n"+
																"****************");
					
			threadAddMailsFromFile = false;
		}
  }		


	public static boolean threadAddMailsFromFile = false;
	public static String threadAddMailsFromFileMsg = "";


	/**
	 * Returns at once; the import runs in the background and its progress is read from
	 * threadAddMailsFromFileMsg and threadAddMailsFromFile.
	 */
	public ResParm addIndirizzi(String fileName)
	{
		if (!CodaMessaggi.isThreadAttivo())
		{
			new addMailsFromFile(fileName, getApFull());
			return new ResParm(true, "TThread inserimento indirizzi avviato");
		}
		else
		{
			return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
		}
	}		


	/**
	 * Deletes each listed address found in the table; the result is that of the last delete
	 * performed, or success when none matched.
	 */
	public ResParm delIndirizzi(String indirizzi)
	{
		ResParm rp = new ResParm(true);

		// crea un tokenizzatore per spezzare la stringa (virgola, punto e virgola o acapo)
		StringTokenizer st = null;
		if (indirizzi.indexOf(",") > 0)
  		st = new StringTokenizer(indirizzi, ",");
		else
			if (indirizzi.indexOf(";") > 0)
  			st = new StringTokenizer(indirizzi, ";");
			else
  			st = new StringTokenizer(indirizzi, "\r\n");
		
		if (st != null)
		{
			while(st.hasMoreTokens())
			{
				String indirizzo=st.nextToken().trim();
				// Uses this object as the lookup cursor, so afterwards it holds the last address
				// looked up.
				findByIndirizzo(indirizzo);
				if (getDBState() == 1)
				{
					rp = delete();
				}
			}
		}
																			
		return rp;
	}		
	
	
			

	/**
	 * Copies the address of every user flagged for the mailing list, skipping empty ones;
	 * individual save results are not collected and the result is always success.
	 */
	public ResParm impUtenti()
	{
		ResParm rp = new ResParm(true);

		Users user = new Users(getApFull());
		Vectumerator <Users> vec = user.findUsersByFlgMailingList();
		while (vec.hasMoreElements())
		{
			user = vec.nextElement();
			if (!user.getEMail().equals(""))
			{
				MailNewsletter ml= new MailNewsletter(getApFull());
				ml.setEMail(user.getEMail());
				ml.save();
			}
		}
		return rp;
	}


	public long getId_templateMsg()
	{
		return this.id_templateMsg;
	}

	public void setId_templateMsg(long new_id_templateMsg)
	{
		this.id_templateMsg = new_id_templateMsg;
	}

	public Date getDataTemplate()
	{
		return this.dataTemplate;
	}

	public void setDataTemplate(Date new_dataTemplate)
	{
		this.dataTemplate = new_dataTemplate;
	}

	/* Trova l'oggeto in corrispondenza dell'oggetto primario */
	public TemplateMsg getTemplateMsg()
	{
		// Resolved through getSecondaryObject from the cached object and id_templateMsg, and the
		// result is stored back in the field.
		this.templateMsg  = getSecondaryObject(templateMsg, com.ralvitra.newsletter.TemplateMsg.class, this.getId_templateMsg());
		return  templateMsg;
	}

	public void setTemplateMsg(TemplateMsg new_templateMsg)
	{
		this.templateMsg  = new_templateMsg;
	}
	
	
/**
	* Restituisce a tutti i cr passati ottimizzandolo in base a inizio e lunghezza pagina
	*/
  public Vectumerator findByCR(MailNewsletterCR CR, int pageNumber, int pageRows)
  {
		boolean flgOttimizzo = true;
    if (pageNumber == 0 & pageRows == 0)
			flgOttimizzo = false;

		// A StringBuffer so findByCRCreateWC could extend the base query; here it only contributes
		// to the where clause.
		StringBuffer s_Sql_Find = new StringBuffer("select DISTINCT A.* from MAIL_NEWSLETTER AS A");
		String s_Sql_Order = "";    		
 
		WcString wc = new WcString();

		findByCRCreateWC(CR, s_Sql_Find, wc);
	
		if (!CR.getEMailR().equals(""))
			wc.addWc(" A.eMail LIKE ? ");			

		try
		{
			PreparedStatement stmt = this.getConn().prepareStatement (s_Sql_Find + wc.toString() + s_Sql_Order);
			if (!CR.getEMailR().equals(""))
			{
				// condizione presente due volte: da findByCRCreateWC e da questo metodo
				stmt.setString(1, "%"+CR.getEMailR()+"%");
				stmt.setString(2, "%"+CR.getEMailR()+"%");
			}
 			return findRows(stmt, pageNumber, pageRows);
		}		
		catch (SQLException e)
		{
			this.removeCPConnection();				
			this.handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}


	// ritorna il tot record senza paginazione
	protected int findByCRTotRecord(MailNewsletterCR CR)
	{
		// Counts distinct ids under the same address filter as findByCR, for page totals; any
		// exception yields 0.
		StringBuffer s_Sql_Find = new StringBuffer("select count (DISTINCT A.id_mailNewsletter) as tot from MAIL_NEWSLETTER AS A");
  	WcString wc = new WcString();
		findByCRCreateWC(CR, s_Sql_Find, wc);
		try
		{
			PreparedStatement stmt = this.getConn().prepareStatement (s_Sql_Find + wc.toString());
			if (!CR.getEMailR().equals(""))
				stmt.setString(1, "%"+CR.getEMailR()+"%");
			return (int) getTots(stmt);
		}		
		catch (Exception e)
		{
			handleDebug(e);
			return 0;
		}
	}	

	/**
	 * Shared filter builder for findByCR and findByCRTotRecord; the query buffer is passed in but
	 * left unchanged here.
	 */
	protected void findByCRCreateWC(MailNewsletterCR CR, StringBuffer s_Sql_Find, WcString wc)
	{		

		if (!CR.getEMailR().equals(""))
			wc.addWc( " A.eMail LIKE ? ");			

	}		

  /**
   * Removes duplicate addresses in batches: each pass selects one id per address stored more than
   * once, at most 1000, deletes those rows, and repeats until a pass finds none.
   */
  public ResParm cancellaDoppioni()
  {
		String sql = "select id_mailNewsletter from MAIL_NEWSLETTER group by eMail having count(*) >1 limit 0, 1000 ";
	
		long i = 0;
		try
		{
			Vectumerator vec = null;
			// An address stored three times loses one copy per pass, so it needs two passes to
			// reach a single row.
			do
			{
				PreparedStatement stmt = this.getConn().prepareStatement (sql);
   			vec = findRows(stmt);
				while (vec.hasMoreElements())
				{
					MailNewsletter row = (MailNewsletter) vec.nextElement();
					row.delete();
					i++;
				}
			}
			while (vec.getTotNumberOfRecords() > 0); // ripete finche la query trova ancora doppioni
			return new ResParm(true, "Num. doppioni cancellati : "+i);
			
		}
		catch (SQLException e)
		{
			this.removeCPConnection();				
			this.handleDebug(e);
			// Rows deleted before the error stay deleted; the failure result carries the
			// exception.
			return new ResParm(false, e);
		}
	}			
	
}
