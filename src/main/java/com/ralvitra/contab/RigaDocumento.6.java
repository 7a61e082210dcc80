package com.ralvitra.contab;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.ArticoloTaglia;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface ,RigaDocumentoInterface {
	private double quantita;
	private String notaBarcode;
	private long id_rigaDocumentoPadre;
	private long flgIgnoraPrenotazione;
	public double getQuantitaInArrivoByArticoloTaglia(ArticoloTaglia at){
        MagFisico mf=new MagFisico(getApFull());
		mf.findMagazzinoOrdinato();
		// When no ordered warehouse is found, this returns 0 and does no lookup.
		if (mf.getId_magFisico()>0) {
			RigaDocumento rd=new RigaDocumento(getApFull());
			rd.findMagDisponibilitaPuntuale(at.getId_articolo(), at.getId_articoloVariante(), at.getId_articoloTaglia(), null, mf.getId_magFisico(), 0, 0);		
			return rd.getQuantita();
		}
		else return 0;
	}
    public double getQuantitaInArrivoByArticoloVarianteM(ArticoloVariante av){
        MagFisico mf=new MagFisico(getApFull());
        mf.findMagazzinoOrdinato();        
        Movimento mov=new Movimento(getApFull());
        // The size filter is 0 here, and the warehouse id is passed whatever findMagazzinoOrdinato
        // found.
        mov.findDisponibilitaPuntuale(av.getId_articolo(), av.getId_articoloVariante(), 0, null, mf.getId_magFisico(),0);
        return mov.getQuantita();
    }	
	public String getNotaBarcode() {
		// Never returns null, so hasNote can call isEmpty directly.
		return notaBarcode == null ? "" : notaBarcode;
	}
	public void setNotaBarcode(String notaBarcode) {
		this.notaBarcode = notaBarcode;
	}
	
	public boolean hasNote() {
		if (getNotaBarcode().isEmpty() && getNotaRigaDocumento().isEmpty())
			return false;
		return true;
	}
	
	public long getFlgIgnoraPrenotazione() {
		return flgIgnoraPrenotazione;
	}
	public void setFlgIgnoraPrenotazione(long flgIgnoraPrenotazione) {
		this.flgIgnoraPrenotazione = flgIgnoraPrenotazione;
	}
	
    public Vectumerator<RigaDocumento> findRigheSenzaTelaioByDocumento(long l_id_documento){
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A inner join DOCUMENTO AS B ON A.id_documento=B.id_documento";
        String s_Sql_order="";
        WcString wc=new WcString();
        
        wc.addWc("B.flgStato =1");
        wc.addWc("B.id_documento ="+l_id_documento);
        // A frame id of null or 0 means the line has no frame. findRigheConTelaioByDocumento takes
        // only ids above 0, so a negative id appears in neither list.
        wc.addWc("(A.id_telaio is null or A.id_telaio=0)");        
        
        try{
            PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            return findRows(stmt);            
        }
        catch(Exception e) {handleDebug(e, 0); return AB_EMPTY_VECTUMERATOR;}    
    }   	
	public Vectumerator<RigaDocumento> findRigheConTelaioByDocumento(long l_id_documento){
	    String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A inner join DOCUMENTO AS B ON A.id_documento=B.id_documento";
	    String s_Sql_order="";
	    WcString wc=new WcString();
	    
	    wc.addWc("B.flgStato =1");
	    wc.addWc("B.id_documento ="+l_id_documento);
	    wc.addWc("A.id_telaio >0");
	    
	    try{
	        PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
	        return findRows(stmt);	        
	    }
        catch(Exception e) {handleDebug(e, 0); return AB_EMPTY_VECTUMERATOR;}	    
	}
	public double getTotArticoliImpegnati(long l_id_articolo ,long l_id_articoloVariante , long l_id_articoloTaglia){
		String s_Sql_Find="select sum(A.quantita) as _sum from RIGA_DOCUMENTO AS A , DOCUMENTO AS B, TIPO_DOCUMENTO AS C";	
		String s_Sql_order="";
		WcString wc=new WcString();
		
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("B.id_tipoDocumento=C.id_tipoDocumento");
		wc.addWc("C.flgTipologia =4");
		wc.addWc("B.flgStato =1");
		// Only lines not yet marked as picked are counted, in documents with flgStato 1 and a
		// booking state that is null or below 90.
		wc.addWc("(B.flgStatoPrenotazione is null or B.flgStatoPrenotazione <90)");
		wc.addWc("A.flgRigaPrelevata !=1");
		
		wc.addWc("A.id_articolo="+l_id_articolo);
		// A variant of 0 matches rows stored as null or 0. A negative value adds no filter, so all
		// variants are summed. The size filter below follows the same rule.
		if(l_id_articoloVariante==0)
			wc.addWc("(A.id_articoloVariante is null or A.id_articoloVariante=0)");
		else if(l_id_articoloVariante>0)
			wc.addWc("A.id_articoloVariante="+ l_id_articoloVariante);	
		
		if(l_id_articoloTaglia==0)
			wc.addWc("(A.id_articoloTaglia is null or A.id_articoloTaglia=0)");
		else if(l_id_articoloTaglia>0)
			wc.addWc("A.id_articoloTaglia="+ l_id_articoloTaglia);	
		
		
		try{
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
			return getSum(stmt);
		}
		catch(Exception e){handleDebug(e, 0); return 0d;}
	}
	
	public double getTotFilatiImpegnati(long l_id_articoloFilatoColore ,long l_id_articoloFilato , long l_id_coloreFilato ,String l_seriale){
		return 0;
	}
	public long getId_rigaDocumentoPadre() {
		return id_rigaDocumentoPadre;
	}
	public void setId_rigaDocumentoPadre(long id_rigaDocumentoPadre) {
		this.id_rigaDocumentoPadre = id_rigaDocumentoPadre;
	}
	public double getQuantita() {
		// With USA_MAGAZZINO false, the stored quantita is never returned. The value is taken from
		// nr, mt or kg, based on what the line refers to.
		if(getParm("USA_MAGAZZINO").isFalse()){
		    if(this.getId_articolo()>0){
		        // flgUdm 1 reads nr, 3 reads mt and 2 reads kg. Any other value falls back to nr.
		        if (getArticolo().getTipologiaArticolo().getFlgUdm()==1){
		            return getNr();
		        } else if (getArticolo().getTipologiaArticolo().getFlgUdm()==3){
		            return getMt();
		        } else if (getArticolo().getTipologiaArticolo().getFlgUdm()==2){
		            return getKg();
		        }else{
		            return getNr();
		        }
		    }else if(this.getId_articoloFilatoColore()>0||
		            this.getId_articoloFilato()>0){
		        return getKg();
		    }else if(this.getId_articoloTessuto()>0){
		        return getMt();
		    }else{
                // A line with no article, yarn or fabric is matched by comparing
                // getRifTipoArticolo with the document's enabled-row flags. If none match, nr is
                // used.
                if (getDocumento().isRigheArticoliEnabled()==getRifTipoArticolo()){
                    return getNr();
                } else if (getDocumento().isRigheTessutiEnabled()==getRifTipoArticolo()){
                    return getMt();
                } else if (getDocumento().isRigheFilatiEnabled()==getRifTipoArticolo()){
                    return getKg();
                }else{
                    return getNr();
                }
		    }		    
		} else {
			return quantita;
		}
	}	
	public long findRigheDaPrelevareByDocumento(long l_documento){
		String s_Sql_Find="select COUNT(*) AS _count from RIGA_DOCUMENTO AS A ";
		WcString wc=new WcString();		
		wc.addWc("A.id_documento="+l_documento);	
		// Only lines whose flag is exactly 0 are counted, so lines with a null flag are not
		// included. Any error returns 0.
		wc.addWc("A.flgRigaPrelevata=0");
		try{
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc);
			return getCount(stmt,"_count");
		}
		catch(Exception e) {handleDebug(e, 0); return 0;}
	}
	
    public double getImportoSconto() {
    	if (getSconto() == 0 && getPercL1() == 0 && getPercL2() == 0 && getPercL3() == 0)
    		return 0;
    	// A plain discount takes precedence, and the three cascading percentages are then ignored.
    	// Intermediate values keep 4 decimals and the result is scaled to 2.
    	if (getSconto() > 0) {
    		DoubleOperator temp = new DoubleOperator(getImporto());
    		temp.setScale(4, 5);
    		temp.multiply(getSconto());
    		temp.divide(100f);
    		temp.setScale(2, 5);
    		return temp.getResult();
    	}
    	DoubleOperator temp = new DoubleOperator(getImporto());
    	temp.setScale(4, 5);
    	DoubleOperator sconto = new DoubleOperator();
    	sconto.setScale(4, 5);
		if (getPercL1() > 0) {
			temp.multiply(getPercL1());
			temp.divide(100f);
			sconto.add(temp.getResult());
		}
		// Each further percentage applies to the amount left after the earlier discounts. For
		// example, amount 100 with L1 10, L2 10 and L3 5 gives 10 + 9 + 4.05 = 23.05.
		if (getPercL2() > 0) {
			temp = new DoubleOperator(getImporto());
			temp.subtract(sconto);
			temp.multiply(getPercL2());
			temp.divide(100f);
			sconto.add(temp.getResult());
		}
		if (getPercL3() > 0) {
			temp = new DoubleOperator(getImporto());
			temp.subtract(sconto);
			temp.multiply(getPercL3());
			temp.divide(100f);
			sconto.add(temp.getResult());
		}
		sconto.setScale(2, 5);
		return sconto.getResult();
	}	
	 public void findFirstByDocumentoArticoloTaglia(long l_id_documento , long l_id_articoloTaglia){
	        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
	        String s_Sql_order="";
	        String wc="";
	        
	        wc=buildWc(wc,"A.id_documento="+l_id_documento);
	        wc=buildWc(wc,"A.id_articoloTaglia="+l_id_articoloTaglia);
	        try{
	            PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
	            // Loads only the first matching line, even when the document has several lines for
	            // the same size.
	            findFirstRecord(stmt);
	        }
	        catch(Exception e) {handleDebug(e, 0); }    
	    } 
	/**
	 * Both helpers are static synchronized, so adds and deletes of these links run one at a time
	 * across all instances.
	 */
	private static synchronized ResParm delRigaDocumentoPM(RigaDocumento rd, RigaDocumentoPM row) {
		RigaDocumentoPM bean = new RigaDocumentoPM(rd.getApFull());
		RigaDocumentoPMKey theKey = new RigaDocumentoPMKey(row.getId_rigaDocumento(), row.getId_rigaDocumentoPrelevata());
		bean.findByPrimaryKey(theKey);
		return bean.delete();
	}
	private static synchronized ResParm addRigaDocumentoPM(RigaDocumento rd, RigaDocumentoPM row) {
		RigaDocumentoPM bean = new RigaDocumentoPM(rd.getApFull());	
		RigaDocumentoPMKey theKey = new RigaDocumentoPMKey(row.getId_rigaDocumento(), row.getId_rigaDocumentoPrelevata());
		// The stored link's DB state is copied onto row, so save() acts on the existing key pair
		// when one is already stored.
		bean.findByPrimaryKey(theKey);

		if (bean != null) 
			row.setDBState(bean.getDBState()); 
		else					 
			row.setDBState(0);
		ResParm rp = row.save();
		return rp;
	}
	
	private long checkStatoRiga(){
		long retVal=0;	
        DoubleOperator qtaEffettiva = new DoubleOperator();
		DoubleOperator qtaMagazzino = new DoubleOperator();
		
		
    	// The result uses the codes that getStatoRiga labels: 40 Chiuso, 30 Arrivato, 20 Arrivato
    	// Parziale, 15 Ordinato Parziale, 10 Ordinato, 0 Da ordinare. A line with no positive
    	// quantity always gets 0.
    	if (getQuantita() > 0) {
    		if (getFlgRigaPrelevata() == 1)
    			return 40;
            if (getId_articolo() == 0 && getId_articoloVariante() == 0)
            	return 0;
            if (!getSeriale().isEmpty()) {
            	return 30;
            }
            RigaDocumentoCR CR = new RigaDocumentoCR();
            CR.setFlgTipologia(4);
            CR.setFlgStatoPrenotazione(200);
            CR.setId_articolo(getId_articolo());
            CR.setId_articoloVariante(getId_articoloVariante());
            CR.setFlgTipoRicerca(0);
            CR.setFlgOrderBy(5);
            CR.setFlgRigaPrelevata(0);
            
    		if(getId_articoloVariante()!=0l)	{
    			qtaEffettiva.add(getArticoloVariante().getQuantitaInArrivoAv());
    			qtaEffettiva.add(getArticoloVariante().getQuantitaAv());
    			qtaMagazzino.add(getArticoloVariante().getQuantitaAv());  			
    		}
    		else {	
    			qtaEffettiva.add(getArticolo().getQuantitaInArrivo());
    			qtaEffettiva.add(getArticolo().getQuantita());
    			qtaMagazzino.add(getArticolo().getQuantita());
    		}        
            CR.setFlgNoSeriale(2); //2=tutto
            double qtAssociata = getRigheAssociateSeriali(CR);
            double qtMagazzino = getQtaPrelevataPrenotazioni();
            qtaEffettiva.subtract(qtAssociata);
            qtaEffettiva.subtract(getQtaOrdiniApertiPrenotazioni()); //Ordini aperti già prenotati
            qtaEffettiva.subtract(qtMagazzino);			
            qtaMagazzino.subtract(qtMagazzino);			
            qtaMagazzino.subtract(qtAssociata);
            //Mi fermo se non ho quantità in arrivo sulla riga prenotazione
            if (qtaEffettiva.getResult() < 0) 
            	return retVal;
            // The associated-serial sum above was taken with flag 2. The reservation list is read
            // only after switching to flag 1, so the two values come from different row sets.
            CR.setFlgNoSeriale(1); //1=seriale nullo
            Vectumerator vec = findByCR(CR, 0, 0);
            // Reservations are walked in the order findByCR returns them. Every line before the
            // current one uses up its outstanding quantity from qtaEffettiva and qtaMagazzino, so
            // a line's status depends on the lines ahead of it.
            while(vec.hasMoreElements()) {
            	RigaDocumento row = (RigaDocumento) vec.nextElement();		            	
            	double[] res = row.getQtaOrdinataPrelevataByRigaPrenotazione();
            	double qtOrd = res[0];
            	double qtPrel = res[1];
            	// This is the line's outstanding quantity after what was already picked or
            	// ordered. For example, with quantity 10 and 4 picked, the status is 20 and 6 is
            	// left to cover.
            	double qtPrenoParziale = row.getQuantita();
            	if (qtPrel >= qtPrenoParziale){
            		retVal=30;
            		qtPrenoParziale=0.0;
            	} else if (qtPrel > 0.0) {
            		retVal=20;
                    DoubleOperator dop = new DoubleOperator(qtPrenoParziale);
                    dop.subtract(qtPrel);
            		qtPrenoParziale=dop.getResult();
            	}
            	else if (qtOrd >= qtPrenoParziale){
            		retVal=10;
            		qtPrenoParziale=0.0;
            	}
            	else if (qtOrd > 0.0) {
            		retVal=15;
                    DoubleOperator dop = new DoubleOperator(qtPrenoParziale);
                    dop.subtract(qtOrd);
            		qtPrenoParziale=dop.getResult();
            	}
            	// Only the current line returns from inside the loop. If it never appears in the
            	// list, the method falls through and returns retVal, which was reset to 0 after
            	// the last other line.
            	if (row.getId_rigaDocumento() == getId_rigaDocumento()) {  //true se trovo la prenotazione corrente           		
            		
            		if(retVal==30 ||retVal==10){
            			 return retVal;
            		} else if (qtaMagazzino.getResult() >= qtPrenoParziale) {
            			if(retVal==15||retVal==10)retVal= 20;
            			else retVal= 30;
            			return retVal;
            		}
            		else if (qtaMagazzino.getResult() > 0) 
            			return 20;
        			else if (qtaEffettiva.getResult() >= qtPrenoParziale)
        				return 10;
        			else if (qtaEffettiva.getResult() > 0)
        				return 15;
        			else
        				return retVal;
            	} else {            	
	            	qtaEffettiva.subtract(qtPrenoParziale);	
	            	qtaMagazzino.subtract(qtPrenoParziale);
            	}	 
            	// The status is reset so that a previous line's status never carries over to the
            	// next one.
            	retVal=0;
            }
        }
		return retVal;
	}
	public void checkStatoPrenotazione() {
		//refresh di tutti i documenti prenotazione arrivati
		Vectumerator vecDoc = findPrenotazioniAperteArrivate(getId_articolo(), getId_articoloVariante());
		// Every matching booking document is rechecked first. The article's computed quantities
		// are reset only after that, once all of them have been updated.
		while(vecDoc.hasMoreElements()){
			RigaDocumento rdoc = (RigaDocumento) vecDoc.nextElement();
			rdoc.getDocumento().checkStatoPrenotazioneByDocumento();
		}
		getArticolo().resetCalcoloQuantita();
	}
	
	public Vectumerator findPrenotazioniAperteArrivate(long l_id_articolo ,long l_id_articoloVariante){
		StringBuffer s_Sql_Find=new StringBuffer("select distinct  A.* from DOCUMENTO AS A, RIGA_DOCUMENTO AS B ");
		WcString wc=new WcString();
		
		wc.addWc(" A.id_documento = B.id_documento ");
		wc.addWc(" B.id_articolo = " + l_id_articolo);		
		// Variant 0 also matches null. Any other value, negative included, must match exactly,
		// unlike getTotArticoliImpegnati.
		if(l_id_articoloVariante==0)
			wc.addWc(" (B.id_articoloVariante =0 or B.id_articoloVariante is null) ");
		else 
			wc.addWc(" B.id_articoloVariante = " + l_id_articoloVariante);
		wc.addWc(" A.id_tipoDocumento = " + getParm("ID_DOC_PRENOTAZIONE").getNumeroLong());
		// Booking states 0, 10, 20 and 200, plus null, count as open here.
		wc.addWc(" (A.flgStatoPrenotazione=200 OR A.flgStatoPrenotazione=20 OR A.flgStatoPrenotazione=0 OR A.flgStatoPrenotazione=10 OR A.flgStatoPrenotazione IS NULL)");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			return findRows(stmt);
		} catch (SQLException e) {handleDebug(e); } 
		return AB_EMPTY_VECTUMERATOR;
	}
	public String getStatoRiga(long l_stato) {
		String ret="";
		// An unknown code gives an empty string.
		if (l_stato == 0)
			ret = "Da ordinare";
		else if (l_stato == 15)
			ret="Ordinato Parziale";
		else if (l_stato == 10)
			ret="Ordinato";
		else if (l_stato == 20)
			ret="Arrivato Parziale";
		else if (l_stato == 30)
			ret="Arrivato";
		else if (l_stato == 40)
			ret = "Chiuso";
		
		return ret;
	}

	@Deprecated
	private double getQuantitaByCR(RigaDocumentoCR CR) {
		String s_Sql_Find = "SELECT Sum(A.quantita-A.quantitaPrelevata) AS _sum  FROM RIGA_DOCUMENTO as A, DOCUMENTO AS B, TIPO_DOCUMENTO AS C";	
		String s_Sql_Order = "  ";
		WcString wc = new WcString();
		
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("B.id_tipoDocumento=C.id_tipoDocumento");
		if (CR.getId_articolo() != 0
				)
			wc.addWc("A.id_articolo="+ CR.getId_articolo());
		wc.addWc("B.id_articolo="+ CR.getId_articolo());
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			double res = getSum(stmt);
			return res;
		}
		catch(SQLException e) {handleDebug(e); return 0;}
	}
	public long checkStatoRigaOld() {
		long retVal = -1;
		DoubleOperator qtaEffettiva = new DoubleOperator();
		DoubleOperator qtaOrdiniAssociati = new DoubleOperator();
		DoubleOperator qtaMagazzino = new DoubleOperator();
		// The status starts at -1 and stays -1 when the line has neither article nor variant.
		if (getId_articolo() != 0 || getId_articoloVariante() != 0) {
			if (!getSeriale().isEmpty()) 
				retVal = 30;
			else {
				RigaDocumentoPM rdpm = new RigaDocumentoPM(getApFull());
				rdpm.findByRigaDocumentoPrelevata(getId_rigaDocumento());
				if (rdpm.getDBState() == 1) {
					RigaDocumento rd = rdpm.getRigaDocumento();
	                if (rd.getFlgRigaPrelevata() == 1) { //Esiste la riga di prelevazione e ha valore 1(A MAGAZZINO)
	                	if ( getQuantita() == rd.getQuantita())
	                		retVal= 30;
	                	else
	                		retVal = 20;
	                	qtaOrdiniAssociati.add(rd.getQuantita());
	                } else {                         //Esiste la riga di prelevazione ma ha valore 0(ORDINATO)
	                	retVal = 10;
	                	
	                }
				} else {
					retVal =0;
				}
			}
        	if (retVal == 0) { //non ho trovato la riga
        		
        		if(getId_articoloVariante()!=0){	
        			qtaEffettiva.add(getArticoloVariante().getQuantitaInArrivoAv());
        			qtaEffettiva.add(getArticoloVariante().getQuantitaAv());
        			qtaMagazzino.add(getArticoloVariante().getQuantitaAv());
        		}
        		else {	
        			qtaEffettiva.add(getArticolo().getQuantitaInArrivo());
        			qtaEffettiva.add(getArticolo().getQuantita());
        			qtaMagazzino.add(getArticolo().getQuantita());
        		}
        		qtaEffettiva.subtract(qtaOrdiniAssociati.getResult());
                //Controllo per vedere se ho disponibilità negli ordini aperti
                if (qtaEffettiva.getResult() > 0){ // ho disponibilità di ordini non associati (possibile prenotato by qualcuno)
                    //Ciclo per vedere se la prenotazione è soddisfatta
                    RigaDocumentoCR CR = new RigaDocumentoCR();
        	        CR.setFlgTipologia(4);
        	        CR.setFlgStatoPrenotazione(200);
        	        CR.setId_articolo(getId_articolo());
        	        CR.setId_articoloVariante(getId_articoloVariante());
                    CR.setFlgTipoRicerca(0);
                    CR.setFlgOrderBy(5);
                    CR.setFlgRicercaNonOrdinati(true);
                    Vectumerator vec = findByCR(CR, 0, 0);
                    while(vec.hasMoreElements()) {
                    	RigaDocumento row = (RigaDocumento) vec.nextElement();
                        if (row.getId_rigaDocumento()== getId_rigaDocumento()) {  //true se trovo la prenotazione corrente
                        	// Here the full line quantity is compared, not a residual. The stock
                        	// check comes first, so stock on hand gives 30 or 20 before ordered
                        	// quantity is considered.
                        	if (qtaMagazzino.getResult() >= getQuantita()) 
                        		return 30;
                        	if (qtaMagazzino.getResult() > 0) 
                        		return 20;
                			else if (qtaEffettiva.getResult() >= getQuantita())
                				retVal = 10;
                			else if (qtaEffettiva.getResult() > 0) 
                				retVal = 15;
                			return retVal;
                        } else {
	                        qtaEffettiva.subtract(row.getQuantita());
	                	 	qtaMagazzino.subtract(row.getQuantita());
	                    }
                    }   	        	
                }
			} 
        }
		return retVal;
	}	
}
