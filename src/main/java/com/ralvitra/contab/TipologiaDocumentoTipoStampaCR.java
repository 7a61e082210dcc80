/*
 * Holds search criteria for TipologiaDocumentoTipoStampa lookups on top of what CRAdapter
 * provides, with the same three ids and the same two cached related objects as that class. Each id
 * setter clears the matching cached object. Each object getter passes the cached value and the
 * current id to getSecondaryObject and keeps the result.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class TipologiaDocumentoTipoStampaCR extends CRAdapter 
{
  private long                  id_tipologiaDocumentoTipoStampa;
  private long                  id_tipologiaDocumento;
  private long                  id_tipoStampaDocumento;
  /**
   * Cached related objects; each stays null after its id changes until the matching getter stores
   * what getSecondaryObject returns.
   */
  private TipologiaDocumento    tipologiaDocumento;
  private TipoStampaDocumento   tipoStampaDocumento;
  
  public TipologiaDocumentoTipoStampaCR(ApplParmFull newApplParmFull)
  {
    super(newApplParmFull);
  }  

  public TipologiaDocumentoTipoStampaCR()
  {
    super();
  }  

  public void setId_tipologiaDocumentoTipoStampa(long newId_tipologiaDocumentoTipoStampa)
  {
    id_tipologiaDocumentoTipoStampa = newId_tipologiaDocumentoTipoStampa;
  }

  public void setId_tipologiaDocumento(long newId_tipologiaDocumento)
  {
    id_tipologiaDocumento = newId_tipologiaDocumento;
    setTipologiaDocumento(null);
  }

  public void setId_tipoStampaDocumento(long newId_tipoStampaDocumento)
  {
    id_tipoStampaDocumento = newId_tipoStampaDocumento;
    setTipoStampaDocumento(null);
  }

  public long getId_tipologiaDocumentoTipoStampa()
  {
    return id_tipologiaDocumentoTipoStampa;
  }

  public long getId_tipologiaDocumento()
  {
    return id_tipologiaDocumento;
  }

  public long getId_tipoStampaDocumento()
  {
    return id_tipoStampaDocumento;
  }

  public void setTipologiaDocumento(TipologiaDocumento newTipologiaDocumento)
  {
    tipologiaDocumento = newTipologiaDocumento;
  }

  public TipologiaDocumento getTipologiaDocumento()
  {
    tipologiaDocumento = getSecondaryObject(tipologiaDocumento, TipologiaDocumento.class, getId_tipologiaDocumento());
    return tipologiaDocumento;
  }

  public void setTipoStampaDocumento(TipoStampaDocumento newTipoStampaDocumento)
  {
    tipoStampaDocumento = newTipoStampaDocumento;
  }

  public TipoStampaDocumento getTipoStampaDocumento()
  {
    // The cached print type and its id go to getSecondaryObject, and the returned object replaces
    // the cache before being handed back.
    tipoStampaDocumento = getSecondaryObject(tipoStampaDocumento, TipoStampaDocumento.class, getId_tipoStampaDocumento());
    return tipoStampaDocumento;
  }
}
