package com.ralvitra.art;
import com.ralvitra.anag.Nazione;
import com.ralvitra.cart.Cart;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.cc.Attivita;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.icecat.Icecat;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.sql.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import org.json.JSONObject;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {
  private long  id_statoUsato;
  private StatoUsato  statoUsato;
  private long flgPreventivoWwwArt;


  /**
   * Fills only the empty text fields for l_lang from Icecat, replaces images when requested, then
   * maps Icecat features onto characteristics not yet stored. The message lists what was filled.
   */
  public ResParm caricaIcecat(String l_lang, boolean sovrascriviImmagini) {
    ResParm rp=new ResParm(true);

    // Rejects an unsaved article, or one with no EAN, no brand and no manufacturer code. A brand
    // alone passes this check but fails the fallback check below.
    if(getId_articolo() == 0 || ((getCodiceEan().isEmpty()) && getId_marca()==0 && getCodiceProduttore().isEmpty() )) {
        rp.setStatus(false);
        rp.setMsg("Errore! Codice Ean/marca/mpn non presente o articolo non salvato");
        return rp;
    }

    Attivita attivita=Attivita.getDefaultInstance(getApFull());
    // When Icecat is disabled, rp keeps its initial success status and has no message.
    if(attivita.isIcecat()) {
      Icecat ic=new Icecat(attivita.getIcecatUsername(), l_lang);

      if(!getCodiceEan().isEmpty()) {
        rp=ic.fetchGtin(getCodiceEan());
      }
      else {  
        // Without an EAN, the status is forced to failure so that the brand plus manufacturer code
        // lookup runs.
        rp.setStatus(false);
      }
      if(!rp.getStatus()) {  // se non va provo con entrambi
        // The fallback lookup needs both a positive brand id and a manufacturer code.
        if(getId_marca() <= 0 || getCodiceProduttore().isEmpty()) {
          rp.setStatus(false);
          rp.setMsg("Errore! mancano ean/marca/codiceproduttore!");
          return rp;
        }
        rp=ic.fetchProductCode(getMarca().getDescrizione(), getCodiceProduttore());
      }

      if(!rp.getStatus()) {
        rp.setStatus(false);
        JSONObject res=null;
        // The failure text may be a JSON body. If parsing fails, res stays null and the raw text
        // is used.
        try { res=new JSONObject(rp.getMsg()); } catch(Exception x) {}
        if(res!=null) {
          if(res.has("Message"))
            rp.setMsg(new StringBuilder("Errore! ").append(res.getString("Message")).toString());
          else if(res.has("message"))
            rp.setMsg(new StringBuilder("Errore! ").append(res.getString("message")).toString());
        } else
          rp.setMsg(new StringBuilder("Errore! ").append(rp.getMsg()).toString());
      } else {
            StringBuilder sb=new StringBuilder();
            boolean salvaArticolo=false;
            if(getDescrizioneBreve(l_lang).isEmpty()) {
                setDescTxtLang("descrizioneBreve", l_lang, ic.getDSTitleLong());
                sb.append("DescrizioneBreve, ");
                salvaArticolo=true;
            }
            // The marketplace length limits decide which Icecat text fits. The article name is the
            // last resort.
            long maxlen=getMaxLenNomeMarketplace();
            long maxlenDesc=getMaxLenDescMarketplace();
            if (getNomeMarketplace(l_lang).isEmpty()) {
                // Example: with maxlen 80, a 95-character long title and a 60-character short
                // summary, the summary is used.
                if(ic.getDSTitleLong().length()<=maxlen)
                    setDescTxtLang("nomeMarketplace", l_lang, ic.getDSTitleLong());
                else if(ic.getDSSummaryDescriptionShort().length()<=maxlen)
                    setDescTxtLang("nomeMarketplace", l_lang, ic.getDSSummaryDescriptionShort());
                else
                    setDescTxtLang("nomeMarketplace", l_lang, getNome());
                sb.append("nomeMarketplace, ");
                salvaArticolo=true;
            }

            String l_descrizioneLunga=ic.getDSSummaryDescriptionLong();
            String l_specifiche=ic.getDSFeaturesTable(translate("N.B.: Questa scheda è da ritenersi puramente informativa e non contiene alcun tipo di garanzia né implicita né esplicita.", l_lang));
            String l_reasonBuy=ic.getDSReasonToBuyTable(translate("Punti di Forza", l_lang));
            if(getDescrizioneCommerciale(l_lang).isEmpty()) {
                // The commercial description is the long summary followed by the reason-to-buy
                // table.
                setDescTxtLang("descrizioneCommerciale", l_lang, l_descrizioneLunga+l_reasonBuy);
                sb.append("descrizioneCommerciale, ");
                salvaArticolo=true;
            }
            if (getSpecifiche(l_lang).isEmpty() && l_specifiche.isEmpty() == false) {
                setDescTxtLang("specifiche", l_lang, l_specifiche);
                sb.append("specifiche, ");
                salvaArticolo=true;
            }
            // The reason-to-buy table is preferred over the features table. If the combined text
            // exceeds maxlenDesc, only the long summary is kept.
            if (getDescrizioneMarketplace(l_lang).isEmpty()) {
                String temp=l_descrizioneLunga;
                if (l_reasonBuy.isEmpty() == false)
                    temp+=l_reasonBuy;
                else
                    temp+=l_specifiche;
                if(temp.length()<=maxlenDesc)
                    setDescTxtLang("descrizioneMarketplace", l_lang, temp);
                else
                    setDescTxtLang("descrizioneMarketplace", l_lang, l_descrizioneLunga);
                sb.append("descrizioneMarketplace, ");
               salvaArticolo=true;
            }
            LinkedHashSet<String> gallery=ic.getDSImageGallery();
            // The article is saved only when a field changed. Otherwise rp keeps the fetch result,
            // and its status gates the image step.
            if(salvaArticolo)
                rp=save();       
            // Images are replaced only after a successful save or fetch, and only when Icecat
            // returned at least one image.
            if(rp.getStatus() && sovrascriviImmagini && gallery.size()>0) {
                    //      1) elimino i valori corrente
                    String dirName=new StringBuilder().append(getDocBase()).append(getPathAttach()).toString();
                    // Existing images and all their reduced copies are removed first. A new image
                    // timestamp is then stored with superSave before the downloads start.
                    deleteImmagini();
                    deleteImmaginiRiduzioni(null);                    
                    setImgTmst(getTimeNameForFileUpload());
                    superSave();
                    //      2) Copio i valori sul file..
                    int currentImg=1;
                    // Images are numbered from 1 in gallery order. The LinkedHashSet keeps
                    // insertion order and holds each URL once.
                    for(String urlImg:gallery) {
                        caricaImmaginaDaRemoto(urlImg, currentImg);
                        sb.append("immagine").append(currentImg).append(", ");
                        currentImg++;
                    }
            }
                
           
                // Characteristics are processed even when the save or the image step failed. rp's
                // status is left unchanged, and only its message is replaced.
                StringBuilder sbCarNontrovate=new StringBuilder();
                HashMap<String, String> hmCar=ic.getDSFeaturesHasMap();
                if(hmCar.size()>0) {
                    CaratteristicaArticolo ca=new CaratteristicaArticolo(getApFull());
                    Vectumerator<CTipo> vecCT=new CTipo(apFull).findCaratteristicheByTipo(getId_tipo(), false, 0, 0);
                    while(vecCT.hasMoreElements()) {
                        CTipo cTipo=vecCT.nextElement();
                        ca.findById_articoloId_caratteristica(getId_articolo(), cTipo.getId_caratteristica());
                        // Only characteristics for which this lookup leaves DB state 0 are filled.
                        // The others are skipped.
                        if(ca.getDBState()!=0) continue;
                        
                        // The "mpn" and "marca" descriptors are filled from the article's own
                        // fields, not from Icecat values.
                        if(cTipo.getCaratteristica().getIcecatDescs().toLowerCase().equals("mpn")) {
                            if(!getCodiceProduttore().isEmpty()) {
                                ca.setId_articolo(getId_articolo());
                                ca.setId_caratteristica(cTipo.getId_caratteristica());
                                ca.setValS(getCodiceProduttore());
                                ca.save();
                            }
                            continue;
                        }
                        if(cTipo.getCaratteristica().getIcecatDescs().toLowerCase().equals("marca")) {
                            if(!getCodiceProduttore().isEmpty()) {
                                ca.setId_articolo(getId_articolo());
                                ca.setId_caratteristica(cTipo.getId_caratteristica());
                                ca.setValS(getMarca().getDescrizione());
                                ca.save();
                            }
                            continue;
                        }
                        // List type: each configured Icecat value is first matched exactly against
                        // the feature values, then as a substring. The first list entry that
                        // matches stops the scan.
                        if(cTipo.getCaratteristica().getFlgTipoVal()==6) {
                            // gestione caratteristica lista
                            Vectumerator<Lista> vecLista=new Lista(getApFull()).findLista(cTipo.getId_caratteristica(), 0, 0);
                            while(vecLista.hasMoreElements()) {
                                Lista lista=vecLista.nextElement();
                                boolean  carTrovata=false;
                                // Icecat values are comma-separated. An empty string yields no
                                // tokens.
                                StringTokenizer st=new StringTokenizer(lista.getIcecatValues(), ",");
                                while(st.hasMoreTokens()) {
                                    String icecatValue=st.nextToken();
                                    if(hmCar.containsValue(icecatValue)) {
                                        ca.setId_articolo(getId_articolo());
                                        ca.setId_caratteristica(cTipo.getId_caratteristica());
                                        ca.setId_lista(lista.getId_lista());
                                        ca.save();
                                        carTrovata=true;
                                        break;
                                    }
                                }
                                if(carTrovata) break;
                                if(!lista.getIcecatValues().isEmpty()) {
                                    for(Map.Entry<String,String> me: hmCar.entrySet()) {
                                        st=new StringTokenizer(lista.getIcecatValues(), ",");
                                        while(st.hasMoreTokens()) {
                                            String icecatValue=st.nextToken();
                                            if(me.getValue().contains(icecatValue)) {
                                                ca.setId_articolo(getId_articolo());
                                                ca.setId_caratteristica(cTipo.getId_caratteristica());
                                                ca.setId_lista(lista.getId_lista());
                                                ca.save();
                                                carTrovata=true;
                                                break;
                                            }
                                        }
                                        if(carTrovata) break;
                                    }
                                }
                            }    
                            sbCarNontrovate.append(cTipo.getCaratteristica().getDescrizione_it()).append(", ");
                            continue;
                        }
                        
                        // Descriptors are comma-separated Icecat feature names. Every matching
                        // token writes and saves, so a later token overrides an earlier one.
                        StringTokenizer st=new StringTokenizer(cTipo.getCaratteristica().getIcecatDescs(), ",");
                        boolean trovato=false;
                        while(st.hasMoreTokens()) {
                            String token=st.nextToken();
                            if(hmCar.containsKey(token)) {
                                ca.setId_articolo(getId_articolo());
                                ca.setId_caratteristica(cTipo.getId_caratteristica());
                                // Type 3 sets ValS, 2 sets ValDouble, 1 sets ValI, and 4 sets
                                // ValSN, where only "si" in any case gives 1. A non-numeric value
                                // for type 1 or 2 throws NumberFormatException, which is not
                                // caught here.
                                if(cTipo.getCaratteristica().getFlgTipoVal()==3)
                                    ca.setValS(hmCar.get(token));
                                else if(cTipo.getCaratteristica().getFlgTipoVal()==2)
                                    ca.setValDouble(Double.parseDouble(hmCar.get(token)));
                                else if(cTipo.getCaratteristica().getFlgTipoVal()==1)
                                    ca.setValI(Long.parseLong(hmCar.get(token)));
                                else if(cTipo.getCaratteristica().getFlgTipoVal()==4)
                                    ca.setValSN(hmCar.get(token).toLowerCase().equals("si")?1:0);
                                else if(cTipo.getCaratteristica().getFlgTipoVal()==5) {
                                    sbCarNontrovate.append(cTipo.getCaratteristica().getDescrizione_it()).append(", ");
                                }
                                ca.save();
                                trovato=true;
                            }
                        }
                        if(!trovato)
                            sbCarNontrovate.append(cTipo.getCaratteristica().getDescrizione_it()).append(", ");
                    }
                    sb.append("caratteristiche, ");
                }
                // The message lists the filled fields, followed by the characteristics that were
                // not matched.
                if(sbCarNontrovate.length()>0)
                    rp.setMsg(new StringBuilder("Attenzione! ").append(sb.toString()).append(" - Car. NON trovate: ").append(sbCarNontrovate.toString()).toString());
                else
                    rp.setMsg(sb.toString());
      }      
    } 
    return rp;
  }


  public long getId_statoUsato() {
    return id_statoUsato;
  }
  
  public void setId_statoUsato(long id_statoUsato) {
    this.id_statoUsato = id_statoUsato;
    // Clearing the cached object makes the next getStatoUsato call look it up again for the new
    // id.
    setStatoUsato(null);
  }

  @Override
  public StatoUsato getStatoUsato() {
    statoUsato=(StatoUsato)getSecondaryObject(statoUsato, StatoUsato.class, new Long(getId_statoUsato()));
    return statoUsato;
  }
  
  public void setStatoUsato(StatoUsato statoUsato) {
    this.statoUsato=statoUsato;
  }
  
  @Override
  public boolean isNuovo() {
      return getStatoUsato().isNuovo();
  }
  
  @Override
  public boolean isUsato() {
      return getStatoUsato().isUsato();
  }
  
  public void deleteImmaginiRiduzioni(String cartelleRiduzioni) {
    // These are the reduction folders used when none are given.
    if(cartelleRiduzioni==null || cartelleRiduzioni.isEmpty())
       cartelleRiduzioni="50,66,100,200,350";
    StringTokenizer st=new StringTokenizer(cartelleRiduzioni, ",");
    while(st.hasMoreTokens()) {
      String size=st.nextToken();
      File dir=new File(getDocBase()+getPathAttach()+size+"/");

      FilenameFilter imgFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
          // Accepts names that start with "<id>_" or contain "+<id>_" and end in "jpg" in any
          // case. Example: for id 42, "42_1.jpg" and "a+42_2.JPG" both match.
          if((name.indexOf(new StringBuilder().append("+").append(getId_articolo()).append("_").toString())>=0 || name.indexOf(new StringBuilder().append(getId_articolo()).append("_").toString())==0)
            && name.toLowerCase().endsWith("jpg"))
             return true;
          else
             return false;
         }
      };
      // listFiles returns null for a missing or unreadable folder, so that size is skipped. Failed
      // deletes are ignored.
      File[] files=dir.listFiles(imgFilter);
      if(files!=null)
        for(File file:files)
          file.delete();
    }  
  }


  public long getFlgPreventivoWwwArt() {
    return flgPreventivoWwwArt;
  }
  
  public void setFlgPreventivoWwwArt(long flgPreventivoWwwArt) {
    this.flgPreventivoWwwArt = flgPreventivoWwwArt;
  }


  private long percCostoSpedizione;
  
  public long getPercCostoSpedizione() {
    // A zero or negative value falls back to the type's default, which is then kept in the field.
    if(percCostoSpedizione <= 0)
      percCostoSpedizione=getTipo().getPercCostoSpedizioneDefault();
    return percCostoSpedizione;
  }
  
  public void setPercCostoSpedizione(long percCostoSpedizione) {
    this.percCostoSpedizione = percCostoSpedizione;
  }



  public boolean isCostoSpedizionePreventivoArticoloNazione(String l_id_nazione) {
    // An empty country id defaults to "I".
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    ArticoloNazione an=new ArticoloNazione(getApFull());
    an.findByArticoloNazione(getId_articolo(), l_id_nazione);
    // An article/country row takes priority over the article and country settings.
    if(an.getId_articoloNazione()>0) {  // se ho un'impostazione articolo/nazione prendo quella
      if(an.getFlgPreventivoWwwAN()==1)
        return true;
      else
        return false;
    }
    
    // The article-level quote flag applies to every country.
    if(getFlgPreventivoWwwArt() == 1)
      return true;
      
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return false;
    if(nazione.getFlgPreventivoWww() == 1) return false;
    return (nazione.getFlgPreventivoWww() == 1);
  }
  
  /**
   * Checks in order: the article/country row, the article quote flag, the country quote flag, then
   * the country cost. Quote cases and an unknown country all yield 0.
   */
  public double getDeliveryCostArticoloNazione(String l_id_nazione) {
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    ArticoloNazione an=new ArticoloNazione(getApFull());
    an.findByArticoloNazione(getId_articolo(), l_id_nazione);
    if(an.getId_articoloNazione()>0) {  // se ho un'impostazione articolo/nazione prendo quella
      if(an.getFlgPreventivoWwwAN()==1)
        return 0;
      else
        return an.getCostoSpedizioneAN();
    }
    
    if(getFlgPreventivoWwwArt() == 1)
      return 0;
      
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return 0;
    if(nazione.getFlgPreventivoWww() == 1) return 0;
    return nazione.getCostoSpedizione();
  }
 
  public long getPercentileSpedizione() {
      return getPercCostoSpedizione();
  }
 
  /**
   * Same as getDeliveryCostArticoloNazione but without the article/country row.
   */
  public double getDeliveryCost(String l_id_nazione) {
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    if(getFlgPreventivoWwwArt() == 1)
      return 0;
      
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return 0;
    if(nazione.getFlgPreventivoWww() == 1) return 0;
    return nazione.getCostoSpedizione();
  }

  public String getDeliveryCostDesc(String l_id_nazione, String lang) {
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    if(getFlgPreventivoWwwArt() == 1)
      return translate("Su preventivo", lang);
      
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return translate("Su preventivo", lang);
    if(nazione.getFlgPreventivoWww() == 1) return translate("Su preventivo", lang);

    double l_costoSped=nazione.getCostoSpedizioneConIva();
    // Only percentages above 100 scale the VAT-inclusive cost. Example: 12.20 at 150 becomes
    // 18.30, rounded to 2 decimals.
    if(getPercentileSpedizione()>100) {
        DoubleOperator dop=new DoubleOperator(l_costoSped);
        dop.multiply(getPercentileSpedizione());
        dop.divide(100.0F);
        dop.setScale(2, 5);
        l_costoSped=dop.getResult();
    }

    // The net amount is obtained by removing the delivery VAT rate from the gross, after any
    // scaling.
    double l_costoSpedNetto=scorporaIva(l_costoSped, getParm(Cart.P_DELIVERY_IVA_ALIQUOTA).getNumeroDouble());
    
    return new StringBuilder().append("&euro; ").append(getNf().format(l_costoSped)).
        append(" (").append(getNf().format(l_costoSpedNetto)).
        append(" ").append(translate("+ iva", lang)).append(")").toString();
  }  

  public boolean isCostoSpedizionePreventivo(String l_id_nazione) {
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    if(getFlgPreventivoWwwArt() == 1) return true;
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return false;
    if(nazione.getFlgPreventivoWww() == 1) return false;
    return (nazione.getFlgPreventivoWww() == 1);
  }
 
  public String getDeliveryCostDescAN(String l_id_nazione, String lang) {
    if(l_id_nazione.isEmpty()) l_id_nazione="I";
    if(getFlgPreventivoWwwArt() == 1)
      return translate("Su preventivo", lang);
      
    Nazione nazione=new Nazione(getApFull());
    nazione.findByPrimaryKey(l_id_nazione);
    if(nazione.getId_nazione().isEmpty())
      return translate("Su preventivo", lang);
    if(nazione.getFlgPreventivoWww() == 1) return translate("Su preventivo", lang);
    // Shows the country's stored gross and net costs, with no percentage scaling.
    return new StringBuilder().append("&euro; ").append(getNf().format(nazione.getCostoSpedizioneConIva())).
        append(" (").append(getNf().format(nazione.getCostoSpedizione())).
        append(" ").append(translate("+ iva", lang)).append(")").toString();
  }  




  /**
   * Returns a failure message while a mass-delete thread is already running.
   */
  public final ResParm  startThreadCancellazioneMassiva(ApplParmFull apFull, ArticoloCR CR) {
    if(!isThreadCancellazione()) {
      new ThreadCancellazioneMassiva(apFull, CR);
      return new ResParm(true,"Thread cancellazione massiva  avviato");
    } else
      return new ResParm(false, "ATTENZIONE!! Thread in esecuzione!!!");
  }



  /**
   * Type 10 builds the price list and 11 the used-item report. Any other code gives a document
   * with a header but no body.
   */
  public ByteArrayOutputStream  creaReportPdf(int flgTipo, ArticoloCR CR) {
    ByteArrayOutputStream ba=new ByteArrayOutputStream();
    String titoloReport="";
    try {
      switch(flgTipo) {
        case 10:
          document=new Document(PageSize.A4, 20, 20, 10, 10);
          break;
        default:
          document=new Document(PageSize.A4, 20, 20, 10, 10);
          break;
      }

  
    switch(flgTipo) {
        case 10:
          titoloReport="Listino Articoli";
          break;
        case 11:
          titoloReport="Report Articoli Usato";
          break;
        default:
	  titoloReport="Report ???";
          break;
     }
     
     SimpleDateFormat tf=new SimpleDateFormat("HH:mm:ss");
     Date today=getToday();
     titoloReport+=". Stampato il "+getDataFormat().format(today)+" "+tf.format(today);
     
     writer=PdfWriter.getInstance(document, ba);
     Phrase pH=new Phrase(new StringBuilder().append(titoloReport).append(" - Pag. n. ").toString());
     // true makes the header append the page number after "Pag. n. ".
     HeaderFooter header=new HeaderFooter(pH, true);
     header.setAlignment(Element.ALIGN_RIGHT);
     header.setBorder(0x00);
     document.setHeader(header);
     document.open();
      switch(flgTipo) {
        case 10:
          creaUnReportListinoNegozio(this, CR);
          break;
        case 11:
          creaUnReportUsato(this, CR);
          break;
      }
      document.close();
      document=null;
    } catch(Exception e) {
      e.printStackTrace();
    }
    
    return ba;  
  }  

}
