/*
 * Holds the search criteria for article queries. It carries brand, type, supplier, list and
 * characteristic ids, date, price and quantity ranges, and many flag fields, several of which
 * start at -1. Each id has a cached related object that getters fill through the inherited
 * getSecondaryObject, and that the id setters reset to null. Static label methods turn flag codes
 * into Italian display text, some delegating to Articolo. setCCCRFromtFiltriId and
 * setCCFiltriIdFromCR convert between the compact filtri_id string and the brand, price, condition
 * and availability fields. getDescrizioneCR and the getCCPage methods turn the criteria into a
 * readable summary and into SEO title, description and keywords.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.common.SimboliLavaggio;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.StringTokenizer;

import java.net.URLEncoder;
import java.sql.Date;
import java.util.Locale;

/**
 * Implements Cloneable so getClone can copy a whole criteria set with Object.clone. Related
 * objects are held in fields next to their ids, and each id setter clears the matching cached
 * object.
 */
public class ArticoloCR extends CRAdapter implements Cloneable {

	/**
	 * getFlgDisponibileLinkCode reads this flag and yields the link code "d" only when it equals
	 * 1.
	 */
	private long flgDisponibile;
	private long flgOrdinaWww;
	/**
	 * Starts at -1. getDescrizioneCR prints a "Nascondi" entry only when the value is positive, so
	 * -1 and 0 both leave it out.
	 */
	private long flgNascondi=-1;
	private String flgClienteFornitore;
        private long risoluzioneImmaginiCatalogo;
	private long flgNascondiNew;

	/**
	 * Sort codes turned into labels by getOrderBy. ORDER_RAND (99) has no label there and shows as
	 * "??".
	 */
	public static final long ORDER_NOME = 0;
	public static final long ORDER_MARCA = 1;
	public static final long ORDER_TIPO_NOME_ASC = 2;
	public static final long ORDER_TIPO_NOME_DESC = 3;
	public static final long ORDER_TIPO_PREZZO_ASC = 4;
	public static final long ORDER_TIPO_PREZZO_DESC = 5;
	public static final long ORDER_CREAZIONE_ASC = 6;
	public static final long ORDER_DISPO_TIPO_NOME = 7;
	public static final long ORDER_IMPRESSION = 8;
	public static final long ORDER_RAND = 99;


	/**
	 * Values for flgTipoRicerca. The setter stores any long, so nothing here limits the field to
	 * these codes.
	 */
	public static final long TIPO_RICERCA_USA_MAG = 1;
	public static final long TIPO_RICERCA_VAR = 2;
	public static final long TIPO_RICERCA_WEB_ART = 10;
        public static final long TIPO_RICERCA_WEB_ART_VAR = 11;

	/**
	 * Codes for flgReadyForWeb, which starts at READY_FOR_WEB_ALL. getReadyForWeb shows them as "
	 * ", "Si" and "NO".
	 */
	public static final long READY_FOR_WEB_ALL = -1;
	public static final long READY_FOR_WEB_SI  = 1;
	public static final long READY_FOR_WEB_NO  = 0;


        /**
         * Offer codes labelled by getOfferta. In the two-digit codes the tens digit is 1 for valid
         * and 2 for not valid, and the units digit is 1 for internal and 2 for supplier. For
         * example, 12 is a valid supplier offer and 21 an expired internal one.
         */
        public static final long FLG_OFFERTA_NON_VALIDA  = 0;
        public static final long FLG_OFFERTA_VALIDA  = 1;
        public static final long FLG_OFFERTA_SENZA_NESSUNA  = 3;
        public static final long FLG_OFFERTA_SENZA_INTERNA  = 4;
        public static final long FLG_OFFERTA_INTERNA_VALIDA  = 11;
        public static final long FLG_OFFERTA_FORNITORE_VALIDA  = 12;
        public static final long FLG_OFFERTA_INTERNA_NON_VALIDA  = 21;
        public static final long FLG_OFFERTA_FORNITORE_NON_VALIDA  = 22;

/* champs pour choisire la disponobilita' de l'article*/
	private long flgUsaDisponibilita=0;
	/**
	 * When nonzero, getDescrizioneCR resolves it through getMagFisico and prints the warehouse
	 * description as the first entry.
	 */
	private long id_magFisico;
	/* fin pour choisire la disponobilita' de l'article*/

        // Articolo
        private String flgOrderType;
	private long id_articolo;
	/**
	 * Cached object for id_articolo. setId_articolo clears it, and getArticolo refills it through
	 * getSecondaryObject.
	 */
	private Articolo articolo;
	private long id_marca;
	private long id_iva;
	private String fileName;
	private String descrizioneTecnica;
	private double prezzoPubblico;
	private String searchTxtWeb;
	private long flgStockOfferte;
	private Date dataFineVld;
	private Marca marca;
	private Iva iva;
	private long id_tipo;
	private long id_tipoMenu;
	private Tipo tipo;
	private Tipo tipoSel;
	private Tipo tipoMenu;
	private long id_disponibilita;
	private String nome;
        private String currentCodice;
	private String codice;
	private long flgOrdinaArticolo=0;
	private Date dataScadenzaOfferta;

	private Colore colore;
	private long flgQta;
	private Clifor clifor;
	private long numLabels;
	private long blankLabels;
	private long flgTipoReport=0;
	private long id_colore;
	private double percRicaricoEffettivo;

	/**
	 * Upper end of the quantity range, paired with qtaDa (default 1). getDescrizioneCR prints both
	 * only when flgQta is positive.
	 */
	private long qtaA=9999;
	private String compatibilita;
	private long flgTipoRicerca=0;
	private long id_clifor;
        private String sitemapFilename;

	/**
	 * Starts at -1. getDescrizioneCR adds "Articoli da riordinare" only when this is exactly 1.
	 */
	private long flgRiordino = -1;
	private long id_users;
        private long id_caratteristica;
        private String carValS;
        private long id_tipoSel;
        private String carId_listaS;
        private long carValLD;
        private Date carValDate;
        private long carId_lista1;
        private long flgStato=-1;
	private long flgShowCostoAcquisto;
        /**
         * Starts at -1, which getEscludiWeb(long) shows as "--". The values 0, 1 and 2 are shown
         * as visible, not visible and suspended.
         */
        private long flgEscludiWeb=-1;
        private long id_tipoAccessorio;
        private long id_tipoAcc;
	/**
	 * Starts at -1, not 0. getDescrizioneCR tests only for "!= 0" before calling getVetrina.
	 */
	private long id_vetrina=-1;
	private long id_lista;
	private long id_lista1;
	private long id_lista2;
	private long id_lista3;
	private long id_lista4;
	private long id_caratteristicaValSN1;
	private long id_caratteristicaValSN2;
	private long id_caratteristicaValSN3;
	private long valSN1;
	private long valSN2;
	private long valSN3;
	private long giacenza;
	private Date dataCreazioneDa;
	private Date dataUpdateDa;
	private long flgControlloCostoAggArt=-1;
/* per etichette*/
		private long lavaggio;
		private long candeggio;
		private long stiratura;
		private long pulituraSecco;
		private long asciugatura;
		private double prezzo;
		private long massaLineare;
		private long altezzaMinima;
		private SimboliLavaggio simboliLavaggio;
		private String composizione;
/* fin etichette*/
		private String codiceSerieV;
		private String nomeV;
		private String descrizioneArticolo;
		private MagFisico magFisico;

/**
 * Thin static wrapper, so rental flags are labelled the same way as in Articolo.
 */
public static final String getNoleggio(long l_flgNoleggio) {
     return Articolo.getNoleggio(l_flgNoleggio);
}

