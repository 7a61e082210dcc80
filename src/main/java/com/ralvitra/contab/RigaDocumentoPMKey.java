/*
 * Holds the two ids that together identify a RigaDocumentoPM link: the document line and the
 * reservation line it draws from. Unlike the entity, it caches no rows, and its setters only
 * assign.
 */
package com.ralvitra.contab;

import java.io.Serializable;

/**
 * Oggetto per il cast delle chiavi primarie di RigaDocumentoPM.
 */
public class RigaDocumentoPMKey implements Serializable {
   private long id_rigaDocumento;
   private long id_rigaDocumentoPrelevata;

   public RigaDocumentoPMKey(long newId_rigaDocumento, long newId_rigaDocumentoPrelevata) {
      setId_rigaDocumento(newId_rigaDocumento);
      setId_rigaDocumentoPrelevata(newId_rigaDocumentoPrelevata);
   }

   public void setId_rigaDocumento(long newId_rigaDocumento) {
      id_rigaDocumento               = newId_rigaDocumento;
   }

   public void setId_rigaDocumentoPrelevata(long newId_rigaDocumentoPrelevata) {
      id_rigaDocumentoPrelevata      = newId_rigaDocumentoPrelevata;
   }

    /**
     * Primary key.
     */
   public long getId_rigaDocumento() { return id_rigaDocumento; }

    /**
     * Primary key. Riga della prenotazione.
     */
   public long getId_rigaDocumentoPrelevata() { return id_rigaDocumentoPrelevata; }

}
