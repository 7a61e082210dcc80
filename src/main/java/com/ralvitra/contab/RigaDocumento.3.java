package com.ralvitra.contab;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.Reparto;
import com.ralvitra.db.DbInterface;
import com.ralvitra.db.OrString;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RigaDocumento extends _ContabAdapter implements Serializable,
	FEDettaglioLineeInterface, RigaDocumentoInterface

{
    private long flgRigaPrelevata;
    private double quantitaPrelevata;
    private double quantitaAssociata;
    private double prezzoPubblicoConIva;
    private Reparto reparto;
    private double importo;
    private long id_reparto;

    /**
     * Builds the cash-register command string for this line, with entries separated by "|".
     * Returns "" when the discounted amount is exactly zero.
     */
    public String getCashStringSiemens()
    {
	    if(getImportoConSconto()!=0)
	    {
		    StringBuffer temp = new StringBuffer();
		    String sep="|";
		    if(getQuantita()>1)
		    {
		    	// The quantity is cast to int, so a fractional quantity is truncated (2.5 prints
		    	// as "KX2* "). Quantities of 1 or less get no multiplier entry.
		    	temp.append("KX" + ((int) getQuantita()) + "* "); temp.append(sep);
		    }
	    	
		    // Both "." and "," are stripped, so the amount goes out as digits only, whatever the
		    // grouping and decimal marks.
		    String importo =getNf2().format(getImportoConSconto());
		    importo = importo.replace(".", "");
		    importo = importo.replace(",", "");
		
			
			String reparto = getReparto().getSigla()+getReparto().getDescrizione();
			// The string is empty only when the department has neither a code nor a description,
			// and then the fixed fallback is used.
			if(reparto.isEmpty())//rXXvarie
				reparto="R9VARIE..";
			
			if(getImportoConSconto()<0)
			{//usare la gestione della percentuale di ridutione!
				temp.append("KX- "); 
				temp.append(sep);
				String rigaSconto=getDescrizioneRiga();
		        // The description sent with a negative line is cut to at most 11 characters.
		        if(rigaSconto.length()>11)
		       		 rigaSconto=rigaSconto.substring(0, 11);
		        
				// For a negative amount, substring(1) drops the leading minus sign, because the
				// "KX- " entry just before it already marks the line as a reduction.
				temp.append("KX" + importo.substring(1) +  "GE" + rigaSconto);
				
			}
			else
				temp.append("KX" + importo +  reparto);
			
			if(!getNotaRigaDocumento().isEmpty())
			{
				temp.append(sep);
				temp.append("KXSE" + subString(getNotaRigaDocumento(),24));// Notazione ITALIANA
			}
		    
			if(isDescScontrinoFull())
			{
			    temp.append(sep);
			    if(getId_articoloVariante()!=0)
			    	temp.append("KXSE" +subString(getArticoloVariante().getDescrizioneCompleta(),24)); // NOTAZIONE ITALIANA
			    else
			    	temp.append("KXSE" +subString(getArticolo().getDescrizioneCompleta(),24)); // NOTAZIONE ITALIANA
			    
			    if(!getSeriale().isEmpty())
			    {
			    	temp.append(sep);
			    	temp.append("KXSES/N" +getSeriale()); // NOTAZIONE ITALIANA
			    }
			}
		    
		    
			if(getIva().getAliquota()==0)// scritta dell'iva per aliquota zero
			{
				temp.append(sep);
		    	temp.append("KXSE" + getIva().getDescrizione()); // NOTAZIONE ITALIANA
			}
		
		    
	    	return temp.toString();
	    }
    	
		return "";
	
    }
    
	public double getTotImportoRigaConSconto() 
    {
		// Discounted unit amount times quantity, rounded to 3 decimals, half down.
		DoubleOperator temp = new DoubleOperator(getImportoConSconto());
		temp.multiply(getQuantita());
    	temp.setScale(3, BigDecimal.ROUND_HALF_DOWN);
		return temp.getResult(); 
    }

	public double getImportoConSconto() 
		{
    	// With no discount and all three percentages at zero, the amount is returned unrounded.
    	// Otherwise the result is rounded to 2 decimals, half down.
    	if((getSconto()==0 && (getPercL1()==0.0) && (getPercL2()==0.0) && (getPercL3()==0.0)))
    		    return getImporto();
    		DoubleOperator temp = new DoubleOperator(getImporto());
    		temp.setScale(4, BigDecimal.ROUND_HALF_DOWN);		
    		temp.subtract(getImportoSconto());
    		temp.setScale(2, BigDecimal.ROUND_HALF_DOWN);
    		return temp.getResult(); 
    	}

	public double getImponibileRigaConSconto() 
    {
		// VAT type "R" always gives 0.
		if(!getIva().getFlgTipo().equals("R"))
		{
		    if(getSconto()>0)           
			{
				// The discount is a percentage and only positive values apply. Example: taxable
				// 80.00 with a discount of 10 gives (100 - 10) * 80 / 100 = 72.00.
				DoubleOperator temp = new DoubleOperator(100.0F);
				temp.setScale(4, BigDecimal.ROUND_HALF_DOWN);
				temp.subtract(getSconto());
				temp.multiply(getImponibile());
				temp.divide(100.0F);
				temp.setScale(2, BigDecimal.ROUND_HALF_DOWN);
				return temp.getResult();
			}
			
			return getImponibile(); 
		}
		return 0;		
    }
    



	/**
	 * Aggiorna il costo dell'articolo presso il fornitore del documento.
	 */
	protected ResParm aggiornaCostoUltimoFornitore() 
    {
		ResParm rp=new ResParm(true);
		
		if(getId_articolo()==0 && getId_articoloTessuto()==0)
			return rp;

		long l_id_clifor = 0;
		// Only documents whose type has "F" update supplier costs, and only with a positive
		// taxable amount.
		if (getDocumento().getTipoDocumento().getFlgClienteFornitore()
				.equals("F")) {
			l_id_clifor = getDocumento().getId_clifor();
		}

		if (l_id_clifor != 0 && getImponibile() > 0 && (getId_articolo()>0 || getId_articoloTessuto()>0)) 
        {
			ArticoloFornitore af = new ArticoloFornitore(getApFull());
			// cerco se si puo fare l'aggiornamento......
			if(getId_articolo()>0)
				af.findByArticoloFornitore(l_id_clifor, getId_articolo(), -1);
			else if(getId_articoloTessuto()>0)
				af.findByArticoloTessutoFornitore(l_id_clifor, getId_articoloTessuto());
			
			// continuo l'aggiornamento
			
			af.setId_articolo(getId_articolo());
			af.setId_articoloVariante(getId_articoloVariante());
			af.setId_articoloTessuto(getId_articoloTessuto());
			af.setId_articoloTessutoColore(getId_articoloTessutoColore());
			
			af.setId_clifor(getDocumento().getId_clifor());
			// The previous cost must be read before setCosto replaces it.
			af.setCostoVecchio(af.getCostoTotale());
			af.setCosto(getImponibile());
			af.setDataUltimoPrezzo(getDocumento().getDataDocumento());
			rp = af.save();
			if(getId_articolo()>0)
				getArticolo().aggiornaUltimoCosto(getImponibile(), getDocumento().getDataDocumento());
			else if(getId_articoloTessuto()>0)
				getId_articoloTessuto();
	}
	return rp;
	}    	
		  
	@Override
	public String getDescrizione() 
    {
		// The size description takes priority, then the variant name, then the article name.
		if(getId_articoloTaglia()!=0)
			return getArticoloTaglia().getDescrizioneCompleta();
		if(getId_articoloVariante()==0)
			return getArticolo().getNome();
		return getArticoloVariante().getNomeV();
	}
    
	public void findFirstByDocumentoArticolo(long l_id_documento,long l_id_articolo)
	{
		String s_Sql_Find =  "select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
		String s_Sql_order = "";
		String wc = "";
		wc=buildWc(wc, "A.id_documento="+l_id_documento);
		wc=buildWc(wc, "A.id_articolo="+l_id_articolo);
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc  + s_Sql_order);
			findFirstRecord(stmt);
			return;
		} catch (Exception e) {
			handleDebug(e, 0);
		}
		return;
	}
    
    public Vectumerator findRighePrelevabiliByDocumento(Documento l_documento,int pageNumber,int pageRows)
    {
		String s_Sql_Find =  "select DISTINCT A.* from RIGA_DOCUMENTO AS A , DOCUMENTO AS B";
		String s_Sql_order = "";
		WcString wc =new WcString();
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("B.flgStato =1");
		wc.addWc("A.flgRigaPrelevata !=1");

		// Returns empty when the document has no customer/supplier, when its type has no source
		// document types, or when it has no rows.
		if(l_documento.getId_clifor()==0)
			return AB_EMPTY_VECTUMERATOR;

		// Type "A" skips the customer/supplier filter.
		if(!l_documento.getTipoDocumento().getFlgClienteFornitore().equals("A"))
			wc.addWc("B.id_clifor="+l_documento.getId_clifor());

		/////// Prendo i docPrel e li compongo come OR
			
		Vectumerator vec = l_documento.getTipoDocumento().findDocPrel(0, 0, 0);
		
		if(!vec.hasMoreElements())
			return AB_EMPTY_VECTUMERATOR;
		
		OrString or = new OrString();
		while(vec.hasMoreElements())
		{
			DocPrel row = (DocPrel) vec.nextElement();
			or.addOr("B.id_tipoDocumento="+row.getId_tipoDocumentoPrel());
		}
		
		wc.addWc(or.toString());
		
	/////// Popolo l'or con gli articoli dell'oggetto arrivo
		
			Vectumerator vec1 = findByDocumento(l_documento.getId_documento(), -1, "", 0, 0, 0);
			if(!vec1.hasMoreElements())
				return AB_EMPTY_VECTUMERATOR;
			
			OrString or1 = new OrString();
			while(vec1.hasMoreElements())
			{
				RigaDocumento row = (RigaDocumento) vec1.nextElement();
				// A row is matched by variant when it has one, otherwise by article.
				if(row.getId_articoloVariante()==0)
					or1.addOr("A.id_articolo="+row.getId_articolo());
				else
					or1.addOr("A.id_articoloVariante="+row.getId_articoloVariante());
			}
			
			wc.addWc(or1.toString());
		
			// This is the only placeholder and is bound to the document date, so earlier-dated
			// documents are included along with the same day.
			wc.addWc(" B.dataDocumento <= ? ");

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc  + s_Sql_order);
			stmt.setDate(1, l_documento.getDataDocumento());
			return findRows(stmt,pageNumber,pageRows);
		} catch (Exception e) {
			handleDebug(e, 0);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
    
	public String getCashStringNonFiscale()
	{
		StringBuffer temp = new StringBuffer();
		String sep="|";
		
		temp.append("KXCB");
		if(getQuantita()>1)
			temp.append(((int) getQuantita()) + "* "); 
		if(getId_articoloVariante()!=0)
			temp.append(subString(getArticoloVariante().getDescrizioneCompleta(),24));
		else
		if(getId_articolo()!=0)
			temp.append(subString(getArticolo().getDescrizioneCompleta(),24));
		else
			temp.append(subString(getDescrizioneRiga(),24));


		if(!getNotaRigaDocumento().isEmpty())
		{
			temp.append(sep);
			temp.append("KXSE" + subString(getNotaRigaDocumento(),24));// Notazione ITALIANA
		}
		// The line always ends with a separator, even without a note.
		temp.append(sep);//Chiudo la riga sempre
		return temp.toString();
	}    
	
	
    
//    =================> Start ORDINI
    
	public long getTotalePezzeStacchiByDocumento(long l_id_documento)
    {
		String s_Sql_Find="select sum(A.stacchi) as _sum from RIGA_DOCUMENTO AS A";
		WcString wc =new WcString();
		// Id 0 returns 0 without querying. The sum is truncated to long.
		if(l_id_documento==0)
			return 0;
		
		wc.addWc("A.id_documento=" + l_id_documento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc);
			return (long) getSum(stmt);
		} catch (Exception e) {
			handleDebug(e, 0);
		}
		return 0;
	}
    
    public double getQtaPrenotazioneAssegnata(long l_id_articolo,long l_id_articoloVariante)
	{
		String s_Sql_Find =  "select sum(A.quantita) as _sum  from RIGA_DOCUMENTO AS A, DOCUMENTO AS B";
		WcString wc =new WcString();
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("A.flgPrenotazioneArrivata =1");
		// A zero id skips that filter, so passing both as zero sums over all articles.
		if(l_id_articolo!=0)
			wc.addWc("A.id_articolo =" + l_id_articolo);		
		if(l_id_articoloVariante!=0)
			wc.addWc("A.id_articoloVariante =" + l_id_articoloVariante);		
		wc.addWc("B.flgStatoPrenotazione<=20");	

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc);
			return getSum(stmt);
		} catch (Exception e) {
			handleDebug(e, 0);
		}
		return 0;
	}

	
	public void setQuantitaPrelevata(double quantitaPrelevata) 
    {
		this.quantitaPrelevata = quantitaPrelevata;
	}


	public double getQuantitaRimanente() 
    {
		DoubleOperator dop=new DoubleOperator(getQuantita());		
		// Can be negative when more has been withdrawn than ordered.
		dop.subtract(getQuantitaPrelevata());
		return dop.getResult();		
	}

     
	
	public ResParm addRigaDocumentoP(RigaDocumentoP row) 
	{
		return addRigaDocumentoP(this,row);
	}

	
	
	
	/**
	 * Static synchronized, so the lock is on the class and serialises these calls across all
	 * instances. The stored state for the same key is copied onto row before saving, so the save
	 * matches what the database already holds for that key.
	 */
	private synchronized static ResParm addRigaDocumentoP(RigaDocumento rd,RigaDocumentoP row) {

		// synchronized gestisce la concorrenza...
		RigaDocumentoP bean = new RigaDocumentoP(rd.getApFull());
		RigaDocumentoPKey theKey = new RigaDocumentoPKey(
				row.getId_rigaDocumento(), row.getId_rigaDocumentoPrelevata());
		bean.findByKey(theKey);
		row.setDBState(bean.getDBState());

		ResParm rp =  row.save();
		return rp;
	}
	
