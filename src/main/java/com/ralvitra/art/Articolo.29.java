package com.ralvitra.art;
import com.ralvitra.anag.Nazione;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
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
import org.w3c.dom.Element;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {
		
	/**
	 * Selection flag for the Trovaprezzi feed. The feed method sets it to 1 on the criteria.
	 */
	private long flgTrovaprezzi;

	
	/**
	 * Builds the Trovaprezzi offer XML from the articles matching CR and writes it twice: once to
	 * a uniquely named temporary file and once to the fixed file under "_trovaprezzi/". On success
	 * the temporary file name is the return object and the offer count is in the message.
	 */
	public ResParm creaFileXmlTrovaprezzi(ArticoloCR CR) {  
		ResParm rp = new ResParm(true);
		int numRecord = 0;
		// The millisecond timestamp keeps temporary file names distinct between runs.
		String trovaprezziFile = "trovaprezzi_" + System.currentTimeMillis() + ".xml";
		
		String filename = getDocBase() +  getParm("PATH_TMP").getTesto()+ trovaprezziFile;
		String trovaprezziPermanentFileName = getDocBase() + "_trovaprezzi/" + CR.getFileNameTrovaprezzi();
		final File  xmlFile = new File(filename);
		// The directory is everything up to and including the last "/", so the path must use "/"
		// separators.
		String theDir = xmlFile.getAbsolutePath().substring(0,xmlFile.getAbsolutePath().lastIndexOf("/") + 1);
		
		//make sure directory exists!
		File theDirFile = new File(theDir); 
		if (!theDirFile.exists()) theDirFile.mkdirs();
		
		//operate on filename and delete file
		new File(filename).delete();
				
		//make sure directory exists!
		File theDirFileGoogle = new File(getDocBase() + "_trovaprezzi/"); 
		if (!theDirFileGoogle.exists()) theDirFileGoogle.mkdirs();		
		
		
		Element e = null; 
		// These filters are set on the caller's CR object, so the caller sees the changed values
		// after the call.
		CR.setFlgTrovaprezzi(1L);
		CR.setFlgEscludiWeb(0L);
		CR.setFlgReadyForWeb(1L);
		CR.setFlgWebNoVendita(0L);
		Vectumerator vec = findByCR(CR, 0, 0);
		getParm("TITLE").getTesto();
		getParm("P_WWW_ADDRESS").getTesto();
		
		
		// Defaulting to "it" is written back into CR, because the detail links built later from CR
		// need a language.
		String lang = CR.getLang();
		if(lang.isEmpty()) {
			lang = "it";
			CR.setLang(lang);
		}
	 	NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
		nf2.setMaximumFractionDigits(2);		
		nf2.setMinimumFractionDigits(2);	
		
		String wwwSite = getWwwAddressParm();
		
		DocumentBuilderFactory dbf =	DocumentBuilderFactory.newInstance();
		
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			org.w3c.dom.Document dom = db.newDocument();

			Element rootElement = dom.createElement("Products");

			rootElement.setAttribute( "xmlns:xsi",  "http://www.w3.org/2001/XMLSchema-instance" );
			
			Articolo rowbean = null;
			while(vec.hasMoreElements()) {
				rowbean = (Articolo)vec.nextElement();
				// An article using variants gets no Offer of its own. Each variant matching the
				// quantity filters copied from CR becomes a separate Offer and is counted in
				// numRecord.
				if(rowbean.getFlgUsaVarianti() == 0L) {
					++numRecord;
					Element entryEl = dom.createElement("Offer");
					
					e = dom.createElement("Code");
					e.setTextContent(rowbean.getCodice());
					entryEl.appendChild(e);
					
					e = dom.createElement("Name");
					String temp = "";
					if(!rowbean.getDescTxtLangScript("nomeMarketplace", lang).isEmpty()) {
						// The "&euro;" entity is turned into the euro sign, and every ";" becomes
						// a space.
						temp = rowbean.getDescTxtLangScript("nomeMarketplace", lang).replaceAll("&euro;","€").replace(";", " ");
					}   else {
						temp = rowbean.getCCNome(lang);
					}
					e.setTextContent(convertTo1stCap(temp));
					entryEl.appendChild(e);
					
					
					e = dom.createElement("Description");
					if(!rowbean.getDescrizioneMarketplace(lang).isEmpty()) {
						e.setTextContent(rowbean.getDescrizioneMarketplace(lang));
					} else if(!rowbean.getDescrizioneBreve(lang).isEmpty()) {
						e.setTextContent(rowbean.getDescrizioneBreve(lang));
					} else {
						e.setTextContent(rowbean.getNome(lang));
					}
					entryEl.appendChild(e);
					
					e = dom.createElement("Link");
					e.setTextContent(wwwSite + rowbean.getCCLinkDettaglio(CR));
					entryEl.appendChild(e);
					
					e = dom.createElement("Image");
					// The first image is always emitted, whether or not the file exists. Image2 to
					// Image10 are emitted only when the file is found under the document base.
					e.setTextContent(wwwSite + "/_img/_imgArt/" + rowbean.getImgFileName(1));
					entryEl.appendChild(e);
					for(int i = 2; i <= 10; i++) {
						File image = new File(getDocBase() + "/_img/_imgArt/" + rowbean.getImgFileName(i));
						if(image.exists()) {
							e = dom.createElement("Image" + i);
							e.setTextContent(wwwSite + "/_img/_imgArt/" + rowbean.getImgFileName(i));
							entryEl.appendChild(e);
						}
					}
					e = dom.createElement("Stock");
					// Availability is truncated, not rounded, so 3.7 becomes "3". Zero or negative
					// availability is written as "in arrivo".
					if(rowbean.getAvail() > 0) {
						e.setTextContent(String.valueOf((long)rowbean.getAvail()));
					} else {
						e.setTextContent("in arrivo");
					}
					entryEl.appendChild(e);
					
					boolean gestioneOfferteAttive = true;
					if(gestioneOfferteAttive) {
						// Precedence: a valid strike-through price goes in OriginalPrice first.
						// Otherwise a valid base-list offer uses the VAT-inclusive base price.
						// Price is always the public VAT-inclusive price.
						if(rowbean.isPrezzoBarratoValido()) {
							e = dom.createElement("OriginalPrice");
							e.setTextContent(String.valueOf(rowbean.getPrezzoIvatoBarrato()));
							entryEl.appendChild(e);
							
							e = dom.createElement("Price");
							e.setTextContent(String.valueOf(rowbean.getPrezzoPubblicoIva()));
							entryEl.appendChild(e);
							
		
						} else if(rowbean.getListinoArticoloBase().isOffertaValida()) {
							
							e = dom.createElement("OriginalPrice");
							e.setTextContent(String.valueOf(rowbean.getPrezzoBaseIva()));
							entryEl.appendChild(e);
							
							e = dom.createElement("Price");
							e.setTextContent(String.valueOf(rowbean.getPrezzoPubblicoIva()));
							entryEl.appendChild(e);
							
						} else {
							e = dom.createElement("Price");
							e.setTextContent(String.valueOf(rowbean.getPrezzoPubblicoIva()));
							entryEl.appendChild(e);
						}
					} else {
						if(rowbean.isPrezzoBarratoValido()) {
							e = dom.createElement("OriginalPrice");
							e.setTextContent(String.valueOf(rowbean.getPrezzoIvatoBarrato()));
							entryEl.appendChild(e);
						}
						e = dom.createElement("Price");
						e.setTextContent(String.valueOf(rowbean.getPrezzoPubblicoIva()));
						entryEl.appendChild(e);
					}
					
					
					
					// Without a Trovaprezzi category, the fallback is the Italian keyword
					// description, whatever lang is.
					if(rowbean.getTipo().getTrovaprezziCategoria().isEmpty()) {
						e = dom.createElement("Categories");
						e.setTextContent(rowbean.getTipo().getDescrizioneCompletaKeyword("it"));
						entryEl.appendChild(e);
					} else {
						e = dom.createElement("Categories");
						e.setTextContent(rowbean.getTipo().getTrovaprezziCategoria());
						entryEl.appendChild(e);
					}
					
					e = dom.createElement("Brand");
					e.setTextContent(rowbean.getMarca().getDescrizione());
					entryEl.appendChild(e);
					
					if(!rowbean.getCodiceEan().isEmpty()) {	
						e = dom.createElement("EanCode");
						e.setTextContent(rowbean.getCodiceEan());
						entryEl.appendChild(e);
					}
					
					Nazione nazione = new Nazione(getApFull());
					nazione.findByPrimaryKey("I");
					e = dom.createElement("ShippingCost");
					
					// The shipping cost always comes from the nation record with key "I". VAT is
					// added at the article's rate.
					if(rowbean.getPercentileSpedizione() <= 100) {
						e.setTextContent(String.valueOf(conIva(nazione.getCostoSpedizione(), rowbean.getIva().getAliquota())));
					} else {
						DoubleOperator dop = new DoubleOperator(nazione.getCostoSpedizione());
						dop.multiply(rowbean.getPercentileSpedizione());
						dop.divide((float)100);
						// Example: shipping cost 10.00 with percentile 150 gives 10.00 × 150 / 100
						// = 15.00 before VAT. Any percentile of 100 or less uses the plain cost.
						dop.setScale(2,java.math.BigDecimal.ROUND_HALF_DOWN);
						e.setTextContent(String.valueOf(conIva(dop.getResult(), rowbean.getIva().getAliquota())));;
					}
					entryEl.appendChild(e);	
					if(!rowbean.getCodiceProduttore().isEmpty()) {
						e = dom.createElement("PartNumber");
						e.setTextContent(rowbean.getCodiceProduttore());
						entryEl.appendChild(e);
					}
					
					
					rootElement.appendChild(entryEl);
				} else {
					ArticoloVarianteCR CRAv = new ArticoloVarianteCR();
					CRAv.setId_articolo(rowbean.getId_articolo());
					CRAv.setFlgQta(CR.getFlgQta());
					CRAv.setQtaDa(CR.getQtaDa());
					CRAv.setQtaA(CR.getQtaA());
					Vectumerator<ArticoloVariante> vecAV = new ArticoloVariante(getApFull()).findByCR(CRAv, 0, 0);
					while(vecAV.hasMoreElements()) {
						ArticoloVariante rowAV = (ArticoloVariante)vecAV.nextElement();
						
						++numRecord;
						Element entryEl = dom.createElement("Offer");
						
						e = dom.createElement("Code");
						e.setTextContent(rowAV.getCodiceVariante());
						entryEl.appendChild(e);
						
						e = dom.createElement("Name");
						if(!rowAV.getDescTxtLangScript("nomeMarketplaceV", lang).isEmpty()) {
							e.setTextContent(rowAV.getDescTxtLangScript("nomeMarketplaceV", lang).replaceAll("&euro;","€").replace(";", " "));
						}   else {
							e.setTextContent(rowAV.getCCNome(lang));
						}
						entryEl.appendChild(e);
						
						
						e = dom.createElement("Description");
						if(!rowAV.getDescrizioneMarketplaceV(lang).isEmpty()) {
							e.setTextContent(rowAV.getDescrizioneMarketplaceV(lang));
						} else if(!rowAV.getDescrizioneV(lang).isEmpty()) {
							e.setTextContent(rowAV.getDescrizioneV(lang));
						} else {
							e.setTextContent(rowAV.getCCNome(lang));
						}
						entryEl.appendChild(e);
						
						e = dom.createElement("Link");
						e.setTextContent(wwwSite + rowAV.getCCLinkDettaglio(CR));
						entryEl.appendChild(e);
						
						e = dom.createElement("Image");
						e.setTextContent(wwwSite + "/_img/_imgArt/_var/" + rowAV.getImgFileName(1));
						entryEl.appendChild(e);
						// Variant images live under the "_var" subfolder, with the same rule: the
						// first image is always emitted, and the rest only if the file exists.
						for(int i = 2; i <= 10; i++) {
							File image = new File(getDocBase() + "/_img/_imgArt/_var/" + rowAV.getImgFileName(i));
							if(image.exists()) {
								e = dom.createElement("Image" + i);
								e.setTextContent(wwwSite + "/_img/_imgArt/_var/" + rowAV.getImgFileName(i));
								entryEl.appendChild(e);
							}
						}
						
						e = dom.createElement("Stock");
						if(rowAV.getAvail() > 0) {
							e.setTextContent(String.valueOf((long)rowAV.getAvail()));
						} else {
							e.setTextContent("in arrivo");
						}
						entryEl.appendChild(e);
						
						boolean gestioneOfferteAttive = false;
						if(gestioneOfferteAttive) {
							if(rowAV.isPrezzoBarratoValido()) {
								e = dom.createElement("OriginalPrice");
								e.setTextContent(String.valueOf(rowAV.getPrezzoIvatoBarrato()));
								entryEl.appendChild(e);
								
								e = dom.createElement("Price");
								e.setTextContent(String.valueOf(rowAV.getPrezzoPubblicoIva()));
								entryEl.appendChild(e);
								
							
							} else if(rowbean.getListinoArticoloBase().isOffertaValida()) {
								
								e = dom.createElement("OriginalPrice");
								e.setTextContent(String.valueOf(rowAV.getPrezzoBaseIva()));
								entryEl.appendChild(e);
								
								e = dom.createElement("Price");
								e.setTextContent(String.valueOf(rowAV.getPrezzoPubblicoIva()));
								entryEl.appendChild(e);
								
							} else {
								e = dom.createElement("Price");
								e.setTextContent(String.valueOf(rowAV.getPrezzoPubblicoIva()));
								entryEl.appendChild(e);
							}
						} else {
							if(rowAV.isPrezzoBarratoValido()) {
								e = dom.createElement("OriginalPrice");
								e.setTextContent(String.valueOf(rowAV.getPrezzoIvatoBarrato()));
								entryEl.appendChild(e);
							}
							e = dom.createElement("Price");
							e.setTextContent(String.valueOf(rowAV.getPrezzoPubblicoIva()));
							entryEl.appendChild(e);
						}
						
						
						if(rowAV.getTipo().getTrovaprezziCategoria().isEmpty()) {
							e = dom.createElement("Categories");
							e.setTextContent(rowAV.getTipo().getDescrizioneCompletaKeyword("it"));
							entryEl.appendChild(e);
						} else {
							e = dom.createElement("Categories");
							e.setTextContent(rowAV.getTipo().getTrovaprezziCategoria());
							entryEl.appendChild(e);
						}
						
						e = dom.createElement("Brand");
						e.setTextContent(rowAV.getMarca().getDescrizione());
						entryEl.appendChild(e);
						
						if(!rowbean.getCodiceEan().isEmpty()) {	
							e = dom.createElement("EanCode");
							e.setTextContent(rowAV.getCodiceEanAv());
							entryEl.appendChild(e);
						}
						
						Nazione nazione = new Nazione(getApFull());
						nazione.findByPrimaryKey("I");
						e = dom.createElement("ShippingCost");
						
						if(rowAV.getPercentileSpedizione() <= 100) {
							e.setTextContent(String.valueOf(conIva(nazione.getCostoSpedizione(), rowbean.getIva().getAliquota())));
						} else {
							DoubleOperator dop = new DoubleOperator(nazione.getCostoSpedizione());
							dop.multiply(rowAV.getPercentileSpedizione());
							dop.divide((float)100);
							dop.setScale(2,java.math.BigDecimal.ROUND_HALF_DOWN);
							e.setTextContent(String.valueOf(conIva(dop.getResult(), rowbean.getIva().getAliquota())));;
						}
						entryEl.appendChild(e);
						
						rootElement.appendChild(entryEl);
					}
				}
			}
			
			
			dom.appendChild(rootElement);
			Transformer tr = TransformerFactory.newInstance().newTransformer();
			
			tr.setOutputProperty(OutputKeys.INDENT, "yes");
			tr.setOutputProperty(OutputKeys.METHOD, "xml");
			tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// This indent width is a property of the Apache/JDK transformer. Other transformer
			// implementations may ignore it.
			tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
	
			tr.transform(new DOMSource(dom), new StreamResult(new FileOutputStream(filename)));
			
			new File(trovaprezziPermanentFileName).delete();
			// The temporary file is written before the permanent one is deleted, so a failure in
			// the first write leaves the previous permanent feed in place. A failure in the second
			// write leaves no permanent file.
			tr.transform(new DOMSource(dom), new StreamResult(new FileOutputStream(trovaprezziPermanentFileName)));
			rp.setStatus(true);
			rp.setReturnObj(trovaprezziFile);
			rp.setMsg("Generazione file TROVAPREZZI XML " + trovaprezziPermanentFileName + " avvenuta con successo.<br> Numero Record: " + numRecord);
			return rp;
		} catch (ParserConfigurationException | TransformerFactoryConfigurationError | FileNotFoundException | TransformerException pce) { 
			rp.setStatus(false);
			rp.setMsg("BuildXml: Error trying to instantiate DocumentBuilder " + pce); 
			System.out.println(rp.getMsg());
		} catch(Exception e2) {
			rp.setStatus(false);
			rp.setMsg("BuildXml: Error trying to instantiate DocumentBuilder " + e2); 
			System.out.println(rp.getMsg());
		}
		return rp;		
	}
	
	public  long getFlgTrovaprezzi() {
		return flgTrovaprezzi;
	}
	public  void setFlgTrovaprezzi(long flgTrovaprezzi) {
		this.flgTrovaprezzi = flgTrovaprezzi;
	}
}
