/*
 * Holds the search criteria for MailNewsletter: an address fragment that is wrapped in % signs for
 * LIKE, plus an id and an inizio/fine row range.
 */
package com.ralvitra.newsletter;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class MailNewsletterCR extends CRAdapter {

	private static final long serialVersionUID = 2575790244816812859L;
	
	private long id_mailNewsletter;
	private String eMailR;

	private long inizio;
	private long fine;


	public MailNewsletterCR(ApplParmFull newApplParmFull)
	{    
		super(newApplParmFull);    
	}

	public MailNewsletterCR()	{}


	public void setId_mailNewsletter(long new_id_mailNewsletter)
	{
		this.id_mailNewsletter = new_id_mailNewsletter;
	}

	public long getId_mailNewsletter()
	{
		return this.id_mailNewsletter;
	}
	
	/**
	 * Null reads as empty, and MailNewsletter treats an empty value as "no filter".
	 */
	public String getEMailR()
	{
		return eMailR==null ?"": eMailR;
	}

	public void setEMailR(String indirizzo)
	{
		this.eMailR = indirizzo;
	}

	public long getInizio()
	{
		return inizio;
	}

	public void setInizio(long inizio)
	{
		this.inizio = inizio;
	}

	public long getFine()
	{
		return fine;
	}

	public void setFine(long fine)
	{
		this.fine = fine;
	}
}