public ResParm delRigaDocumentoP(RigaDocumentoP row) 
{
	return delRigaDocumentoP(this,row);
}

private synchronized static ResParm delRigaDocumentoP(RigaDocumento rd,RigaDocumentoP row) 
{
	// synchronized gestisce la concorrenza...
	RigaDocumentoP bean = new RigaDocumentoP(rd.getApFull());
	RigaDocumentoPKey theKey = new RigaDocumentoPKey(
			row.getId_rigaDocumento(), row.getId_rigaDocumentoPrelevata());
	bean.findByKey(theKey);
	// Deletes the record looked up by key, not the instance passed in.
	return bean.delete();
}



public ResParm addRigaDocumentoPM(RigaDocumentoPM row) 
{
	return addRigaDocumentoPM(this,row);
}

public ResParm delRigaDocumentoPM(RigaDocumentoPM row) 
{
	return delRigaDocumentoPM(this,row);
}



public void aggiornaQuantitaPrelevata() 
{
	RigaDocumentoP rdp=new RigaDocumentoP(getApFull());
	setQuantitaPrelevata(rdp.getQuantitaPrelevatoByRigaDocumentoPrelevata(getId_rigaDocumento()));
	if(getQuantitaPrelevata()>=getQuantita() && getQuantitaPrelevata()>0 &&  getQuantita()>0)
	{
		setFlgRigaPrelevata(1);
	}
	// Calls the superclass save directly. The flag is only ever raised here, never reset to 0, and
	// only when both quantities are positive and the withdrawn quantity reaches the line quantity.
	superSave();
}

