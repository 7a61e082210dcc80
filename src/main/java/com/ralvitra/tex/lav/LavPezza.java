/*
 * Stores woven pieces and answers the queries that follow them from disposition to delivery note
 * to invoice. Disposition row, bolla row and customer are cached objects: their getters load them
 * on demand, and setting the matching id clears the cache. Finders build SQL from the shared
 * fragments and bind values by position through findPezze; totals go through queryNumber. On a
 * database error these give an empty list or 0. creaBollaDaLista checks and groups all chosen
 * pieces before it writes anything. It then creates the documents and rows and links each piece to
 * its new row.
 */
package com.ralvitra.tex.lav;

import com.ralvitra.anag.Clifor;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Row of table LAV_PEZZA: one woven piece recorded on a row of a weaving disposition
 * (id_rigaDocumento, a document of tipologia 200). When the piece is shipped it is also linked to
 * the row of the delivery note (id_rigaDocumentoBolla); when that row is invoiced, its
 * id_rigaDocumentoPadre points to the invoice row. So a piece is "inviata" when it has a bolla row
 * and "fatturata" when that bolla row has a parent row.
 */
public class LavPezza extends DBAdapter implements Serializable {

	private static final long serialVersionUID = 1468228169001L;

	/**
	 * Base select; join fragments are appended after it and before any where clause.
	 */
	private static final String SQL_PEZZE = "select DISTINCT A.* from LAV_PEZZA AS A";
	private static final String JOIN_DISPOSIZIONE = " inner join RIGA_DOCUMENTO AS R on A.id_rigaDocumento=R.id_rigaDocumento";
	/**
	 * Inner join, so queries using it see only pieces that already have a bolla row.
	 */
	private static final String JOIN_BOLLA = " inner join RIGA_DOCUMENTO AS RB on A.id_rigaDocumentoBolla=RB.id_rigaDocumento";
	/**
	 * A bolla row without a parent, stored as null or 0, counts as not invoiced; it needs the RB
	 * alias that JOIN_BOLLA sets.
	 */
	private static final String NON_FATTURATA = "(RB.id_rigaDocumentoPadre is null or RB.id_rigaDocumentoPadre=0)";

	private long id_lavPezza;
	private long id_rigaDocumento;
	private long id_rigaDocumentoBolla;
	private long id_clifor;
	private String codicePezza;
	private String codicePancale;
	private double mtPezza;
	private long numColpi;
	private Timestamp tsInserimento;

	/**
	 * Cached objects loaded on demand by their getters; each id setter clears its cache.
	 */
	private RigaDocumento rigaDocumento;
	private RigaDocumento rigaDocumentoBolla;
	private Clifor clifor;

