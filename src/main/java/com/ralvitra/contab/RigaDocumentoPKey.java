/*
 * Pairs a target row id with the id of the row it draws from, the two values findByKey uses to
 * find one RIGA_DOCUMENTO_P link. It is Serializable, holds no other state, and its setters apply
 * no checks.
 */
package com.ralvitra.contab;

import java.io.Serializable;

public class RigaDocumentoPKey
  implements Serializable
{
    private static final long serialVersionUID = -1567073687136477415L;
    private long id_rigaDocumento;
    private long id_rigaDocumentoPrelevata;

    /**
     * Both ids go through the setters, so the constructor and later changes set the fields in the
     * same way.
     */
    public RigaDocumentoPKey(long newId_rigaDocumento, long newId_rigaDocumentoPrelevata)
  {
    setId_rigaDocumento(newId_rigaDocumento);
    setId_rigaDocumentoPrelevata(newId_rigaDocumentoPrelevata);
  }

  public void setId_rigaDocumento(long newId_rigaDocumento) { this.id_rigaDocumento = newId_rigaDocumento; }

  public void setId_rigaDocumentoPrelevata(long newId_rigaDocumentoPrelevata)
  {
    this.id_rigaDocumentoPrelevata = newId_rigaDocumentoPrelevata;
  }

  public long getId_rigaDocumento() { return this.id_rigaDocumento; }

  public long getId_rigaDocumentoPrelevata()
  {
    return this.id_rigaDocumentoPrelevata;
  }
}