 /**
  * Splits filtri_id into groups, each starting with a marker from the filtri list and followed by
  * its values, and writes every group into the matching field. For example, "M,3,7,PD,10,PA,50"
  * first flushes an empty group, which is ignored. It then calls setId_marche("3,7"),
  * setPrezzoDa(10) and setPrezzoA(50). Fields whose marker is absent keep their current values.
  */
 public static final void setCCCRFromtFiltriId(ArticoloCR CR){
     // Each marker ends with a comma, and the check appends "," to the token, so contains matches
     // whole markers: "PD" is found through "PD,", while "P" alone is not.
     final String filtri="M,PD,PA,C,D,";
     // An empty or null filtri_id (the getter returns "" for null) leaves every field untouched.
     if(!CR.getFiltri_id().isEmpty()){
     final StringTokenizer st=new StringTokenizer(CR.getFiltri_id(), ",");
     String currentFiltro="",token;
     StringBuilder currentValues=new StringBuilder();
     while(st.hasMoreTokens()){
         token=st.nextToken();
         // A marker closes the previous group before starting a new one. On the first marker
         // currentFiltro is still "", so that flush does nothing.
         if(filtri.contains(token+",")){
            updateCCCRFiltri(CR, currentFiltro, currentValues.toString());
            currentFiltro=token;
            currentValues= new StringBuilder();
         }else{
            currentValues.append(token);
            currentValues.append(",");
         }
     }
     // The last group has no following marker, so it is flushed once more after the loop.
     updateCCCRFiltri(CR, currentFiltro, currentValues.toString());
   }
}
 /**
  * Drops one trailing comma left by the accumulator, then ignores the group if the marker or the
  * values are empty. PD and PA must hold a single integer: "10,20" or non-digit text makes
  * Long.parseLong throw NumberFormatException. C and D are stored as raw strings, and unknown
  * markers are ignored.
  */
 protected static final void updateCCCRFiltri(ArticoloCR CR, String currentFiltro, String currentValues){
      if(currentValues.endsWith(","))
         currentValues=currentValues.substring(0, currentValues.length()-1);
      if(!currentFiltro.isEmpty() &&  !currentValues.isEmpty()){
           // Spaces are stripped only for brands. setCCFiltriIdFromCR writes brand ids separated
           // by ", ", so the values come back as "3, 7" and are stored as "3,7".
           if(currentFiltro.equals("M"))
                CR.setId_marche(currentValues.replace(" ", ""));
           else if(currentFiltro.equals("PD"))
                CR.setPrezzoDa(Long.parseLong(currentValues));
           else if(currentFiltro.equals("PA"))
                CR.setPrezzoA(Long.parseLong(currentValues));
           else if(currentFiltro.equals("C"))
                CR.setFlgCondizioni(currentValues);
           else if(currentFiltro.equals("D"))
                CR.setFlgDisponibilita(currentValues);
      }
 }
 /**
  * Writes only the brand segment. For example, id_marche "3,7" becomes filtri_id "M,3, 7" (no
  * trailing comma), and an empty id_marche gives "".
  */
 public static final void setCCFiltriIdFromCR(ArticoloCR CR){
      StringBuilder sb=new StringBuilder();
      if(!CR.getId_marche().isEmpty()){
          sb.append("M,");
          StringTokenizer st = new StringTokenizer(CR.getId_marche(), ",");
          while(st.hasMoreTokens()){
              sb.append(st.nextToken());
              if(st.hasMoreTokens())
                  sb.append(", ");
          }
      }
      // Replaces filtri_id entirely, so any PD, PA, C or D groups it held before are dropped.
      CR.setFiltri_id(sb.toString());
 }
	/**
	 * Passes the application parameters to CRAdapter. getParm and getApFull are used later by
	 * isGoogleTranslatorEnable, getWwwAddressParm and the getCCPage methods.
	 */
	public ArticoloCR(ApplParmFull newApplParmFull) {
	super(newApplParmFull);
	}
public ArticoloCR() {
	}

   /**
    * Maps the margin comparison code to an operator string: 0 gives " " (no comparison), 1 gives
    * ">=", 2 gives "<=" and 3 gives "==". Any other value gives "??".
    */
   public static final String getPercRicaricoEffettivoLike(long l_flgPercRicaricoEffettivoLike) {
    if(l_flgPercRicaricoEffettivoLike==0)
   return " ";
 if(l_flgPercRicaricoEffettivoLike==1)
   return ">=";
 if(l_flgPercRicaricoEffettivoLike==2)
   return "<=";
    if(l_flgPercRicaricoEffettivoLike==3)
   return "==";
 return "??";
}

     public static final String getModImportazione(long l_flgModIMportazione) {
     return Articolo.getModImportazione(l_flgModIMportazione);
}

     /**
      * Instance form of the static label, applied to this object's flgModImportazione.
      */
     public String getModImportazione() {

			return Articolo.getModImportazione(getFlgModImportazione());
}

	/**
	 * Labels this object's own flgEscludiWeb through the static getEscludiWeb(long) below.
	 */
	public String getEscludiWeb() {

			return getEscludiWeb(getFlgEscludiWeb());
}

  /**
   * Each ORDER_ constant has a fixed label except ORDER_RAND. The label for ORDER_TIPO_NOME_ASC
   * ends in a trailing space.
   */
  public static final String getOrderBy(long l_flgOrderBy) {
    if (l_flgOrderBy == ORDER_CREAZIONE_ASC)
      return "Creazione";
    if (l_flgOrderBy == ORDER_DISPO_TIPO_NOME)
      return "Dispo-tipo-nome";
    if (l_flgOrderBy == ORDER_IMPRESSION)
      return "Impressioni desc";
    if (l_flgOrderBy == ORDER_MARCA)
      return "Marca";
    if (l_flgOrderBy == ORDER_NOME)
      return "Nome";
    if (l_flgOrderBy == ORDER_TIPO_NOME_ASC)
      return "Tipo-nome ";
    if (l_flgOrderBy == ORDER_TIPO_NOME_DESC)
      return "Tipo-nome desc";
    if (l_flgOrderBy == ORDER_TIPO_PREZZO_ASC)
      return "Tip-Prezzo";
    if (l_flgOrderBy == ORDER_TIPO_PREZZO_DESC)
      return "Tipo-Prezzo desc";

    return "??";
  }

	public String getDisponibilitaWeb() {

			return Articolo.getDisponibilitaWeb(getFlgDisponibilitaWeb());
}



	/**
	 * Clearing the cached Articolo keeps it from standing for the previous id. The same pattern is
	 * used by setId_marca, setId_iva, setId_tipo and the other id setters.
	 */
	public void setId_articolo(long newId_articolo) {
	  id_articolo = newId_articolo;
	  setArticolo(null) ;
	}

	public void setId_marca(long newId_marca) {
	  id_marca = newId_marca;
	  setMarca(null);
	}

	public void setId_iva(long newId_iva) {
	  id_iva = newId_iva;
	  setIva(null);
	}
public void setDescrizione(String newDescrizione) {
	  descrizione = newDescrizione;
	}

	public void setDescrizioneTecnica(String newDescrizioneTecnica) {
	  descrizioneTecnica =	newDescrizioneTecnica;
	}

	public void setPrezzoPubblico(double newPrezzoPubblico) {
	  prezzoPubblico = newPrezzoPubblico;
	}

	public void setGiacenza(long newGiacenza) {
	  giacenza = newGiacenza;
	}
	public void setFlgStockOfferte(long newFlgStockOfferte) {
	  flgStockOfferte = newFlgStockOfferte;
	}

	public void setDataFineVld(Date newDataFineVld) {
	  dataFineVld = newDataFineVld;
	}

	public long getId_articolo() {
	  return id_articolo;
	}

	public long getId_marca() {
	  return id_marca;
	}

	public long getId_iva() {
	  return id_iva;
	}


	/**
	 * Returns "" for null but does not trim, unlike getCodice and most other string getters here.
	 */
	public String getDescrizione() {
	  return (descrizione==null?"":descrizione);
	}

	public String getDescrizioneTecnica() {
	  return (descrizioneTecnica==null?"":descrizioneTecnica);
	}

	public double getPrezzoPubblico() {
	  return prezzoPubblico;
	}

	public long getGiacenza() {
	  return giacenza;
	}
	public long getFlgStockOfferte() {
	  return flgStockOfferte;
	}

	public Date getDataFineVld() {
	  return dataFineVld;
	}

	public void setMarca(Marca newMarca) {
	  marca = newMarca;
	}

	/**
	 * Returns the getSecondaryObject result without storing it in marca. getTipo, getColore and
	 * similar getters assign the result back to their field.
	 */
	public Marca getMarca() {
	    return getSecondaryObject(marca, Marca.class, new Long(getId_marca()));
	  }

	public void setIva(Iva newIva) {
	  iva = newIva;
	}

	public Iva getIva() {
	    return getSecondaryObject(iva, Iva.class, new Long(getId_iva()));
	  }


	public long getFlgNascondi() {
		  return flgNascondi;
			}
	  public void setFlgNascondi(long flgNascondi) {
		  this.flgNascondi=flgNascondi;
		  }


		public long getId_tipo() {
		  return id_tipo;
		  }

		  public Tipo getTipo() {
		    // Stores the resolved Tipo back in tipo, so the next call passes it as the cached
		    // value.
		    tipo=getSecondaryObject(tipo, Tipo.class, this.getId_tipo());
		    return tipo;
		    }

