package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.common.SimboliLavaggio;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Articolo extends _ArtAdapter implements Serializable, CartItemIterface, AddImgInterface, ArticoloInterface{
	
	
		private long
				massaLineare=0,
				altezzaMinima=0,
                lavaggio=0,
                candeggio=0,
                stiratura=0,
                pulituraSecco=0,
                asciugatura=0,
				id_articoloTaglia=0,
				flgNoListinoArt=0,
				flgTipoMagazzino=0,
				flgDispo=0,
				id_vetrina=0;


		private double
				quantitaW=0,
				prezzoOfferta=0,
				abbuonoPrezzoPubblico=0;

		private String
				seoDesc, 
				seoH1,
				seoTitle,
				caratteristicheListeId=null;


		private SimboliLavaggio simboliLavaggio;
		private ArticoloTaglia articoloTaglia;
		private Vetrina vetrina;
		private String quantitaMagazzinoMovimentoHtml;


		private long id_articolo;

		public long getId_vetrina() {
			return id_vetrina;
		}
		public void setId_vetrina(long id_vetrina) {
			this.id_vetrina = id_vetrina;
			// Clears the cached showcase so getVetrina loads the one for the new id.
			setVetrina(null);
		}

		public Vetrina getVetrina() {
			this.vetrina=(Vetrina)getSecondaryObject(vetrina, Vetrina.class,getId_vetrina());
			return vetrina;
		}
		public void setVetrina(Vetrina vetrina) {
			this.vetrina = vetrina;
		}

				public ArticoloTaglia getArticoloTaglia() {
					articoloTaglia = (ArticoloTaglia) getSecondaryObject(articoloTaglia, ArticoloTaglia.class,getId_articoloTaglia());
					return articoloTaglia;
				}
				public void setArticoloTaglia(ArticoloTaglia articoloTaglia) {
					this.articoloTaglia = articoloTaglia;
				}
        
    /**
     * Upsert keyed on article, variant and size. When a match is loaded (DBState 1), only codiceAT
     * is copied onto it and saved; otherwise the passed row is saved after its DBState is reset to
     * 0.
     */
    public ResParm addArticoloTaglia(ArticoloTaglia row){
        ResParm rp = new ResParm(true);
        ArticoloTaglia bean = new ArticoloTaglia(getApFull());
        bean.findByArticoloTaglia(row.getId_articolo(), row.getId_articoloVariante(), row.getId_taglia());

        if (bean.getDBState()==1){
            bean.setCodiceAT(row.getCodiceAT());
            rp = bean.save();
        } else {

            row.setDBState(0);
            rp =  row.save();

        }
        return rp;
    }

    /**
     * The row is reloaded by primary key and that loaded bean is deleted, so only the id of the
     * passed row matters.
     */
    public ResParm delTaglia (ArticoloTaglia row){
        ArticoloTaglia bean = new ArticoloTaglia(getApFull());
        bean.findByPrimaryKey(row.getId_articoloTaglia());
        return bean.delete();
    }

        public String xgetQuantitaMagazzinoHtml(){
			StringBuilder sb = new StringBuilder();

      // Negative stock is wrapped in an alert span; the line reads stock + incoming - committed =
      // effective.
      if (getQuantita()<0){
          sb.append(" <span class=\"alert\">");
          sb.append(getNf().format(getQuantita()));
          sb.append("</span>");
      }else {
        sb.append(getNf().format(getQuantita()));
      }

            sb.append(" + ");
            sb.append(" <span style=\"color:#00CC00\">");
                sb.append(getNf().format(getQuantitaInArrivo()));
                sb.append("</span>");
            sb.append(" - ");
            sb.append(" <span style=\"color:#FF6600\">");
                sb.append(getNf().format(getQuantitaImpegnata()));
                sb.append("</span>");
            sb.append(" = ");
            sb.append(" <span style=\"font-weight:bold\">");
                sb.append(getNf().format(getQuantitaEffettiva()));
                sb.append("</span>");

		return sb.toString();
	}



        public double getImportListinoPrezzoOfferta(){
                return prezzoOfferta;
        }



        public void setPrezzoOfferta(double prezzoOfferta){
                this.prezzoOfferta=prezzoOfferta;
        }


		@Override
		public long getTipoArticoloVetrina(){
			return 0;
		}

		public String getCaratteristicheListeId() {
			// Null becomes an empty string; values are trimmed.
			return caratteristicheListeId==null?"":caratteristicheListeId.trim();
		}

		public void setCaratteristicheListeId(String caratteristicheListeId) {
			this.caratteristicheListeId = caratteristicheListeId;
		}






		public void setLavaggio(long newLavaggio) {lavaggio = newLavaggio;setSimboliLavaggio(null);}
		public void setCandeggio(long newCandeggio) {candeggio = newCandeggio;setSimboliLavaggio(null);}
		public void setStiratura(long newStiratura) {stiratura = newStiratura; setSimboliLavaggio(null);}
		public void setPulituraSecco(long newPulituraSecco) {pulituraSecco = newPulituraSecco; setSimboliLavaggio(null);}
		public void setAsciugatura(long newAsciugatura) {asciugatura = newAsciugatura;setSimboliLavaggio(null);}
		public void setMassaLineare(long newMassaLineare) {massaLineare = newMassaLineare;}
		public void setAltezzaMinima(long newAltezzaMinima) {altezzaMinima = newAltezzaMinima;}

		public long getLavaggio() {return lavaggio;}
		public long getCandeggio() {return candeggio;}
		public long getStiratura() {return stiratura;}
		public long getPulituraSecco() {return pulituraSecco;}
		public long getAsciugatura() {return asciugatura;}
		public long getMassaLineare() {return massaLineare;}
		public long getAltezzaMinima() {return altezzaMinima;}
		
		/**
		 * Built lazily from the five care fields and cached; each care setter clears the cache so
		 * the next call rebuilds it.
		 */
		public SimboliLavaggio getSimboliLavaggio() {
			if(simboliLavaggio==null){
				simboliLavaggio=new SimboliLavaggio();
				simboliLavaggio.setAsciugatura(getAsciugatura());
				simboliLavaggio.setCandeggio(getCandeggio());
				simboliLavaggio.setLavaggio(getLavaggio());
				simboliLavaggio.setPulituraSecco(getPulituraSecco());
				simboliLavaggio.setStiratura(getStiratura());
				
			}
			return simboliLavaggio==null?new SimboliLavaggio():simboliLavaggio;
		}
		
		

/**
 * Same upsert as for sizes, keyed on article and component; an existing match takes only perc.
 */
public ResParm addArticoloComponente(com.ralvitra.art.ArticoloComponente row){
    ResParm rp = new ResParm(true);
    com.ralvitra.art.ArticoloComponente bean = new com.ralvitra.art.ArticoloComponente(getApFull());
    bean.findByArticoloComponente(row.getId_articolo(), row.getId_componente());

    if (bean.getDBState()==1){
        bean.setPerc(row.getPerc());
        rp = bean.save();
    } else{

        row.setDBState(0);
        rp =  row.save();
    }
    return rp;
}

    public ResParm delArticoloComponente (ArticoloComponente row){
        ArticoloComponente bean = new ArticoloComponente(getApFull());
        bean.findByPrimaryKey(row.getId_articoloComponente());
        return bean.delete();
    }

    /**
     * Sum of the component percentages of this article, for instance 60 and 40 give 100; an SQL
     * error yields 0.
     */
    public double getPercTotaleComponenti(){

			String s_Sql_Find="select SUM(A.perc) AS _sum from ARTICOLO_COMPONENTE AS A";

			String s_Sql_Order="";

			WcString wc = new WcString();

			wc.addWc("id_articolo = " + getId_articolo());

			try {
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
				return getSum(stmt);
			} catch (SQLException e) {
				handleDebug(e);
				return 0;
			}

	}
    
    /**
     * Upsert keyed on article and price list; an existing match takes the price and the four
     * percentages, nothing else.
     */
    public ResParm addListinoArticolo(ListinoArticolo row){
    ResParm rp = new ResParm(true);
    ListinoArticolo bean = new ListinoArticolo(getApFull());
    bean.findByArticoloListino(row.getId_articolo(), row.getId_listino());

    if (bean.getDBState()==1){
        bean.setPrezzoLA(row.getPrezzoLA());
				bean.setPercLA(row.getPercLA());
				bean.setPercLA1(row.getPercLA1());
				bean.setPercLA2(row.getPercLA2());
				bean.setPercLA3(row.getPercLA3());
        rp = bean.save();
    } else{

        row.setDBState(0);
        rp =  row.save();
    }
    return rp;
}

    public ResParm delListinoArticolo (ListinoArticolo row){
        ListinoArticolo bean = new ListinoArticolo(getApFull());
        bean.findByPrimaryKey(row.getId_listinoArticolo());
        return bean.delete();
    }


        public void setId_articoloTaglia(long id_articoloTaglia) {
              this.id_articoloTaglia = id_articoloTaglia;
              // Clears the cached size row so getArticoloTaglia loads the one for the new id.
              setArticoloTaglia(null);
        }


  /** <P>Esegue la ricerca con filtri in customizer e ritorna un vettore paginato
   * @param CR Customizer dei filtri di pagina.
   * @param pageNumber Numero pagina visualizzata.
   * @param pageRows Righe per pagina.
   * @return <I>Vectumerator</I> di oggetti.
   */
	public Vectumerator findByCRAv(ArticoloCR CR, int pageNumber, int pageRows){

		//SE VISUALIZZO I SERIALI
		if(CR.getFlgTipoRicerca()==1){
			return findByCRSerMagazzino(CR, pageNumber, pageRows);
		}

		 String s_Sql_Order=" order by A.nome";
		// Articles with variants give one row per variant, and per size where one exists; the left
		// join keeps variants that have no size rows.
		String s_Sql_Find1="select DISTINCT C.id_articoloTaglia, B.id_articoloVariante as id_articoloVariante, A.* from ARTICOLO AS A  JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo=B.id_articolo LEFT JOIN ARTICOLO_TAGLIA AS C ON A.id_articolo=C.id_articolo AND B.id_articoloVariante=C.id_articoloVariante";
		// Articles without variants report id_articoloVariante 0 and join only size rows whose
		// variant is null or 0.
		String s_Sql_Find2="select DISTINCT C.id_articoloTaglia, 0 as id_articoloVariante, A.* from ARTICOLO AS A LEFT JOIN ARTICOLO_TAGLIA AS C ON A.id_articolo=C.id_articolo and (C.id_articoloVariante is null or C.id_articoloVariante=0) ";
		WcString wc = new WcString();

		StringBuffer wcArt = new StringBuffer("");
		StringBuffer wcArtVar = new StringBuffer("");

		if(!CR.getSearchTxt().trim().isEmpty()){
			String star="";
			String temp=CR.getSearchTxt().trim();
			temp=prepareMySqlString(temp, true);

			temp=temp.replace('*', '%');
			StringTokenizer st = new StringTokenizer(temp.trim()," ");

			while (st.hasMoreTokens()){
				String token=star+st.nextToken();

				// Every whitespace-separated token must match, since the clauses are joined with
				// "and"; '*' in the search text becomes the SQL '%' wildcard. Tokens after the
				// first get a leading '%'.
				wcArt.append("(A.codice like '%").append(token).append("%' or A.descrizioneSearch like '%").append(token).append("%' or A.codiciAlternativi like '%,").append(token).append("%')");
				// codiciAlternativiV needs a comma on both sides of the token, while
				// codiciAlternativi on the article needs one only before it.
				wcArtVar.append("(A.codice like '%").append(token).append("%' or A.nome like '%").append(token).append("%' or B.codiceVariante like '%").append(token).append("%' or B.codiciAlternativiV like '%,").append(token).append(",%' or B.nomeV like '%").append(token).append("%')");

				if(st.hasMoreTokens()){
					wcArt.append(" and ");
					wcArtVar.append(" and ");
					star="%";
				}
			}
		}

		// Joins the search clause to the fixed filters appended below; with empty search text
		// nothing is added and the where clause starts with the fixed filters.
		if(wcArtVar.length()>0){wcArtVar.append(" and ");wcArt.append(" and ");}

		wcArtVar.insert(0, " where ");
		// Both branches drop hidden articles, component articles and articles with a dataFineVld.
		wcArtVar.append(" B.id_articoloVariante Is Not Null AND A.flgUsaVarianti=1 and (A.flgNascondi=0 or A.flgNascondi is null) and (A.flgArticoloComponente is null or A.flgArticoloComponente=0)     and A.dataFineVld is null");

		wcArt.insert(0, " where ");
		wcArt.append(" (A.flgUsaVarianti=0 or A.flgUsaVarianti is null) and (A.flgArticoloComponente is null or A.flgArticoloComponente=0) and (A.flgNascondi=0 or A.flgNascondi is null) and A.dataFineVld is null");

    // The web filter touches only the branch without variants: 0 drops web-excluded articles, a
    // positive value requires that exact flag, and a negative value adds no filter.
    if(CR.getFlgEscludiWeb()==0)wcArt.append(" and (A.flgEscludiWeb=0 or A.flgEscludiWeb is null)");
    else if(CR.getFlgEscludiWeb()>0)wcArt.append(" and A.flgEscludiWeb="+CR.getFlgEscludiWeb());
		try {
			java.sql.PreparedStatement stmt = getConn().prepareStatement("(" + s_Sql_Find1 + wcArtVar.toString() + s_Sql_Order + ") union (" + s_Sql_Find2 + wcArt.toString() + s_Sql_Order+ ")");
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}    
	public void arrotondaPrezzoPubblicoConIva() {

		if (getDBState() == 1) {
			if (this.getId_iva() == 6) {
				System.out.println("SE ARRIVA QUI SIAMO NEI GUAI");
			}
		}

	}	
	
	public long getFlgNoListinoArt() {
		return flgNoListinoArt;
	}
	public void setFlgNoListinoArt(long flgNoListinoArt) {
		this.flgNoListinoArt = flgNoListinoArt;
	}
	private double getPercScontoListino(Clifor l_clifor){
		// No discount when the article ignores price lists or the client has no price list (id 0).
		if(getFlgNoListino()==1){return 0;}

		Listino listino=l_clifor.getListino();
		if(listino.getId_listino()>0) {
			return listino.getPercSconto(this);
		}
		return 0;
	}
	
		public String getSeoDesc() {return seoDesc==null?"":seoDesc.trim();}
		public String getSeoH1() {return seoH1==null?"":seoH1.trim();}
		public String getSeoTitle() {return seoTitle==null?"":seoTitle.trim();}

		public void setSeoDesc(String seoDesc) {this.seoDesc=seoDesc;}
		public void setSeoH1(String seoH1) {this.seoH1=seoH1;}
		public void setSeoTitle(String seoTitle) {this.seoTitle=seoTitle;}
		
		/**
		 * Queries the usual supplier on every call; nothing is cached.
		 */
		public long getId_fornitoreAbituale() {
			ArticoloFornitore af = new ArticoloFornitore(getApFull());
			af.findByArticoloFornitoreAbituale(getId_articolo());
			
			return af.getId_clifor();
		}
		
		public Clifor getFornitoreAbituale() {
			ArticoloFornitore af = new ArticoloFornitore(getApFull());
			af.findByArticoloFornitoreAbituale(getId_articolo());
			
			return af.getFornitore();
		}
		
		
		
		public double getQtaDaRiordinare(long l_id_rigaDocumento){
			if(l_id_rigaDocumento>0){
				RigaDocumento rd = new RigaDocumento(getApFull());
				rd.findByPrimaryKey(l_id_rigaDocumento);
				
				// Only the first element of the returned array, the quantity already ordered, is
				// used.
				double[] res = rd.getQtaOrdinataPrelevataByRigaPrenotazione();
				double qtOrd = res[0];

				DoubleOperator dop = new DoubleOperator(rd.getQuantita());
				
				dop.subtract(qtOrd);
				
				// Quantity of the reservation row still to order, never below zero: a row of 10
				// with 4 ordered gives 6, and with 12 ordered gives 0.
				return Math.max(0, dop.getResult());
			}
			else{
				// With no reservation row, falls back to the article-level reorder quantity.
				return getQtaDaRiordinare();
			}
		}
		
		public String getQuantitaMagazzinoMovimentoHtml(){
			// With USA_MAGAZZINO on, only the plain stock figure is shown; otherwise the movement
			// HTML, produced by calcolaQuantita, is used, and an empty string when it was never
			// set.
			if(getParm("USA_MAGAZZINO").isTrue()) {
				return getNf().format(getQuantita());
			}
			else {
				if(!isQuantitaCalcolate() && id_articolo!=0) {
					calcolaQuantita();
				}
				return quantitaMagazzinoMovimentoHtml==null?"":quantitaMagazzinoMovimentoHtml;
			}
		}
		
		public TipologiaArticolo getTipologiaArticolo() {
			return getTipo().getTipologiaArticolo();
		}
		
		/**
		 * Runs the _ArtAdapter save directly, skipping any save override in this class or a
		 * subclass.
		 */
		public ResParm superSave() {
			return super.save();
		}
		public long getFlgTipoMagazzino() {
			return flgTipoMagazzino;
		}

		public void setFlgTipoMagazzino(long flgTipoMagazzino) {
			this.flgTipoMagazzino=flgTipoMagazzino;
		}



		/**
		 * @return the quantitaW
		 */
		public double getQuantitaW() {
			// Quantities are calculated on first access, before quantitaW is read.
			if(!isQuantitaCalcolate() && id_articolo!=0) {
				calcolaQuantita();
			}
			return quantitaW;
		}

		/**
		 * @param quantitaW the quantitaW to set
		 */
		public void setQuantitaW(double quantitaW) {
			this.quantitaW = quantitaW;
		}

		/**
		 * @return the flgDispo
		 */
		public long getFlgDispo() {
			return flgDispo;
		}

		/**
		 * @param flgDispo the flgDispo to set
		 */
		public void setFlgDispo(long flgDispo) {
			this.flgDispo = flgDispo;
		}
		
		/**
		 * Lists serial-tracked stock for one physical warehouse, merged by union with a
		 * zero-quantity catalogue row per article, variant and size, so articles without stock
		 * still appear.
		 */
		public Vectumerator findByCRSerMagazzino(ArticoloCR CR, int pageNumber, int pageRows){
			handleDebug("findbycrsermagazzino chiamata!!",1);
			try{
			Vectumerator rows=new Vectumerator();
			
				WcString wc = new WcString();

			// kg, mt and nr are net balances: each movement is multiplied by its segnoMov before
			// summing, per article, client and serial.
			String sql="SELECT M.id_articolo as id_artmov, A.id_articolo,A.codice,A.codiceEan, 0 as id_articoloTaglia, M.id_articoloVariante,M.id_clifor, M.seriale,  "+
							"SUM(segnoMov*kg) as kg, SUM(segnoMov*mt) as mt, SUM(segnoMov*nr) as nr, "+
							"A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi "+
							"FROM RIGA_DOCUMENTO AS M INNER JOIN ARTICOLO AS A ON A.id_articolo=M.id_articolo ";
					String s_Sql_GrouBy=" group by M.id_articolo, M.id_clifor, M.seriale ";
					// Only serials with a positive net piece count survive, so a serial loaded and
					// then fully unloaded drops out.
					String s_Sql_Having=" HAVING ( nr>0 and A.id_articolo>0 and M.seriale is not null ) ";
			
			//filtro su codice articolo, nome, seriale o codice a barre
			if(!CR.getSearchTxt().trim().isEmpty()){
				String star="";
				String temp=CR.getSearchTxt().trim();
				StringTokenizer st = new StringTokenizer(temp.trim()," ");
	            StringBuffer txt = new StringBuffer("(");
	            while (st.hasMoreTokens()){
	               String token=star+st.nextToken();
                                token = prepareMySqlString(token, false);

	                temp = token.replace('*', '%');
	                txt.append("(A.codice like '%").append(temp).append("%' or A.nome like '%").append(temp).append("%' or M.seriale = '"). append(temp).append("' or A.codiceEan like '%").append(temp).append("%' or A.codiciAlternativi like '%,").append(temp).append(",%' )");

	                if(st.hasMoreTokens()){
	                   txt.append(" and ");
	                   star="%";
	                }
	            }
	            txt.append(")");
	            wc.addWc(txt.toString());
				
			}
			
			// With logical delete on, flgShowDeleteLogic 0 shows only articles with no
			// dataFineVld; any other value shows only ended ones.
			if(isDeleteLogic()){
				if(CR.getFlgShowDeleteLogic() == 0){
					wc.addWc("A.dataFineVld is null");
				}
				else{
					wc.addWc("A.dataFineVld is not null");
				}
			}
			
			  // Movements are filtered by the requested client only when a warehouse is chosen and
			  // its flgTipo is not 1; in every other case only movements with no client are
			  // counted.
			  if(CR.getId_clifor()!=0 && CR.getId_magFisico()>0 &&	CR.getMagFisico().getFlgTipo()!=1 ){wc.addWc("(M.id_clifor="+CR.getId_clifor()+")");}
	         else{wc.addWc("(M.id_clifor=0 or M.id_clifor is null )");}

			  wc.addWc(" M.id_magFisico="+CR.getId_magFisico());

			
			String s_Sql_Find1="select DISTINCT 0 as id_artmov, A.id_articolo,A.codice,A.codiceEan, C.id_articoloTaglia, B.id_articoloVariante,0 as id_clifor,null as seriale,0 as kg, 0 as mt, 0 as nr, A.nome,A.id_marca,A.id_tipo,A.percSconto,A.id_iva,A.prezzoOfferta,A.prezzoPubblico,A.flgSerialiMassivi  from ARTICOLO AS A inner join TIPO as T on A.id_tipo=T.id_tipo "+
					"left JOIN ARTICOLO_VARIANTE AS B ON A.id_articolo = B.id_articolo "+
					" LEFT JOIN ARTICOLO_TAGLIA as C on A.id_articolo=C.id_articolo  and B.id_articoloVariante=C.id_articoloVariante";
			      String  s_Sql_Order=" "; 
			      
			      WcString wc1 = new WcString();
			 
			 // Catalogue rows skip articles whose type has flgTipoMagazzino 2.
			 wc1.addWc("T.flgTipoMagazzino!=2");
			
			//filtro su codice articolo o descr o codice a barre
			if(!CR.getSearchTxt().trim().isEmpty()){
				String star="";
				String temp=CR.getSearchTxt().trim();
				StringTokenizer st = new StringTokenizer(temp.trim()," ");
	            StringBuffer txt = new StringBuffer("(");
	            while (st.hasMoreTokens()){
	               String token=star+st.nextToken();
                                token = prepareMySqlString(token, false);

	                temp = token.replace('*', '%');
	                txt.append("(A.codice like '%").append(temp).append("%' or A.nome like '%").append(temp).append("%' or C.codiceAT = '"). append(temp).append("' or A.codiceEan like '%").append(temp).append("%'"). append("or A.codiciAlternativi like '%,").append(temp).append(",%' or B.codiceVariante like '%").append(temp).append("%' or B.nomeV like '%").append(temp).append("%')");

	                if(st.hasMoreTokens()){
	                   txt.append(" and ");
	                   star="%";
	                }
	            }
	            txt.append(")");
	            wc1.addWc(txt.toString());
			}
			
			if(isDeleteLogic()){
				if(CR.getFlgShowDeleteLogic() == 0){
					wc1.addWc("A.dataFineVld is null");
				}
				else{
					wc1.addWc("A.dataFineVld is not null");
				}
			}
			
			PreparedStatement stmt = getConn().prepareStatement("(" + sql + wc.toString() + s_Sql_GrouBy + s_Sql_Having +  ") union (" + s_Sql_Find1 + wc1.toString() + s_Sql_Order + ")");
			return findRows(stmt, pageNumber, 50);
			}
			catch(SQLException e){
				handleDebug(e);
			e.printStackTrace();
			}
			
			return AB_EMPTY_VECTUMERATOR;
		}
		
		/**
		 * @return the abbuonoPrezzoPubblico
		 */
		public double getImportAbbuonoPrezzoPubblico() {
			return abbuonoPrezzoPubblico;
		}
		

		@Override
		public double getAbbuonoPrezzoPubblico() {
			return getListinoArticoloBase().getAbbuonoPrezzoPubblicoLA();
		}
                
                //alias
                public double getImportListinoAbbuonoPrezzoPubblico() {
			return abbuonoPrezzoPubblico;
		}

		/**
		 * @param abbuonoPrezzoPubblico the abbuonoPrezzoPubblico to set
		 */
		public void setAbbuonoPrezzoPubblico(double abbuonoPrezzoPubblico) {
			this.abbuonoPrezzoPubblico = abbuonoPrezzoPubblico;
		}

}
