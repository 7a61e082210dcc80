package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

@SuppressWarnings("serial")
public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, 
										CrontabInterface, FatturaElettronicaInterface,FEDatiTrasportoInterface {
	
	/**
	 * Appends joins to s_Sql_Find and conditions to wc. Every alias a condition uses (B, C, D, E,
	 * TD, CF) must be joined by the tests above it, so a new filter on one of them must also be
	 * added to the matching join test. A negative flag means no filter, while 0 usually means
	 * unset or null.
	 */
	@Override
	public void findByCRCreateWC(DocumentoCR CR, StringBuffer s_Sql_Find, WcString wc) {
		// ### SE QUALCOSA NON C'è SUL CONTENUTO DEL DOCUMENTO BISOGNA ESCLUDERE LE RIGHE
		if (CR.getFlgRicercaPerTaglio() == 1L || !CR.getSeriale().isEmpty() || 
				CR.getId_articoloTessuto() != 0L || CR.getId_iva() != 0L ||
				CR.getId_articoloVariante() != 0L || CR.getId_telaio() != 0L ||
				CR.getId_articolo() != 0L || !CR.getDescrizioneCompletaArticolo().isEmpty() ||
				CR.getFlgSlip() > 0L || CR.getId_tipo()!= 0L ||  CR.getId_marca()!= 0L ||  !CR.getNotaBarcode().isEmpty() ||
				!CR.getRiferimentoAzienda().isEmpty() || CR.getFlgReport().equals("S") || 
				!CR.getNMatricola().isEmpty() || !CR.getSearchArticolo().isEmpty()) {
			// Joining rows repeats a document once per matching row, which is why both callers
			// select distinct.
			s_Sql_Find.append(" inner join RIGA_DOCUMENTO AS B ON A.id_documento=B.id_documento");
			// Marca filters D and tipo filters E, which is reached through D, so both need the
			// inner join.
			if (CR.getFlgRicercaPerTaglio() == 1L || CR.getId_tipo()!= 0L || CR.getId_marca()!= 0L) {  
				s_Sql_Find.append(" inner join ARTICOLO as D ON B.id_articolo=D.id_articolo"); // BISOGNA SOLO METTERE IL JOIN
			} else if (!CR.getNMatricola().isEmpty()) {
				// Left join, so rows without an article can still match through B.seriale in the
				// matricola filter.
				s_Sql_Find.append(" left join ARTICOLO as D ON B.id_articolo=D.id_articolo"); // BISOGNA SOLO METTERE IL JOIN
			}
			if (CR.getId_tipo()!= 0L) {
				s_Sql_Find.append(" inner join TIPO as E on D.id_tipo=E.id_tipo "); 
			}
		}
		// Order 9 sorts on C.flgUsato in findByCR, so C must be joined even when nothing filters
		// on it.
		if (CR.getFlgOrderBy() == 9L || CR.getId_contatore() != 0L || 
				CR.getFlgSoloFattureElettroniche() == 1L || CR.getFlgTipologia() >= 0L || 
				!CR.getFlgClienteFornitore().isEmpty() || !CR.getRiferimentoAzienda().isEmpty() || 
				CR.getFlgXmlGenerato() >= 0L || CR.getFlgOss() > 0L) 
		{
			s_Sql_Find.append(" inner join TIPO_DOCUMENTO AS C ON A.id_tipoDocumento= C.id_tipoDocumento");
			// TD.codice is used by the XML filter, the tipologia filter and the electronic invoice
			// filter, so any of them needs this join.
			if (CR.getFlgTipologia() >= 0L || CR.getFlgSoloFattureElettroniche() == 1L || CR.getFlgXmlGenerato() >= 0L) {
				//Recupero  i tuoi con fatture elettroniche (1,2) con TD.codice
				s_Sql_Find.append(" inner join TIPOLOGIA_DOCUMENTO AS TD ON TD.id_tipologiaDocumento=C.id_tipologiaDocumento");
			}
		}
		// Order 2 sorts on CF.cognome and CF.nome, so CF is joined for it too.
		if (CR.getFlgPA() >= 0L || CR.getFlgSplitPayment() >= 0L || CR.getFlgMl() >= 0L || CR.getFlgOrderBy() == 2L) {
			s_Sql_Find.append(" inner join CLIFOR AS CF ON CF.id_clifor=A.id_clifor");
		}
		if (CR.getId_marca() != 0L) 
			wc.addWc("D.id_marca="+ CR.getId_marca());
		if (!CR.getNotaBarcode().isEmpty()) 
			wc.addWc("B.notaBarcode LIKE '%" + prepareSqlString(CR.getNotaBarcode()) + "%'" );
		if (CR.getFlgXmlGenerato() == 0) {
			wc.addWc("A.tmstFileXml is null"); //Cerco i documenti NON GENERATI
			wc.addWc("A.id_esercizio >=2019"); //dall'anno 2019
			wc.addWc("(TD.codice=1 or TD.codice=2)"); //Fatture emesse o ricevute
			wc.addWc("A.flgStato='1'");// confermate
		} else if (CR.getFlgXmlGenerato() > 0) {
			wc.addWc("A.tmstFileXml is not null"); //Cerco i documenti GENERATI
			wc.addWc("A.id_esercizio >=2019"); //dall'anno 2019
			wc.addWc("A.flgStato='1'");// confermate
		}
		if (CR.getProgOrdineWww() != 0L) 
			wc.addWc("A.progOrdineWww=" + CR.getProgOrdineWww());  
		if (CR.getId_documentoS() != 0) 
			wc.addWc("A.id_documento=" + CR.getId_documentoS());
		if (CR.getId_documentoNo() != 0) 
			wc.addWc("A.id_documento!=" + CR.getId_documentoNo());
		if (CR.getId_clifor()!= 0) 
			wc.addWc("A.id_clifor=" + CR.getId_clifor());
		if (CR.getId_users() > 0) 
			wc.addWc("A.id_users=" + CR.getId_users());
		if (CR.getId_contatore() != 0L) 
			wc.addWc("C.id_contatore=" + CR.getId_contatore());
		else {
			// by nominativoDocumento
			if (CR.getId_clifor() == 0L &&  !CR.getNominativoDocumento().isEmpty()) {
				// Every word must appear in the name. "Rossi Mario" gives ((A.nominativoDocumento
				// like '%Rossi%' ) and (A.nominativoDocumento like '%Mario%' )).
				StringTokenizer st = new StringTokenizer(CR.getNominativoDocumento().trim(), " ");
				StringBuffer txt = new StringBuffer("(");
				while (st.hasMoreTokens()) {
					String token = prepareSqlString(st.nextToken());
					txt.append("(A.nominativoDocumento like '%" + token + "%' )");
					if (st.hasMoreTokens())
						txt.append(" and ");
				}
				txt.append(")");
				wc.addWc(txt.toString());
			}
		}
		if (CR.getFlgMl() == 0L) 
			wc.addWc("(CF.flgMl is null or CF.flgMl=0)");
		else if (CR.getFlgMl() > 0L) 
			wc.addWc("CF.flgMl=" + CR.getFlgMl());
		if (CR.getId_telaio() != 0L) {
			wc.addWc("B.id_telaio=" + CR.getId_telaio());
		}
		if (CR.getId_articoloDocumento() != 0L) {
			wc.addWc("A.id_articolo=" + CR.getId_articoloDocumento());
		}
		// Only the most specific article filter applies: variante first, then articolo, then the
		// free text.
		if (CR.getId_articoloVariante() != 0L) {
			wc.addWc("B.id_articoloVariante=" + CR.getId_articoloVariante());
		} else
		if (CR.getId_articolo() != 0L) {
			wc.addWc("B.id_articolo=" + CR.getId_articolo());
		} else
		if (!CR.getSearchArticolo().isEmpty()) {
				StringTokenizer st = new StringTokenizer(CR.getSearchArticolo().trim(), " ");
				StringBuffer txt = new StringBuffer("(");
				while (st.hasMoreTokens()) {
					String token = prepareSqlString(st.nextToken());
					txt.append("(B.descrizioneRiga like '%" + token + "%' )");
					if (st.hasMoreTokens())
						txt.append(" and ");
				}
				txt.append(")");
				wc.addWc(txt.toString());
		}
		if (CR.getId_iva() != 0L) {
			wc.addWc("B.id_iva=" + CR.getId_iva());
		}
		if (CR.getId_articoloTessuto() != 0L) {
			wc.addWc("B.id_articoloTessuto=" + CR.getId_articoloTessuto());
		}
		if (CR.getId_tipo() != 0L) {
			// anche per albero indici
			wc.addWc("(E.id_tipo=" + CR.getId_tipo()+" or E.indici like'%:"+CR.getId_tipo()+":%')");
		}
		if (CR.getFlgTipologia() >= 0L) {
			// 100 picks tipo documento 1 only. 20 and 1 pick invoices but leave out tipo documento
			// 1. 0 also takes rows with no codice.
			if (CR.getFlgTipologia() ==100L) {
				wc.addWc("A.id_tipoDocumento=1");
			}else if (CR.getFlgTipologia() ==20L) {
				wc.addWc("(TD.codice=1 OR TD.codice=2)");
				wc.addWc("A.id_tipoDocumento<>1");
			} else if (CR.getFlgTipologia() ==1L) {
				wc.addWc("TD.codice="+CR.getFlgTipologia());
				wc.addWc("A.id_tipoDocumento<>1");
			} else if (CR.getFlgTipologia() ==0L) {
				wc.addWc("(TD.codice is null or TD.codice="+CR.getFlgTipologia()+")");
			} else {
				wc.addWc("TD.codice="+CR.getFlgTipologia());
			}
		}
		if (CR.getFlgStatoLavorazione() == 0L) 
			wc.addWc("(A.flgStatoLavorazione is null or A.flgStatoLavorazione=0)");
		else if (CR.getFlgStatoLavorazione() > 0L) 
			wc.addWc("A.flgStatoLavorazione=" + CR.getFlgStatoLavorazione());
		else if (CR.getFlgStatoLavorazione() == -1L) 
			wc.addWc("(A.flgStatoLavorazione=0 is null or A.flgStatoLavorazione=0 or A.flgStatoLavorazione=20 or A.flgStatoLavorazione=10 ) ");

		if (!CR.getSeriale().isEmpty() ) {
			String temp = prepareSqlString(CR.getSeriale());
			// Literal % and _ are escaped before * becomes the wildcard. The other order would
			// escape the % just made. "AB*_1" gives "AB%\_1".
			temp = temp.replace("%","\\%");
			temp = temp.replace("_","\\_");
			temp = temp.replace("*","%");
			wc.addWc("B.seriale like '" + temp + "'");
		}
		if (!CR.getNMatricola().isEmpty()) {
			wc.addWc("(D.nMatricola like'%" + prepareSqlString(CR.getNMatricola()) + "%' or B.seriale like'%" + prepareSqlString(CR.getNMatricola()) + "%')");
		}
		// A range needs both bounds. progDocumentoA alone is ignored.
		if (CR.getProgDocumento() != 0L && CR.getProgDocumentoA() == 0L) {
			wc.addWc("A.progDocumento =" + CR.getProgDocumento());
		} else if (CR.getProgDocumento() != 0L && CR.getProgDocumentoA() != 0L) {
			wc.addWc("A.progDocumento >=" + CR.getProgDocumento());
			wc.addWc("A.progDocumento <=" + CR.getProgDocumentoA());
		}
		if (CR.getId_esercizio() != 0L) {
			wc.addWc("A.id_esercizio =" + CR.getId_esercizio());
		}
		if (CR.getFlgInvioMail() == 0)
			wc.addWc("A.tmstInvioMail is null");
		if (CR.getFlgSoloFattureElettroniche() == 1L) {
			wc.addWc("(TD.codice=1 OR TD.codice=2)");
			wc.addWc("A.flgStato=1"); //fatture confermate
		}
		if (CR.getId_tipoPagamento() != 0L) {
			wc.addWc("A.id_tipoPagamento =" + CR.getId_tipoPagamento());
		} 
		if (CR.getNumScontrino() != 0L) {
			// The trailing space keeps 12 from matching 123.
			wc.addWc("A.echoScontrino like'%" + CR.getNumScontrino() + " %'");
		}
		if (!CR.getRiferimento().isEmpty() ) {
			wc.addWc("A.riferimento like'%" + prepareSqlString(CR.getRiferimento()) + "%'");
		}
		if (CR.getFlgBartolini() == 0L) 
			wc.addWc("(A.flgBartolini is null or flgBartolini=0)");
		else if (CR.getFlgBartolini() > 0L)
			wc.addWc("A.flgBartolini =" + CR.getFlgBartolini());
		if (CR.getFlgStato() == 0L) 
			wc.addWc("(A.flgStato is null or flgStato=0)");
		else if (CR.getFlgStato() > 0L)
			wc.addWc("A.flgStato =" + CR.getFlgStato());		
		if (CR.getFlgInviatoAvviso() == 0L) {
			wc.addWc("A.dataAvviso is null");
		} else if (CR.getFlgInviatoAvviso() > 0L) {
			wc.addWc("A.dataAvviso is not null");
		}
		if (CR.getFlgStatoRiparazione() == 0L) 
			wc.addWc("(A.flgStatoRiparazione is null or flgStatoRiparazione=0)");
		else if (CR.getFlgStatoRiparazione() > 0L)
			wc.addWc("A.flgStatoRiparazione =" + CR.getFlgStatoRiparazione());

		if (CR.getFlgSlip() > 0L) {
			// Only rows with quantity still to print on a slip.
			wc.addWc("B.quantita>COALESCE(B.qtaSlipStampate, 0)");
			wc.addWc("B.quantita>0");
		}
		if (CR.getFlgSplitPayment() == 0L) 
			wc.addWc("(CF.flgSplitPayment is null or CF.flgSplitPayment=0)");
		else if (CR.getFlgSplitPayment() > 0L) 
			wc.addWc("CF.flgSplitPayment =" + CR.getFlgSplitPayment());
		if (CR.getFlgPA() == 0L) 
			wc.addWc("(CF.flgPA is null or CF.flgPA=0)");
		else if (CR.getFlgPA() > 0L) 
			wc.addWc("CF.flgPA =" + CR.getFlgPA());
		if (CR.getFlgPagata() == 0L) 
			wc.addWc("(A.flgPagata is null or flgPagata=0)");
		else if (CR.getFlgPagata() > 0L)
			wc.addWc("A.flgPagata =" + CR.getFlgPagata());
		if (CR.getFlgStatoPrenotazione()== 0L )
			wc.addWc("(A.flgStatoPrenotazione is null or flgStatoPrenotazione=0)");
		else if (CR.getFlgStatoPrenotazione()== 200L )
			wc.addWc("(A.flgStatoPrenotazione is null or flgStatoPrenotazione=0 or A.flgStatoPrenotazione <90)");
		else if (CR.getFlgStatoPrenotazione() > 0L)
			wc.addWc("A.flgStatoPrenotazione ="+CR.getFlgStatoPrenotazione());
		
		if (CR.getFlgDocumentoPrelevato()== 0L )
			wc.addWc("(A.flgDocumentoPrelevato is null or A.flgDocumentoPrelevato=0)");
		else if (CR.getFlgDocumentoPrelevato() > 0L)
			wc.addWc("A.flgDocumentoPrelevato ="+CR.getFlgDocumentoPrelevato());
		
		if (CR.getFlgHasDocumentiPrelevabili()== 0L )
			wc.addWc("(A.flgHasDocumentiPrelevabili is null or A.flgHasDocumentiPrelevabili=0)");
		else if (CR.getFlgHasDocumentiPrelevabili() > 0L)
			wc.addWc("A.flgHasDocumentiPrelevabili ="+CR.getFlgHasDocumentiPrelevabili());
		
		if (CR.getId_tipoDocumento() != 0L) {
			wc.addWc("A.id_tipoDocumento=" + CR.getId_tipoDocumento());
		}
		
		if (CR.getDataScontrino() != null) {
			wc.addWc("A.echoScontrino like'% "+ CR.getDataScontrinoF() +" %'");
		}
		// Here 0 means any banca anticipo is set, not none.
		if (CR.getId_bancaAnticipo()== 0L )
			wc.addWc("A.id_bancaAnticipo >0");
		else if (CR.getId_bancaAnticipo() > 0L)
			wc.addWc("A.id_bancaAnticipo ="+CR.getId_bancaAnticipo());
		
		if (CR.getFlgStatoOrdineWww()== 0L )
			wc.addWc("(A.flgStatoOrdineWww is null or A.flgStatoOrdineWww=0)");
		else if (CR.getFlgStatoOrdineWww()== 10L )
			wc.addWc("(A.flgStatoOrdineWww is null or A.flgStatoOrdineWww <9)");
		else if (CR.getFlgStatoOrdineWww() ==11L )
			wc.addWc("(A.flgStatoOrdineWww =9 or A.flgStatoOrdineWww =99 )");
		else if (CR.getFlgStatoOrdineWww() > 0L)
			wc.addWc("A.flgStatoOrdineWww ="+CR.getFlgStatoOrdineWww());
		
		//DATE
		if (CR.getDataDocumentoDa() != null) 
			wc.addWc("A.dataDocumento>=?");
		if (CR.getDataDocumentoA()!= null) 
			wc.addWc("A.dataDocumento<=?");
		if (CR.getDataChiusuraDa() != null) 
			wc.addWc("A.dataChiusura>=?");
		if (CR.getDataChiusuraA()!= null) 
			wc.addWc("A.dataChiusura<=?");
		if (CR.getDataRiferimentoDa() != null) 
			wc.addWc("A.dataRiferimento>=?");
		if (CR.getDataRiferimentoA()!= null) 
			wc.addWc("A.dataRiferimento<=?");

		// flgSuperR wins. flgSuper is read only when flgSuperR is negative.
		if (CR.getFlgSuperR() == 0)
			wc.addWc("(A.flgSuper=0 OR A.flgSuper IS NULL)");
		else if (CR.getFlgSuperR() > 0)
			wc.addWc(" A.flgSuper= " + CR.getFlgSuperR());
		else if (CR.getFlgSuper() == 0)
			wc.addWc("(A.flgSuper=0 OR A.flgSuper IS NULL)");

		// ricerca per riferimento azienda e per cliente/fornitore del tipo documento
		if (!CR.getFlgClienteFornitore().isEmpty() || !CR.getRiferimentoAzienda().isEmpty()) {
			if (!CR.getRiferimentoAzienda().isEmpty()) {
				wc.addWc(" C.riferimento = '" + prepareSqlString(CR.getRiferimentoAzienda()) + "'");
			}
			if (!CR.getFlgClienteFornitore().isEmpty()) {
				wc.addWc(" C.flgClienteFornitore = '" + prepareSqlString(CR.getFlgClienteFornitore()) + "'");
			}
		}
		// Types with no flgOss set always match, plus those equal to the given value.
		if(CR.getFlgOss()>0)
			wc.addWc("( C.flgOss =0 or  C.flgOss is null or C.flgOss = "+CR.getFlgOss()+")");
		if(CR.getCreateTmst()!=null)
			wc.addWc("A.createTmst<?");
	}

	/**
	 * Returns each clifor once, for the documents matching CR. An SQLException is passed to
	 * handleDebug and gives an empty result, never null.
	 */
	public Vectumerator<Clifor> findCliforByCR(DocumentoCR CR) {
		StringBuffer s_Sql_Find = new StringBuffer("select distinct  A.id_clifor from DOCUMENTO AS A ");		
		WcString wc = new WcString();
		findByCRCreateWC(CR, s_Sql_Find, wc);
		try{			
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			findByCRCreateStmtDate(CR, stmt);
			// Only id_clifor is selected, so each row is used just for getClifor.
			Vectumerator<Documento> vec = findRows(stmt);
			Vectumerator<Clifor> vecRes = new Vectumerator<>();
			while(vec.hasMoreElements()){
				Documento row =vec.nextElement();
				vecRes.add(row.getClifor());
			}
			return vecRes;
		}catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	@Override
	public Vectumerator<Documento> findByCR(DocumentoCR CR, int pageNumber, int pageRows) {
		// Distinct because the row join can return a document several times.
		StringBuffer s_Sql_Find = new StringBuffer("select distinct  A.* from DOCUMENTO AS A ");
		String s_Sql_Order;
		// Purchase invoices are sorted by dataRiferimento, and orders 9 and 2 do not apply to
		// them. C and CF may still be joined.
		if (CR.getTipoDocumento().getFlgClienteFornitore().equals("F") && (CR.getTipoDocumento().getFlgTipologia() == 1 || CR.getTipoDocumento().getFlgTipologia() == 2))
		{
			if (CR.getFlgOrderBy() == 1)
				s_Sql_Order = " order by A.dataRiferimento asc, A.id_esercizio asc, A.progDocumento asc";
			else
				s_Sql_Order = " order by A.dataRiferimento desc, A.id_esercizio desc, A.progDocumento desc";						
		} else
		{
			if (CR.getFlgOrderBy() == 1)
				s_Sql_Order = " order by A.dataDocumento asc, A.id_esercizio asc, A.progDocumento asc";
			else
			if (CR.getFlgOrderBy() == 9L)
				s_Sql_Order = " order by C.flgUsato desc, A.dataDocumento asc, A.id_esercizio asc, A.progDocumento asc";
			else
			if (CR.getFlgOrderBy() == 2)
				s_Sql_Order = " order by CF.cognome, CF.nome, A.dataDocumento asc, A.id_esercizio asc, A.progDocumento asc";
			else
				s_Sql_Order = " order by A.dataDocumento desc, A.id_esercizio desc, A.progDocumento desc";
		}		
		WcString wc = new WcString();
		findByCRCreateWC(CR, s_Sql_Find, wc);
		try{			
			// The conditions must follow all joins, and the order by must come last.
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findByCRCreateStmtDate(CR, stmt);
			// On SQLException the empty result is returned, so a failed query looks like no match.
			return findRows(stmt, pageNumber, pageRows);
		}catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}

	
}
