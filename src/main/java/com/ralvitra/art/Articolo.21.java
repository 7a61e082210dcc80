package com.ralvitra.art;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.cc.Attivita;
import com.ralvitra.db.AddImgInterface;
import java.io.Serializable;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface {

  @Override
  public boolean isPrezzoBarratoValido() {
    // True only when a struck-through price is set and is strictly higher than the current public
    // price with VAT, so a zero or equal old price is never shown.
    if ((getPrezzoIvatoBarrato() > 0) && (getPrezzoIvatoBarrato() > getPrezzoPubblicoIva(null)))
      return true;
    return false;
  }

  public boolean isPrezzoVenditaSalito() {
  // A previous taxable value of zero counts as unset, so both this and the "sceso" check return
  // false until one exists; equal values also give false for both.
  if ((getImponibilePrecedente() > 0) && (getImponibilePrecedente() < getPrezzoBase()))
    return true;
  return false;
}
public boolean isPrezzoVenditaSceso() {
  if ((getImponibilePrecedente() > 0) && (getImponibilePrecedente() > getPrezzoBase()))
    return true;
  return false;
}

public boolean isCostoAcquistoSalito() {
  // Both costs must be positive; a missing old or new cost, or an unchanged cost, reports neither
  // a rise nor a fall.
  if ((getCostoPrecedente() > 0) && (getCostoNuovo() > 0) && (getCostoPrecedente() < getCostoNuovo()))
    return true;
  return false;
}
public boolean isCostoAcquistoSceso() {
  if ((getCostoPrecedente() > 0) && (getCostoNuovo() > 0) && (getCostoPrecedente() > getCostoNuovo()))
    return true;
  return false;
}

public String getCCLinkDettaglioCanonical(String lang) {
    ArticoloCR CR = new ArticoloCR();
    CR.setLang(lang);
    return getWwwAddressParm() + getCCLinkDettaglio(CR);
}
@Override
public String getCCLinkDettaglio() {
    ArticoloCR CR = new ArticoloCR(getApFull());
        // The kit id is looked at only when both a size and a variant are set; any other sized
        // article gets the "dt" link, and unsized ones get the plain "d" link.
        if (getId_articoloTaglia()>0) {
            CR.setId_articoloTaglia(getId_articoloTaglia());
            CR.setId_taglia(getArticoloTaglia().getId_taglia());
            if (getId_articoloVariante()>0) {
                if (getId_articoloVarianteKit()>0) {
                    CR.setId_articoloVarianteKit(getId_articoloVarianteKit());
                    return getCCLinkDettaglioTK(CR);
                } else {
                    return getCCLinkDettaglioT(CR);
                }
            }
            return getCCLinkDettaglioT(CR);
       } else {
          return getCCLinkDettaglioA(CR);
    }
}

@Override
public String getCCLinkDettaglioA(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
    String lang ="it";
    // A null CR is allowed here and gives an Italian link with an empty search segment.
    if (CR!=null && !CR.getLang().isEmpty())
        lang = CR.getLang();
   StringBuilder sb = new StringBuilder();
   if (getId_articoloVariante()==0)
       sb.append(getDescrizioneNomeUrl().toLowerCase());
   else
       sb.append(getArticoloVariante().getDescrizioneNomeUrl().toLowerCase());
   sb.append(PLUS);
   sb.append(getTipo().getDescrizioneCompletaPlus(lang).toLowerCase());
   sb.append(PLUS);
   sb.append("d");
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   // Zero ids become empty segments so the dash count stays fixed, e.g. id 12 with no variant and
   // search "abc" gives "nome+tipo+d-12--abc-it.html".
   sb.append(getId_articoloVariante()==0?"" : getId_articoloVariante());
   sb.append(MINUS);
   if (CR!=null)
       sb.append(CR.getSearchTxtWeb());
   sb.append(MINUS);
   sb.append(lang);
   sb.append(".html");
   if (getParm("CC_LINK_WEB_CON_MARCA").isTrue()) {
       // The brand is prefixed only when its name does not already appear anywhere in the link,
       // compared in lower case.
       if (sb.toString().toLowerCase().indexOf(getMarca().getDescrizione().toLowerCase())<0) {
          sb.insert(0,getMarca().getDescrizione().toLowerCase()+PLUS);
       }
   }
    return sb.toString();
 }

    /* Full link with every '+' escaped as %2B */
    public String getCCLinkDettaglioFullMessaging(ArticoloCR CR) {
        return (Attivita.getDefaultInstance(getApFull()).getWwwAddress() + getCCLinkDettaglio(CR))
                .replace("+", "%2B");
    }

   public String getTFLinkDettaglio2(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
    String lang ="it";
    if (CR!=null && !CR.getLang().isEmpty())
        lang = CR.getLang();
   StringBuilder sb = new StringBuilder();
   // Unlike the "d" link, this one always starts with the brand and is not lower-cased.
   sb.append(convertStringToLink(getMarca().getDescrizione()));
   sb.append(PLUS);
   sb.append(getDescrizioneNomeUrl());
   sb.append(PLUS);
   sb.append(getTipo().getDescrizioneCompletaPlus(lang));
   sb.append(PLUS);
   if (CR==null)
       sb.append("articolo");
   else
       sb.append(translate("articolo", lang));
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   sb.append(getId_articoloVariante()==0?"" : getId_articoloVariante());
   sb.append(MINUS);
   sb.append(lang);
   sb.append(".html");
    return sb.toString();
 }

@Override
public String getCCLinkDettaglioT(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
   StringBuilder sb = new StringBuilder();
   sb.append(getDescrizioneNomeUrl());
   sb.append(PLUS);
   sb.append(getTipo().getDescrizioneCompletaPlus(CR.getLang()));
   sb.append(PLUS);
   sb.append("dt");
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   sb.append(getId_articoloVariante()==0?"" : getId_articoloVariante());
   sb.append(MINUS);

   sb.append(CR.getId_taglia()==0?"" : CR.getId_taglia());
   sb.append(MINUS);

   sb.append(CR.getSearchTxtWeb());
   sb.append(MINUS);
   sb.append(CR.getLang());
   sb.append(".html");
    return sb.toString();
 }
@Override
public String getCCLinkDettaglioTK(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
   StringBuilder sb = new StringBuilder();
   sb.append(getDescrizioneNomeUrl());
   sb.append(PLUS);
   sb.append(getTipo().getDescrizioneCompletaPlus(CR.getLang()));
   sb.append(PLUS);
   // Only this link type passes its marker through translate, so the marker can differ by
   // language.
   sb.append(translate("dtk", CR.getLang()));
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   sb.append(getId_articoloVariante()==0?"" : getId_articoloVariante());
   sb.append(MINUS);
   sb.append(CR.getId_taglia()==0?"" : CR.getId_taglia());
   sb.append(MINUS);
   sb.append(getId_articoloVarianteKit()==0?"" : getId_articoloVarianteKit());
   sb.append(MINUS);
   sb.append(CR.getSearchTxtWeb());
   sb.append(MINUS);
   sb.append(CR.getLang());
   sb.append(".html");
    return sb.toString();
 }
public String getCCLinkDettaglioKitTK_XXXXX(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
   StringBuilder sb = new StringBuilder();
   sb.append(getDescrizioneNomeUrl());
   sb.append(PLUS);
   sb.append(getTipo().getDescrizioneCompletaPlus(CR.getLang()));
   sb.append(PLUS);
   sb.append("dktk");
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   sb.append(getId_articoloVariante()==0?"" : getId_articoloVariante());
   sb.append(MINUS);
   sb.append(CR.getId_taglia()==0?"" : CR.getId_taglia());
   sb.append(MINUS);
   sb.append(getId_articoloVarianteKit()==0?"" : getId_articoloVarianteKit());
   sb.append(MINUS);
   sb.append(CR.getSearchTxtWeb());
   sb.append(MINUS);
   sb.append(CR.getLang());
   sb.append(".html");
    return sb.toString();
 }

public String getCCLinkEbay() {
    // Both eBay ids are needed; otherwise an empty string is returned, not a link.
    if ((!getEbayOfferId().isEmpty()) && (!getEbayItemId().isEmpty()))
        return "https://www.ebay.it/itm/" + getEbayItemId();
    else
        return "";
}

public String getCCLinkAddItemRow(ArticoloCR CR) {
    String PLUS = "+";
    String MINUS = "-";
   StringBuilder sb = new StringBuilder();
   sb.append(PLUS);
   sb.append("addItemRow");
   sb.append(MINUS);
   sb.append(getId_articolo());
   sb.append(MINUS);
   sb.append("1");
   sb.append(MINUS);
   sb.append(CR.getFlgTipoVisualizzazione());
   sb.append(MINUS);
   sb.append(CR.getId_tipoSel());
   sb.append(MINUS);
   sb.append(CR.getFiltri_id());
   sb.append(MINUS);
   sb.append(CR.getSearchTxtWeb());
   sb.append(MINUS);
   sb.append(CR.getFlgOrderBy());
   sb.append(MINUS);
   sb.append(CR.getPageNumber());
   sb.append(MINUS);
   // The page row is the last field, with no dash before ".html".
   sb.append(CR.getPageRow());
   sb.append(".html");
    return sb.toString();
 }

}
