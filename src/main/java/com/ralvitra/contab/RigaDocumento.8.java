package com.ralvitra.contab;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface, RigaDocumentoInterface{
    private long qtaSlipStampate;
    private long statoPrenotazione;
  
    
    /**
     * The query counts matching rows, so the result is a row count. It returns 0 on a database
     * error.
     */
    public double getRigheAssociateSeriali(RigaDocumentoCR CR){
      StringBuffer s_Sql_Find =new StringBuffer( "select COUNT(*) as _sum from RIGA_DOCUMENTO AS A"+ 
              " INNER JOIN DOCUMENTO AS B ON A.id_documento=B.id_documento ");
        s_Sql_Find.append(" INNER JOIN TIPO_DOCUMENTO AS C ON B.id_tipoDocumento=C.id_tipoDocumento ");

        WcString wc=new WcString();
        findByCRCreateWC(CR,s_Sql_Find, wc);

        try{
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString());
            findByCRCreateStmtDate(CR,stmt);
            return getSum(stmt);
         }catch (SQLException e){
            handleDebug(e);
        }
        return 0;
    }
    
        public long getQtaSlipStampate() {
        return qtaSlipStampate;
    }

    public void setQtaSlipStampate(long qtaSlipStampate) {
        this.qtaSlipStampate = qtaSlipStampate;
    }
    
    
    /**
     * restituisce in stati[0] lo stato della riga
     * restituisce in stati[1] la qta in evasione
     * 
     * 
     Stati possibili
     * 
     * 40: evaso
     * 30: Pronto x evadere   (non sono selezionati a finire
     * 20: Prenotazione prelevabile parziale   (ogni qta che va in vendita deve essere selezionata
     * 10: Da Confermare l'ordine al fornitore per consegna 
     * 15: Parzialmente in confermare l'ordine al fornitore per consegna
     * 
     * 
     */
    
    
    public void checkStatoRigaQta(double[] stati){
        // Both slots are cleared first, so an early return leaves stati[1] at 0. Only the loop
        // below ever writes a quantity there. If this row is never reached in the loop, stati[0]
        // also ends at 0.
        stati[0]=0;
        stati[1]=0;
        DoubleOperator qtaEffettiva=new DoubleOperator();
        DoubleOperator qtaMagazzino=new DoubleOperator();
        if (getFlgRigaPrelevata() ==1 ){  //Se è presente un movimento di magazino è evaso. 
            stati[0]= 40;
            return;
        }
        if (getId_articolo()==0 && getId_articoloVariante()==0 ) return;  
        if (!getSeriale().isEmpty())  { 
            stati[0]= 30; // pronto da evadere
            return;
        }
        //Prima di verificare questo devo verificare se ci sono qt prenotate altre righe
        //Prendo in considerazione le stesse righe di prenotazione
        //La quantità prenotazioni in altri documenti non è considerata perchè gia prenotata
        //Quindi togliamo le righe di prenotazioni o di provenienti da altri documenti

        RigaDocumentoCR CR= new RigaDocumentoCR();
        CR.setFlgTipologia(4);
        CR.setFlgStatoPrenotazione(200);
        CR.setId_articolo(getId_articolo());
        CR.setId_articoloVariante(getId_articoloVariante());
        CR.setFlgTipoRicerca(0); //ui-conto riferimento
        CR.setFlgOrderBy(5);
        CR.setFlgRigaPrelevata(0);
        // A variant takes precedence over its article for both pools.
        if (getId_articoloVariante()!=0L) {
            qtaEffettiva.add(getArticoloVariante().getQuantitaInArrivoAv());  //trovo le qt effettive altrimenti vanno sottratte alla variante
            qtaEffettiva.add(getArticoloVariante().getQuantitaAv());
            qtaMagazzino.add(getArticoloVariante().getQuantitaAv());
        } else {
            if (getId_articolo()!=0L) {
                qtaEffettiva.add(getArticolo().getQuantitaInArrivo());  
                qtaEffettiva.add(getArticolo().getQuantita());
                qtaMagazzino.add(getArticolo().getQuantita());
            } 
        }

        //Calcolo esattamente la qt utlizzata in magazzino -> le si sottraggono dal magazzino
        CR.setFlgNoSeriale(2);
        double qtAssociata=getRigheAssociateSeriali(CR);
        double qtMagazzino=getQtaPrelevataPrenotazioni(); //Qt sottratte alle righe senza seriale
        qtaEffettiva.subtract(qtAssociata);
        qtaEffettiva.subtract(getQtaOrdiniApertiPrenotazioni());  //Le qt di ordini aperti che non sono state prese da seriali
        qtaEffettiva.subtract(qtMagazzino);
        qtaMagazzino.subtract(qtMagazzino);
        qtaMagazzino.subtract(qtAssociata);
        
        // When the effective pool is negative nothing is assigned and both slots stay 0.
        if(qtaEffettiva.getResult()>=0)  {  
            //Inizio la verifica se la qt serve almeno a una delle righe
            //Con questo controllo evito di prendere righe sotto a quelle con le qt indovute

            //Nota non è detto che tutte le qt disponibili o ordinate possono essere assegnate
            //altre righe più in sotto potrebbero averle "prese"
            CR.setFlgNoSeriale(1);
            Vectumerator vec= findByCR(CR, 0, 0);
            while (vec.hasMoreElements()) {
                RigaDocumento row= (RigaDocumento)vec.nextElement();
                // res[0] is the ordered quantity and res[1] the picked quantity for that
                // reservation row.
                double[] res=row.getQtaOrdinataPrelevataByRigaPrenotazione();
                double qtOrd=res[0];
                double qtPrel=res[1];
                double qtPrenoParziale=row.getQuantita();
                // The remainder after this block is the part not yet covered. With 2 picked out of
                // 6 it is 4, and the ordered quantity is then not looked at. With nothing picked
                // or ordered it stays the full row quantity.
                if (qtPrel>= qtPrenoParziale) {
                    stati[0]= 30; //pronto
                    qtPrenoParziale=0;
                } else {
                    if (qtPrel>0) {
                        stati[0]= 20;  //prenoparziale
                        DoubleOperator dop= new DoubleOperator(qtPrenoParziale);
                        dop.subtract(qtPrel);
                        qtPrenoParziale=dop.getResult(); 
                    }
                    else if (qtOrd>= qtPrenoParziale) {
                        stati[0]= 10; //ordinato
                        qtPrenoParziale=0;
                    }
                    else if (qtOrd>0) {
                        stati[0]= 15; //ordinato ma parziale
                        DoubleOperator dop= new DoubleOperator(qtPrenoParziale);
                        dop.subtract(qtOrd);
                        qtPrenoParziale=dop.getResult(); 
                    }
                }
                
                // At this row the pools hold what is left after every row ahead of it. They decide
                // the final state, and break stops the walk so later rows take nothing.
                if (row.getId_rigaDocumento()==this.getId_rigaDocumento()) {
                    // A row already fully picked or fully ordered keeps that state, with stati[1]
                    // left at 0.
                    if (stati[0]==30 || stati[0]==10) ;
                    else  if (qtaMagazzino.getResult()>=qtPrenoParziale   ) {
                        if (stati[0]==15 || stati[0]==10) {   
                            stati[0]=20;
                            stati[1]=qtPrenoParziale; 
                        }
                        else {
                            stati[0]=30; //pronto
                            stati[1]=qtPrenoParziale; 
                        }
                    } 
                    else if (qtaMagazzino.getResult()>0){
                        stati[0]= 20;//prenoparziale
                        stati[1]=qtaMagazzino.getResult();
                    }
                    else if (qtaEffettiva.getResult()>=qtPrenoParziale  ) {
                        stati[0]=10; //solo assegnato ordini
                    } 
                    else if (qtaEffettiva.getResult()>0)  { //ordinato ma parziale
                        stati[0]= 15;
                    }
                    break;
                }
                
                // A row ahead of this one consumes its uncovered remainder from both pools, even
                // when that pushes them below zero. For example, a row of 5 with 2 picked removes
                // 3.
                qtaEffettiva.subtract(qtPrenoParziale);
                qtaMagazzino.subtract(qtPrenoParziale);
                // This clears the state of a row ahead of this one, so it never carries over to
                // this row. It also covers the case where the row had neither picked nor ordered
                // quantity and left stati[0] untouched.
                stati[0]=0; 
            } 
            
        } 
    }
    
    public Vectumerator<RigaDocumento> findByDocumento(long l_id_documento,long l_flgCodiceRiga, String l_search, int pageNumber,int pageRows,int ordinamentoRiga) {
        RigaDocumentoCR CR=new RigaDocumentoCR(getApFull());
        CR.setId_documento(l_id_documento);
        CR.setFlgCodiceRiga(l_flgCodiceRiga);
        CR.setSearchTxt(l_search);
        return findByDocumento(CR,pageNumber,pageRows,ordinamentoRiga);
    }
    
    public Vectumerator<RigaDocumento> findByDocumentoOLD(long l_id_documento,long l_flgCodiceRiga, String l_search, int pageNumber,int pageRows,boolean ordineInverso) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A "+
                "left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";

        String s_Sql_order= " order by A.id_rigaDocumento desc";
        // ordineInverso true keeps descending id order.
        if (!ordineInverso)s_Sql_order= " order by A.id_rigaDocumento asc"; 
        
        WcString wc=new WcString();
        wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
        wc.addWc("A.id_documento="+ l_id_documento);

        if (l_flgCodiceRiga==0) { wc.addWc("(A.flgCodiceRiga is null or A.flgCodiceRiga=0)"); }
        else  if (l_flgCodiceRiga>0) { wc.addWc("A.flgCodiceRiga="+l_flgCodiceRiga); }
        //else flgCodiceRiga<0 tutte le righe
   

        if (!l_search.isEmpty()){
            String star="";
            String temp=l_search;

            temp= prepareMySqlString(temp, true); 
            temp= temp.replace("*", "%");
            StringTokenizer st =new StringTokenizer(temp.trim()," ");
            StringBuffer txt =new StringBuffer("(");
            while( st.hasMoreTokens()) { 
                String  token=st.nextToken();
                token=star+token;
                txt.append("(B.codice like '"+token+"%' or "+
                              "A.seriale like '"+token+"' or "+
                              "A.descrizioneRiga like '"+token+"%' )");
                if ( st.hasMoreTokens() ) {
                                txt.append (" and ");
                                star="%";
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());  
        } 
        
        try{

            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            return (Vectumerator<RigaDocumento> )findRows(stmt,pageNumber,pageRows);
            }catch (Exception e){
            handleDebug(e,0);
            }
        return AB_EMPTY_VECTUMERATOR;
    }
    
    public Vectumerator<RigaDocumento> findByDocumento(RigaDocumentoCR CR, int pageNumber,int pageRows,int ordinamentoRiga) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A "+
                "left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
        String s_Sql_order= " order by A.id_rigaDocumento asc";
        // Any value other than 1, 2 or 3 sorts by row id ascending.
        if (ordinamentoRiga==1) s_Sql_order= " order by A.id_rigaDocumento desc";
        else if (ordinamentoRiga==2) s_Sql_order= " order by A.descrizioneRiga asc";
        else if (ordinamentoRiga==3) s_Sql_order= " order by A.descrizioneRigaRaggruppamento asc, A.descrizioneRigaDettaglio, A.descrizioneRiga";
        
        WcString wc=new WcString();
        // Rows that point to another row through id_rigaDocumentoMov are left out.
        wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
        wc.addWc("A.id_documento="+ CR.getId_documento());

        // 0 matches null or 0, a positive value matches exactly, and a negative value adds no
        // filter. flgStatoLavorazioneRiga follows the same rule, with -1 also taking 10 and 20.
        if (CR.getFlgCodiceRiga()==0) { wc.addWc("(A.flgCodiceRiga is null or A.flgCodiceRiga=0)"); }
        else  if (CR.getFlgCodiceRiga()>0) { wc.addWc("A.flgCodiceRiga="+CR.getFlgCodiceRiga()); }
        //else flgCodiceRiga<0 tutte le righe
   
        if  (CR.getFlgStatoLavorazioneRiga()==0) {  wc.addWc("(A.flgStatoLavorazioneRiga is null or A.flgStatoLavorazioneRiga=0)"); }
        else  if (CR.getFlgStatoLavorazioneRiga()>0) { wc.addWc("A.flgStatoLavorazioneRiga="+CR.getFlgStatoLavorazioneRiga()); }
        else  if (CR.getFlgStatoLavorazioneRiga()==-1) { wc.addWc("(A.flgStatoLavorazioneRiga=0 is null or A.flgStatoLavorazioneRiga=0 or A.flgStatoLavorazioneRiga=20 or A.flgStatoLavorazioneRiga=10 ) "); }

        if (!CR.getSearchTxt().isEmpty()){
            String star="";
            String temp=CR.getSearchTxt();   

            temp= prepareMySqlString(temp, true); 
            temp= temp.replace("*", "%");
            // Every token must match, and * works as a wildcard. The first token is anchored at
            // the start, and later tokens get a leading %, so "ab cd" needs codice 'ab%' and then
            // '%cd%'. seriale has no trailing %, so it matches exactly unless wildcards are given.
            StringTokenizer st =new StringTokenizer(temp.trim()," ");
            StringBuffer txt =new StringBuffer("(");
            while( st.hasMoreTokens()) { 
                String  token=st.nextToken();
                token=star+token;
                txt.append("(B.codice like '"+token+"%' or "+
                              "A.seriale like '"+token+"' or "+
                              "A.descrizioneRiga like '"+token+"%' )");
                if ( st.hasMoreTokens() ) {
                                txt.append (" and ");
                                star="%";
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());  
        } 
        
        try{

            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            return (Vectumerator<RigaDocumento> )findRows(stmt,pageNumber,pageRows);
            }catch (Exception e){
            handleDebug(e,0);
            }
        return AB_EMPTY_VECTUMERATOR;
    }
    
    public Vectumerator<RigaDocumento> findByDocumentoArticoloArticoloVariante(long l_id_documento,long l_id_articolo,long l_id_articoloVariante) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A "+
                "left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";

        String s_Sql_order= " order by A.id_rigaDocumento desc";
        WcString wc=new WcString();
        wc.addWc("A.id_documento="+ l_id_documento);
        // An id of 0 matches rows where the column is null or 0, and newest rows come first.
        if (l_id_articolo==0) { wc.addWc("(A.id_articolo is null or A.id_articolo=0)"); }
        else  { wc.addWc("A.id_articolo="+l_id_articolo); }
        
        if (l_id_articoloVariante==0) { wc.addWc("(A.id_articoloVariante is null or A.id_articoloVariante=0)"); }
        else  { wc.addWc("A.id_articoloVariante="+l_id_articoloVariante); }

        try{

            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            return (Vectumerator<RigaDocumento> )findRows(stmt);
            }catch (Exception e){
             handleDebug(e,0);
             }
        return AB_EMPTY_VECTUMERATOR;
    }
    
   public void findByDocumentoArticoloArticoloVarianteTaglia(long l_id_documento,long l_id_articolo,long l_id_articoloVariante,long l_id_articoloTaglia) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";

        String s_Sql_order= " order by A.id_rigaDocumento desc";
        WcString wc=new WcString();
        wc.addWc("A.id_documento="+ l_id_documento);
        if (l_id_articolo==0) { wc.addWc("(A.id_articolo is null or A.id_articolo=0)"); }
        else  { wc.addWc("A.id_articolo="+l_id_articolo); }
        
        if (l_id_articoloVariante==0) { wc.addWc("(A.id_articoloVariante is null or A.id_articoloVariante=0)"); }
        else  { wc.addWc("A.id_articoloVariante="+l_id_articoloVariante); }
        
        if (l_id_articoloTaglia==0) { wc.addWc("(A.id_articoloTaglia is null or A.id_articoloTaglia=0)"); }
        else  { wc.addWc("A.id_articoloTaglia="+l_id_articoloTaglia); }

        try{
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            // Loads the match with the highest row id into this object.
            findFirstRecord(stmt);
            }catch (Exception e){
             handleDebug(e,0);
             }
    }
   public void findByDocumentoArticoloTessutoColore(long l_id_documento,long l_id_articoloTessutoColore,long l_flgCodiceRiga) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
        String s_Sql_order= " order by A.id_rigaDocumento desc";
        WcString wc=new WcString();
        wc.addWc("A.id_documento="+ l_id_documento);
        wc.addWc("A.flgCodiceRiga="+ l_flgCodiceRiga);
        wc.addWc("A.id_articoloTessutoColore="+l_id_articoloTessutoColore);
        try{
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            findFirstRecord(stmt);
            }catch (Exception e){
             handleDebug(e,0);
             }
    }
   public void findByDocumentoArticoloTessuto(long l_id_documento,long l_id_articoloTessuto,long l_flgCodiceRiga) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
        String s_Sql_order= " order by A.id_rigaDocumento desc";
        WcString wc=new WcString();
        wc.addWc("A.id_documento="+ l_id_documento);
        wc.addWc("A.flgCodiceRiga="+ l_flgCodiceRiga);
        wc.addWc("A.id_articoloTessuto="+l_id_articoloTessuto);
        try{
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            findFirstRecord(stmt);
            }catch (Exception e){
             handleDebug(e,0);
             }
    }
    public long getStatoPrenotazione() {
        // The value -1 marks a stale state. It is recomputed and saved only on rows whose document
        // type is the reservation type, otherwise -1 is returned as is.
        if (this.getDocumento().getId_tipoDocumento() ==this.getId_docPrenotazione() && statoPrenotazione==-1 ) {
            statoPrenotazione=this.checkStatoRiga();
            super.save();
        }
        return statoPrenotazione;
    }

    public void setStatoPrenotazione(long statoPrenotazione) {
        this.statoPrenotazione = statoPrenotazione;
    }
    
    public ResParm resetStatoPrenotazioneByArticolo(long l_id_articolo,long l_id_articoloVariante,long l_id_articoloTaglia) {
        // Rows of reservation documents are set to -1 so getStatoPrenotazione recomputes them on
        // next read. An id of 0 adds no filter, so passing all zeros resets every reservation row.
        String s_sql_update="update RIGA_DOCUMENTO AS A " + 
                " INNER JOIN DOCUMENTO AS B ON A.id_documento= B.id_documento" +
                " SET statoPrenotazione=-1   "; 
        WcString wc=new  WcString();
        wc.addWc("B.id_tipoDocumento="+ getId_docPrenotazione());
        if (l_id_articolo>0) {
        wc.addWc("A.id_articolo="+ l_id_articolo);
        }
        if (l_id_articoloVariante>0) {
        wc.addWc("A.id_articoloVariante="+ l_id_articoloVariante);
        }
        if (l_id_articoloTaglia>0) {
        wc.addWc("A.id_articoloTaglia="+ l_id_articoloTaglia);
        }
        ResParm rp= update(s_sql_update + wc.toString());
        return rp;
    }
    public String getStatoRiga() {
        return getStatoRiga( this.getStatoPrenotazione());
    }

    public void findRigaImpegnoBySeriale(long l_id_articolo,long l_id_articoloVariante,String l_seriale) {
        String s_Sql_Find="select A.*  from RIGA_DOCUMENTO AS A , DOCUMENTO AS B ";
           WcString wc =new WcString();
           wc.addWc("A.id_documento=B.id_documento");
           if (l_id_articoloVariante == 0) { wc.addWc("(A.id_articoloVariante=0 or A.id_articoloVariante is null)");
           } else {   wc.addWc("A.id_articoloVariante="+ l_id_articoloVariante);}
           wc.addWc("A.id_articolo="+ l_id_articolo);
           // seriale passato come parametro del prepared statement
           wc.addWc("A.seriale=?");
           wc.addWc("B.id_tipoDocumento="+ getId_docPrenotazione());
           try{
             PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc);
             stmt.setString(1, l_seriale);
             findFirstRecord(stmt);
         }catch (Exception e){
                    handleDebug(e,0);
         }
    }
    
    /*
    Se c'è un movimento di magazzino iniziale o finale viene restituito 0
    */
    public double getQuantitaMovimentoMagazzino() {
        // A warehouse of flgTipo 3 on either side gives 0.
        if (getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo().getFlgTipo()==3) return 0;
        if (getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza().getFlgTipo()==3) return 0;
        
        // Only warehouse types 1 to 8 move stock. A departure warehouse takes precedence and gives
        // a negative quantity, an arrival warehouse gives a positive one, and otherwise the result
        // is 0.
        if (getArticolo().getTipo().getFlgTipoMagazzino()>0 && getArticolo().getTipo().getFlgTipoMagazzino() <9) {
            if (getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza()>0) return (-getQuantita());
            else if (getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo()>0) return (getQuantita()); 
        }
        return 0;
    }
    
    /*
    Restituisce il numero di righe documento con causale di magazzino per l'articolo (tutti gli articoli se 0)
    */
    public long findAllPerRiordinoMagazzinoTot(long l_id_articolo) {
         // Only document types with a warehouse causale are counted. An article id of 0 counts
         // every row with an article, and a database error gives 0.
         String s_Sql_Find="select COUNT(*) AS _tot  from RIGA_DOCUMENTO AS A, DOCUMENTO AS B, TIPO_DOCUMENTO AS C";
         String s_Sql_Order=" order by B.dataDocumento asc,B.id_esercizio,  A.id_documento";
         WcString wc=new WcString();
         wc.addWc("A.id_documento=B.id_documento");
         wc.addWc("B.id_tipoDocumento=C.id_tipoDocumento");
         wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
         
         if (l_id_articolo!=0L) {
             wc.addWc("A.id_articolo="+l_id_articolo);
         } else  wc.addWc("A.id_articolo >0");
         wc.addWc("C.id_causaleMagazzino >0");
         try{
             PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
             return getCount(stmt,"_tot");
           }catch (SQLException e){
             handleDebug(e);
           }
        return 0L;
    }

}