		  /**
		   * Resetting tipo keeps a Tipo already resolved for the old id from being passed to
		   * getSecondaryObject.
		   */
		  public void setId_tipo(long id_tipo) {
		      this.id_tipo = id_tipo;
		      setTipo(null);
		      }

		    public void setTipo(Tipo tipo) {
		      this.tipo = tipo;
		      }
		  public long getFlgNascondiNew() {
		   	  return flgNascondiNew;
		   		}
		   	  public void setFlgNascondiNew(long flgNascondiNew) {
		   		  this.flgNascondiNew=flgNascondiNew;
		   		  }

		  public long getId_tipoSel() {
		  return id_tipoSel;
		  }
		    /**
		     * tipoSel and tipoMenu are cached separately from tipo, even though all three are Tipo
		     * objects.
		     */
		    public void setId_tipoSel(long id_tipoSel) {
		        this.id_tipoSel = id_tipoSel;
		        setTipoSel(null);
		    }

                    public long getId_tipoMenu() {
		  return id_tipoMenu;
		  }

                   public void setId_tipoMenu(long id_tipoMenu) {
		        this.id_tipoMenu = id_tipoMenu;
		        setTipoMenu(null);
		    }
                       public Tipo getTipoSel() {
		    tipoSel=getSecondaryObject(tipoSel, Tipo.class, this.getId_tipoSel());
		    return tipoSel;


		    }
                      public void setTipoSel(Tipo tipoSel){
                          this.tipoSel=tipoSel;
                      }
                        public Tipo getTipoMenu() {
		    tipoMenu=getSecondaryObject(tipoMenu, Tipo.class, this.getId_tipoMenu());
		    return tipoMenu;


		    }
                      public void setTipoMenu(Tipo tipoMenu){
                          this.tipoMenu=tipoMenu;
                      }

	              public long getId_disponibilita() {
		          return id_disponibilita;
		              }
	               public void setId_disponibilita(long id_disponibilita) {
		              this.id_disponibilita = id_disponibilita;
		              }
                       public String getFlgOrderType() {
			   return (flgOrderType==null?"":flgOrderType);
			  }
			  public void setFlgOrderType(String flgOrderType) {
		              this.flgOrderType =flgOrderType;
		              }

                       public String getCurrentCodice() {
			   return (currentCodice==null?"":currentCodice);
			  }

                       public void setCurrentCodice(String l_currentCodice) {
		              this.currentCodice =l_currentCodice;
		              }
		  public String getNome() {
		  return (nome==null?"":nome);
		  }
		  public void setNome(String nome) {
		  this.nome = nome;
		  }

		  /**
		   * Trimmed, so getDescrizioneCR treats a blank code as empty and leaves it out of the
		   * summary.
		   */
		  public String getCodice() {
		  return (codice==null?"":codice.trim());
		  }
		  public void setCodice(String codice) {
		  this.codice = codice;
		  }
		  public long getFlgDisponibile() {
		        return this.flgDisponibile;
		        }
		        /**
		         * Returns "d" only when flgDisponibile is exactly 1, otherwise "".
		         */
		        public String getFlgDisponibileLinkCode() {
		          return (getFlgDisponibile()==1?"d":"");
		          }

		        public void setFlgDisponibile (long flgDisponibile) {
		          this.flgDisponibile=flgDisponibile;
		          }

                           public long getFlgOrdinaArticolo() {
		        return this.flgOrdinaArticolo;
		        }


		        public void setFlgOrdinaArticolo (long flgOrdinaArticolo) {
		          this.flgOrdinaArticolo=flgOrdinaArticolo;
		          }

		   public Date getDataScadenzaOfferta() {
		                   return dataScadenzaOfferta;
		                   }
		           public void setDataScadenzaOfferta(Date dataScadenzaOfferta) {
		                 this.dataScadenzaOfferta = dataScadenzaOfferta;
		           }
		            public long getFlgUsaDisponibilita () {
		        return this.flgUsaDisponibilita;
		        }
		        public void setFlgUsaDisponibilita(long flgUsaDisponibilita) {
		          this.flgUsaDisponibilita=flgUsaDisponibilita;
		          }


		 public Colore getColore() {
		   colore=getSecondaryObject(colore, Colore.class, this.getId_colore());
		   return colore;
		   }
		 public long getId_colore() {
		   return id_colore;
		   }
		 public void setColore(Colore newColore) {
		   colore = newColore;
		 }
		 public void setId_colore(long newId_colore) {
		   id_colore = newId_colore;
		   setColore(null) ;
		 }

		 public long getId_clifor() {
			  return id_clifor;
			  }
			   public void setId_clifor(long id_clifor) {
				   this.id_clifor = id_clifor;
				   setClifor(null) ;
				  }


		     public Clifor getClifor() {
				    clifor=getSecondaryObject(clifor, Clifor.class, this.getId_clifor());
				    return clifor;
				    }
				public void setClifor(Clifor clifor) {
				      this.clifor = clifor;
				    }
		         public long getNumLabels() {
			  return numLabels;
			  }
			 public void setNumLabels(long numLabels) {
			      this.numLabels=numLabels;
			  }




    public long getBlankLabels() {
	  return blankLabels;
	  }
	 public void setBlankLabels(long blankLabels) {
	      this.blankLabels=blankLabels;
	      }

	 public long getFlgTipoRicerca() {
              return flgTipoRicerca;
		  }
		 public void setFlgTipoRicerca(long flgUsaMag) {
			  this.flgTipoRicerca=flgUsaMag;
		}
		public long getFlgQta() {
		  return flgQta;
		  }
		 public void setFlgQta(long flgQta) {
		      this.flgQta=flgQta;
		      }

		 public long getQtaDa() {
			   return qtaDa;
			   }
			  public void setQtaDa(long qtaDa) {
			       this.qtaDa=qtaDa;
			       }
			 public long getQtaA() {
			   return qtaA;
			   }
			  public void setQtaA(long qtaA) {
			       this.qtaA=qtaA;
			       }


		    public String getFlgClienteFornitore() {
			  return (flgClienteFornitore==null?"":flgClienteFornitore.trim());
			  }
			 public void setFlgClienteFornitore(String flgClienteFornitore) {
				 this.flgClienteFornitore=flgClienteFornitore;
				 }
			 public String getCompatibilita() {
			  return (compatibilita==null?"":compatibilita.trim());
			  }
			 public void setCompatibilita(String compatibilita) {
			      this.compatibilita=compatibilita;
			      }



        public long getFlgTipoReport() {
	  return flgTipoReport;
	  }
	 public void setFlgTipoReport(long flgTipoReport) {
	  this.flgTipoReport=flgTipoReport;
	      }
	   public long getId_magFisico() {
		          return id_magFisico;
		              }

		   
		    public void setId_magFisico(long id_magFisico) {
		              this.id_magFisico=id_magFisico;
		              }


/*built informazioni per petits filtres*/
	     public String getFiltroCR() {

		     // Joins the four list ids and the three characteristic/value pairs in a fixed order
		     // with "-". For example, id_lista1=5 with everything else zero gives
		     // "5-0-0-0-0-0-0-0-0-0".
		     final String temp= getId_lista1()+"-"+
		     getId_lista2()+"-"+
		                  getId_lista3()+"-"+
                  getId_lista4()+"-"+
                  getId_caratteristicaValSN1()+"-"+
                  getValSN1()+"-"+
                  getId_caratteristicaValSN2()+"-"+
                  getValSN2()+"-"+
                  getId_caratteristicaValSN3()+"-"+
                  getValSN3();
                 // When all ten parts are zero, an empty string is returned instead of the run of
                 // zeros.
                 if(temp.equals("0-0-0-0-0-0-0-0-0-0"))
                     return "";
		       return temp;
		     }


/*fin built informazioni per petits filtres*/
		  public void setFileName(String fileName) {
		  this.fileName = fileName;
		  }
		  public long getFlgRiordino() {
				  return flgRiordino;
				  }
				 public void setFlgRiordino(long flgRiordino) {
				      this.flgRiordino=flgRiordino;
				      }
                 public long getId_users() {
		  return id_users;
		  }
		 public void setId_users(long id_users) {
		  this.id_users=id_users;
		  }

                      public long getId_caratteristica() {
		  return id_caratteristica;
		  }
		 public void setId_caratteristica(long id_caratteristica) {
		  this.id_caratteristica=id_caratteristica;
		  }

		 public String getCarValS() {
		  return carValS;
		  }
		 public void setCarValS(String carValS) {
                      this.carValS=carValS;
		  }

