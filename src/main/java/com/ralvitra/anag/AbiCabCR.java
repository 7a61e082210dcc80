/*
 * Holds search criteria for AbiCab, one field per bank-code attribute, with the same null-to-""
 * trimmed getters as the bean. AbiCab.findByCR, as shown, reads only getSearchTxt, which this
 * class inherits from CRAdapter; the fields declared here are not used by that query.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class AbiCabCR extends CRAdapter
{
	private long id_abiCab;
	private String descrizione;
	private String agenzia;
	private String indirizzo;
	/**
	 * Named capZona here, whereas AbiCab keeps the postcode in cap (its setter parameter is also
	 * named newCapZona).
	 */
	private String capZona;
	private String abi;
	private String cab;
	private String bic;
	private String codiceAlt;
	
	public AbiCabCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	
	public AbiCabCR()
	{
		super();
	}
	
	public void setId_abiCab(long newId_abiCab)
	{
		id_abiCab = newId_abiCab;
	}
	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}
	public void setAgenzia(String newAgenzia)
	{
		agenzia = newAgenzia;
	}
	public void setIndirizzo(String newIndirizzo)
	{
		indirizzo = newIndirizzo;
	}
	public void setCapZona(String newCapZona)
	{
		capZona = newCapZona;
	}
	public void setAbi(String newAbi)
	{
		abi = newAbi;
	}
	public void setCab(String newCab)
	{
		cab = newCab;
	}
	public void setBic(String newBic)
	{
		bic = newBic;
	}
	public void setCodiceAlt(String newCodiceAlt)
	{
		codiceAlt = newCodiceAlt;
	}
	public long getId_abiCab()
	{
		return id_abiCab;
	}
	/**
	 * Like every String getter in this class, null comes back as "" and other values are trimmed.
	 */
	public String getDescrizione()
	{
		return descrizione == null? "" : descrizione.trim();
	}
	public String getAgenzia()
	{
		return agenzia == null ? "" : agenzia.trim();
	}
	public String getIndirizzo()
	{
		return indirizzo == null ? "" : indirizzo.trim();
	}
	public String getCapZona()
	{
		return capZona == null ? "" : capZona.trim();
	}
	public String getAbi()
	{
		return abi == null ? "" : abi.trim();
	}
	public String getCab()
	{
		return cab == null ? "" : cab.trim();
	}
	public String getBic()
	{
		return bic == null ? "" : bic.trim();
	}
	public String getCodiceAlt()
	{
		return codiceAlt == null ? "" : codiceAlt.trim();
	}
	
}
