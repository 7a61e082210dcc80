/*
 * Physical warehouse record with a description, an optional clifor link, a type flag (internal,
 * processing, or ordered from suppliers) and an end-of-processing flag. Its finder methods build
 * SQL from WcString conditions and either return row lists or load the first match into this
 * object. Static label methods map the flags to display text, and MagFisicoCR delegates to them.
 * The HTML helpers query the internal warehouses to build table header cells, one per warehouse or
 * a single cell spanning them all.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MagFisico extends _AnagAdapter implements Serializable {

	private long		id_magFisico;
	private String		descrizione;
	private long		id_clifor;
	private Clifor		clifor;
	private long 		flgTipo;

	private long 		flgFineLavorazione;

	
	
	/**
	 * Values stored in flgTipo. getTipo and findMagazzinoOrdinato depend on these exact numbers.
	 */
	public static final long TIPO_MAGAZZINO_INTERNO = 1;
	public static final long TIPO_MAGAZZINO_LAVORAZIONE = 2;
	public static final long TIPO_MAGAZZINO_ORDINATO_A_FORNITORI = 3;
	
	/**
	 * Values stored in flgFineLavorazione and mapped to labels by getFineLavorazione.
	 */
	public static final long FINE_LAVORAZIONE_NO = 0;
	public static final long FINE_LAVORAZIONE_SI = 1;
	
	public MagFisico(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public MagFisico() {
		super();

	}

	public void setId_magFisico(long newId_magFisico) {
		id_magFisico = newId_magFisico;
	}

	@Override
	public void setDescrizione(String newDescrizione) {
		descrizione = newDescrizione;
	}

	public void setId_clifor(long newId_clifor) {
		id_clifor = newId_clifor;
		setClifor(null);
	}

	public long getId_magFisico() {
		return id_magFisico;
	}

	@Override
	public String getDescrizione() {
		// Never returns null, and returns the text trimmed, so getDescrizioneCompleta can test it
		// for emptiness.
		return ((descrizione == null) ? new String() : descrizione.trim());
	}

	public long getId_clifor() {
		return id_clifor;
	}

	public void setClifor(Clifor newClifor) {
		clifor = newClifor;
	}

	public Clifor getClifor() {
		clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
		return clifor;
	}

	@Override
	protected void deleteCascade() {
	}

	/**
	 * Each space-separated search token must occur in the description (AND-joined like ?
	 * conditions with %token% bound in order), so "mag nord" needs both words. A blank search
	 * lists every warehouse. An SQLException gives an empty result.
	 */
	public Vectumerator findByCR(MagFisicoCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from MAG_FISICO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

		if (!(CR.getSearchTxt().trim().isEmpty())) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				txt.append("(A.descrizione like ?)");
				params.add("%" + token + "%");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}

		try {
			PreparedStatement stmt = getConn()
					.prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, params.get(i));
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public String getTipo() {
		return getTipo(getFlgTipo());
	}
	
	public void setFlgTipo(long flgInterno) {
		this.flgTipo = flgInterno;
	}
	
	public Vectumerator<MagFisico> findByTipo(long l_flgTipo) {
		
		
		String s_Sql_Find = "select DISTINCT A.* from MAG_FISICO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		
		// A zero or negative flag adds no condition, so every warehouse is returned, unpaged.
		if (l_flgTipo >0) {
			wc.addWc(" A.flgTipo" + " = " + l_flgTipo);
		}

		try {
			PreparedStatement stmt = getConn()
					.prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
		
	}
	
	/**
	 * True when at least one warehouse of type 3, other than the one with this object's id,
	 * exists. For an object whose id is still 0, every type 3 warehouse whose id is not 0 is
	 * counted. An SQLException is treated as false.
	 */
	public boolean isMagOrdinatoValorizzato() {
		
		
		String s_Sql_Find = "select COUNT(*) as tot from MAG_FISICO AS A ";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		
		wc.addWc(" A.flgTipo = "+TIPO_MAGAZZINO_ORDINATO_A_FORNITORI);
		wc.addWc(" A.id_magFisico != "+getId_magFisico());

		try {
			PreparedStatement stmt = getConn()
					.prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			
			long tot = getCount(stmt, "tot");
			
			if (tot<=0)
				return false;
			else 
				return true;
			
		} catch (SQLException e) {
			handleDebug(e);
			return false;
		}
		
	}
	
	
	public void findMagazzinoOrdinato() {
		
		
		String s_Sql_Find = "select DISTINCT A.* from MAG_FISICO AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		
		// The literal 3 is the value of TIPO_MAGAZZINO_ORDINATO_A_FORNITORI, and the first such
		// row is loaded into this object.
		wc.addWc(" A.flgTipo = 3");

		try {
			PreparedStatement stmt = getConn()
					.prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		
	}
	
	public String getDescrizioneCompleta() {
		return (getDescrizione().isEmpty() ? "Nessuno" : getDescrizione());
	}

	/**
	 * @return the flgTipo
	 */
	public long getFlgTipo() {
		return flgTipo;
	}
	
	public static final String getTipo(long l_flgTipo) {
		// The flag is cast to int before the switch, and any value outside 1 to 3 gives "??".
		switch ((int) l_flgTipo) {
		case (int) MagFisico.TIPO_MAGAZZINO_INTERNO:
			return "Interno";
		case (int) MagFisico.TIPO_MAGAZZINO_LAVORAZIONE:
			return "Lavorazione";
		case (int) MagFisico.TIPO_MAGAZZINO_ORDINATO_A_FORNITORI:
			return "Ordinato a Fornitori";
		default:
			return "??";
		}
	}

	/**
	 * @return the flgFineLavorazione
	 */
	public long getFlgFineLavorazione() {
		return flgFineLavorazione;
	}

	/**
	 * @param flgFineLavorazione the flgFineLavorazione to set
	 */
	public void setFlgFineLavorazione(long flgFineLavorazione) {
		this.flgFineLavorazione = flgFineLavorazione;
	}
	
	
	public static final String getFineLavorazione(long l_flgFineLavorazione) {
		switch ((int) l_flgFineLavorazione) {
		case (int) MagFisico.FINE_LAVORAZIONE_NO:
			return "No (solo prelievo)";
		case (int) MagFisico.FINE_LAVORAZIONE_SI:
			return "Si (scarico e prelievo)";
		default:
			return "??";
		}
	}

	public String getFineLavorazione() {
		
		return getFineLavorazione(getFlgFineLavorazione());
	}
	
	/**
	 * Intestazioni di colonna HTML, una per ogni magazzino interno.
	 */
	public String getHtmlTableHeaderInterni() {
		
		// The rows come from findByTipo, so the header cells follow the database's row order, and
		// each description is passed through convertStringToHtml before it is written.
		Vectumerator<MagFisico> vec = findByTipo(TIPO_MAGAZZINO_INTERNO);
		
		StringBuilder sb = new StringBuilder();
		
		
		while(vec.hasMoreElements()) {
		  MagFisico row = vec.nextElement();
		  sb.append("<th>");
		  sb.append(convertStringToHtml(row.getDescrizione(), false));
			sb.append("</th>");
		}		  
	
		return sb.toString();
		
	}
	
	/**
	 * Intestazione HTML vuota che copre le colonne di tutti i magazzini interni.
	 */
	public String getHtmlTableHeaderInterniVuoti() {
		
		// Only the record count reported by the query is used, as the colspan of one empty cell
		// covering the same internal warehouses that getHtmlTableHeaderInterni lists.
		Vectumerator<MagFisico> vec = findByTipo(TIPO_MAGAZZINO_INTERNO);
		
		StringBuilder sb = new StringBuilder();
		
		
		sb.append("<th");
		  sb.append(" colspan='");
		  sb.append(vec.getTotNumberOfRecords());
		  sb.append("'>&nbsp;");
			sb.append("</th>");
		
	
		return sb.toString();
		
	}
}
