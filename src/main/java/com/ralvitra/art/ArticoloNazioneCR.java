/*
 * Search criteria for ArticoloNazione, carrying the same fields and lazy Nazione and Articolo
 * lookups on top of CRAdapter. ArticoloNazione.findByCR reads only its search text.
 */
package com.ralvitra.art;

import com.ralvitra.anag.Nazione;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ArticoloNazioneCR extends CRAdapter{
	private long id_articoloNazione;
	private String id_nazione;
	private long id_articolo;
	private long flgPreventivoWwwAN;
	private double costoSpedizioneAN;
	private Nazione nazione;
	private Articolo articolo;
	public void setId_articoloNazione(long newId_articoloNazione){
	id_articoloNazione = newId_articoloNazione;
	}
	/**
	 * Drops the cached Nazione, so the next getNazione does not receive the object from the
	 * previous code.
	 */
	public void setId_nazione(String newId_nazione){
	id_nazione = newId_nazione;
	setNazione(null);
	}
	public void setId_articolo(long newId_articolo){
	id_articolo = newId_articolo;
	setArticolo(null);
	}
	public void setFlgPreventivoWwwAN(long newFlgPreventivoWwwAN){
	flgPreventivoWwwAN = newFlgPreventivoWwwAN;
	}
	public void setCostoSpedizioneAN(double newCostoSpedizioneAN){
	costoSpedizioneAN = newCostoSpedizioneAN;
	}
		public long   getId_articoloNazione(){
		return id_articoloNazione; 
		}
		/**
		 * Returns "" instead of null and trims the stored code.
		 */
		public String   getId_nazione(){
		return id_nazione ==null ? "" : id_nazione.trim(); 
		}
		public long   getId_articolo(){
		return id_articolo; 
		}
		public long   getFlgPreventivoWwwAN(){
		return flgPreventivoWwwAN; 
		}
		public double   getCostoSpedizioneAN(){
		return costoSpedizioneAN; 
		}
	public void setNazione(Nazione newNazione){
	nazione = newNazione;
	}
		/**
		 * Calls getSecondaryObject with the cached object and the key and keeps the result, as
		 * ArticoloNazione does.
		 */
		public Nazione getNazione(){
		nazione=getSecondaryObject(nazione,Nazione.class,getId_nazione());
		return nazione;
		}
	public void setArticolo(Articolo newArticolo){
	articolo = newArticolo;
	}
		public Articolo getArticolo(){
		articolo=getSecondaryObject(articolo,Articolo.class,getId_articolo());
		return articolo;
		}
	public ArticoloNazioneCR(ApplParmFull newApplParmFull){
	super(newApplParmFull);
	}
	public ArticoloNazioneCR(){
	super();
	}
}