public double getQuantitaAssociata() 
{
	return quantitaAssociata;
}

public void setQuantitaAssociata(double quantitaAssociata) 
{
	this.quantitaAssociata = quantitaAssociata;
}	

public void aggiornaQuantitaAssociata() 
{
	String s_Sql_Find="select sum(A.quantitaPrelevata) as _sum from RIGA_DOCUMENTO_P AS A";
	WcString wc =new WcString();
	wc.addWc("A.id_rigaDocumento=" + getId_rigaDocumento());
	try {
		PreparedStatement stmt = getConn().prepareStatement(
		s_Sql_Find + wc);
		setQuantitaAssociata(getSum(stmt));
		// Saves through the superclass save straight after storing the summed withdrawn quantities
		// of the linked rows.
		superSave();
	} catch (Exception e) {
		handleDebug(e, 0);
	}			
}

public long getFlgRigaPrelevata() 
{
	return flgRigaPrelevata;
}

public void setFlgRigaPrelevata(long flgRigaPrelevata) 
{
	this.flgRigaPrelevata = flgRigaPrelevata;
}	

  
//    =================> Stop ORDINI

   /*
    *  true se il documento non ha piu' righe ancora da prelevare
    */
   public boolean isAllRighePrelevateByDocumento(long l_id_documento)
   {
	   
   		String s_Sql_Find="select A.*  from RIGA_DOCUMENTO AS A";
		WcString wc =new WcString();
		wc.addWc("A.id_documento="+l_id_documento);
		// Only rows with no movement link count. A query error returns false.
		wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)" );
		wc.addWc("(A.flgRigaPrelevata is null or A.flgRigaPrelevata=0)");

		try{
    	PreparedStatement stmt = getConn().prepareStatement(
				s_Sql_Find + wc);
		// One row of one page is enough to show that something is still pending.
		Vectumerator vec = findRows(stmt,1,1);
		if(!vec.hasMoreElements())
			return true;
		else
			return false;
		} catch (Exception e) {
			handleDebug(e, 0);
		}
        return false;
   }



		public double getPrezzoPubblicoConIva() 
		{
			return prezzoPubblicoConIva;
		}

		public void setPrezzoPubblicoConIva(double prezzoPubblicoConIva) 
		{
			this.prezzoPubblicoConIva = prezzoPubblicoConIva;
		}
	
		public double getImportoCalc()
		{
			if(getId_iva()!=0)
			{
				// Taxable amount plus VAT. Example: 100.00 at 22 gives 100 + 22 = 122.00. Without
				// a VAT id the taxable amount is returned as is.
				DoubleOperator ppi =new DoubleOperator(getImponibile());
				ppi.setScale(4, BigDecimal.ROUND_HALF_DOWN);
				ppi.multiply(getIva().getAliquota());
				ppi.divide(100.0F);
				ppi.add(getImponibile());
				ppi.setScale(2, BigDecimal.ROUND_HALF_DOWN);
				return ppi.getResult();
			}
			else
				return getImponibile();
		}
	

		public long getId_reparto() 
		{
			// With no department of its own, the line uses the department of the article's type.
			if(id_reparto==0)// senza reparto uso quello del tipo articolo
				if(getId_articolo()!=0)
					return getArticolo().getTipo().getId_reparto();
			
			return id_reparto;
		}

		public Reparto getReparto() 
		{
			reparto = (Reparto) getSecondaryObject(reparto,Reparto.class,getId_reparto());
			return reparto;
		}

		public void setId_reparto(long id_reparto) 
		{
			this.id_reparto = id_reparto;
			// Clears the cached department so getReparto loads the new one.
			setReparto(null);
		}

		public void setReparto(Reparto reparto) 
		{
			this.reparto = reparto;
		}
		

		public double getImporto() 
		{
			
			// Without an article the stored sign is kept. With one, the sign is forced negative
			// for negative articles or returns, and positive otherwise.
			if(getId_articolo()==0)
				return importo;
			if(getArticolo().getFlgNegativo()==1 || getFlgReso()==1)
				return -Math.abs(importo);
			return Math.abs(importo);

		}

		public void setImporto(double importo) 
		{
			this.importo = importo;
		}

		public Vectumerator findRigheDocumentoPrelevateDaStornare()
		{				
			// Rows flagged as withdrawn whose withdrawn quantity differs from nr.
			String s_Sql_Find = "select * from riga_documento where flgRigaPrelevata=1 and quantitaPrelevata!=nr";
			try {
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find);
				return findRows(stmt);
			} catch (SQLException e) {
				handleDebug(e);
			}
			return AB_EMPTY_VECTUMERATOR;
		}	



		public ResParm savexAggiornaCostoUltimoFornitore()
		{
			synchronized (this) {			
				// Serialises cost updates made through the same instance.
				return aggiornaCostoUltimoFornitore();
			}
		}

	public Vectumerator findVenditeGiornaliere(DocumentoCR CR,long l_id_docCassa)
	{
		
		
		String s_Sql_Find =  "select DISTINCT A.* from RIGA_DOCUMENTO AS A left join ARTICOLO AS C on A.id_articolo=C.id_articolo left join TIPO AS D on C.id_tipo=D.id_tipo left join  REPARTO AS E on A.id_reparto=E.id_reparto , DOCUMENTO AS B ";
		String s_Sql_Order = " order by B.dataDocumento, E.descrizione, D.descrizione, A.descrizioneRiga, A.notaBarcode ";
		WcString wc =new WcString();
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("B.id_tipoDocumento= " + l_id_docCassa);
		if(CR.getId_tipo()>0)
			wc.addWc("(C.id_tipo=" + CR.getId_tipo() + " or D.indici like'%:"+CR.getId_tipo() + ":%')");
		wc.addWc("B.dataDocumento>=?");
		wc.addWc("B.dataDocumento<=?");
		
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			int dataCount = 1;
			// Both bounds are inclusive and are bound in the order the placeholders appear.
			stmt.setDate(dataCount++, CR.getDataDocumentoDa());
			stmt.setDate(dataCount++, CR.getDataDocumentoA());
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
    
    
	public ResParm deleteNOMAG() {
		
			
			synchronized (this) {
				try {
					// Linked withdrawal rows are deleted before the row itself, under a lock on
					// this instance. Any exception becomes a failed ResParm.
					Vectumerator vec = new RigaDocumentoP(getApFull()).findByRigaDocumento(this.getId_rigaDocumento(), 0, 0);
					while (vec.hasMoreElements()) 
					{						
						DbInterface row=(DbInterface) vec.nextElement();				
						row.delete();
					}
	
					ResParm rp=super.delete();
					return rp;
				} catch (Exception e) {
					return new ResParm(false, e.getMessage());
				}	
			}
	}
    
    public ResParm superSave()
    {
    	return super.save();
    }

	public String getDescrizioneMovimentoMagazzino() {
		String temp;
		// For returns the direction is reversed: arrival --> departure.
		if(getFlgReso()==1)
		 temp = getMagFisicoArrivo().getDescrizione() +"-->" +getMagFisicoPartenza().getDescrizione();
		else
		 temp = getMagFisicoPartenza().getDescrizione() +"-->" +getMagFisicoArrivo().getDescrizione();
		// Both warehouse descriptions empty gives "".
		if(temp.equals("-->"))
			return "";
		else
			return temp;
	}
	
	/**
	 * Metodo che ritorna la quantità non ancora prelevata in un PdA dell'articolo
	 * @param l_id_articolo
	 */
	public double getQuantitaImpegnataByArticolo(long l_id_articolo)
	{
		
		RigaDocumentoCR CR=new RigaDocumentoCR(getApFull());
		RigaDocumento bean=new RigaDocumento(getApFull());
	
		CR.setFlgTipologia(4);//PdA
		CR.setFlgRigaPrelevata(0);
		CR.setFlgStatoPrenotazione(200);//Confermata
		CR.setId_articolo(l_id_articolo);
		CR.setFlgTipoRicerca(0);
		Vectumerator vec=bean.findByCR(CR, 0,0);
		
		DoubleOperator dop=new DoubleOperator();
		// Adds up what is still pending, quantity minus withdrawn, over the matching lines.
		while(vec.hasMoreElements())
		{
			 RigaDocumento row=(RigaDocumento) vec.nextElement();
			 dop.add(row.getQuantita());
			 dop.subtract(row.getQuantitaPrelevata());
		}
		return dop.getResult();
	}
	
	public double getQuantitaImpegnataFilatoByArticoloFilatoColoreSeriale(long l_id_articoloFilatoColore,long l_id_articoloFilato,long l_id_coloreFilato,String l_seriale)
	{
		MagFisico mf=new MagFisico(getApFull());
		mf.findMagazzinoOrdinato();

		RigaDocumento rd=new RigaDocumento(getApFull());
		rd.findMagFilatoDisponibilitaPuntuale(l_id_articoloFilatoColore,l_id_articoloFilato,l_id_coloreFilato,l_seriale, mf.getId_magFisico(), 0, 0, "C");
		return rd.getQuantita();
	}

	

}
