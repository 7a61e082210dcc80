/*
 * Carries the filters that RigaDocumentoProgettista.findByCR reads: a document id, a Clifor id, a
 * paid-state flag and an inclusive document date range. It also offers Documento and Clifor
 * lookups that query by the stored ids each time they are called.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class RigaDocumentoProgettistaCR extends CRAdapter {
   private long id_documentoAgente;
   private long id_documento;
   /**
    * findByCR matches this against id_cliforRDA, and a value of 0 disables that filter.
    */
   private long id_cliforDA;
   private double percDocumentoAgente;

   private Documento documento;
   private Clifor agente;

   public RigaDocumentoProgettistaCR(ApplParmFull newApplParmFull) {
      super(newApplParmFull);
   }

   public RigaDocumentoProgettistaCR() {
      super();
   }

   public long getId_documentoAgente() {
      return id_documentoAgente;
   }

   public void setId_documentoAgente(long id_documentoAgente) {
      this.id_documentoAgente = id_documentoAgente;
   }

   public long getId_documento() {
      return id_documento;
   }

   public void setId_documento(long id_documento) {
      this.id_documento = id_documento;
   }

   public long getId_cliforDA() {
      return id_cliforDA;
   }

   public void setId_cliforDA(long id_clifor) {
      this.id_cliforDA = id_clifor;
   }

   public double getPercDocumentoAgente() {
      return percDocumentoAgente;
   }

   public void setPercDocumentoAgente(double percDocumentoAgente) {
      this.percDocumentoAgente = percDocumentoAgente;
   }


   public Documento getDocumento() {
      // A new Documento is loaded on every call, so an object passed to setDocumento is not what
      // this method returns.
      documento = new Documento(getApFull());
      documento.findByPrimaryKey(getId_documento());
      return documento;
   }

   public void setDocumento(Documento documento) {
      this.documento = documento;
   }

   public Clifor getAgente() {
      // The Clifor identified by id_cliforDA is likewise reloaded on each call, replacing any
      // object set through setAgente.
      agente = new Clifor(getApFull());
      agente.findByPrimaryKey(getId_cliforDA());
      return agente;
   }

   public void setAgente(Clifor agente) {
      this.agente = agente;
   }
   
   /* ***************************************************
    * Campi di selezione e ordinamento
    * **************************************************/
   private Date dataDocumentoA, dataDocumentoDa;
   /**
    * Starts at -1, so a fresh criteria object leaves the paid state unfiltered; a value of 0
    * selects unpaid documents, including those with a null flag.
    */
   private long flgPagata = -1;
   
   /**
    * A null date leaves that end of the range open, and both bounds are inclusive when set.
    */
   public Date getDataDocumentoA() {
       return dataDocumentoA;
   }

   public void setDataDocumentoA(Date dataDocumentoA) {
       this.dataDocumentoA = dataDocumentoA;
   }

   public Date getDataDocumentoDa() {
       return dataDocumentoDa;
   }

   public void setDataDocumentoDa(Date dataDocumentoDa) {
       this.dataDocumentoDa = dataDocumentoDa;
   }

   /**
    * -1 tutte, 0 non pagate, 1 pagate
    */
   public long getFlgPagata() { return flgPagata; }
   public void setFlgPagata(long flgPagata) { this.flgPagata = flgPagata; }
   
}/// \class
