/*
 * Maps a row linking an activity to a payment type: its own id plus the two foreign ids, with the
 * related Attivita and TipoPagamento cached and fetched through the inherited getSecondaryObject.
 * findByCR turns the criteria's search text into a where clause with bound parameters and runs it
 * through the inherited findRows for one page. On an SQL error it returns an empty result.
 * Deletion has no cascade work: the check returns a passing result and the cascade does nothing.
 */
package com.ralvitra.cc;

import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AttivitaTipoPagamento extends DBAdapter implements Serializable{

	private static final long serialVersionUID=1587713686703L;

	private long id_attivitaTipoPagamento;
	private long id_attivita;
	private long id_tipoPagamento;
	
	private Attivita attivita;
	private TipoPagamento tipoPagamento;
	
	public void setId_attivitaTipoPagamento(long newId_attivitaTipoPagamento){
		id_attivitaTipoPagamento=newId_attivitaTipoPagamento;
	} //setId_attivitaTipoPagamento
	public void setId_attivita(long newId_attivita){
		// Clears the cached Attivita so that getAttivita does not return the one for the previous
		// id.
		id_attivita=newId_attivita;
		setAttivita(null);
	} //setId_attivita
	public void setId_tipoPagamento(long newId_tipoPagamento){
		// Clears the cached TipoPagamento for the same reason.
		id_tipoPagamento=newId_tipoPagamento;
		setTipoPagamento(null);
	} //setId_tipoPagamento
	
	public long getId_attivitaTipoPagamento(){
		return id_attivitaTipoPagamento;
	} //getId_attivitaTipoPagamento
	public long getId_attivita(){
		return id_attivita;
	} //getId_attivita
	public long getId_tipoPagamento(){
		return id_tipoPagamento;
	} //getId_tipoPagamento
	
	public AttivitaTipoPagamento(){ super(); } //AttivitaTipoPagamento
	public AttivitaTipoPagamento(ApplParmFull newApplParmFull){ super(newApplParmFull); } //AttivitaTipoPagamento
	
	public void setAttivita(Attivita newAttivita){ attivita = newAttivita; } //setAttivita
	/**
	 * Passes the cached field, the class and id_attivita to getSecondaryObject and keeps its
	 * result for later calls.
	 */
	public Attivita getAttivita(){
		attivita = getSecondaryObject(attivita,Attivita.class,getId_attivita());
		return attivita;
	} //getAttivita
	public void setTipoPagamento(TipoPagamento newTipoPagamento){ tipoPagamento = newTipoPagamento; } //setTipoPagamento
	public TipoPagamento getTipoPagamento(){
		tipoPagamento = getSecondaryObject(tipoPagamento,TipoPagamento.class,getId_tipoPagamento());
		return tipoPagamento;
	} //getTipoPagamento
	
	/**
	 * Returns a ResParm built with true on every call, without checking any dependent rows.
	 */
	protected ResParm checkDeleteCascade(){
		return new ResParm(true);
	} //checkDeleteCascade
	/**
	 * Left empty: deleting a link row removes nothing else.
	 */
	protected void deleteCascade(){
	} //deleteCascade
	
	public Vectumerator<AttivitaTipoPagamento> findByCR(AttivitaTipoPagamentoCR CR,int pageNumber,int pageRows){
		String s_Sql_Find = "select DISTINCT A.* from ATTIVITA_TIPO_PAGAMENTO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// search tokens are bound as statement parameters
		List<String> tokens = new ArrayList<String>();
		// Blank search text adds nothing to wc and leaves tokens empty, so no parameters are bound
		// below.
		if(!CR.getSearchTxt().trim().isEmpty()){
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			// Each token adds one pair of conditions, joined with and; for "ab cd" the text
			// becomes ((A.Cognome like ? or A.Nome like ?) and (A.Cognome like ? or A.Nome like
			// ?)).
			while(st.hasMoreTokens()){
				String token = st.nextToken();
				txt.append("(A.Cognome like ? or A.Nome like ?)");
				tokens.add(token);
				if(st.hasMoreTokens()) txt.append(" and ");
			} //while
			txt.append(")");
			wc.addWc(txt.toString());
		} //if
		
		PreparedStatement stmt = null;
		try{
			stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// Binding order must match the placeholders: two per token, Cognome then Nome, so for
			// "ab cd" indexes 1 and 2 get %ab% and indexes 3 and 4 get %cd%.
			int index = 1;
			for(String token : tokens){
				stmt.setString(index++,"%"+token+"%");
				stmt.setString(index++,"%"+token+"%");
			} //for
			// pageNumber and pageRows go unchanged to findRows, which runs the statement and does
			// the paging.
			return findRows(stmt,pageNumber,pageRows);
		}
		catch(SQLException e){
			// On failure the connection is dropped from the pool before the error is reported, and
			// the method falls through to the empty result.
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	} //findByCR
	
} //AttivitaTipoPagamento
