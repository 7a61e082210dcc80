package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;

import java.io.Serializable;

/**
 * A workstation of the back office (table POSTAZIONE), known by the IP address of its computer:
 * after the logon the user gets the workstation of the address it comes from. anag.Postazione
 * adds its cash register.
 */
public class Postazione extends DBAdapter implements Serializable {

	private static final long serialVersionUID = -2486190430213424561L;

	private long id_postazione;
	private String descrizione;
	private String ipAddress;

	public Postazione(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Postazione() {
		super();
	}

	public long getId_postazione() { return id_postazione; }
	public void setId_postazione(long newId_postazione) { id_postazione = newId_postazione; }

	@Override
	public String getDescrizione() { return descrizione == null ? "" : descrizione.trim(); }
	@Override
	public void setDescrizione(String newDescrizione) { descrizione = newDescrizione; }

	public String getIpAddress() { return ipAddress == null ? "" : ipAddress.trim(); }
	public void setIpAddress(String newIpAddress) { ipAddress = newIpAddress; }
}
