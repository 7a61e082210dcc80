package com.ralvitra.fattele;

import com.ralvitra.util.Vectumerator;

import java.sql.Date;

/**
 * One line of an electronic invoice (DettaglioLinee): a document row or an extra line such as
 * transport costs.
 */
public interface FEDettaglioLineeInterface {
	/** SC, PR, AB, AC or empty */
	String getFETipoCessionePrestazione();
	String getFECodiceArticoloTipo();
	String getFECodiceArticoloValore();
	String getFEDescrizione();
	double getFEQuantita();
	String getFEUnitaMisura();
	Date getFEDataInizioPeriodo();
	Date getFEDataFinePeriodo();
	double getFEPrezzoUnitario();
	Vectumerator<FEScontoMaggiorazioneInterface> getFEScontoMaggiorazione();
	double getFEPrezzoTotale();
	double getFEAliquotaIva();
	double getFERitenuta();
	String getFENatura();
	String getFERiferimentoAmministrazione();
	/** purchase cost of the article, used to split margin-scheme (N5) lines */
	double getFECostoArticolo();
}
