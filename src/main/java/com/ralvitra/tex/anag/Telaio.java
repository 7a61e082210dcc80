/*
 * Maps TELAIO rows to objects holding an id, a description, a code, a type flag and a per-minute
 * count, and finds them by search text matched on description or code, ordered by description and
 * paged. It also reads from RigaDocumento: the final count of the latest document row for this id,
 * and an in-progress figure used in the full description. The RigaDocumento behind that figure is
 * created once and held in a field, while findColpiIniziali builds a new one on each call. The
 * type flag is turned into a label by a static lookup.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.contab.RigaDocumento;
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

public class Telaio extends DBAdapter implements Serializable
{

	private static final long serialVersionUID = 1550483866536L;
	
	private long id_telaio;
	private String descrizione;
	private String codiceTelaio;
	private long flgTipoTelaio;
	private long colpiMinuto;
	
	private RigaDocumento rigaDocumento;

	//Costanti
	public static final long TIPO_TELAIO_STD      = 0L;
	/**
	 * Values stored in flgTipoTelaio; getTipoTelaio maps 0 to "Standard", 1 to "Jacquard" and
	 * anything else to an empty string.
	 */
	public static final long TIPO_TELAIO_JACQUARD = 1L;

	public Telaio(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public Telaio(){
		super();
	}

	public void setId_telaio(long newId_telaio) {
		this.id_telaio = newId_telaio;
	}

	public void setDescrizione(String newDescrizione) {
		this.descrizione = newDescrizione;
	}

	public void setCodiceTelaio(String newCodiceTelaio) {
		this.codiceTelaio = newCodiceTelaio;
	}

	public void setFlgTipoTelaio(long newFlgTipoTelaio) {
		this.flgTipoTelaio = newFlgTipoTelaio;
	}

	public void setColpiMinuto(long newColpiMinuto) {
		this.colpiMinuto = newColpiMinuto;
	}

	public long getId_telaio() {
		return this.id_telaio;
	}

	public String getDescrizione() {
		return this.descrizione == null ? "" : this.descrizione.trim();
	}

	public String getCodiceTelaio() {
		return this.codiceTelaio == null ? "" : this.codiceTelaio.trim();
	}

	/**
	 * @return Restituisce il tipo testuale del telaio
	 */
	public String getTipoTelaio() {
		// Delegates to the static lookup with this object's flag, so an unknown flag gives an
		// empty label.
		return getTipoTelaio(getFlgTipoTelaio());
	}

	public long getColpiMinuto() {
		return this.colpiMinuto;
	}


	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}

	public Vectumerator<Telaio> findByCR(TelaioCR CR,int pageNumber,int pageRows) {
		String s_Sql_Find ="select DISTINCT A.* from TELAIO AS A";
		// Results are sorted by description; the order clause is appended after the where
		// fragment.
		String s_Sql_Order = " order by descrizione";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		if(!CR.getSearchTxt().trim().isEmpty()){
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt = new StringBuffer("(");
			while(st.hasMoreTokens()) {
				String token = st.nextToken();
				//Cerco il token tra descrizione e codice
				txt.append("(A.descrizione like ? or A.codiceTelaio like ?)");
				params.add("%"+token+"%");
				params.add("%"+token+"%");
				if (st.hasMoreTokens()){
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try
		{
			PreparedStatement stmt = getConn()
					.prepareStatement(s_Sql_Find + wc.toString()
					+ s_Sql_Order);
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, params.get(i));
			}
			return (findRows(stmt,pageNumber,pageRows));
		}
		catch(SQLException e)
		{
			removeCPConnection();
			handleDebug(e);
			return (AB_EMPTY_VECTUMERATOR);
		}
	}

	/**
	 * Restituisce flgTipoTelaio
	 */
	public long getFlgTipoTelaio() {
		return this.flgTipoTelaio;
	}

	/**
	 * Ritorna il colpoFinale dell'ultima riga di documento associata al telaio specificato
	 */
	public long findColpiIniziali() {
		//Controllo l'id telaio
		if(getId_telaio()<=0) {
			return 0;
		}
		RigaDocumento doc = new RigaDocumento(getApFull());
		doc.findByTelaioUltimo(getId_telaio());
		// An id of 0 on the row after the lookup means no document row was found, so 0 is returned
		// instead of that row's final count.
		if (doc.getId_rigaDocumento()==0) return 0;

		return doc.getColpoFinaleRiga();
	}

	/**
	 * @return Restituisce la descrizione completa del telaio con i metri in lavorazione
	 */
	public String getDescrizioneCompleta() {
		StringBuilder sb = new StringBuilder(getDescrizione());
		sb.append(" mt. lav. ");
		// Appends the in-progress figure for this id formatted by getNf; for example description
		// "T1" gives "T1 mt. lav. " followed by that number.
		sb.append(getNf().format(getRigaDocumento().getDatiTelaioInLavorazione(getId_telaio())));
		return sb.toString();
	}

	/**
	 * @return Restituisce la descrizione del tipo telaio
	 */
	public static final String getTipoTelaio(long l_flgTipoTelaio) {
		// The flag is cast to int for the switch, and the constants are cast the same way so the
		// case labels match.
		switch ((int)l_flgTipoTelaio) {
		case (int) TIPO_TELAIO_STD:
			return "Standard";

		case (int) TIPO_TELAIO_JACQUARD:
			return "Jacquard";
		default:
			return "";
		}
	}

	/**
	 * @return Restituisce RigaDocumento, se non c'è la istanzia
	 */
	public RigaDocumento getRigaDocumento() {
		// Creates the helper once per object with the same application parameters and reuses it on
		// later calls.
		if (rigaDocumento==null) {
			rigaDocumento = new RigaDocumento(getApFull());
		}
		return rigaDocumento;
	}
}
