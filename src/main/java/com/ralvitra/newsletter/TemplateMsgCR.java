/*
 * Holds the search criteria that findByCR in TemplateMsg reads; there, a flgTipo of 0 means no
 * type filter. The String getters return an empty string for null and otherwise the trimmed value.
 */
package com.ralvitra.newsletter;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class TemplateMsgCR extends CRAdapter  { 

	private long id_templateMsg;
	private String descrizione;
	private long flgTipo;
	private String messaggio;

	public TemplateMsgCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	public TemplateMsgCR(  ) {
		super();
	}
	public  void setId_templateMsg( long newId_templateMsg) {
		this.id_templateMsg = newId_templateMsg;
	}
	public  void setDescrizione( String newDescrizione) {
		this.descrizione = newDescrizione;
	}
	public  void setFlgTipo( long newFlgTipo) {
		this.flgTipo = newFlgTipo;
	}
	public  void setMessaggio( String newMessaggio) {
		this.messaggio = newMessaggio;
	}
	public long getId_templateMsg() {
		return id_templateMsg;
	}
	public String getDescrizione() {
		return descrizione == null ? "" : descrizione.trim();
	}
	public long getFlgTipo() {
		return flgTipo;
	}
	public String getMessaggio() {
		return messaggio == null ? "" : messaggio.trim();
	}
	
	/**
	 * Type labels come from CodaMessaggi, in the same way as in TemplateMsg.
	 */
	public final static String getTipo(long l_flgTipo) {

		return CodaMessaggi.getTipo(l_flgTipo); 
	
}
	public String  getTipo( ){

		return CodaMessaggi.getTipo(getFlgTipo()) ;
	}
	}
