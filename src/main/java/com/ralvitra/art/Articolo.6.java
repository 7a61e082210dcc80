package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.anag.Users;
import com.ralvitra.cart.CartItemIterface;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.Movimento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.Vectumerator;
import java.io.File;
import java.io.Serializable;

public class Articolo extends _ArtAdapter implements Serializable,CartItemIterface,AddImgInterface,ArticoloInterface {
	private long id_articolo;
	private double quantitaW;
	private String altreCompatibilita; 
	private long flgSerialiMassivi=0;
	private String caratteristiche; 
	private double qtaRiordino;
	private double costoRivalutazione;
	private long flgUsaVariantiArt;
	private double ricaricoBaseNew;
	private long flgStampaAccessori; 
	private double costoRivalutazioneConIva;
	private double prezzoRivNuovo;
	private long flgNegativo=0;
	private double quantitaEffettiva;
	private double quantitaInArrivo;
	private double quantitaImpegnata;
	private double qtaRiordinoNuovo;
	private boolean quantitaCalcolate;
	private String quantitaMagazzinoMovimentoHtml;

	/**
	 * The base price list receives the public price after DBAdapter.scorporaIva with the article's
	 * VAT rate. It is saved on its own, before the article.
	 */
	public void aggiornaPrezzoPubblicoERivalutazione(double nuovoPrezzoPubblico,double nuovoPrezzoRiv) {
		setDataCambiamentoPrezzo(getToday());
		ListinoArticolo listinoArticoloBase=getListinoArticoloBase(); 
		listinoArticoloBase.setPrezzoLA(DBAdapter.scorporaIva(nuovoPrezzoPubblico,getIva().getAliquota()));
		listinoArticoloBase.save();
		// A revaluation row is written only when the new value differs from the current cost. When
		// no revaluation is set, that cost is the purchase cost.
		if (getCostoAcquistoORivalutato()!=nuovoPrezzoRiv) {
			Rivalutazione riv=new Rivalutazione(getApFull());
			riv.setId_articolo(getId_articolo());
			riv.setDataRivalutazione(getToday());
			riv.setImponibileRivalutazione(nuovoPrezzoRiv);
			addRivalutazione(riv); 
			setCostoRivalutazione(nuovoPrezzoRiv);
		}
		super.save();
	}
	
	/**
	 * The previous cost and base price must be captured before the new cost is set and the price
	 * list changes.
	 */
	public void aggiornaPrezzoPubblico(double nuovoPrezzoPubblico,double nuovoCostoNetto) {
		setCostoPrecedente(getCostoNetto());
		setImponibilePrecedente(getPrezzoBase());
		setCostoNetto(nuovoCostoNetto);
		setDataUltimoCosto(getToday());
		setDataCambiamentoPrezzo(getToday());
		ListinoArticolo listinoArticoloBase=getListinoArticoloBase(); 
		listinoArticoloBase.setPrezzoLA(DBAdapter.scorporaIva(nuovoPrezzoPubblico,getIva().getAliquota()));
		listinoArticoloBase.save();
		super.save();
	}
	
	/**
	 * The price is stored as given, with no VAT conversion, and costs are left untouched.
	 */
	public void aggiornaPrezzoPubblicoImponibile(double nuovoPrezzoPubblicoImponibile) {
		setImponibilePrecedente(getPrezzoBase());
		setDataCambiamentoPrezzo(getToday());
		ListinoArticolo listinoArticoloBase=getListinoArticoloBase(); 
		listinoArticoloBase.setPrezzoLA(nuovoPrezzoPubblicoImponibile);
		listinoArticoloBase.save();
		super.save();
	}

	public long getFlgUsaVariantiArt() {
		return flgUsaVariantiArt;
	}

	public void setFlgUsaVariantiArt(long flgUsaVariantiArt) {
		this.flgUsaVariantiArt = flgUsaVariantiArt;
	}
	