                    public long getCarValLD() {
		  return carValLD;
		  }
		 public void setCarValLD(long carValLD) {
		  this.carValLD=carValLD;
		  }

		   public Date getCarValDate() {
		  return carValDate;
		  }
		 public void setCarValDate(Date carValDate) {
                      this.carValDate=carValDate;
		  }



            public long getCarId_lista() {
		  return carId_lista;
		  }
		 public void setCarId_lista(long carId_lista) {
		  this.carId_lista=carId_lista;
		  }

		  public long getCarId_lista1() {
		  return carId_lista1;
		  }
		 public void setCarId_lista1(long carId_lista1) {
		  this.carId_lista1=carId_lista1;
		  }

            public long getFlgStato() {
		  return this.flgStato;
		  }

  public void setFlgStato(long flgStato) {
		  this.flgStato=flgStato;
		  }
		  public long getFlgShowCostoAcquisto() {

			  return flgShowCostoAcquisto;
		 }

		public void setFlgShowCostoAcquisto(long flgShowCostoAcquisto) {

		  this.flgShowCostoAcquisto = flgShowCostoAcquisto;
		}


            public long getFlgEscludiWeb() {
		  return this.flgEscludiWeb;
		  }

	public void setFlgEscludiWeb(long flgEscludiWeb) {
		  this.flgEscludiWeb=flgEscludiWeb;
	  }


              public long getId_tipoAccessorio() {
		          return id_tipoAccessorio;
		              }


		    public void setId_tipoAccessorio(long id_tipoAccessorio) {
		              this.id_tipoAccessorio=id_tipoAccessorio;
		              }
                  public long getId_tipoAcc() {
		          return id_tipoAcc;
		              }


		    public void setId_tipoAcc(long id_tipoAcc) {
		              this.id_tipoAcc=id_tipoAcc;
		              }
		public long getId_vetrina() {
		          return id_vetrina;
		              }


		    public void setId_vetrina(long flgVetrina) {
		              this.id_vetrina=flgVetrina;
                      setVetrina(null) ;

		              }
	  public long getId_lista() {
		  return this.id_lista;
		  }

		  public void setId_lista(long id_lista) {
			  this.id_lista=id_lista;
		  }
	public long getId_lista1() {
			  return this.id_lista1;
			  }

			  public void setId_lista1(long id_lista1) {
				  this.id_lista1=id_lista1;
			  }
		public long getId_lista2() {
			  			  return this.id_lista2;
			  			  }

			  			  public void setId_lista2(long id_lista2) {
			  				  this.id_lista2=id_lista2;
			  }
		public long getId_lista3() {
			  			  return this.id_lista3;
			  			  }

			  			  public void setId_lista3(long id_lista3) {
			  				  this.id_lista3=id_lista3;
			  }
		public long getId_lista4() {
			  			  return this.id_lista4;
			  			  }

			  			  public void setId_lista4(long id_lista4) {
			  				  this.id_lista4=id_lista4;
	  }
	  public long getValSN1() {
		  return this.valSN1;
		  }

		  public void setValSN1(long valSN1) {
			  this.valSN1=valSN1;
		  }
	  public long getValSN2() {
		  return this.valSN2;
		  }

		  public void setValSN2(long valSN2) {
			  this.valSN2=valSN2;
		  }
	  public long getValSN3() {
		  return this.valSN3;
		  }

		  public void setValSN3(long valSN3) {
			  this.valSN3=valSN3;
		  }
	  public long getId_caratteristicaValSN1() {
		  return this.id_caratteristicaValSN1;
		  }

		  public void setId_caratteristicaValSN1(long id_caratteristicaValSN1) {
			  this.id_caratteristicaValSN1=id_caratteristicaValSN1;
		  }
	  public long getId_caratteristicaValSN2() {
		  return this.id_caratteristicaValSN2;
		  }

		  public void setId_caratteristicaValSN2(long id_caratteristicaValSN2) {
			  this.id_caratteristicaValSN2=id_caratteristicaValSN2;
		  }
	  public long getId_caratteristicaValSN3() {
		  return this.id_caratteristicaValSN3;
		  }

		  public void setId_caratteristicaValSN3(long id_caratteristicaValSN3) {
			  this.id_caratteristicaValSN3=id_caratteristicaValSN3;
		  }

/**
 * Null becomes "" and surrounding spaces are removed.
 */
public String getFileName() {
  return (fileName==null?"":fileName.trim());
  }

		  

public String getSearchTxtWeb() {
		  return (searchTxtWeb==null?"":searchTxtWeb.trim());
		  }
		 public void setSearchTxtWeb(String searchTxtWeb) {
		  this.searchTxtWeb = searchTxtWeb;
		  }
	  private long flgWebNoVendita=-1;
		 private Date dataMovimento;
		 private TipoAccessorio tipoAccessorio;
                 private Vetrina vetrina;
		 private long flgEbayPubblicato=-1;
		 private long id_articoloVariante;
		 private long carId_lista;
                 private long flgTipoVisualizzazione=0;
                 private long flgNoleggio;
                  private  String filtri_id;

		  private String id_marche;
		 private String flgCondizioni;
		 private String flgDisponibilita;
		private double prezzoDa;
		private double prezzoA;
		private long flgKit=-1;
		private double prezzoMax;
		private double prezzoMin;
		private String tag;
		private long flgUsato=-1;
		private long flgContoVendita=-1;
		private long flgEbay=-1;
		private long flgGoogle=-1;
		private String codiceEan;
		private String nMatricola;
		private String scaffale;
		private long flgInEsaurimento=-1;
		private long flgRateale0=-1;
		private Date dataDocumentoA;
		private Date dataDocumentoDa;
		private long flgDisponibilitaWeb=-1;
		private long flgModImportazione=-1;
	   private long flgSubito=-1;
		private String tagArticolo;
		private String codicePromozioneA;
		private long id_fornitore;
		private Clifor fornitore;
		private long id_fornitoreUsato;
		private Clifor fornitoreUsato;

		/* per un range */
		private long flgPercRicaricoEffettivoLike=0;

	public double getPercRicaricoEffettivo() {
		  return percRicaricoEffettivo ;
		  }
		 public void setPercRicaricoEffettivo(double percRicaricoEffettivo) {
		      this.percRicaricoEffettivo=percRicaricoEffettivo;
		      }

	public long getFlgPercRicaricoEffettivoLike() {
		  return flgPercRicaricoEffettivoLike;
		  }
		 public void setFlgPercRicaricoEffettivoLike(long flgPercRicaricoEffettivo) {
                     flgPercRicaricoEffettivoLike=flgPercRicaricoEffettivo;
		  }
		/**
		 * Lower end of the quantity range, paired with qtaA (9999).
		 */
		private long qtaDa=1;
		 private String fileNameGoogle;
		 private String googleFeedFileName;
		 private ArticoloVariante articoloVarianteKit;
                 private long id_articoloVarianteKit;
		 private ArticoloTaglia articoloTaglia;
		 private long id_articoloTaglia;
		 private ArticoloVariante articoloVariante;
                 private long id_taglia;
                 private Taglia taglia;
		 private String descrizione;
		 private long flgReadyForWeb=-1;
		 /**
		  * Locale.ITALY.getCountry() is the country code "IT", not a language code.
		  * getLangReadyForWeb falls back to the same value when the field is null.
		  */
		 private String langReadyForWeb=Locale.ITALY.getCountry();
		 private String lastItems;
		 private long countImportNonTrovatoDa;
		 private long countImportNonTrovatoA;
		 private long flgArticoloComponente=-1;
                 private long id_articoloEscluso;
                 private long id_statoUsato;
		 private StatoUsato statoUsato;
		 private Date dataCreazioneA;
                 private Clifor fornitoreCostoNuovo;
                 private long id_fornitoreCostoNuovo;
                 private Date dataDocumentoUsatoA;
                 private long  flgOfferta=-1;
                 private String categoriaImport;
                 private long flgAmazon =-1;
                 private long flgTrovaprezzi =-1;
                 private String fileNameTrovaprezzi;

  public void setLavaggio(long newLavaggio) {
	  lavaggio = newLavaggio;
	  }
		 public void setCandeggio(long newCandeggio) {
			  candeggio=newCandeggio;
			  }

		    public void setStiratura(long newStiratura) {
			  stiratura=newStiratura;
			  }

		 public void setPulituraSecco(long newPulituraSecco) {
			  pulituraSecco=newPulituraSecco;
			  }

