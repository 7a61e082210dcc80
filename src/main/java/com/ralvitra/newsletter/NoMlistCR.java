/*
 * Holds search criteria for NO_MLIST rows, with the same fields as NoMlist: email, removal date
 * and time, IP address and id. The string getters return empty text for null and trim surrounding
 * spaces.
 */
package com.ralvitra.newsletter;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;
import java.sql.Time;

public class NoMlistCR extends CRAdapter
{
	
	private String email;
	private Date dataCancellazione;
	private Time oraCancellazione;
	private String ipAddress;
	
	private long id_noMlist;


  public NoMlistCR(ApplParmFull newApplParmFull)
  {    
		super(newApplParmFull);    
	}


	public NoMlistCR()	{}


	public void setEmail(String newEmail)
	{
		this.email = newEmail;
	}

	public void setDataCancellazione(Date newDataCancellazione)
	{
		this.dataCancellazione = newDataCancellazione;
	}

	public void setOraCancellazione(Time newOraCancellazione)
	{
		this.oraCancellazione = newOraCancellazione;
	}

	public void setIpAddress(String newIpAddress)
	{
		this.ipAddress = newIpAddress;
	}

	/**
	 * Null reads as empty and spaces are trimmed, so callers can test the value with isEmpty or
	 * equals("").
	 */
	public String getEmail()
	{
		return ((email == null) ? "" : email.trim());
	}

	public Date getDataCancellazione()
	{
		return this.dataCancellazione;
	}

	public Time getOraCancellazione()
	{
		return this.oraCancellazione;
	}

	public String getIpAddress()
	{
		return ((ipAddress == null) ? "" : ipAddress.trim());
	}

	public long getId_noMlist()
	{
		return this.id_noMlist;
	}

	public void setId_noMlist(long newId_noMlist)
	{
		this.id_noMlist = newId_noMlist;
	}
}