	public double getCostoAcquistoUltimoConIva() {
		if (getId_articolo()!=0) {
			// Uses only the first supplier row returned. Gives 0 for an unsaved article or when no
			// supplier row exists.
			Vectumerator vec=new ArticoloFornitore(getApFull()).findById_articoloFornitore(getId_articolo(),0,1,1);
			if (vec.hasMoreElements()) {
				ArticoloFornitore af=(ArticoloFornitore)vec.nextElement();
				return af.getCostoTotaleIvato();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	public String getAltreCompatibilita() {
		// An editor's empty paragraph counts as no text, and the field itself is cleared.
		if (altreCompatibilita!=null && altreCompatibilita.equals("<p><br></p>")) {
			altreCompatibilita="";
		}
		return altreCompatibilita==null?"":altreCompatibilita.trim();
	}

	public void setAltreCompatibilita(String altreCompatibilita) {
		this.altreCompatibilita = altreCompatibilita;
	}
	
	public double getCostoAcquistoUltimo() {
		if (getId_articolo()!=0) {
			Vectumerator vec=new ArticoloFornitore(getApFull()).findById_articoloFornitore(getId_articolo(),0,1,1);
			if (vec.hasMoreElements()) {
				ArticoloFornitore af=(ArticoloFornitore)vec.nextElement();
				return af.getCostoTotale();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	/**
	 * l_clifor must not be null. Gives 0 unless the article-supplier lookup leaves the bean in DB
	 * state 1.
	 */
	public double getCostoAcquistoUltimo(Clifor l_clifor) {
		if (getId_articolo()!=0 && l_clifor.getId_clifor()!=0) {
			ArticoloFornitore af=new ArticoloFornitore(getApFull()); 
			af.findByArticoloFornitore(l_clifor.getId_clifor(),getId_articolo(),1);
			if (af.getDBState()==1) {
				return af.getCostoTotale();
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	public double getRicaricoPAUltimo() {
		return getRicaricoCalc(getCostoAcquistoUltimo());
	}

	public double getRicaricoEffettivoDaCostoConfezione() {
		return getRicaricoCalc(getTotCostoConfezione());
	}
	
	/**
	 * Markup percent = (public price / cost - 1) * 100, e.g. price 150 and cost 100 give 50. A
	 * zero cost returns 0 instead of dividing.
	 */
	private double getRicaricoCalc(double l_costo) {
		if (l_costo!=0) {
			DoubleOperator temp=new DoubleOperator(getPrezzoPubblico());
			temp.setScale(4,1); 
			temp.divide(l_costo);
			temp.subtract(1);
			temp.multiply(100);
			temp.setScale(4,1);
			return temp.getResult();
		} else {
			return 0;
		}
	}

	public double getRicaricoBaseNew() {
		return ricaricoBaseNew;
	}

	public void setRicaricoBaseNew(double ricaricoBaseNew) {
		this.ricaricoBaseNew = ricaricoBaseNew;
	}

	/**
	 * Saves only when the markup is 0; otherwise it returns success without saving.
	 */
	public ResParm aggiornaRicaricoSeZero() {
		ResParm rp=new ResParm(true);
		if (getRicaricoBase()==0) {
			setRicaricoBase(getRicaricoPAUltimo());
			rp=super.save();
		}
		return rp;
	}

	public long getFlgSerialiMassivi() {
		return flgSerialiMassivi;
	}

	public void setFlgSerialiMassivi(long flgSerialiMassivi) {
		this.flgSerialiMassivi = flgSerialiMassivi;
	}

	public String getCaratteristiche() {
		return caratteristiche==null?"":caratteristiche.trim();
	}

	public void setCaratteristiche(String compatibilita) {
		this.caratteristiche = compatibilita;
	}
	
	/**
	 * Joins the names of associated articles with commas, keeping the first 254 characters. With
	 * no accessories the field becomes "".
	 */
	public ResParm aggiornaCompatibilita() {
		Vectumerator vec=getAccessori();
		Accessorio row;
		StringBuffer l_compatibilita=new StringBuffer();
		while (vec.hasMoreElements()) {
			row = (Accessorio)vec.nextElement();
			l_compatibilita.append(row.getArticoloAssociato(getId_articolo()).getNome());			
			if (vec.hasMoreElements()) {
				l_compatibilita.append(",");
			}
		}
		if (l_compatibilita.length()==0) {
			setCompatibilita("");
		} else {
			if (l_compatibilita.length()>254) {
				setCompatibilita(l_compatibilita.toString().substring(0,254));
			} else {
				setCompatibilita(l_compatibilita.toString());
			}
		}
		return super.save();
	}

	public String getDescrizioneCompatibilita() {
		if (getCompatibilita().isEmpty()) {
			return getAltreCompatibilita();
		} else {
			return getCompatibilita()+","+getAltreCompatibilita();
		}
	}
	
	/**
	 * One file per user under tmpFile; any earlier export is deleted first. The first line holds
	 * the search criteria, then the column headers.
	 */
	public void creaFileCvs(ArticoloCR CR) {
		Vectumerator list;
		list=findByCR(CR,0,0);
		CR.setFileName("tmpFile/exportArticoli_"+CR.getId_users()+".csv");
		String theCvsFile=getDocBase()+CR.getFileName();
		String SEP=";";
		File delFile=new File(theCvsFile);
		delFile.delete();
		
		FileWr outCvsFile=new FileWr(theCvsFile,false);
		String s1="Criteri di ricerca: "+CR.getDescrizioneCR()+"\nCodice" +
				SEP+"Descrizione"+
				SEP+"Tipo" +
				SEP+"Costo acq. imp" +
				SEP+"Costo acq. ivato" +
				SEP+"Prezzo Vendita con iva" +
				SEP+"Ric." +
				SEP+"Scorta Minima"+
				SEP+"Quantita'"; 
		// Report type 1 adds rows per variant; type 2 also adds rows per serial number.
		if (CR.getFlgTipoReport()>=1) {
			s1+=  SEP+"Q.ta' variante"; 
		}
		if (CR.getFlgTipoReport()==2) {
			s1+=  SEP+"Q.ta' seriale"; 
		}
		outCvsFile.writeLine(s1);

		ArticoloVariante rowAv;
		Vectumerator listaAv;
		Movimento rowD;
		Vectumerator listaD;
		while (list.hasMoreElements()) {
			Articolo row=(Articolo)list.nextElement();
			s1=" \"" + row.getCodice()+"\""+
				SEP+row.getDescrizioneCompleta()+
				SEP+row.getTipo().getDescrizioneCompleta()+
				SEP+getNf().format(row.getCostoAcquistoORivalutato())+
				SEP+getNf().format(row.getCostoAcquistoORivalutatoConIva())+
				SEP+getNf().format(row.getPrezzoPubblicoIva())+
				SEP+getNf().format(row.getRicaricoBase())+
				SEP+(row.isArticoloDaRiordinare()?getNf().format(row.getQtaRiordino()):"")+
				SEP+getNf().format(row.getQuantitaData(CR.getDataMovimento()));
			// Descriptions may hold HTML entities, which are turned into plain text for the CSV.
			s1=s1.replace("&euro;","\u20ac"); 
			s1=s1.replace("&raquo;","-->"); 
			outCvsFile.writeLine(s1);
			if (CR.getFlgTipoReport()>=1) {
				if (row.getFlgUsaVarianti()==1) {
					listaAv=row.findArticoliVarianti(-1,-1);
					while (listaAv.hasMoreElements()) {
						rowAv=(ArticoloVariante)listaAv.nextElement();
						// Variants with zero quantity at the report date are not listed.
						if (rowAv.getQuantitaAv(CR.getDataMovimento())!=0) {
							s1=";;;;;;variante;"+rowAv.getNomeV()+
								SEP+SEP+
								getNf().format(rowAv.getQuantitaAv(CR.getDataMovimento()));									
							outCvsFile.writeLine(s1);
						}
						if (CR.getFlgTipoReport()==2) {
							listaD = rowAv.getDisponibilitaMovimentoM();
							while (listaD.hasMoreElements()) {
								rowD=(Movimento)listaD.nextElement();
								if (rowD.getQuantita()!=0) {
									s1=";;;;;;S/N;n. "+rowD.getSeriale()+SEP+SEP+SEP+
									getNf().format(rowD.getQuantita());									
									outCvsFile.writeLine(s1);
								}
							}
						}
					}
				} else {
					if (CR.getFlgTipoReport()==2 && row.isUsaSeriale()) {
						listaD = row.getDisponibilitaMovimentoM();
						while (listaD.hasMoreElements()) {
							rowD=(Movimento)listaD.nextElement();
							s1=";;;;;;S/N;n. "+rowD.getSeriale()+SEP+SEP+SEP+
							getNf().format(rowD.getQuantita());									
							outCvsFile.writeLine(s1);
						}
					}
				}
			}
		}
		outCvsFile.closeFile(); 
	}

	public double getQtaRiordino() {
		return qtaRiordino;
	}

	public void setQtaRiordino(double qtaRiordino) {
		this.qtaRiordino = qtaRiordino;
	}
	
	/**
	 * Strictly below the reorder quantity; equal stock does not trigger a reorder.
	 */
	public boolean isArticoloDaRiordinare() {
		if (getQuantitaEffettiva()<getQtaRiordino()) {
			return true;
		} else {
			return false;
		}
	}

	public long getFlgStampaAccessori() {
		return flgStampaAccessori;
	}

	public void setFlgStampaAccessori(long flgStampaAccessori) {
		this.flgStampaAccessori = flgStampaAccessori;
	}
	
	public long getFlgStampaAccessoriT() {
		// -1 means the setting is inherited from the article type.
		if (getFlgStampaAccessori()==-1) {
			return getTipo().getFlgStampaAccessori();
		} else {
			return getFlgStampaAccessori();
		}
	}
	
	@Override
	public double getPrezzoPubblicoIva(Clifor l_clifor) {
		return getPrezzoArticoloIva(l_clifor).getPrezzoFinale();
	}

	public double getCostoRivalutazione() {
		return costoRivalutazione;
	}

	public void setCostoRivalutazione(double costoRivalutazione) {
		this.costoRivalutazione = costoRivalutazione;
	}

	public double getCostoRivalutazioneConIva() {
		return costoRivalutazioneConIva;
	}

	public void setCostoRivalutazioneConIva(double costoRivalutazioneConIva) {
		this.costoRivalutazioneConIva = costoRivalutazioneConIva;
	}

	public double getRicaricoCostoRivalutazione() {
		return getRicaricoCalc(getCostoRivalutazione());
	}
	
	public double getCostoRivalutazioneIva() {
		return DBAdapter.conIva(getCostoRivalutazione(),getIva().getAliquota());
	}

	public long getFlgNegativo() {
		return flgNegativo;
	}

	public void setFlgNegativo(long flgNegativo) {
		this.flgNegativo = flgNegativo;
	}
	
	/**
	 * If a row with the same id already exists, its DB state is copied so that save updates it;
	 * otherwise the row is saved as new.
	 */
	public ResParm addRivalutazione(Rivalutazione row) {
		Rivalutazione bean=new Rivalutazione(getApFull());
		bean.findByPrimaryKey(row.getId_rivalutazione());
		if (bean.getId_rivalutazione()!=0) {
			row.setDBState(bean.getDBState());
		} else {
			row.setDBState(0);
		}
		ResParm rp=row.save();
		return rp;
	}

	public ResParm delRivalutazione(Rivalutazione row) {	
		Rivalutazione bean=new Rivalutazione(getApFull());
		bean.findByPrimaryKey(row.getId_rivalutazione());
		return bean.delete();
		}

	public Vectumerator getRivalutazioni() {
		return new Rivalutazione(getApFull()).findById_articolo(getId_articolo(),0,0);
	}

	public ResParm aggiornaCostoRivalutazione(double l_costoRivalutazione) {
		setCostoRivalutazione(l_costoRivalutazione);
		return super.save();
	}

	/**
	 * A non-zero revaluation takes precedence; zero means no revaluation.
	 */
	public double getCostoAcquistoORivalutatoConIva() {
		if (getCostoRivalutazioneIva()!=0) {
			return getCostoRivalutazioneIva();
		} else {
			return getCostoAcquistoConIva();
		}
		
	}
	
	public double getRicaricoPAUltimoORivalutatoConIva() {
		if (getRicaricoCostoRivalutazione()!=0) {
			return getRicaricoCostoRivalutazione();
		} else {
			return getRicaricoPAUltimo();
		}
		
	}

	public double getCostoAcquistoORivalutato() {
		if (getCostoRivalutazione()!=0) {
			return getCostoRivalutazione();
		} else {
			return getCostoAcquisto();
		}
		
	}

	public double getPrezzoRivNuovo() {
		return prezzoRivNuovo;
	}

	public void setPrezzoRivNuovo(double prezzoRivNuovo) {
		this.prezzoRivNuovo = prezzoRivNuovo;
	}
	
	/**
	 * A false USA_MAGAZZINO means quantities come from document rows and are computed on first
	 * use; otherwise the stored quantity is returned.
	 */
	public double getQuantitaEffettiva() {
		if (getParm("USA_MAGAZZINO").isFalse()) {
			if (!isQuantitaCalcolate()) {
				calcolaQuantita();
			}
			return quantitaEffettiva;
		} else {
			return getQuantita();
		}
	}

	public double getQuantitaInArrivo() {
		if (!isQuantitaCalcolate()) {
			calcolaQuantita();
		}
		return quantitaInArrivo;
	}

	public void setQuantitaEffettiva(double quantitaEffettiva) {
		this.quantitaEffettiva = quantitaEffettiva;
	}

	// Computes stock quantities from the document rows and caches them on the ARTICOLO row
	private synchronized void calcolaQuantita() {
		// When USA_MAGAZZINO is on, the stored quantity is used as it is. Nothing is computed or
		// written, and the cached flag stays false.
		if (getParm("USA_MAGAZZINO").isTrue()) {
			setQuantitaW(getQuantita());
			return;
		}
		// An unsaved article (id 0) is never computed, so its quantity fields keep their current
		// values.
		if (!isQuantitaCalcolate() & (id_articolo!=0)) {			
			RigaDocumento rd=new RigaDocumento(getApFull());
			rd.findMagDisponibilita(getId_articolo(),getId_articoloVariante(),getId_articoloTaglia(),null,1,0,null); 
			
			double q=rd.getQuantita();
			double nr=rd.getNr();
			double kg=rd.getKg();
			double mt=rd.getMt();
			setQuantitaW(q); 
			setQuantita(q);
			
			setQuantitaImpegnata(new RigaDocumento(getApFull()).getQuantitaImpegnataByArticolo(getId_articolo()));
			double q1=new RigaDocumento(getApFull()).getQuantitaInArrivoByArticolo(getId_articolo());
			setQuantitaInArrivo(q1);
			// Effective quantity = stock + incoming - committed, e.g. 10 + 5 - 3 = 12. It is set
			// only when usaMagazzino() is true; otherwise the previous value of quantitaEffettiva
			// is kept and written.
			if (usaMagazzino()) {
				DoubleOperator dop=new DoubleOperator(q);
				dop.add(quantitaInArrivo);
				dop.subtract(quantitaImpegnata);
				setQuantitaEffettiva(dop.getResult());
			}

			quantitaMagazzinoMovimentoHtml = getMovimentoHtmlDesc(getTipologiaArticolo(),q,nr,kg,mt,quantitaInArrivo,quantitaImpegnata,quantitaEffettiva,usaMagazzino(),getParm("USA_MAGAZZINO").isTrue(),getNf());
			long l_flgDispo;
			// Without warehouse handling the article is always marked available; with it, only
			// when stock is above zero.
			if (!usaMagazzino()) {
				l_flgDispo = 1;
			} else {
				l_flgDispo = quantitaW>0?1:0;
			}
						
			String SEP=",";
			MagFisico mf=new MagFisico(getApFull());
			Vectumerator vec=mf.findByTipo(0);
			MagFisico row;
			StringBuilder sb=new StringBuilder();
			// Collects the ids of type-0 physical warehouses holding positive stock of this
			// article. A reused rd is fine because each lookup replaces its result.
			while (vec.hasMoreElements()) {
				row = (MagFisico)vec.nextElement();
				rd.findMagDisponibilitaPuntuale(getId_articolo(), getId_articoloVariante(), 0, null, row.getId_magFisico(), 0, 0);
				if (rd.getQuantita()>0) {
					sb.append(row.getId_magFisico());
					sb.append(SEP);
				}
			}
			// The leading separator makes every id enclosed in commas, e.g. ",3,7,", so a single
			// id can be matched as ",3,". An empty result stays "".
			if (sb.length()>0) {
				sb.insert(0, SEP);
			}
			
			// Stores every computed value and quantitaCalcolate=true in one statement. The
			// quantita column also receives quantitaW.
			String temp="update ARTICOLO set quantitaMagazzinoMovimentoHtml='"+quantitaMagazzinoMovimentoHtml+"'"+
							", quantitaW="+quantitaW+
							", quantita="+quantitaW+
							", quantitaEffettiva="+quantitaEffettiva+
							", quantitaImpegnata="+quantitaImpegnata+
							", quantitaCalcolate=true"+
							", flgDispo="+l_flgDispo+
							", codiciMagazzino='"+sb.toString()+"'"+
							" where id_articolo="+getId_articolo();
			update(temp);
			setQuantitaCalcolate(true);
		} else {
			return;
		}
	}

	public boolean isQuantitaCalcolate() {
		return quantitaCalcolate;
	}

	public void setQuantitaCalcolate(boolean quantitaCalcolate) {
		this.quantitaCalcolate = quantitaCalcolate;
	}

	public double getQuantitaImpegnata() {
		if (!isQuantitaCalcolate()) {
			calcolaQuantita();
		}
		return quantitaImpegnata;
	}
	
	public void setQuantitaImpegnata(double quantitaImpeggnata) {
		quantitaImpegnata = quantitaImpeggnata;
	}

	public void setQuantitaInArrivo(double quantitaInArrivo) {
		this.quantitaInArrivo = quantitaInArrivo;
	}
	
	/**
	 * Static and synchronized on the class, so concurrent order creation is serialized across all
	 * articles.
	 */
	public static synchronized final ResParm creaOrdine(Articolo l_articolo,long l_id_articoloVariante,long l_id_clifor,double l_qta) {
		ResParm rp=new ResParm(true);
		String msg="";
		ApplParmFull ap=l_articolo.getApFull();
		// Quantities of 0 or less are rejected before any order is looked up.
		if (l_qta<=0) {
			rp.setStatus(false);
			rp.setMsg("Errore! Quantit\u00e0 da riordinare <=0. Riordino non necessario.");
			return rp;
		}
		Documento ordine=new Documento(ap);
		// Reuses the supplier's draft order if one exists; otherwise a new one is created with
		// document type 8 and the warehouses of its stock causal.
		ordine.findOrdineBozza(l_id_clifor);
		if (ordine.getDBState()==0) {
			msg=" Creato nuovo ordine n. ";
			ordine.setId_clifor(l_id_clifor);
			ordine.setDataDocumento(getToday());
			ordine.setId_tipoDocumento(8);
			ordine.setId_magFisicoPartenza(ordine.getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza());
			ordine.setId_magFisicoArrivo(ordine.getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo());
			rp=ordine.save(); 
		} else {
			msg=" Aggiornato ordine n. ";
		}
		if (!rp.getStatus()) {
			rp.setStatus(false);
			rp.setMsg("Errore! Impossibile salvare ordine.");
			return rp;
		} else {
			RigaDocumento row=new RigaDocumento(ap);
			row.setId_articolo(l_articolo.getId_articolo());
			if (l_id_articoloVariante!=0) {
				row.setId_articoloVariante(l_id_articoloVariante);
				row.setDescrizioneRiga(row.getArticoloVariante().getDescrizioneCompleta());
			} else {
				row.setDescrizioneRiga(row.getArticolo().getDescrizioneCompleta());
			}
			row.setQuantita(l_qta);
			row.setQuantitaUdm(l_qta);
			rp.append(Documento.addRigaDocumento(ordine, row));
			if (rp.getStatus()) {
				// The reorder quantity is updated only after the row was added successfully.
				rp.append(l_articolo.aggiornaQtaRiordino(l_articolo.getQtaRiordino()));
				rp.setMsg(msg+ordine.getNumeroDocumentoCompleto());
			}
		}
		// The order is returned even when adding the row failed.
		rp.setReturnObj(ordine);
		return rp;
	}

	public double getPrice(long l_id_users) {
		// User id 0 gets the generic price. Otherwise the customer price is used whenever the
		// user's clifor id is 0 or more.
		if (l_id_users==0) {
			return getPrice();
		} else {
			Users user=new Users(getApFull());
			user.findByPrimaryKey(l_id_users);
			if (user.getId_clifor()>=0) {
				return getPrezzoPubblico(user.getClifor());
			} else {
				return getPrice();
			}
		}
	}

	public double getQtaRiordinoNuovo() {
		return qtaRiordinoNuovo;
	}

}