		 public void setAsciugatura(long newAsciugatura) {
			  asciugatura=newAsciugatura;
			  }

		 public void setMassaLineare(long newMassaLineare) {
			  massaLineare=newMassaLineare;
			  }


		 public void setAltezzaMinima(long newAltezzaMinima) {
			  altezzaMinima=newAltezzaMinima;
			  }

		 public long getLavaggio() {
		  return lavaggio;
		  }
		 public long getCandeggio() {
		    return candeggio;
			  }
	   public long getStiratura() {
		  return stiratura;
		    }
		public long getPulituraSecco() {
		 return pulituraSecco;
		  }

		public long getAsciugatura() {
		 return asciugatura;
		  }
		 public long getMassaLineare() {
		  return massaLineare;
		  }
		 public long getAltezzaMinima() {
		    return altezzaMinima;
			  }
   public String getCodiceSerieV() {
	  return (codiceSerieV==null?"":codiceSerieV);
	  }
      public void setCodiceSerieV(String codiceSerieV) {
          this.codiceSerieV = codiceSerieV;
	  }


     public String getNomeV() {
	  return (nomeV==null?"":nomeV);
	  }
      public void setNomeV(String nomeV) {
            this.nomeV = nomeV;
	  }
	      	    public String getDescrizioneArticolo() {
			     return (descrizioneArticolo==null?"":descrizioneArticolo);
			 }

		    public void setDescrizioneArticolo(String descrizioneArticolo) {
			     this.descrizioneArticolo = descrizioneArticolo;
		       }


	    public MagFisico getMagFisico() {
		  this.magFisico=this.getSecondaryObject(magFisico, MagFisico.class, new Long(getId_magFisico()));
		  return magFisico;
		  }
		public void setMagFisico(MagFisico magFisico) {
		    this.magFisico = magFisico;
		    }
public long getFlgWebNoVendita() {
		  return flgWebNoVendita;
			}
	  public void setFlgWebNoVendita(long flgWebNoVendita) {
		  this.flgWebNoVendita=flgWebNoVendita;
		  }

	   public Date getDataMovimento() {
		  return dataMovimento;
		  }
		 public void setDataMovimento(Date dataMovimento) {
		      this.dataMovimento=dataMovimento;
		      }



	  /**
	   * Builds a readable list of the active criteria, each entry followed by " - ". For example,
	   * codice "AB1" and a marca described as "X" give "Codice: AB1 - Marca: X - ". Each nonzero
	   * id triggers a lookup of its related object to get the description.
	   */
	  public String getDescrizioneCR() {
		  StringBuilder temp = new StringBuilder();
		  // Movement dates are shown day first, as in "05/03/2021".
		  SimpleDateFormat df= new SimpleDateFormat("dd/MM/yyyy");



         // getMagFisico is reached only for a nonzero id, so a search without a warehouse never
         // resolves one.
         if (getId_magFisico() != 0)
	   temp.append("Magazzino: " + getMagFisico().getDescrizione() + " - ");

	   if (!getCodice().isEmpty())
	     temp.append("Codice: " + getCodice() + " - ");
		// A lone "*" is left out, like an empty search text.
		if (!getSearchTxt().isEmpty() && !getSearchTxt().equals("*"))
	     temp.append("Nome Prodotto: " + getSearchTxt() + " - ");
			   if (!getCompatibilita().isEmpty())
	     temp.append("Compatibilita': " + getCompatibilita()+" - ");

       // The range shows the defaults 1 and 9999 unless setQtaDa or setQtaA changed them.
       if (getFlgQta()>0)
	     temp.append("Quantità da " + getQtaDa() + " a " + getQtaA()+" - ");

		   if (getDataMovimento()!= null)
	   temp.append("Fino a data movimento': " + df.format(getDataMovimento())+" - ");
	   // This entry ends with a single space instead of " - ", so the next entry follows directly.
	   if (!getScaffale().isEmpty())
	     temp.append("Scaffale: " + getScaffale()+ " ");

	   if (getId_tipo() != 0)
	     temp.append("Tipo: " + getTipo().getDescrizioneRPdf() + " - ");


           if (getId_marca() != 0)
		         temp.append("Marca: " + getMarca().getDescrizione()+ " - ");

	   if (getFlgRiordino() == 1)
		 temp.append("Articoli da riordinare - ");

	if (getId_tipoAccessorio() != 0)
	     temp.append("Tipo Accessorio: " + getTipoAccessorio().getDescrizione()+ " - ");

                    // With the default id_vetrina of -1 this test passes, and getVetrina is called
                    // with -1.
                    if (getId_vetrina() != 0)
		         temp.append("Vetrina: " + getVetrina().getDescrizione()+ " - ");

		 if (getFlgStockOfferte() > 0)
		 temp.append("Stock/Offerte: " + getStockOfferte(getFlgStockOfferte())+ " - ");

	  	  if (getFlgNascondi()> 0)
		 temp.append("Nascondi: " + getFlgNascondi()  + " - ");

	     // The trailing " - " of the last entry is kept, and an empty criteria set returns "".
	     return temp.toString();
	  }
public TipoAccessorio getTipoAccessorio() {
			  tipoAccessorio=getSecondaryObject(tipoAccessorio,
			      TipoAccessorio.class, this.getId_tipoAccessorio());
			  return tipoAccessorio;
			  }

public Vetrina getVetrina() {
			  vetrina=getSecondaryObject(vetrina,
			      Vetrina.class, this.getId_vetrina());
			  return vetrina;
			  }

		public void setTipoAccessorio(TipoAccessorio tipoAccessorio) {
                          this.tipoAccessorio = tipoAccessorio;
                          }

			public void setVetrina(Vetrina vetrina) {
		          this.vetrina = vetrina;

                          }

            public long getFlgArticoloComponente() {
				  return this.flgArticoloComponente;
				  }

			public void setFlgArticoloComponente(long flgArticoloComponente) {
					  this.flgArticoloComponente=flgArticoloComponente;
				  }


public long getFlgOrdinaWww() {
				  return this.flgOrdinaWww;
				  }

			public void setFlgOrdinaWww(long flgOrdinaWww) {
					  this.flgOrdinaWww=flgOrdinaWww;
				  }
			         public long getRisoluzioneImmaginiCatalogo() {
	  return risoluzioneImmaginiCatalogo;
	  }

			         public void setRisoluzioneImmaginiCatalogo(long risoluzioneImmaginiCatalogo) {
	   this.risoluzioneImmaginiCatalogo=risoluzioneImmaginiCatalogo;
	  }


   public String getCarId_listaS() {
	  return (carId_listaS==null?"":carId_listaS.trim());
	  }
      public void setCarId_listaS(String carId_listaS) {
            this.carId_listaS = carId_listaS;
	  }
             public boolean isGoogleTranslatorEnable() {
		// Reads the USE_GOOGLE_TRANSLATOR application parameter through the inherited getParm.
		return getParm("USE_GOOGLE_TRANSLATOR").isTrue();
	  }

                       public long getFlgTipoVisualizzazione() {
	  return flgTipoVisualizzazione;
	  }
		 public void setFlgTipoVisualizzazione(long flgTipoVisualizzazione) {
		    this.flgTipoVisualizzazione=flgTipoVisualizzazione;
		  }
                  public long getFlgNoleggio() {
	  return flgNoleggio;
	  }
		 public void setFlgNoleggio(long flgNoleggio) {
		    this.flgNoleggio=flgNoleggio;
		  }

				   	public static final String getStockOfferte(long l_flgStockOfferte) {
					  return  Articolo.getStockOfferte(l_flgStockOfferte);
					  }

			public String getFiltri_id() {
			  return (filtri_id==null?"":filtri_id.trim());
			  }
                        public void setFiltri_id(String filtri_id) {
				    this.filtri_id=filtri_id;
				  }

			public String getId_marche() {
			  return (id_marche==null?"":id_marche.trim());
			  }
                        public void setId_marche(String id_marche) {
				    this.id_marche=id_marche;
				  }

		     public String getFlgDisponibilita() {
		     return (flgDisponibilita==null?"":flgDisponibilita.trim());
					}
		     public void setFlgDisponibilita( String flgDisponibilita) {
					    this.flgDisponibilita=flgDisponibilita;
					  }

			 public String getFlgCondizioni() {
		    return (flgCondizioni==null?"":flgCondizioni.trim());
					 }
                        public void setFlgCondizioni(String flgCondizioni) {
					   this.flgCondizioni=flgCondizioni;
					 }

