package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;

import java.io.Serializable;

/**
 * A group of resources (the Access rows with its id), given to a user all at once through
 * UserAccessGroup. Stored in table ACCESS_GROUP.
 */
public class AccessGroup extends DBAdapter implements Serializable {

	private static final long serialVersionUID = -6262585063858839312L;

	private long id_accessGroup;
	private String descrizione;

	public AccessGroup(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public AccessGroup() {
		super();
	}

	public long getId_accessGroup() { return id_accessGroup; }
	public void setId_accessGroup(long newId_accessGroup) { id_accessGroup = newId_accessGroup; }

	@Override
	public String getDescrizione() { return descrizione == null ? "" : descrizione.trim(); }
	@Override
	public void setDescrizione(String newDescrizione) { descrizione = newDescrizione; }
}
