package com.ralvitra.contab;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Document row carrying kg, mt and nr quantities, used to build and balance warehouse movements
 * for the row's article.
 */
public class RigaDocumento extends _ContabAdapter implements      
        Serializable , FEDettaglioLineeInterface,RigaDocumentoInterface {
   
    private double kg;
    private double mt;
    private double nr;
     
    //Ritorna la quantita delle righe ordine prenotazione che sono gia prelevate 
    //Ovvero ha collegato il movimento di ordine
    public double getQtaPrelevataPrenotazioni() {
        String s_Sql_Find="select SUM(Z.quantitaPrelevata) AS _sum " +
        "FROM RIGA_DOCUMENTO AS Z " +
        " INNER JOIN DOCUMENTO AS B ON Z.id_documento = B.id_documento " +
        " INNER JOIN RIGA_DOCUMENTO_P_M AS C ON Z.id_rigaDocumento = C.id_rigaDocumento ";
        
        String s_Sql_Find1=" SELECT A.id_rigaDocumento FROM RIGA_DOCUMENTO AS A " +
        "INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento  " +
        "INNER JOIN RIGA_DOCUMENTO_P_M AS C ON A.id_rigaDocumento = C.id_rigaDocumentoPrelevata ";
        
         //-- By Documento   
        WcString wc = new WcString();
        wc.addWc(" B.id_tipoDocumento = "+getParm("ID_DOC_ORDINE").getNumeroLong());
        wc.addWc(" Z.id_articolo = "+this.getId_articolo());
        if (getId_articoloVariante()!=0) {
            wc.addWc(" Z.id_articoloVariante = "+getId_articoloVariante());
        }else {
             // Variant 0 also matches rows whose variant is NULL, so rows saved without a variant
             // are counted together with rows saved as 0.
             wc.addWc(" (Z.id_articoloVariante = 0 OR Z.id_articoloVariante IS NULL)");
        }
         //-- By Documento   
        WcString wc1 = new WcString();
        wc1.addWc(" B.id_tipoDocumento = "+getParm("ID_DOC_PRENOTAZIONE").getNumeroLong());
        wc1.addWc(" A.id_articolo = "+this.getId_articolo());
        if (getId_articoloVariante()!=0) {
            wc1.addWc(" A.id_articoloVariante = "+getId_articoloVariante());
        }else {
             wc1.addWc(" (A.id_articoloVariante = 0 OR A.id_articoloVariante IS NULL)");
        }
        
        //Solo prenotazioni negli stati ammessi
        wc1.addWc(" (B.flgStatoPrenotazione = 0 OR B.flgStatoPrenotazione = 200 OR B.flgStatoPrenotazione = 20 OR B.flgStatoPrenotazione = 10 OR B.flgStatoPrenotazione IS NULL)");
        wc1.addWc("(A.flgRigaPrelevata is null or A.flgRigaPrelevata=0)");
        
          try {
                // Sums quantitaPrelevata of the order rows (Z) linked through RIGA_DOCUMENTO_P_M
                // to reservation rows (A) of the same article and variant that are not yet marked
                // as picked. Both row sets are filtered separately by document type, so B in the
                // outer query and B in the subquery refer to different documents.
                PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + " AND C.id_rigaDocumentoPrelevata IN (" + s_Sql_Find1 + wc1.toString() + ")");
            
                return getSum(stmt);
            
            }catch (SQLException e) {
                this.handleDebug(e);
                // An SQL error yields 0, the same value returned when nothing matches.
                return 0;
            } 
    }
    
    //Ritorna la quantita delle righe ordini che sono aperti alla prelevazione
    //escluse prenotazioni ormai inutili
     public double getQtaOrdiniApertiPrenotazioni() {
        String s_Sql_Find="select SUM(Z.quantita - Z.quantitaPrelevata) AS _sum " +
        "FROM RIGA_DOCUMENTO AS Z " +
        " INNER JOIN DOCUMENTO AS B ON Z.id_documento = B.id_documento " +
        " INNER JOIN RIGA_DOCUMENTO_P_M AS C ON Z.id_rigaDocumento = C.id_rigaDocumento ";
        
        String s_Sql_Find1=" SELECT A.id_rigaDocumento FROM RIGA_DOCUMENTO AS A " +
        "INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento  " +
        "INNER JOIN RIGA_DOCUMENTO_P_M AS C ON A.id_rigaDocumento = C.id_rigaDocumentoPrelevata ";
        
         //-- By Documento   
        WcString wc = new WcString();
        wc.addWc(" B.id_tipoDocumento = "+getParm("ID_DOC_ORDINE").getNumeroLong());
        wc.addWc(" Z.id_articolo = "+this.getId_articolo());
        if (getId_articoloVariante()!=0) {
            wc.addWc(" Z.id_articoloVariante = "+getId_articoloVariante());
        }else {
             wc.addWc(" (Z.id_articoloVariante = 0 OR Z.id_articoloVariante IS NULL)");
        }
         //-- By Documento   
        WcString wc1 = new WcString();
        wc1.addWc(" B.id_tipoDocumento = "+getParm("ID_DOC_PRENOTAZIONE").getNumeroLong());
        wc1.addWc(" A.id_articolo = "+this.getId_articolo());
        if (getId_articoloVariante()!=0) {
            wc1.addWc(" A.id_articoloVariante = "+getId_articoloVariante());
        }else {
             wc1.addWc(" (A.id_articoloVariante = 0 OR A.id_articoloVariante IS NULL)");
        }
        
        //Solo prenotazioni negli stati ammessi
        wc1.addWc(" (B.flgStatoPrenotazione = 0 OR B.flgStatoPrenotazione = 200 OR B.flgStatoPrenotazione = 20 OR B.flgStatoPrenotazione = 10 OR B.flgStatoPrenotazione IS NULL)");
        
          try {
                // Unlike getQtaPrelevataPrenotazioni, the subquery here does not filter on
                // flgRigaPrelevata, so reservation rows that are already picked are still
                // included. Each order row contributes quantita minus quantitaPrelevata, e.g. 10 -
                // 4 = 6.
                PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + " AND C.id_rigaDocumentoPrelevata IN (" + s_Sql_Find1 + wc1.toString() + ")");
            
                return getSum(stmt);
            
            }catch (SQLException e) {
                this.handleDebug(e);
                return 0;
            } 
    }
    
    //Ritorna true se la prenotazione corrispondente ha una riga ordine
    public boolean hasQtaOrdinata() {
        // Only rows whose document type has tipologia 4 can report an ordered quantity. Every
        // other type returns false.
        if (this.getDocumento().getTipoDocumento().getFlgTipologia()==4) {
            double[] res=this.getQtaOrdinataPrelevataByRigaPrenotazione();
            double qtOrd=res[0];
            if (qtOrd>0) {
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }
    
    public Documento getDocumentoPrenotazione() {
        // Returns an empty Documento for an unsaved row or a document type other than tipologia 3.
        // Otherwise it follows the RIGA_DOCUMENTO_P_M link to the picked row's document.
        if (this.getId_rigaDocumento()==0 || this.getDocumento().getTipoDocumento().getFlgTipologia()!=3) {
            return new Documento(this.getApFull());
        }else {
            RigaDocumentoPM rdPm=new RigaDocumentoPM(this.getApFull());
            rdPm.findByRigaDocumento(getId_rigaDocumento());
            return rdPm.getRigaDocumentoPrelevata().getDocumento();
        }
    }
    
     
     public double getKg() {
        return kg;
    }

    public void setKg(double kg) {
        this.kg = kg;
    }

    public double getMt() {
        return mt;
    }

    public void setMt(double mt) {
        this.mt = mt;
    }

    public double getNr() {
        return nr;
    }

    public void setNr(double nr) {
        this.nr = nr;
    }
    
     //Aggiorna il movimento riferito alla riga del documento
    public synchronized static  ResParm aggiornaMovimento(RigaDocumento bean) {

        ResParm rp = new ResParm(true);
        
        
        // Articles whose type has flgTipoMagazzino 0 or 9 produce no movements, and the call
        // reports success.
        if (bean.getArticolo().getTipo().getFlgTipoMagazzino()==0 
                || bean.getArticolo().getTipo().getFlgTipoMagazzino()==9) {
            return rp;
        }
       
        
        if (bean.getId_articolo()!=0) {

            long magPartenza = 0, magArrivo = 0;
            long flgInternoPartenza=0,flgInternoArrivo=0;

            //Verifica se il documento ha dei magazzini o il tipodocumento
            if (bean.getDocumento().getId_magFisicoPartenza() == 0) {
              
                if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza() > 0) {
                    magPartenza = bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza();
                    flgInternoPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza().getFlgTipo();
                }

            } else {
                magPartenza = bean.getDocumento().getId_magFisicoPartenza();
                flgInternoPartenza=bean.getDocumento().getMagFisicoPartenza().getFlgTipo();
            }

            if (bean.getDocumento().getId_magFisicoArrivo() == 0) {
                if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo() > 0) {
                    magArrivo = bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo();
                    flgInternoArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo().getFlgTipo();
                }
            } else {
                magArrivo = bean.getDocumento().getId_magFisicoArrivo();
                flgInternoArrivo=bean.getDocumento().getMagFisicoArrivo().getFlgTipo();
            }

            //Cancellare Movimento
            cancellaMovimento(bean,magPartenza, magArrivo);

            if (magPartenza != 0 || magArrivo != 0) {
                Movimento mov = new Movimento(bean.getApFull());
            }

            if (magPartenza != 0) {
                //aggiungo movimento uscita
                Movimento mov = new Movimento(bean.getApFull());
                mov.setId_rigaDocumento(bean.getId_rigaDocumento());
                mov.setId_articolo(bean.getId_articolo());
                mov.setId_articoloVariante(bean.getId_articoloVariante());
                mov.setId_articoloTaglia(bean.getId_articoloTaglia());
                mov.setSeriale(bean.getSeriale());
                mov.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
                //Se è reso le quantita in uscita sono positive
                if(bean.getFlgReso()==1){
                    mov.setKg(bean.getKg());
                    mov.setMt(bean.getMt());
                    mov.setNr(bean.getNr()); 
                }else{
                    mov.setKg((-1)*bean.getKg());
                    mov.setMt((-1)*bean.getMt());
                    mov.setNr((-1)*bean.getNr()); 
                }
                mov.setId_magFisico(magPartenza);
                // A warehouse with flgTipo 1 gets no customer/supplier (id_clifor 0). Any other
                // warehouse takes the document's clifor.
                if(flgInternoPartenza==1){
                    mov.setId_clifor(0);
                }else{
                  mov.setId_clifor(bean.getDocumento().getId_clifor());  
                }

                // rp is replaced by the outgoing save result. The incoming save at 260 is
                // appended, so both outcomes are reported.
                rp = mov.save();


            }
            if (magArrivo != 0) {
                Movimento mov = new Movimento(bean.getApFull());
                mov.setId_rigaDocumento(bean.getId_rigaDocumento());
                mov.setId_articolo(bean.getId_articolo());
                mov.setId_articoloVariante(bean.getId_articoloVariante());
                mov.setId_articoloTaglia(bean.getId_articoloTaglia());
                mov.setSeriale(bean.getSeriale());
                mov.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
                 if(bean.getFlgReso()==0){
                    mov.setKg(bean.getKg());
                    mov.setMt(bean.getMt());
                    mov.setNr(bean.getNr()); 
                }else{
                    mov.setKg((-1)*bean.getKg());
                    mov.setMt((-1)*bean.getMt());
                    mov.setNr((-1)*bean.getNr()); 
                }
                mov.setId_magFisico(magArrivo);
                 if(flgInternoArrivo==1){
                    mov.setId_clifor(0);
                }else{
                  mov.setId_clifor(bean.getDocumento().getId_clifor());  
                }
                rp.append(mov.save());
            }
        }

        return rp;
    }

    public synchronized static  ResParm cancellaMovimento(RigaDocumento bean,long l_id_magazzinoPartenza, long l_id_magazzinoArrivo) {
        ResParm rp = new ResParm(true);

        Movimento mov = new Movimento(bean.getApFull());
        Vectumerator vec = mov.findByRigaDocumento(bean.getId_rigaDocumento());

        // Both ids 0 means every movement of the row is deleted. Otherwise only movements on
        // either of the two warehouses are deleted, and movements on other warehouses stay.
        if (l_id_magazzinoPartenza == 0 && l_id_magazzinoArrivo == 0) {
            while (vec.hasMoreElements()) {
                mov = (Movimento) vec.nextElement();
                rp.append(mov.delete());
            }

            return rp;
        }

        while (vec.hasMoreElements()) {
            mov = (Movimento) vec.nextElement();
            if (mov.getId_magFisico() == l_id_magazzinoPartenza || mov.getId_magFisico() == l_id_magazzinoArrivo) {
                rp.append(mov.delete());
            }
        }

        return rp;
    }
    
    //Ritorna la quantità totale riga di un documento
    public double getQuantitaTotaleByDocumento(long l_id_documento) {
               
        // Sums quantita over all rows of the document, whatever their article.
        String s_Sql_Find="select sum(quantita) AS _sum ";
        s_Sql_Find+= " from RIGA_DOCUMENTO AS A";
            
        WcString wc = new WcString();
        wc.addWc("A.id_documento="+l_id_documento);
                
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
            return getSum(stmt);
            
        }catch (SQLException e) {
            this.handleDebug(e);
            return 0;
        } 
    }   
    
    public String getQuantitaMagazzinoMovimentoHtml() {
        
        // The first positive id in this order wins: variant, article, yarn colour, fabric colour,
        // fabric. With none set, the result is empty.
        if(getId_articoloVariante()>0){
            return getArticoloVariante().getQuantitaMagazzinoMovimentoHtml(); 
        }else if(getId_articolo()>0){
            return getArticolo().getQuantitaMagazzinoMovimentoHtml(); 
        }else if(getId_articoloFilatoColore()>0){
            return getArticoloFilatoColore().getQuantitaMagazzinoMovimentoHtml(); 
        }else if(getId_articoloTessutoColore()>0){
            return getArticoloTessutoColore().getQuantitaMagazzinoMovimentoHtml(); 
        }else if(getId_articoloTessuto()>0){
            return getArticoloTessuto().getQuantitaMagazzinoMovimentoHtml(); 
        }
      
        return "";
            
    }
    
    public double getQuantitaEffettiva() {
        
        // Same precedence as getQuantitaMagazzinoMovimentoHtml. With no id set, the result is 0.
        if(getId_articoloVariante()>0){
            return getArticoloVariante().getQuantitaEffettivaAv(); 
        }else if(getId_articolo()>0){
            return getArticolo().getQuantitaEffettiva(); 
        }else if(getId_articoloFilatoColore()>0){
            return getArticoloFilatoColore().getQuantitaEffettiva(); 
        }else if(getId_articoloTessutoColore()>0){
            return getArticoloTessutoColore().getQuantitaEffettiva(); 
        }else if(getId_articoloTessuto()>0){
            return getArticoloTessuto().getQuantitaEffettiva(); 
        }
      
        return 0;
            
    }
    
    public double getQuantitaImpegnata() {
        
        if(getId_articoloVariante()>0){
            return getArticoloVariante().getQuantitaImpegnataAv(); 
        }else if(getId_articolo()>0){
            return getArticolo().getQuantitaImpegnata(); 
        }else if(getId_articoloFilatoColore()>0){
            return getArticoloFilatoColore().getQuantitaImpegnata(); 
        }else if(getId_articoloTessutoColore()>0){
            return getArticoloTessutoColore().getQuantitaImpegnata(); 
        }else if(getId_articoloTessuto()>0){
            return getArticoloTessuto().getQuantitaImpegnata(); 
        }
      
        return 0;
            
    }
    
    public double getQuantitaInArrivo() {
        
        if(getId_articoloVariante()>0){
            return getArticoloVariante().getQuantitaInArrivoAv(); 
        }else if(getId_articolo()>0){
            return getArticolo().getQuantitaInArrivo(); 
        }else if(getId_articoloFilatoColore()>0){
            return getArticoloFilatoColore().getQuantitaInArrivo(); 
        }else if(getId_articoloTessutoColore()>0){
            return getArticoloTessutoColore().getQuantitaInArrivo(); 
        }else if(getId_articoloTessuto()>0){
            return getArticoloTessuto().getQuantitaInArrivo(); 
        }
      
        return 0;
            
    }
    
    
    // riporta man mano alla quantita totale ordinata le qta di movimento da riagganciare
    public ResParm aggiornaMovimentoPareggioRigaPrelevata() {
       
        
        ResParm rp=new ResParm(true);
        try {
            
            RigaDocumento rd=new RigaDocumento(this.getApFull());
            // rd is only a carrier: after the lookup, its quantita holds the quantity already
            // picked from this row.
            rd.getMagQuantitaPrelevatoByRigaDocumentoPrelevata(this.getId_rigaDocumento());
            
            double tot=rd.getQuantita();
            
            // Only rows of the order document type are balanced. Any other row is returned
            // untouched with a successful result.
            if(this.getDocumento().getId_tipoDocumento()!=this.getId_docOrdine()){
                return rp;
            }
            
            
            // Nothing is written when the picked quantity already covers or exceeds the ordered
            // quantity.
            if(this.getQuantita() <=tot){
                return rp;
            }else{
                
                long id_causale_storno=this.getParm("STORNO_ORDINE_A_FORNITORE").getNumeroLong();

                // The remainder still to pick, e.g. ordered 10 and picked 7 gives 3.
                DoubleOperator dp=new DoubleOperator(this.getQuantita());
                dp.subtract(tot);

                double qtaDaPrelevare=dp.getResult();


                RigaDocumento rdStorno=new RigaDocumento(this.getApFull());
                rdStorno.findMagByRigaDocumentoCausale(this.getId_rigaDocumento(), id_causale_storno);

                // With no existing reversal row for this causale, a clone of this row is used. Its
                // id and DB state are cleared so it is stored as its own record rather than under
                // this row's id.
                if(rdStorno.getId_rigaDocumento()==0 ){
                   rdStorno=(RigaDocumento)this.clone();
                   rdStorno.setId_rigaDocumento(0);
                   rdStorno.setDBState(0);

                }

                rdStorno.setId_rigaDocumentoMov(this.getId_rigaDocumento());
                rdStorno.setId_causaleMagazzino(id_causale_storno);
                //invertiamo il segno
                rdStorno.setSegnoMov(this.getSegnoMov()*-1);
                rdStorno.setSeriale(this.getSeriale());



                // Only the field matching the article's unit of measure is set. The other two keep
                // whatever the clone or the found row already held.
                if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 1) {
                    rdStorno.setNr(qtaDaPrelevare);
                }
                if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 3) {
                   rdStorno.setMt(qtaDaPrelevare);
                }
                if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 2) {
                   rdStorno.setKg(qtaDaPrelevare);
                }



                rp=rdStorno.saveMov();
            }
            
        } catch (Exception ex) {
            // Any exception is recorded in the result instead of being thrown to the caller.
            rp.setException(ex);
        }     
        return rp;
    }
    
    
    //riporta man mano alla quantita totale ordinata le qta di movimento da riagganciare
    public ResParm aggiornaMovimentoPareggioRigaPrelevataM() {
        
        ResParm rp=new ResParm(true);
        
        RigaDocumentoP rdp=new RigaDocumentoP(this.getApFull());
        double tot=rdp.getQuantitaPrelevatoByRigaDocumentoPrelevata(this.getId_rigaDocumento());
        
        if(this.getDocumento().getId_tipoDocumento()!=this.getId_docOrdine()){
            return rp;
        }
        
        if(this.getQuantita()<=tot){
            return rp;
        }else{
        
        long id_causale_storno=this.getParm("STORNO_ORDINE_A_FORNITORE").getNumeroLong();
        
        DoubleOperator dp=new DoubleOperator(this.getQuantita());
        dp.subtract(tot);
        // Here the remainder is negated before being written directly on the movement, e.g.
        // ordered 10 and picked 7 gives -3.
        dp.multiply(-1);
        
        double qtaDaPrelevare=dp.getResult();
        
         
        CausaleMagazzino cm=new CausaleMagazzino(this.getApFull());
        cm.findByPrimaryKey(id_causale_storno);
        
        Movimento mov=new Movimento(this.getApFull());
        // An existing reversal movement for this row and causale is reused and overwritten, so
        // repeated calls update a single movement.
        mov.findByRigaDocumentoCausale(this.getId_rigaDocumento(), id_causale_storno);
        
        mov.setId_rigaDocumento(this.getId_rigaDocumento());
        mov.setId_articolo(this.getId_articolo());  
        mov.setId_articoloVariante(getId_articoloVariante());
        mov.setId_articoloTaglia(getId_articoloTaglia());
        mov.setId_causaleMagazzino(id_causale_storno);
        mov.setSeriale(this.getSeriale());
        
        
        if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 1) {
            mov.setNr(qtaDaPrelevare);
        }
        if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 3) {
           mov.setMt(qtaDaPrelevare);
        }
        if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 2) {
           mov.setKg(qtaDaPrelevare);
        }
        
        
        // The warehouse comes from the reversal causale's departure warehouse, not from the
        // document.
        mov.setId_magFisico(cm.getId_magFisicoPartenza());
        if(cm.getMagFisicoPartenza().getFlgTipo()==1){
            mov.setId_clifor(0);
        }else{
          mov.setId_clifor(this.getDocumento().getId_clifor());  
        }    
        
        rp=mov.save();
        
        
        
        }
        return rp;
    }
    
    //------------------------------------------------------
    //Trova le righe documento che non sono righe di movimento,
    //per i tipi documento con causale di magazzino
    //------------------------------------------------------
    public Vectumerator findAllPerRiordinoMagazzino(long l_id_articolo,int pageNumber,int pageRows) {
               
        // Rows are returned oldest document first, so stock can be rebuilt in chronological order.
        String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A, DOCUMENTO AS B, TIPO_DOCUMENTO AS C";
                
        String s_Sql_Order = " order by B.dataDocumento asc,"
                 + "B.id_esercizio, "                      
                 + " A.id_documento";

        WcString wc = new WcString();
        wc.addWc("A.id_documento=B.id_documento");
        wc.addWc("B.id_tipoDocumento=C.id_tipoDocumento");
        // Rows that are themselves movement rows (id_rigaDocumentoMov set) are excluded.
        wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
        
        if (l_id_articolo!=0){
            wc.addWc("A.id_articolo="+l_id_articolo);
        }else{
            // With no article given, every row that has an article is included.
            wc.addWc("A.id_articolo >0");
        }
        
        //Solo tipi documento con causale di magazzino
        wc.addWc("C.id_causaleMagazzino >0");
       
       
       try {
            PreparedStatement stmt;
                    
            // Paging only applies when either argument is non-zero. pageNumber is 1-based, e.g.
            // page 3 with 20 rows per page gives offset 40.
            if(pageRows==0 && pageNumber==0){
             stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

            }else{
                    int partenza=(pageRows * (pageNumber - 1) );
                    stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order + " limit " + partenza + " , "+pageRows);
            }

            return findRows(stmt);

        } catch (SQLException e) {
            this.handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
    }

    //Imposta la quantita nell'unita di misura dell'articolo
    public void setQuantitaUdm(double qta) {
        // An unrecognised unit of measure falls back to pieces (nr).
        if (getArticolo().getTipologiaArticolo().getFlgUdm() == 1) {
            this.setNr(qta);
        }else if (getArticolo().getTipologiaArticolo().getFlgUdm() == 2) {
            this.setKg(qta);
        }else if (getArticolo().getTipologiaArticolo().getFlgUdm() == 3) {
            this.setMt(qta);
        }else{
             this.setNr(qta);
        }
        
    }
    
}
