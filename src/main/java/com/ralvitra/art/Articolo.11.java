package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.anag.PrezzoArticolo;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.Users;
import com.ralvitra.api.ebay.EbayRalvitraApi;
import com.ralvitra.api.ebay.EbayResult;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.cc.Attivita;
import com.ralvitra.contab.Movimento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.ScaleImage;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface,ArticoloInterface{

    private long flgArticoloComponente;
    private ListinoArticolo listinoArticoloBase;
    private boolean quantitaDataCalcolate = false;
    private String metaTag;
    private Listino listinoBase;
    private PrezzoArticolo prezzoArticolo;
    private PrezzoArticolo prezzoArticoloIva;
    private long flgWebNoVendita;
    private Date dataCambiamentoPrezzo;
    private double quantita;
    private String metaDesc;
    private double quantitaData;
    private String quantitaMagazzinoMovimentoHtml;
   
/**
 * Removes the article from eBay. Any existing offer is deleted first, then the inventory item.
 * Returns status false for id 0, for an activity that is not publishable on eBay, or for an
 * invalid OAuth token.
 */
public ResParm ebayDeleteInventoryItem() { // cancella un articolo su ebay
    final boolean debug = true;
    ResParm rp = new ResParm();
    
    
    if (getId_articolo() == 0) {
            rp.setStatus(false);
            rp.setMsg("Errore! Articolo nullo o non valido!");
    } else {
        Attivita attivita = Attivita.getDefaultInstance(getApFull());
        if (attivita.isEbayPubblicabile()) {
            com.ralvitra.api.ebay.EbayRalvitraApi ebay = new com.ralvitra.api.ebay.EbayRalvitraApi(getApFull());
                    if (ebay.isOAuthTokenValid()) {
                            com.ralvitra.api.ebay.EbayResult res = new com.ralvitra.api.ebay.EbayResult();
                            // Starts as ok, so the inventory item is still deleted when there is
                            // no offer id.
                            res.setOk(true);
                            
                        // delete offerta
                        if (!getEbayOfferId().isEmpty()) {                           
                            if (debug) System.out.println("Articolo.ebayDeleteInventoryItem ebayDeleteOffer...");
                            res = ebay.ebayDeleteOffer(this);
                            if (debug) System.out.println("Articolo.ebayDeleteInventoryItem ebayDeleteOffer..."+res.getMsg());
                        }
                        
                        // The inventory item is deleted only if the offer was deleted, or there
                        // was none. A failed offer deletion leaves both on eBay.
                        if (res.isOk()) {
                          if (debug) System.out.println("Articolo.ebayDeleteInventoryItem ebayDeleteInventoryItem...");
                          res = ebay.ebayDeleteInventoryItem(this);
                          if (debug) System.out.println("Articolo.ebayDeleteInventoryItem ebayDeleteInventoryItem..."+res.getMsg());
                        }
                        
                            if (res.isOk()) {
                                    rp.setStatus(true);
                                    rp.setMsg("Articolo inserito o aggiornato correttamente");
                            } else {
                                    rp.setStatus(false);
                                    rp.setMsg("Errore! " + res.getMsg());
                            }
                    } else {
                            rp.setStatus(false);
                            rp.setMsg("Errore! User token non valido! Richiedere nuovo token oAuth!");
                    }
        } else {
                rp.setStatus(false);
                rp.setMsg("Errore! Mancano i profiles id su attivita!");
        }
    }
    return rp;
}
    
    
/**
 * Removes only the eBay offer, then clears the stored offer id and saves. An empty offer id is an
 * error. Unlike ebayDeleteInventoryItem, this does not check isEbayPubblicabile.
 */
public ResParm ebayRemoveOffer() { // rimuove una offerta da ebay
	ResParm rp = new ResParm();
	if (getId_articolo() == 0) {
		rp.setStatus(false);
		rp.setMsg("Errore! Articolo nullo o non valido!");
	}
        else {		
                Attivita.getDefaultInstance(getApFull());                              
                com.ralvitra.api.ebay.EbayRalvitraApi ebay = new com.ralvitra.api.ebay.EbayRalvitraApi(getApFull());
                if (ebay.isOAuthTokenValid()) {
                        com.ralvitra.api.ebay.EbayResult res = new com.ralvitra.api.ebay.EbayResult();
                        res.setOk(true);

                        // delete offerta                           
                        if (getEbayOfferId().isEmpty()) {
                            rp.setStatus(false);
                            rp.setMsg("Errore! articolo senza id offerta");
                        }
                        else {
                            res = ebay.ebayDeleteOffer(this);

                            if (res.isOk()) {
                                    rp.setStatus(true);
                                    // The message is built before the id is cleared, so it still
                                    // shows the removed offer id.
                                    rp.setMsg("Offerta "+getEbayOfferId()+" rimossa correttamente!");
                                    // The id is cleared and saved only on success, so a failed
                                    // deletion keeps it for a retry.
                                    setEbayOfferId(null);
                                    superSave();
                            } else {
                                    rp.setStatus(false);
                                    rp.setMsg("Errore! " + res.getMsg());
                            }
                        }
                } else {
                        rp.setStatus(false);
                        rp.setMsg("Errore! User token non valido! Richiedere nuovo token oAuth!");
                }

	 }
	return rp;
}
    
    
    
        public void setQuantitaMagazzinoMovimentoHtml(String quantitaMagazzinoMovimentoHtml) {
                this.quantitaMagazzinoMovimentoHtml = quantitaMagazzinoMovimentoHtml;
        }

    /**
     * getImgFileName. Restituisce il nome dell'immagine scalata alla larghezza richiesta,
     * o quello dell'originale se la scalatura non riesce.
     * @param imgNumber
     * @param scaledWidth
     * @return
     */
        public String getImgFileName(int imgNumber, int scaledWidth) {

                String targetDir = getDocBase() + getPathAttach();
                String newImageName = scaledWidth + "/" + getImgFileName(imgNumber, getImgTmst());
                String srcFileName = targetDir + getImgFileName(imgNumber, getImgTmst());
                String targetFileName = targetDir + newImageName;
                ResParm rp = ScaleImage.scaleImageToFile(srcFileName, targetFileName, getDocBase() + getPathTmp(), scaledWidth, 75);
                if (rp.getStatus()) {
                        return newImageName;
                }
                else {
                        return getImgFileName(imgNumber, getImgTmst());
                }
        }



    /**
     * Unione degli articoli con seriale presenti nei movimenti del magazzino e degli articoli disponibili.
     * @param CR
     * @param pageNumber
     * @param pageRows
     * @return 
     */
       public Vectumerator findByCRSerMovimentoTUTTIICAMPI(ArticoloCR CR,int pageNumber,int pageRows) {
			try {

                                Vectumerator vec =new Vectumerator();
				String sql = "SELECT M.id_articolo as id_artmov, A.id_articolo, 0 as id_articoloTaglia, M.id_articoloVariante,M.id_clifor, M.seriale,  SUM(kg) as kg, SUM(mt) as mt, SUM(nr) as nr, A.* FROM MOVIMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ";
                                String s_Sql_GrouBy = " group by M.id_articolo, M.id_clifor, M.seriale ";
                                // Here nr is the summed quantity. Serials whose movements add up
                                // to zero or less drop out.
                                String s_Sql_Having = " HAVING ( nr>0 and A.id_articolo>0 and M.seriale is not null) ";

                                WcString wc = new WcString();

                               
                                if (!CR.getSearchTxt().trim().isEmpty()) { // cerca articoli con il criterio di ricerca
                                    String star = ""; String temp,token;
                                    temp = CR.getSearchTxt().trim();
                                    StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                                    StringBuffer bf = new StringBuffer("(");
                                    while (st.hasMoreTokens()) {
                                        // Every word must match somewhere, since the groups are
                                        // joined with "and". Words after the first get a leading
                                        // "%".
                                        token = star + st.nextToken();
                                        token = prepareMySqlString(token, false);
                                        // An asterisk in the search text acts as a wildcard, so
                                        // "ab*c" matches "abXc".
                                        token = token.replace("*", "%"); //  sostituisce eventuali asterischi con il %

                                        bf.append("(A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or M.seriale = '" + token + "'"
                                                + "or A.codiciAlternativi like '%," + token + ",%' )");
                                        if (st.hasMoreTokens()) {bf.append(" and "); star = "%";}
                                    }
                                    bf.append(")");
                                    wc.addWc(bf.toString());
                                }

                                if (isDeleteLogic()) {
					if (CR.getFlgShowDeleteLogic() == 0) wc.addWc("A.dataFineVld is null");
					else wc.addWc("A.dataFineVld is not null");
				}

              
				// The customer filter applies only when a customer is given and the physical
				// warehouse type is not 1. Otherwise only movements without a customer are kept.
				if( CR.getId_clifor()!=0 && CR.getMagFisico().getFlgTipo()!=1) wc.addWc("(M.id_clifor="+CR.getId_clifor()+")");
				else wc.addWc("(M.id_clifor=0 or M.id_clifor is null )");
				
				// Always applied. An id_magFisico of 0 selects only movements with warehouse 0.
				wc.addWc(" M.id_magFisico="+CR.getId_magFisico());
								
				
				// FINE 1 QUERY
				/* INIZIO 2 QUERY */
				String s_Sql_Find1="select DISTINCT 0 as id_artmov, A.id_articolo, C.id_articoloTaglia, B.id_articoloVariante,0 as id_clifor,null as seriale,0 as kg, 0 as mt, 0 as nr, A.* "
						+ " from ARTICOLO AS A inner join TIPO as T on A.id_tipo=T.id_tipo "
                                                + "left JOIN ARTICOLO_VARIANTE AS B "
						+ "ON A.id_articolo = B.id_articolo  "
						+ "LEFT JOIN ARTICOLO_TAGLIA as C on A.id_articolo=C.id_articolo"
						+ "  and B.id_articoloVariante=C.id_articoloVariante";
				String s_Sql_Order=" ";
				
                                WcString wc1=new WcString();
                                // Leaves out articles whose type has flgTipoMagazzino 2.
                                wc1.addWc("T.flgTipoMagazzino!=2");

                                if (!CR.getSearchTxt().trim().isEmpty()) { // cerca articoli con il criterio di ricerca
                                    String star = ""; String temp,token;
                                    temp = CR.getSearchTxt().trim();
                                    StringTokenizer st = new StringTokenizer(temp.trim(), " ");
                                    StringBuffer bf = new StringBuffer("(");
                                    while (st.hasMoreTokens()) {
                                        token = star + st.nextToken();
                                        token = prepareMySqlString(token, false);
                                        token = token.replace("*", "%"); //  sostituisce eventuali asterischi con il %

                                        bf.append("(A.codice like '%" + token + "%' or A.nome like '%" + token + "%' or C.codiceAT = '" + token + "'"
                                                + "or A.codiciAlternativi like '%," + token + ",%' or B.nomeV like '%" + token + "%')");
                                        if (st.hasMoreTokens()) {bf.append(" and "); star = "%";}
                                    }
                                    bf.append(")");
                                    wc1.addWc(bf.toString());
                                }

                                if (isDeleteLogic()) {
					if (CR.getFlgShowDeleteLogic() == 0) wc1.addWc("A.dataFineVld is null");
					else wc1.addWc("A.dataFineVld is not null");
				}
             
				// The article is listed if it is available at the article, variant or size level.
				wc1.addWc(" (A.flgDispo > 0 OR B.flgDispo > 0 OR C.flgDispo > 0) ");

                                // Each branch is in parentheses so its own WHERE, GROUP BY and
                                // HAVING stay inside it. UNION drops rows that are identical in
                                // both branches.
                                PreparedStatement  stmt = getConn().prepareStatement("(" + sql + wc.toString() + s_Sql_GrouBy + s_Sql_Having + ")"
                                                + " union "
                                                + "(" + s_Sql_Find1 + wc1.toString() + s_Sql_Order+")");
                               
                                vec=findRows(stmt,pageNumber,50);

                                return vec;
			} catch (SQLException e) {
				handleDebug(e);
                                e.printStackTrace();
                                return AB_EMPTY_VECTUMERATOR;
			}
                        

		}

    /**
     * Clears the computed-quantity flag in the database and in memory. Does nothing for an unsaved
     * article (id 0).
     */
    public void resetCalcoloQuantita() {
          if (getId_articolo()>0) {
                    update("update ARTICOLO set quantitaCalcolate=false where id_articolo="+getId_articolo());
                    setQuantitaCalcolate(false);
          }
    }
    
    
    public long getFlgWebNoVendita() {
        return flgWebNoVendita;
    }

    public void setFlgWebNoVendita(long flgWebNoVendita) {
        this.flgWebNoVendita = flgWebNoVendita;
    }
    
    /**
     *getpriceWVat alias getPrezzoPubblico.
     * @param l_id_users
     * @return 
     */
    public double getPriceWVat(long l_id_users) {
        // Id 0 means no user, so the generic price with VAT is returned.
        if (l_id_users == 0) {
            return getPriceWVat();
        }
        Users user = new Users(getApFull());
        user.findByPrimaryKey(l_id_users);
        if (user.getId_clifor() >= 0) {
            return getPrezzoPubblicoIva(user.getClifor());
        }
        else {
            return getPriceWVat();
        }
    }

    public double getPriceWVat(Users l_user) {
        return getPriceWVat(l_user.getId_users());
    }
	
	/**
	 * Loaded once and cached. Stays null while getApFull() is null.
	 */
	public Listino getListinoBase() {
            if ((listinoBase == null) && getApFull()!=null){
                    listinoBase = Listino.dammiListinoBase(getApFull());
            }
            return listinoBase;
    }
    public void setListinoBase(Listino listinoBase) {
            this.listinoBase = listinoBase;
    }
			
    public void setListinoArticoloBase(ListinoArticolo listinoArticoloBase) {
            this.listinoArticoloBase = listinoArticoloBase;
    }

    public java.sql.Date getImportListinoDataCambiamentoPrezzo() {
            return dataCambiamentoPrezzo;
    }

    /**
     * Prezzo di listino senza iva.
     * @return 
     */
    @Override
    public double getPrezzoBase() {
            return getListinoArticoloBase().getPrezzoLA();
    }
    
    @Override
    public double getPrezzoBaseIva() {
            return DBAdapter.conIva(getListinoArticoloBase().getPrezzoLA(), getIva().getAliquota());
    }

    @Override
    public double getPrezzoBaseIva(Users user) {
        // The customer's own VAT rate is used only for customers flagged isPrezzoWebEsente.
        // Everyone else gets the article's VAT rate.
        if (user.getId_clifor() == 0) {
            return DBAdapter.conIva(getListinoArticoloBase().getPrezzoLA(), getIva().getAliquota());                
        }
        else 
        {
            if (user.getClifor().isPrezzoWebEsente()) {
                return DBAdapter.conIva(getListinoArticoloBase().getPrezzoLA(), getIvaAliquota(user.getClifor()));
            }
            else {
                return DBAdapter.conIva(getListinoArticoloBase().getPrezzoLA(), getIva().getAliquota());
            }
        }
    }

    /**
     * true se è valida l'offerta del listino base o quella del fornitore.
     * @return
     */
    @Override
    public boolean isOffertaValida() {
        // isOffertaFornitoreValida is false whenever the base-list offer is valid, so the
        // base-list offer takes precedence.
        if (getListinoArticoloBase().isOffertaValida()) {
            return true;
        }
        else {
            return isOffertaFornitoreValida();
        }
     }

    /**
     * offerte fornitore.
     * @return
     */
    public boolean isOffertaFornitoreValida() {
           if (getListinoArticoloBase().isOffertaValida()) {
                    return false;
            } 
           else {
                   // A supplier offer needs both a new-cost supplier and an expiry date. A date
                   // difference of 0 still counts as valid.
                   if (getId_fornitoreCostoNuovo() > 0 && getDataScadenzaOffertaFornitore() != null) {
                           long d = DBAdapter.getDateDiff(getToday(), getDataScadenzaOffertaFornitore());
                           if (d >= 0) {
                                   return true;
                           } else {
                                   return false;
                           }
                   }
                    else {
                           return false;
                   }
            }
    }

    /**
     * getDescrizioneOferta.
     * @return
     */
    public String getDescrizioneOffertaAdmin() {
            // Supplier offer text comes first. Returns an empty string when no offer is valid.
            boolean isFornitore=isOffertaFornitoreValida();
            if (isFornitore){
                    return "Offerta FORNITORE "+getFornitoreCostoNuovo().getCognomeNome()+" valida fino al "+getDataFormat().format(getDataScadenzaOffertaFornitore());
            }
            else {
                    if (isOffertaValida()){
                            return "Offerta  valida fino al "+getDataFormat().format(getDataScadenzaOfferta())+" ("+getNf().format(getPrezzoBaseIva())+")";
                    }
                    else {
                            return "";
                    }
            }
    }

    /**
     * getPrezzoOfferta.
     * @return
     */
    @Override
    public double getPrezzoOfferta() {
        return getListinoArticoloBase().getPrezzoOffertaLA();
    }

         @Override
        public double getPercScontoOfferta() {
            return getListinoArticoloBase().getPercScontoOffertaLA();
        }


            /**
             * getPrezzoOffertaIva.
             * @return
             */
            @Override
        public double getPrezzoOffertaIva() {
            return DBAdapter.conIva(getListinoArticoloBase().getPrezzoOffertaLA(), getIva().getAliquota());
        }

        public ListinoArticolo getListinoArticoloBase() {
                // The row is reloaded whenever the cache is null or has id 0. A base-list row that
                // does not exist is therefore queried again on every call.
                if ((listinoArticoloBase == null || listinoArticoloBase.getId_listinoArticolo()==0) && getApFull() != null && getId_articolo() != 0){
                        listinoArticoloBase = new ListinoArticolo(getApFull());
                        listinoArticoloBase.findByArticoloListino(getId_articolo(), getListinoBase().getId_listino());
                }
                // Never returns null. Without a row, callers get an empty ListinoArticolo, so
                // chained calls like getPrezzoLA() still work.
                return listinoArticoloBase==null?new ListinoArticolo(getApFull()):listinoArticoloBase;
        }


    /**
     *getPrezzoArticolo.
     * @param clifor
     * @return
     */
        @Override
        public PrezzoArticolo getPrezzoArticolo(Clifor clifor) {

            // The cached prices belong to one customer. A different clifor clears both the net and
            // the VAT price. A null clifor reuses whatever is cached, even a price computed for a
            // customer.
            if (prezzoArticolo!=null && clifor!=null) {
                if (prezzoArticolo.getId_clifor() != clifor.getId_clifor()) {
                   prezzoArticolo = null;
                   prezzoArticoloIva = null;
                }
            }

            // With a variant set, the price is looked up for the variant. Otherwise it is looked
            // up for the article. Nothing is computed while id_articolo is 0.
            if (prezzoArticolo == null && getId_articolo()>0 && getId_articoloVariante()>0) {
                // The customer's price list is used only if its id is above 0. Otherwise the base
                // list applies.
                if (clifor!=null && clifor.getListino().getId_listino()>0){
                    prezzoArticolo = clifor.getListino().getPrezzo(getArticoloVariante());	 
                    // The customer id is stamped on the cached price so the check above can spot a
                    // change of customer. Prices from the base list keep their own id_clifor.
                    prezzoArticolo.setId_clifor(clifor.getId_clifor());
                }
                else {
                    prezzoArticolo = getListinoBase().getPrezzo(getArticoloVariante());
                }
            } 
            else
            if (prezzoArticolo == null && getId_articolo()>0 ) {     
	      if (clifor!=null && clifor.getListino().getId_listino()>0){
                    prezzoArticolo = clifor.getListino().getPrezzo(this);	
                    prezzoArticolo.setId_clifor(clifor.getId_clifor());
               }
               else {
                  prezzoArticolo = getListinoBase().getPrezzo(this); 
               }
	   }

            // Never returns null. Callers get an empty PrezzoArticolo when there is no article.
            return prezzoArticolo==null?new PrezzoArticolo():prezzoArticolo;
	}
	
	
        /**
         * Cacola il prezzo minimo del paypal, sulla base del tipo pagamento paypal se presente.
         * @return
         */
        public double getPrezzoMinimoPaypal(){
            // Defaults, used only when no PayPal payment type is configured.
            double tariffaFissa=0.35;
            double percPaypal=0.034;
            if (TipoPagamento.getTipoPagamentoPaypal(getApFull()).getId_tipoPagamento()>0){
                 tariffaFissa = TipoPagamento.getTipoPagamentoPaypal(getApFull()).getWwwTariffaFissa();
                 // The configured commission is a percentage, so 3.4 becomes 0.034.
                 percPaypal=TipoPagamento.getTipoPagamentoPaypal(getApFull()).getWwwCommissionePercDefault()/100d;
            }
            // Minimum price that still covers the net cost after the PayPal fee: (cost + fixed
            // fee) / (1 - percentage). With cost 10.00, fee 0.35 and 3.4%: 10.35 / 0.966 ≈ 10.714.
            // The fee on that price is 0.364 + 0.35 = 0.714, which leaves exactly 10.00.
            DoubleOperator dop = new DoubleOperator(getCostoNetto());
            dop.add(tariffaFissa);
            DoubleOperator perc = new DoubleOperator(1f);
            perc.subtract(percPaypal);
            dop.divide(perc);
            return dop.getResult();
        }

        /**
         *getPrezzoMinimoPaypalIva
         * @return
         */
        public double getPrezzoMinimoPaypalIva(){
            return conIva(getPrezzoMinimoPaypal(), getIva().getAliquota());
        }

        /**
         *getPrezzoMinimoPaypalEbay.
         * @return
         */
        public double getPrezzoMinimoPaypalEbay(){
            // These fee values are always fixed here and are never read from the PayPal payment
            // type. Both percentages come off 1: 1 - 0.034 - 0.043 = 0.923. So a cost of 10.00
            // gives 10.35 / 0.923 ≈ 11.213.
            double tariffaFissa=0.35;
            double percPaypal=0.034;
            double percEbay=0.043;
            DoubleOperator dop = new DoubleOperator(getCostoNetto());
            dop.add(tariffaFissa);
            DoubleOperator perc = new DoubleOperator(1f);
            perc.subtract(percPaypal);
            perc.subtract(percEbay);
            dop.divide(perc);
            return dop.getResult();
        }

        public double getPrezzoMinimoAmazonIva(){
            return conIva(getPrezzoMinimoAmazon(), getIva().getAliquota());
        }


        public PrezzoArticolo getPrezzoArticoloEbay(){
        	// An id_listinoEbay of 0 means the base price of the base list is used.
        	if (getId_listinoEbay()==0) {
        		return getListinoBase().getPrezzoBaseLA(this);
        	}
                else {
            	  return getListinoEbay().getPrezzo(this);
                }
		}

        public PrezzoArticolo getPrezzoArticoloEbayIva(){
        	if (getId_listinoEbay()==0) {
        		return getListinoBase().getPrezzoBaseIvaLA(this);
        	}
                else {
            	  return getListinoEbay().getPrezzoIva(this);
                }
		}

        /**
         * Settare solo se si sa che non ci sono issues di listini diversi.
         * @param prezzoArticoloBase
         */
        public void setPrezzoArticolo(PrezzoArticolo prezzoArticoloBase) {
            // Clears the VAT price so getPrezzoArticoloIvaOrig recomputes it. The customer id of
            // the given price is not checked.
            this.prezzoArticolo = prezzoArticoloBase;
            this.prezzoArticoloIva=null;
        }

        /**
         *getPrezzoArticoloIvaOrig
         * @param clifor
         * @return
         */
        public PrezzoArticolo getPrezzoArticoloIvaOrig(Clifor clifor) {

            // Same customer check as getPrezzoArticolo, keyed on the VAT price. A mismatch clears
            // both caches. This method always prices the article itself, never the variant.
            if (prezzoArticoloIva!=null && clifor!=null) {
                if (prezzoArticoloIva.getId_clifor() != clifor.getId_clifor()) {
                   prezzoArticolo = null;
                   prezzoArticoloIva = null;
                }
            }

            if (prezzoArticoloIva == null && getId_articolo()>0) {
	    	
	      if (clifor!=null && clifor.getListino().getId_listino()>0){
                    prezzoArticoloIva = clifor.getListino().getPrezzoIva(this);
                    prezzoArticoloIva.setId_clifor(clifor.getId_clifor());
               }
               else {
                  prezzoArticoloIva = getListinoBase().getPrezzoIva(this);
               }

            }

            return prezzoArticoloIva==null?new PrezzoArticolo():prezzoArticoloIva;
	}

      public void setPrezzoArticoloIva(PrezzoArticolo prezzoArticoloBaseIva) {
            this.prezzoArticoloIva = prezzoArticoloBaseIva;
        }

        /**
         *getQuantita. Calcola la disponibilità dalle righe documento a quella data.
         * @param data
         * @return
         */
        public double getQuantita(Date data) {
		// Always 0 for articles that do not use the warehouse.
		if (! usaMagazzino()) return 0;
		// When USA_MAGAZZINO is false, the quantity is computed live from document rows. Otherwise
		// the stored quantita field is returned.
		if (getParm("USA_MAGAZZINO").isFalse()) { // calcola quantità precise sulla base dei movimenti
                     com.ralvitra.contab.RigaDocumento rd= new com.ralvitra.contab.RigaDocumento(getApFull());
                     rd.findMagDisponibilita(getId_articolo(), 0, 0, null, 1, 0,data);
                     return rd.getQuantita();
		}
		else { // prende la quantità già calcolata
			return quantita;
		}
	}

        /**
         *Calcola in base ai movimenti.
         * @param data
         * @return
         */
        public double getQuantitaM(Date data) {
		if (!usaMagazzino()) {
                    return 0;
                }
		// Same rule as getQuantita, but the live figure comes from warehouse movements.
		if (getParm("USA_MAGAZZINO").isFalse()) {
                     Movimento mov=new Movimento(getApFull());
                     mov.findDisponibilita(getId_articolo(), 0, 0, null, 1, 0,data);
                     return mov.getQuantita();
		}
		else {
                    return quantita;
		}
	}

        /**
         * ultimi modificati random.
         * @param numArt: numero di articoli estratti a caso
         * @param numFetch: numero di record da cui estrarre random
         * @return
         */
        public Vectumerator<Articolo> findUltimiModificatiRandom(long numArt, long numFetch){
            StringBuilder s_Sql_Find = new StringBuilder("select DISTINCT A.* from ARTICOLO AS A inner join TIPO AS C ON C.id_tipo=A.id_tipo ");
            String s_Sql_Order = " order by A.lastUpdTmst desc,A.ordine desc, A.nome limit "+numFetch;
            WcString wc = new WcString();
            wc.addWc("A.flgNascondi=0");
            wc.addWc("C.flgNascondi=0");
            wc.addWc("A.flgEscludiWeb=0");

            try {

                // The inner query takes the numFetch most recently updated visible articles. The
                // outer query picks numArt of them at random, for example 5 out of the latest 50.
                PreparedStatement stmt = getConn().prepareStatement("select  R.* FROM ("+s_Sql_Find+wc.toString()+s_Sql_Order+")  as R ORDER BY rand() limit "+numArt);
                Vectumerator vec = findRows(stmt);
                return vec;
            } catch (SQLException e) {
                handleDebug(e);
                return AB_EMPTY_VECTUMERATOR;
                
            }
        }
        
	public double getQuantita() {
            return getQuantita(null);
	}
           
        public boolean isQuantitaDataCalcolate() {
            return quantitaDataCalcolate;
        }

    public void setQuantitaDataCalcolate(boolean quantitaDataCalcolate) {
        this.quantitaDataCalcolate = quantitaDataCalcolate;
    }
    
    public void setQuantitaData(double quantitaData) {
        this.quantitaData = quantitaData;
    }

    public String getMetaDesc() {
        // Never null. The description is trimmed, unlike getMetaTag.
        return metaDesc==null?"":metaDesc.trim();
    }

    public void setMetaDesc(String metaDesc) {
        this.metaDesc = metaDesc;
    }

    public String getMetaTag() {
        return metaTag==null?"":metaTag;
    }

    public void setMetaTag(String metaTag) {
        this.metaTag = metaTag;
    }

     public long getFlgArticoloComponente() {
        return flgArticoloComponente;
     }

     public void setFlgArticoloComponente(long flgComponente) {
        this.flgArticoloComponente = flgComponente;
     }
}