	public LavPezza(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public LavPezza() {
		super();
	}

	public long getId_lavPezza() {
		return id_lavPezza;
	}

	public void setId_lavPezza(long id_lavPezza) {
		this.id_lavPezza = id_lavPezza;
	}

	public long getId_rigaDocumento() {
		return id_rigaDocumento;
	}

	public void setId_rigaDocumento(long id_rigaDocumento) {
		this.id_rigaDocumento = id_rigaDocumento;
		setRigaDocumento(null);
	}

	public RigaDocumento getRigaDocumento() {
		rigaDocumento = getSecondaryObject(rigaDocumento, RigaDocumento.class, getId_rigaDocumento());
		return rigaDocumento;
	}

	public void setRigaDocumento(RigaDocumento rigaDocumento) {
		this.rigaDocumento = rigaDocumento;
	}

	/**
	 * The weaving disposition the piece belongs to.
	 */
	public Documento getDocumento() {
		// Loads the disposition row first if it is not cached.
		return getRigaDocumento().getDocumento();
	}

	public long getId_rigaDocumentoBolla() {
		return id_rigaDocumentoBolla;
	}

	public void setId_rigaDocumentoBolla(long id_rigaDocumentoBolla) {
		this.id_rigaDocumentoBolla = id_rigaDocumentoBolla;
		setRigaDocumentoBolla(null);
	}

	public RigaDocumento getRigaDocumentoBolla() {
		rigaDocumentoBolla = getSecondaryObject(rigaDocumentoBolla, RigaDocumento.class, getId_rigaDocumentoBolla());
		return rigaDocumentoBolla;
	}

	public void setRigaDocumentoBolla(RigaDocumento rigaDocumentoBolla) {
		this.rigaDocumentoBolla = rigaDocumentoBolla;
	}

	public long getId_clifor() {
		return id_clifor;
	}

	public void setId_clifor(long id_clifor) {
		this.id_clifor = id_clifor;
		setClifor(null);
	}

	public Clifor getClifor() {
		clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
		return clifor;
	}

	public void setClifor(Clifor clifor) {
		this.clifor = clifor;
	}

	public String getCodicePezza() {
		return codicePezza == null ? "" : codicePezza.trim();
	}

	public void setCodicePezza(String codicePezza) {
		this.codicePezza = codicePezza;
	}

	public String getCodicePancale() {
		return codicePancale == null ? "" : codicePancale.trim();
	}

	public void setCodicePancale(String codicePancale) {
		this.codicePancale = codicePancale;
	}

	public double getMtPezza() {
		return mtPezza;
	}

	public void setMtPezza(double mtPezza) {
		this.mtPezza = mtPezza;
	}

	public long getNumColpi() {
		return numColpi;
	}

	public void setNumColpi(long numColpi) {
		this.numColpi = numColpi;
	}

	public Timestamp getTsInserimento() {
		return tsInserimento;
	}

	public void setTsInserimento(Timestamp tsInserimento) {
		this.tsInserimento = tsInserimento;
	}

	public String getTsInserimentoS() {
		// Formatted with the inherited timestamp format; "" before the piece has a time.
		return tsInserimento == null ? "" : getTimestampFormat().format(tsInserimento);
	}

	protected ResParm checkDeleteCascade() {
		// Nothing depending on a piece is checked, so this class never blocks a delete, and no
		// cascade runs.
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}

	/**
	 * A new piece gets its insertion time here.
	 */
	@Override
	public ResParm save() {
		// Only a piece without a time gets one, so saving again keeps the original insertion time.
		if (getTsInserimento() == null) {
			setTsInserimento(getTimestamp());
		}
		return super.save();
	}

	public ResParm superSave() {
		// Skips the time stamping in save and calls the inherited save.
		return super.save();
	}

	public Vectumerator<LavPezza> findByCR(LavPezzaCR CR, int pageNumber, int pageRows) {
		// Left joins keep pieces not yet on a delivery note; any condition on RB or DB then drops
		// them, since their columns are null.
		String s_Sql_Find = SQL_PEZZE + JOIN_DISPOSIZIONE + " inner join DOCUMENTO AS D on R.id_documento=D.id_documento"
				+ " left join RIGA_DOCUMENTO AS RB on A.id_rigaDocumentoBolla=RB.id_rigaDocumento"
				+ " left join DOCUMENTO AS DB on RB.id_documento=DB.id_documento";
		String s_Sql_Order = " order by A.tsInserimento desc";
		WcString wc = new WcString();
		List<Object> params = new ArrayList<Object>();

		// The whole text is one pattern rather than word by word, so "A12 tela" matches only that
		// exact sequence.
		if (!CR.getSearchTxt().trim().isEmpty()) {
			wc.addWc("(A.codicePezza like ? or D.riferimento like ?)");
			params.add("%" + CR.getSearchTxt().trim() + "%");
			params.add("%" + CR.getSearchTxt().trim() + "%");
		}
		if (CR.getId_lavPezza() > 0) {
			wc.addWc("A.id_lavPezza=?");
			params.add(CR.getId_lavPezza());
		}
		if (!CR.getCodicePezza().isEmpty()) {
			wc.addWc("A.codicePezza=?");
			params.add(CR.getCodicePezza());
		}
		if (!CR.getCodicePancale().isEmpty()) {
			wc.addWc("A.codicePancale=?");
			params.add(CR.getCodicePancale());
		}
		if (CR.getId_clifor() > 0) {
			wc.addWc("A.id_clifor=?");
			params.add(CR.getId_clifor());
		}
		if (CR.getId_rigaDocumento() > 0) {
			wc.addWc("A.id_rigaDocumento=?");
			params.add(CR.getId_rigaDocumento());
		}
		if (CR.getId_documento() > 0) {
			wc.addWc("R.id_documento=?");
			params.add(CR.getId_documento());
		}
		if (!CR.getRiferimento().isEmpty()) {
			wc.addWc("D.riferimento like ?");
			params.add("%" + CR.getRiferimento() + "%");
		}
		// the type of the delivery note (the one BollaPezza makes), not of the disposition
		if (CR.getId_tipoDocumento() > 0) {
			wc.addWc("DB.id_tipoDocumento=?");
			params.add(CR.getId_tipoDocumento());
		}
		// flgStato below 0 leaves the state filter out.
		if (CR.getFlgStato() >= 0) {
			wc.addWc("D.flgStato=?");
			params.add(CR.getFlgStato());
		}
		if (CR.getDataDocumentoDa() != null) {
			wc.addWc("D.dataDocumento>=?");
			params.add(CR.getDataDocumentoDa());
		}
		if (CR.getDataDocumentoA() != null) {
			wc.addWc("D.dataDocumento<=?");
			params.add(CR.getDataDocumentoA());
		}
		// progDocumento and progDocumentoA bound a range, and either end can be used alone.
		if (CR.getProgDocumento() > 0) {
			wc.addWc("D.progDocumento>=?");
			params.add(CR.getProgDocumento());
		}
		if (CR.getProgDocumentoA() > 0) {
			wc.addWc("D.progDocumento<=?");
			params.add(CR.getProgDocumentoA());
		}
		// 0: pieces not shipped yet, 1: pieces on a delivery note, -1: all.
		if (CR.getFlgConBolla() == 0) {
			// Both null and 0 are tested, since an unshipped piece may store either.
			wc.addWc("(A.id_rigaDocumentoBolla is null or A.id_rigaDocumentoBolla=0)");
		} else if (CR.getFlgConBolla() == 1) {
			wc.addWc("A.id_rigaDocumentoBolla>0");
		}
		if (CR.getId_rigaDocumentoBolla() > 0) {
			wc.addWc("A.id_rigaDocumentoBolla=?");
			params.add(CR.getId_rigaDocumentoBolla());
		}
		if (CR.getId_documentoBolla() > 0) {
			wc.addWc("RB.id_documento=?");
			params.add(CR.getId_documentoBolla());
		}
		// Paging uses the caller's values; pieces come newest insertion first.
		return findPezze(s_Sql_Find + wc.toString() + s_Sql_Order, params, pageNumber, pageRows);
	}

	/** Pieces recorded on the rows of a disposition. */
	public Vectumerator<LavPezza> findByDocumento(long l_id_documento) {
		// These finders list the oldest insertion first and return everything in one page.
		return findPezze(SQL_PEZZE + JOIN_DISPOSIZIONE + " where R.id_documento=? order by A.tsInserimento", listOf(l_id_documento), 0, 0);
	}

	/** Pieces shipped with a delivery note. */
	public Vectumerator<LavPezza> findByDocumentoBolla(long l_id_documentoBolla) {
		// Only pieces linked to a row of that delivery note, through the inner join.
		return findPezze(SQL_PEZZE + JOIN_BOLLA + " where RB.id_documento=? order by A.tsInserimento", listOf(l_id_documentoBolla), 0, 0);
	}

	public Vectumerator<LavPezza> findByRigaDocumento(long l_id_rigaDocumento) {
		return findPezze(SQL_PEZZE + " where A.id_rigaDocumento=? order by A.tsInserimento", listOf(l_id_rigaDocumento), 0, 0);
	}

	public Vectumerator<LavPezza> findByRigaDocumentoBolla(long l_id_rigaDocumentoBolla) {
		return findPezze(SQL_PEZZE + " where A.id_rigaDocumentoBolla=? order by A.tsInserimento", listOf(l_id_rigaDocumentoBolla), 0, 0);
	}

	/**
	 * Loads into this object the last piece inserted on the row. With l_flgConBolla 1 only shipped
	 * pieces count, with 2 only pieces not shipped; any other value takes every piece.
	 */
	public void findLastInserimentoByRigaDocumento(long l_id_rigaDocumento, int l_flgConBolla) {
		// Here 2 selects unshipped pieces, while findByCR uses 0 for the same filter.
		String sql = SQL_PEZZE + " where A.id_rigaDocumento=?";
		if (l_flgConBolla == 1) {
			sql += " and A.id_rigaDocumentoBolla>0";
		} else if (l_flgConBolla == 2) {
			sql += " and (A.id_rigaDocumentoBolla is null or A.id_rigaDocumentoBolla=0)";
		}
		try {
			// Ties on insertion time go to the highest id.
			PreparedStatement stmt = getConn().prepareStatement(sql + " order by A.tsInserimento desc, A.id_lavPezza desc");
			stmt.setLong(1, l_id_rigaDocumento);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}

	/**
	 * Pieces of the disposition row shipped with one of the given delivery notes and not invoiced
	 * yet.
	 */
	public Vectumerator<LavPezza> findPezzeInviateDaFatturareByRIGADocumento(long l_id_rigaDocumento, HashMap<Long, Documento> hsDdt) {
		// No delivery notes means no pieces; this returns without querying.
		if (hsDdt == null || hsDdt.isEmpty()) {
			return AB_EMPTY_VECTUMERATOR;
		}
		// The row id is the first parameter; inDdt appends one per delivery note, so the values
		// follow the placeholders in order.
		List<Object> params = listOf(l_id_rigaDocumento);
		// Example: hsDdt keys 5 and 8 give RB.id_documento in (?,?) with parameters [row, 5, 8];
		// key order does not change an IN test.
		String sql = SQL_PEZZE + JOIN_BOLLA + " where A.id_rigaDocumento=? and " + NON_FATTURATA + " and RB.id_documento in (" + inDdt(hsDdt, params) + ")";
		return findPezze(sql + " order by A.tsInserimento", params, 0, 0);
	}

	public double getTotPezzeInviateDaFatturareByRigaDocumentoDTESS(long l_id_rigaDocumento, HashMap<Long, Documento> hsDdt) {
		// Number of matching pieces, returned as a double.
		return totDaFatturare("count(*)", l_id_rigaDocumento, hsDdt);
	}

	public double getTotMetriDaFatturareByRigaDocumentoDTESS(long l_id_rigaDocumento, HashMap<Long, Documento> hsDdt) {
		// Sum of metres; with no matching piece the SQL sum is null, which getDouble reads as 0.
		return totDaFatturare("sum(A.mtPezza)", l_id_rigaDocumento, hsDdt);
	}

	/**
	 * Metres of the pieces of a disposition; with soloInviate only the shipped ones.
	 */
	public double getTotMetriByDocumentoDTESS(long l_id_documento, boolean soloInviate) {
		// Sums over every row of the disposition; JOIN_DISPOSIZIONE maps each piece to its
		// document.
		String sql = "select sum(A.mtPezza) from LAV_PEZZA AS A" + JOIN_DISPOSIZIONE + " where R.id_documento=?";
		if (soloInviate) {
			sql += " and A.id_rigaDocumentoBolla>0";
		}
		return queryNumber(sql, listOf(l_id_documento));
	}

	public long getTotPezzeByDocumentoDTESS(long l_id_documento) {
		// The double from queryNumber is cast to long for counts.
		return (long) queryNumber("select count(*) from LAV_PEZZA AS A" + JOIN_DISPOSIZIONE + " where R.id_documento=?", listOf(l_id_documento));
	}

	public long getTotPezzeInviateByDocumentoDTESS(long l_id_documento) {
		return (long) queryNumber("select count(*) from LAV_PEZZA AS A" + JOIN_DISPOSIZIONE
				+ " where R.id_documento=? and A.id_rigaDocumentoBolla>0", listOf(l_id_documento));
	}

	public long getTotPezzeFatturateByDocumentoDTESS(long l_id_documento) {
		// Both joins are inner, so only shipped pieces whose bolla row has a parent are counted.
		return (long) queryNumber("select count(*) from LAV_PEZZA AS A" + JOIN_DISPOSIZIONE + JOIN_BOLLA
				+ " where R.id_documento=? and RB.id_rigaDocumentoPadre>0", listOf(l_id_documento));
	}

	/**
	 * Creates the delivery notes for the chosen pieces: one document of type CR.id_tipoDocumento per
	 * customer of the pieces, dated CR.dataEmissioneDocumento (today when empty), with one row per
	 * disposition row (number of pieces and their metres); each piece is then linked to its bolla
	 * row. Pieces already shipped are refused. The created documents are returned in the
	 * ResParm's returnObj.
	 */
	public ResParm creaBollaDaLista(LavPezzaCR CR, String[] id_lavPezze) {
		// Checked before any piece is read, so nothing is written without a document type.
		if (CR.getId_tipoDocumento() <= 0) {
			return new ResParm(false, "Errore! Tipo documento non impostato");
		}
		// customer -> disposition row -> pieces, in the order of the list
		Map<Long, Map<Long, List<LavPezza>>> hmClifor = new LinkedHashMap<Long, Map<Long, List<LavPezza>>>();
		// Every piece is loaded and checked before the first document is saved, so one missing or
		// already shipped piece refuses the whole list.
		for (String s : id_lavPezze) {
			// Blank entries are skipped; a non-numeric one makes Long.parseLong throw
			// NumberFormatException.
			if (s.trim().isEmpty()) {
				continue;
			}
			LavPezza lp = new LavPezza(getApFull());
			lp.findByPrimaryKey(Long.parseLong(s.trim()));
			if (lp.getDBState() != 1) {
				return new ResParm(false, "Errore! Pezza " + s + " non trovata");
			}
			if (lp.getId_rigaDocumentoBolla() > 0) {
				return new ResParm(false, "Errore! Pezza " + lp.getCodicePezza() + " gia' in bolla");
			}
			// The piece's own customer wins; with 0 the customer of the disposition document is
			// used, which loads the row and its document.
			long l_id_clifor = lp.getId_clifor() > 0 ? lp.getId_clifor() : lp.getDocumento().getId_clifor();
			// Example: P1 (customer 7, row 10), P2 (7, row 11) and P3 (9, row 10) give one
			// document for 7 with rows for 10 and 11, and one for 9 with a row for 10. Documents
			// follow first-seen order.
			hmClifor.computeIfAbsent(l_id_clifor, k -> new LinkedHashMap<Long, List<LavPezza>>())
					.computeIfAbsent(lp.getId_rigaDocumento(), k -> new ArrayList<LavPezza>()).add(lp);
		}
		// Reached when every entry was blank.
		if (hmClifor.isEmpty()) {
			return new ResParm(false, "Errore! Nessuna pezza selezionata");
		}

		ResParm rp = new ResParm(true);
		Vectumerator<Documento> vecDoc = new Vectumerator<Documento>();
		for (Map.Entry<Long, Map<Long, List<LavPezza>>> eCli : hmClifor.entrySet()) {
			Documento doc = new Documento(getApFull());
			doc.setId_tipoDocumento(CR.getId_tipoDocumento());
			doc.setId_clifor(eCli.getKey());
			// The payment type is copied from the customer.
			doc.setId_tipoPagamento(doc.getClifor().getId_tipoPagamento());
			doc.setId_users(CR.getId_users());
			doc.setDataDocumento(CR.getDataEmissioneDocumento() != null ? CR.getDataEmissioneDocumento() : getToday());
			ResParm rpDoc = doc.save();
			// A document that cannot be saved adds its error and is skipped; its pieces stay
			// unshipped and it is not returned.
			if (!rpDoc.getStatus()) {
				rp.append(rpDoc);
				continue;
			}
			for (Map.Entry<Long, List<LavPezza>> eRiga : eCli.getValue().entrySet()) {
				// All pieces in the group share this disposition row, so the first one stands for
				// it.
				RigaDocumento disp = eRiga.getValue().get(0).getRigaDocumento();
				double mt = 0;
				for (LavPezza lp : eRiga.getValue()) {
					mt += lp.getMtPezza();
				}
				RigaDocumento rd = new RigaDocumento(getApFull());
				rd.setId_documento(doc.getId_documento());
				rd.setId_iva(disp.getId_iva());
				rd.setDescrizioneRiga(disp.getDescrizioneRiga() + " Tela " + disp.getDocumento().getRiferimento());
				// Example: pieces of 50, 48.5 and 51 metres give nr 3, mt 149.5 and quantita
				// 149.5.
				rd.setNr(eRiga.getValue().size());
				rd.setMt(mt);
				rd.setQuantita(mt);
				ResParm rpRow = Documento.addRigaDocumento(doc, rd);
				rp.append(rpRow);
				// Pieces are linked only when the row was added, since each link needs the row's
				// new id.
				if (rpRow.getStatus()) {
					for (LavPezza lp : eRiga.getValue()) {
						lp.setId_rigaDocumentoBolla(rd.getId_rigaDocumento());
						// superSave skips the time stamping; the piece keeps the time it was
						// loaded with.
						rp.append(lp.superSave());
					}
				}
			}
			// The document is saved once more after its rows are added.
			rp.append(doc.save());
			vecDoc.add(doc);
		}
		// vecDoc holds the documents saved in this call.
		rp.setReturnObj(vecDoc);
		return rp;
	}

	// ------------------------------------------------------------------------------------------

	private double totDaFatturare(String what, long l_id_rigaDocumento, HashMap<Long, Documento> hsDdt) {
		// No delivery notes gives 0 without a query.
		if (hsDdt == null || hsDdt.isEmpty()) {
			return 0;
		}
		List<Object> params = listOf(l_id_rigaDocumento);
		// what goes into the select as is; the two callers pass count(*) and sum(A.mtPezza).
		String sql = "select " + what + " from LAV_PEZZA AS A" + JOIN_BOLLA + " where A.id_rigaDocumento=? and " + NON_FATTURATA
				+ " and RB.id_documento in (" + inDdt(hsDdt, params) + ")";
		return queryNumber(sql, params);
	}

	private static String inDdt(HashMap<Long, Documento> hsDdt, List<Object> params) {
		StringBuilder sb = new StringBuilder();
		for (Long id : hsDdt.keySet()) {
			// One placeholder per key, comma-separated, with each id added to params alongside;
			// keys 5 and 8 give "?,?".
			sb.append(sb.length() == 0 ? "?" : ",?");
			params.add(id);
		}
		return sb.toString();
	}

	private static List<Object> listOf(long id) {
		// A new mutable list, since callers append more parameters to it.
		List<Object> params = new ArrayList<Object>();
		params.add(id);
		return params;
	}

	private Vectumerator<LavPezza> findPezze(String sql, List<Object> params, int pageNumber, int pageRows) {
		try {
			PreparedStatement stmt = getConn().prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				// Values are bound by position, counted from 1, in list order.
				stmt.setObject(i + 1, params.get(i));
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	private double queryNumber(String sql, List<Object> params) {
		try (PreparedStatement stmt = getConn().prepareStatement(sql)) {
			for (int i = 0; i < params.size(); i++) {
				stmt.setObject(i + 1, params.get(i));
			}
			ResultSet rs = stmt.executeQuery();
			// First column of the first row, or 0 when there is no row; errors also give 0, so a
			// failure reads like an empty total.
			return rs.next() ? rs.getDouble(1) : 0;
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return 0;
		}
	}
}
