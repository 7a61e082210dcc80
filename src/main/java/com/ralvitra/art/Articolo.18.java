package com.ralvitra.art;
import com.ralvitra.anag.Nazione;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Articolo extends _ArtAdapter implements java.io.Serializable, CartItemIterface, AddImgInterface,ArticoloInterface {

	private double quantitaDB;
	private long flgModImportazione;
	private long flgDisponibilitaWeb;

	 /**
	  * Builds one product entry of the XML feed as ordered tag/value pairs, and the order of the
	  * puts is the order of the written tags. An empty lang falls back to "it". A null lang throws
	  * here.
	  */
	 private LinkedHashMap<String, String> getRecordXmlGoogle(String lang) {
			if(lang.isEmpty()) lang="it";

		 // The en-US format always gives a dot and two decimals, with commas for thousands: 12.5
		 // becomes "12.50" and 1234.5 becomes "1,234.50".
		 NumberFormat nf2 = NumberFormat.getInstance(new Locale("en", "US"));
		 
		 nf2.setMaximumFractionDigits(2);
		 nf2.setMinimumFractionDigits(2);
	     LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	
	     String wwwSite=this.getWwwAddressParm();
	     map.put("g:id", this.getCodice());
	     if(!this.getDescTxtLangScript("nomeMarketplace", "it").isEmpty()) {
	    	 // "&euro;" has to be replaced before ";" becomes a space. In the other order,
	    	 // "&euro;" would turn into "&euro " and never match.
	    	 map.put("g:title", this.getDescTxtLangScript("nomeMarketplace", "it").replaceAll("&euro;", "\u20ac").replace(";"," "));
	     }else {
	    	 map.put("g:title", this.getNome());
	     }
	     if(!this.getDescrizioneMarketplace(lang).isEmpty()) {
	    	 map.put("g:description", this.getDescrizioneMarketplace(lang));
	     }else {
	    	 map.put("g:description", this.getDescrizioneBreve(lang));
	     }

	     ArticoloCR CR=new ArticoloCR();
	     CR.setLang(lang);
	     map.put("g:link", wwwSite+this.getCCLinkDettaglio(CR));
	     
	     map.put("g:image_link", wwwSite+"/_img/_imgArt/"+this.getImgFileName(1));
	   	     
	     
       File immagine2=new File(this.getDocBase()+"/_img/_imgArt/"+this.getImgFileName(2));
       // The second image is listed only if its file exists under the doc base. The first image
       // link is always written, even if there is no file.
       if(immagine2.exists()) {
	        map.put("g:additional_image_link", wwwSite+"/_img/_imgArt/"+this.getImgFileName(2));
       }
	     
	     String dispo="out of stock";
	     	     
	     // Levels 1 and 2 both map to "in stock". Any level outside 0..2 writes an empty
	     // availability.
	     switch(this.getDispoLevel()) {
			case 0:
		     dispo="out of stock";
		     break;
			case 1: 
				dispo="in stock";
				break;
			case 2:
				dispo="in stock";
				break;
			default:
				dispo="";
			}
	     
	     map.put("g:availability", dispo);
	     
	 	isOffertaValida();
	 	isPrezzoBarratoValido();
	 	
 
	 // An offer has priority over a struck-through price. In both cases, g:price holds the higher
	 // reference price and g:sale_price holds the public price with VAT. With neither, only
	 // g:price is written.
	 if(this.isOffertaValida()) {
	    map.put("g:price", nf2.format(this.getPrezzoBaseIva())+" EUR");
	  	map.put("g:sale_price", nf2.format(this.getPrezzoPubblicoIva())+" EUR");
		 
		 SimpleDateFormat dateformatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		
	 }else  if(this.isPrezzoBarratoValido()) {
	    map.put("g:price", nf2.format(this.getPrezzoIvatoBarrato())+" EUR");
	    map.put("g:sale_price", nf2.format(this.getPrezzoPubblicoIva())+" EUR");
	 }else
	    map.put("g:price", nf2.format(this.getPrezzoPubblicoIva())+" EUR");
	 
	    map.put("g:product_type", this.getTipo().getDescrizioneCompletaGreater(lang));
	     map.put("g:brand", this.getMarca().getDescrizione());
	// With an EAN, g:gtin is written. Without one, the identifier flag is written in its place, so
	// exactly one of the two appears.
	if(!this.getCodiceEan().isEmpty())
	      map.put("g:gtin", this.getCodiceEan());
	 
	if(this.getCodiceEan().isEmpty())
		 map.put("g:identifier_exists ", "no");
	
	String condition="new";
	 // Only flgStockOfferte 3 is reported as used. Every other value is reported as new.
	 if(this.getFlgStockOfferte()==3) condition="used";
	     map.put("g:condition ",condition);

	    // shipping cost, VAT included, for each active country
	    StringBuilder sb=new StringBuilder();
	    Nazione nazione=new Nazione(this.getApFull());
	    Vectumerator<Nazione> vec=nazione.findAllAttive( lang);
	    // The shipping value looks like "IT:::12.20 EUR FR:::18.30 EUR". Countries are separated
	    // by a single space, with none after the last one.
	    while(vec.hasMoreElements()) {
	    	Nazione row=vec.nextElement();
	    	sb.append( row.getCodice());
	    	sb.append(":::");
	    	
	    	sb.append(nf2.format( this.conIva(row.getCostoSpedizione() , this.getIva().getAliquota())));
	    	sb.append(" EUR");
	    	if(vec.hasMoreElements()) sb.append(" ");
	    }
			
	    map.put("g:shipping", sb.toString());
	
		return map;
	 }
	 
	 
	 
	/**
	 * Finds articles that have no matching document row. Each matching row goes into subquery R, R
	 * is left-joined to ARTICOLO, and only articles where R is null are kept.
	 */
	public Vectumerator findArticoliNonVenduti(ArticoloCR CR, boolean conGiacenza, int pageNumber, int pageRows) {

		String s_Sql_Find = "select  A.* from RIGA_DOCUMENTO as A inner join DOCUMENTO AS B on A.id_documento=B.id_documento inner join ARTICOLO AS C on A.id_articolo=C.id_articolo inner join TIPO_DOCUMENTO AS TD ON B.id_tipoDocumento=TD.id_tipoDocumento";
		String s_Sql_order = " order by   CM.codice";

		// TIPO is joined only when a criterion may use it. The id_tipo filter refers to T and TM,
		// so this condition must keep covering id_tipo != 0.
		if (CR.getFlgEscludiWeb() >= 0 || CR.getId_tipo() != 0 || CR.getFlgNascondi() >= 0 || !CR.getFlgReport().isEmpty())
			s_Sql_Find += " inner join TIPO AS T ON T.id_tipo=C.id_tipo";

		String S_Sql_join;
		WcString wc = new WcString();
		String s_Sql_FindM = "select  CM.* from ARTICOLO as CM";
		if (CR.getFlgEscludiWeb() >= 0 || CR.getId_tipo() != 0 || CR.getFlgNascondi() >= 0 || !CR.getFlgReport().isEmpty())
			s_Sql_FindM += " inner join TIPO AS TM ON TM.id_tipo=CM.id_tipo";

		s_Sql_FindM += " left join (";
		S_Sql_join = ") as R on CM.id_articolo=R.id_articolo ";
		WcString wcM = new WcString();
		wcM.addWc("R.id_rigaDocumento is null"); // left

		// text values quoted into the SQL, with quotes and backslashes escaped
		String codiceSql = CR.getCodice().replace("\\", "\\\\").replace("'", "''");
		String scaffaleSql = CR.getScaffale().replace("\\", "\\\\").replace("'", "''");
		String searchTxtSql = CR.getSearchTxt().replace("\\", "\\\\").replace("'", "''");
		String descrizioneSql = CR.getDescrizione().replace("\\", "\\\\").replace("'", "''");

		// With conGiacenza, only articles with quantity of at least 1 are kept. Otherwise, only
		// articles with null, zero or negative quantity are kept.
		if (conGiacenza)
			wcM.addWc("CM.quantita>=1");
		else
			wcM.addWc("(CM.quantita is null or CM.quantita<=0)");

		/* master */
		if (!CR.getCodice().isEmpty())
			wcM.addWc("CM.codice like'" + codiceSql + "%'");
		if (CR.getId_iva() != 0)
			wcM.addWc("CM.id_iva=" + CR.getId_iva());
		if (CR.getId_clifor() != 0)
			wcM.addWc("CM.id_fornitore=" + CR.getId_clifor());

		if (CR.getFlgQta() == 1) {
			// A lower bound of 0 means no lower bound, so only the upper limit is applied.
			if (CR.getQtaDa() == 0)
				wcM.addWc("(CM.quantita<=" + CR.getQtaA() + ")");
			else {
				wcM.addWc("(CM.quantita>=" + CR.getQtaDa() + ")");
				wcM.addWc("(CM.quantita<=" + CR.getQtaA() + ")");
			}
		}

		if (CR.getFlgUsato() >= 0)
			wcM.addWc("CM.flgUsato=" + CR.getFlgUsato());
		if (!CR.getScaffale().isEmpty()) {
			// '*' works as a wildcard only after the first character. A leading '*' is compared
			// literally with '='.
			if (CR.getScaffale().indexOf("*") > 0) {
				String temp = scaffaleSql.replace("*", "%");
				wcM.addWc("CM.scaffale like'" + temp + "'");
			} else {
				wcM.addWc("CM.scaffale ='" + scaffaleSql + "'");
			}
		}

		// A lone "*" means no text filter.
		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {

			// A leading comma searches the alternative codes: ",AB" becomes like '%,AB,%'.
			if (CR.getSearchTxt().startsWith(",")) {
				wcM.addWc("CM.codiciAlternativi like'%" + searchTxtSql + ",%'");
			} else {
				wcM.addWc("(CM.codice like'%" + searchTxtSql + "%' or CM.descrizioneSearch like'%" + searchTxtSql + "%')");
			}
		}

		if (CR.getId_marca() != 0)
			wcM.addWc("CM.id_marca=" + CR.getId_marca());
		if (!CR.getDescrizione().isEmpty())
			wcM.addWc("CM.descrizione like'%" + descrizioneSql + "%'");
		if (CR.getId_tipo() != 0) {
			// Matches the type itself or any type whose indici contain ":id:". For id 12, ":12:"
			// matches but ":112:" does not.
			wcM.addWc("(TM.id_tipo=" + CR.getId_tipo() + " or TM.indici like'%:" + CR.getId_tipo() + ":%')");
		}

		// -1 applies no filter. 0 treats null as 0. A positive value must match exactly.
		if (CR.getFlgEscludiWeb() == 0)
			wcM.addWc("(CM.flgEscludiWeb=0 or CM.flgEscludiWeb is null)");
		else if (CR.getFlgEscludiWeb() > 0)
			wcM.addWc("CM.flgEscludiWeb=" + CR.getFlgEscludiWeb());

		if (CR.getFlgWebNoVendita() == 0)
			wcM.addWc("(CM.flgWebNoVendita=0 or CM.flgWebNoVendita is null)");
		else if (CR.getFlgWebNoVendita() > 0)
			wcM.addWc("CM.flgWebNoVendita=" + CR.getFlgWebNoVendita());

		if (CR.getFlgStockOfferte() > 0) {
			if (CR.getFlgStockOfferte() == 99)
				wcM.addWc("(CM.flgStockOfferte=1 and (CM.dataScadenzaOfferta is null or CM.dataScadenzaOfferta>=?))");
			else
				wcM.addWc("CM.flgStockOfferte=" + CR.getFlgStockOfferte());
		}

		/* detail */

		wc.addWc("TD.flgMovMagazzino =-1");
		// Only rows whose document type has flgMovMagazzino -1 are counted, and orders with web
		// state 99 are left out.
		wc.addWc("(B.flgStatoOrdineWww is null or B.flgStatoOrdineWww <> 99)");

		if (!CR.getCodice().isEmpty())
			wc.addWc("C.codice like'" + codiceSql + "%'");
		if (CR.getId_iva() != 0)
			wc.addWc("C.id_iva=" + CR.getId_iva());
		if (CR.getId_clifor() != 0)
			wc.addWc("C.id_fornitore=" + CR.getId_clifor());

		if (CR.getFlgQta() == 1) {
			if (CR.getQtaDa() == 0)
				wc.addWc("(C.quantita<=" + CR.getQtaA() + ")");
			else {
				wc.addWc("(C.quantita>=" + CR.getQtaDa() + ")");
				wc.addWc("(C.quantita<=" + CR.getQtaA() + ")");
			}
		}

		if (CR.getFlgUsato() >= 0)
			wc.addWc("C.flgUsato=" + CR.getFlgUsato());
		if (!CR.getScaffale().isEmpty()) {
			if (CR.getScaffale().indexOf("*") > 0) {
				String temp = scaffaleSql.replace("*", "%");
				wc.addWc("C.scaffale like'" + temp + "'");
			} else {
				wc.addWc("C.scaffale ='" + scaffaleSql + "'");
			}
		}

		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {

			if (CR.getSearchTxt().startsWith(",")) {
				wc.addWc("C.codiciAlternativi like'%" + searchTxtSql + ",%'");
			} else {
				wc.addWc("(C.codice like'%" + searchTxtSql + "%' or C.descrizioneSearch like'%" + searchTxtSql + "%')");
			}
		}

		if (CR.getId_marca() != 0)
			wc.addWc("C.id_marca=" + CR.getId_marca());
		if (!CR.getDescrizione().isEmpty())
			wc.addWc("C.descrizione like'%" + descrizioneSql + "%'");
		if (CR.getId_tipo() != 0) {
			wc.addWc("(T.id_tipo=" + CR.getId_tipo() + " or T.indici like'%:" + CR.getId_tipo() + ":%')");
		}

		if (CR.getFlgEscludiWeb() == 0)
			wc.addWc("(C.flgEscludiWeb=0 or C.flgEscludiWeb is null)");
		else if (CR.getFlgEscludiWeb() > 0)
			wc.addWc("C.flgEscludiWeb=" + CR.getFlgEscludiWeb());

		if (CR.getFlgWebNoVendita() == 0)
			wc.addWc("(C.flgWebNoVendita=0 or C.flgWebNoVendita is null)");
		else if (CR.getFlgWebNoVendita() > 0)
			wc.addWc("C.flgWebNoVendita=" + CR.getFlgWebNoVendita());

		if (CR.getFlgStockOfferte() > 0) {
			if (CR.getFlgStockOfferte() == 99)
				wc.addWc("(C.flgStockOfferte=1 and (C.dataScadenzaOfferta is null or C.dataScadenzaOfferta>=?))");
			else
				wc.addWc("C.flgStockOfferte=" + CR.getFlgStockOfferte());
		}

		if (CR.getDataDocumentoDa() != null) {
			wc.addWc("B.dataDocumento>=?");
		}
		if (CR.getDataDocumentoA() != null) {
			wc.addWc("B.dataDocumento<=? ");
		}

		try {
			// The concatenation order matters. wc is the WHERE clause inside R, and wcM is the
			// outer WHERE that follows the join.
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_FindM + s_Sql_Find + wc + S_Sql_join + wcM + s_Sql_order);
			// Only dates that are present take a parameter index, so DataDocumentoA is bound at 1
			// when DataDocumentoDa is null.
			int dataCount = 1;
			if (CR.getDataDocumentoDa() != null) {
				stmt.setDate(dataCount, CR.getDataDocumentoDa());
				dataCount++;
			}
			if (CR.getDataDocumentoA() != null) {
				stmt.setDate(dataCount, CR.getDataDocumentoA());
				dataCount++;
			}

			Vectumerator vec = this.findRows(stmt);
			return vec;
		} catch (Exception e) {
			handleDebug(e);
			// Any SQL error gives an empty result instead of an exception.
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public double getQuantitaDB() {
		return quantitaDB;
	}

	public void setQuantitaDB(double quantitaDB) {
		this.quantitaDB = quantitaDB;
	}


	public long getFlgModImportazione() {
		return flgModImportazione;
	}

	/**
	 * Any code not listed gives an empty string.
	 */
	public final static String getModImportazione(long l_flgModImportazione) {
		switch((int)l_flgModImportazione) {
		case 0:return "Non Trovato";
		case 1:return "Nuovo";
		case 2:return "Modificato"; 
		case 3:return "Trovato NON Modificato"; 
		case 4:return "Trovato NON Disponibile"; 
		case 9:return "Controllato";
		default:return "";
		}
	}
	
	

	public String getModImportazione() {
		return Articolo.getModImportazione(getFlgModImportazione());
	}
	

	public void setFlgModImportazione(long flgNuovoImportazione) {
		this.flgModImportazione = flgNuovoImportazione;
	}

	
	public final static String getEscludiWebArt(long l_flgEscludiWebArt) {
		// -1 means visibility is taken from the type. Any unlisted code gives "??".
		if (l_flgEscludiWebArt == -1)
			return "Da Tipo";
		else if (l_flgEscludiWebArt == 1)
			return "Non Visibile";
		else if (l_flgEscludiWebArt == 2)
			return "Sospeso";
		else if (l_flgEscludiWebArt == 0)
			return "Visibile";
		return "??";
	}
	
	public final static String getEscludiWeb(long l_flgEscludiWebArt) {
		return Articolo.getEscludiWebArt(l_flgEscludiWebArt);
	}

	public String getEscludiWebArt() {
		return Articolo.getEscludiWebArt(this.getFlgEscludiWebArt());
	}
	
 
	
	public void caricaImmaginaDaRemoto(String urlImage) {
		caricaImmaginaDaRemoto( urlImage,1);
	}
	public void caricaImmaginaDaRemoto(String urlImage, long imgNumber) {
		
		// The download runs only when getDBState() is 1.
		if( this.getDBState()==1)
		{ 
			String filename=this.getDocBase()+ this.getPathAttach() + this.getImgFileName(imgNumber);
			DBAdapter.getFileFromUrl( urlImage, filename);
		}
	}
	
	public long getFlgDisponibilitaWeb() {
		return flgDisponibilitaWeb;
	}

	public void setFlgDisponibilitaWeb(long flgDisponibilita) {
		this.flgDisponibilitaWeb = flgDisponibilita;
	}

	public final static String getDisponibilitaWeb(long l_flgDisponibilita) {
		if (l_flgDisponibilita == 0)
			return "Disponibile";
		else if (l_flgDisponibilita == 1)
			return "In Ordine";
		else if (l_flgDisponibilita == 2)
			return "Non Disponibile";
		return "??";
	}
	
	public String getDisponibilitaWeb() {
		return Articolo.getDisponibilitaWeb(this.getFlgDisponibilitaWeb());
	}

	/**
	 * Finds the first gap in a series. For serie "12", codes 120001, 120002 and 120004 give idn 1,
	 * 2, 4 against row numbers 1, 2, 3. The first mismatch has row number 3, and that number is
	 * appended to serie through zeroLeft with width 4.
	 */
	public String getCodicePrimoLiberoBySerie(String serie) {
		// Long.valueOf is outside the try, so a non-numeric serie throws to the caller.
		long numDaSottrarre=Long.valueOf(serie)*10000;
		String s_Sql_Find=" SELECT * FROM ( select codice as idorig, CONVERT(codice,UNSIGNED INTEGER)-"+numDaSottrarre+" as idn, "+
				"(@row_number:=@row_number + 1) AS  codice from ARTICOLO WHERE codice like '"+serie+"%' order by codice) AS B WHERE B.idn<>B.codice limit 1;";

		try {
			// @row_number is a session variable. It must be reset on the same connection just
			// before the query, or the numbering continues from the previous call.
			this.update("SET @row_number = 0;");
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find);
			Vectumerator<Articolo> vec=findRows( stmt);
			
			if(!vec.hasMoreElements()) return serie+"0001";
			 
			Articolo art=vec.nextElement();
			
			return serie+zeroLeft( art.getCodice(),4);
			
		} catch (Exception e) {
			this.handleDebug(e);
		}
		return "";
	}
	
	public String getEscludiWeb() {
		return Articolo.getEscludiWebArt(this.getFlgEscludiWeb());
	}
	
	public ResParm creaFileXmlGoogleOLD(ArticoloCR CR) {
	 int numRecord=0;
	 
	 	ResParm rp=new ResParm(true);
	 
	    // The timestamp in the name makes each run write a new file. The name, without its path,
	    // is returned in the ResParm.
	    String googleFile="google_"+System.currentTimeMillis()+".xml";
	   
	    String filename=this.getDocBase()+getParm("PATH_TMP").getTesto()+googleFile;
	    (new File(filename)).delete();
	   
	    FileWr outFile=new FileWr( filename, "UTF-8", false);
	  
	    // This also changes the caller's CR, because flgGoogle stays set to 1 after the call.
	    CR.setFlgGoogle(1);
	    Vectumerator vec=findByCR(CR, 0, 0); 
	    String title=this.getParm("TITLE").getTesto();
	    String site=this.getParm("P_WWW_ADDRESS").getTesto();
	    outFile.writeLine("<?xml version=\"1.0\"?>");
		outFile.writeLine("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:g=\"http://base.google.com/ns/1.0\">");
		outFile.writeLine("    <title>"+title+"</title>");
		outFile.writeLine("    <link rel=\"self\" href=\""+site+"\"/>");
		outFile.writeLine("    <updated>"+this.getTimestamp()+"</updated>");
		StringBuffer temp=new StringBuffer();
		String lt="<";
		String gt=">";
		String ltc="</";
		while(vec.hasMoreElements()) { 
			numRecord++;
			Articolo rowbean=(Articolo)vec.nextElement();
			outFile.writeLine("    <entry>");
			LinkedHashMap<String, String> product=rowbean.getRecordXmlGoogle(CR.getLang());
			for(Map.Entry<String, String> entry : product.entrySet() ) {
				temp=new StringBuffer("        ");
				temp.append(lt).append(entry.getKey()).append(gt);
				
				
				
				String value=entry.getValue();
				// Only '>' and '<' in values are replaced with entities.
				if(value.indexOf(">")>=0) value=value.replace(">", "&gt;");
				if(value.indexOf("<")>=0)value=value.replace("<", "&lt;");
				
				
				temp.append(value).append(ltc).append(entry.getKey()).append(gt);
				
				
				outFile.writeLine(temp.toString());
			}
			outFile.writeLine("    </entry>");
		}
		outFile.writeLine("</feed>");
		outFile.closeFile();
		rp.setStatus(true);
		rp.setReturnObj( googleFile);
		rp.setMsg("Generazione file GOOGLE XML avvenuta con successo.<br> Numero Record: "+numRecord);
		return rp;
  }
 
}
