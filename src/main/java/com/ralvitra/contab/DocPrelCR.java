/*
 * Holds search criteria for DocPrel with the same ids and lazily loaded TipoDocumento objects as
 * DocPrel. Of the code shown, only DocPrel.findByCR takes it, and that reads just the search text
 * inherited from CRAdapter.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
  * Informazioni join table
*/
public class DocPrelCR extends CRAdapter {

  private long id_docPrel;
  private long id_tipoDocumentoPrel;
  private long id_tipoDocumento;
  private TipoDocumento tipoDocumentoPrel;
  private TipoDocumento tipoDocumento;

  public DocPrelCR(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  public DocPrelCR() {
  }

  public void setId_docPrel(long newId_docPrel) {
    id_docPrel = newId_docPrel;
  }

  public void setId_tipoDocumentoPrel(long newId_tipoDocumentoPrel) {
    // Resetting the cache keeps getTipoDocumentoPrel from returning the object of the previous id.
    id_tipoDocumentoPrel = newId_tipoDocumentoPrel;
    this.setTipoDocumentoPrel(null);
  }

  public void setId_tipoDocumento(long newId_tipoDocumento) {
    // Same reset for the tipoDocumento cache.
    id_tipoDocumento = newId_tipoDocumento;
    this.setTipoDocumento(null);
  }

  public long getId_docPrel() {
    return id_docPrel;
  }

  public long getId_tipoDocumentoPrel() {
    return id_tipoDocumentoPrel;
  }

  public long getId_tipoDocumento() {
    return id_tipoDocumento;
  }

  public void setTipoDocumentoPrel(TipoDocumento newTipoDocumentoPrel) {
    tipoDocumentoPrel = newTipoDocumentoPrel;
  }

  public TipoDocumento getTipoDocumentoPrel() {
    // Fills the cache through getSecondaryObject with the current id, as DocPrel does.
    tipoDocumentoPrel = this.getSecondaryObject(tipoDocumentoPrel, TipoDocumento.class, this.getId_tipoDocumentoPrel());
    return tipoDocumentoPrel;
  }

  public void setTipoDocumento(TipoDocumento newTipoDocumento) {
    tipoDocumento = newTipoDocumento;
  }

  public TipoDocumento getTipoDocumento() {
    tipoDocumento = this.getSecondaryObject(tipoDocumento, TipoDocumento.class, this.getId_tipoDocumento());
    return tipoDocumento;
  }

}
