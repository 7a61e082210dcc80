package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Document row that also carries its warehouse movement fields (causale, clifor, sign, parent
 * row), so the same table holds rows and their stock movements.
 */
public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface,
		RigaDocumentoInterface {

	public ResParm settaRigaPrelevata() {
		//Imposta la riga come prelevata e aggiorna i movimenti di pareggio
		if (getId_rigaDocumento() > 0) {
			setFlgRigaPrelevata(1L);
			ResParm rp = super.save();
			// The pareggio updates and the quantity reset run only after a successful save. Their
			// results are appended so the caller sees every outcome in one ResParm.
			if (rp.getStatus()) {
				rp.append(aggiornaMovimentoPareggioRigaPrelevataM());
				rp.append(aggiornaMovimentoPareggioRigaPrelevata());
				getArticolo().resetCalcoloQuantita();
			}
			return rp;
		}else{
			return new ResParm(
					false,
					"ERRORE! Tentativo di annullare una riga prelevata su una rigq inesistente!");
		}
	}
	public ResParm annullaRigaPrelevata() {
		if (getId_rigaDocumento() > 0) {
			setFlgRigaPrelevata(0L);
			// The flag is cleared and saved before the storno is removed and the availability is
			// recomputed.
			ResParm rp =synchroSave(this);
			if (rp.getStatus()) {
				//ora elimino l'eventuale movimento di storno
				RigaDocumento rdStorno = new RigaDocumento(getApFull());
				long id_causale_storno = getParm("STORNO_ORDINE_A_FORNITORE").getNumeroLong();
				// identifico l'eventuale riga documento storno dell'ordine a fornitore
				rdStorno.findMagByRigaDocumentoCausale(getId_rigaDocumento(), id_causale_storno);
				// An id of 0 means no storno row was found, so there is nothing to delete.
				if(rdStorno.getId_rigaDocumento() != 0L) {
					rdStorno.deleteMov();
				}
				// rp is replaced here, so the status returned is the one from aggiornaDispo, not
				// from the save.
				rp=aggiornaDispo(getApFull(), getId_articolo(), getId_articoloVariante(), getId_articoloTaglia(), getLastUpdId_user());
			}
			return rp;
		}else{
			return new ResParm(
					false,
					"ERRORE! Tentativo di annullare una riga prelevata su una rigq inesistente!");
		}
	}


	public Vectumerator<RigaDocumento> findRigheNonPrelevateByDocumento(long l_id_documento) {
			String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
			String s_Sql_order = " order by A.id_rigaDocumento";
			WcString wc = new WcString();
			wc.addWc("A.id_documento="+l_id_documento);
			wc.addWc("A.flgRigaPrelevata=0");
			try {
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
				return findRows(stmt);
			} catch (Exception e) {
				handleDebug(e,0);
				return AB_EMPTY_VECTUMERATOR;
			}
		}
	public Vectumerator<RigaDocumento> findRigheNonPrelevatePreChiusuraByDocumento(long l_id_documento) {
		String s_Sql_Find = "SELECT * FROM RIGA_DOCUMENTO AS A LEFT JOIN RIGA_DOCUMENTO_P AS B ON A.id_rigaDocumento = B.id_rigaDocumentoPrelevata";
		String s_Sql_order = " order by A.id_rigaDocumento";
		WcString wc = new WcString();
		wc.addWc("A.id_documento="+l_id_documento);
		// LEFT JOIN with IS NULL keeps only the rows that no RIGA_DOCUMENTO_P points to as picked,
		// whatever flgRigaPrelevata says.
		wc.addWc("B.id_rigaDocumento IS NULL");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
			return findRows(stmt);
		} catch (Exception e) {
			handleDebug(e,0);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	public Vectumerator findOrdiniByArticolo(long l_id_articolo) {
		String s_Sql_Find = "SELECT A.id_documento, SUM(B.nr) AS nr FROM DOCUMENTO AS A INNER JOIN RIGA_DOCUMENTO AS B ON A.id_documento = B.id_documento ";
		String s_Sql_GroupBy = " GROUP BY A.id_documento";
		String s_Sql_Order = "";
		WcString wc = new WcString();		
		wc.addWc(" B.id_articolo = " + l_id_articolo);
		wc.addWc(" A.id_tipoDocumento = 8 ");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order + s_Sql_GroupBy);
			return findRows(stmt, 0, 0);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	public Vectumerator findMovimentiDiCaricoByArticoloDocumento(long l_id_articolo, long l_id_documento) {
		// Starts from the picking links: B is the picked row in document C, and D holds the
		// movements of the linking row A. The sums are per document and warehouse of those
		// movements.
		String s_Sql_Find = "SELECT E.id_documento, D.id_magFisico AS id_magFisico, SUM(D.nr) AS nr " + 
				" FROM RIGA_DOCUMENTO_P AS A " + 
				" LEFT JOIN RIGA_DOCUMENTO AS B ON A.id_rigadocumentoPrelevata = B.id_rigaDocumento " + 
				" LEFT JOIN DOCUMENTO AS C ON B.id_documento = C.id_documento " + 
				" LEFT JOIN MOVIMENTO AS D ON A.id_rigadocumento = D.id_rigaDocumento " +
				" LEFT JOIN RIGA_DOCUMENTO AS E ON D.id_rigadocumento = E.id_rigadocumento ";
		String s_Sql_GroupBy = " GROUP BY E.id_documento, D.id_magFisico";
		String s_Sql_Order = "";
		WcString wc = new WcString();		
		wc.addWc(" B.id_articolo = " + l_id_articolo);
		wc.addWc(" C.id_documento = " + l_id_documento);
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order + s_Sql_GroupBy);
			return findRows(stmt, 0, 0);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	
	public Vectumerator findDettaglioBollaByArticoloDocumento(long l_id_articolo, long l_id_documento) {
		// COUNT on a LEFT JOIN column skips NULLs, so a row with no movements reports 0.
		String s_Sql_Find = "SELECT COUNT(B.id_movimento) AS nr, A.id_rigaDocumento, A.id_documento " + 
				" FROM RIGA_DOCUMENTO AS A " + 
				"  LEFT JOIN MOVIMENTO AS B ON A.id_rigadocumento = B.id_rigaDocumento ";
		String s_Sql_GroupBy = " GROUP BY A.id_rigaDocumento";
		String s_Sql_Order = "";
		WcString wc = new WcString();		
		wc.addWc(" A.id_articolo = " + l_id_articolo);
		wc.addWc(" A.id_documento = " + l_id_documento);
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order + s_Sql_GroupBy);
			return findRows(stmt, 0, 0);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	public Vectumerator findOrdiniAFornitoreAperti() {
		return findOrdiniAFornitoreAperti(0L);
	}
	
	public Vectumerator findOrdiniAFornitoreAperti(long id_articolo) {
		String s_Sql_Find = "SELECT SUM(A.nr) AS nr, A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia " + 
				" FROM RIGA_DOCUMENTO AS A INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento ";
		// Grouping by article alone sums every variant and size of that article together.
		String s_Sql_GroupBy = " GROUP BY A.id_articolo";
		String s_Sql_Order = "";
		WcString wc = new WcString();		
		// A value of 0 or less means all articles.
		if(id_articolo> 0L) {
			wc.addWc(" A.id_articolo = " + id_articolo);
		}
		wc.addWc(" B.id_tipoDocumento = 8 ");
		// A NULL flag counts as open, so a document is closed only when the flag is exactly 1.
		wc.addWc(" (B.flgDocumentoPrelevato = 0 OR B.flgDocumentoPrelevato IS NULL) ");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order + s_Sql_GroupBy);
			return findRows(stmt, 0, 0);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	public Vectumerator findOrdiniAFornitoreChiusi() {
		String s_Sql_Find = "SELECT SUM(A.nr) AS nr, A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia " + 
				" FROM RIGA_DOCUMENTO AS A " + 
				" INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento ";
		String s_Sql_GroupBy = " GROUP BY A.id_articolo";
		String s_Sql_Order = "";
		WcString wc = new WcString();		
		wc.addWc(" B.id_tipoDocumento = 8 ");
		wc.addWc(" B.flgDocumentoPrelevato = 1 ");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order + s_Sql_GroupBy);
			return findRows(stmt, 0, 0);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
		private double qtaSaldoMovimento;

		public double getQtaSaldoMovimento(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia) {
			System.out.println("Rigadocumento.getQtaSaldoMovimento !!!!!!");
			// 0.0 also means "not loaded yet", so a real zero balance is read again on every call.
			if(qtaSaldoMovimento == 0.0) {
				Movimento mov = new Movimento(getApFull());
				setQtaSaldoMovimento(mov.getSaldoByArticoloVarianteTagliaMagazzino(l_id_articolo, l_id_articoloVariante, l_id_articoloTaglia, 5L));
			}
			
			
			return qtaSaldoMovimento;
		}
		
		
		public void setQtaSaldoMovimento(double qtaSaldoMovimento) {
			this.qtaSaldoMovimento = qtaSaldoMovimento;
		}
		/**
		 * Rebuilds every movement of warehouse 5 from the open type 8 documents. The delete and
		 * the reset of quantitaCalcolate run first, so on an SQLException the old movements stay
		 * deleted and nothing is rebuilt.
		 */
		public void importMovimentoOrdiniAFornitore() {
			long i = 0;
			
			String sql = "DELETE FROM MOVIMENTO WHERE id_magFisico = 5";
			delete(sql);
			
			sql = "UPDATE ARTICOLO SET quantitaCalcolate=false";
			update(sql);
		
			
			String s_Sql_Find = "SELECT A.*  FROM RIGA_DOCUMENTO AS A INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento ";
			String s_Sql_Order = "";
			WcString wc = new WcString();		
			wc.addWc(" B.id_tipoDocumento = 8 ");
			wc.addWc(" (B.flgDocumentoPrelevato = 0 OR B.flgDocumentoPrelevato IS NULL) ");
			
			try {
				PreparedStatement stmt = getConn().prepareStatement(
						s_Sql_Find + wc.toString() + s_Sql_Order );
				MagFisico mf = new MagFisico(getApFull()); 
				mf.findMagazzinoOrdinato();
				Vectumerator<RigaDocumento> vec = findRows(stmt, 0, 0);
				while (vec.hasMoreElements()) {
					 RigaDocumento rd = vec.nextElement();
					Movimento mov = new Movimento(getApFull());
					mov.setId_articolo(rd.getId_articolo());
					mov.setId_articoloVariante(rd.getId_articoloVariante());
					mov.setId_articoloTaglia(rd.getId_articoloTaglia());
					mov.setId_clifor(rd.getDocumento().getId_clifor());
					mov.setId_magFisico(mf.getId_magFisico());
					mov.setId_causaleMagazzino(7L);
					mov.setId_rigaDocumento(rd.getId_rigaDocumento());
					// Example: an order row of 10 with two picked rows of 4 and 3 gives +10, -4
					// and -3, so 3 is still on order.
					mov.setNr(rd.getQuantita());
					
					mov.save();
					Vectumerator<RigaDocumentoP> vecRdp = new RigaDocumentoP(getApFull()).findByRigaDocumentoPrelevata(rd.getId_rigaDocumento(),0,0);
					while (vecRdp.hasMoreElements()) {
                        RigaDocumentoP rdp = vecRdp.nextElement();
                        // rd now points at the picking row, so the negative movement takes its
                        // article and quantity, not the order row's.
                        rd = rdp.getRigaDocumento();
                        mov = new Movimento(getApFull());
                        mov.setId_articolo(rd.getId_articolo());
                        mov.setId_articoloVariante(rd.getId_articoloVariante());
                        mov.setId_articoloTaglia(rd.getId_articoloTaglia());
                        mov.setId_clifor(rd.getDocumento().getId_clifor());
                        mov.setId_magFisico(mf.getId_magFisico());
                        mov.setId_causaleMagazzino(2L);
                        mov.setId_rigaDocumento(rd.getId_rigaDocumento());
                        mov.setNr(-1.0 * rd.getQuantita());
                        
                        mov.save();
                        
                    }
					i++;
					System.out.println("Riga "+i+" di "+vec.size());
			    }
			} catch (SQLException e) {
				handleDebug(e);
			}
		}

		public Vectumerator<RigaDocumento> findVenditeServizi(DocumentoCR CR) {
			String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A, DOCUMENTO AS B, ARTICOLO AS C, TIPO AS D, REPARTO AS E, TIPO_DOCUMENTO AS ZZ ";
			String s_Sql_Order = " order by A.id_articolo, B.dataDocumento, E.descrizione, D.descrizione, A.descrizioneRiga, A.notaBarcode ";
			WcString wc = new WcString();
			wc.addWc("A.id_documento=B.id_documento");
			wc.addWc("A.id_articolo=C.id_articolo");
			wc.addWc("C.id_tipo=D.id_tipo");
			wc.addWc("A.id_reparto=E.id_reparto");
			
			wc.addWc("B.id_tipoDocumento = ZZ.id_tipoDocumento");
			// Only documents with no parent document are counted.
			wc.addWc("(B.flgHaDocumentoPadre IS NULL OR B.flgHaDocumentoPadre = 0)");
			wc.addWc(" ZZ.id_causaleMagazzino = 1 ");
			wc.addWc(" D.flgTipoMagazzino = 9");
			
			if (CR.getId_tipo() > 0) {
				// Matches the type itself or any type whose indici list holds it between colons.
				// Example: id 12 matches ":3:12:40:".
				wc.addWc("(C.id_tipo=" + CR.getId_tipo() + " or D.indici like'%:"
						+ CR.getId_tipo() + ":%')");
			}

			// These two placeholders are bound by position below; any new "?" condition must be
			// bound in the same order.
			wc.addWc(" B.dataDocumento>=?");
			wc.addWc(" B.dataDocumento<=?");

			if (CR.getId_articolo() > 0)
				wc.addWc(" A.id_articolo = " + CR.getId_articolo());

			try {
				PreparedStatement stmt = getConn().prepareStatement(
						s_Sql_Find + wc.toString() + s_Sql_Order);
				int dataCount = 1;
				stmt.setDate(dataCount++, CR.getDataDocumentoDa());
				stmt.setDate(dataCount++, CR.getDataDocumentoA());
				return findRows(stmt);
			} catch (SQLException e) {
				handleDebug(e);
				return AB_EMPTY_VECTUMERATOR;
			}
		}
		
		private CausaleMagazzino causaleMagazzino;
		private Clifor clifor;
		private long id_causaleMagazzino;
		private long id_clifor;

		
		public CausaleMagazzino getCausaleMagazzino() {
			causaleMagazzino = (CausaleMagazzino) getSecondaryObject(causaleMagazzino, CausaleMagazzino.class, getId_causaleMagazzino());
			return causaleMagazzino;
		}

		public Clifor getClifor() {
			clifor = (Clifor) getSecondaryObject(clifor, Clifor.class, getId_clifor());
			return clifor;
		}

		public long getId_causaleMagazzino() {
			return id_causaleMagazzino;
		}

		public long getId_clifor() {
			return id_clifor;
		}
		public void setCausaleMagazzino(CausaleMagazzino causaleMagazzino) {
			this.causaleMagazzino = causaleMagazzino;
		}

		public void setClifor(Clifor clifor) {
			this.clifor = clifor;
		}

		public void setId_causaleMagazzino(long id_causaleMagazzino) {
			this.id_causaleMagazzino = id_causaleMagazzino;
		}


		public void setId_clifor(long l_id_clifor) {
			id_clifor = l_id_clifor;
		}
		private long segnoMov;

		public long getSegnoMov() {
			return segnoMov;
		}
		public void setSegnoMov(long segnoMov) {
			this.segnoMov = segnoMov;
		}
		private long id_rigaDocumentoMov;

	public long getId_rigaDocumentoMov() {
		return id_rigaDocumentoMov;
	}
	public void setId_rigaDocumentoMov(long id_rigaDocumentoMov) {
		this.id_rigaDocumentoMov = id_rigaDocumentoMov;
	}
	/**
	 * Loads the first row whose id_rigaDocumentoMov is the given row.
	 */
	private void findRigaDocumentoMovByRigaDocumento(long l_id_rigaDocumento){
		String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A  ";
		WcString wc = new WcString();
		wc.addWc("A.id_rigaDocumentoMov="+l_id_rigaDocumento);
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc);
			findFirstRecord(stmt);
		}catch(Exception e){
			handleDebug(e, 0);
		}
	}
	/**
	 * ATTENZIONE
	 * Questa versione va a ricercare SOLO le righe documento discendenti da una specifica riga documento
	 * 
	 * @param l_id_rigaDocumento
	 * @param l_id_causaleMagazzino
	 */
	public void findMagByRigaDocumentoCausale(long l_id_rigaDocumento,long l_id_causaleMagazzino){
		
		
		// Non-positive arguments clear the fields and the DB state, so the caller reads id 0
		// instead of stale values.
		if(l_id_rigaDocumento>0 && l_id_causaleMagazzino>0){
			String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
			String s_Sql_Order ="";
			
			WcString wc = new WcString();
			// Only rows that descend from the given row through id_rigaDocumentoMov are searched.
			wc.addWc("A.id_rigaDocumentoMov = "+l_id_rigaDocumento);
			
			wc.addWc("A.id_causaleMagazzino = "+l_id_causaleMagazzino);
			wc.addWc("A.id_magFisico >0");
			try{
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString()+s_Sql_Order);
				findFirstRecord(stmt);
			}catch(SQLException e){
				handleDebug(e);
			}
		}else{
			initFields();
			setDBState(0);
		}
	}
	/**
	 * Questo metodo cerca la riga di magazzino 
	 * con uno specifico seriale, sommando in nr
	 * le quantita' con il segno del movimento.
	 * @param l_seriale
	 */
	public void findMagBySerialeDisponibile(String l_seriale){
		// With no GROUP BY all rows with this serial fold into one sum. Example: a load of +1 and
		// an unload of -1 give 0, and HAVING drops the row, so nothing is found.
		String s_Sql_Find = "SELECT A.*, SUM(A.nr*segnoMov) AS nr from RIGA_DOCUMENTO AS A ";
		// Keeps the result only if the signed balance is positive and the row belongs to a
		// warehouse.
		String s_Sql_Having = " HAVING nr > 0 and A.id_magFisico>0";
		String s_Sql_Order = " ";
		
		WcString wc = new WcString();
		wc.addWc(" A.seriale = ?");
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString()+s_Sql_Order);
			stmt.setString(1, l_seriale);
			findFirstRecord(stmt);
		}catch(SQLException e){
			handleDebug(e);
		}
	}
	/**
	 * Finds any warehouse row with this serial, whatever its balance.
	 */
	public void findMagBySerialeEsistente(String l_seriale){
		String s_Sql_Find = "SELECT A.* from RIGA_DOCUMENTO AS A ";
		String s_Sql_Order = " ";
		
		WcString wc = new WcString();
		wc.addWc(" A.seriale = ?");
		wc.addWc("A.id_magFisico>0");
		
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString()+s_Sql_Order);
			stmt.setString(1, l_seriale);
			findFirstRecord(stmt);
		}catch(SQLException e){
			handleDebug(e);
		}
	}

	
}
