/*
 * Holds search criteria shaped like the reservation-link rows: the linked row id, the reservation
 * row id and the withdrawn quantity, plus the two related RigaDocumento objects. Those objects are
 * cached in fields, and each getter refreshes the cache through getSecondaryObject using the
 * matching id.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Criteri di ricerca per RigaDocumentoPM.
 */
public class RigaDocumentoPMCR extends CRAdapter {
   private long id_rigaDocumento;
   private long id_rigaDocumentoPrelevata;
   private double quantitaPrelevata;

   private RigaDocumento rigaDocumento;
   private RigaDocumento rigaDocumentoPrelevata;

   public RigaDocumentoPMCR(ApplParmFull newApplParmFull) {
      super(newApplParmFull);
   }

   public RigaDocumentoPMCR() {
   }

   /**
    * Clearing the cached row means getRigaDocumento hands null to getSecondaryObject instead of
    * the row belonging to the old id.
    */
   public void setId_rigaDocumento(long newId_rigaDocumento) {
      id_rigaDocumento               = newId_rigaDocumento;
      setRigaDocumento(null);
   }

   /**
    * Same reset as for id_rigaDocumento, applied to the reservation row.
    */
   public void setId_rigaDocumentoPrelevata(long newId_rigaDocumentoPrelevata) {
      id_rigaDocumentoPrelevata      = newId_rigaDocumentoPrelevata;
      setRigaDocumentoPrelevata(null);
   }

   public void setQuantitaPrelevata(double newQuantitaPrelevata) {
      quantitaPrelevata              = newQuantitaPrelevata;
   }

    /**
     * Primary key.
     */
   public long getId_rigaDocumento() { return id_rigaDocumento; }

    /**
     * Primary key. Riga della prenotazione.
     */
   public long getId_rigaDocumentoPrelevata() { return id_rigaDocumentoPrelevata; }

    /**
     * Quantita' prelevata dalla riga di prenotazione.
     */
   public double getQuantitaPrelevata() { return quantitaPrelevata; }

   public void setRigaDocumento(RigaDocumento newRigaDocumento) {
      rigaDocumento = newRigaDocumento;
   }

   public RigaDocumento getRigaDocumento() {
      // The cached value and the current id both go to getSecondaryObject, and whatever it returns
      // replaces the cache on each call.
      rigaDocumento = getSecondaryObject(rigaDocumento, RigaDocumento.class, getId_rigaDocumento());
      return rigaDocumento;
   }

   public void setRigaDocumentoPrelevata(RigaDocumento newRigaDocumentoPrelevata) {
      rigaDocumentoPrelevata         = newRigaDocumentoPrelevata;
   }

   public RigaDocumento getRigaDocumentoPrelevata() {
      rigaDocumentoPrelevata         = getSecondaryObject(rigaDocumentoPrelevata, RigaDocumento.class, getId_rigaDocumentoPrelevata());
      return rigaDocumentoPrelevata;
   }

}/// \class