				    /**
				     * Zero means no lower bound and gives "". Other values are truncated to a
				     * whole number, so 12.9 becomes "12".
				     */
				    public String getPrezzoDaS() {
                                      if(getPrezzoDa()==0)
					 return "";
					return String.valueOf((long)getPrezzoDa());
					  }

		     public void setPrezzoDa(double prezzoDa) {

					this.prezzoDa = prezzoDa;
			    }

			public double getPrezzoA() {

					 return prezzoA;
				}

			public void setPrezzoA(double prezzoA) {

					this.prezzoA = prezzoA;
		  }  public String getPrezzoAS() {
                      if(getPrezzoA()==0)
					 return "";
					return String.valueOf((long)getPrezzoA());
					  }

				public double getPrezzoDa() {

					 return prezzoDa;
				   }

				public long getFlgKit() {

					 return flgKit;
				}

				public void setFlgKit(long flgKit) {

					this.flgKit = flgKit;
			 }

				 public double getPrezzoMax() {

					 return prezzoMax;
				}

				public void setPrezzoMax(double prezzoMax) {

					this.prezzoMax = prezzoMax;
			  }
				  public double getPrezzoMin() {

					 return prezzoMin;
				}

				public void setPrezzoMin(double prezzoMin) {

					this.prezzoMin = prezzoMin;
			   }

				   /**
				    * Truncates and adds one, so 49.99 gives 50 and 50.0 gives 51. The whole-number
				    * bound therefore never falls below the real maximum.
				    */
				   public long getPrezzoMaxL() {

	return (long)getPrezzoMax()+1;
	  }

	   /**
	    * Truncates toward zero, so 10.7 gives 10 and the bound never exceeds the real minimum.
	    */
	   public long getPrezzoMinL() {

	return (long)getPrezzoMin();
	 }

	public String getTag() {

			return (tag==null?"":tag.trim());

	}

	 public void setTag(String tag) {

		this.tag = tag;

	   }
			public long getFlgUsato() {

					 return flgUsato;
				}

				public void setFlgUsato(long flgUsato) {

					this.flgUsato = flgUsato;
		  }
	public static final String getUsato(long l_flgUsato) {

     return Articolo.getUsato(l_flgUsato);
}
	/**
	 * -1 (the field default) gives " ", 1 gives "Si" and 0 gives "NO". Any other code gives "??".
	 */
	public static final String getReadyForWeb(long l_flgReadyForWeb) {

     		if(l_flgReadyForWeb==READY_FOR_WEB_ALL)
		return " ";
	 	if(l_flgReadyForWeb==READY_FOR_WEB_SI)
		  return "Si";
	 	if(l_flgReadyForWeb==READY_FOR_WEB_NO)
		  return "NO";

		return "??";
	}
public String getReadyForWeb() {

				return getReadyForWeb(getFlgReadyForWeb());
}

	  public String getUsato() {

				return getUsato(getFlgUsato());
}

		 public long getFlgContoVendita() {

			 return flgContoVendita;
		}

		public void setFlgContoVendita(long flgContoVendita) {

			this.flgContoVendita = flgContoVendita;
	 }
		 public long getFlgEbay() {

			 return flgEbay;
		}

		public void setFlgEbay(long flgEbay) {

			this.flgEbay = flgEbay;
	 }
			 public long getFlgGoogle() {

			 return flgGoogle;
		}

		public void setFlgGoogle(long flgGoogle) {

			this.flgGoogle = flgGoogle;
	 }
		public String getNMatricola() {

			return  (nMatricola==null? "": nMatricola);

	}

		 public void setNMatricola(String matricola) {

		nMatricola=  matricola;

	   }
		public String getCodiceEan() {

			return (codiceEan==null?"":codiceEan.trim());

	}

	 public void setCodiceEan(String codiceEan) {

		this.codiceEan = codiceEan;

	   }
		public long getFlgRateale0() {

			 return flgRateale0;
		}

		public void setFlgRateale0(long flgRateale0) {

			this.flgRateale0 = flgRateale0;
	 }
		public String getScaffale() {

			return (scaffale==null?"":scaffale.trim());

	}

	 public void setScaffale(String scaffale) {

		this.scaffale = scaffale;

	   }
	public long getFlgInEsaurimento() {

			 return flgInEsaurimento;
		}

		public void setFlgInEsaurimento(long flgInEsaurimento) {

			this.flgInEsaurimento = flgInEsaurimento;

	 }
        /**
         * Builds a query string for links. For example, "scarpe rosse" becomes
         * "?searchTxtWeb=scarpe+rosse", and an empty text gives "" so no "?" is added.
         */
        public String getSearchTxtQuery() {
                if (getSearchTxtWeb().isEmpty())
                        return "";
                try {
                        return "?searchTxtWeb=" + URLEncoder.encode(getSearchTxtWeb(), "UTF-8");
                } catch (Exception e) {
                        // If URLEncoder throws, the text is converted with
                        // DBAdapter.convertStringToHtml instead, keeping the same parameter name.
                        return "?searchTxtWeb=" + DBAdapter.convertStringToHtml(getSearchTxtWeb());
                }
                }

	    public Date getDataDocumentoA() {

				  return dataDocumentoA;
			  }

	   public void setDataDocumentoA(Date dataCreazioneA) {

				  this.dataDocumentoA = dataCreazioneA;
			  }

	   public Date getDataDocumentoDa() {

							  return dataDocumentoDa;
						  }

			 public void setDataDocumentoDa(Date dataDocumentoDa) {

							this.dataDocumentoDa = dataDocumentoDa;
						}
		 public long getFlgDisponibilitaWeb() {

				 return flgDisponibilitaWeb;
			}

			public void setFlgDisponibilitaWeb(long flgDisponibilitaWeb) {

				this.flgDisponibilitaWeb = flgDisponibilitaWeb;
		 }

		 public long getFlgModImportazione() {

				 return flgModImportazione;
			}

			public void setFlgModImportazione(long flgModImportazione) {

				this.flgModImportazione = flgModImportazione;

		 }
			 public long getFlgSubito() {

				 return flgSubito;
			}

			public void setFlgSubito(long flgSubito) {

				this.flgSubito = flgSubito;

		 }

	public String getTagArticolo() {

			return (tagArticolo==null?"":tagArticolo.trim());

	}

	 public void setTagArticolo(String tagArticolo) {

		this.tagArticolo = tagArticolo;

	   }
	   public String getCodicePromozioneA() {

			  return (codicePromozioneA==null?"":codicePromozioneA.trim());

	  }

	   public void setCodicePromozioneA(String codicePromozioneA) {

		  this.codicePromozioneA = codicePromozioneA;

		 }

   public long getId_fornitore() {

			 return id_fornitore;
		}

		public void setId_fornitore( long id_fornitore) {

			this.id_fornitore = id_fornitore;
			setFornitore(null);
	 }
		  public Clifor getFornitore() {
		      fornitore=getSecondaryObject(fornitore, Clifor.class, this.getId_fornitore());
		      return fornitore;
		      }
		  public void setFornitore(Clifor fornitore) {
		          this.fornitore = fornitore;
			 }
   /**
    * -1 gives "--", 0 "Visibile", 1 "Non Visibile" and 2 "Sospeso". Any other value gives "??".
    */
   public static final String getEscludiWeb(long l_flgEscludiWebArt) {
    if(l_flgEscludiWebArt==-1)
     return "--";

    if(l_flgEscludiWebArt==1)
        return "Non Visibile";
    	 if(l_flgEscludiWebArt==2)
         return "Sospeso";

    if(l_flgEscludiWebArt==0)
     return "Visibile";
          return "??";
}

  /**
   * The named FLG_OFFERTA_ codes are checked first. Any negative value, including the field
   * default -1, gives "", and any other unlisted code such as 2 gives "??".
   */
  public static final String getOfferta(long l_flgOfferta) {
    if(l_flgOfferta==FLG_OFFERTA_FORNITORE_VALIDA)
     return "Off. Fornitore Attiva";
    if(l_flgOfferta==FLG_OFFERTA_INTERNA_VALIDA)
     return "Off. Interna Attiva";
    if(l_flgOfferta==FLG_OFFERTA_SENZA_NESSUNA)
     return "Off. Scaduta o senza offerta";
    if(l_flgOfferta==FLG_OFFERTA_SENZA_INTERNA)
     return "Off. Interna Scaduta/Senza o solo Off. Forn.";
    if(l_flgOfferta==FLG_OFFERTA_NON_VALIDA)
     return "Off. Scaduta";
    if(l_flgOfferta==FLG_OFFERTA_INTERNA_NON_VALIDA)
     return "Off. Interna Scaduta";
    if(l_flgOfferta==FLG_OFFERTA_FORNITORE_NON_VALIDA)
     return "Off. Fornitore Scaduta";
    if(l_flgOfferta==FLG_OFFERTA_VALIDA)
        return "Off. Attiva";
    if(l_flgOfferta<0)
     return "";
          return "??";
}

