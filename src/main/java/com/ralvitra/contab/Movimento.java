/*
 * Stores warehouse movements, each a signed kg, metre and count quantity tied to an article,
 * variant, size, physical warehouse, serial and counterparty, and sums them into stock balances.
 * Query methods either return a paged Vectumerator of rows or load the first result row into this
 * instance's fields, which callers then read through the getters. save and the delete override
 * both end in aggiornaDispo, which recomputes availability flags on the article, variant and size
 * and resets reservation states on document rows. findByCR, findByCRCompatto and the count query
 * share findByCRCreateWC and findByCRCreateStmtDate, so placeholders must be added and bound in
 * matching order; the CSV exports are built on these queries.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloTaglia;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.art.TipologiaArticolo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Movimento extends _ContabAdapter  implements Serializable {
	private static final long serialVersionUID = -5378446506644250769L;
	
	/**
	 * Column values of one MOVIMENTO row; after an aggregate query only the selected and summed
	 * columns are filled.
	 */
	private long id_movimento;
	private long id_rigaDocumento;
	private long id_articoloVariante;
	private long id_articoloTaglia;
	private long id_magFisico;
	private long id_clifor;
	private String seriale;
	/**
	 * kg, mt and nr are kept side by side; getQuantita picks the one matching the article's unit
	 * of measure.
	 */
	private double kg;
	private double mt;
	private double nr;
	
	/**
	 * Cached related objects, each paired with its id field and filled on demand by the matching
	 * getter.
	 */
	private RigaDocumento rigaDocumento;
	private Articolo articolo;
	private ArticoloVariante articoloVariante;
	private ArticoloTaglia articoloTaglia;
	private MagFisico magFisico;
	private Clifor clifor;
	private long id_articolo;
	/**
	 * Id of the parent document row; deleteP removes every movement that carries it.
	 */
	private long id_rigaDocumentoP;
	private long id_causaleMagazzino;
	private CausaleMagazzino causaleMagazzino;
	/**
	 * Filled by save from the owning document's date just before the row is written.
	 */
	private Date dataMovimento;

	public Movimento(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Movimento() {
	}

	@Override
	protected void deleteCascade() {
	}
	/**
	 * Delegates unchanged to findSaldiArticoloByCR.
	 */
	public Vectumerator xxfindByCR(MovimentoCR CR, int pageNumber, int pageRows) {
		return findSaldiArticoloByCR(CR, pageNumber, pageRows);
	}	
	/**
	 * Sums kg, mt and nr per article, variant, size, warehouse, serial and counterparty, joined to
	 * ARTICOLO so results can be filtered on article text and ordered by article name.
	 */
	public Vectumerator findSaldiArticoloByCR(MovimentoCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia, A.id_magFisico, A.seriale,"
				+ " A.id_clifor,  SUM(A.kg) as kg, SUM(A.mt) as mt, SUM(A.nr) as nr from MOVIMENTO AS A "
				+ " INNER JOIN ARTICOLO AS B ON A.id_articolo = B.id_articolo ";
		String s_Sql_Group = " group by A.id_articolo, id_articoloVariante, id_articoloTaglia, A.id_magFisico, A.seriale, A.id_clifor ";
		String s_Sql_Order = " order by B.nome, A.id_magFisico, A.id_clifor ";
		String s_Sql_Having = "";
		// flgInMagazzino selects the HAVING filter: 1 keeps groups with any positive total, 2 any
		// negative total, 3 any non-zero total, and any other value keeps every group.
		if (CR.getFlgInMagazzino() == 1) {
			s_Sql_Having = " Having SUM(kg) > 0 OR SUM(mt) > 0 OR SUM(nr) > 0 ";
		} else if (CR.getFlgInMagazzino() == 2) {
			s_Sql_Having = " Having SUM(kg) < 0 OR SUM(mt) < 0 OR SUM(nr) < 0 ";
		} else if (CR.getFlgInMagazzino() == 3) {
			s_Sql_Having = " Having SUM(kg) <> 0 OR SUM(mt) <> 0 OR SUM(nr) <> 0 ";
		}
		WcString wc=new WcString();

		// An empty text or a lone "*" applies no text filter; otherwise "*" in the text becomes
		// the SQL wildcard "%".
		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {
			String star="";
			String temp = CR.getSearchTxt();
			temp = prepareMySqlString(temp, true);
			temp = temp.replace("*", "%");

			StringTokenizer st = new StringTokenizer(temp.trim()," ");
			StringBuffer txt=new StringBuffer("(");
			while (st.hasMoreTokens()){
				// Only the first token is matched as a prefix; every later token gets a leading
				// "%" so it may match anywhere. For "bolt 10" the condition is (codice like
				// 'bolt%' ...) and (codice like '%10%' ...), every token having to match.
				String token=star+st.nextToken();
				txt.append("("
						+ "B.codice like '"+token+"%'"
						+ " or B.nome like '"+token+"%'"
						+ " or B.codiceProduttore like '"+token+"%'"
							+ " or B.codiciAlternativi like '%,"+token+"%'"
								+")");
				if (st.hasMoreTokens()){
					txt.append(" and ");
					star="%";
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		// Id filters are applied only when positive, so 0 means no restriction.
		if (CR.getId_articolo()>0) {
			wc.addWc(" A.id_articolo = "+CR.getId_articolo());
		}
		if (CR.getId_articoloVariante()>0) {
			wc.addWc(" A.id_articoloVariante = "+CR.getId_articoloVariante());
		}
		if (CR.getId_articoloTaglia()>0) {
			wc.addWc(" A.id_articoloTaglia = "+CR.getId_articoloTaglia());
		}
		if (CR.getId_magFisico()>0) {
			wc.addWc(" A.id_magFisico = "+CR.getId_magFisico());
		}
		if (CR.getId_clifor()>0) {
			wc.addWc(" A.id_clifor = "+CR.getId_clifor());
		}

		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Group+s_Sql_Having+s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		// Reached only after an SQLException, which handleDebug has already handled.
		return AB_EMPTY_VECTUMERATOR;
	}
	public long getId_movimento() {
		return id_movimento;
	}
	public void setId_movimento(long id_movimento) {
		this.id_movimento = id_movimento;
	}
	public long getId_rigaDocumento() {
		return id_rigaDocumento;
	}
	public void setId_rigaDocumento(long id_rigaDocumento) {
		this.id_rigaDocumento = id_rigaDocumento;
	}
	public long getId_articolo() {
		return id_articolo;
	}
	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
	}
	public long getId_articoloVariante() {
		return id_articoloVariante;
	}
	public void setId_articoloVariante(long id_articoloVariante) {
		this.id_articoloVariante = id_articoloVariante;
	}
	public long getId_articoloTaglia() {
		return id_articoloTaglia;
	}
	public void setId_articoloTaglia(long id_articoloTaglia) {
		this.id_articoloTaglia = id_articoloTaglia;
	}
	public long getId_magFisico() {
		return id_magFisico;
	}
	public void setId_magFisico(long id_magFisico) {
		this.id_magFisico = id_magFisico;
	}
	public long getId_clifor() {
		return id_clifor;
	}
	public void setId_clifor(long id_clifor) {
		this.id_clifor = id_clifor;
	}
	/**
	 * Never returns null, so callers can call isEmpty on the result directly.
	 */
	public String getSeriale() {
		return seriale==null?"":seriale;
	}
	public void setSeriale(String seriale) {
		this.seriale = seriale;
	}
	public double getKg() {
		return kg;
	}
	public void setKg(double kg) {
		this.kg = kg;
	}
	public double getMt() {
		return mt;
	}
	public void setMt(double mt) {
		this.mt = mt;
	}
	public double getNr() {
		return nr;
	}
	public void setNr(double nr) {
		this.nr = nr;
	}
	/**
	 * Each related getter resolves its object through getSecondaryObject from the cached field and
	 * the matching id, then stores the result back in the field.
	 */
	public RigaDocumento getRigaDocumento() {
		rigaDocumento=getSecondaryObject(rigaDocumento, RigaDocumento.class,getId_rigaDocumento());
		return rigaDocumento;
	}
	public void setRigaDocumento(RigaDocumento rigaDocumento) {
		this.rigaDocumento = rigaDocumento;
	}
	public Articolo getArticolo() {
		articolo=getSecondaryObject(articolo, Articolo.class,getId_articolo());
		return articolo;
	}
	public void setArticolo(Articolo articolo) {
		this.articolo = articolo;
	}
	public ArticoloVariante getArticoloVariante() {
		articoloVariante=getSecondaryObject(articoloVariante, ArticoloVariante.class,getId_articoloVariante());
		return articoloVariante;
	}
	public void setArticoloVariante(ArticoloVariante articoloVariante) {
		this.articoloVariante = articoloVariante;
	}
	public ArticoloTaglia getArticoloTaglia() {
		articoloTaglia=getSecondaryObject(articoloTaglia, ArticoloTaglia.class,getId_articoloTaglia());
		return articoloTaglia;
	}
	public void setArticoloTaglia(ArticoloTaglia articoloTaglia) {
		this.articoloTaglia = articoloTaglia;
	}
	public MagFisico getMagFisico() {
		magFisico=getSecondaryObject(magFisico, MagFisico.class,getId_magFisico());
		return magFisico;
	}
	public void setMagFisico(MagFisico magFisico) {
		this.magFisico = magFisico;
	}
	public Clifor getClifor() {
		clifor=getSecondaryObject(clifor, Clifor.class,getId_clifor());
		return clifor;
	}
	public void setClifor(Clifor clifor) {
		this.clifor = clifor;
	}


	/**
	 * Returns every movement created by one document row, unpaged.
	 */
	public Vectumerator findByRigaDocumento(long l_id_rigaDocumento) {
		String s_Sql_Find = "select DISTINCT A.* from MOVIMENTO AS A ";
		String s_Sql_Order = "";
		WcString wc=new WcString();
		wc.addWc(" A.id_rigaDocumento = "+l_id_rigaDocumento);
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			return findRows(stmt, 0,0);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;	}
	/**
	 * Loads into this instance the totals for the given filters, counting only movements whose
	 * warehouse matches the MAG_FISICO join; zero ids and an empty serial mean no restriction on
	 * that column.
	 */
	public void findDisponibilita(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale,
			long l_tipologia_magfisico, long l_id_clifor, Date dataA) {
		// Each active filter also adds its column to the select list and to GROUP BY, so the
		// totals are split only along filtered columns; with no filters a single grand total comes
		// back.
		String s_Sql_Sum = " SUM(A.kg) as kg, SUM(A.mt) as mt, SUM(A.nr) as nr from MOVIMENTO AS A ";
		String s_Sql_colonne="";
		String s_Sql_join = "";
		WcString wc=new WcString();
		wc.addWc(" A.id_magFisico = B.id_magFisico ");
		if (l_id_articolo!=0) {
			wc.addWc(" A.id_articolo = "+l_id_articolo);
			s_Sql_colonne+=" A.id_articolo,";
		}
		if (l_id_articoloVariante!=0) {
			wc.addWc(" A.id_articoloVariante = "+l_id_articoloVariante);
			s_Sql_colonne+=" A.id_articoloVariante,";
		}
		if (l_id_articoloTaglia!=0) {
			wc.addWc(" A.id_articoloTaglia = "+l_id_articoloTaglia);
			s_Sql_colonne+=" A.id_articoloTaglia,";
		}
		// Warehouse type is a WHERE filter on the joined MAG_FISICO row and, unlike the other
		// filters, is not grouped on.
		if (l_tipologia_magfisico!=0) {
			wc.addWc(" B.flgTipo = "+l_tipologia_magfisico);
		}
		if (l_seriale!=null && !l_seriale.isEmpty()) {
			wc.addWc(" A.seriale = ?");
			s_Sql_colonne+=" A.seriale,";
		}
		if (l_id_clifor!=0) {
			wc.addWc(" A.id_clifor = "+l_id_clifor);
			s_Sql_colonne+=" A.id_clifor,";
		}
		// A cut-off date adds the joins to the document row and document, so only movements of
		// documents dated on or before dataA are summed.
		if (dataA!=null) {
			s_Sql_join = " inner join RIGA_DOCUMENTO AS RD ON A.id_rigaDocumento=RD.id_rigaDocumento INNER JOIN DOCUMENTO AS DOC ON RD.id_documento=DOC.id_documento ";
			wc.addWc(" DOC.dataDocumento <= ?");
		}
		String s_sql_groupby="";
		if (!s_Sql_colonne.isEmpty()) {
			// Drops the trailing comma of the column list: " A.id_articolo, A.seriale," becomes "
			// A.id_articolo, A.seriale".
			s_sql_groupby=" group by "+s_Sql_colonne.substring(0, s_Sql_colonne.length()-1);
		}
		// The warehouse table is appended after any document joins as a comma join, its link to
		// MOVIMENTO being the first WHERE condition added above.
		s_Sql_Sum += s_Sql_join+", MAG_FISICO AS B";
		try {
			PreparedStatement stmt=getConn().prepareStatement("select "+s_Sql_colonne+s_Sql_Sum+wc.toString()+s_sql_groupby);
			// parameters follow the order of the conditions: seriale first, then the date
			int paramIndex=0;
			if (l_seriale!=null && !l_seriale.isEmpty()) {
				stmt.setString(++paramIndex, l_seriale);
			}
			if (dataA!=null) {
				stmt.setDate(++paramIndex, dataA);
			}
			// Only the first row is loaded; with the group columns all fixed by equality filters
			// there is at most one group.
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}	
	}
	/**
	 * Starts from ARTICOLO and left-joins variants, movements and warehouses, so articles or
	 * variants without movements still come out, with null totals, and sums per article and
	 * variant.
	 */
	public Vectumerator findSaldiArticoloVarianteTagliaByCR(MovimentoCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select B.id_articolo, C.id_articoloVariante ,  SUM(A.kg) as kg, SUM(A.mt) as mt, SUM(A.nr) as nr from "
				+ "ARTICOLO AS B  LEFT JOIN ARTICOLO_VARIANTE AS C ON B.id_articolo=C.id_articolo "
				+ "  LEFT JOIN MOVIMENTO AS A "
				+ " ON A.id_articolo=B.id_articolo "
				+ " and A.id_articoloVariante=C.id_articoloVariante left JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico ";
		// The warehouse-type condition is appended to the ON clause of the MAG_FISICO left join
		// rather than to the WHERE clause.
		if (CR.getFlgTipoMagazzino()>0) {
			s_Sql_Find +=" and D.flgTipo = "+CR.getFlgTipoMagazzino();
		}
		String s_Sql_Group = " group by B.id_articolo, C.id_articoloVariante";
		String s_Sql_Order = " order by B.nome, C.nomeV, A.id_articoloTaglia ";
		String s_Sql_Having = "";
		// Same HAVING choices as findSaldiArticoloByCR for flags 1 and 2; here flag 3 adds no
		// filter.
		if (CR.getFlgInMagazzino() == 1) {
			s_Sql_Having = " Having SUM(A.kg) > 0 OR SUM(A.mt) > 0 OR SUM(A.nr) > 0 ";
		} else if (CR.getFlgInMagazzino() == 2) {
			s_Sql_Having = " Having SUM(A.kg) < 0 OR SUM(A.mt) < 0 OR SUM(A.nr) < 0 ";
		} 
		WcString wc=new WcString();

		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {
			String star="";
			String temp = CR.getSearchTxt();
			temp = prepareMySqlString(temp, true);
			temp = temp.replace("*", "%");
			StringTokenizer st = new StringTokenizer(temp.trim()," ");
			StringBuffer txt=new StringBuffer("(");
			while (st.hasMoreTokens()){
				String token=star+st.nextToken();
				txt.append("("
						+ "B.codice like '"+token+"%'"
						+ " or B.nome like '"+token+"%'"
						+ " or B.codiceProduttore like '"+token+"%'"
						+ " or B.codiciAlternativi like '%,"+token+"%'"
						+")");
				if (st.hasMoreTokens()){
					txt.append(" and ");
					star="%";
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		if (CR.getId_articolo()>0) {
			// The article filter uses the ARTICOLO column, while warehouse and counterparty
			// filters use MOVIMENTO columns.
			wc.addWc("B.id_articolo = "+CR.getId_articolo());
		}
		if (CR.getId_magFisico()>0) {
			wc.addWc(" A.id_magFisico = "+CR.getId_magFisico());
		}

		if (CR.getId_clifor()>0) {
			wc.addWc(" A.id_clifor = "+CR.getId_clifor());
		}

		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Group+s_Sql_Having+s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;	}
	/**
	 * The arguments are not read: the answer comes from the quantities already loaded into this
	 * instance, so one of the availability queries must run first.
	 */
	public boolean isArticoloDisponibile(long l_id_articolo, long l_id_articoloVariante, long l_id_taglia, String l_seriale,
			long l_id_magazzino) {
		if (getQuantita()>0) return true;
		return false;
	}
	/**
	 * Needs id_articolo set, since the article's type decides the unit: flgUdm 1 returns nr, 2 kg,
	 * 3 mt, and any other value 0.
	 */
	public double getQuantita() {
		TipologiaArticolo ta = getArticolo().getTipologiaArticolo();

		switch ((int) ta.getFlgUdm()) {
		case 1:
			return getNr();
		case 2:
			return getKg();
		case 3:
			return getMt();
		default:
			return 0;
		}
	}
	public long getId_rigaDocumentoP() {
		return id_rigaDocumentoP;
	}
	public void setId_rigaDocumentoP(long id_rigaDocumentoP) {
		this.id_rigaDocumentoP = id_rigaDocumentoP;
	}
	/**
	 * Like findDisponibilita but filters on one exact warehouse id with no warehouse-type join and
	 * no date limit, so the seriale, when given, is always parameter 1.
	 */
	public void findDisponibilitaPuntuale(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale,
			long l_id_magfisico, long l_id_clifor) {
		String s_Sql_Sum = " SUM(kg) as kg, SUM(mt) as mt, SUM(nr) as nr from MOVIMENTO AS A";
		String s_Sql_colonne="";
		WcString wc=new WcString();
		if (l_id_articolo!=0) {
			wc.addWc(" id_articolo = "+l_id_articolo);
			s_Sql_colonne+=" id_articolo,";
		}
		if (l_id_articoloVariante!=0) {
			wc.addWc(" id_articoloVariante = "+l_id_articoloVariante);
			s_Sql_colonne+=" id_articoloVariante,";
		}
		if (l_id_articoloTaglia!=0) {
			wc.addWc(" id_articoloTaglia = "+l_id_articoloTaglia);
			s_Sql_colonne+=" id_articoloTaglia,";
		}
		if (l_id_magfisico!=0) {
			wc.addWc(" id_magFisico = "+l_id_magfisico);
			s_Sql_colonne+=" id_magFisico,";
		}
		if (l_seriale!=null && !l_seriale.isEmpty()) {
			wc.addWc(" seriale = ?");
			s_Sql_colonne+=" seriale,";
		}
		if (l_id_clifor!=0) {
			wc.addWc(" id_clifor = "+l_id_clifor);
			s_Sql_colonne+=" id_clifor,";
		}
		String s_sql_groupby="";
		if (!s_Sql_colonne.isEmpty()) {
			s_sql_groupby=" group by "+s_Sql_colonne.substring(0, s_Sql_colonne.length()-1);
		}
		try {
			PreparedStatement stmt=getConn().prepareStatement("select "+s_Sql_colonne+s_Sql_Sum+wc.toString()+s_sql_groupby);
			if (l_seriale!=null && !l_seriale.isEmpty()) {
				stmt.setString(1, l_seriale);
			}
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}	
	}
	/**
	 * Goes through the overridden delete below, so availability is then recomputed for the article
	 * ids held by this instance.
	 */
	public ResParm deleteP(long l_id_rigaDocumentoP) {
		return delete("DELETE FROM MOVIMENTO WHERE id_rigaDocumentoP = "+l_id_rigaDocumentoP);
	}
	/**
	 * Totals restricted to the warehouses returned by findByTipo(1). When there are none, there is
	 * no warehouse filter.
	 */
	public void findDisponibilitaPuntualeMagazziniInterni(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia,
			String l_seriale, long l_id_clifor) {
		// Same totals query as findDisponibilitaPuntuale, with the warehouse filter built from the
		// type-1 warehouse list instead of a single id.
		String s_Sql_Sum = " SUM(kg) as kg, SUM(mt) as mt, SUM(nr) as nr from MOVIMENTO AS A";
		String s_Sql_colonne="";
		WcString wc=new WcString();
		if (l_id_articolo!=0) {
			wc.addWc(" id_articolo = "+l_id_articolo);
			s_Sql_colonne+=" id_articolo,";
		}
		if (l_id_articoloVariante!=0) {
			wc.addWc(" id_articoloVariante = "+l_id_articoloVariante);
			s_Sql_colonne+=" id_articoloVariante,";
		}
		if (l_id_articoloTaglia!=0) {
			wc.addWc(" id_articoloTaglia = "+l_id_articoloTaglia);
			s_Sql_colonne+=" id_articoloTaglia,";
		}
		MagFisico mag=new MagFisico(getApFull());
		Vectumerator vecMag = mag.findByTipo(1);
		// Builds one OR group of warehouse ids: with ids 3 and 7 the condition becomes "(
		// id_magFisico = 3 OR id_magFisico = 7)", the opening parenthesis added here and the
		// closing one appended to the list.
		if (vecMag.hasMoreElements()) {
			StringBuilder mf = new StringBuilder("");
			while (vecMag.hasMoreElements()) {
				mag=(MagFisico) vecMag.nextElement();
				if (mf.length()>0) {mf.append(" OR ");};
				mf.append(" id_magFisico = "+mag.getId_magFisico());
			}
			mf.append(")");
			wc.addWc("("+mf.toString());
		}
		if (l_seriale!=null && !l_seriale.isEmpty()) {
			wc.addWc(" seriale = ?");
			s_Sql_colonne+=" seriale,";
		}
		if (l_id_clifor!=0) {
			wc.addWc(" id_clifor = "+l_id_clifor);
			s_Sql_colonne+=" id_clifor,";
		}
		String s_sql_groupby="";
		if (!s_Sql_colonne.isEmpty()) {
			s_sql_groupby=" group by "+s_Sql_colonne.substring(0, s_Sql_colonne.length()-1);
		}
		try {
			PreparedStatement stmt=getConn().prepareStatement("select "+s_Sql_colonne+s_Sql_Sum+wc.toString()+s_sql_groupby);
			if (l_seriale!=null && !l_seriale.isEmpty()) {
				stmt.setString(1, l_seriale);
			}
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}	
	}
	/**
	 * Recomputes availability after a movement changes and does nothing when all three ids are 0.
	 * Totals come from findDisponibilitaPuntualeMagazziniInterni with no serial or counterparty,
	 * so only type-1 warehouses count. The returned result is always a success; the outcomes of
	 * the saves are not passed back.
	 */
	public static ResParm aggiornaDispo(ApplParmFull ap, long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, long l_id_users) {
		ResParm rp=new ResParm(true);
		if (l_id_articolo!=0 || l_id_articoloVariante!=0 || l_id_articoloTaglia!=0) {
			Movimento mov = new Movimento(ap);
			mov.findDisponibilitaPuntualeMagazziniInterni(l_id_articolo, l_id_articoloVariante, l_id_articoloTaglia, "", 0);
			Articolo art = new Articolo(ap);
			art.findByPrimaryKey(l_id_articolo);
			// The article's cached quantity is reset before saving, in both branches.
			art.resetCalcoloQuantita();
			// Article types whose warehouse type is 0 or 9 are always flagged available, without
			// reading the movement totals.
			if (art.getTipo().getFlgTipoMagazzino()==0 || art.getTipo().getFlgTipoMagazzino()==9) {
				System.out.println("ATTENZIONE!!!!aggiornaDispo");
				art.setFlgDispo(1);
			} else {
				// With a size given the totals are for that exact size, and the same total sets
				// both the size flag and the article flag. Example: variant 12, size 40 with nr
				// summing to 0 sets flgDispo 0 on the size and on the article.
				if (l_id_articoloTaglia>0) {
					ArticoloTaglia bean = new ArticoloTaglia(ap);
					bean.findByPrimaryKey(l_id_articoloTaglia);
					bean.setFlgDispo(mov.getQuantita()>0?1:0);
					bean.save();
				}
				if (l_id_articoloVariante>0) {
					ArticoloVariante bean = new ArticoloVariante(ap);
					bean.findByPrimaryKey(l_id_articoloVariante);
					// The variant gets no flag from the totals here, only a reset of its cached
					// quantity before saving.
					bean.resetCalcoloQuantita();
					bean.save();
				}
				art.setFlgDispo(mov.getQuantita()>0?1:0);
			}
			
			art.save();
			
			RigaDocumento rd = new RigaDocumento(ap);
			// Reservation states on document rows of this article, variant and size are reset
			// after the stock change.
			rd.resetStatoPrenotazioneByArticolo(l_id_articolo, l_id_articoloVariante, l_id_articoloTaglia);
		}
		return rp;
	}

	/**
	 * The movement date is copied from the owning document before the base save, so the document
	 * row and document must be resolvable. Availability is recomputed only when the base save
	 * succeeds.
	 */
	@Override
	public ResParm save() {
		this.setDataMovimento(getRigaDocumento().getDocumento().getDataDocumento());
		ResParm rp = super.save();
		if (rp.getStatus()) {
			rp = aggiornaDispo(getApFull(), getId_articolo(), getId_articoloVariante(), getId_articoloTaglia(), getLastUpdId_user());
		}
		return rp;
	}
	/**
	 * The article ids passed to aggiornaDispo are read from a copy taken before the base delete
	 * runs. Any exception, including from the clone or the recomputation, comes back as a failed
	 * result carrying that exception.
	 */
	@Override
	public ResParm delete(String sqlString) {
		ResParm rp=new ResParm(false);
		try {
			Movimento mov = (Movimento) this.clone();
			rp=super.delete(sqlString);
			aggiornaDispo(getApFull(), mov.getId_articolo(), mov.getId_articoloVariante(), mov.getId_articoloTaglia(), getLastInsertId());	
		} catch (Exception e) {
			rp.setStatus(false);
			rp.setException(e);
		}
		return rp;
	}
	public long getId_causaleMagazzino() {
		return id_causaleMagazzino;
	}
	public void setId_causaleMagazzino(long id_causaleMagazzino) {
		this.id_causaleMagazzino = id_causaleMagazzino;
	}
	public CausaleMagazzino getCausaleMagazzino() {
		causaleMagazzino=getSecondaryObject(causaleMagazzino, CausaleMagazzino.class,getId_causaleMagazzino());
		return causaleMagazzino;
	}
	public void setCausaleMagazzino(CausaleMagazzino causaleMagazzino) {
		this.causaleMagazzino = causaleMagazzino;
	}
	/**
	 * Loads the first movement of a document row for one warehouse causal into this instance.
	 */
	public void findByRigaDocumentoCausale(long l_id_rigaDocumento, long l_id_causaleMagazzino) {
		String s_Sql_Find = "select DISTINCT A.* from MOVIMENTO AS A ";
		String s_Sql_Order = "";
		WcString wc=new WcString();
		wc.addWc(" A.id_rigaDocumento = "+l_id_rigaDocumento);
		wc.addWc(" A.id_causaleMagazzino = "+l_id_causaleMagazzino);
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	/**
	 * Sums nr over every movement with the serial, with no GROUP BY; the HAVING clause keeps the
	 * result only when the net count is positive, so a serial that has come in and gone out again
	 * returns no row.
	 */
	public void findBySerialeDisponibile(String l_seriale) {
		String s_Sql_Find = "SELECT A.*, SUM(A.nr) AS nr from MOVIMENTO AS A ";
		String s_Sql_Having = " HAVING SUM(A.nr) > 0 ";
		String s_Sql_Order = " ";
		WcString wc=new WcString();
		wc.addWc(" A.seriale = ?");
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Having+s_Sql_Order);
			stmt.setString(1, l_seriale);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}		
	}
	/**
	 * Matches any movement with the serial, whatever its balance, loading the first one found.
	 */
	public void findBySerialeEsistente(String l_seriale) {
		String s_Sql_Find = "SELECT A.* from MOVIMENTO AS A ";
		String s_Sql_Order = " ";
		WcString wc=new WcString();
		wc.addWc(" A.seriale = ?");
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			stmt.setString(1, l_seriale);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	public Date getDataMovimento() {
		return dataMovimento;
	}
	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}
	/**
	 * Picks the most specific description: size if set, else variant if set, else the article.
	 */
	public String getDescrizioneArticolo() {
		if (getId_articoloTaglia()!=0) {
			return getArticoloTaglia().getDescrizioneCompleta();
		}
		if (getId_articoloVariante()==0)
			return getArticolo().getDescrizioneCompleta();
		else
			return getArticoloVariante().getDescrizioneCompleta();
	}

	/**
	 * Detail listing of movements joined to their document row, document and article. Report flag
	 * "S" with report type 1 switches to the per-article compact listing instead.
	 */
	public Vectumerator findByCR(MovimentoCR CR, int pageNumber, int pageRows) {
		if (CR.getFlgReport().equals("S") && CR.getFlgTipoReport()==1) {
			return findByCRCompatto(CR, pageNumber, pageRows);
		}

		// With the OTTIMIZZO parameter at 1 and a page requested, paging is done in SQL with LIMIT
		// and the total is counted by a separate query; otherwise findRows pages the full result.
		boolean flgOttimizzo = getParm("OTTIMIZZO").getNumero()==1;

		StringBuffer s_Sql_Find = new StringBuffer("select distinct  A.* from MOVIMENTO AS A, RIGA_DOCUMENTO AS B, DOCUMENTO AS C, ARTICOLO AS D ");
		// Default order groups by article, serial and date, newest exercise and progressive first;
		// flgOrderBy 1 gives a purely chronological order.
		String s_Sql_Order = " order by D.nome,D.codice, A.seriale, C.dataDocumento, C.id_esercizio desc, C.progDocumento desc";
		if (CR.getFlgOrderBy()==1) {
			s_Sql_Order = " order by C.dataDocumento asc, C.id_esercizio asc, C.progDocumento asc";
		}

		WcString wc=new WcString();

		findByCRCreateWC(CR, s_Sql_Find, wc);
		try {
			PreparedStatement stmt;
			if ((pageNumber==0 && pageRows==0) || flgOttimizzo==false) {
				stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			} else {
				// Page 0 is treated as page 1. Example: page 3 with 20 rows gives start 40 and
				// stop 60, appended as " limit 40,60".
				if (pageNumber==0) pageNumber=1;
				int start=(pageNumber-1)*pageRows;
				int stop=(start)+pageRows;
				stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order+" limit "+start+","+stop);
			}

			// Parameters are bound after the statement text is fixed, whichever branch built it.
			findByCRCreateStmtDate(CR, stmt);
			if ((pageNumber==0 && pageRows==0) || flgOttimizzo==false) {
				return findRows(stmt, pageNumber, pageRows);
			} else {
				// Page 1 is requested from findRows because the database has already skipped the
				// earlier rows; the real page number and total are then set on the result.
				Vectumerator vec = findRows(stmt, 1, pageRows);
				vec.setPageNumber(pageNumber);
				vec.setTotNumberOfRecords(findByCRTotRecord(CR, "count(*)"));
				return vec;
			}
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	/**
	 * Binds values in the order findByCRCreateWC adds placeholders: serial, document date from and
	 * to, reference date from and to. Each placeholder is present only when its value is set, so
	 * dataCount counts only those.
	 */
	protected void findByCRCreateStmtDate(MovimentoCR CR, PreparedStatement stmt) {
		try {
			int dataCount=0;
			// the seriale pattern is the first parameter added by findByCRCreateWC
			if (!CR.getSeriale().isEmpty()) {
				String temp = CR.getSeriale();
				temp = temp.replace("%","\\%"); //Proteggo i caratteri % e _ perche' sono operatori in SQL
				temp = temp.replace("_","\\_");
				// After escaping, the user's "*" becomes the SQL wildcard: "AB_*" is bound as
				// "AB\_%".
				temp = temp.replace("*", "%");
				dataCount++;
				stmt.setString(dataCount, temp);
			}
			if (CR.getDataDocumentoDa()!=null) {
				dataCount++;
				stmt.setDate(dataCount, CR.getDataDocumentoDa());
			}
			if (CR.getDataDocumentoA()!=null) {
				dataCount++;
				stmt.setDate(dataCount, CR.getDataDocumentoA());
			}
			if (CR.getDataRiferimentoDa()!=null) {
				dataCount++;
				stmt.setDate(dataCount, CR.getDataRiferimentoDa());
			}
			if (CR.getDataRiferimentoA()!=null) {
				dataCount++;
				stmt.setDate(dataCount, CR.getDataRiferimentoA());
			}

		} catch (SQLException e) {
			handleDebug(e);
		}
	}

	/**
	 * Adds the join conditions and filters shared by the CR queries, appending to the FROM text
	 * when a type filter needs the TIPO table.
	 */
	protected void findByCRCreateWC(MovimentoCR CR, StringBuffer s_Sql_Find, 	WcString wc) {
		wc.addWc("A.id_rigaDocumento=B.id_rigaDocumento");
		wc.addWc("B.id_documento=C.id_documento");
		wc.addWc("B.id_articolo=D.id_articolo");

		if (!CR.getSearchTxt().isEmpty()) {
			// Every token must match somewhere in the document name or the article name, tokens
			// being joined with AND.
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt=new StringBuffer("(");
			while (st.hasMoreTokens()){
				String token=prepareSqlString(st.nextToken());
				txt.append("("
						+ "C.nominativoDocumento like '%"+token+"%'"
						+ " or D.nome like '%"+token+"%' )");
				if (st.hasMoreTokens()){
					txt.append(" and ");
				}
			}
			txt.append(")");

			wc.addWc(txt.toString());
		}
		// A variant id takes precedence; the article id is used only when no variant is given.
		if (CR.getId_articoloVariante()!=0) {
			wc.addWc("A.id_articoloVariante="+CR.getId_articoloVariante());
		} else {
			if (CR.getId_articolo()!=0) {
				wc.addWc("A.id_articolo="+CR.getId_articolo());
			}
		}
		if (CR.getId_tipoDocumento()>0) {
			wc.addWc("C.id_tipoDocumento="+CR.getId_tipoDocumento());
		}
		if (CR.getId_esercizio()>0) {
			// The exercise id is compared with the year of the document date.
			wc.addWc( "year(C.dataDocumento)="+CR.getId_esercizio());
		}
		if (CR.getId_clifor()>0) {
			wc.addWc("C.id_clifor="+CR.getId_clifor());
		}
		if (CR.getId_magFisico()>0) {
			wc.addWc("A.id_magFisico="+CR.getId_magFisico());
		}
		if (CR.getId_tipo()!=0) {
			// A type filter matches articles of that type or whose type lists it in indici as
			// ":id:".
			s_Sql_Find.append(" , TIPO AS E");
			wc.addWc( "D.id_tipo=E.id_tipo" );
			wc.addWc("(D.id_tipo="+CR.getId_tipo()+" or E.indici like'%:"+CR.getId_tipo()+":%')");
		}

		if (CR.getId_marca()!=0) {
			wc.addWc("D.id_marca="+CR.getId_marca());
		}		

		// Placeholders are added last, in the order findByCRCreateStmtDate binds them.
		if (!CR.getSeriale().isEmpty()) {
			wc.addWc("A.seriale like ?");
		}

		if (CR.getDataDocumentoDa()!=null) {
			wc.addWc("C.dataDocumento>=?");
		}
		if (CR.getDataDocumentoA()!=null) {
			wc.addWc("C.dataDocumento<=?");
		}
		if (CR.getDataRiferimentoDa()!=null) {
			wc.addWc("C.dataRiferimento>=?");
		}
		if (CR.getDataRiferimentoA()!=null) {
			wc.addWc("C.dataRiferimento<=?");
		}
	}

	/**
	 * Counts the rows of the same filtered join using the given expression, returning 0 when
	 * anything fails.
	 */
	private int findByCRTotRecord(MovimentoCR CR, String conta) {
		StringBuffer s_Sql_Find = new StringBuffer("select distinct  "+conta+" as tot from MOVIMENTO AS A, RIGA_DOCUMENTO AS B, DOCUMENTO AS C, ARTICOLO AS D ");		WcString wc=new WcString();
		findByCRCreateWC(CR, s_Sql_Find, wc);

		try {
			PreparedStatement stmt;
			stmt=getConn().prepareStatement(s_Sql_Find+wc.toString());
			findByCRCreateStmtDate(CR, stmt);
			return (int) getTots(stmt);
		} catch (Exception e) {
			handleDebug(e);
		}
		return 0;
	}	
	/**
	 * Loads the kg, mt and nr totals for one article and warehouse into this instance but returns
	 * only nr; variant and size ids of 0 mean no restriction on them.
	 */
	public double getSaldoByArticoloVarianteTagliaMagazzino(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia,
			long l_id_magFisico) {
		String s_Sql_Find = "select SUM(A.kg) as kg, SUM(A.mt) as mt, SUM(A.nr) as nr from MOVIMENTO AS A ";
		String s_Sql_Group = " group by A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia ";
		String s_Sql_Order = " ";
		WcString wc=new WcString();
		wc.addWc(" A.id_articolo = "+l_id_articolo);
		if (l_id_articoloVariante>0) {
			wc.addWc(" A.id_articoloVariante = "+l_id_articoloVariante);
		}
		if (l_id_articoloTaglia>0) {
			wc.addWc(" A.id_articoloTaglia = "+l_id_articoloTaglia);
		}
		wc.addWc(" A.id_magFisico = "+l_id_magFisico);
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Group+s_Sql_Order);
			findFirstRecord(stmt);
			return this.getNr();
		} catch (SQLException e) {
			handleDebug(e);
		}
		return 0;
	}
	/**
	 * Writes the detail or, for report flag "S" with type 1, the compact export as a
	 * semicolon-separated file named per user, and stores the relative name in the CR so the
	 * caller can locate it.
	 */
	public void creaFileCvs(MovimentoCR CR) {

		if (CR.getFlgReport().equals("S") && CR.getFlgTipoReport()==1)
			creaFileCvsCompatto(CR);
		else {

			Vectumerator list = this.findByCR(CR, 0, 0);

			CR.setFileName("tmpFile/movMagazzino_"+CR.getId_users()+".csv");
			String theCvsFile = getDocBase()+CR.getFileName();
			String SEP = ";";

			// Any earlier file for this user is removed before writing.
			new File (theCvsFile).delete();
			FileWr outCvsFile = new FileWr(theCvsFile, false);

			String s1="Operatore"
					+ SEP
					+ "Documento"
					+ SEP
					+ "Intestazione"
					+ SEP				
					+ "Data"
					+ SEP				
					+ "Cod. Articolo"
					+ SEP
					+ "Articolo"
					+ SEP
					+ "Seriale"
					+ SEP
					+ "Disp.Art."
					+ SEP;

			s1 +=	 "Tipo Movimento"	+ SEP;

			s1+= "Magazzini"
					+ SEP
					+ "Q.ta"
					+ SEP
					+ "Kg"
					+ SEP
					+ "Mt"
					+ SEP
					+ "Nr.";

			// The first line describes the criteria; the second is the header, whose 14 fields
			// match each data row in the same order.
			outCvsFile.writeLine(CR.getDescrizioneCR());
			outCvsFile.writeLine(s1);
			while (list.hasMoreElements())
			{
				Movimento row = (Movimento) list.nextElement();
				
				// Each value is reached through the movement's document row and document, so every
				// row loads those objects.
				s1=	row.getRigaDocumento().getDocumento().getUsers().getCognomeNome()
						+ SEP
						+ "\""+row.getRigaDocumento().getDocumento().getNumeroDocumentoCompleto()+"\""
						+ SEP
						+ row.getRigaDocumento().getDocumento().getClifor().getDescrizioneCompleta()
						+ SEP
						+ getDataFormat().format(row.getRigaDocumento().getDocumento().getDataDocumento())
						+ SEP
						+ row.getCodiceArticolo()
						+ SEP
						+ row.getRigaDocumento().getDescrizioneRigaCompleta()
						+ SEP
						+ row.getSeriale()
						+ SEP
						+ getNf().format(row.getArticolo().getQuantita())
						+ SEP;

				s1 +=	row.getRigaDocumento().getDocumento().getTipoDocumento().getCausaleMagazzino().getDescrizione()
						+ SEP;

				s1 +=row.getMagFisico().getDescrizione()
						+ SEP
						+ getNf().format(row.getQuantita())
						+ SEP
						+ getNf().format(row.getKg())
						+ SEP
						+ getNf().format(row.getMt())
						+ SEP
						+ getNf().format(row.getNr());


				// HTML entities in descriptions are turned into plain characters for the file.
				s1=s1.replace("&euro;", "€");
				s1=s1.replace("&raquo;", "-->");

				outCvsFile.writeLine(s1);
			}
			outCvsFile.closeFile();
		}
	}
	/**
	 * Starts from MOVIMENTO with inner joins to the article and warehouse, so only articles with
	 * movements in a known warehouse appear, summed per article, variant and size, with the
	 * warehouse type as a WHERE filter.
	 */
	public Vectumerator findSaldiArticoloVarianteTagliaByCR_OLD(MovimentoCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia, "
				+ " SUM(A.kg) as kg, SUM(A.mt) as mt, SUM(A.nr) as nr from MOVIMENTO AS A "
				+ " INNER JOIN ARTICOLO AS B ON A.id_articolo=B.id_articolo "
				+ " LEFT JOIN ARTICOLO_VARIANTE AS C ON A.id_articoloVariante=C.id_articoloVariante "
				+ " INNER JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico ";
		String s_Sql_Group = " group by A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia ";
		String s_Sql_Order = " order by B.nome, C.nomeV, A.id_articoloTaglia ";
		String s_Sql_Having = "";
		if (CR.getFlgInMagazzino() == 1) {
			s_Sql_Having = " Having SUM(kg) > 0 OR SUM(mt) > 0 OR SUM(nr) > 0 ";
		} else if (CR.getFlgInMagazzino() == 2) {
			s_Sql_Having = " Having SUM(kg) < 0 OR SUM(mt) < 0 OR SUM(nr) < 0 ";
		} 
		WcString wc=new WcString();

		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {
			String star="";
			String temp = CR.getSearchTxt();
			temp = prepareMySqlString(temp, true);
			temp = temp.replace("*", "%");
			StringTokenizer st = new StringTokenizer(temp.trim()," ");
			StringBuffer txt=new StringBuffer("(");
			while (st.hasMoreTokens()){
				String token=star+st.nextToken();
				txt.append("("
						+ "B.codice like '"+token+"%'"
						+ " or B.nome like '"+token+"%'"
						+ " or B.codiceProduttore like '"+token+"%'"
						+ " or B.codiciAlternativi like '%,"+token+"%'"
						+")");
				if (st.hasMoreTokens()){
					txt.append(" and ");
					star="%";
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		if (CR.getId_articolo()>0) {
			wc.addWc(" A.id_articolo = "+CR.getId_articolo());
		}
		if (CR.getId_magFisico()>0) {
			wc.addWc(" A.id_magFisico = "+CR.getId_magFisico());
		}
		if (CR.getFlgTipoMagazzino()>0) {
			wc.addWc(" D.flgTipo = "+CR.getFlgTipoMagazzino());
		}
		if (CR.getId_clifor()>0) {
			wc.addWc(" A.id_clifor = "+CR.getId_clifor());
		}

		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Group+s_Sql_Having+s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;	}
	/**
	 * Same as findDisponibilitaPuntualeMagazziniInterni, but the warehouse list joins type-1 and
	 * type-2 warehouses in one OR group.
	 */
	public void findDisponibilitaPuntualeMagazziniInterniEsterni(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia,
			String l_seriale, long l_id_clifor) {
		String s_Sql_Sum = " SUM(kg) as kg, SUM(mt) as mt, SUM(nr) as nr from MOVIMENTO AS A";
		String s_Sql_colonne="";
		WcString wc=new WcString();
		if (l_id_articolo!=0) {
			wc.addWc(" id_articolo = "+l_id_articolo);
			s_Sql_colonne+=" id_articolo,";
		}
		if (l_id_articoloVariante!=0) {
			wc.addWc(" id_articoloVariante = "+l_id_articoloVariante);
			s_Sql_colonne+=" id_articoloVariante,";
		}
		if (l_id_articoloTaglia!=0) {
			wc.addWc(" id_articoloTaglia = "+l_id_articoloTaglia);
			s_Sql_colonne+=" id_articoloTaglia,";
		}
		MagFisico mag=new MagFisico(getApFull());
		StringBuilder mf = new StringBuilder("");
		Vectumerator vecMag = mag.findByTipo(1);
		if (vecMag.hasMoreElements()) {
			while (vecMag.hasMoreElements()) {
				mag=(MagFisico) vecMag.nextElement();
				if (mf.length()>0) {mf.append(" OR ");};
				mf.append(" id_magFisico = "+mag.getId_magFisico());
			}
		}
		vecMag = mag.findByTipo(2);
		if (vecMag.hasMoreElements()) {
			while (vecMag.hasMoreElements()) {
				mag=(MagFisico) vecMag.nextElement();
				if (mf.length()>0) {mf.append(" OR ");};
				mf.append(" id_magFisico = "+mag.getId_magFisico());
			}
		}

		// The parentheses are added only when at least one warehouse was found.
		if (mf.length()>0) {
			mf.append(")");
			wc.addWc("("+mf.toString());
		}
		if (l_seriale!=null && !l_seriale.isEmpty()) {
			wc.addWc(" seriale = ?");
			s_Sql_colonne+=" seriale,";
		}
		if (l_id_clifor!=0) {
			wc.addWc(" id_clifor = "+l_id_clifor);
			s_Sql_colonne+=" id_clifor,";
		}
		String s_sql_groupby="";
		if (!s_Sql_colonne.isEmpty()) {
			s_sql_groupby=" group by "+s_Sql_colonne.substring(0, s_Sql_colonne.length()-1);
		}
		try {
			PreparedStatement stmt=getConn().prepareStatement("select "+s_Sql_colonne+s_Sql_Sum+wc.toString()+s_sql_groupby);
			if (l_seriale!=null && !l_seriale.isEmpty()) {
				stmt.setString(1, l_seriale);
			}
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}	
	}
	/**
	 * Totals for the serial and counterparty across all articles; the article id is set afterwards
	 * so getQuantita and getArticolo use the given article's unit.
	 */
	public void findDisponibilitaGlobaleMagazziniInterniEsterni(long l_id_articolo, String l_seriale, long l_id_clifor) {
		findDisponibilitaPuntualeMagazziniInterniEsterni(0,0,0,l_seriale,l_id_clifor);
		setId_articolo(l_id_articolo);
	}
	public String getCodiceArticolo() {
		return getArticolo().getCodice();
	}
	
	/**
	 * One row per article with summed quantities, sharing the filters and parameter binding of
	 * findByCR; paging follows the same OTTIMIZZO rules.
	 */
	public Vectumerator findByCRCompatto(MovimentoCR CR, int pageNumber, int pageRows) {
		boolean flgOttimizzo = getParm("OTTIMIZZO").getNumero()==1;

		StringBuffer s_Sql_Find = new StringBuffer("select  A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia, "
				+ " sum(A.kg) as Kg,sum(A.mt) as mt, sum(A.nr) as nr, D.nome, D.codice from MOVIMENTO AS A, "
				+ "RIGA_DOCUMENTO AS B, DOCUMENTO AS C, ARTICOLO AS D  ");
		String s_Sql_Order = " order by D.nome,D.codice";
		if (CR.getFlgOrderBy()==1) {
			s_Sql_Order = " order by C.dataDocumento asc, C.id_esercizio asc, C.progDocumento asc";
		}
		String s_Sql_groupby=" group by A.id_articolo";

		WcString wc=new WcString();

		findByCRCreateWC(CR, s_Sql_Find, wc);
		try {
			PreparedStatement stmt;
			if ((pageNumber==0 && pageRows==0) || flgOttimizzo==false) {
				stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_groupby+s_Sql_Order);
			} else {
				if (pageNumber==0) pageNumber=1;
				int start=(pageNumber-1)*pageRows;
				int stop=(start)+pageRows;
				stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_groupby+s_Sql_Order+" limit "+start+","+stop);
			}

			findByCRCreateStmtDate(CR, stmt);
			if ((pageNumber==0 && pageRows==0) || flgOttimizzo==false) {
				return findRows(stmt, pageNumber, pageRows);
			} else {
				Vectumerator vec = findRows(stmt, 1, pageRows);
				vec.setPageNumber(pageNumber);
				// The total counts distinct articles, matching the one-row-per-article grouping.
				vec.setTotNumberOfRecords(findByCRTotRecord(CR, "count(distinct A.id_articolo)"));
				return vec;
			}
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	/**
	 * Writes the compact listing to a per-user file; the header and each row have 8 fields in the
	 * same order.
	 */
	public void creaFileCvsCompatto(MovimentoCR CR) {

		Vectumerator list = this.findByCRCompatto(CR, 0, 0);

		CR.setFileName("tmpFile/movMagazzinoCompatto_"+CR.getId_users()+".csv");
		String theCvsFile = getDocBase()+CR.getFileName();
		String SEP = ";";

		new File (theCvsFile).delete();
		FileWr outCvsFile = new FileWr(theCvsFile, false);

		String s1=			     "Cod. Articolo"	+ SEP
				+ "Articolo"		+ SEP
				+ "Tipo"		+ SEP
				+ "Disp.Art."	+ SEP
				+ "Q.ta"			+ SEP
				+ "Kg"			+ SEP
				+ "Mt"			+ SEP
				+ "Nr.";

		outCvsFile.writeLine(CR.getDescrizioneCR());
		outCvsFile.writeLine(s1);
		while (list.hasMoreElements())
		{
			Movimento row = (Movimento) list.nextElement();
			s1=	 row.getCodiceArticolo()
					+ SEP
					+ row.getDescrizioneArticolo()
					+ SEP
					+ row.getArticolo().getTipo().getDescrizioneCompleta()
					+ SEP
					+ getNf().format(row.getArticolo().getQuantita())
					+ SEP
					+ getNf().format(row.getQuantita())
					+ SEP
					+ getNf().format(row.getKg())
					+ SEP
					+ getNf().format(row.getMt())
					+ SEP
					+ getNf().format(row.getNr());


			// HTML entities are replaced as in the detail export.
			s1=s1.replace("&euro;", "€");
			s1=s1.replace("&raquo;", "-->");

			outCvsFile.writeLine(s1);
		}
		outCvsFile.closeFile();
	}
}
