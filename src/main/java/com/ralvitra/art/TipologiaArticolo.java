package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;

import java.io.Serializable;

/**
 * Kind of article stored in table TIPOLOGIA_ARTICOLO, identified by id_tipologiaArticolo: whether
 * it is an article, a yarn or a fabric (flgAFT 1, 2, 3), its unit of measure (flgUdm 1 pieces, 2
 * kg, 3 metres) and which quantities its stock shows (flgNr, flgKg, flgMt).
 */
public class TipologiaArticolo extends _ArtAdapter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id_tipologiaArticolo;
	private String descrizione;
	private long flgAFT;
	private long flgUdm;
	private long flgNr;
	private long flgKg;
	private long flgMt;

	public TipologiaArticolo(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public TipologiaArticolo()
	{ super();
	}

	public long getId_tipologiaArticolo() { return id_tipologiaArticolo; }
	public void setId_tipologiaArticolo(long l) { this.id_tipologiaArticolo = l; }
	@Override
	public String getDescrizione() { return (descrizione == null ? "" : descrizione.trim()); }
	@Override
	public void setDescrizione(String descrizione) { this.descrizione = descrizione; }
	public long getFlgAFT() { return flgAFT; }
	public void setFlgAFT(long flgAFT) { this.flgAFT = flgAFT; }
	public long getFlgUdm() { return flgUdm; }
	public void setFlgUdm(long flgUdm) { this.flgUdm = flgUdm; }
	public long getFlgNr() { return flgNr; }
	public void setFlgNr(long flgNr) { this.flgNr = flgNr; }
	public long getFlgKg() { return flgKg; }
	public void setFlgKg(long flgKg) { this.flgKg = flgKg; }
	public long getFlgMt() { return flgMt; }
	public void setFlgMt(long flgMt) { this.flgMt = flgMt; }

	public String getUdm() { return getUdm(getFlgUdm()); }

	public static final String getUdm(long l_flgUdm) {
		if (l_flgUdm == 1) return "Nr";
		if (l_flgUdm == 2) return "Kg";
		if (l_flgUdm == 3) return "Mt";
		return "";
	}

	public static final String getAFT(long l_flgAFT) {
		if (l_flgAFT == 1) return "Articolo";
		if (l_flgAFT == 2) return "Filato";
		if (l_flgAFT == 3) return "Tessuto";
		return "";
	}
}
