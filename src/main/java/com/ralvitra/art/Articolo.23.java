package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;

public class Articolo extends _ArtAdapter implements Serializable,
		CartItemIterface, AddImgInterface,ArticoloInterface
{

	private long id_articoloTaglia;
	private long countImportNonTrovato;
	private Date dataImportNonTrovato;
	
	private long sitemapPriority		= 80 ; // valore da 0 a 100  , consigliato 80
	/**
	 * Dispo levels 0, 1 and 2 map to schema.org availability values. Any other level yields an
	 * empty string.
	 */
	public String getDispoLevelSchema () {
		
		switch (getDispoLevel()) {
			   case 0:
			   return "https://schema.org/OutOfStock";
			   case 1:
				return "https://schema.org/LimitedAvailability";
			   case 2:
			   return "https://schema.org/InStock";
			  
			   default:
			   return "";
		}
	}
	
	
private long flgGoogleDB; 
	
	public long getFlgGoogleDB() {
		return flgGoogleDB;
	}
	public void setFlgGoogleDB(long flgGoogleDB) {
		this.flgGoogleDB = flgGoogleDB;
	}
	
	//gestione kit
		private ArticoloVariante articoloVarianteKit; 
		private long id_articoloVarianteKit;
		public ArticoloVariante getArticoloVarianteKit() {
		articoloVarianteKit=(ArticoloVariante)getSecondaryObject(articoloVarianteKit,ArticoloVariante.class,getId_articoloVarianteKit());
			
			return articoloVarianteKit;
		}
		
		
		public long getId_articoloVarianteKit() {
			return id_articoloVarianteKit;
		}
		public void setArticoloVarianteKit(ArticoloVariante articoloVarianteKit) {
			this.articoloVarianteKit = articoloVarianteKit;
		}
		public void setId_articoloVarianteKit(long id_articoloVarianteKit) {
		this.id_articoloVarianteKit = id_articoloVarianteKit;
			// Clearing the cached variant makes the next getter resolve it again for the new id.
			setArticoloVarianteKit(null);
		}
		
		

	public long getId_articoloTaglia() {
		return id_articoloTaglia;
	}

	

	public long getCountImportNonTrovato() {
		return countImportNonTrovato;
	}
	public void setCountImportNonTrovato(long countImportNonTrovato) {
		this.countImportNonTrovato = countImportNonTrovato;
	}
	public Date getDataImportNonTrovato() {
		return dataImportNonTrovato;
	}
	public void setDataImportNonTrovato(Date dataImportNonTrovato) {
		this.dataImportNonTrovato = dataImportNonTrovato;
	}
	/**
	 * Alternative codes are comma-separated tokens of the form "PREFIX_code", for example
	 * "ABC_123". Prefix "ABC" selects the supplier, and "123" is URL-encoded into its link. A
	 * token with no '_', or with '_' first, is skipped.
	 */
	public String getCodiciAlternativiLink() {

		StringBuilder sb = new StringBuilder();
		
		
			// aggiungo il mio codici come link
			sb.append("<a target='_blank' href='");
			sb.append(getParm("P_WWW_ADDRESS").getTesto());
			sb.append(getCCLinkDettaglio(new com.ralvitra.art.ArticoloCR()));
			sb.append("' title='Link pagina www'>");
			
			sb.append(getCodice());
			sb.append("</a> ");

			String linkGoogle ="https://www.google.com/search?q=#";
		// -----------------------------------seguono codici tabella alternativi
			StringTokenizer st = new StringTokenizer(getCodiciAlternativi(),",");
			String token, codiceFornitore, prefix;
			int idx_;
			// One Clifor is reused and reloaded for each token.
			Clifor fornitore = new Clifor(apFull);
		try {
			while (st.hasMoreTokens()) {
				token = st.nextToken();
				idx_ = token.indexOf("_");
				if (idx_ > 0) {
					prefix = token.substring(0, idx_);
					codiceFornitore = token.substring(idx_ + 1);
					
					fornitore.findByImportPrefissoCodice(prefix);
					if(!fornitore.getImportLinkFornitore().isEmpty()) {
						sb.append("<a target='_blank' href='");
						// A link with a single '#' has it replaced. With several '#', only the
						// last one takes the code.
						if(StringUtils.countMatches(fornitore.getImportLinkFornitore(), "#")==1)
							sb.append(fornitore.getImportLinkFornitore().replace("#", URLEncoder.encode(codiceFornitore, StandardCharsets.UTF_8.toString())));
						else
							sb.append(replaceLast(fornitore.getImportLinkFornitore(), "#", URLEncoder.encode(codiceFornitore, StandardCharsets.UTF_8.toString())));
						sb.append("' title='");
						sb.append(fornitore.getCognomeNome());
						sb.append("'>");
						sb.append(token);
						sb.append("</a> ");
					}
					if (st.hasMoreTokens()) {
						sb.append(",");
					}
				}
			}
			
			
			
			if (!getCodiceProduttore().isEmpty()) {
				if(sb.length()>0)
					sb.append(", ");
				sb.append("<a target='_blank' href='");
				
					sb.append(linkGoogle.replace("#", URLEncoder.encode(getCodiceProduttore(), StandardCharsets.UTF_8.toString())));
				sb.append("' title='google search codice produttore'>");
				sb.append(getCodiceProduttore());
				sb.append("</a>");
			}
			// trim drops the space that follows the last anchor.
			return sb.toString().trim();
		} catch (Exception e) {
			return getCodiciAlternativi();
		}
		
		
		
	}
	@Override 
	public String  getCCSeoDesc (String lang) {
	 
		StringBuilder sb = new StringBuilder();
		 sb.append(getTipo().getDescrizioneCompleta(lang));
		 sb.append(" ");
		 sb.append(getDescrizioneCompleta(lang));
			
			if (!getCodiceProduttore().isEmpty()) {
				sb.append(" ");
				sb.append(getCodiceProduttore());
			}
		return sb.toString();
	}
	public String getCCSeoTitle (String lang) {
		 
		// An explicit SEO title always takes precedence over the built one.
		if(!getSeoTitle().isEmpty())
			return getSeoTitle();
		
		StringBuilder sb = new StringBuilder();
	
		 sb.append(getMarca().getDescrizione());
		 
		  sb.append(" ");
		  

		  sb.append(getNome());
		  sb.append(" ");
		  
		  sb.append(getTipo().getDescrizione(lang));
		  
		if (!getCodiceProduttore().isEmpty()) {
			sb.append(" ");
			sb.append(getCodiceProduttore());
		}
		
		return sb.toString();
	}
	@Override
public String getCCKeyword (String lang) {
	 
		StringBuilder sb = new StringBuilder();
		
		if (!getCodiceProduttore().isEmpty()) { 
			sb.append(getCodiceProduttore());
			sb.append(", ");
		}
		 // Existing ", " is turned into "." first, so only spaces become keyword separators. For
		 // example, "Cavo rosso, 2m" becomes "Cavo, rosso.2m".
		 sb.append(getDescrizioneCompleta(lang).replace(", ", ".").replace(" ", ", "));
		 sb.append(", ");
		 
		 sb.append(getTipo().getDescrizioneCompletaKeyword(lang));
		 
		if (!getCodiceEan().isEmpty()) { 
			sb.append(", ");
			sb.append(getCodiceEan());
		}
		// This cleans up separators left by empty parts, such as " ," or a doubled comma.
		return sb.toString().replace(" ,", ", ").replace(",,", ", ");
	}
	//-- per il report magazzino
	public Vectumerator findByCRMagazzino(ArticoloCR CR, int pageNumber,
			int pageRows) {
	
		boolean flgOttimizzo = false;
			if (pageNumber == 0 && pageRows == 0) {
				flgOttimizzo = false;
			}
		// -----------------------
	
		StringBuffer s_Sql_Find  = new StringBuffer("SELECT  A.* , SUM(M.kg) as kg, SUM(M.mt) as mt, SUM(M.nr) as nr FROM MOVIMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ");
	
		String s_Sql_GrouBy = " group by M.id_articolo";

		WcString s_sql_havinng = new WcString();
	

		String s_Sql_Order = " order by A.nome";
		if (!CR.getFlgReport().isEmpty()) {
			s_Sql_Order = " order by C.descrizioneCompleta,C.descrizione, A.nome";
		} else if (CR.getFlgOrderBy() == 0) {
			s_Sql_Order = new StringBuilder(" order by A.nome ").append(CR.getFlgOrderType()).toString();
		} else if (CR.getFlgOrderBy() == 1) {
			// The order type is appended twice, so it applies to both M.descrizione and A.nome.
			s_Sql_Order =  new StringBuilder(" order by M.descrizione ").append(CR.getFlgOrderType()).append(
					", A.codice, A.nome ").append(CR.getFlgOrderType()).toString();
		} else if (CR.getFlgOrderBy() == 2) {
			s_Sql_Order = " order by C.descrizione , A.nome ";
		} else if (CR.getFlgOrderBy() == 3) {
			s_Sql_Order = " order by C.descrizione desc , A.nome desc";
		} else if (CR.getFlgOrderBy() == 4) {
			s_Sql_Order = " order by A.prezzoPubblico  , C.descrizione , A.nome";
		} else if (CR.getFlgOrderBy() == 5) {
			s_Sql_Order = " order by  A.prezzoPubblico desc , C.descrizione ,A.nome";
		} 
		WcString wc = new WcString();
		findByCRCreateWC(CR, s_Sql_Find, wc);
		if (CR.getDataMovimento() != null) {
			// The join is appended to the FROM text after findByCRCreateWC has run. wc is only
			// appended when the statement text is assembled, so the join still comes before the
			// where clause.
			s_Sql_Find.append(" inner join RIGA_DOCUMENTO AS RD ON M.id_rigaDocumento=RD.id_rigaDocumento inner join DOCUMENTO as DOC on RD.id_documento=DOC.id_documento");
			wc.addWc("DOC.dataDocumento<=?");
		}
		// The filter is on the summed nr column, so it goes in HAVING, not WHERE. With qtaDa 0
		// only the upper bound applies: qtaA 5 gives "nr<=5".
		if (CR.getFlgQta() == 1) {
			if (CR.getQtaDa()==0) {
				s_sql_havinng.addHavingWc(new StringBuilder("nr<=").append(CR.getQtaA()).toString());
			} else {
				s_sql_havinng.addHavingWc(new StringBuilder("nr<=").append(CR.getQtaA()).toString());
				s_sql_havinng.addHavingWc(new StringBuilder("nr>=").append(CR.getQtaDa()).toString());
			}
				
		}
		PreparedStatement stmt;
		int start = 0;
		int stop = 0;
		try {
			// Both page arguments at zero means an export: the query runs without a limit clause
			// and returns every grouped row.
			if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo)
				// sto facendo una export
				stmt = getConn().prepareStatement(
						new StringBuilder(s_Sql_Find.toString()).append(wc.toString()).append(s_Sql_GrouBy).append(s_sql_havinng.toString()).append(s_Sql_Order).toString());
			else {
				if (pageNumber == 0)
					pageNumber = 1;
				// For example, pageNumber 3 and pageRows 20 give start 40 and stop 60.
				start = (pageNumber - 1) * pageRows;
				stop = start + pageRows;
				stmt = getConn().prepareStatement(
						new StringBuilder( s_Sql_Find.toString()).append(wc.toString()).append(s_Sql_GrouBy).append(s_sql_havinng.toString()).append(s_Sql_Order).append(" limit ").append(start).append(",").append(stop).toString());
			}
			
			
			// The where-clause placeholders, including the DOC.dataDocumento one added above, are
			// bound here. All of them must be in wc before the statement is prepared.
			findByCRCreateStmtDate(CR, stmt);
			if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
				Vectumerator vec = findRows(stmt, pageNumber, pageRows);
				if (!CR.getFlgReport().isEmpty()) {
				}
				return vec;
			} else {
				Vectumerator vec = findRows(stmt, 1, pageRows);
				vec.setPageNumber(pageNumber);
				vec.setTotNumberOfRecords(findByCRTotRecord(CR));
				return vec;
			}

		} catch (SQLException e) {
			handleDebug(e); // errore di open conn
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	public ResParm creaFileXmlSitemap(ArticoloCR CR) {
		return creaFileXmlSitemap(CR,0);
	}
	public ResParm creaFileXmlSitemap(ArticoloCR CR, long l_flgTipo /*0 vetrina 1 tempofamiglia*/) {
		
        int numRecord=0;
		
		ResParm rp = new ResParm(true);
		String sitemapfilename = CR.getSitemapFilename();
		// The sitemap is first written to a timestamped temporary file. The live file is replaced
		// only after the whole document has been written.
		String sitemapTmpFile = new StringBuilder("sitemap_").append(System.currentTimeMillis()).append(".xml").toString();
		
		String filenameTmp = new StringBuilder(String.valueOf(getDocBase())).append(getParm("PATH_TMP").getTesto()).append(sitemapTmpFile).toString() ;

	    File xmlFileTmp = new File(filenameTmp);
	    (new File(filenameTmp)).delete();
	    
	    Element e = null ;
	    
	    // This changes the caller's criteria object, and the change stays after this method
	    // returns.
	    CR.setFlgEscludiWeb(0); // forzo i non bloccati
	    
	    // Page 0 with 0 rows loads every matching article, with no paging.
	    Vectumerator vec  = findByCR(CR,0,0);
		String site = getParm("P_WWW_ADDRESS").getTesto();
		
		String lang = CR.getLang();
		// An empty language defaults to "it" and is written back into CR, so CRLink gets the same
		// language.
		if(lang.isEmpty()) {
			lang = "it";
			CR.setLang(lang);
		}
		NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
		nf2.setMaximumFractionDigits(2);
		nf2.setMinimumFractionDigits(2);
		
		getWwwAddressParm();
		
		Articolo rowbean;
		
		  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		  		try {
		  			DocumentBuilder db = dbf.newDocumentBuilder();
		  			org.w3c.dom.Document dom = db.newDocument();
		  			Element rootElement = dom.createElement("urlset");
		  			rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		  			rootElement.setAttribute("xsi:schemaLocation", "http://www.sitemaps.org/schemas/sitemap/0.9 http://www.sitemaps.org/schemas/sitemap/0.9/sitemap.xsd");
		  			rootElement.setAttribute("xmlns", "http://www.sitemaps.org/schemas/sitemap/0.9");
		  			rootElement.setAttribute("xmlns:image", "http://www.google.com/schemas/sitemap-image/1.1");
		  			ArticoloCR CRLink  = new ArticoloCR( );
		  			CRLink.setLang(CR.getLang());
		  			while (vec.hasMoreElements()) {
		  				numRecord++;
		  			    rowbean = (Articolo) vec.nextElement();
		  			   
		  			 			
		  			    Element urlEl = dom.createElement("url");
		  			    
		  			    //----
		  			    	
		  			    	e = dom.createElement("loc");
		  			    	// With l_flgTipo 1 the TF detail link is used; any other value uses
		  			    	// the CC link.
		  			    	if(l_flgTipo ==1) {
		  			    		e.setTextContent(new StringBuilder(String.valueOf(site)).append(rowbean.getTFLinkDettaglio(CRLink)).toString());
		  			    	}
		  			    	else
		  			    		e.setTextContent(new StringBuilder(String.valueOf(site)).append(rowbean.getCCLinkDettaglio(CRLink)).toString());
		  			    	urlEl.appendChild(e);	
		  			    //----------------
		  			    	if(!rowbean.getSitemapPriorityReal().isEmpty()) {
		  			    		e = dom.createElement("priority");                               
		  			    		e.setTextContent(rowbean.getSitemapPriorityReal());    
		  			    		urlEl.appendChild(e);
		  			    	}
		  			    	
		  			rootElement.appendChild(urlEl);
		  				
		  			}
		  			dom.appendChild(rootElement);
		  			Transformer tr = TransformerFactory.newInstance()
		  					.newTransformer();
		  			tr.setOutputProperty(OutputKeys.INDENT, "yes");
		  			tr.setOutputProperty(OutputKeys.METHOD, "xml");
		  			tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		  			tr.setOutputProperty(
		  					"{http://xml.apache.org/xslt}indent-amount", "4");
		  			// send DOM to file
		  			try (FileOutputStream fos = new FileOutputStream(filenameTmp)) {
		  				tr.transform(new DOMSource(dom),
		  						new StreamResult(fos));
		  			}
                     //---------------------
		  			File xmlFile = new File(new StringBuilder(String.valueOf(getDocBase())).append(sitemapfilename).toString());
		  		   
		  			// The current sitemap is moved into PATH_TMP with an "_old_" timestamp. For
		  			// example, "sitemap.xml" becomes "sitemap_old_<millis>.xml". replace changes
		  			// every ".xml" in the name.
		  			if(xmlFile.exists()) {
		  				
		  			String xmlOldFile = new StringBuilder(String.valueOf(getDocBase())).append(getParm("PATH_TMP").getTesto()).append(sitemapfilename.replace(".xml", new StringBuilder("_old_").append( System.currentTimeMillis()).append(".xml").toString())).toString();
		  			xmlFile.renameTo(new File(xmlOldFile));
		  			}
		  		    xmlFile = new File(new StringBuilder(String.valueOf(getDocBase())).append(sitemapfilename).toString());
		  		    xmlFileTmp.renameTo(xmlFile);
		  			
		  			rp.setStatus(true);
		  			rp.setReturnObj(sitemapfilename);
		  			rp.setMsg(new StringBuilder("Generazione sitemap ").append(sitemapfilename).append("  avvenuta con successo.<br> Numero Record: ").append(numRecord).toString());
		  		   
		  		}
		  		catch (ParserConfigurationException | TransformerFactoryConfigurationError | IOException | TransformerException pce)
		  		{
		  			rp.setStatus(false);
		  		 rp.setMsg(new StringBuilder("BuildXml: Error trying to instantiate DocumentBuilder ").append(pce).toString());
		  		 System.out.println(rp.getMsg());
		  			}
		    return rp;
	
	}
	
	public long getSitemapPriority() {
		return sitemapPriority;
	}
	public String getSitemapPriorityReal() {
		// priorità in decimi (0.0 - 1.0); il valore 50 e quelli fuori intervallo non vengono indicati
		if(getSitemapPriority()>100 || (getSitemapPriority()==50) || (getSitemapPriority()<0))
			return "";
		
		// For example, 80 gives 0.8 and 100 gives 1.0.
		double sp = getSitemapPriority()/100.0;
		
		return String.valueOf(sp);
	}
	public void setSitemapPriority(long sitemapPriority) {
		this.sitemapPriority = sitemapPriority;
	}
	
	
	/**
	 * Quantity, cost and supplier are taken from the cheapest supplier record, then the article is
	 * saved. On an existing article, FlgModImportazione ends at 3 when cost and supplier are
	 * unchanged and at 2 when something changed. Without an id it returns a failed ResParm and
	 * saves nothing.
	 */
	public ResParm aggiornaPrezziEDispoByFornitori(double lastStreetprice,boolean isNuovo ) {
		
		ResParm rp = new ResParm(false );
		boolean debug = false;
		if(getId_articolo()>0) {
				
			if(debug) System.out.println(new StringBuilder("######## aggiornaPrezziEDispoByFornitori: ").append(getEscludiWeb()).append(" ").append(getId_articolo()).append(" ").append(getCodice()).append(" qt: ").append(getQuantita()).append(" acq.:").append(getCostoAcquisto()).append(" ---->").toString());
		
			
			ArticoloFornitore af=new ArticoloFornitore(getApFull());
			af.findPiuConvenienteByArticolo(getId_articolo());
			
			if(af.getId_articolo()>0) {
				
				//la quantita corretta anche per il kit
				if(af.getDispTotR()>0) {
					
					setQuantita(af.getDispTotR());
					
					// The same supplier at the same total cost counts as no change: CostoNuovo is
					// cleared, but the promo end date is still refreshed.
					if(getId_fornitoreCostoNuovo()==af.getId_fornitore() && getCostoNetto() ==af.getCostoTotale()) {
						// ok nessuna variazioni
						setCostoNuovo(0);
						if(!isNuovo)
							setFlgModImportazione(3); 
						// se per caso c'era una promo .... cmq lo fisso
						if(af.isPromoAttiva())
							setDataScadenzaOffertaFornitore(af.getDataFinePromo());
						else
							setDataScadenzaOffertaFornitore(null);
						
					}
					else {
						//------- aggiorno i dati articolo fornitore
						setCostoNuovo( af.getCostoTotale());
						//ok assegno il fornitore
						setId_fornitoreCostoNuovo(af.getId_fornitore());
						if(af.isPromoAttiva())
							setDataScadenzaOffertaFornitore(af.getDataFinePromo());
						else
							setDataScadenzaOffertaFornitore(null);
						
						
						aggiornaPrezzoNettoConCostoNuovo();
						
						if(!isNuovo)
							setFlgModImportazione(2);
					}
					//CALCOLO STREET PRICE
					Double streetprice = Math.max(af.getStreetPrice(), lastStreetprice);
					
					if(streetprice>0)
						setStreetPrice(streetprice);
					

					// This re-reads the stored value, which may be the previous one if neither
					// candidate was positive.
					streetprice=getStreetPrice(); //rileggo da quello ottimo
					
						if(streetprice>0) { 
						if(getPrezzoArticolo		(null).getPrezzoBase()>streetprice) {
								
							}
						}
				}
				else {
					System.out.println("aggiornaPrezziEDispoByFornitori ATTENZIONE!!!! NON DOVREI ESSERE QUI!!!!");
					setQuantita(0);
					setFlgModImportazione(2);
				}
			}
			else {
				// nessun articolo fornitore: azzero la quantita
				if(getQuantita()!=0) {
				setFlgModImportazione(2);
				setQuantita(0);	
				}
				else setFlgModImportazione(3); 
				if(debug) System.out.println(" aggiornaPrezziEDispoByFornitori NON HO NESSUN RECORD ARTICOLO FORNITORE...");
				
			}
			
			if(getQuantita()==0) {
			if(getFlgEscludiWebArt()>=0);
			}
			else {
				//invece riporto a 0 se ero su fare ritorno
				if(getFlgEscludiWebArt()==2 && getId_tipo()>0)
					setFlgEscludiWebArt(0);
			}
				
			rp= superSave();
			if(debug) System.out.println(new StringBuilder("--------> aggiornaPrezziEDispoByFornitori: ").append(getEscludiWeb()).append(" ").append(getId_articolo()).append(" ").append(getCodice()).append(" qt: ").append(getQuantita()).append(" acq.:").append(getCostoAcquisto()).append("\n###########").toString());
			
		}
		return rp;
	}
	
	/**
	 * The method is static synchronized, so all calls are serialized on the class lock. qta is
	 * added to the supplier's dispSede, and a negative value lowers it. The article is then
	 * recalculated and saved. A negative l_flgEsculdiWeb leaves the web flag unchanged.
	 */
	public synchronized static ResParm aggiornaDispoEPrezzoArticoloFornitore (Articolo bean,long qta,long l_flgEsculdiWeb,boolean aggiornaEbay) {
		// An unsaved bean is reported as success without any change.
		if(bean.getId_articolo()==0) return new ResParm(true);
		ResParm rp = new ResParm(true);
		if( bean.getId_fornitoreCostoNuovo()>0 && qta!=0 ) {
			ArticoloFornitore af = new ArticoloFornitore(bean.getApFull());
			af.findByArticoloFornitore(bean.getId_fornitoreCostoNuovo(), bean.getId_articolo(), 1); 
			// Stock is adjusted only when the lookup leaves DBState at 1. Otherwise the article is
			// still recalculated.
			if(af.getDBState()==1) {
			
				af.setDispSede(af.getDispSede()+qta);
				
				rp =af.save();
			}
		}
		
		if(rp.getStatus() ) {
			
			rp = bean.aggiornaPrezziEDispoByFornitori(bean.getStreetPrice(),false);
			
			if(rp.getStatus() && l_flgEsculdiWeb >=0) {
				bean.setFlgEscludiWebArt(l_flgEsculdiWeb);
				rp =bean.superSave();
			}
		}
		return rp;
	}
	
}
