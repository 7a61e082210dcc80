package com.ralvitra.contab;
import com.ralvitra.anag.Banca;
import com.ralvitra.art.ArticoloUsato;
import com.ralvitra.common.Access;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DbInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Documento extends _ContabAdapter implements Serializable,AddImgInterface,DocumentoInterface,CrontabInterface,FatturaElettronicaInterface,FEDatiTrasportoInterface {

  
  protected void deleteCascade() {

    Access access=new Access(getApFull());
    access.findByPrimaryKey(getTableBeanName());

    // The printed PDF is removed first, if one exists.
    String currentPdfFile=getPathStampaDocumentoFull();
    
    File  pdfFile = new File(currentPdfFile);
    if (pdfFile.exists())  pdfFile.delete();
    
    
    
    // Rows are deleted only for repair documents or when the table's access allows cascade delete.
    // The three calls with first argument 0, 1 and 100 are all deleted.
    if (getId_tipoDocumento()==getId_docRiparazione() ||  access.getFlgDeleteCascade()==1) {
         // RIGHE COLLEGATE
         Vectumerator vecR=findRigheDocumento(0,0,0,0);
         while (vecR.hasMoreElements()) {
           RigaDocumento row = (RigaDocumento)vecR.nextElement();
           row.delete();
         }
        vecR=findRigheDocumento(1,0,0,0);
         while (vecR.hasMoreElements()) {
           RigaDocumento row = (RigaDocumento)vecR.nextElement();
           row.delete();
         }
        vecR= findRigheDocumento(100,0,0,0);
         while (vecR.hasMoreElements()) {
           RigaDocumento row = (RigaDocumento)vecR.nextElement();
           row.delete();
         }
    }
    

    // DOC COLLEGATI
    Vectumerator vec=findDocFiglioPadreByFiglio();
    while (vec.hasMoreElements()) {
      DbInterface row = (DbInterface)vec.nextElement();
      row.delete();
    }


    // DOC COLLEGATI
    vec=findDocFiglioPadreByPadre();
    while (vec.hasMoreElements()) {
      DbInterface row = (DbInterface)vec.nextElement();
      row.delete();
    }


    // Other documents and rows that point to this one keep existing and only lose the link.
    ResParm rp=update("update DOCUMENTO set id_documentoFiglio=null where " +
        "id_documentoFiglio="+getId_documento());

    rp=update("update RIGA_DOCUMENTO set id_documentoPadre=null where " +
        "id_documentoPadre="+getId_documento());

    DocumentoAgente da = new DocumentoAgente(getApFull());
    da.deleteAgentiByDocumento(getId_documento());

    DocumentoPagamento dp = new DocumentoPagamento(getApFull());

    Vectumerator<DocumentoPagamento> vecDp=dp.findByDocumento(getId_documento());
    while (vecDp.hasMoreElements()) {
       DocumentoPagamento rowDp = vecDp.nextElement();
       rowDp.delete();
    }
    
    Vectumerator<DocumentoScadenza> vecs=(new DocumentoScadenza(getApFull())).findByDocumento(getId_documento());
    while (vecs.hasMoreElements()) {
       DocumentoScadenza ds = (DocumentoScadenza)vecs.nextElement();
       ds.delete();
    }
    
    
    rp.append(update("DELETE FROM PROMOZIONE_USER where id_documento="+getId_documento()));


  } 

  public Vectumerator findByCRxxxxx (DocumentoCR CR,int pageNumber,int pageRows) {


	   final boolean flgOttimizzo=true;

    String s_Sql_Find="select  A.* from (DOCUMENTO AS A left join RIGA_DOCUMENTO AS B ON A.id_documento=B.id_documento) " +
    		"inner join TIPO_DOCUMENTO AS C ON A.id_tipoDocumento= C.id_tipoDocumento";

    String s_Sql_Order=" order by A.id_esercizio desc, A.progDocumento desc";
    if (CR.getFlgOrderBy() == 1) s_Sql_Order=" order by A.id_esercizio asc, A.progDocumento asc";

    WcString wc=new WcString();
    // valori dei parametri LIKE, nell'ordine in cui compaiono nella where
    List<String> likeParms=new ArrayList<String>();

    // ARTICOLO and TIPO are joined only when a condition below uses aliases D or E.
    if (CR.getId_tipo()!=0 || CR.getFlgSlip()>0)
         s_Sql_Find=s_Sql_Find+" inner join ARTICOLO as D ON B.id_articolo=D.id_articolo inner join TIPO as E on D.id_tipo=E.id_tipo ";


    if (CR.getId_documentoS()!=0) wc.addWc("A.id_documento="+CR.getId_documentoS());
    if (CR.getId_clifor()!=0 ) wc.addWc("A.id_clifor="+CR.getId_clifor());

    // A counter filter takes precedence over the name filter, which is then ignored.
    if (CR.getId_contatore()!=0) {
        wc.addWc("C.id_contatore="+CR.getId_contatore());
    } else  if (!CR.getNominativoDocumento().isEmpty())  {

    	// Every word of the name must occur somewhere in nominativoDocumento. For example "abc
    	// def" gives two LIKE conditions joined by AND.
    	StringTokenizer st = new StringTokenizer(CR.getNominativoDocumento().trim(), " ");
    	StringBuffer txt = new StringBuffer("(");

    	while (st.hasMoreTokens()) {
    		String token=st.nextToken();
    		txt.append("(A.nominativoDocumento like ? )");
    		likeParms.add("%"+token+"%");
    		if (st.hasMoreTokens()) txt.append(" and ");
    	}
    	txt.append(")");

    	wc.addWc(txt.toString());
    }

    // The variant takes precedence over the article, and the article over the description text.
    if (CR.getId_articoloVariante()!=0) {
        wc.addWc("B.id_articoloVariante="+CR.getId_articoloVariante());
    }  else if (CR.getId_articolo()!=0) {
        wc.addWc("B.id_articolo="+CR.getId_articolo());
    } else  if (!CR.getDescrizioneCompletaArticolo().isEmpty()) {
        wc.addWc("B.descrizioneRiga like ?");
        likeParms.add("%"+CR.getDescrizioneCompletaArticolo()+"%");
    }

    if (CR.getId_tipo()!=0 ) wc.addWc("(E.id_tipo="+CR.getId_tipo()+" or E.indici like'%:"+CR.getId_tipo()+":%')");

    // Negative means no filter. 100 keeps only document type 1. 20 keeps typologies 1 and 2 but
    // excludes type 1. 1 also excludes type 1.
    if (CR.getFlgTipologia()>=0 ) {
    	if (CR.getFlgTipologia()==100) wc.addWc("A.id_tipoDocumento=1");
    	else if (CR.getFlgTipologia()==20) { 
    		wc.addWc("(C.flgTipologia=1 OR C.flgTipologia=2)");
    		wc.addWc("A.id_tipoDocumento<>1");
    	} else if (CR.getFlgTipologia()==1) {
    		wc.addWc("C.flgTipologia="+CR.getFlgTipologia());
    		wc.addWc("A.id_tipoDocumento<>1");
    	} else wc.addWc("C.flgTipologia="+CR.getFlgTipologia());
    }

    if (!CR.getSeriale().isEmpty()) {
                    String temp = CR.getSeriale();
             		// The % and _ typed by the user are escaped so they match literally, and *
             		// becomes the wildcard. For example "AB*_1" becomes "AB%\_1".
             		temp = temp.replace("%", "\\%");
                    temp = temp.replace("_", "\\_");
                    temp = temp.replace("*", "%");
            wc.addWc("B.seriale like ?");
            likeParms.add(temp);
    }

    
    if (CR.getProgDocumento()!=0) wc.addWc("A.progDocumento ="+CR.getProgDocumento());

   if (CR.getId_tipoPagamento()!=0) wc.addWc("A.id_tipoPagamento ="+CR.getId_tipoPagamento());
   if (CR.getNumScontrino()!=0) wc.addWc("A.echoScontrino like'%"+CR.getNumScontrino()+" %'");
   // For these flags, 0 matches null or 0, a positive value matches exactly, and a negative value
   // adds no condition.
   if (CR.getFlgStato()==0) wc.addWc("(A.flgStato is null or flgStato=0)");
    else    if (CR.getFlgStato()>0) wc.addWc("A.flgStato ="+CR.getFlgStato());


   if (CR.getFlgInviatoAvviso()==0) wc.addWc("A.dataAvviso is null");
    else    if (CR.getFlgInviatoAvviso()>0) wc.addWc("A.dataAvviso is not null");


   
    if (CR.getFlgStatoRiparazione()==0) wc.addWc("(A.flgStatoRiparazione is null or flgStatoRiparazione=0)");
    else    if (CR.getFlgStatoRiparazione()>0) wc.addWc("A.flgStatoRiparazione ="+CR.getFlgStatoRiparazione());

   if (CR.getFlgSlip()>0) wc.addWc("D.quantita >=B.quantita");
   if (CR.getFlgSlip()>0) wc.addWc("(B.flgStampaSlip is null or B.flgStampaSlip=0)");

   if (CR.getFlgPagata()==0) wc.addWc("(A.flgPagata is null or flgPagata=0)");
   else    if (CR.getFlgPagata()>0) wc.addWc("A.flgPagata ="+CR.getFlgPagata());

   if (CR.getFlgStatoPrenotazione()==0) wc.addWc("(A.flgStatoPrenotazione is null or flgStatoPrenotazione=0)");
   else if (CR.getFlgStatoPrenotazione()==200) wc.addWc("(A.flgStatoPrenotazione is null or flgStatoPrenotazione=0 or A.flgStatoPrenotazione <90)");
   else   if (CR.getFlgStatoPrenotazione()>0) wc.addWc("A.flgStatoPrenotazione ="+CR.getFlgStatoPrenotazione());

    if (CR.getFlgDocumentoPrelevato()==0) wc.addWc("(A.flgDocumentoPrelevato is null or A.flgDocumentoPrelevato=0)");
    else if (CR.getFlgDocumentoPrelevato()>0) wc.addWc("A.flgDocumentoPrelevato ="+CR.getFlgDocumentoPrelevato());

    if (CR.getId_tipoDocumento()!=0) wc.addWc("A.id_tipoDocumento="+CR.getId_tipoDocumento());
    if (CR.getDataScontrino()!=null) wc.addWc("A.echoScontrino like'% "+CR.getDataScontrinoF()+" %'");
    if (CR.getDataDocumentoDa()!=null) wc.addWc("A.dataDocumento>=?");
    if (CR.getDataDocumentoA()!=null) wc.addWc("A.dataDocumento<=?");
    if (CR.getDataChiusuraDa()!=null) wc.addWc("A.dataChiusura>=?");
    if (CR.getDataChiusuraA()!=null) wc.addWc("A.dataChiusura<=?");



   try {

        PreparedStatement stmt;
   
	    if ((pageNumber==0 && pageRows==0) || !flgOttimizzo) {
	    	  stmt=getConn().prepareStatement(s_Sql_Find + wc.toString()+s_Sql_Order);
	    } else {
    			// Page 0 with a non-zero page size is treated as the first page.
    			if (pageNumber==0) pageNumber=1;

	            int start= (((pageNumber-1)) * pageRows);
	            int stop=start+pageRows;

		        stmt=getConn().prepareStatement(s_Sql_Find + wc.toString()+s_Sql_Order+
		        	" limit "+start+","+stop);
	    }

        // Parameters are bound in the same order as their placeholders in the where clause: every
        // LIKE value first, then the four optional dates. A new LIKE condition must be added
        // before the date conditions, or the indexes shift.
        int dataCount=0;
        for (String parm : likeParms) {
        	dataCount++;
        	stmt.setString(dataCount,parm);
        }
        if (CR.getDataDocumentoDa()!=null) {
        	dataCount++;
        	stmt.setDate(dataCount,CR.getDataDocumentoDa());
        }
        if (CR.getDataDocumentoA()!=null) {
        	dataCount++;
        	stmt.setDate(dataCount,CR.getDataDocumentoA());
        }
        if (CR.getDataChiusuraDa()!=null) {
        	dataCount++;
        	stmt.setDate(dataCount,CR.getDataChiusuraDa());
        }
        if (CR.getDataChiusuraA()!=null) {
        	dataCount++;
        	stmt.setDate(dataCount,CR.getDataChiusuraA());
        }


   	    if ((pageNumber==0 && pageRows==0) || !flgOttimizzo) {
   	    	return  findRows(stmt,pageNumber,pageRows);
   	    } else {
   	    	// The offset is already in the LIMIT clause, so rows are read as page 1 and the
   	    	// requested page number is set on the result afterwards.
   	    	Vectumerator vec=findRows(stmt,1,pageRows); // !PAGE 1!!!!
   	         vec.setPageNumber(pageNumber);
   	      return  vec;
   	    }

	    } catch (SQLException e) {
        handleDebug(e);
        return AB_EMPTY_VECTUMERATOR;
      } // try

  }




public String getBartolini() { return getBartolini(getFlgBartolini()); }

public String getModoAccredito() { return getModoAccredito(getFlgModoAccredito()); }

public String getTipoRitiro() { return getTipoRitiro(getFlgTipoRitiro()); }

public String getAvvisoConsegna() { return getAvvisoConsegna(getFlgAvvisoConsegna()); }

public String getTrasportoAssicurato() { return getTrasportoAssicurato(getFlgTrasportoAssicurato()); }

public  String getTrasporto() { return getTrasporto(getFlgTrasporto()); }

public boolean isRigheConSeriali() {
	
	// -1 never needs serials and 1 always counts as complete. Otherwise every row whose article
	// type has flgTipoMagazzino 2 needs a serial. A document with no rows returns true.
	if (getTipoCaricoScarico()==-1) return false;
	if (getTipoCaricoScarico()==1) return true;
		
   	Vectumerator vec=findRigheDocumento(0,0,0);
       while (vec.hasMoreElements()) { 
    	   RigaDocumento row = (RigaDocumento)vec.nextElement();
    	   if (row.getArticolo().getTipo().getFlgTipoMagazzino()==2) {
    		   if (row.getSeriale().isEmpty()) return false;
    	   }
       }
       
       return true;
       
}

public boolean isProgConBuchi() {
	
	 // Checks the current calendar year.
	 Calendar cal = Calendar.getInstance();	
	 return isProgConBuchi(cal.get(Calendar.YEAR));
}

public boolean isProgConBuchi(long anno) {
	

    // Documents in state 0 or 2 are not checked, nor are counters with flgControllo 0. A non-empty
    // first gap means the numbering has a hole.
    if (getFlgStato()==0 || getFlgStato()==2) return false;

    if (getTipoDocumento().getContatore().getFlgControllo()==0) return false;
	    
    String l_progPrimoBuco=trovaProgPrimoBuco(anno);
   
    if (l_progPrimoBuco.isEmpty()) return false;
   
    return true;
}

protected void prepareSave(PreparedStatement ps) throws SQLException, Exception {

  




    setRigaRegistroIva(null);
    setRigaRegistroIvaCompleto(null);

    // A document with no customer is assigned customer 1, and only customers above 1 copy their
    // name into the document.
    if (getId_clifor()==0)  setId_clifor(1);

    if (getId_clifor()>1) {

    	setNominativoDocumento(getClifor().getDescrizioneCompleta());
    }

    Calendar cal = Calendar.getInstance();


    if (getDataDocumento()==null)   setDataDocumento(getToday());
    
    // The article 8 data is copied only while the XML has not been sent. The note is prepended
    // once, and the check is the intent number already being in the note.
    if (getTmstInvioXml()==null && getClifor().getFlgArt8()==1) {

    	setFlgArt8(getClifor().getFlgArt8());    	 	
    	setDichiarazioneIntento(getClifor().getDichiarazioneIntento());
    	setDataRegistrazioneDI(getClifor().getDataRegistrazioneDI());
    	
    	if (getNote().indexOf(getDichiarazioneIntento())<0)  {
    		
    		String temp="Operazione non imponibile ai sensi dell’articolo 8, comma 1, lettera c) D.P.R. 633/1972, come da vostra dichiarazione di intento riferimento dell'agenzia delle entrate al nr. "+getDichiarazioneIntento()+" del "+getDataFormat().format(getDataRegistrazioneDI());
    		
    		if (getNote().length()>0) {
    			setNote(temp+"\n"+getNote());
    		} else {
    			setNote(temp);
    		}
    		
    	}
    }

    
    // If any bank field is empty, all three are overwritten from the default bank, but only when
    // one is found.
    if (getBancaDesc().isEmpty() || getIban().isEmpty() || getBic().isEmpty()) {
        Banca banca=new Banca(getApFull());
        banca.findBancaDefault();

        if (banca.getId_banca()>0) {
            setBancaDesc(banca.getDescrizione());
            setIban(banca.getIban());
            setBic(banca.getBic());
        }
    }


    // The year of the document date becomes the fiscal year, so the date default above must come
    // first.
    cal.setTime(getDataDocumento());
    setId_esercizio(cal.get(Calendar.YEAR));


    // Numbering runs only when the state changes or the document has no number yet.
    if (getFlgStato()!=getFlgStatoPrecedente() || getProgDocumento()==0) {   //SOLO IN FASE DI CALCOLO


	    // In states 0 and 2 the current number is kept in the B fields, or those fields are
	    // cleared if there is no number.
	    if (getFlgStato()==0 || getFlgStato()==2) {

	          if (getProgDocumento()!=0) {
	            setProgDocumentoB(getProgDocumento());
	            setProgDocumentoAggB(getProgDocumentoAgg());
	            setId_esercizioB(getId_esercizio());

	          } else {

	 		     setProgDocumentoB(0);
	 		     setProgDocumentoAggB(null);
	 		     setId_esercizioB(0);
	          }
	    }


          if (getId_tipoDocumento()==getId_docOrdineWWW() && getProgOrdineWww()==0) {
        	  
              // The number is computed on a copy, and only the result is stored on this document.
              Documento fatt=(Documento) clone();
              
              setProgOrdineWww(fatt.calcolaProgOrdineWww());


          }

          cal.setTime(getDataDocumento());

          Documento fatt=(Documento) clone();

          setProgDocumento(fatt.calcolaProgDocumento());
          
          // When enabled, moving to state 1 takes the date of the last emitted document of the
          // same type. Cash documents are excluded.
          if (getParm("DATA_FATTURA_PRIMA_DISPONIBILE").getNumeroInt()==1 && getId_tipoDocumento()!=getId_docCassa() &&
      			getFlgStato()!=getFlgStatoPrecedente() && getFlgStato()==1) {
  			
        	  Documento documento =  new  Documento(getApFull());
        	  documento.setId_tipoDocumento(getId_tipoDocumento()); //SOLO PER TIPO
        	  documento.findUltimoDocumentoEmesso();
        	  
        	  setDataDocumento(documento.getDataDocumento());
        	  
          }


    } 


    // Closing a repair sets the closing date once and forces state 99.
    if (getId_tipoDocumento()==getId_docRiparazione() && getId_usersChiusura()!=0 && getDataChiusura()==null) {
        setDataChiusura(getToday());
    }


    if (getId_tipoDocumento()==getId_docRiparazione() && getId_usersChiusura()!=0  && getFlgStatoRiparazione()!=99) {
        setFlgStatoRiparazione(99);
    }

    // Each repair state change appends the new state and today's date to the note.
    if (getFlgStatoRiparazione()!=getFlgStatoRiparazionePrecedente()) { //Se lo stato è variato attribuisco anche la data odierna
        String noteTemp=" \n"+getStatoRiparazione()+" in data "+getToday();
        setNote(getNote()+noteTemp);
    }

    // Il tipo documento 1 è sempre considerato pagato
    if (getId_tipoDocumento()== 1) setFlgPagata(1);  
    
     // A payment date implies paid, and paid without a date gets today.
     if (getDataPagamento()!=null) setFlgPagata(1);  	

     if (getFlgPagata()==1 && getDataPagamento()==null) setDataPagamento(getToday());
     
		    // Used-article records of each row with an article receive this document's number and
		    // date.
		    long resHasUsato=hasRigheConUsato();
		     if (resHasUsato>0) {
		     
		    	 RigaDocumento rf=new RigaDocumento(getApFull());
		    	 Vectumerator vec=findRigheDocumento(0,0,0);
		    	 while (vec.hasMoreElements()) {
		    	        rf=(RigaDocumento)vec.nextElement();
		    	        if (rf.getId_articolo()>0) {
		    		      ArticoloUsato au=new ArticoloUsato(getApFull());
				     		Vectumerator vecAu=au.findByRigaDocumento(rf.getId_rigaDocumento());
				     		while (vecAu.hasMoreElements()) {
				     			au=(ArticoloUsato)vecAu.nextElement();
				     			au.setNumeroDocumento(getNumeroDocumento());
				     			au.setDataDocumento(getDataDocumento());
				     			au.save();
				     		}
		    	        }
		    	         
		    	 }
     
    }
    
    
    if (getFlgBartolini()>=1 && getDataSpedizione()==null) {
    	setDataSpedizione(getToday());
      }

    
     if (getDataSpedizione()!=null||getTmstInvioMail()!=null) { 

       Documento forseOrdine=getDocumentoPadreUno();
       // Vedo se il documento padre è un ordine.. Se lo è allora ne aggiorno lo stato
       if (forseOrdine.getId_tipoDocumento()==getId_docOrdineWWW()) {
    	   // A sent mail always marks the parent web order as 9. Otherwise shipping raises it to 2
    	   // but never lowers a higher state.
    	   if (getTmstInvioMail()!=null) {//INvio Mail
    		   forseOrdine.setFlgStatoOrdineWww(9);
    		   forseOrdine.superSave();
    	   } else 	if (forseOrdine.getFlgStatoOrdineWww()<2 && getDataSpedizione()!=null) {
    		   forseOrdine.setFlgStatoOrdineWww(2);
    		   forseOrdine.superSave();
    	   }
        
           
       }
   }


  // Called last, after every field above has been set.
  super.prepareSave(ps);

}


}
