/*
 * Holds the search criteria for Banca: the same fields as a bank, with String getters that return
 * "" for null and trim the value, plus a Comune that is resolved lazily. Banca.findByCR reads only
 * getSearchTxt from it.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class BancaCR extends CRAdapter
{
	private long id_banca, id_comune;
	private String descrizione, iban, indirizzo, telefono, email,bic, capZona;
	private Comune comune;

	public BancaCR(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public BancaCR(){

	};

	public void setId_banca(long newId_banca)
	{
		id_banca = newId_banca;
	}

	public void setId_comune(long newId_comune)
	{
		id_comune = newId_comune;
		// Drops the cached Comune so the next getComune works from the new id.
		setComune(null);
	}

	public void setDescrizione(String newDescrizione)
	{
		descrizione = newDescrizione;
	}

	public void setIban(String newIban)
	{
		iban = newIban;
	}

	public void setIndirizzo(String newIndirizzo)
	{
		indirizzo = newIndirizzo;
	}

	public void setTelefono(String newTelefono)
	{
		telefono = newTelefono;
	}

	public void setEmail(String newEmail)
	{
		email = newEmail;
	}

	public void setBic(String newBic)
	{
		bic = newBic;
	}


	public void setCapZona(String newCapZona)
	{
	  capZona=newCapZona;
	}
	
	public long getId_banca()
	{
		return (id_banca);
	}

	public long getId_comune()
	{
		return (id_comune);
	}

	public String getDescrizione()
	{
	  // null becomes "" and the value is trimmed, as in every String getter of this class.
	  return (descrizione == null ? "" : descrizione.trim());
	}

	public String getIban()
	{
		return (iban == null ? "" : iban.trim());
	}

	public String getIndirizzo()
	{
		return (indirizzo == null ? "" : indirizzo.trim());
	}

	public String getTelefono()
	{
		return (telefono == null ? "" : telefono.trim());
	}

	public String getEmail()
	{
		return (email == null ? "" : email.trim());
	}

	public String getBic()
	{
		return (bic == null ? "" : bic.trim());
	}

	public String getCapZona()
	{
		return (capZona== null ? "" : capZona.trim());
	}
  
	
	
	public void setComune(Comune newComune)
	{
		comune = newComune;
	}

	public Comune getComune()
	{
		// Hands the cached object and id_comune to getSecondaryObject and keeps the result as the
		// new cache.
		comune = getSecondaryObject(comune,
				Comune.class,
				getId_comune() );
		return comune;
	}
}
