/*
 * Holds the filters for listing stock movements and builds a readable summary of the active ones
 * in getDescrizioneCR. Linked objects (Articolo, ArticoloVariante, MagFisico, Clifor,
 * CausaleMagazzino, Tipo, Marca, TipoDocumento) are resolved from their ids through
 * getSecondaryObject. Most of these getters store the result back into their field. The setters
 * for the MagFisico, TipoDocumento, Marca and Tipo ids reset the linked object; the other id
 * setters do not. getDescrizioneCR reads both the ids and these resolved objects, so the ids
 * decide which parts of the summary appear.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloTaglia;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.art.Marca;
import com.ralvitra.art.Tipo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.util.SimpleDateFormat;

import java.io.Serializable;
import java.sql.Date;

public class MovimentoCR extends CRAdapter implements Serializable {
	private static final long serialVersionUID = -4078728447478246886L;
	/**
	 * These are the codes getTipoReport knows; any other value gives "??".
	 */
	public static final int TIPO_REPORT_STD = 0;
	public static final int TIPO_REPORT_COMPATTO = 1;
	//PK
    private long id_movimento;
    private long id_rigaDocumento;
    private long id_articolo;
    private long id_articoloVariante;
    private long id_articoloTaglia;
    private long id_magFisico;
    private long id_clifor; 
    private String seriale;
    private double kg;
    private double mt;
    private double nr;
    private RigaDocumento rigaDocumento;
    private Articolo articolo;
    private ArticoloVariante articoloVariante;
    private ArticoloTaglia articoloTaglia;
    private MagFisico magFisico;
    private Clifor clifor;
	/**
	 * Starts at -1, meaning no stock-state filter, because getDescrizioneCR prints this part only
	 * for values of zero or more.
	 */
	private long flgInMagazzino = -1;
	private long flgTipoMagazzino;
	private CausaleMagazzino causaleMagazzino;
	private long id_causaleMagazzino;
    private Date dataDocumentoA;
    private Date dataDocumentoDa;
    private String descrizioneCompletaArticolo;
    private  long id_tipoDocumento;
    private long id_documento;
    private long id_documento2;
    private Date dataRiferimentoA;
    private Date dataRiferimentoDa;
    /**
     * Starts at -1, not 0, and getDescrizioneCR prints the year whenever this value is not 0.
     */
    private long id_esercizio = -1;
    private String fileName;
    private long id_marca;
    private long id_tipo;
    private Tipo tipo;
    private Marca marca;
    private TipoDocumento tipoDocumento;
    
    /**
     * getDescrizioneCR has a label for 0, 1, 2 and 3 only. Any other value prints "In Magazzino:"
     * with no word after it.
     */
    public static final long IN_MAGAZZINO = 1;
    public static final long MAGAZZINO_NEGATIVO = 2;
    public static final long IN_MAGAZZINO_O_NEGATIVO = 3; 
    

    public MovimentoCR(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }
    public MovimentoCR() {
        super();
    }

    public long getId_movimento() {
        return this.id_movimento;
    }

    public void setId_movimento(long id_movimento) {
        this.id_movimento = id_movimento;
    }

    public long getId_rigaDocumento() {
        return this.id_rigaDocumento;
    }

    public void setId_rigaDocumento(long id_rigaDocumento) {
        this.id_rigaDocumento = id_rigaDocumento;
    }

    public long getId_articolo() {
        return this.id_articolo;
    }

    public void setId_articolo(long id_articolo) {
        this.id_articolo = id_articolo;
    }
    public long getId_articoloVariante() {
        return this.id_articoloVariante;
    }

    public void setId_articoloVariante(long id_articoloVariante) {
        this.id_articoloVariante = id_articoloVariante;
    }

    public long getId_articoloTaglia() {
        return this.id_articoloTaglia;
    }

    public void setId_articoloTaglia(long id_articoloTaglia) {
        this.id_articoloTaglia = id_articoloTaglia;
    }

    public long getId_magFisico() {
        return this.id_magFisico;
    }

    public void setId_magFisico(long id_magFisico) {
        this.id_magFisico = id_magFisico;
        // Clears the held MagFisico so the object for the old id is not passed to
        // getSecondaryObject with the new one.
        this.setMagFisico(null);
    }

    public void setId_clifor(long id_clifor) {
		this.id_clifor = id_clifor;
	}
	public String getSeriale() {
        // The value is trimmed and null reads as "", so the isEmpty test in getDescrizioneCR skips
        // both null and all-space serials.
        return this.seriale == null ? "" : this.seriale.trim();
    }

    public void setSeriale(String seriale) {
        this.seriale = seriale;
    }

    public double getKg() {
		return this.kg;
	}

	public void setKg(double kg) {
		this.kg = kg;
	}

	public double getMt() {
		return this.mt;
	}

	public void setMt(double mt) {
		this.mt = mt;
	}

	public double getNr() {
		return this.nr;
	}

	public void setNr(double nr) {
		this.nr = nr;
	}


    public RigaDocumento getRigaDocumento() {
		// There is no lookup by id here: this returns only what setRigaDocumento stored, and null
		// by default.
		return this.rigaDocumento;
	}

	public void setRigaDocumento(RigaDocumento rigaDocumento) {
		this.rigaDocumento = rigaDocumento;
	}


    public Articolo getArticolo() {
    	// The result replaces the field. setId_articolo does not reset it, so after an id change
    	// the old object is what gets passed back in.
    	articolo = getSecondaryObject(articolo, Articolo.class, this.getId_articolo());
        return this.articolo;
    }

    public void setArticolo(Articolo articolo) {
        this.articolo = articolo;
    }


    public ArticoloVariante getArticoloVariante() {
    	articoloVariante = getSecondaryObject(articoloVariante, ArticoloVariante.class, this.getId_articoloVariante());
		return this.articoloVariante;
	}

	public void setArticoloVariante(ArticoloVariante articoloVariante) {
		this.articoloVariante = articoloVariante;
	}


	public ArticoloTaglia getArticoloTaglia() {
        // Like getRigaDocumento, there is no lookup; this returns only what setArticoloTaglia
        // stored.
        return this.articoloTaglia;
    }

    public void setArticoloTaglia(ArticoloTaglia articoloTaglia) {
        this.articoloTaglia = articoloTaglia;
    }


    public MagFisico getMagFisico() {
    	magFisico = getSecondaryObject(magFisico, MagFisico.class, this.getId_magFisico());
        return this.magFisico;
    }

    public void setMagFisico(MagFisico magFisico) {
        this.magFisico = magFisico;
    }


    public Clifor getClifor() {
        // Resolved from id_clifor, which setId_clifor changes without resetting this field.
        clifor = getSecondaryObject(clifor, Clifor.class, this.getId_clifor());
		return this.clifor;
    }

 
    public void setClifor(Clifor clifor) {
		this.clifor = clifor;
	}

	public long getFlgInMagazzino() {
		return this.flgInMagazzino;
	}

	public void setFlgInMagazzino(long flgInMagazzino) {
		this.flgInMagazzino = flgInMagazzino;
	}


    public long getFlgTipoMagazzino() {
		return this.flgTipoMagazzino;
	}

	public void setFlgTipoMagazzino(long flgTipoMagazzino) {
		this.flgTipoMagazzino = flgTipoMagazzino;
	}
	
	public CausaleMagazzino getCausaleMagazzino() {
        // Resolved from id_causaleMagazzino; setId_causaleMagazzino also leaves this field
        // untouched.
        causaleMagazzino = getSecondaryObject(causaleMagazzino, CausaleMagazzino.class, this.getId_causaleMagazzino());
		return this.causaleMagazzino;
	}

	public long getId_causaleMagazzino() {
		return this.id_causaleMagazzino;
	}
	
	public void setCausaleMagazzino(CausaleMagazzino causaleMagazzino) {
		this.causaleMagazzino = causaleMagazzino;
	}

	public void setId_causaleMagazzino(long id_causaleMagazzino) {
		this.id_causaleMagazzino = id_causaleMagazzino;
	}

	public Date getDataDocumentoA() {
        return this.dataDocumentoA;
    }

    public void setDataDocumentoA(Date dataDocumentoA) {
        this.dataDocumentoA = dataDocumentoA;
    }

    public Date getDataDocumentoDa() {
        return this.dataDocumentoDa;
    }

    public void setDataDocumentoDa(Date dataDocumentoDa) {
        this.dataDocumentoDa = dataDocumentoDa;
    }

	public String getDescrizioneCompletaArticolo() {
		// Picks the most specific source: the variant when id_articoloVariante is set, else the
		// article, else the stored text. Example: id_articoloVariante 7 with id_articolo 3 gives
		// the variant's full description; with both at 0 you get descrizioneCompletaArticolo
		// trimmed, or "" when it is null.
		String ret =  "";
		if (this.getId_articoloVariante() != 0) {
			ret =  this.getArticoloVariante().getDescrizioneCompleta();
		} else {
			if (this.getId_articolo() != 0) {
				ret = this.getArticolo().getDescrizioneCompleta();
			} else {
				ret = this.descrizioneCompletaArticolo == null ? "" : this.descrizioneCompletaArticolo.trim();
			}
		}
		return ret;
	}

	public long getId_tipoDocumento() {
        return this.id_tipoDocumento;
    }

    public void setId_tipoDocumento(long id_tipoDocumento) {
        this.id_tipoDocumento = id_tipoDocumento;
        // Clears the held TipoDocumento so getTipoDocumento does not pair the new id with the old
        // object.
        this.setTipoDocumento(null);
    }
    
    public long getId_documento() {
        return this.id_documento;
    }

    public void setId_documento(long id_documento) {
        this.id_documento = id_documento;
    }

	public long getId_documento2() {
		return this.id_documento2;
	}
	public void setId_documento2(long id_documento2) {
		this.id_documento2 = id_documento2;
	}
	public long getId_clifor() {
		return this.id_clifor;
	}
	public Date getDataRiferimentoA() {
		return this.dataRiferimentoA;
	}

	public void setDataRiferimentoA(Date dataRiferimentoA) {
		this.dataRiferimentoA = dataRiferimentoA;
	}

	public Date getDataRiferimentoDa() {
		return this.dataRiferimentoDa;
	}
	
	public void setDataRiferimentoDa(Date dataRiferimentoDa) {
		this.dataRiferimentoDa = dataRiferimentoDa;
	}

	public long getId_esercizio() {
		return this.id_esercizio;
	}

	public void setId_esercizio(long id_esercizio) {
		this.id_esercizio = id_esercizio;
	}

	@Override
	public String getFileName() {
		// Returned exactly as stored, null when unset, unlike the string getters above that turn
		// null into "".
		return this.fileName ;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getId_marca() {
		return id_marca;
	}

	public long getId_tipo() {
		return id_tipo;
	}

	public Tipo getTipo() {
		// The result is stored back in tipo and kept until setTipo or setId_tipo changes it.
		tipo = getSecondaryObject(tipo, Tipo.class, this.getId_tipo());
		return this.tipo;
	}	

	public void setId_marca(long newId_marca) {
		this.id_marca = newId_marca;
		// Resets marca together with the id, in the same way as setId_tipo below.
		this.setMarca(null);
	}

	public void setId_tipo(long id_tipo) {
		this.id_tipo = id_tipo;
		this.setTipo(null);
	}

	public Marca getMarca() {
		// The lookup result is returned directly without being assigned to marca, so marca holds
		// only what setMarca or setId_marca put there. The id is passed boxed as a Long.
		return getSecondaryObject(marca, Marca.class, new Long(this.getId_marca()));
	}

	public void setMarca(Marca newMarca) {
		this.marca = newMarca;
	}

	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}

    /**
     * Returns the label for a report type code. The long is cast to int before the switch, and any
     * code other than TIPO_REPORT_STD or TIPO_REPORT_COMPATTO leaves "??".
     */
    public String getTipoReport(long l_flgTipoReport) {
		String ret= "??";
		switch ((int) l_flgTipoReport) {
		case TIPO_REPORT_STD:
			ret = "Standard";
			break;
		case TIPO_REPORT_COMPATTO:
			ret = "Compatto";
			break;
		}
		return ret;
	}
	
	@Override
	public String getDescrizioneCR() {
		// Each active filter appends "Label: value - " in a fixed order: search text, year,
		// document dates, stock state, warehouse, document type, article, variant, serial, type
		// and reference dates. The final " - " is not trimmed.
		StringBuilder temp = new StringBuilder();
		// The pattern puts the day first, then the month, then the four-digit year.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		if (!this.getSearchTxt().isEmpty()) temp.append(new StringBuilder("Descrizione: ").append(this.getSearchTxt()).append(" - ").toString());
		if (this.getId_esercizio() != 0) temp.append(new StringBuilder("Anno: ").append(this.getId_esercizio()).append(" - ").toString());
		// When both bounds are set they print as one "dal ... al ..." range; with only one bound
		// set, just that side is printed.
		if ((this.getDataDocumentoDa() != null) && (this.getDataDocumentoA() != null)) {
			temp.append(new StringBuilder("Data Documento: dal ").append(df.format(this.getDataDocumentoDa())).append(" al ").append(df.format(this.getDataDocumentoA())).append(" - ").toString());
		} else {
			if (this.getDataDocumentoDa() != null) temp.append(new StringBuilder("Data Documento: dal ").append(df.format(this.getDataDocumentoDa())).append(" - ").toString());
			if (this.getDataDocumentoA() != null) temp.append(new StringBuilder("Data Documento: al ").append(df.format(this.getDataDocumentoA())).append(" - ").toString());
		}
		// Example: flgInMagazzino 1 appends " - In Magazzino: SI - ", and the default -1 appends
		// nothing.
		if (this.getFlgInMagazzino() >= 0) {
			temp.append(" - In Magazzino:");
			if (this.getFlgInMagazzino() == 0)	temp.append(" NO");
			if (this.getFlgInMagazzino() == 1)	temp.append(" SI");
			if (this.getFlgInMagazzino() == 2)	temp.append(" negativo");
			if (this.getFlgInMagazzino() == IN_MAGAZZINO_O_NEGATIVO)	temp.append(" SI o negativo");
			temp.append(" - ");
		}
		// The warehouse is printed by the description of the MagFisico that getMagFisico resolves.
		if (this.getId_magFisico() != 0) temp.append(new StringBuilder("Magazzino: ").append(this.getMagFisico().getDescrizione()).append(" - ").toString());
		if (this.getId_tipoDocumento() != 0) temp.append(new StringBuilder("Tipo Documento: ").append(this.getTipoDocumento().getDescrizioneCompleta()).append(" - ").toString());	
		// getDescrizioneCompletaArticolo prefers the variant, so when both ids are set this line
		// shows the variant's full description and the Variante line follows with its short
		// description.
		if (this.getId_articolo() != 0) temp.append(new StringBuilder("Articolo: ").append(this.getDescrizioneCompletaArticolo()).append(" - ").toString());
		if (this.getId_articoloVariante() != 0) temp.append(new StringBuilder("Variante: ").append(this.getArticoloVariante().getDescrizione()).append(" - ").toString());
		if (!this.getSeriale().isEmpty()) temp.append(new StringBuilder("Seriale: ").append(this.getSeriale()).append(" - ").toString());
		if (this.getId_tipo() != 0) temp.append(new StringBuilder("Tipo: ").append(this.getTipo().getDescrizioneCompleta()).append(" - ").toString());
		// This part follows the same range rule as the document dates above, applied to the
		// reference dates.
		if ((this.getDataRiferimentoDa() != null) && (this.getDataRiferimentoA() != null)) {
			temp.append(new StringBuilder("Data Riferimento: dal ").append(df.format(this.getDataRiferimentoDa())).append(" al ").append(df.format(this.getDataRiferimentoA())).append(" - ").toString());
		} else {
			if (this.getDataRiferimentoDa() != null) temp.append(new StringBuilder("Data Riferimento: dal ").append(df.format(this.getDataRiferimentoDa())).append(" - ").toString());
			if (this.getDataRiferimentoA() != null) temp.append(new StringBuilder("Data Riferimento: al ").append(df.format(this.getDataRiferimentoA())).append(" - ").toString());
		}
		return temp.toString();
	}

	public TipoDocumento getTipoDocumento() {
		// The result is stored back; setId_tipoDocumento clears it when the id changes.
		tipoDocumento = getSecondaryObject(tipoDocumento, TipoDocumento.class, this.getId_tipoDocumento());		
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

}
