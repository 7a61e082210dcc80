/*
 * Holds the search criteria passed to RigaDocumentoP.findByCR, with the same ids, quantity and
 * lazily loaded related objects as the link itself. Of these, findByCR reads only the search text
 * inherited from CRAdapter.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class RigaDocumentoPCR
  extends CRAdapter
{
  private long id_documento;
  private long id_rigaDocumento;
  private long id_rigaDocumentoPrelevata;
  private double quantitaPrelevata;
  private Documento documento;
  private RigaDocumento rigaDocumento;
  private RigaDocumento rigaDocumentoPrelevata;

  public RigaDocumentoPCR(ApplParmFull newApplParmFull)
  {
    super(newApplParmFull);
  }

  public RigaDocumentoPCR()
  {
  }

  /**
   * Clears the cached Documento so that it is reloaded for the new id; the other two id setters do
   * the same for their rows.
   */
  public void setId_documento(long newId_documento)
  {
    this.id_documento = newId_documento;
    setDocumento(null);
  }
  public void setId_rigaDocumento(long newId_rigaDocumento) {
    this.id_rigaDocumento = newId_rigaDocumento;
    setRigaDocumento(null);
  }
  public void setId_rigaDocumentoPrelevata(long newId_rigaDocumentoPrelevata) {
    this.id_rigaDocumentoPrelevata = newId_rigaDocumentoPrelevata;
    setRigaDocumentoPrelevata(null);
  }
  public void setQuantitaPrelevata(double newQuantitaPrelevata) {
    this.quantitaPrelevata = newQuantitaPrelevata;
  }

  public long getId_documento() {
    return this.id_documento;
  }

  public long getId_rigaDocumento() {
    return this.id_rigaDocumento;
  }

  public long getId_rigaDocumentoPrelevata() {
    return this.id_rigaDocumentoPrelevata;
  }

  public double getQuantitaPrelevata() {
    return this.quantitaPrelevata;
  }

  public void setDocumento(Documento newDocumento) {
    this.documento = newDocumento;
  }

  /**
   * Passes the cached object and the id to getSecondaryObject and keeps the result for later calls
   * until an id setter clears it.
   */
  public Documento getDocumento()
  {
    this.documento = getSecondaryObject(this.documento, Documento.class, getId_documento());

    return this.documento;
  }

  public void setRigaDocumento(RigaDocumento newRigaDocumento)
  {
    this.rigaDocumento = newRigaDocumento;
  }

  public RigaDocumento getRigaDocumento()
  {
    this.rigaDocumento = getSecondaryObject(this.rigaDocumento, RigaDocumento.class, getId_rigaDocumento());

    return this.rigaDocumento;
  }

  public void setRigaDocumentoPrelevata(RigaDocumento newRigaDocumentoPrelevata)
  {
    this.rigaDocumentoPrelevata = newRigaDocumentoPrelevata;
  }

  public RigaDocumento getRigaDocumentoPrelevata()
  {
    this.rigaDocumentoPrelevata = getSecondaryObject(this.rigaDocumentoPrelevata, RigaDocumento.class, getId_rigaDocumentoPrelevata());

    return this.rigaDocumentoPrelevata;
  }
}
