/*
 * Holds the filter values for searches over the message queue. These cover type, send status,
 * creation date, message text, recipients, campaign and remote device. String getters never return
 * null; they give trimmed text or an empty string. Type and status labels come from CodaMessaggi's
 * static helpers. The remote device object is cached and reset when its id changes.
 */
package com.ralvitra.newsletter;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.rd.RemoteDevice;

import java.sql.Date;

public class CodaMessaggiCR extends CRAdapter {

	private long id_codaMessaggi;

	/**
	 * Defaults to -1, while the other numeric fields start at 0, so an unset type can be told
	 * apart from a type of 0.
	 */
	private long flgTipo = -1;

	private long flgStatoInvio = 0;

	/**
	 * Stored and returned as the same reference, with no copy made.
	 */
	private Date dataCreazione;

	private String messaggio;

	private String cellulare;

	private String mailTo;

	private String mailCc;

	private String mailBcc;

	private String	campagna;
	private long	id_codaMessaggiS;
	private String destinatario;
	
	private long	id_remoteDevice;
	/**
	 * Cached device object; getRemoteDevice fills it and setId_remoteDevice clears it.
	 */
	private RemoteDevice remoteDevice;
	
	//* Costruttori di default **************************************************

	public CodaMessaggiCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public CodaMessaggiCR() {
		super();
	}

	//* Setter ******************************************************************
	public void setId_codaMessaggi(long newId_codaInvio) {
		// Unlike setId_remoteDevice, this clears no cached object, since none is kept for the
		// queue entry id.
		id_codaMessaggi = newId_codaInvio;
	}

	//* Setter ******************************************************************
	public void setFlgTipo(long newFlgTipo) {
		flgTipo = newFlgTipo;
	}

	//* Setter ******************************************************************
	public void setFlgStatoInvio(long newFlgStatoInvio) {
		flgStatoInvio = newFlgStatoInvio;
	}

	//* Setter ******************************************************************
	public void setDataCreazione(Date newDataCreazione) {
		dataCreazione = newDataCreazione;
	}

	//* Setter ******************************************************************
	public void setMessaggio(String newMessaggio) {
		messaggio = newMessaggio;
	}

	//* Setter ******************************************************************
	public void setCellulare(String newCellulare) {
		cellulare = newCellulare;
	}

	//* Setter ******************************************************************
	public void setMailTo(String newMailTo) {
		mailTo = newMailTo;
	}

	//* Setter ******************************************************************
	public void setMailCc(String newMailCc) {
		mailCc = newMailCc;
	}

	//* Setter ******************************************************************
	public void setMailBcc(String newMailBcc) {
		mailBcc = newMailBcc;
	}

	//* Getter ******************************************************************
	public long getId_codaMessaggi() {
		return this.id_codaMessaggi;
	}

	//* Getter ******************************************************************
	public long getFlgTipo() {
		return this.flgTipo;
	}

	//* Getter ******************************************************************
	public long getFlgStatoInvio() {
		return this.flgStatoInvio;
	}

	//* Getter ******************************************************************
	public Date getDataCreazione() {
		return this.dataCreazione;
	}

	//* Getter ******************************************************************
	public String getMessaggio() {
		// Returns an empty string for null and trims otherwise; the other string getters follow
		// the same rule.
		return this.messaggio == null ? "" : this.messaggio.trim();
	}

	//* Getter ******************************************************************
	public String getCellulare() {
		return this.cellulare == null ? "" : this.cellulare.trim();
	}

	//* Getter ******************************************************************
	public String getMailTo() {
		return this.mailTo == null ? "" : this.mailTo.trim();
	}

	//* Getter ******************************************************************
	public String getMailCc() {
		return this.mailCc == null ? "" : this.mailCc.trim();
	}

	//* Getter ******************************************************************
	public String getMailBcc() {
		return this.mailBcc == null ? "" : this.mailBcc.trim();
	}

	//* getStatoInvio ***********************************************************

	public final static String getStatoInvio(long l_flgStatoInvio) {
		// Static form for callers without an instance; the label comes entirely from CodaMessaggi.
		return CodaMessaggi.getStatoInvio(l_flgStatoInvio);
	}
	public String getStatoInvio() {
		// Same label, computed from this object's own status value.
		return CodaMessaggi.getStatoInvio(getFlgStatoInvio());
	}

	//* getTipo *****************************************************************

	public final static String getTipo(long l_flgTipo) {
		return CodaMessaggi.getTipo(l_flgTipo);
	}
	
	public String getTipo() {
		// Uses the current flgTipo, so with the default -1 the label is whatever
		// CodaMessaggi.getTipo gives for -1.
		return CodaMessaggi.getTipo(getFlgTipo());
	}

	public String getCampagna()
	{
		return campagna == null ? "" : campagna.trim();
	}

	public void setCampagna(String campagna)
	{
		this.campagna = campagna;
	}

	public long getId_codaMessaggiS()
	{
		return id_codaMessaggiS;
	}

	public void setId_codaMessaggiS(long id_codaMessaggiS)
	{
		this.id_codaMessaggiS = id_codaMessaggiS;
	}
	
	public String getDestinatario() {
			// Trimmed text, or an empty string when unset.
			return this.destinatario == null ? "" : this.destinatario.trim();
	}
	
	public void setDestinatario( String destinatario  ) {
			this.destinatario = destinatario;
	}

	public long getId_remoteDevice()
	{
		return id_remoteDevice;
	}

	public RemoteDevice getRemoteDevice()
	{
		// Hands the cache, the class and the id to getSecondaryObject and keeps the result for
		// later calls.
		remoteDevice = getSecondaryObject( remoteDevice , RemoteDevice.class, getId_remoteDevice());
		return remoteDevice;
	}

	public void setId_remoteDevice(long id_remoteDevice)
	{
		this.id_remoteDevice = id_remoteDevice;
		// Drops the cached device so getSecondaryObject is not passed one belonging to the
		// previous id.
		setRemoteDevice( null );
	}

	public void setRemoteDevice(RemoteDevice remoteDevice)
	{
		this.remoteDevice = remoteDevice;
	}
	
}
