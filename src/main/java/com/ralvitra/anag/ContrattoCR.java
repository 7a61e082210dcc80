/*
 * Holds search criteria for Contratto: the same id, description, date and status fields as a
 * contract, plus two more expiry dates and a message template id. The related TipoContratto and
 * Clifor are cached and fetched by id through getSecondaryObject, as in Contratto, and setting an
 * id clears the cached object. Contratto.findByCR takes this object and reads its search text, and
 * Contratto.creaCodaMessaggiSms passes it on to findByCR and also reads getId_templateMsg.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;
import java.sql.Timestamp;

public class ContrattoCR extends CRAdapter {
	  private	long id_contratto;
	  private	long id_tipoContratto;
	  private	long id_clifor;
	  private String descrizione;
	  private Date dataInizioContratto;
	  private Date dataScadenzaContratto;
	  private	long flgStato;
	  private	long lastUpdId_user;
	  private	Timestamp lastUpdTmst;

	private	TipoContratto tipoContratto;
	private	Clifor clifor;
	
	/**
	 * Expiry dates kept alongside dataScadenzaContratto, null until they are set through their
	 * setters.
	 */
	private Date dataScadenzaContrattoDa;
	private Date dataScadenzaContrattoA;
	/**
	 * Read by Contratto.creaCodaMessaggiSms, which looks up the TemplateMsg with this id while
	 * queuing messages.
	 */
	private long id_templateMsg;

	public ContrattoCR(ApplParmFull newApplParmFull) { super(newApplParmFull); }

	public ContrattoCR() { }

	public void setId_contratto(long newId_contratto)
	{
		id_contratto=newId_contratto;
	}
	public void setId_tipoContratto(long newId_tipoContratto)
	{
		id_tipoContratto=newId_tipoContratto;
		// Clears the cached TipoContratto so getTipoContratto resolves it again for the new id.
		setTipoContratto(null);
	}
	public void setId_clifor(long newId_clifor)
	{
		id_clifor=newId_clifor;
		// Clears the cached Clifor so getClifor resolves it again for the new id.
		setClifor(null);
	}
	public void setDescrizione(String newDescrizione)
	{
		descrizione=newDescrizione;
	}
	public void setDataInizioContratto(Date newDataInizioContratto)
	{
		dataInizioContratto=newDataInizioContratto;
	}
	public void setDataScadenzaContratto(Date newDataScadenzaContratto)
	{
		dataScadenzaContratto=newDataScadenzaContratto;
	}
	public void setFlgStato(long newFlgStato)
	{
		flgStato=newFlgStato;
	}
	public void setLastUpdId_user(long newLastUpdId_user)
	{
		lastUpdId_user=newLastUpdId_user;
	}
	public void setLastUpdTmst(Timestamp newLastUpdTmst)
	{
		lastUpdTmst=newLastUpdTmst;
	}
	public long getId_contratto()
	{
		return id_contratto;
	}
	public long getId_tipoContratto()
	{
		return id_tipoContratto;
	}
	public long getId_clifor()
	{
		return id_clifor;
	}
	public String getDescrizione()
	{
		// A null value gives an empty string and other values are trimmed.
		return descrizione==null?"":descrizione.trim();
	}
	public Date getDataInizioContratto()
	{
		return dataInizioContratto;
	}
	public Date getDataScadenzaContratto()
	{
		return dataScadenzaContratto;
	}
	public long getFlgStato()
	{
		return flgStato;
	}
	public long getLastUpdId_user()
	{
		return lastUpdId_user;
	}
	public Timestamp getLastUpdTmst()
	{
		return lastUpdTmst;
	}
	public void setTipoContratto(TipoContratto newTipoContratto)
	{
		tipoContratto=newTipoContratto;
	}
	public TipoContratto getTipoContratto()
	{
		// The result replaces the cache, so later calls reuse it until setId_tipoContratto clears
		// it.
		tipoContratto=getSecondaryObject(tipoContratto ,TipoContratto.class ,getId_tipoContratto());
		return tipoContratto;
	}
	public void setClifor(Clifor newClifor)
	{
		clifor=newClifor;
	}
	public Clifor getClifor()
	{
		clifor=getSecondaryObject(clifor ,Clifor.class ,getId_clifor());
		return clifor;
	}
	public Date getDataScadenzaContrattoDa() {
		return dataScadenzaContrattoDa;
	}
	public void setDataScadenzaContrattoDa(Date dataScadenzaContrattoDa) {
		this.dataScadenzaContrattoDa = dataScadenzaContrattoDa;
	}
	public Date getDataScadenzaContrattoA() {
		return dataScadenzaContrattoA;
	}
	public void setDataScadenzaContrattoA(Date dataScadenzaContrattoA) {
		this.dataScadenzaContrattoA = dataScadenzaContrattoA;
	}
	public static final String getStato(long l_flgStato) {
		// Delegates to Contratto so the labels match: 1 gives "Attivo", 0 gives "Non Attivo", and
		// any other value gives "??".
		return Contratto.getStato(l_flgStato);
	}
	public String getStato() {		
		return Contratto.getStato(getFlgStato());	
	}
	public long getId_templateMsg() {
		return id_templateMsg;
	}
	public void setId_templateMsg(long id_templateMsg) {
		this.id_templateMsg = id_templateMsg;
	}

}
