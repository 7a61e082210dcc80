package com.ralvitra.fattele;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.Vectumerator;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * An invoice as FeXml reads it to write the electronic invoice XML (FatturaPA 1.2).
 */
public interface FatturaElettronicaInterface {
	ApplParmFull getApFull();
	String getDocBase();
	String getPathTmp();

	String getFECodiceDestinatario();
	String getFEPecDestinatario();
	String getFEProgressivo();
	/** progressive used in the file name */
	String getFEProgressivoFile();
	/** suffix of the FELETT_* parameters for this invoice's issuer */
	String getFEParmSfx();
	String getFERappFiscaleIdPaese();
	String getFERappFiscalepartitaIva();
	String getFERappFiscaleCodiceFiscale();
	String getFERappFiscaleDenominazione();
	String getFERappFiscaleNome();
	String getFERappFiscaleCognome();
	String getFERappFiscaleTitolo();
	String getFERappFiscaleCodEORI();
	boolean isPubblicaAmministrazione();
	Date getFeDataDocumento();
	boolean isFatturaElettronicaGenerabile();
	FEDatiAnagraficiInterface getFEDatiAnagraficiCessionario();
	FESedeInterface getFESedeCessonario();
	FESedeInterface getFEStabileOrg();
	String getFEDivisa();
	String getFETipoDocumento();
	String getFENumeroDocumento();
	double getFEImportoTotaleDocumento();
	double getFEArrotondamento();
	String getFECausale();
	boolean isFEArt73();
	String getFEDatiOrdineAcquistoRifNumLinea();
	String getFEDatiOrdineAcquistoNumItem();
	String getFEDatiOrdineAcquistoCodCommessaConv();
	String getFEDatiOrdineAcquistoCodiceCUP();
	String getFEDatiOrdineAcquistoCodiceCIG();
	String getFEDatiOrdineAcquistoIdDocumento();
	Date getFEDatiOrdineAcquistoData();
	String getFEDatiSALRiferimentoFase();
	Vectumerator<FEDatiDDT> getFEDatiDDT();
	FEDatiRitenutaInterface getFeDatiRitenuta();
	String getFeBolloVirtuale();
	double getFEImportoBollo();
	Vectumerator<FEScontoMaggiorazioneInterface> getFEScontoMaggiorazione();
	FEDatiTrasportoInterface getFEDatiTrasporto();
	Vectumerator<FEDettaglioLineeInterface> getFEDettaglioLinee();
	/** extra lines (costs, discounts) after the rows; null when none */
	Vectumerator<FEDettaglioLineeInterface> getFEDettaglioLineeAltre();
	Vectumerator<FEDatiRiepilogoInterface> getFEDatiRiepilogo();
	Vectumerator<FEDatiPagamento> getFEDatiPagamento();
	FEAllegatiInterface getFEAllegatiInterface();
	Timestamp getTmstInvioXml();
	/** records that the XML file has been written */
	ResParm setFEAggiornaTmstFileXml();
}
