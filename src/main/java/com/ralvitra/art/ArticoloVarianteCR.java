/*
 * Carries search criteria for article variants as plain fields with getters and setters, and runs
 * no query of its own. The one linked object, the Articolo for id_articolo, is cached and resolved
 * on demand, and setId_articolo clears that cache. String getters turn null into "". Several
 * numeric criteria start from nonzero defaults, which a fresh object keeps until a setter replaces
 * them.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class ArticoloVarianteCR extends com.ralvitra.db.CRAdapter {
    public ArticoloVarianteCR(ApplParmFull newApplParmFull) {
        super (newApplParmFull);
    }
    public ArticoloVarianteCR() {
    }

    public void setId_articoloVariante( long newId_articoloVariante ) {
        id_articoloVariante = newId_articoloVariante;
    }
    public void setId_articolo( long newId_articolo ) {
        id_articolo = newId_articolo;
        // Dropping the cached Articolo forces getArticolo to resolve the new id on its next call.
        setArticolo(null);
    }

    public long getId_articoloVariante(  ) {
        return id_articoloVariante;
    }
    public long getId_articolo(  ) {
        return id_articolo;
    }

    public void setArticolo( Articolo newArticolo ) {
      articolo = newArticolo;
    }
    public Articolo getArticolo(  ) {
      articolo = getSecondaryObject( articolo, Articolo.class, getId_articolo());
      return articolo;
    }

    public String getCodiceVariante(  ) {
        // Null reads as "", but unlike getSearchTxtWeb the value is not trimmed, so surrounding
        // spaces reach the caller.
        return codiceVariante == null ? "" : codiceVariante;
    }
    public void setCodiceVariante( String _codiceVariante ) {
        codiceVariante = _codiceVariante;
    }

    public long getFlgDisponibile(  ) {
      return flgDisponibile;
    }

    public void setFlgDisponibile(long _flgDisponibile) {
      flgDisponibile = _flgDisponibile;
    }

    public long getId_tipoSel(  ) {
      return id_tipoSel;
    }

    public void setId_tipoSel(long _id_tipoSel) {
      id_tipoSel = _id_tipoSel;
    }

    public long getFlgNascondi(  ) {
      return flgNascondi;
    }

    public void setFlgNascondi(long _flgNascondi) {
      flgNascondi = _flgNascondi;
    }

    public long getFlgOrdinaArticolo(  ) {
      return flgOrdinaArticolo;
    }

    public void setFlgOrdinaArticolo(long _flgOrdinaArticolo) {
      flgOrdinaArticolo = _flgOrdinaArticolo;
    }

    public long getId_clifor(  ) {
      return id_clifor;
    }

    public void setId_clifor(long _id_clifor) {
      id_clifor = _id_clifor;
    }

    /**
     * The fields are declared after the accessors that use them; Java allows this for instance
     * fields, so the order has no effect.
     */
    private String codiceVariante;
    private long id_articoloVariante;
    private long id_articolo;
    private Articolo articolo;
    private long flgDisponibile;
    private long id_tipoSel;
    /**
     * Starts at -1 rather than Java's default 0, so an object whose flag was never set carries -1
     * and can be told apart from one set to 0.
     */
    private long flgNascondi = -1;
    private long flgOrdinaArticolo = 0;
    private long id_clifor;
    
    /**
     * The fields with a V suffix are plain stored values, and the two string ones, codiceSerieV
     * and nomeV, read back as "" when null.
     */
    private double qtaAttribuitaV;
    private double qtaInProduzioneV;
    private String codiceSerieV;
    private long flgStockV;
    private String nomeV;

    private String descrizioneArticolo;
    private long flgInMagazzino;
    private String searchTxtWeb;
    
    public double getQtaAttribuitaV() {
		return qtaAttribuitaV;
	}
	public void setQtaAttribuitaV(double qtaAttribuitaV) {
		this.qtaAttribuitaV = qtaAttribuitaV;
	}
	public double getQtaInProduzioneV() {
		return qtaInProduzioneV;
	}
	public void setQtaInProduzioneV(double qtaInProduzioneV) {
		this.qtaInProduzioneV = qtaInProduzioneV;
	}
	public String getCodiceSerieV() {
		return codiceSerieV == null ? "" : codiceSerieV;
	}
	public void setCodiceSerieV(String codiceSerieV) {
		this.codiceSerieV = codiceSerieV;
	}
	public long getFlgStockV() {
		return flgStockV;
	}
	public void setFlgStockV(long flgStockV) {
		this.flgStockV = flgStockV;
	}
	public String getNomeV() {
		return nomeV == null ? "" : nomeV;
	}
	public void setNomeV(String nomeV) {
		this.nomeV = nomeV;
	}
  public String getDescrizioneArticolo () {
    return this.descrizioneArticolo == null ? "" : this.descrizioneArticolo;
  }
  public void setDescrizioneArticolo (String _descrizioneArticolo) {
    this.descrizioneArticolo = _descrizioneArticolo;
  }
  
  
  public long getFlgInMagazzino () {
    return this.flgInMagazzino;
  }
  
  public void setFlgInMagazzino (long _flgInMagazzino) {
    this.flgInMagazzino = _flgInMagazzino;
  }
  public String getSearchTxtWeb () {
    // Null becomes "" and any other value is trimmed, so a search text made only of spaces reads
    // back as empty.
    return this.searchTxtWeb == null ? "" : this.searchTxtWeb.trim();
  }
  
  public void setSearchTxtWeb (String _searchTxtWeb) {
    this.searchTxtWeb = _searchTxtWeb;
  }
  
	/**
	 * Like flgNascondi, this starts at -1 so that an unset value differs from 0.
	 */
	private long flgEscludiWeb = -1;
	  public long getFlgEscludiWeb () {
	    return this.flgEscludiWeb;
	  }
	  public void setFlgEscludiWeb (long _flgEscludiWeb) {
	    this.flgEscludiWeb = _flgEscludiWeb;
	  }

	  private long flgQta;
	  /**
	   * A fresh object spans quantities 1 through 9999 by default. setQtaDa and setQtaA replace
	   * either end without checking that qtaDa stays at or below qtaA.
	   */
	  private long qtaA = 9999;
	  private long qtaDa = 1;
	  // GESTIONE QTA
	    public long getFlgQta() {
	        return flgQta;
	    }
	    public void setFlgQta(long flgQta) {
	       this.flgQta = flgQta;
	    }
	    public long getQtaA() {
	      return qtaA;
	    }
	    public void setQtaA(long _qtaA) {
	      qtaA = _qtaA; 
	    }
	    public long getQtaDa() {
	      return qtaDa;
	    }
	    public void setQtaDa(long _qtaDa) {
	      qtaDa = _qtaDa; 
	    }

}