        public String getOfferta() {
	      return getOfferta(getFlgOfferta());
			 }

public String getFileNameGoogle() {
  return (fileNameGoogle==null?"":fileNameGoogle.trim());
  }

		 public void setFileNameGoogle(String fileNameGoogle) {
		  this.fileNameGoogle = fileNameGoogle;
		  }

/* pour les flux generaux des articles*/
		public String getGoogleFeedFileName() {
		  return (googleFeedFileName==null?"":googleFeedFileName.trim());
		  }

		 public void setGoogleFeedFileName(String googleFeedFileName) {
		  this.googleFeedFileName = googleFeedFileName;
		  }

                 /**
                  * Builds the catalogue page title in this order: the single brand, each brand in
                  * id_marche, the search text, and the type's SEO title or its full description. A
                  * category prefix goes in front and a page suffix at the end. For example, brand
                  * "Acme", search "rosso", type "Scarpe", flgStockOfferte 1 and page 2 give
                  * "Offerte - Acme rosso Scarpe  " followed by the translated "pag." and " 2".
                  */
                 public String getCCPageTitle(String lang, int page){
                     StringBuilder title=new StringBuilder();
                        // The single-brand id is used only when positive, so getMarca is not
                        // called for 0.
                        if (getId_marca() > 0){
                            title.append(getMarca().getDescrizione());
                            title.append(" ");
                        }
                        // One Marca instance is reused for every id, and only brands whose loaded
                        // id is positive are added.
                        if(!getId_marche().isEmpty()){
                            final StringTokenizer st = new StringTokenizer(getId_marche(), ",");
                            long token;
                            final Marca marca=new Marca(getApFull());
                            while(st.hasMoreTokens()){
                                // Each token must be a bare number. A token with a space, as in "
                                // 7", makes Long.parseLong throw NumberFormatException, so
                                // id_marche must not carry the ", " format of filtri_id.
                                token=Long.parseLong(st.nextToken());
                                marca.findByPrimaryKey(token);
                                    if (marca.getId_marca() > 0){
                                        title.append(marca.getDescrizione());
                                        title.append(" ");
                                    }
                            }
                        }
                       if(!getSearchTxtWeb().isEmpty()){
                           title.append(getSearchTxtWeb());
                           title.append(" ");
                       }
                        // The SEO title, when present, replaces the full description and is added
                        // without a trailing space.
                        if (getTipo().getSeoTitle().isEmpty()){
                            title.append(getTipo().getDescrizioneCompleta(lang));
                            title.append(" ");
                        }else
                        title.append(getTipo().getSeoTitle());
                        // Only one prefix is added: rental comes first. Otherwise flgStockOfferte
                        // selects offers (1), stock (2), used (3) or new arrivals (4). New
                        // arrivals use the HTML entity "&agrave;", so the title is meant for HTML
                        // output.
                        if (getFlgNoleggio() > 0)
                            title.insert(0,"Noleggio - ");
                        else if (getFlgStockOfferte() == 1)
                            title.insert(0,"Offerte - ");
                        else if (getFlgStockOfferte() == 4)
                            title.insert(0,"Novit&agrave; - ");
                        else if (getFlgStockOfferte() == 3)
                            title.insert(0,"Usato - ");
                        else if (getFlgStockOfferte() == 2)
                            title.insert(0,"Stock - ");
                        // Page 0 or less adds nothing. Otherwise the page label is translated
                        // through the Marca object and the number is appended.
                        if(page>0){
                            title.append(" ");
                            title.append(getMarca().translate("pag.",lang));
                            title.append(" ");
                            title.append(page);
                        }
                        return title.toString();
                 }
                 /**
                  * Same building blocks as the title but in another order: type SEO description,
                  * search text, brand, brand list, the type's hyphenated description and the page
                  * suffix. No category prefix is added.
                  */
                 public String getCCPageDescription(String lang,int page){
                     StringBuilder desc=new StringBuilder();
                      if(!getTipo().getSeoDesc().isEmpty()){
                            desc.append(getTipo().getSeoDesc());
                            desc.append(" ");
                      }
                       if(!getSearchTxtWeb().isEmpty()){
                            desc.append(getSearchTxtWeb());
                            desc.append(" ");
                       }
                            // Unlike the title, the single brand's description is added without
                            // checking id_marca.
                            desc.append(getMarca().getDescrizione());
                            desc.append(" ");
                        if(!getId_marche().isEmpty()){
                              final StringTokenizer st = new StringTokenizer(getId_marche(), ",");
                              long token;
                                final Marca marca=new Marca(getApFull());
                              while(st.hasMoreTokens()){
                                  token=Long.parseLong(st.nextToken());
                                    marca.findByPrimaryKey(token);
                                    if (marca.getId_marca() > 0){
                                        desc.append(marca.getDescrizione());
                                        desc.append(" ");
                                    }
                        }
                    }
                       desc.append(getTipo().getDescrizioneCompletaHypen(lang));
                       if(page>0){
                            desc.append(" ");
                            desc.append(getMarca().translate("pag.",lang));
                            desc.append(" ");
                            desc.append(page);
                        }
                        return desc.toString();
                 }
                /**
                 * Produces a comma-separated keyword list, for example "Acme, Beta, " followed by
                 * the type's keyword text. Every brand entry ends in ", ", so the type keywords
                 * come directly after.
                 */
                public String getCCPageKeyword(String lang){
                    StringBuilder desc=new StringBuilder();
                    if (getId_marca() > 0){
                        desc.append(getMarca().getDescrizione());
                        desc.append(", ");
                    }
                    if(!getId_marche().isEmpty()){
                        final StringTokenizer st = new StringTokenizer(getId_marche(), ",");
                        long token;
                        final Marca marca=new Marca(getApFull());
                        while(st.hasMoreTokens()){
                            token=Long.parseLong(st.nextToken());
                            marca.findByPrimaryKey(token);
                                if (marca.getId_marca() > 0){
                                    desc.append(marca.getDescrizione());
                                    desc.append(", ");
                                }
                        }
                    }
                    desc.append(getTipo().getDescrizioneCompletaKeyword(lang));
                     return desc.toString();
                }

    public ArticoloVariante getArticoloVarianteKit() {
		    articoloVarianteKit=getSecondaryObject(articoloVarianteKit, ArticoloVariante.class, this.getId_articoloVarianteKit());
		    return articoloVarianteKit;
		  }


public long getId_articoloVarianteKit() {
		  return this.id_articoloVarianteKit;
		  }

public void setArticoloVarianteKit(ArticoloVariante articoloVarianteKit) {
		  this.articoloVarianteKit = articoloVarianteKit;
		  }

/**
 * Clears the cached kit variant so it no longer stands for the previous id.
 */
public void setId_articoloVarianteKit(long id_articoloVarianteKit) {
		  this.id_articoloVarianteKit = id_articoloVarianteKit;
		  setArticoloVarianteKit(null);
		  }

			public ArticoloTaglia getArticoloTaglia() {
			  articoloTaglia=getSecondaryObject(articoloTaglia, ArticoloTaglia.class, this.getId_articoloTaglia());
			  return articoloTaglia;
			}

public long getId_articoloTaglia() {
			  return this.id_articoloTaglia;
			  }

public void setArticoloTaglia(ArticoloTaglia articoloTaglia) {
			  this.articoloTaglia = articoloTaglia;
			  }

public void setId_articoloTaglia(long id_articoloTaglia) {
			  this.id_articoloTaglia = id_articoloTaglia;
			  setArticoloTaglia(null);
			  }

  public ArticoloVariante getArticoloVariante() {
			articoloVariante=getSecondaryObject(articoloVariante, ArticoloVariante.class, this.getId_articoloVariante());
			return articoloVariante;
		  }

public long getId_articoloVariante() {
			  return this.id_articoloVariante;
			  }

public void setArticoloVariante(ArticoloVariante newArticoloVariante) {
			  articoloVariante = newArticoloVariante;
		  }

public void setId_articoloVariante(long id_articoloVariante) {
			  this.id_articoloVariante= id_articoloVariante;
			  setArticoloVariante(null);
		  }
              public Articolo getArticolo() {
			articolo=getSecondaryObject(articolo, Articolo.class, this.getId_articolo());
			return articolo;
		  }

public void setArticolo(Articolo articolo) {
			  this.articolo = articolo;
		  }

