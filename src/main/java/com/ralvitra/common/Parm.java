package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * One setting of the program, stored in table PARM and read by code through
 * {@code apFull.getParm(codice)}. A setting holds a text (testo), a number (numero) or a date
 * (dataParm); flgTipo tells which one the admin page edits (0 text, 1 number, 5 boolean), tipoParm
 * groups the settings, flgAdmin marks those only the administrator edits.
 */
public class Parm extends DBAdapter implements Serializable {

	private static final long serialVersionUID = 6211904775320117931L;

	private long id_parm;
	private String codice;
	private String descrizione;
	private String tipoParm;
	private long flgTipo;
	private long flgAdmin;
	private String testo;
	private double numero;
	private Date dataParm;
	private String nota;

	public Parm(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public Parm() {
		super();
	}

	public long getId_parm() { return id_parm; }
	public void setId_parm(long newId_parm) { id_parm = newId_parm; }

	public String getCodice() { return codice == null ? "" : codice.trim(); }
	public void setCodice(String newCodice) { codice = newCodice; }

	@Override
	public String getDescrizione() { return descrizione == null ? "" : descrizione.trim(); }
	@Override
	public void setDescrizione(String newDescrizione) { descrizione = newDescrizione; }

	public String getTipoParm() { return tipoParm == null ? "" : tipoParm.trim(); }
	public void setTipoParm(String newTipoParm) { tipoParm = newTipoParm; }

	public long getFlgTipo() { return flgTipo; }
	public void setFlgTipo(long newFlgTipo) { flgTipo = newFlgTipo; }

	public long getFlgAdmin() { return flgAdmin; }
	public void setFlgAdmin(long newFlgAdmin) { flgAdmin = newFlgAdmin; }

	/** The text value, never null: a missing setting reads as "". */
	public String getTesto() { return testo == null ? "" : testo.trim(); }
	public void setTesto(String newTesto) { testo = newTesto; }

	public double getNumero() { return numero; }
	public void setNumero(double newNumero) { numero = newNumero; }

	public double getNumeroDouble() { return numero; }
	public long getNumeroLong() { return (long) numero; }
	public int getNumeroInt() { return (int) numero; }

	public Date getDataParm() { return dataParm; }
	public void setDataParm(Date newDataParm) { dataParm = newDataParm; }

	public String getNota() { return nota == null ? "" : nota.trim(); }
	public void setNota(String newNota) { nota = newNota; }

	/**
	 * A boolean setting is on when its number is not 0, or when its text says so ("1", "S", "SI",
	 * "VERO", "TRUE", "Y", "YES", any case). A missing setting is off.
	 */
	public boolean isTrue() {
		if (numero != 0) return true;
		String t = getTesto().toUpperCase();
		return t.equals("1") || t.equals("S") || t.equals("SI") || t.equals("VERO") || t.equals("TRUE")
				|| t.equals("Y") || t.equals("YES");
	}

	public boolean isFalse() {
		return !isTrue();
	}

	/** True when the setting has no text. */
	public boolean isEmpty() {
		return getTesto().isEmpty();
	}

	/**
	 * Loads the setting with this code into this object. When there is none the object is left
	 * empty (id 0, no text, number 0, no date), so a following save() inserts it.
	 */
	public void findByCodice(String l_codice) {
		String s_Sql_Find = "select A.* from PARM AS A";
		WcString wc = new WcString();
		wc.addWc("A.codice=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			stmt.setString(1, l_codice);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}

	/**
	 * Empties the temporary folder (DOCBASE + PATH_TMP): deletes every file and sub-folder in it,
	 * not the folder itself. Nothing is deleted when PATH_TMP is not set, so the document base
	 * itself is never emptied.
	 */
	public ResParm svuotaCartellaTmp() {
		String pathTmp = getApFull().getParm("PATH_TMP").getTesto();
		if (pathTmp.isEmpty())
			return new ResParm(false, "\nParametro PATH_TMP non impostato: cartella temporanea non svuotata");
		File dir = new File(getApFull().getParm("DOCBASE").getTesto() + pathTmp);
		if (!dir.isDirectory())
			return new ResParm(false, "\nCartella temporanea inesistente: " + dir.getPath());
		int[] count = new int[2];
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				delete(f, count);
		ResParm rp = new ResParm(count[1] == 0);
		rp.setMsg("\nCartella " + dir.getPath() + ": cancellati " + count[0] + " file"
				+ (count[1] > 0 ? ", non cancellati " + count[1] : ""));
		return rp;
	}

	private static void delete(File f, int[] count) {
		boolean isDir = f.isDirectory();
		if (isDir) {
			File[] files = f.listFiles();
			if (files != null)
				for (File c : files)
					delete(c, count);
		}
		if (f.delete()) {
			if (!isDir) count[0]++;
		} else
			count[1]++;
	}
}
