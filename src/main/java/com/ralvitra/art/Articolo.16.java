package com.ralvitra.art;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Timer;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Table;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {

	private ListinoArticolo listinoArticoloBase;

	private String idTipoSearch;
	private long tipoOrdineSearch;
	private String tipoDescrizioneSearch;

	/**
	 * Writes one article's block into a 40-column table: a title, a print date, a header row, then
	 * one row per usage record. When definitivo is true, records with no print timestamp get one
	 * and are saved. Any exception is printed, and the table keeps the cells added before it.
	 */
	private void creaUnTulps(Articolo row,Table pdfcorpo,boolean definitivo) {
		final ByteArrayOutputStream bar = new ByteArrayOutputStream();

		final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		int cellLeading=10;
		String temp;
	    final NumberFormat nf = getNf();
	    
	    Cell cell;
		try {
			Cell cellVuota= new Cell(new Chunk(" ",_ArtAdapter.PDF_fPiccolo));
	       	cellVuota.setVerticalAlignment(Element.ALIGN_TOP);
	        cellVuota.setHorizontalAlignment(Element.ALIGN_CENTER);
	        cellVuota.setLeading(cellLeading);
	        cellVuota.setBorder(0);
	        cellVuota.setColspan(40);
	        
	       	pdfcorpo.addCell(cellVuota);
	 
			Font PDF_fIntestazione = new Font(Font.TIMES_ROMAN, 10, Font.BOLD);
			
			temp=row.getCodice()+" - "+row.getMarca().getDescrizione()+" "+row.getDescrizione();
			if(!(row.getNMatricola().isEmpty())) temp+=" Mat. N. "+row.getNMatricola();
			cell = new Cell(new Chunk("ARTICOLO: "+temp,PDF_fIntestazione));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setLeading(cellLeading);
			cell.setColspan(40);
			    
			pdfcorpo.addCell(cell);

			Date dataUltimoMovimento=new ArticoloUsato(getApFull()).getDataUltimoMovimento(row.getId_articolo());
			dataUltimoMovimento=getToday();

			if(dataUltimoMovimento!=null) {
				cell = new Cell(new Chunk("Data Stampa: "+getDataFormat().format(dataUltimoMovimento),_ArtAdapter.PDF_fPiccoloB));
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setBorder(0);
				cell.setColspan(40);
				    
				pdfcorpo.addCell(cell);
			}
			pdfcorpo.addCell(cellVuota);

			// The spans add up to 4+20+4+4+4+4 = 40, so each header or movement row fills exactly
			// one table row. If a width changes, the others must change too, or the rows drift
			// across lines.
			int col1,col2,col3,col4,col5,col6;
			col1=4;
			col2=20;
			col3=4;
			col4=4;
			col5=4;
			col6=4;
			
			cell = new Cell(new Chunk("Movimento",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col1);
			    
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk("Venditore/Compratore",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col2);
			
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Documento",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col3);
			
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Data",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col4);
			    
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Importo/\nImponibile",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col5);
			    
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Iva",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(col6);
			    
			pdfcorpo.addCell(cell);

			ArticoloUsato au=new ArticoloUsato(getApFull());
			Vectumerator<ArticoloUsato> vec= au.findByArticolo(row.getId_articolo(),0,0);
			while(vec.hasMoreElements()) {
				au=(ArticoloUsato) vec.nextElement();
				// Type 1 is a purchase and takes its data from the supplier. Any other type takes
				// it from the client and the linked document line.
				if(au.getFlgTipoDocumento()==1) {
					cell = new Cell(new Chunk("ACQUISTO",_ArtAdapter.PDF_fPiccoloB));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col1);
					    
					pdfcorpo.addCell(cell);

					temp=au.getIntestazione()+" Cod. Fisc. "+au.getFornitore().getCodFisc();
					// Errors while reading the supplier's details are ignored. The cell then shows
					// the text built up to that point: at least the heading and the tax code.
					try {
						// An empty VAT number means a private person, so birth data and the
						// identity document are shown instead.
						if(au.getFornitore().getPIva().isEmpty()){
							temp+=" Nato il "+getDataFormat().format(au.getFornitore().getDataNascita())+" a "+au.getFornitore().getDescrizioneComuneNascita()+" ("+au.getFornitore().getProvinciaComuneNascita()+"). Doc. Id.: "+au.getFornitore().getNumeroDocumento();
						} else {
							temp+=" - Partita Iva: "+au.getFornitore().getPIva();
						}
						temp+=" - "+au.getFornitore().getIndirizzoCompleto();
					} catch (Exception e) {
					}
					cell = new Cell(new Chunk(temp,_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col2);
						
					pdfcorpo.addCell(cell);
	
					cell = new Cell(new Chunk(au.getNumeroDocumento(),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col3);
					    
					pdfcorpo.addCell(cell);

					cell = new Cell(new Chunk(df.format(au.getDataDocumento()),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col4);
						
					pdfcorpo.addCell(cell);

					cell = new Cell(new Chunk(nf.format(au.getArticolo().getCostoNetto()),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col5);
					    
					pdfcorpo.addCell(cell);

					// For VAT type "R" the tax column shows "RM" in place of an amount.
					if("R".equals(au.getArticolo().getIva().getFlgTipo())) {
						temp="RM";
					} else {
						temp=nf.format(au.getArticolo().getCostoNettoIva());
					}
					cell = new Cell(new Chunk(temp,_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col6);
					    
					pdfcorpo.addCell(cell);
				} else {
					if(au.getFlgTipoDocumento()==2) {
						cell = new Cell(new Chunk("VENDITA",_ArtAdapter.PDF_fPiccoloB));
					} else if(au.getFlgTipoDocumento()==3) {
						cell = new Cell(new Chunk("RESO",_ArtAdapter.PDF_fPiccoloB));
					}
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col1);
					    
					pdfcorpo.addCell(cell);

					temp=au.getIntestazione()+" Cod. Fisc. "+au.getCliente().getCodFisc();
					if(au.getCliente().getFlgAzienda()==1) {
						temp+=" "+au.getCliente().getPIva();
					}
					cell = new Cell(new Chunk(temp,_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col2);
						
					pdfcorpo.addCell(cell);
	
					cell = new Cell(new Chunk(au.getRigaDocumento().getDocumento().getNumeroDocumento(),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col3);
					pdfcorpo.addCell(cell);

					cell = new Cell(new Chunk(df.format(au.getRigaDocumento().getDocumento().getDataDocumento()),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col4);
						
					pdfcorpo.addCell(cell);

					cell = new Cell(new Chunk(nf.format(au.getImporto()),_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col5);
					    
					pdfcorpo.addCell(cell);

					if("R".equals(au.getArticolo().getIva().getFlgTipo())) {
						temp="RM";
					} else {
						temp=nf.format(au.getRigaDocumento().getTotIvaRiga4());
					}
					cell = new Cell(new Chunk(temp,_ArtAdapter.PDF_fPiccolo));
					cell.setVerticalAlignment(Element.ALIGN_TOP);
					cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
					cell.setLeading(cellLeading);
					cell.setBorder(0);
					cell.setColspan(col5);
					    
					pdfcorpo.addCell(cell);
				}
				// Only a final print stamps a record, and only one without a timestamp. A reprint
				// leaves the first stamp unchanged. Once all of an article's records are stamped,
				// findArticolixStampTulps no longer returns that article.
				if(definitivo) {
					if(au.getTmstStampa()==null) {
						au.setTmstStampa(getTimestamp().toString());
						au.save();
					}
				}
			}
			cell = new Cell(new Chunk("-------------------------------------------------------------------------------------------------------------------------------------------------------------------------",_ArtAdapter.PDF_fMedioB));
			cell.setVerticalAlignment(Element.ALIGN_TOP);
			cell.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			    
			pdfcorpo.addCell(cell);
			
		} catch (Exception exception1) {
			exception1.printStackTrace();
		}
	}

    /**
     * Returns used articles (flgUsato>0) that have at least one usage record not yet printed (null
     * or empty tmstStampa). There is no DISTINCT, so an article comes back once per unprinted
     * record. Rows are ordered by document date, then name. Any error gives the empty result.
     */
    public Vectumerator findArticolixStampTulps(){
    	String s_Sql_find, s_Sql_order, s_Sql;
    	
        s_Sql_find="select  A.* from ARTICOLO as A inner join ARTICOLO_USATO AS B ON A.id_articolo=B.id_articolo";
        s_Sql_order=" order by  B.dataDocumento, A.nome";
    	
    	WcString wc=new WcString();
        wc.addWc("A.flgUsato>0"); 
        wc.addWc("(B.tmstStampa is null or B.tmstStampa='')"); 
        
        try {
        	s_Sql= s_Sql_find + wc+s_Sql_order;
            PreparedStatement stmt = getConn().prepareStatement(s_Sql);
            return findRows(stmt);
        } catch(Exception exception) {
        	handleDebug(exception);
            return AB_EMPTY_VECTUMERATOR;
        }
    }
    
    /**
     * Only "asc" or "desc" in any case, trimmed, can reach the SQL text; null or anything else
     * becomes "", which leaves the database's default direction. For example, " DESC " becomes
     * "DESC".
     */
    private static String sqlOrderDirection(String orderType) {
    	String t = orderType == null ? "" : orderType.trim();
    	if (t.equalsIgnoreCase("asc") || t.equalsIgnoreCase("desc")) {
    		return t;
    	}
    	return "";
    }
    
    public boolean isArticoloUsatoAcquistato(){
    	ArticoloUsato au=new ArticoloUsato(getApFull());
		return au.isArticoloAcquistato(getId_articolo());
    }
    
    public boolean isArticoloUsatoReso(){
    	ArticoloUsato au=new ArticoloUsato(getApFull());
		return au.isArticoloReso(getId_articolo());
    }
    
    public boolean isArticoloUsatoVenduto(){
    	ArticoloUsato au=new ArticoloUsato(getApFull());
		return au.isArticoloVenduto(getId_articolo());
    }
    
	/**
	 * Tale metodo aggiorna il PrezzoNetto con il costo Nuovo appena rilevato attraverso l'acquisto dell'articolo
	 *
	 */
	public void aggiornaPrezzoNettoConCostoNuovo(){

		// Bisogna aggiornare il campo imponibile del ListinoArticolo base
        if(getCostoNuovo()>0){
        	double l_ricarico = getPercRicarico();
    		if (l_ricarico>0){
    			// The old cost and base price are saved before costoNetto is overwritten. Swapping
    			// these lines would store the new cost as the previous one.
    			setCostoPrecedente(getCostoNetto());			//aggiorno il costo precendete del prezzo_articolo
    			setImponibilePrecedente(getPrezzoBase());
            	setCostoNetto(getCostoNuovo());				//aggiorno il costo netto
            	// Net price = cost × (markup+100) / 100, kept to 2 decimals. For example, cost 10
            	// with a 30% markup gives 13.00.
            	DoubleOperator prNetto=new DoubleOperator(getCostoNetto());
            	prNetto.multiply(l_ricarico+100);
            	prNetto.divide(100);
            	prNetto.setScale(2, 5);
            	
    			// The price with VAT is rounded: with a step of 1 at or above the
    			// CC_ARROTONDA_PREZZO_A_EURO_SOPRA threshold, otherwise with
    			// CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI. Removing VAT afterwards gives a net list
    			// price that matches the rounded gross price.
    			double prPubblicoConIva=conIva(prNetto.getResult(), getIva().getAliquota());
    			if(prPubblicoConIva >= getParm("CC_ARROTONDA_PREZZO_A_EURO_SOPRA").getNumero()) {
    				prPubblicoConIva=arrotonda(prPubblicoConIva, 1);
    			} else {
        			prPubblicoConIva=arrotonda(prPubblicoConIva, getParm("CC_ARROTONDA_DECIMALE_PER_PREZZI_BASSI").getNumero());
    			}
    			double prNettoFinale= scorporaIva(prPubblicoConIva, getIva().getAliquota());
    			
            	ListinoArticolo listinoArticoloBase = getListinoArticoloBase();
            	// The base list price is saved before the article itself, which is saved through
            	// super.save().
            	listinoArticoloBase.setPrezzoLA(prNettoFinale);
            	listinoArticoloBase.save();
				
            	setCostoNuovo(0);
				setDataUltimoCosto(getToday());
				setPrezzoArticolo(null);
		        super.save();
    		}
    	} 
    } 
    
    /**
     * @return IdTipoSearch
     */
    public String getIdTipoSearch() {
    	// Never returns null; the value is trimmed.
    	return idTipoSearch==null ? "" : idTipoSearch.trim();
	}

    /**
     * @param idTipoSearch
     */
    public void setIdTipoSearch(String idTipoSearch) {
    	this.idTipoSearch=idTipoSearch;
	}	

    /**
     * @return TipoOrdineSearch
     */
    public long getTipoOrdineSearch() {
    	return tipoOrdineSearch;
	}

    /**
     * @param tipoOrdineSearch
     */
    public void setTipoOrdineSearch(long tipoOrdineSearch) {
    	this.tipoOrdineSearch=tipoOrdineSearch;
	}	

    /**
     * @return TipoDescrizioneSearch
     */
    public String getTipoDescrizioneSearch() {
    	// Never returns null; the value is trimmed.
    	return tipoDescrizioneSearch==null ? "" : tipoDescrizioneSearch.trim();
	}

    /**
     * @param tipoDescrizioneSearch
     */
    public void setTipoDescrizioneSearch(String tipoDescrizioneSearch) {
    	this.tipoDescrizioneSearch=tipoDescrizioneSearch;
	}	
    
	////////////////////////////////////////////////////////////////////////////////////
	//																				  //
	//							WEB METHOD											  //
	//																				  //
	////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * @param CR
     * @param pageNumber
     * @param pageRows
     * @return
     */
    @SuppressWarnings("unchecked")
	public Vectumerator<Articolo> findWebByArticoloCR(ArticoloCR CR,int pageNumber,int pageRows){

    	/** Se la ricerca (oltre 3 caratteri) inizia con '*' rispondi con empty**/
    	if(CR.getSearchTxtWeb().length()>3 && CR.getSearchTxtWeb().trim().startsWith("*")){
     		return AB_EMPTY_VECTUMERATOR;
    	}
    	
    	StringBuilder sb=new StringBuilder();
    	// While this stays false, the timing and logging code never runs.
    	boolean debug=false;
    	Timer timer=new Timer();
    	if(debug) {
    		timer.start();
        	sb.append(">>>>>>>>>>>>>>>>>>>>>>\nFINDWEBARTICOLO: ");
        	java.util.Date d=new java.util.Date(System.currentTimeMillis());
        	sb.append(getApFull().getReqUrl());
        	sb.append("\n");
        	sb.append(d.toString());
        	sb.append(" ip: ");
        	sb.append(getApFull().getReqIpAddress());
    	}
    	
    	String occurrence;
    	String occurrenceFind;
    	// A non-empty occurrence expression is added to the select list so results can be ordered
    	// by "occorrenze desc" first. It is empty when the text gives no terms.
    	occurrence = findWebByArticoloCRCreateSmartSearchOccurrence(CR.getSearchTxtWeb().toLowerCase(),"A.descrizioneSearch");

    	if(!occurrence.isEmpty()){
    		occurrenceFind=occurrence+", ";
    	} else {
    		occurrenceFind="";
    	}

        StringBuffer s_Sql_Find=new StringBuffer("select DISTINCT " + occurrenceFind + " A.* from ARTICOLO AS A inner join TIPO AS C on C.id_tipo=A.id_tipo ");
        
        String orderBy;
        if(occurrence.isEmpty()) {
        	orderBy=" order by ";
        } else {
        	orderBy=" order by occorrenze desc,";
        }
        
        String s_Sql_Order=orderBy;
        // flgOrderType is turned into text and filtered, so only a valid direction or nothing is
        // added to the SQL.
        String orderType=sqlOrderDirection(String.valueOf(CR.getFlgOrderType()));
        
        // 0 sorts by name, 1 by brand, 2/3 by type, 4/5 by public price up/down, and 7 by quantity
        // descending. Only options 0 and 1 use orderType; any other value falls back to name.
        if(CR.getFlgOrderBy()==0){
        	s_Sql_Order += "A.nome " + orderType;
        } else if(CR.getFlgOrderBy()==1){
        	s_Sql_Order += "M.descrizione " + orderType + ", A.codice, A.nome " + orderType;
        } else if(CR.getFlgOrderBy()==2){
        	s_Sql_Order += "A.tipoOrdineSearch, A.tipoDescrizioneSearch " + ", A.nome ";
        } else if(CR.getFlgOrderBy()==3){
        	s_Sql_Order += "A.tipoOrdineSearch, A.tipoDescrizioneSearch desc " + ", A.nome desc";
        } else if(CR.getFlgOrderBy()==4){
        	s_Sql_Order += "A.prezzoPubblicoIvaOrd ,A.tipoOrdineSearch, A.tipoDescrizioneSearch , A.nome";
        } else if(CR.getFlgOrderBy()==5){
        	s_Sql_Order += " A.prezzoPubblicoIvaOrd desc ,A.tipoOrdineSearch, A.tipoDescrizioneSearch ,A.nome";
        } else if(CR.getFlgOrderBy()==7){
        	s_Sql_Order += "A.quantita desc, C.descrizioneR " + ", A.nome ";
        } 

        // If no order option matched, the clause is still just its prefix. Adding the name keeps
        // the SQL from ending in "order by" or in a trailing comma after "occorrenze desc".
        if(s_Sql_Order.equals(orderBy)){
        	s_Sql_Order += "A.nome " + orderType;
        }
    	
    	WcString wc=new WcString();
    	// The builder receives the mutable select buffer as well as wc.
    	findWebByArticoloCRCreateWC(CR,s_Sql_Find,wc);
    	
        try {
        	if(debug) {
            	sb.append("\n");
            	sb.append(s_Sql_Find+wc.toString()+s_Sql_Order);
        	}
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);

            // Paging is passed to findRows. An SQL error gives the empty result.
            Vectumerator<Articolo> vec=(Vectumerator<Articolo>) findRows(stmt,pageNumber,pageRows);
            if(debug) { 
            	timer.stop();
        		sb.append("\nDurata query: ms ");
        		sb.append(timer.getDurataMilliSec());
      			sb.append("\n");
    			sb.append("\n<<<<<<<<<<<<");
    			System.out.println(sb.toString());
            }
            return vec;
        	
        } catch(SQLException sqlException) {
        	handleDebug(sqlException);
            return AB_EMPTY_VECTUMERATOR;
        }
    }
    
}
