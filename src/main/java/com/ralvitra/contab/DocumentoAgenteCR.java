/*
 * Search criteria over document/agent records, with a document id, a Clifor id (id_cliforDA), a
 * percentage, two dates and a paid flag. getDocumento and getAgente build a new object and load it
 * by primary key on every call, so an object given to setDocumento or setAgente is replaced on the
 * next get. initCrFieldDescriptor describes four of the criteria for the CRAdapter base.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.FieldsDescriptor;

import java.sql.Date;
import java.util.HashMap;

public class DocumentoAgenteCR extends CRAdapter {
  private long id_documentoAgente;
  private long id_documento;
  private Documento documento;
  private long id_cliforDA;
  private Clifor agente;
  private double percDocumentoAgente;
  private Date dataDocumentoA;
  private Date dataDocumentoDa;
  /**
   * Starts at -1, which getPagata turns into an empty string. Only 0 ("No") and 1 ("Si") get
   * labels.
   */
  private long flgPagata=-1;
  
  public DocumentoAgenteCR(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  public DocumentoAgenteCR() {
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
  public String getPagata(){
    return this.getPagata(this.getFlgPagata());
  }
  /**
   * Any value other than 0 or 1 yields an empty string.
   */
  public final String getPagata(long l_flgPagata){
   if(l_flgPagata==0){
      return "No";
    }
    if(l_flgPagata==1){
      return "Si";
    }
    return "";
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
  
  public Documento getDocumento(){
    // A new Documento is created and loaded on each call, so repeated calls reload it and the
    // field never works as a cache.
    documento=new Documento(this.getApFull());
    documento.findByPrimaryKey(this.getId_documento());
    return documento;
  }

  public void setDocumento(Documento documento) {
    this.documento = documento;
  }

  public Clifor getAgente() {
    // Loads the Clifor for id_cliforDA in the same way, creating a new object on each call.
    agente=new Clifor(this.getApFull());
    agente.findByPrimaryKey(this.getId_cliforDA());
    return agente;
  }

  public void setAgente(Clifor agente) {
    this.agente = agente;
  }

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

  public long getFlgPagata() {
    return flgPagata;
  }

  public void setFlgPagata(long flgPagata) {
    this.flgPagata = flgPagata;
  }
  protected void initCrFieldDescriptor() {
    // The map is built only when it is still null, so later calls keep the existing descriptors.
    // It covers id_cliforDA, both dates and flgPagata, but not id_documento or
    // percDocumentoAgente.
    if (crFieldDescriptor == null) {
      crFieldDescriptor = new HashMap();
      crFieldDescriptor.put("id_cliforDA", new FieldsDescriptor("id_cliforDA", 10, "Agente", ""));
      crFieldDescriptor.put("dataDocumentoDa", new FieldsDescriptor("dataDocumentoDa", 40, "Data Documento Da", ""));
      crFieldDescriptor.put("dataDocumentoA", new FieldsDescriptor("dataDocumentoA", 50, "Data Documento A", ""));
      crFieldDescriptor.put("flgPagata", new FieldsDescriptor("flgPagata", 60, "Pagata", ""));
    }
  }
}
