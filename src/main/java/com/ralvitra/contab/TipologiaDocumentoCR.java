/*
 * Carries criteria for TipologiaDocumento searches, namely id, description, PD suffix and code, on
 * top of what CRAdapter supplies, such as the search text read by TipologiaDocumento.findByCR.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class TipologiaDocumentoCR extends CRAdapter 
{
  private long   id_tipologiaDocumento;
  private String descrizione;
  private String suffissoPD;
  private long   codice;
  
  public TipologiaDocumentoCR(ApplParmFull newApplParmFull)
  {
    super(newApplParmFull);
  }  

  public TipologiaDocumentoCR()
  {
    super();
  }  

  public void setId_tipologiaDocumento(long newId_tipologiaDocumento)
  {
    id_tipologiaDocumento = newId_tipologiaDocumento;
  }

  public void setDescrizione(String newDescrizione)
  {
    descrizione = newDescrizione;
  }

  public void setSuffissoPD(String newSuffissoPD)
  {
    suffissoPD = newSuffissoPD;
  }

  public long getId_tipologiaDocumento()
  {
    return id_tipologiaDocumento;
  }

  public String getDescrizione()
  {
    // Null becomes "" and other values are trimmed, so callers can test for emptiness directly.
    return (descrizione == null) ? "" : descrizione.trim();
  }

  public String getSuffissoPD()
  {
    return (suffissoPD == null) ? "" : suffissoPD.trim();
  }

  public long getCodice()
  {
    return codice;
  }

  public void setCodice(long codice)
  {
    this.codice = codice;
  }
}
