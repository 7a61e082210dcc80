/*
 * Holds search criteria for CausaleTrasporto; the getter returns the description trimmed, or ""
 * when it is null.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class CausaleTrasportoCR extends CRAdapter
{
	  private long id_causaleTrasporto;
	  private String descrizione;

	  public CausaleTrasportoCR(ApplParmFull newApplParmFull)
	  { super(newApplParmFull);
	  }

	  public CausaleTrasportoCR()
	  { super();
	  }

	  public void setId_causaleTrasporto(long newId_causaleMagazzino)
	  {
		  id_causaleTrasporto = newId_causaleMagazzino;
	  }

	  public void setDescrizione(String newDescrizione)
	  {
		descrizione = newDescrizione;
	  }

	  public long getId_causaleTrasporto(){
		  return(id_causaleTrasporto);
	  }

	  public String getDescrizione(){
		  return (descrizione == null ? "" : descrizione.trim());
		}

}
