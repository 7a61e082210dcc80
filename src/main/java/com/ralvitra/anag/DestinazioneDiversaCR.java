/*
 * Holds search criteria for the alternate destinations of a Clifor: the destination key, the
 * owning Clifor, comune and nazione ids, and address and contact strings. Each id setter for a
 * related record also clears that record's cached object. The matching getter then passes the
 * cache, the class and the current id to getSecondaryObject and stores the result back. String
 * getters turn null into "" and trim other values.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * CR per la ricerca delle destinazioni diverse di un Clifor.
 */
public class DestinazioneDiversaCR extends CRAdapter {	
	///////////////////////////////////////////////////////////////// COSTRUTTORI
	public DestinazioneDiversaCR (ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public DestinazioneDiversaCR() {
		super();
	}
	
	///////////////////////////////////////////////////////////////// PARAMETRI 
	private long id_destinazioneDiversa; // Assoluto/Chiave
	private long id_clifor;
	private long id_comuneDD;	
	/**
	 * Unlike the long ids of the Clifor and the comune, the nazione is keyed by a String.
	 */
	private String id_nazioneDD;
	private String descrizione;
	private String presso;
	private String indirizzoDD;
	private String numeroCivicoDD;
	private String capZonaDD;
	private String telefonoDD;
	private String faxDD;
	private String eMailDD;

	/**
	 * e' l'elemento superiore, un Clifor
	 * @see Clifor
	 */
	private Clifor clifor;
	
	private Comune comuneDD;	
	private Nazione nazioneDD;

	//////////////////////////////////////////////////////////////////// SETTER	
	public void setId_destinazioneDiversa(long newId_destinazioneDiversa) { id_destinazioneDiversa = newId_destinazioneDiversa; }
	/**
	 * Clearing the cached Clifor keeps getClifor from returning an object loaded for the previous
	 * id.
	 */
	public void setId_clifor(long newId_clifor) { id_clifor = newId_clifor; setClifor(null); }
	public void setId_comuneDD(long newId_comuneDD) { id_comuneDD = newId_comuneDD; setComune(null); }
	public void setId_nazioneDD(String newId_nazioneDD) { id_nazioneDD = newId_nazioneDD; setNazione(null); }
	public void setDescrizione(String newDescrizione) { descrizione = newDescrizione; }
	public void setPresso(String newPresso) { presso = newPresso; }
	public void setIndirizzoDD(String newIndirizzoDD) { indirizzoDD = newIndirizzoDD; }
	public void setNumeroCivicoDD(String newNumeroCivicoDD) { numeroCivicoDD = newNumeroCivicoDD; }
	public void setCapZonaDD(String newCapZonaDD) { capZonaDD = newCapZonaDD; }
	public void setTelefonoDD(String newTelefonoDD) { telefonoDD = newTelefonoDD; }
	public void setFaxDD(String newFaxDD) { faxDD = newFaxDD; }
	public void setEMailDD(String newEMailDD) { eMailDD = newEMailDD; }


	////////////////////////////////////////////////////////////////////// GETTER 	
	public long getId_destinazioneDiversa() { return id_destinazioneDiversa; }
	public long getId_clifor() { return id_clifor; }
	public long getId_comuneDD() { return id_comuneDD; }
	/**
	 * A null value becomes "" and surrounding spaces are dropped, so " IT " yields "IT";
	 * getNazione uses this trimmed value as its key.
	 */
	public String getId_nazioneDD() { return id_nazioneDD == null ? "" : id_nazioneDD.trim(); }
	public String getDescrizione() { return descrizione == null ? "" : descrizione.trim(); }
	public String getPresso() { return presso == null ? "" : presso.trim(); }
	public String getIndirizzoDD() { return indirizzoDD == null ? "" : indirizzoDD.trim(); }
	public String getNumeroCivicoDD() { return numeroCivicoDD == null ? "" : numeroCivicoDD.trim(); }
	public String getCapZonaDD() { return capZonaDD == null ? "" : capZonaDD.trim(); }
	public String getTelefonoDD() { return telefonoDD == null ? "" : telefonoDD.trim(); }
	public String getFaxDD() { return faxDD == null ? "" : faxDD.trim(); }
	public String getEMailDD() { return eMailDD == null ? "" : eMailDD.trim(); }

	
	////////////////////////////////////////////////////////////// SET & GET SECONDARI
	public void setClifor(Clifor newClifor) { 	clifor = newClifor; }
	public Clifor getClifor() { 
		// The cached object, null right after setId_clifor, goes in with the current id; the
		// returned object is kept so later calls start from it.
		clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
		return (clifor);
	}
	
	/**
	 * Sets the cache directly without touching id_comuneDD, so the object and the id can disagree
	 * until setId_comuneDD is called.
	 */
	public void setComune(Comune newComune) 	{ comuneDD = newComune; }
	public Comune getComune() 	{
		comuneDD = getSecondaryObject(comuneDD, Comune.class, getId_comuneDD());
		return (comuneDD);
	}
	
	public void setNazione(Nazione newNazione) 	{ nazioneDD = newNazione;	}
	public Nazione getNazione() {
		// The key is the trimmed String id, never null, even when no nazione id was ever set.
		nazioneDD = getSecondaryObject(nazioneDD, Nazione.class, getId_nazioneDD());
		return (nazioneDD);
	}
	
	

}
