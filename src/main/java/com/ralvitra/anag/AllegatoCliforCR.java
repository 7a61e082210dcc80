/*
 * Holds search criteria for a Clifor's attachments, mirroring the attachment's ids and file name
 * and caching the linked Clifor and TipoAllegatoClifor. As in AllegatoClifor, setting either id
 * clears the matching cached object, and the getters fetch it again through getSecondaryObject.
 * AllegatoClifor.findByCR reads only the search text of these criteria.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AllegatoCliforCR extends CRAdapter
{
	private long id_allegatoClifor;
	private long id_clifor;
	private long id_tipoAllegatoClifor;
	private String nomeFile;
	private Clifor clifor;
	private TipoAllegatoClifor tipoAllegatoClifor;
	
	public AllegatoCliforCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	
	public AllegatoCliforCR()
	{
		super();
	}
	
	public void setId_allegatoClifor(long newId_allegatoClifor)
	{
		id_allegatoClifor = newId_allegatoClifor;
	}
	public void setId_clifor(long newId_clifor)
	{
		id_clifor = newId_clifor;
		setClifor(null);
	}
	public void setId_tipoAllegatoClifor(long newId_tipoAllegatoClifor)
	{
		id_tipoAllegatoClifor = newId_tipoAllegatoClifor;
		setTipoAllegatoClifor(null);
	}
	public void setNomeFile(String newNomeFile)
	{
		nomeFile = newNomeFile;
	}
	public long getId_allegatoClifor()
	{
		return id_allegatoClifor;
	}
	public long getId_clifor()
	{
		return id_clifor;
	}
	public long getId_tipoAllegatoClifor()
	{
		return id_tipoAllegatoClifor;
	}
	public String getNomeFile()
	{
		// Returns "" for null and the trimmed value otherwise.
		return nomeFile == null ? "" : nomeFile.trim();
	}
	public void setClifor(Clifor newClifor)
	{
		clifor = newClifor;
	}
	public Clifor getClifor()
	{
		// The fetched object is stored back, so the next call passes it to getSecondaryObject.
		clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
		
		return clifor;
	}
	public void setTipoAllegatoClifor(TipoAllegatoClifor newTipoAllegatoClifor)
	{
		tipoAllegatoClifor = newTipoAllegatoClifor;
	}
	public TipoAllegatoClifor getTipoAllegatoClifor()
	{
		tipoAllegatoClifor = getSecondaryObject(tipoAllegatoClifor, TipoAllegatoClifor.class, getId_tipoAllegatoClifor());
		
		return tipoAllegatoClifor;
	}
	
}
