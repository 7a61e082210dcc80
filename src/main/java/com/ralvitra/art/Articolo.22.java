package com.ralvitra.art;
import com.ralvitra.anag.Nazione;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.gtm.GoogleDataLayerBuilder;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.StringTokenizer;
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

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface,ArticoloInterface {

    /**
     * Builds a Google Shopping feed as an Atom document with the g: namespace. Each article
     * without variants gives one entry, and each variant of an article with variants gives its own
     * entry. The same document is written to a timestamped temp file and to the permanent file
     * under _feed/. On success the ResParm carries the temp file name. Any exception ends with
     * status false and the message printed.
     */
    public ResParm creaFileXmlGoogle(ArticoloCR CR,boolean updateFeed) {
        boolean soloLink=false;
        int numRecord=0;
        ResParm rp = new ResParm(true);
        // The millisecond timestamp gives each run its own temp name, for example
        // google_<millis>.xml. That name, without the path, is what the method returns.
        String googleFile="google_"+System.currentTimeMillis()+".xml";
        String filename =getDocBase()+getParm("PATH_TMP").getTesto()+googleFile;
        String googlePermanentFileName=getDocBase()+"_feed/"+CR.getFileNameGoogle();
        //
        //Crea directory se non esiste...
        //
        File xmlFile = new File(filename);
        // Keeps the absolute path up to and including the last "/", which is the folder to create.
        // The cut relies on "/" being the separator in the path.
        String theDir = xmlFile.getAbsolutePath().substring(0, xmlFile.getAbsolutePath().lastIndexOf("/")+1);
        File theDirFile = new File(theDir);
        if (!theDirFile.exists()) {theDirFile.mkdirs();}
        //
        //
        //Se il file esiste lo cancella, per essere sicuri...
        new File(filename).delete();
        //
        File theDirFileGoogle = new File(getDocBase()+"_feed/");
        if (!theDirFileGoogle.exists()) {theDirFileGoogle.mkdirs();}
        

        Element e = null, entryEl, rootElement=null;
        //
        CR.setFlgGoogle(1);
        Vectumerator vec = findByCR(CR, 0, 0);
        String title=getParm("TITLE").getTesto();;
        String site=getParm("P_WWW_ADDRESS").getTesto();
        // An empty language falls back to "it", and the value is written back into CR. The same CR
        // object is later passed to getCCLinkDettaglio, and the caller's criteria object keeps the
        // change.
        String lang=CR.getLang();if(lang.isEmpty()){lang="it";CR.setLang(lang);}
        // The US locale gives "." as the decimal separator and exactly two decimals, so 12.5 is
        // written as "12.50". The default grouping also stays on, so 1234.5 is written as
        // "1,234.50".
        NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
        nf2.setMaximumFractionDigits(2);
        nf2.setMinimumFractionDigits(2);
        String t="";
        String u;
        String wwwSite=getWwwAddressParm();
        Element titleEl,linkEl,updatedEl;
        DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
        try{
                DocumentBuilder db=dbf.newDocumentBuilder();
                org.w3c.dom.Document dom = db.newDocument();
                rootElement=dom.createElement("feed");
                rootElement.setAttribute("xmlns","http://www.w3.org/2005/Atom");
                rootElement.setAttribute("xmlns:g","http://base.google.com/ns/1.0");
                //TITLE
                titleEl = dom.createElement("title");
                titleEl.setTextContent(title);
                rootElement.appendChild(titleEl);
                //Link
                linkEl=dom.createElement("link");
                linkEl.setAttribute("rel", "self");
                linkEl.setAttribute("href", site);
                rootElement.appendChild(linkEl);
                //Updated
                updatedEl=dom.createElement("updated");
                updatedEl.setTextContent(getTimestamp().toString());
                rootElement.appendChild(updatedEl);
                //
                    
                //
                //Loop for records
                while (vec.hasMoreElements()) {
                   Articolo rowbean=(Articolo)vec.nextElement();
                    // Flag 0 means the article itself is the entry. Otherwise only its variants
                    // become entries and the article row gets none. numRecord counts entries
                    // written, not article rows.
                    if(rowbean.getFlgUsaVarianti()==0){
                        numRecord++;
                        entryEl=dom.createElement("entry");
                        //*************************
                        e = dom.createElement("g:id");
                        e.setTextContent(rowbean.getCodice());
                        entryEl.appendChild(e);
                        //
                        //*************************
                        e = dom.createElement("g:title");
                        //**
                        //g:title
                        String temp;
                        if (!rowbean.getDescTxtLangScript("nomeMarketplace",lang).isEmpty()){
                          // The order matters: "&euro;" has to be turned into "€" before every ";"
                          // becomes a space, or the entity would lose its semicolon and never
                          // match. For example "Pack 5&euro;;gift" becomes "Pack 5€ gift".
                          temp = rowbean.getDescTxtLangScript("nomeMarketplace",lang).replaceAll("&euro;", "€").replace(";"," ");
                        } else {
                          temp=rowbean.getCCNome(lang);
                        } 
                            e.setTextContent(convertTo1stCap(temp));
                        //
                        //**
                        entryEl.appendChild(e);
                        //*************************
                        e = dom.createElement("g:description");
                        if (!rowbean.getDescrizioneMarketplace(lang).isEmpty()){
                            e.setTextContent(rowbean.getDescrizioneMarketplace(lang));
                        } else if (!rowbean.getDescrizioneBreve(lang).isEmpty()){
                            e.setTextContent(rowbean.getDescrizioneBreve(lang));
                        } else {
                            e.setTextContent(rowbean.getNome(lang));
                        }    
                        entryEl.appendChild(e);
                        //*************************
                        if(soloLink){
                          e = dom.createElement("g:link");
                          e.setTextContent(wwwSite+rowbean.getCCLinkDettaglio(CR));
                          entryEl.appendChild(e);  
                        } else {
                          e = dom.createElement("g:link");
                          // The tracking parameters start with "?", which presumes the detail link
                          // carries no query string of its own. ads_redirect gets the plain link.
                          e.setTextContent(wwwSite+rowbean.getCCLinkDettaglio(CR)+"?utm_source=google_shopping"+"&utm_medium=organic");
                          entryEl.appendChild(e); 
                          //
                          e = dom.createElement("g:ads_redirect");
                          e.setTextContent(wwwSite+rowbean.getCCLinkDettaglio(CR));
                          entryEl.appendChild(e); 
                          //
                        }  
                        
                        //*************************
                        e = dom.createElement("g:image_link");
                        //
                        e.setTextContent(wwwSite+"/_img/_imgArt/"+rowbean.getImgFileName(1));
                        entryEl.appendChild(e);
                        //
                        //Da 2 a 10
                        for(int i=2;i<=10;i++) {
                            //Controlla se il file esiste...
                            if ((new File(getDocBase()+"/_img/_imgArt/"+rowbean.getImgFileName(i))).exists()){
                              e = dom.createElement("g:additional_image_link");
                              e.setTextContent(wwwSite+"/_img/_imgArt/"+rowbean.getImgFileName(i));
                              entryEl.appendChild(e);
                            }  
                        }  
                        //<g:availability>in stock</g:availability>  
                        e = dom.createElement("g:availability");
                        // Levels 1 and 2 both mean "in stock" and 0 means "out of stock". Any
                        // other level still emits the element, with empty text.
                        switch (rowbean.getDispoLevel()) {
                          case 2: 
                            t="in stock";break;
                          case 1:  
                            t="in stock";break;
                          case 0:  
                            t="out of stock";break;  
                          default:
                            t="";break;
                        }  
                        
                        e.setTextContent(t);
                        entryEl.appendChild(e);
                        //
                        boolean gestioneOfferteAttive=false;
                        //**************************
                        if(gestioneOfferteAttive){
                        if (rowbean.isOffertaValida()) {
                        e = dom.createElement("g:price");//PREZZO
                        e.setTextContent(nf2.format(rowbean.getPrezzoBaseIva())+" EUR");
                        entryEl.appendChild(e);
                        //
                        e = dom.createElement("g:sale_price");//PREZZO OFFERTA - SCONTATO
                        e.setTextContent(nf2.format(rowbean.getPrezzoPubblicoIva())+" EUR");
                        entryEl.appendChild(e);
                        //
                        SimpleDateFormat sdf=new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        }else
                        if (rowbean.isPrezzoBarratoValido()) {
                        e = dom.createElement("g:price");//PREZZO
                        e.setTextContent(nf2.format(rowbean.getPrezzoIvatoBarrato())+" EUR");
                        entryEl.appendChild(e);
                        //
                        e = dom.createElement("g:sale_price");//PREZZO OFFERTA - SCONTATO
                        e.setTextContent(nf2.format(rowbean.getPrezzoPubblicoIva())+" EUR");
                        entryEl.appendChild(e);
                        }else{      
                        e = dom.createElement("g:price");
                        e.setTextContent(nf2.format(rowbean.getPrezzoPubblicoIva())+" EUR");
                        entryEl.appendChild(e);
                        }
                        } else {
                        // The price is the public price with VAT, with " EUR" after it, for
                        // example "1,234.50 EUR".
                        e = dom.createElement("g:price");
                        e.setTextContent(nf2.format(rowbean.getPrezzoPubblicoIva())+" EUR");
                        entryEl.appendChild(e);
                        }
                        //
                        if(rowbean.getTipo().getId_googleCategory()!=0){
                            e = dom.createElement("g:google_product_category");
                            e.setTextContent(String.valueOf(rowbean.getTipo().getGoogleCategory().getCodice()));
                            entryEl.appendChild(e);
                        }
                        e = dom.createElement("g:product_type");
                        e.setTextContent(rowbean.getTipo().getDescrizioneCompletaGreater(lang));//ESEMPIO <g:product_type>Computers &gt; Laptops like MB TOUCH BAR 13&quot;</g:product_type>
                        entryEl.appendChild(e);
                        //
                        //g:brand  
                        e = dom.createElement("g:brand");
                        e.setTextContent(rowbean.getMarca().getDescrizione());
                        entryEl.appendChild(e);
                       //g:gtin
                        if(!rowbean.getCodiceEan().isEmpty()){
                        e = dom.createElement("g:gtin");
                        e.setTextContent(rowbean.getCodiceEan());
                        entryEl.appendChild(e);
                        }else{
                        e = dom.createElement("g:identifier_exists");
                        e.setTextContent("no");
                        entryEl.appendChild(e);
                        }
                        //
                        if(rowbean.getStatoUsato().isNuovo()){
                            u="new";//Nuovo, ricondizionato, usato:convertito..per le doppie condizioni..fare due articoli?!
                        }else {
                            u="used";
                        }  
                        //
                        e = dom.createElement("g:condition");
                        e.setTextContent(u);
                        entryEl.appendChild(e);
                        //
                        //Tags
                        //
                        if (!rowbean.getTagArticolo().isEmpty()){
                            StringTokenizer st=new StringTokenizer(rowbean.getTagArticolo(),",");
                            String token;
                            int i=0;
                            // At most five labels, custom_label_0 to custom_label_4. Tokens are
                            // trimmed and lowercased, and i only moves on for non-empty tokens, so
                            // "Red, ,Sale" gives custom_label_0 "red" and custom_label_1 "sale".
                            while(st.hasMoreTokens()&&i<=4){
                                token=st.nextToken().trim().toLowerCase();
                                //
                                //Controlla non sia la prima stringa vuota che non si sa perché
                                //viene fuori con la tokenizzazione...
                                if(!token.isEmpty()){
                                    e = dom.createElement("g:custom_label_" + i);
                                    e.setTextContent(token);
                                    entryEl.appendChild(e);
                                    i++;
                                }
                            }
                        }    
                        //
                        //
                        //Spedizioni
                      Nazione nazione = new Nazione(getApFull());
                      Vectumerator<Nazione> vecNaz = nazione.findAllAttiveGoogle(lang);                            
                                  
                      while (vecNaz.hasMoreElements()) {
                          Element shippingEl = dom.createElement("g:shipping"); 
                          Nazione rowNaz = (Nazione) vecNaz.nextElement();
                          e = dom.createElement("g:country");
                          e.setTextContent(rowNaz.getCodice());
                          shippingEl.appendChild(e);
                          //
                          e = dom.createElement("g:price");
                          //***
                          if (rowbean.getPercentileSpedizione()<=100){
                            e.setTextContent(nf2.format(conIva(rowNaz.getCostoSpedizione(),rowbean.getIva().getAliquota()))+" EUR");
                          } else {
                            DoubleOperator dop = new DoubleOperator(rowNaz.getCostoSpedizione());
                            dop.multiply(rowbean.getPercentileSpedizione());
                            dop.divide(100.0f);
                            dop.setScale(2,5);
                            e.setTextContent(nf2.format(conIva(dop.getResult(),rowbean.getIva().getAliquota()))+" EUR");
                          }  
                          //***
                          
                          shippingEl.appendChild(e);
                          entryEl.appendChild(shippingEl);
                      }

                      
                      rootElement.appendChild(entryEl);  
                      //
                    } else {
                        // Only the article id and the quantity filters are carried over from CR to
                        // the variant query.
                        ArticoloVarianteCR CRAv = new ArticoloVarianteCR();
                        CRAv.setId_articolo(rowbean.getId_articolo());
                        CRAv.setFlgQta(CR.getFlgQta());CRAv.setQtaDa(CR.getQtaDa());CRAv.setQtaA(CR.getQtaA());
                        Vectumerator<ArticoloVariante> vecAV=(new ArticoloVariante(getApFull())).findByCR(CRAv, 0, 0);
                        while (vecAV.hasMoreElements()) {
                            ArticoloVariante rowAV=vecAV.nextElement();
                            numRecord++;
                            entryEl=dom.createElement("entry");
                            //*************************
                            e = dom.createElement("g:id");
                            // The variant code becomes the item id, so every variant is a separate
                            // product in the feed.
                            e.setTextContent(rowAV.getCodiceVariante());
                            entryEl.appendChild(e);
                            //
                            //*************************
                            e = dom.createElement("g:title");
                            
                            if (!rowAV.getDescTxtLangScript("nomeMarketplaceV",lang).isEmpty()){
                                e.setTextContent(rowAV.getDescTxtLangScript("nomeMarketplaceV",lang).replaceAll("&euro;", "€").replace(";"," "));
                            } else {
                                e.setTextContent(rowAV.getCCNome(lang));
                            } 
                            
                            
                            entryEl.appendChild(e);
                            //*************************
                            e = dom.createElement("g:description");
                            if (!rowAV.getDescrizioneMarketplaceV(lang).isEmpty()){
                                e.setTextContent(rowAV.getDescrizioneMarketplaceV(lang));
                            } else if (!rowAV.getDescrizioneV(lang).isEmpty()){
                                e.setTextContent(rowAV.getDescrizioneV(lang));
                            } else {
                                e.setTextContent(rowAV.getCCNome(lang));
                            }    
                            entryEl.appendChild(e);
                            //*************************
                            if(soloLink){    
                              e = dom.createElement("g:link");
                              e.setTextContent(wwwSite+rowAV.getCCLinkDettaglio(CR));
                              entryEl.appendChild(e);  
                            } else {
                              e = dom.createElement("g:link");
                              e.setTextContent(wwwSite+rowAV.getCCLinkDettaglio(CR)+"?utm_source=google_shopping"+"&utm_medium=organic");
                              entryEl.appendChild(e); 
                              //
                              e = dom.createElement("g:ads_redirect");
                              e.setTextContent(wwwSite+rowAV.getCCLinkDettaglio(CR));
                              entryEl.appendChild(e); 
                              //
                            }  
                            
                            
                            
                            //*************************
                            e = dom.createElement("g:image_link");
                            //
                            e.setTextContent(wwwSite+"/_img/_imgArt/_var/"+rowAV.getImgFileName(1));
                            entryEl.appendChild(e);
                            //
                            //Da 2 a 10
                            for(int i=2;i<=10;i++) {
                                //Controlla se il file esiste...
                                if ((new File(getDocBase()+"/_img/_imgArt/_var/"+rowAV.getImgFileName(i))).exists()){
                                  e = dom.createElement("g:additional_image_link");
                                  e.setTextContent(wwwSite+"/_img/_imgArt/_var/"+rowAV.getImgFileName(i));
                                  entryEl.appendChild(e);
                                }  
                            }  
                            //<g:availability>in stock</g:availability>  
                            e = dom.createElement("g:availability");
                          switch (rowAV.getDispoLevel()) {
                            case 2: 
                              t="in stock";break;
                            case 1:  
                              t="in stock";break;
                            case 0:  
                              t="out of stock";break;  
                            default:
                              t="";break;
                          }  
                            e.setTextContent(t);
                            entryEl.appendChild(e);
                            //
                            boolean gestioneOfferteAttive=false;
                            //**************************
                            if(gestioneOfferteAttive){
                            if (rowAV.isOffertaValida()) {
                            e = dom.createElement("g:price");//PREZZO
                            e.setTextContent(nf2.format(rowAV.getPrezzoBaseIva())+" EUR");
                            entryEl.appendChild(e);
                            //
                            e = dom.createElement("g:sale_price");//PREZZO OFFERTA - SCONTATO
                            e.setTextContent(nf2.format(rowAV.getPrezzoPubblicoIva())+" EUR");
                            entryEl.appendChild(e);
                            //
                            SimpleDateFormat sdf=new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                            }else
                            if (rowAV.isPrezzoBarratoValido()) {
                            e = dom.createElement("g:price");//PREZZO
                            e.setTextContent(nf2.format(rowAV.getPrezzoIvatoBarrato())+" EUR");
                            entryEl.appendChild(e);
                            //
                            e = dom.createElement("g:sale_price");//PREZZO OFFERTA - SCONTATO
                            e.setTextContent(nf2.format(rowAV.getPrezzoPubblicoIva())+" EUR");
                            entryEl.appendChild(e);
                            }else{      
                            e = dom.createElement("g:price");
                            e.setTextContent(nf2.format(rowAV.getPrezzoPubblicoIva())+" EUR");
                            entryEl.appendChild(e);
                            }
                            } else {
                            e = dom.createElement("g:price");
                            e.setTextContent(nf2.format(rowAV.getPrezzoPubblicoIva())+" EUR");
                            entryEl.appendChild(e);
                            }
                            //
                            if(rowAV.getTipo().getId_googleCategory()!=0){
                                e = dom.createElement("g:google_product_category");
                                e.setTextContent(String.valueOf(rowAV.getTipo().getGoogleCategory().getCodice()));
                                entryEl.appendChild(e);
                            }
                            e = dom.createElement("g:product_type");
                            e.setTextContent(rowAV.getTipo().getDescrizioneCompletaGreater(lang));//ESEMPIO <g:product_type>Computers &gt; Laptops like MB TOUCH BAR 13&quot;</g:product_type>
                            entryEl.appendChild(e);
                            //
                            //g:brand  
                            e = dom.createElement("g:brand");
                            e.setTextContent(rowAV.getMarca().getDescrizione());
                            entryEl.appendChild(e);
                           //g:gtin
                            if(!rowbean.getCodiceEan().isEmpty()){
                            e = dom.createElement("g:gtin");
                            e.setTextContent(rowAV.getCodiceEanAv());
                            entryEl.appendChild(e);
                            }else{
                            e = dom.createElement("g:identifier_exists");
                            e.setTextContent("no");
                            entryEl.appendChild(e);
                            }
                            //
                            if(rowbean.getFlgStockOfferte() == 3){
                                u="used";//Nuovo, ricondizionato, usato:convertito..per le doppie condizioni..fare due articoli?!
                            }else {
                                u="new";
                            }
                            //
                            e = dom.createElement("g:condition");
                            e.setTextContent(u);
                            entryEl.appendChild(e);
                            //
                            //Tags
                            //
                            if (!rowbean.getTagArticolo().isEmpty()){
                                StringTokenizer st=new StringTokenizer(rowbean.getTagArticolo(),",");
                                String token;
                                int i=0;
                                while(st.hasMoreTokens()&&i<=4){
                                    token=st.nextToken().trim().toLowerCase();
                                    //
                                    //Controlla non sia la prima stringa vuota che non si sa perché
                                    //viene fuori con la tokenizzazione...
                                    if(!token.isEmpty()){
                                        e = dom.createElement("g:custom_label_" + i);
                                        e.setTextContent(token);
                                        entryEl.appendChild(e);
                                        i++;
                                    }
                                }
                            }    
                            //
                            //
                            //Spedizioni
                          Nazione nazione = new Nazione(getApFull());
                          Vectumerator<Nazione> vecNaz = nazione.findAllAttiveGoogle(lang);                            

                          while (vecNaz.hasMoreElements()) {
                              Element shippingEl = dom.createElement("g:shipping"); 
                              Nazione rowNaz = (Nazione) vecNaz.nextElement();
                              e = dom.createElement("g:country");
                              e.setTextContent(rowNaz.getCodice());
                              shippingEl.appendChild(e);
                              //
                              e = dom.createElement("g:price");
                              //***
                              if (rowbean.getPercentileSpedizione()<=100){
                                e.setTextContent(nf2.format(conIva(rowNaz.getCostoSpedizione(),rowbean.getIva().getAliquota()))+" EUR");
                              } else {
                                DoubleOperator dop = new DoubleOperator(rowNaz.getCostoSpedizione());
                                dop.multiply(rowbean.getPercentileSpedizione());
                                dop.divide(100.0f);
                                dop.setScale(2,5);
                                e.setTextContent(nf2.format(conIva(dop.getResult(),rowbean.getIva().getAliquota()))+" EUR");
                              }  
                              //***

                              shippingEl.appendChild(e);
                              entryEl.appendChild(shippingEl);
                          }                            

                          
                          rootElement.appendChild(entryEl);  
                          //
                        }
                    }
                      
                      //Aggiorna il nome del feed sugli articoli
                      if(updateFeed && !CR.getFileNameGoogle().isEmpty()){
                          rowbean.setGoogleFeedFileName(CR.getFileNameGoogle());
                          rowbean.superSave();
                      }
                }
                //************************************************************************************************
                //Fine loop
                //************************************************************************************************
                //
                dom.appendChild(rootElement);
                Transformer tr = TransformerFactory.newInstance().newTransformer();
                tr.setOutputProperty(OutputKeys.INDENT, "yes");
                tr.setOutputProperty(OutputKeys.METHOD, "xml");
                tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                // The indent width is set through the Xalan property key, which the JDK's built-in
                // transformer also reads.
                tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
                // The temp file is written first. If that write throws, control jumps to the catch
                // before the old permanent feed is deleted.
                tr.transform(new DOMSource(dom), new StreamResult(new FileOutputStream(filename)));
                //Cancella il vecchio e scrive un nuovo...
                new File(googlePermanentFileName).delete();
                tr.transform(new DOMSource(dom), new StreamResult(new FileOutputStream(googlePermanentFileName)));
                //
            rp.setStatus(true);
            // Only the bare temp file name is returned, without the doc base or PATH_TMP.
            rp.setReturnObj(googleFile);
            rp.setMsg("Generazione file GOOGLE XML  avvenuta con successo.<br> Numero Record: "+numRecord);
        } catch(javax.xml.parsers.ParserConfigurationException | javax.xml.transform.TransformerFactoryConfigurationError | java.io.FileNotFoundException | javax.xml.transform.TransformerException pce) {
            rp.setStatus(false);
            rp.setMsg("BuildXml: Error trying to instantiate DocumentBuilder "+pce);
            System.out.println(rp.getMsg());
        }catch(Exception e2) {
            rp.setStatus(false);
            rp.setMsg("BuildXml: Error trying to instantiate DocumentBuilder "+e2);
            System.out.println(rp.getMsg());
        }
        return rp;
    }//Fine creaFileXmlGoogle
    
    /**
     * Data layer payload for the product detail view, built from this article with the
     * "eec.detail" event name.
     */
    public String getCCDataLayerDetail() {
        return GoogleDataLayerBuilder.getDettaglioProdotto("eec.detail", this);
    }
    
    }
