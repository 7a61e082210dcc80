/*
 * Maps one RIGA_BOLLA row and exports a shop order into that table. importOrdineCcSuRalvitraAtr
 * first deletes every row carrying the order's id_documentoCc. It then walks the order's rows and
 * builds and saves one new RigaBolla for each, copying the header fields from the order and the
 * line fields from the row. All per-row results are merged into one ResParm. The string getters
 * return trimmed text, or "" for null, so callers never see padding or null.
 */
package com.ralvitra.atr;

import com.ralvitra.contab.Documento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Row of table RIGA_BOLLA of the Ralvitra ATR database (the "atr" database named by the
 * dbDriver2/database2/user2/password2 settings): the delivery-note rows into which the shop's
 * orders are exported.
 */
public class RigaBolla extends DBAdapter implements Serializable {

	private static final long serialVersionUID = 1468228169101L;

	/**
	 * Id of the source order; the export uses it to find and delete the rows written by an earlier
	 * run for that order.
	 */
	private long id_rigaBolla;
	private long id_documentoCc;
	private String numeroOrdine;
	private Date dataOrdine;
	private String cliente;
	private String codiceArticolo;
	private String descrizione;
	private double quantita;
	private double prezzo;

	public RigaBolla(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public RigaBolla() {
		super();
	}

	public long getId_rigaBolla() {
		return id_rigaBolla;
	}

	public void setId_rigaBolla(long id_rigaBolla) {
		this.id_rigaBolla = id_rigaBolla;
	}

	public long getId_documentoCc() {
		return id_documentoCc;
	}

	public void setId_documentoCc(long id_documentoCc) {
		this.id_documentoCc = id_documentoCc;
	}

	public String getNumeroOrdine() {
		return numeroOrdine == null ? "" : numeroOrdine.trim();
	}

	public void setNumeroOrdine(String numeroOrdine) {
		this.numeroOrdine = numeroOrdine;
	}

	public Date getDataOrdine() {
		return dataOrdine;
	}

	public void setDataOrdine(Date dataOrdine) {
		this.dataOrdine = dataOrdine;
	}

	public String getCliente() {
		return cliente == null ? "" : cliente.trim();
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getCodiceArticolo() {
		return codiceArticolo == null ? "" : codiceArticolo.trim();
	}

	public void setCodiceArticolo(String codiceArticolo) {
		this.codiceArticolo = codiceArticolo;
	}

	public String getDescrizione() {
		return descrizione == null ? "" : descrizione.trim();
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public double getQuantita() {
		return quantita;
	}

	public void setQuantita(double quantita) {
		this.quantita = quantita;
	}

	public double getPrezzo() {
		return prezzo;
	}

	public void setPrezzo(double prezzo) {
		this.prezzo = prezzo;
	}

	/**
	 * Always answers true, so deleting a row is never blocked, and deleteCascade below removes
	 * nothing else.
	 */
	protected ResParm checkDeleteCascade() {
		return new ResParm(true);
	}

	protected void deleteCascade() {
	}

	/**
	 * Writes one RIGA_BOLLA row per row of the shop order (read through the order's own
	 * database). Rows exported before for the same order are replaced, so the export can be
	 * repeated.
	 */
	public ResParm importOrdineCcSuRalvitraAtr(Documento ordine) {
		// An order whose id is 0 is taken as not loaded; the method fails before touching the
		// table.
		if (ordine.getId_documento() == 0) {
			return new ResParm(false, "Errore! Ordine non trovato");
		}
		// The statement is closed by try-with-resources; on SQLException the method calls
		// removeCPConnection and returns before any row is written.
		try (PreparedStatement stmt = getConn().prepareStatement("delete from RIGA_BOLLA where id_documentoCc=?")) {
			stmt.setLong(1, ordine.getId_documento());
			stmt.executeUpdate();
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return new ResParm(false, "Errore! Export su ATR: " + e.getMessage());
		}
		ResParm rp = new ResParm(true);
		// Counts only rows whose save reported success, so the final message can show fewer rows
		// than the order has.
		int righe = 0;
		Vectumerator<RigaDocumento> vec = ordine.findRigheDocumento(0, 0, 0);
		while (vec.hasMoreElements()) {
			RigaDocumento rd = vec.nextElement();
			// Each row gets its own RigaBolla on the same ApplParmFull, so every save writes a new
			// record.
			RigaBolla rb = new RigaBolla(getApFull());
			rb.setId_documentoCc(ordine.getId_documento());
			rb.setNumeroOrdine(ordine.getNumeroDocumentoCompleto());
			rb.setDataOrdine(ordine.getDataDocumento());
			rb.setCliente(ordine.getNominativoDocumento());
			// Only rows that point at an article (id_articolo > 0) get its code; other rows, such
			// as pure text lines, get "".
			rb.setCodiceArticolo(rd.getId_articolo() > 0 ? rd.getCodiceArticolo() : "");
			rb.setDescrizione(rd.getDescrizioneRiga());
			rb.setQuantita(rd.getQuantita());
			// prezzo holds the row's imponibile as the order returns it.
			rb.setPrezzo(rd.getImponibile());
			// A failing save does not stop the loop; its result is appended and the following rows
			// are still written.
			ResParm rpRow = rb.save();
			rp.append(rpRow);
			if (rpRow.getStatus()) {
				righe++;
			}
		}
		// The summary replaces the message only while the merged status is true; for example,
		// three saved rows of order 45/A give "Esportate 3 righe dell'ordine 45/A su ATR".
		if (rp.getStatus()) {
			rp.setMsg("Esportate " + righe + " righe dell'ordine " + ordine.getNumeroDocumentoCompleto() + " su ATR");
		}
		return rp;
	}
}
