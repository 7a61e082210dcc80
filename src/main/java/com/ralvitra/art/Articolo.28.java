package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.PrezzoArticolo;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.cc.Attivita;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface,ArticoloInterface{ 
	
	private String googleFeedFileName;   

	private long id_confezionistaDefault;

	private String codice;

	/**
	 * 0 = No, 1 = rental only, 2 = sale and rental. Any other value gives "??".
	 */
	public static final String getNoleggio(long l_noleggio) {
		if (l_noleggio==0)
			return "No";
		if (l_noleggio==1)
			return "Solo Noleggio";
		if (l_noleggio==2)
			return "Vendita e Noleggio";
		return "??";
	}

	public static String getUdm(long l_flgUdm) {
		return TipologiaArticolo.getUdm(l_flgUdm);
	}

	public long getId_confezionistaDefault() {
		return this.id_confezionistaDefault;
	}

	private long flgTrovaprezzi=0;

	private Clifor confezionistaDefault;

	public Clifor getConfezionistaDefault() {
		confezionistaDefault=(Clifor)getSecondaryObject(confezionistaDefault,Clifor.class,getId_confezionistaDefault());
		
		return confezionistaDefault;
	}
	
	public void setConfezionistaDefault(Clifor confezionistaDefault) {
		this.confezionistaDefault=confezionistaDefault;
	}

	public String getGoogleFeedFileName() {
		// Null becomes an empty string, so callers can test isEmpty directly.
		return googleFeedFileName==null?"":googleFeedFileName.trim();
	}

	public void setGoogleFeedFileName(String googleFeedFileName) {
		this.googleFeedFileName = googleFeedFileName;
	}

	public void setId_confezionistaDefault(long id_confezionistaDefault) {
		this.id_confezionistaDefault = id_confezionistaDefault;
		// Clearing the cached supplier makes the next getter load the one matching the new id.
		setConfezionistaDefault(null);
	}

	private long flgAmazon;
	private double tariffaAmazon;
	
	public long getFlgAmazon() {
		return flgAmazon;
	}
	public void setFlgAmazon(long flgAmazon) {
		this.flgAmazon = flgAmazon;
	}
	
	public double getTariffaAmazon() {
		
		DoubleOperator dop = new DoubleOperator(getPrezzoArticoloAmazonIva().getPrezzoFinale());
		
		// Keeps four decimals while computing, and only the final sum is cut to two. For example,
		// price 100 with commission 8 gives 8.0000 plus the fixed fee.
		dop.setScale(4, 5);

		dop.multiply(getTipo().getAmazonCommissione());

		dop.divide(100);

		TipoPagamento tpAmz = TipoPagamento.getTipoPagamentoAmazon(this.getApFull());
		
		dop.add(tpAmz.getWwwTariffaFissa());
		
		dop.setScale(2, 5);


		return  dop.getResult();		
	}
	public void setTariffaAmazon(double tariffaAmazon) {
		this.tariffaAmazon = tariffaAmazon;
	}
	private long id_listinoAmazon;

	public long getId_listinoAmazon() {
		return id_listinoAmazon;
	}
	public void setId_listinoAmazon(long id_listinoAmazon) {
		this.id_listinoAmazon = id_listinoAmazon;
		// Clearing the cached list makes the next getter load the one matching the new id.
		setListinoAmazon(null);
	} 
	
	private Listino listinoAmazon;

	public Listino getListinoAmazon(){
		listinoAmazon=(Listino)getSecondaryObject(listinoAmazon,Listino.class,getId_listinoAmazon()); 
		return listinoAmazon;
	}
	
	public void setListinoAmazon(Listino listinoAmazon) {
		this.listinoAmazon = listinoAmazon;
	}
	
	private long qtaAmazon=2;
	
	public long getQtaAmazon() {
		return qtaAmazon;
	}
	public void setQtaAmazon(long qtaAmazon) {
		this.qtaAmazon = qtaAmazon;
	}
	public PrezzoArticolo getPrezzoArticoloAmazon(){
		// Id 0 means no dedicated list, so the base list price is used.
		if (getId_listinoAmazon()==0)
			 return getListinoBase().getPrezzoBaseLA(this);
		else
			return getListinoAmazon().getPrezzo(this);
	}
	public PrezzoArticolo getPrezzoArticoloAmazonIva(){
		if (getId_listinoAmazon()==0)
			 return getListinoBase().getPrezzoBaseIvaLA(this);
		else
			return getListinoAmazon().getPrezzoIva(this);
	}
	public double getPrezzoMinimoAmazon(){
		
		//calcola il prezzo minimo di vendita che copre costo netto, tariffa fissa e commissione amazon
		
		double  tariffaFissa , percAmazon;
		
		//se si vende con amazon allora utilizza i costi di amazon
		if (TipoPagamento.getTipoPagamentoAmazon(this.getApFull()).getId_tipoPagamento()>0)
		{
			TipoPagamento tpAmz = TipoPagamento.getTipoPagamentoAmazon(this.getApFull());
			tariffaFissa =   tpAmz.getWwwTariffaFissa();
			percAmazon = tpAmz.getWwwCommissionePercDefault() /100 ;
		}
		else
		{
			tariffaFissa =  0.30 ;
			percAmazon =  0.0721 ;
		}	
		
		
		// A positive commission on the article type overrides both the payment-type percentage and
		// the fallback one.
		if (getTipo().getAmazonCommissione()>0)
			percAmazon = getTipo().getAmazonCommissione() /100 ;
		 
		DoubleOperator dop = new DoubleOperator(getCostoNetto());
		dop.add(tariffaFissa);
		DoubleOperator perc = new DoubleOperator((float)1);
		perc.subtract(percAmazon);		
		// Minimum price that still covers net cost and fixed fee after the percentage commission:
		// (cost + fixed) / (1 - perc). For example, cost 10, fixed 0.30 and perc 0.0721 give 10.30
		// / 0.9279 ≈ 11.10.
		dop.divide(perc);
		return dop.getResult();
	}	
	
	public double getPrezzoMinimoEbayIva(){
		
		return conIva(getPrezzoMinimoEbay(),getIva().getAliquota());
	}

	public Vectumerator findArticoliEan14() {
		
		//articoli con codice EAN di almeno 14 caratteri
		String s_Sql_Find=
				"select  "
				+" A.* from ARTICOLO as A ";   	   
		
		String s_Sql_order=" ";
		
		WcString wc = new WcString(); 
		
		// The length is counted in characters, so codes of 14 characters or more match.
		wc.addWc("char_length(A.codiceean)>=14");
		
		try {  
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order); 
			return this.findRows(stmt);
		} catch (Exception e) { 
			handleDebug(e);
			// A query failure is logged and yields the empty result rather than an exception.
			return Articolo.AB_EMPTY_VECTUMERATOR;
		}
	}
	
	private long flgControlloCostoAggArt; 

	public long getFlgControlloCostoAggArt() {
		return flgControlloCostoAggArt;
	}
	public void setFlgControlloCostoAggArt(long flgControlloCostoAggArt) {
		this.flgControlloCostoAggArt = flgControlloCostoAggArt;
	}
	
	public String getCodiciAlternativiLinkAll() {
		 
	 		final Attivita attivita = Attivita.getDefaultInstance(getApFull());
	 		
			StringBuilder sb = new StringBuilder();

			sb.append("<a target='_blank' href='");
			sb.append(getParm("P_WWW_ADDRESS").getTesto()).append(getCCLinkDettaglio(new ArticoloCR())); 
			sb.append("' title='Link pagina www'>").append(getCodice()).append("</a> ");
			
			Clifor fornitore=new Clifor(apFull); 
			Vectumerator<Clifor> vecFor = fornitore.findFornitoriConImportPrefissoCodice();
			
			// preparo tutti i codici possibili leg al fornitore lett da reg anag clifor
			HashMap<String ,Clifor> hmCodici = new HashMap<>();
			while (vecFor.hasMoreElements() ) {
				Clifor row = (Clifor) vecFor.nextElement();
				// If two suppliers share a prefix, the later one replaces the earlier.
				hmCodici.put(row.getImportPrefissoCodice(), row);
			}
		  
			StringTokenizer st = new StringTokenizer(getCodiciAlternativi(),",");

 
			try {
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					
					// codici alt del mis sep prefisso _ codice es AG_abc
					int idx_ = token.indexOf("_");
					// Tokens with no "_" or starting with "_" are skipped. Only the first "_"
					// splits, so "AG_a_b" gives prefix AG and code "a_b".
					if (idx_>0) {

						String prefix = token.substring(0,idx_);
						String codiceFornitore=token.substring(idx_+1);
						
						if (hmCodici.get(prefix)!=null ) { // ho trovato il fornitore che ha quel codice 

								fornitore = hmCodici.get(prefix);

								if (!fornitore.getImportLinkFornitore().isEmpty() ) { // contiene link per ricerca codici
								    
									// Removing the matched prefix means the EAN loop below only
									// links suppliers not already linked by a supplier code. A
									// second token with the same prefix gets no link.
									hmCodici.remove(prefix);
									
									sb.append("<a target='_blank' href='");
									 
									// With exactly one "#", that one is replaced by the encoded
									// code. Otherwise only the last "#" is replaced.
									if (StringUtils.countMatches(fornitore.getImportLinkFornitore(), "#")==1 ) 
											sb.append(fornitore.getImportLinkFornitore().replace("#", URLEncoder.encode(codiceFornitore,StandardCharsets.UTF_8.toString()))); 
									else  // il link contiene piu # quindi utilizzo lultimo # 
										sb.append(replaceLast(fornitore.getImportLinkFornitore(),"#", URLEncoder.encode(codiceFornitore,StandardCharsets.UTF_8.toString()))); 

									sb.append("' title='").append(fornitore.getCognomeNome()).append("'>").append(token).append("</a> ");
									//virgola se ce la sucessivo post compilato 
									if (st.hasMoreTokens()) sb.append(",");
							    }
						}
					} 
				} // ----------------- end while codici alternativi --------------------------------------------------
				
				// preparo link per leg il fornitore per EAN
				 
				String codice=getCodiceEan();
				// The supplier EAN search falls back to the producer code when there is no EAN.
				if (codice.isEmpty()) codice=getCodiceProduttore();
				
				if (!codice.isEmpty()) {
					for (Map.Entry<String, Clifor> me :hmCodici.entrySet()) { 
									
						  fornitore = (Clifor) me.getValue(); 
						  if (!fornitore.getImportLinkFornitoreEan().isEmpty() ) {

							 	sb.append("<a target='_blank' href='");
							 
							 	if (StringUtils.countMatches(fornitore.getImportLinkFornitoreEan(), "#")==1 ) 
								  	sb.append(fornitore.getImportLinkFornitoreEan().replace("#", URLEncoder.encode(codice,StandardCharsets.UTF_8.toString()))); 
							 	else  // il link contiene piu # quindi utilizzo lultimo # 
								 	sb.append(replaceLast(fornitore.getImportLinkFornitoreEan(),"#", URLEncoder.encode(codice,StandardCharsets.UTF_8.toString())));  
								 							 	
							 	sb.append("' title='").append(fornitore.getCognomeNome()).append("'>").append(me.getKey()).append("_*").append(codice).append("</a> ");
						 }
						 
					}
				}
				
				// prepara link per la ricerca su trovaprezzi e google per codice produttore --------
				
				if (!getCodiceProduttore().isEmpty()) { 
					if (attivita.isTrovaprezzi()) {
						if (sb.length()>0) sb.append(", ");
					 
						 sb.append("<a target='_blank' href='");
						 sb.append("https://www.trovaprezzi.it/categoria.aspx?id=-1&libera=#".replace("#", URLEncoder.encode(getCodiceProduttore(),StandardCharsets.UTF_8.toString())));
						 sb.append("' title='google search codice produttore'>").append("TP_"+getCodiceProduttore()).append("</a>");
						
					}
					if (sb.length()>0) sb.append(", ");
				 
					 sb.append("<a target='_blank' href='");
					 sb.append("https://www.google.com/search?q=#".replace("#", URLEncoder.encode(getCodiceProduttore(),StandardCharsets.UTF_8.toString())));
					 sb.append("' title='google search codice produttore'>").append("G_"+getCodiceProduttore()).append("</a>");
									
				}

				return sb.toString().trim();
				
			} catch (Exception e) {
				 
				// On any failure while building links, the raw comma-separated codes are returned
				// instead of HTML.
				return getCodiciAlternativi();
			}
	}
 
	public  void resetImpression() {
		if (getApFull()!=null) {
			
			// This clears counters on every ARTICOLO row, not just this article.
			this.update("update ARTICOLO SET impression=0");
			this.update("update ARTICOLO SET tmstLastImpression=null");
		}
	}
	
	@Override
	public String getCCLinkInfo(ArticoloCR CR) {
		
		final String PLUS="+";
		final String MINUS="-";
		
		// The language falls back to "it" when there are no criteria or the language is empty.
		String lang=CR!=null && !CR.getLang().isEmpty()?CR.getLang():"it";

		StringBuilder sb = new StringBuilder();
		
		// A variant uses the descriptive name of its parent article.
		if (getId_articoloVariante()==0) {
			sb.append(getDescrizioneNomeUrl().toLowerCase());
		}
		else {
			sb.append(getArticoloVariante().getDescrizioneNomeUrl().toLowerCase());
		} 
		sb.append(PLUS);
		sb.append(getTipo().getDescrizioneCompletaPlus(lang).toLowerCase());
		sb.append(PLUS);
		sb.append("info");
		sb.append(MINUS);
		sb.append(getId_articolo());
		sb.append(MINUS);
		// With no variant this segment is empty. Article 123 in Italian ends in
		// "info-123---it.html", and with variant 7 it ends in "info-123-7--it.html".
		sb.append(getId_articoloVariante()==0?"":getId_articoloVariante());
		sb.append(MINUS);
		sb.append(MINUS);
		sb.append(lang);
		sb.append(".html");
		
		if (getParm("CC_LINK_WEB_CON_MARCA").isTrue()) {
		
			// The brand is prepended only when the built link does not already contain it
			// (case-insensitive).
			if (sb.toString().toLowerCase().indexOf(getMarca().getDescrizione().toLowerCase()) < 0)   {
				 sb.insert(0,getMarca().getDescrizione().toLowerCase()+PLUS);
			}
			    
		}
			
		return sb.toString();
}

	 
}
