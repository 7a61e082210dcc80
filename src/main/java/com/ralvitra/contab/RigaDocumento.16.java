package com.ralvitra.contab;

import com.ralvitra.art.ArticoloCR;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface,RigaDocumentoInterface {

	public Vectumerator findReportVenditeByArticoloCR(ArticoloCR CR) {
		String s_Sql_Find = "select  A.* from RIGA_DOCUMENTO as A inner join DOCUMENTO AS B on A.id_documento=B.id_documento inner join ARTICOLO AS C on A.id_articolo=C.id_articolo inner join TIPO_DOCUMENTO AS TD ON B.id_tipoDocumento=TD.id_tipoDocumento";
		String s_Sql_order = " order by   C.codice";
		// The TIPO join is needed only for the T.id_tipo filter further down. Being an inner join,
		// it also drops rows whose article has no matching TIPO row.
		if (CR.getFlgEscludiWeb() >= 0 || CR.getId_tipo() != 0
				|| CR.getFlgNascondi() >= 0 || !CR.getFlgReport().isEmpty()) {
			s_Sql_Find += " inner join TIPO AS T ON T.id_tipo=C.id_tipo";
		}
		WcString wc = new WcString();
		// text values bound as statement parameters, in the order of their placeholders
		List<String> params = new ArrayList<String>();
		wc.addWc("TD.flgMovMagazzino =-1");
		// The null test is needed because "<> 99" alone would also drop documents with no status.
		wc.addWc("(B.flgStatoOrdineWww is null or B.flgStatoOrdineWww <> 99)");
		if (!CR.getCodice().isEmpty()) {
			wc.addWc("C.codice like ?");
			params.add(CR.getCodice() + "%");
		}
		if (CR.getId_iva() != 0) {
			wc.addWc("C.id_iva=" + CR.getId_iva());
		}
		if (CR.getId_clifor() != 0) {
			wc.addWc("C.id_fornitore=" + CR.getId_clifor());
		}
		if (CR.getFlgQta() == 1) {
			// A zero lower bound means only the upper bound is applied.
			if (CR.getQtaDa() == 0) {
				wc.addWc("(C.quantita<=" + CR.getQtaA() + ")");
			} else {
				wc.addWc("(C.quantita>=" + CR.getQtaDa() + ")");
				wc.addWc("(C.quantita<=" + CR.getQtaA() + ")");
			}
		}
		if (CR.getFlgUsato() >= 0) {
			wc.addWc("C.flgUsato=" + CR.getFlgUsato());
		}
		if (!CR.getScaffale().isEmpty()) {
			// Only a '*' after the first character turns the shelf into a LIKE pattern, so "A*"
			// becomes "A%". A value starting with '*' is matched exactly.
			if (CR.getScaffale().indexOf("*") > 0) {
				String temp = CR.getScaffale().replace("*", "%");
				wc.addWc("C.scaffale like ?");
				params.add(temp);
			} else {
				wc.addWc("C.scaffale =?");
				params.add(CR.getScaffale());
			}
		}
		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {
			// A leading comma searches the comma-separated alternative codes, so ",AB" becomes
			// "%,AB,%".
			if (CR.getSearchTxt().startsWith(",")) {
				wc.addWc("C.codiciAlternativi like ?");
				params.add("%" + CR.getSearchTxt() + ",%");
			} else {
				wc.addWc("(C.codice like ? or C.descrizioneSearch like ?)");
				params.add("%" + CR.getSearchTxt() + "%");
				params.add("%" + CR.getSearchTxt() + "%");
			}

		}


		if (CR.getId_marca() != 0) {
			wc.addWc("C.id_marca=" + CR.getId_marca());
		}
		if (!CR.getDescrizione().isEmpty()) {
			wc.addWc("C.descrizione like ?");
			params.add("%" + CR.getDescrizione() + "%");
		}
		if (CR.getId_tipo() != 0) {
			// Type ids appear in indici as ":id:" tokens, so id 12 also matches '%:12:%'.
			wc.addWc("(T.id_tipo=" + CR.getId_tipo() + " or T.indici like'%:" + CR.getId_tipo() + ":%')");
		}
		// A negative flag applies no filter. Zero also accepts null.
		if (CR.getFlgEscludiWeb() == 0) {
			wc.addWc("(C.flgEscludiWeb=0 or C.flgEscludiWeb is null)");
		} else if (CR.getFlgEscludiWeb() > 0) {
			wc.addWc("C.flgEscludiWeb=" + CR.getFlgEscludiWeb());
		}
		if (CR.getFlgWebNoVendita() == 0) {
			wc.addWc("(C.flgWebNoVendita=0 or C.flgWebNoVendita is null)");
		} else if (CR.getFlgWebNoVendita() > 0) {
			wc.addWc("C.flgWebNoVendita=" + CR.getFlgWebNoVendita());
		}
		if (CR.getFlgStockOfferte() > 0) {
			if (CR.getFlgStockOfferte() == 99) {
				wc.addWc("(C.flgStockOfferte=1 and (CdataScadenzaOfferta is null or C.dataScadenzaOfferta>=?))");
			} else {
				wc.addWc("C.flgStockOfferte=" + CR.getFlgStockOfferte());
			}
		}

		if (CR.getDataDocumentoDa()!=null) {
			wc.addWc("B.dataDocumento>=?");
		}
		if (CR.getDataDocumentoA()!=null) {
			wc.addWc("B.dataDocumento<=? ");
		}


		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc+ s_Sql_order);
			// JDBC indexes start at 1. All text placeholders are added to the where clause before
			// the date ones, so the text values go first and the dates follow. The date conditions
			// must stay last for this to hold.
			int dataCount=1;
			for (String param : params) {
				stmt.setString(dataCount, param);
				dataCount++;
			}
			if (CR.getDataDocumentoDa()!=null) {
				stmt.setDate(dataCount,CR.getDataDocumentoDa());
				dataCount++;
			}
			if (CR.getDataDocumentoA()!=null) {
				stmt.setDate(dataCount,CR.getDataDocumentoA());
				dataCount++;
			}
			Vectumerator vec= findRows(stmt);
			return vec;
		} catch (Exception e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public long getId_colore() {
		return getArticoloTessutoColore().getId_colore();
	}

	public double getPrezzoIvato() {
		return conIva(getImponibile(), getIva().getAliquota());
	}

	public double getMSQtaCaricataScaricataByArticolo(long l_id_articolo,long l_flgMovMagazzino, Date dataDocumentoDa, Date dataDocumentoA) {
		String s_Sql_Find = "select SUM(Z.quantita)"
				+ " AS _sum FROM RIGA_DOCUMENTO AS Z "
				+ " INNER JOIN DOCUMENTO AS B ON Z.id_documento = B.id_documento "
				+ " inner join TIPO_DOCUMENTO AS TD ON B.id_tipoDocumento=TD.id_tipoDocumento";
		WcString wc = new WcString();
		wc.addWc("TD.flgMovMagazzino =" + l_flgMovMagazzino );
		wc.addWc("(B.flgStatoOrdineWww is null or B.flgStatoOrdineWww <> 99)");
		wc.addWc(" Z.id_articolo = " + l_id_articolo);
		if (dataDocumentoDa!=null) {
			wc.addWc("B.dataDocumento>=?");
		}
		if (dataDocumentoA!=null) {
			wc.addWc("B.dataDocumento<=?");
		}
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find+wc.toString());
			// The counter is incremented before each bind, so the first date gets index 1.
			int dataCount=0;
			if (dataDocumentoDa!=null) {
				dataCount++;
				stmt.setDate(dataCount, dataDocumentoDa);
			}
			if (dataDocumentoA!=null) {
				dataCount++;
				stmt.setDate(dataCount, dataDocumentoA);
			}
			return getSum(stmt);

		} catch (SQLException e) {
			handleDebug(e);
			return 0;
		}
	}
	
	public double getMSQtaCaricataScaricataByArticolo(long l_id_articolo,long l_flgMovMagazzino) {
		return getMSQtaCaricataScaricataByArticolo(l_id_articolo, l_flgMovMagazzino, null, null);
	}

	public double getQtaPrelevabileByDocumento(long l_id_documento) {
		String s_Sql_Find = "select sum(A.quantita-A.quantitaAssociata) as _sum from RIGA_DOCUMENTO AS A";
		WcString wc = new WcString();
		// A zero document id returns 0 without querying.
		if (l_id_documento == 0) {
			return 0;
		}
		wc.addWc("A.id_documento=" + l_id_documento);
		// A variant id, when set, takes precedence over the article id.
		if (getId_articoloVariante() == 0) {
			wc.addWc("A.id_articolo=" + getId_articolo());
		} else {
			wc.addWc("A.id_articoloVariante=" + getId_articoloVariante());
		}
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc);
			double qdp = getSum(stmt);
			// The result is capped by this row's remaining quantity: a sum of 10 with 4 remaining
			// gives 4.
			return Math.min(qdp, getQuantitaRimanente());

		} catch (Exception e) {
			handleDebug(e, 0);
			return 0;
		}
	}	
	@Override
	protected ResParm checkDeleteCascade() {
		// a row linked to pieces (LAV_PEZZA) cannot be deleted
		LavPezza lp=new LavPezza(apFull);
		Vectumerator<LavPezza> vecLp=lp.findByRigaDocumento(getId_rigaDocumento());
		if (vecLp.getTotNumberOfRecords()>0) {
			return new ResParm(false, "Errore! Impossibile cancellare riga "+getId_rigaDocumento()+": record legato a 1 o piu' pezze (LAV_PEZZA)");
		}
		return super.checkDeleteCascade();

	}
	public String getCCDescrizioneRigaCompleta() {
		// "A/B" becomes "A/ B".
		return getDescrizioneRigaCompleta().replace("/", "/ ");
	}

}
