/*
 * Represents one contract row, linking a customer/supplier (Clifor) to a contract type, with start
 * and expiry dates, a status flag and the phone numbers that receive reminder SMS. The related
 * TipoContratto and Clifor are cached in fields and fetched through getSecondaryObject by id, and
 * changing an id clears the cached object. save fills in a missing expiry date from the type's
 * duration before the inherited save runs. findByCR and findByClifor build SQL on CONTRATTO and
 * hand the statement to findRows. creaCodaMessaggiSms runs findByCR and calls creaCodaMessaggio on
 * each contract found, which queues an expiry SMS and saves that contract again with today's send
 * date.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.newsletter.TemplateMsg;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Contratto extends _AnagAdapter implements Serializable
{
	  private	long id_contratto;
	  private	long id_tipoContratto;
	  private	long id_clifor;
	  private	String telefoniAssociati;
	  private	Date dataInizioContratto;
	  private	Date dataInvioAvvisoSms;
	  /**
	   * Holds ST_ATTIVO (1) or ST_NON_ATTIVO (0); getStato shows any other value as "??".
	   */
	  private	long flgStato;

		/**
		 * Cached related objects, filled on demand by getTipoContratto and getClifor from the
		 * matching id fields.
		 */
		private	TipoContratto tipoContratto;
		private	Clifor clifor;

  	private String descrizione;
  	private String logContratto;
  	private String notaContratto;
  	private Date dataScadenzaContratto;

	public final static long ST_ATTIVO = 1;
	public final static long ST_NON_ATTIVO = 0;

	public Contratto(ApplParmFull newApplParmFull) { super(newApplParmFull); }

	public Contratto() { }

	public void setId_contratto(long newId_contratto)
	{
		id_contratto=newId_contratto;
	}
	public void setId_tipoContratto(long newId_tipoContratto)
	{
		id_tipoContratto=newId_tipoContratto;
		// Drops the cached TipoContratto so getTipoContratto resolves it again for the new id
		// instead of returning the one loaded for the old id.
		setTipoContratto(null);
	}
	public void setId_clifor(long newId_clifor)
	{
		id_clifor=newId_clifor;
		// Drops the cached Clifor for the same reason, so getClifor resolves the new id.
		setClifor(null);
	}
	@Override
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
	@Override
	public String getDescrizione()
	{
		// A null value gives an empty string and other values are trimmed, so callers can
		// concatenate without null checks.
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
	public void setTipoContratto(TipoContratto newTipoContratto)
	{
		tipoContratto=newTipoContratto;
	}
	public TipoContratto getTipoContratto()
	{
		// The cached object is passed along with the id, and the result replaces the cache, so
		// later calls reuse it until setId_tipoContratto clears it.
		tipoContratto=getSecondaryObject(tipoContratto ,TipoContratto.class ,getId_tipoContratto());
		return tipoContratto;
	}
	public void setClifor(Clifor newClifor)
	{
		clifor=newClifor;
	}

	/**
	 * Deleting a contract runs no extra deletes of dependent rows.
	 */
	@Override
	protected void deleteCascade()
	{
	}

	/**
	 * Each space-separated word of the search text must match Cognome or Nome, and all words must
	 * match. For example, "Rossi Mario" gives ((B.Cognome like ? or B.Nome like ?) and (B.Cognome
	 * like ? or B.Nome like ?)) with parameters %Rossi%, %Rossi%, %Mario%, %Mario%. Blank search
	 * text adds no condition.
	 */
	public Vectumerator findByCR(ContrattoCR CR ,int pageNumber, int pageRows)
	{
		// DISTINCT on A.* keeps each contract once, even when the join is added.
		String s_Sql_Find = "select DISTINCT A.* from CONTRATTO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		// The CLIFOR join is added only when there is search text, so a blank search returns every
		// contract.
		if ( !CR.getSearchTxt().trim().isEmpty() ) {
			// Ricerca il contratto in base alla DESCRIZIONE DEL CLIENTE (Cognome e Nome).
			s_Sql_Find += " inner join CLIFOR AS B on A.id_clifor=B.id_clifor";
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				txt.append("(B.Cognome like ? or B.Nome like ?)");
				params.add("%" + token + "%");
				params.add("%" + token + "%");
				// " and " goes only between groups, so a single word gives "((B.Cognome like ? or
				// B.Nome like ?))".
				if (st.hasMoreTokens())	txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}

		try
		{
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order);
			// Placeholders are 1-based, and params was filled in the same order as the "?" marks
			// were appended, two per word.
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
	
			return findRows(stmt ,pageNumber ,pageRows);
		}
		catch (SQLException e)
		{
			// On failure the connection is dropped through removeCPConnection before logging, and
			// the caller gets the shared empty result instead of an exception.
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	public String getTelefoniAssociati()
	{
		return telefoniAssociati==null?"":telefoniAssociati.trim();
	}
	public void setTelefoniAssociati(String telefoniAssociati) {
		this.telefoniAssociati = telefoniAssociati;
	}



		/**
		 * Ricerca tutti i contratti del cliente/fornitore indicato,
		 * ordinati per stato e data di scadenza decrescenti
		 *
		 * @param l_id_clifor		id_clifor da ricercare
		 * @param pageNumber		pagina dei dati richiesta
		 * @param pageRows			numero di righe da restituire per pagina
		 *
		 * @return Riferimento al vettore contenente il risultato della ricerca
		 */
		public Vectumerator findByClifor(long l_id_clifor
				,int pageNumber, int pageRows)
		{
			String s_Sql_Find = "select DISTINCT A.* from CONTRATTO AS A";
			// flgStato desc lists active contracts (1) before inactive ones (0), and within each
			// group the latest expiry comes first.
			String s_Sql_Order = " order by A.flgStato desc, A.dataScadenzaContratto desc";
			WcString wc = new WcString();
			// The id is a long, so it is concatenated straight into the where clause with no
			// placeholder.
			wc.addWc( "A.id_clifor=" + l_id_clifor);


			try
			{
				PreparedStatement stmt = getConn().prepareStatement(
						s_Sql_Find + wc.toString() + s_Sql_Order);

				return findRows(stmt ,pageNumber ,pageRows);
			}
			catch (SQLException e)
			{
				handleDebug(e);
				return AB_EMPTY_VECTUMERATOR;
			}
		}

	  /**
	   * ContrattoCR delegates to this method, so the status labels are defined only here.
	   */
	  public static final String getStato(long l_flgStato) {
			if (l_flgStato == ST_ATTIVO)
				return "Attivo";
			else if (l_flgStato == ST_NON_ATTIVO)
				return "Non Attivo";
			else
				return "??";
		}
	  public String getStato() {		return getStato(getFlgStato());	}



	public Clifor getClifor() {
		clifor=getSecondaryObject(clifor ,Clifor.class ,getId_clifor());
		return clifor;
	}
	public String getLogContratto() {
		return logContratto==null?"":logContratto;
	}
	public void setLogContratto(String logContratto) {
		this.logContratto = logContratto;
	}
	public String getNotaContratto() {
		return notaContratto==null?"":notaContratto;
	}
	public void setNotaContratto(String notaContratto) {
		this.notaContratto = notaContratto;
	}
	

	@Override
	public ResParm save() {
		// IMPOSTAZIONE AUTOMATICA DELLA DATA DI SCADENZA IN BASE ALLA DURATA DEL CONTRATTO
		if (getDataScadenzaContratto()==null){
			Calendar cal = Calendar.getInstance();
			cal.setTime(getDataInizioContratto());
			int durata = (int)getTipoContratto().getDurataMesi();
			// Prepaid types count 30 days per month, so durataMesi 3 gives start plus 90 days.
			// Other types add calendar months and step back one day, so a 12-month contract
			// starting on the 15th ends on the 14th one year later.
			if (getTipoContratto().getFlgPrepagato()==1){
				cal.add(Calendar.DAY_OF_YEAR, (durata*30));
			} else {
				cal.add( Calendar.MONTH, durata );
				cal.add( Calendar.DAY_OF_YEAR, -1 );
			}
			setDataScadenzaContratto(new Date(cal.getTimeInMillis()));
		}
		return super.save();
	}
	public Date getDataInvioAvvisoSms() {
		return dataInvioAvvisoSms;
	}
	public void setDataInvioAvvisoSms(Date dataInvioAvvisoSms) {
		this.dataInvioAvvisoSms = dataInvioAvvisoSms;
	}
	
	/**
	 * Metodo che inserisce nella coda messaggi l'SMS di avviso scadenza da inviare al cliente
	 * e registra la data di invio dell'avviso sul contratto
	 * @return esito del salvataggio
	 */
	public ResParm creaCodaMessaggio(){
		ResParm rp = new ResParm();
		// Only a contract that already has an id (>0) is handled; otherwise an empty ResParm is
		// returned and nothing is queued.
		if (getId_contratto()>0){
			MailMessage mm = new MailMessage(getApFull());
			// The SMS text is the contract type's template, and the values cliente, contratto and
			// dataScadenza are set by name for getMessage to fill in.
			mm.setTextMessage(getTipoContratto().getMessaggioSms());
			mm.setString("cliente", getClifor().getDescrizioneCompleta());
			mm.setString("contratto", getTipoContratto().getDescrizione());
			mm.setDate("dataScadenza", getDataScadenzaContratto());

			CodaMessaggi cm = new CodaMessaggi(getApFull());
			cm.setDataCreazione(getToday());
			cm.setCellulare(getTelefoniAssociati());
			cm.setTestoMessaggio(mm.getMessage());
			cm.setFlgTipo(2L);
			cm.setFlgStatoInvio(0L);
			// rp holds the queue save result, and the contract's own save result is appended to it
			// after today is stored as the SMS send date.
			rp = cm.save();
			setDataInvioAvvisoSms(getToday());
			rp.append(save());
		}
		return rp;
	}

	public ResParm creaCodaMessaggiSms(ContrattoCR CR){
		ResParm rp = new ResParm();
		Vectumerator vec = findByCR(CR ,0 ,0);
		int numMsg = 0;
		// Each contract matched by the criteria gets its own queued SMS, and numMsg counts those
		// whose creaCodaMessaggio result has a true status.
		while(vec.hasMoreElements()){
			TemplateMsg tm = new TemplateMsg(getApFull());
			tm.findByPrimaryKey(CR.getId_templateMsg());
			Contratto row = (Contratto)vec.nextElement();
			rp = row.creaCodaMessaggio();
			if (rp.getStatus()){
				numMsg++;
			}
		}
		// The returned rp carries the last contract's result, or a fresh ResParm when nothing
		// matched, plus the count message.
		rp.setMsg("Numero messaggi in coda: "+numMsg);
		return rp;
	} 	  
}
