/*
 * Mutable bean behind FEDettaglioLineeInterface: each FE getter returns its field exactly as
 * stored, and nothing is computed or checked. A line is filled either by the seven-argument
 * constructor, which covers the fields a simple line needs, or by the empty constructor plus the
 * FE setters, whose names mirror the interface getters. Fields never set stay null for objects and
 * 0 for numbers.
 */
package com.ralvitra.fattele;

import com.ralvitra.util.Vectumerator;

import java.sql.Date;

/**
 * An invoice line that is not a document row: the document's extra costs and discounts, and the
 * two lines FeXml makes from each margin-scheme line.
 */
public class FEDettaglioLinea implements FEDettaglioLineeInterface {

	private String tipoCessionePrestazione;
	private String codiceArticoloTipo;
	private String codiceArticoloValore;
	private String descrizione;
	private double quantita;
	private String unitaMisura;
	private Date dataInizioPeriodo;
	private Date dataFinePeriodo;
	private double prezzoUnitario;
	/**
	 * Null until set; the setter stores the given reference, and the getter returns that same
	 * reference, not a copy.
	 */
	private Vectumerator<FEScontoMaggiorazioneInterface> scontoMaggiorazione;
	/**
	 * Stored as given, not derived: quantita 2 with prezzoUnitario 10.0 and a total of 18.0 keeps
	 * 18.0.
	 */
	private double prezzoTotale;
	private double aliquotaIva;
	private double ritenuta;
	private String natura;
	private String riferimentoAmministrazione;
	/**
	 * Left at 0 unless setFECostoArticolo is called, since neither constructor takes it.
	 */
	private double costoArticolo;

	/**
	 * Leaves every field null or 0, for callers that set each value through the setters.
	 */
	public FEDettaglioLinea() {
	}

	/**
	 * Fields outside its arguments stay null or 0 until their setters are called; these are the
	 * article code, unit, period dates, discounts, ritenuta, riferimentoAmministrazione and
	 * costoArticolo.
	 */
	public FEDettaglioLinea(String tipoCessionePrestazione, String descrizione, double quantita, double prezzoUnitario,
			double prezzoTotale, double aliquotaIva, String natura) {
		this.tipoCessionePrestazione = tipoCessionePrestazione;
		this.descrizione = descrizione;
		this.quantita = quantita;
		this.prezzoUnitario = prezzoUnitario;
		this.prezzoTotale = prezzoTotale;
		this.aliquotaIva = aliquotaIva;
		// natura is kept as passed, null included, and nothing ties it to aliquotaIva.
		this.natura = natura;
	}

	@Override
	public String getFETipoCessionePrestazione() { return tipoCessionePrestazione; }
	public void setFETipoCessionePrestazione(String tipoCessionePrestazione) { this.tipoCessionePrestazione = tipoCessionePrestazione; }

	@Override
	public String getFECodiceArticoloTipo() { return codiceArticoloTipo; }
	public void setFECodiceArticoloTipo(String codiceArticoloTipo) { this.codiceArticoloTipo = codiceArticoloTipo; }

	@Override
	public String getFECodiceArticoloValore() { return codiceArticoloValore; }
	public void setFECodiceArticoloValore(String codiceArticoloValore) { this.codiceArticoloValore = codiceArticoloValore; }

	@Override
	public String getFEDescrizione() { return descrizione; }
	public void setFEDescrizione(String descrizione) { this.descrizione = descrizione; }

	@Override
	public double getFEQuantita() { return quantita; }
	public void setFEQuantita(double quantita) { this.quantita = quantita; }

	@Override
	public String getFEUnitaMisura() { return unitaMisura; }
	public void setFEUnitaMisura(String unitaMisura) { this.unitaMisura = unitaMisura; }

	@Override
	public Date getFEDataInizioPeriodo() { return dataInizioPeriodo; }
	public void setFEDataInizioPeriodo(Date dataInizioPeriodo) { this.dataInizioPeriodo = dataInizioPeriodo; }

	@Override
	public Date getFEDataFinePeriodo() { return dataFinePeriodo; }
	public void setFEDataFinePeriodo(Date dataFinePeriodo) { this.dataFinePeriodo = dataFinePeriodo; }

	@Override
	public double getFEPrezzoUnitario() { return prezzoUnitario; }
	public void setFEPrezzoUnitario(double prezzoUnitario) { this.prezzoUnitario = prezzoUnitario; }

	@Override
	public Vectumerator<FEScontoMaggiorazioneInterface> getFEScontoMaggiorazione() { return scontoMaggiorazione; }
	public void setFEScontoMaggiorazione(Vectumerator<FEScontoMaggiorazioneInterface> scontoMaggiorazione) { this.scontoMaggiorazione = scontoMaggiorazione; }

	@Override
	public double getFEPrezzoTotale() { return prezzoTotale; }
	public void setFEPrezzoTotale(double prezzoTotale) { this.prezzoTotale = prezzoTotale; }

	@Override
	public double getFEAliquotaIva() { return aliquotaIva; }
	public void setFEAliquotaIva(double aliquotaIva) { this.aliquotaIva = aliquotaIva; }

	@Override
	public double getFERitenuta() { return ritenuta; }
	/**
	 * ritenuta is a plain double that no constructor sets, so it reads 0 unless set here.
	 */
	public void setFERitenuta(double ritenuta) { this.ritenuta = ritenuta; }

	@Override
	public String getFENatura() { return natura; }
	public void setFENatura(String natura) { this.natura = natura; }

	@Override
	public String getFERiferimentoAmministrazione() { return riferimentoAmministrazione; }
	public void setFERiferimentoAmministrazione(String riferimentoAmministrazione) { this.riferimentoAmministrazione = riferimentoAmministrazione; }

	@Override
	public double getFECostoArticolo() { return costoArticolo; }
	public void setFECostoArticolo(double costoArticolo) { this.costoArticolo = costoArticolo; }
}