                public long getId_taglia() {
		            return id_taglia;
		        }

                public Taglia getTaglia() {
                    taglia=getSecondaryObject(taglia, Taglia.class, this.getId_taglia());
                    return taglia;
                }

                public void setId_taglia(long id_taglia) {
                    this.id_taglia = id_taglia;
                }

                public void setTaglia(Taglia taglia){
                    this.taglia = taglia;
                }

		  public String getSitemapFilename() {
		  // Null or empty gives the default "sitemap.xml". A value of only spaces is not empty, so
		  // it is trimmed to "".
		  return sitemapFilename != null && !sitemapFilename.isEmpty() ? sitemapFilename.trim() : "sitemap.xml";
		  }

		  public void setSitemapFilename(String sitemapFilename) {
		  this.sitemapFilename = sitemapFilename;
		  }

		  public Date getDataCreazioneDa() {
		    return dataCreazioneDa;
		  }
		  public void setDataCreazioneDa(Date l_dataCreazioneDa) {
		    dataCreazioneDa=l_dataCreazioneDa;
		  }

			public Date getDataUpdateDa() {
		    return dataUpdateDa;
		  }
		  public void setDataUpdateDa(Date l_dataUpdateDa) {
		    dataUpdateDa=l_dataUpdateDa;
		  }

       public long getFlgReadyForWeb() {
				 return flgReadyForWeb;
			}

			public void setFlgReadyForWeb(long flgReadyForWeb) {

				this.flgReadyForWeb = flgReadyForWeb;
		 }
               public String getLangReadyForWeb() {
			  // A null value falls back to the default country code "IT". Other values are
			  // trimmed.
			  return (langReadyForWeb==null?Locale.ITALY.getCountry():langReadyForWeb.trim());
			  }

			 public void setLangReadyForWeb(String langReadyForWeb) {
				 this.langReadyForWeb=langReadyForWeb;
				 }
                 public String getLastItems() {
			  return (lastItems==null?"":lastItems.trim());
			  }

			 public void setLastItems(String lastItems) {
				 this.lastItems=lastItems;
		  }

		  public long getCountImportNonTrovatoDa() {
		  return countImportNonTrovatoDa;
		  }
			 public void setCountImportNonTrovatoDa(long count) {
		   this.countImportNonTrovatoDa=count;
		  }
		  public long getCountImportNonTrovatoA() {
		  return countImportNonTrovatoA;
		  }
			 public void setCountImportNonTrovatoA(long count) {
		   this.countImportNonTrovatoA=count;
		  }

		   public long getFlgEbayPubblicato() {
				 return flgEbayPubblicato;
			}

			public void setFlgEbayPubblicato(long flgEbayPubblicato) {

				this.flgEbayPubblicato = flgEbayPubblicato;
		 }


                                             public long getId_articoloEscluso() {
		  return id_articoloEscluso;
		  }
			 public void setId_articoloEscluso(long id_articoloEscluso) {
		   this.id_articoloEscluso=id_articoloEscluso;
		  }

                public long getId_fornitoreUsato() {
				 return id_fornitoreUsato;
			}

			public void setId_fornitoreUsato( long id_fornitoreUsato) {

				this.id_fornitoreUsato = id_fornitoreUsato;
				setFornitoreUsato(null);
		 }
		  public Clifor getFornitoreUsato() {
		      fornitoreUsato=getSecondaryObject(fornitoreUsato, Clifor.class, this.getId_fornitoreUsato());
		      return fornitoreUsato;
		      }
		  public void setFornitoreUsato(Clifor fornitoreUsato) {
		          this.fornitoreUsato = fornitoreUsato;
		  }
		  /**
		   * Returns the text of the P_WWW_ADDRESS application parameter.
		   */
		  public String getWwwAddressParm(){
		      return getParm("P_WWW_ADDRESS").getTesto();
                  }
		  public long getId_statoUsato() {
				 return id_statoUsato;
			}
		 public StatoUsato getStatoUsato() {
		      // Boxes the id as a Long for getSecondaryObject and stores the result back in
		      // statoUsato.
		      statoUsato=getSecondaryObject(statoUsato, StatoUsato.class, new Long(getId_statoUsato()));
			  return statoUsato;
		  }

		  public void setId_statoUsato(long id_statoUsato) {
			  this.id_statoUsato = id_statoUsato;
			  setStatoUsato(null);
		  }
		  public void setStatoUsato(StatoUsato statoUsato) {
			  this.statoUsato = statoUsato;
		  }
		   public Date getDataCreazioneA() {
					  return dataCreazioneA;
				  }
		       public void setDataCreazioneA(Date l_dataCreazioneA) {
					this.dataCreazioneA = l_dataCreazioneA;
				  }


                 public Clifor getFornitoreCostoNuovo() {
		      fornitoreCostoNuovo=getSecondaryObject(fornitoreCostoNuovo, Clifor.class, this.getId_fornitoreCostoNuovo());
                      return fornitoreCostoNuovo;
		      }

		   public long getId_fornitoreCostoNuovo() {
			     return id_fornitoreCostoNuovo;
			     }
		         public void setFornitoreCostoNuovo(Clifor fornitoreCostoNuovo) {
			       this.fornitoreCostoNuovo = fornitoreCostoNuovo;
			     }

		   public void setId_fornitoreCostoNuovo(long id_fornitoreCostoNuovo) {
			      this.id_fornitoreCostoNuovo = id_fornitoreCostoNuovo;
				  setFornitoreCostoNuovo(null);
			     }
                public String getTipoReport() {
             return getTipoReport(getFlgTipoReport());
    }

     public Date getDataDocumentoUsatoA() {

				  return dataDocumentoUsatoA;
			  }

	   public void setDataDocumentoUsatoA(Date dataDocumentoUsatoA) {

				  this.dataDocumentoUsatoA = dataDocumentoUsatoA;
			  }



    /**
     * Delegates to Articolo, so report type labels match those of the article itself.
     */
    public static String getTipoReport(long l_flgTipoReport) {
          return Articolo.getTipoReport(  l_flgTipoReport);
     }

       public long getFlgOfferta() {
				 return flgOfferta;
			}

			public void setFlgOfferta(long flgOfferta) {
                            this.flgOfferta=flgOfferta;
                        }


                             public String getCategoriaImport() {
                        return (categoriaImport==null?"":categoriaImport.trim());
                       }

                       public void setCategoriaImport(String categoriaImport) {
                             this.categoriaImport=categoriaImport;
                         }

                         public long getFlgAmazon() {
		  return flgAmazon;
		  }
			 public void setFlgAmazon(long flgAmazon) {
		   this.flgAmazon=flgAmazon;
		  }

                      public static final String getDisponibilitaWeb(long l_flgDisponibilita) {
     return Articolo.getDisponibilitaWeb(l_flgDisponibilita);
}


/**
 * Labels the current order flag with the static getOrderBy(long), so an unknown code shows as
 * "??".
 */
public final String getOrderBy() {
return getOrderBy(getFlgOrderBy());
}


	   public long getFlgControlloCostoAggArt() {
					  return this.flgControlloCostoAggArt;
					  }

		 public void setFlgControlloCostoAggArt(long flgControlloCostoAggArt) {
					  this.flgControlloCostoAggArt=flgControlloCostoAggArt;
		  }

	public long getFlgTrovaprezzi() {
		  return flgTrovaprezzi;
		  }
		 public void setFlgTrovaprezzi(long flgTrovaprezzi) {
                     this.flgTrovaprezzi=flgTrovaprezzi;
	  }
               public String getFileNameTrovaprezzi() {
		  // Null or empty falls back to "trovaprezzi-feed.xml". Spaces-only input trims to "".
		  return (fileNameTrovaprezzi!=null && !fileNameTrovaprezzi.isEmpty()?fileNameTrovaprezzi.trim():"trovaprezzi-feed.xml");
		  }

		 public void setFileNameTrovaprezzi(String fileNameTrovaprezzi) {
		  this.fileNameTrovaprezzi = fileNameTrovaprezzi;
    }

		   /**
		    * Relies on the class implementing Cloneable. With Object.clone the copy is shallow, so
		    * cached objects such as Marca or Tipo are shared with the original until an id setter
		    * clears them.
		    */
		   public ArticoloCR getClone() throws CloneNotSupportedException{
		  return (ArticoloCR)this.clone(); 
		   }


                  }
