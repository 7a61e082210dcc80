/*
 * Models one line of a document stored in RIGA_DOCUMENTO, and the same row also acts as a stock
 * movement. A row with a warehouse id and a segnoMov adds or removes nr, kg and mt in that
 * warehouse, and a transfer is stored as the line plus a cloned second row linked back through
 * id_rigaDocumentoMov. Saves go through the static synchronized synchroSave family: it checks the
 * document is editable, resolves warehouses from the document or its causale, writes the movement
 * rows, then updates the document, the supplier cost, picking flags and booking states, after
 * which aggiornaDispo refreshes availability flags. Related records are loaded lazily and cached
 * in fields that the id setters clear. Most other members are SQL finders, signed stock balances
 * (SUM of quantity times segnoMov) and DoubleOperator price, discount and VAT arithmetic, which
 * the electronic-invoice and RDI getters reuse.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloTaglia;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.art.Reparto;
import com.ralvitra.art.TipologiaArticolo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.fattele.FEDettaglioLineeInterface;
import com.ralvitra.tex.anag.ArticoloFilatoColore;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.tex.anag.FaseLavorazione;
import com.ralvitra.tex.anag.Pezza;
import com.ralvitra.tex.anag.Telaio;
import com.ralvitra.tex.conf.NumeroTeliRiga;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import com.ralvitra.art.ArticoloProgettista;
import com.ralvitra.art.ArticoloUsato;
import com.ralvitra.db.DbInterface;
import com.ralvitra.tex.lav.LavPezza;
import java.sql.ResultSet;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.db.OrString;
import java.math.BigDecimal;
import com.ralvitra.util.AbMessages;
import com.ralvitra.mail.MailMessage;
import com.ralvitra.newsletter.CodaMessaggi;
import com.ralvitra.util.FileWr;
import java.io.File;
import com.ralvitra.util.StringTokenizer;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import com.ralvitra.tex.anag.ArticoloFilato;
import com.ralvitra.fattele.FEScontoMaggiorazione;
import com.ralvitra.fattele.FEScontoMaggiorazioneInterface;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.art.ArticoloCR;


/**
 * Stored through the inherited _ContabAdapter hooks (fillFields, prepareSave, super.save,
 * super.delete). The three interfaces are served by the FE* and RDI* getters near the end of the
 * class, which call the same price and discount methods used elsewhere, so invoice data and
 * reports agree with the stored line.
 */
public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface, RigaDocumentoInterface {
 
	private static final long serialVersionUID = 5978813491971046901L;
	/**
	 * Values of flgCodiceRiga. deleteCascade treats 0 and 1 differently when it clears
	 * NUMERO_TELI_RIGA: the row is the article side or the fabric side of the pair.
	 * getMtTessutoXTaglio computes metres only for 100. In findByDocumento a requested 0 also
	 * matches rows where the column is NULL.
	 */
	public final static long CODICE_RIGA_0_PRINCIPALE=0;
	public final static long CODICE_RIGA_1_SECONDARIA=1;
	public final static long CODICE_RIGA_100_DISPO_TAGLIO=100;
	/**
	 * These four values match the flgTipoRicerca argument of findMagDisponibilitaPuntuale and of
	 * its yarn and fabric twins. 0 keeps only rows with a warehouse, 1 restricts to the warehouses
	 * returned by MagFisico.findByTipo(1), 2 to those of findByTipo(2), and 3 to both lists
	 * together.
	 */
	public final static long TIPO_RICERCA_SOLO_MAGAZZINO=0;
	public final static long TIPO_RICERCA_MAGAZZINO_INTERNO=1;
	public final static long TIPO_RICERCA_MAGAZZINO_ESTERNO=2;
	public final static long TIPO_RICERCA_MAGAZZINO_INTERNO_E_ESTERNO=3;	
	
	/**
	 * Booking-line states produced by checkStatoRiga and checkStatoRigaQta and turned into labels
	 * by getStatoRiga(long): 0 still to order, 10 and 15 fully or partly ordered, 20 and 30 partly
	 * or fully arrived, and 40 closed because the line is already picked.
	 */
	public final static long STATO_DA_ORDINARE=0;
  public final static long STATO_ORDINATO_TUTTO=10;
  public final static long STATO_ORDINATO_PARZIALE=15;
  public final static long STATO_ARRIVATO_PARZIALE=20;
  public final static long STATO_ARRIVATO_TUTTO=30;
  public final static long STATO_CHIUSO=40;
  
  private long id_rigaDocumento;
	private long id_documento;
	private long ordineRiga;
	private long id_articoloVariante;
	/**
	 * Initialised from the standard sales VAT code when the object is built, and again by
	 * initFields. A new line therefore starts with that code rather than with 0; with 0,
	 * getImportoCalc would return the net price without any VAT added.
	 */
	private long id_iva = getCodiceIvaVendStd();
	private long id_magFisico;
	private long id_articoloTaglia;
	private String serialeSost;
	private double imponibile;
	private double sconto;
	private double quantita;
	private String descrizioneRiga;
	private String descrizioneCodiceRiga;
	private String notaBarcode;
	
	/**
	 * Returns the most specific catalogue code available: the size code first, then the variant
	 * code, then the article code. Only lines with none of the three fall back to the typed text,
	 * trimmed, with null read as an empty string.
	 */
	public String getDescrizioneCodiceRiga() {
		if (this.getId_articoloTaglia()>0)
			return this.getArticoloTaglia().getCodiceAT();
		else if (this.getId_articoloVariante() > 0)
			return this.getArticoloVariante().getCodiceVariante();
		else if (this.getId_articolo() > 0)
			return this.getArticolo().getCodice();
		//altrimenti torno la descrizione
		return descrizioneCodiceRiga==null?"":descrizioneCodiceRiga.trim();
	}

	public void setDescrizioneCodiceRiga(String descrizioneCodiceRiga) {
		this.descrizioneCodiceRiga = descrizioneCodiceRiga;
	}

	/**
	 * Cached related objects. Each getter fills its field through getSecondaryObject using the
	 * matching id and keeps the result. Each id setter sets the cache to null, so after an id
	 * changes the next get loads the new record instead of returning the object of the old id.
	 */
	private Documento documento;	
	private Articolo articolo;
	private ArticoloVariante articoloVariante;
	private Iva iva;
	private MagFisico magFisico;
	private ArticoloTaglia articoloTaglia;
		
	/**
	 * Quantity as it was loaded from the database. fillFields records it only when USA_MAGAZZINO
	 * is true, the mode in which quantita itself is the stored line quantity.
	 */
	private double quantitaOld; 
	/**
	 * 1 marks a line as fully picked or closed. synchroSave sets it once quantitaPrelevata reaches
	 * quantita, refuses to edit a stored line that carries it, and compares it with the previously
	 * stored value to keep the picked flag on the document header in step.
	 */
	private long flgRigaPrelevata;
	private double quantitaPrelevata; 
	private double quantitaAssociata; 
	private long flgSingleLineArt;  
	
	/**
	 * Gross unit price used when the document type has flgImportoIva 1. fillFields copies importo
	 * into it when a line is loaded, and prepareSave turns it back into importo and into a net
	 * imponibile with VAT removed.
	 */
	private double prezzoPubblicoConIva;  	
	private Reparto reparto;

	private double importo;
	/**
	 * Sign applied to kg, mt and nr in every balance query, as SUM(x*segnoMov). It is -1 for goods
	 * leaving the departure warehouse and +1 for goods entering the arrival warehouse, swapped for
	 * returns, and 0 for lines that touch no warehouse, which therefore add nothing to any
	 * balance.
	 */
	private long segnoMov;
	private long flgCodiceRiga;
	private long flgPrenotazioneArrivata;
	/**
	 * Serial or lot number. The serial balance finders match it exactly, and creaCodaMessaggio
	 * uses it as the mobile number when it is exactly 10 characters long.
	 */
	private String seriale;   
	private Documento documentoPadre;	
	private long id_documentoPadre;
	private long id_rigaDocumentoPadre;
	private long id_articolo;
	private String notaRigaDocumento;
	private long flgIgnoraPrenotazione;
	
	/**
	 * One quantity per unit of measure. When USA_MAGAZZINO is false, getQuantita returns one of
	 * them according to the article's flgUdm (1 nr, 2 kg, 3 mt). Which field is read therefore
	 * depends on the article, not on quantita.
	 */
	private double kg;
	private double mt;	
	private double nr;
	
	/**
	 * Number of slips already printed for the line. findByDocumentoPerSlip returns the lines whose
	 * quantity is still greater than this, with NULL counted as 0.
	 */
	private long qtaSlipStampate;
	/**
	 * -1 means the state has not been computed yet. initFields sets it,
	 * resetStatoPrenotazioneByArticolo writes it to the database in bulk, and getStatoPrenotazione
	 * computes and stores the real state on the next read.
	 */
	private long statoPrenotazione;
	/**
	 * Cache for getQtaSaldoMovimento. A value of 0.0 is treated as not loaded, so a balance that
	 * really is zero is queried again on every call.
	 */
	private double qtaSaldoMovimento;
	private CausaleMagazzino causaleMagazzino;
	private Clifor clifor;	
	private long id_causaleMagazzino;
	private long id_clifor;
	private long flgReso;
	private long flgDaCancellare;
	private long flgStatoLavorazioneRiga;
	/**
	 * Links a movement copy to the line it was cloned from. Rows with 0 or NULL here are the
	 * document lines proper, which is why most finders filter on this column. delete() removes
	 * every row pointing to the line before removing the line itself.
	 */
	private long id_rigaDocumentoMov;
	private long id_rigaDocumentoPrelevata;
	private RigaDocumento rigaDocumentoPrelevata;
	private long id_articoloFilatoColore;
	private ArticoloFilatoColore articoloFilatoColore;
	private long id_pezza;
	private Pezza pezza;	
	private long id_faseLavorazione;
	private FaseLavorazione faseLavorazione;
	private long id_articoloTessuto;
	private ArticoloTessuto articoloTessuto;
	private long id_articoloFilato;
	/**
	 * Set by fillFields to the article id just loaded and by initFields to 0, so it holds the
	 * stored article as opposed to any later setId_articolo.
	 */
	private long id_articoloPrecedente;
	/**
	 * Cascading percentage discounts, each applied to the amount left by the previous one; see
	 * getImportoSconto and getTotImponibileRigaSconto. When sconto is positive it takes precedence
	 * and these three are ignored.
	 */
	private double percL1;
	private double percL2;
	private double percL3;
	private String codiceCartellinoIniziale;
	/**
	 * Metres per tag. prepareSave sets mt to stacchi × metriStacchi when both are positive, e.g. 4
	 * tags of 12.5 give mt 50.00.
	 */
	private double metriStacchi;
	
	public String getFlgDescPadreGenerazioneRiga() {
		return flgDescPadreGenerazioneRiga==null?"":flgDescPadreGenerazioneRiga.trim();
	}

	public void setFlgDescPadreGenerazioneRiga(String flgDescPadreGenerazioneRiga) {
		this.flgDescPadreGenerazioneRiga = flgDescPadreGenerazioneRiga;
	}

	public long getCapiPerTelo() {
		return capiPerTelo;
	}

	public void setCapiPerTelo(long capiPerTelo) {
		this.capiPerTelo = capiPerTelo;
	}

	public long getNumColpiDM() {
		return numColpiDM;
	}

	public void setNumColpiDM(long numColpiMetro) {
		this.numColpiDM = numColpiMetro;
	}

	/**
	 * Constructor used wherever the row must reach the database, as every new
	 * RigaDocumento(getApFull()) in this class does. The no-argument form appears here only as the
	 * empty result of findTelaioOccupato.
	 */
	public RigaDocumento(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public RigaDocumento() {
		super();
	}

	public void setId_rigaDocumento(long newId_rigaDocumento) {
		id_rigaDocumento=newId_rigaDocumento;
	}

	/**
	 * Like the other id setters, also drops the cached Documento so the next getDocumento loads
	 * the document of the new id.
	 */
	public void setId_documento(long newId_documento) {
		id_documento=newId_documento;
		setDocumento(null);
	}

	public void setId_articolo(long newId_articolo) {
		id_articolo=newId_articolo;
		setArticolo(null);
	}

	public void setId_articoloVariante(long newId_articoloVariante) {
		id_articoloVariante=newId_articoloVariante;
		setArticoloVariante(null);
	}

	public void setId_iva(long newId_iva) {
		id_iva=newId_iva;
		setIva(null);
	}

	public void setId_magFisico(long newId_magFisico) {
		id_magFisico=newId_magFisico;
		setMagFisico(null);
	}

	public void setId_articoloTaglia(long newId_taglia) {
		id_articoloTaglia=newId_taglia;
		setArticoloTaglia(null);		
	}
	
	public void setSeriale(String newSeriale) {
		seriale=newSeriale;
	}

	public void setImponibile(double newImponibile) {
		imponibile=newImponibile;
	}
	
	public void setFlgUdm(long newFlgUdm) {
		flgUdm = newFlgUdm;
	}	

	/**
	 * When USA_MAGAZZINO is false, getQuantita reads nr, mt or kg rather than quantita, so the
	 * value is mirrored into the field of the article's flgUdm (1 nr, 3 mt, 2 kg). The unit comes
	 * from getArticolo, so id_articolo should be set before the quantity for the mirror to reach
	 * the right field.
	 */
	public void setQuantita(double newQuantita) {
		if (getParm("USA_MAGAZZINO").isFalse()) {
			if (getArticolo().getTipologiaArticolo().getFlgUdm()==1L)
				setNr(newQuantita);
			else if (getArticolo().getTipologiaArticolo().getFlgUdm()==3L)
				setMt(newQuantita);
			else if (getArticolo().getTipologiaArticolo().getFlgUdm()==2L)
				setKg(newQuantita);
		}
		quantita=newQuantita;
	}

	public void setDescrizioneRiga(String newDescrizioneRiga) {
		descrizioneRiga=newDescrizioneRiga;
	}
	
	public void setNotaRigaDocumento(String newNoteRiga) {
		notaRigaDocumento=newNoteRiga;
	}

	public long getId_rigaDocumento() {
		return id_rigaDocumento;
	}

	public long getId_documento() {
		return id_documento;
	}

	public long getId_articolo() {
		return id_articolo;
	}

	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	public long getId_iva() {
		return id_iva;
	}

	public long getId_magFisico() {
		return id_magFisico;
	}

	public long getId_articoloTaglia() {
		return id_articoloTaglia;
	}
	
	public String getSeriale() {
		return seriale==null?"":seriale.trim();
	}

	/**
	 * Returns are negative whatever sign was stored: imponibile 10 or -10 with flgReso 1 both read
	 * as -10. Other lines return the stored value unchanged.
	 */
	public double getImponibile() {
		if (getFlgReso()==1L) {
			return -Math.abs(imponibile);
		}
		return imponibile;				
	}
	
	/**
	 * Derived from the article's tipologia rather than read from the flgUdm field; lines without
	 * an article report 1.
	 */
	public long getFlgUdm() {
		if (getId_articolo()>0)
		  return getArticolo().getTipologiaArticolo().getFlgUdm();
		else
		  return 1L;
	}

	/**
	 * Uses the variant's figures when the line has a variant, and the article's figures otherwise.
	 */
	public String getQuantitaMagazzinoHtml() {
		if (this.getId_articoloVariante()==0) {
			return getArticolo().getQuantitaMagazzinoMovimentoHtml();
		} else {
			return getArticoloVariante().getQuantitaMagazzinoMovimentoHtml();
		}
	}

	/**
	 * Unit and quantity first, then the associated quantity in a green span and the picked
	 * quantity in an orange span, each added only when it is greater than zero.
	 */
	public String getQuantitaRigaHtml() {
		StringBuilder sb = new StringBuilder();
		sb.append(getUdmQuantita());
		if (getQuantitaAssociata()>0) {
			sb.append(" <span style=\"color:#00CC00\">");
			sb.append(getQuantitaAssociata());
			sb.append("</span> ");
		}
		if (getQuantitaPrelevata()>0) {
			sb.append(" <span style=\"color:#FF6600\"> ");
			sb.append(getQuantitaPrelevata());
			sb.append("</span> ");
		}		
		return sb.toString();
	}

	public String getDescrizioneRiga() {
		return descrizioneRiga==null?"":descrizioneRiga.trim();
	}

	/**
	 * Appends the serial when there is one, labelled ' lotto: ' on yarn-colour lines and ' s/n: '
	 * on all others. For example 'Cotone' with lot 'L7' on a yarn line gives 'Cotone lotto: L7';
	 * with no serial only the description is returned.
	 */
	public String getDescrizioneRigaCompleta() {
		String star=""; 
		if (getId_articolo()!=0 || getId_articoloFilatoColore()!=0)			
			star="";
		String sn=" s/n: ";
		if (getId_articoloFilatoColore()!=0)
			sn=" lotto: ";
		if (getSeriale().isEmpty()) 
			return getDescrizioneRiga()+star;
		else			
			return getDescrizioneRiga()+star+sn+getSeriale();
	}
	
	public String getNotaRigaDocumento() {
		return notaRigaDocumento==null?"":notaRigaDocumento.trim();
	}

	public void setDocumento(Documento newDocumento) {
		documento=newDocumento;
	}

	/**
	 * Loads the document lazily by id_documento and keeps it until setId_documento clears it. Many
	 * methods chain through it, e.g. getDocumento().getTipoDocumento().getCausaleMagazzino(), so
	 * each of those chains costs at most one load.
	 */
	public Documento getDocumento() {
		documento = getSecondaryObject(documento, Documento.class, getId_documento());
		return documento;
	}

	public void setArticolo(Articolo newArticolo) {
		articolo=newArticolo;
	}

	public Articolo getArticolo() {
		articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
		return articolo;
	}

	public void setArticoloVariante(ArticoloVariante newArticoloVariante) {
		articoloVariante=newArticoloVariante;
	}

	public ArticoloVariante getArticoloVariante() {
		articoloVariante = getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());
		return articoloVariante;
	}

	public void setIva(Iva newIva) {
		iva=newIva;
	}

	@Override
	public Iva getIva() {
		iva = getSecondaryObject(iva, Iva.class, getId_iva());
		return iva;
	}

	public void setMagFisico(MagFisico newMagFisico) {
		magFisico=newMagFisico;
	}

	public MagFisico getMagFisico() {
		magFisico = getSecondaryObject(magFisico, MagFisico.class, getId_magFisico());
		return magFisico;
	}

	public void setArticoloTaglia(ArticoloTaglia newArticoloTaglia) {
		articoloTaglia = newArticoloTaglia;
	}
	
	public ArticoloTaglia getArticoloTaglia() {
		articoloTaglia = getSecondaryObject(articoloTaglia, ArticoloTaglia.class, getId_articoloTaglia());
		return articoloTaglia;
	}
	
	/**
	 * Clears every reference to this row before it goes. NUMERO_TELI_RIGA records are removed on
	 * the side the row occupies (the article side for principal rows, the fabric side for
	 * secondary ones), designer shares are deleted, and parent, movement and picked-from links in
	 * other rows plus LAV_PEZZA bolla links are set to NULL, so nothing keeps pointing at the
	 * deleted id.
	 */
	@Override
	protected void deleteCascade() {
		if (getFlgCodiceRiga()==CODICE_RIGA_0_PRINCIPALE) {
			delete("delete from NUMERO_TELI_RIGA where id_rigaDocumentoArticolo="+getId_rigaDocumento());
			update("update LAV_PEZZA set id_rigaDocumentoBolla=null where id_rigaDocumentoBolla="+getId_rigaDocumento());
		} else if (getFlgCodiceRiga()==CODICE_RIGA_1_SECONDARIA) {
			delete("delete from NUMERO_TELI_RIGA where id_rigaDocumentoTessuto="+getId_rigaDocumento());
		}
		new RigaDocumentoProgettista(getApFull()).deleteByRigaDocumento(getId_rigaDocumento());
		ResParm rp=update("update RIGA_DOCUMENTO set id_rigaDocumentoPadre=null where id_rigaDocumentoPadre="+getId_rigaDocumento());
		rp=update("update RIGA_DOCUMENTO set id_rigaDocumentoMov=null where id_rigaDocumentoMov="+getId_rigaDocumento());
		rp=update("update RIGA_DOCUMENTO set id_rigaDocumentoPrelevata=null where id_rigaDocumentoPrelevata="+getId_rigaDocumento());
		rp=update("update LAV_PEZZA set id_rigaDocumentoBolla=null where id_rigaDocumentoBolla="+getId_rigaDocumento());
	}
	
	/**
	 * Search entry point kept beside findByCR. flgTipoRicerca 1 is handed to the compact search.
	 * Otherwise pageNumber 0 with pageRows 0 means one unpaged query and no count query, and any
	 * other pair adds a LIMIT and runs a separate count for the total.
	 */
	public Vectumerator findByCROld(RigaDocumentoCR CR, int pageNumber, int pageRows) {
		if (CR.getFlgTipoRicerca()==1L) {
			//devo richiamare il metodo di riepilogo
			return this.findCompattaByCR(CR, pageNumber, pageRows);
		}
		boolean flgOttimizzo=true; //di default ottimizzo la query
		if (pageNumber==0 && pageRows==0) {
			//se mi arriva pageNumber 0 e pageRows 0 allora
			//non devo paginare e quindi evito la seconda query
			//che calcola il totale dei record
			flgOttimizzo = false;
		}
		
	 	StringBuffer s_Sql_Find=new StringBuffer("select DISTINCT A.* from RIGA_DOCUMENTO AS A INNER JOIN DOCUMENTO AS B ON A.id_documento=B.id_documento ");
	 	s_Sql_Find.append(" INNER JOIN TIPO_DOCUMENTO AS C ON B.id_tipoDocumento=C.id_tipoDocumento ");
	 	String s_Sql_Order=" order by B.dataDocumento desc, B.id_documentoFiglio desc ";
	 	if (CR.getFlgOrderBy()==5L)
	 	  s_Sql_Order=" order by B.dataDocumento asc ";
	 	
	 	WcString wc=new WcString();
		
	 	findByCRCreateWC(CR, s_Sql_Find, wc);
		
		try {
			//use a prepared statement to create a cachable cursor
			PreparedStatement stmt;
			if (pageNumber==0 && pageRows==0 || !flgOttimizzo) 
				stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order); 
			else {
				// Page 0 is read as page 1, and start is the number of rows skipped: page 3 of 20
				// rows gives start 40. findRows is then asked for page 1, because the LIMIT has
				// already skipped the earlier rows.
				if (pageNumber==0)
					pageNumber=1;
				int start=(pageNumber-1)*pageRows;
				int stop=start+pageRows;
			  stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order+" limit "+start+","+stop); 
			}
			
			this.findByCRCreateStmtDate(CR, stmt);
			
			if (pageNumber==0 && pageRows==0 || !flgOttimizzo) {			
				Vectumerator vec = this.findRows(stmt, pageNumber, pageRows);
				// A non-empty flgReport also writes the found rows to the CSV export before they
				// are returned.
				if (!CR.getFlgReport().isEmpty())
					this.creaFileCvs(vec, CR);
				return vec;
			} else {
				Vectumerator vec = this.findRows(stmt, 1, pageRows);
				vec.setPageNumber(pageNumber);
				vec.setTotNumberOfRecords(findByCRTotRecord(CR, "count(*)"));
				if (!CR.getFlgReport().isEmpty())
					this.creaFileCvs(vec, CR);
				return vec;
			}
		}
		catch (SQLException e) {
			// On an SQL error the shared empty vector is returned, so callers can always iterate
			// the result.
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}		
	}

	/**
	 * Lines of a document that still need slips, newest first: those whose quantity exceeds
	 * qtaSlipStampate, with NULL read as 0. The ARTICOLO join is a left join, so lines without an
	 * article are kept.
	 */
	public Vectumerator findByDocumentoPerSlip(long l_id_documento) {
		String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
		String s_Sql_order=" order by A.id_rigaDocumento desc";		
						
	 	// righe del documento con slip ancora da stampare
		WcString wc = new WcString();		
		wc.addWc("A.id_documento="+l_id_documento);
		wc.addWc("A.quantita>coalesce(qtaSlipStampate,0)");

		PreparedStatement stmt;
		try {
			stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
			return findRows(stmt);
		} catch (Exception e) {
			handleDebug(e, 0);
			return AB_EMPTY_VECTUMERATOR;			
		} 
	}
	
	/**
	 * Discounted line total, for reverse-charge VAT only (flgTipo 'R'); any other VAT type gives
	 * 0. With a discount it computes (100 − sconto) × total / 100 at 4 decimals and rounds to 2
	 * half-down (rounding mode 5 is BigDecimal.ROUND_HALF_DOWN): a total of 200 with sconto 10
	 * gives 180.00.
	 */
	public double getTotImportoRM(){
		if (getIva().getFlgTipo().equals("R")) {
			if (getSconto()>0) {
				DoubleOperator temp=new DoubleOperator(100.0F);
				temp.setScale(4, 5);
				temp.subtract(getSconto());
				temp.multiply(getTotImponibileRiga());
				temp.divide(100.0F);
				temp.setScale(2, 5);
				return temp.getResult();
			} else {
				return getTotImponibileRiga();
			}
		} else {
			return 0;
		}
	}
	
	public double getTotImportoRMRighe(long l_id_documento) {
		Vectumerator vec=findByDocumento(l_id_documento, CODICE_RIGA_0_PRINCIPALE,"",0,0, 1);
		RigaDocumento documento;
		DoubleOperator temp=new DoubleOperator();
		while (vec.hasMoreElements()) {
			documento= (RigaDocumento) vec.nextElement();
		}
		return temp.getResult();		
	}
	
	/**
	 * VAT on the discounted line total at 4 decimals: 180 at 22% gives 39.6. Reverse-charge lines
	 * carry no VAT here and return 0.
	 */
	public double getTotIvaRiga4() {
		DoubleOperator l_iva = new DoubleOperator(getTotImponibileRigaConSconto());
		if (!getIva().getFlgTipo().equals("R")) {
			l_iva.setScale(4, 5);
			l_iva.multiply(getIva().getAliquota());
			l_iva.divide(100.0F);
		} else {
			l_iva = new DoubleOperator(0.0F);
		}
		return l_iva.getResult();
	}	
	
	/**
	 * Article purchase cost times line quantity, at 3 decimals: 12.50 × 3 gives 37.5. It is
	 * reported as the RDI cost.
	 */
	public double getTotCostoUsato() {
		DoubleOperator temp=new DoubleOperator(getArticolo().getCostoAcquisto());
		temp.multiply(getQuantita());
		temp.setScale(3, 5);
		return temp.getResult();		
	}	
	
	public double getTotImponibileRigaConScontoOLD(){
		if (!getIva().getFlgTipo().equals("R")) {
			if (getSconto()==0 && getPercL1()==0 && getPercL2()==0 && getPercL3()==0) {
				return getTotImponibileRiga();				
			} else {
				//attenzione! calcolose ho anche uno sconto devo calcolarlo
				if (getSconto()>0) {
					DoubleOperator temp=new DoubleOperator(100.0F);
					temp.setScale(4, 5);
					temp.subtract(getSconto());
					temp.multiply(getTotImponibileRiga());
					temp.divide(100.0F);
					temp.setScale(2, 5);
					return temp.getResult();
				} else {
					DoubleOperator temp=new DoubleOperator(100.0F);
					temp.setScale(4, 5);
					double imponibile=getTotImponibileRiga();
					if (getPercL1()>0) {
						temp.subtract(getPercL1());
						temp.multiply(imponibile);
						temp.divide(100.0F);
						imponibile=temp.getResult();
					}
					if (getPercL2()>0) {
						temp=new DoubleOperator(100.0F);
						temp.subtract(getPercL2());
						temp.multiply(imponibile);
						temp.divide(100.0F);
						imponibile=temp.getResult();
					}
					if (getPercL3()>0) {
						temp=new DoubleOperator(100.0F);
						temp.subtract(getPercL3());
						temp.multiply(imponibile);
						temp.divide(100.0F);
					}
					temp.setScale(2, 5);
					return temp.getResult();										
				}
			}
		} else {
		  return getTotImponibileRiga();
		}		
	}
	
	
	public double getSconto() {
		return sconto;
	}
	
	public void setSconto(double sconto) {
		this.sconto = sconto;
	}						

	/**
	 * The unit label lookup is shared with TipologiaArticolo, so lines and articles show the same
	 * text for the same flgUdm.
	 */
	public static String getUdm(long l_flgUdm) {
		return TipologiaArticolo.getUdm(l_flgUdm);
	}
	
	public String getUdm() {
		return RigaDocumento.getUdm(getFlgUdm());
	}
	
	/**
	 * Unit label followed by the quantity formatted with getNf; used in the HTML view and in the
	 * CSV exports.
	 */
	public String getUdmQuantita() {
		return getUdm()+" "+getNf().format(getQuantita());
	}	
	
	/**
	 * Kind of a free line. getQuantita compares it with the document's enabled line kinds for
	 * lines without article, yarn or fabric; getRifTipoArticolo reads 0 as 1.
	 */
	private long rifTipoArticolo=1L;
	
	private long id_reparto;
	private long stacchi;
	private String codiceCartellinoStart;
	private String codiceCartellinoStop; 
	private long numColpiDM; 
	private long flgUdm;
	private long colpoFinaleRiga; 
	private long colpoInizialeRiga;
	private long id_articoloTessutoColore;
	private ArticoloTessutoColore articoloTessutoColore;
	private long capiPerTelo;
	private long id_telaio;
	
	private Telaio telaio;
	private Timestamp tsFineLavorazioneRiga; 
	private Timestamp tsInizioLavorazioneRiga; 
	private long numTeliRiga;
	private long flgMov;
	
	private NumeroTeliRiga numeroTeliRiga;
	
	private double nrOriginale; 
	private String descrizioneRigaRaggruppamento; 
	private String descrizioneRigaDettaglio;
	private String flgDescPadreGenerazioneRiga;
	
	/**
	 * Only movement copies (id_rigaDocumentoMov > 0) can be removed this way, straight through the
	 * inherited delete, without the checks and stock refresh of delete(). Any other row gets an
	 * error result and stays in place.
	 */
	public ResParm deleteMov() {
		if (getId_rigaDocumentoMov()>0)
			return super.delete();
		else
			return new ResParm(false, "ERRORE! Tentativo di cancellare riga documento tramite deleteMov!!!");
	}
	
	// GESTIONE MAGAZZINO (USA ARTICOLO COME DATABASE)
	private static final synchronized ResParm deleteMagArticolo(RigaDocumento rd) { // RIGADOCUMENTO.DELETE_MAG_ARTICOLO
		// Static synchronized, so deletions on this path run one at a time across all instances.
		// After deleteUsato it reverses the line's effect on the article's stored quantity, for
		// confirmed documents (flgStato 1) of stock-moving types outside web orders in state 99:
		// new quantity = article quantity − flgMovMagazzino × nr. A line that unloaded 2
		// (flgMovMagazzino −1) from an article now at 5 brings it back to 7.
		ResParm rp = new ResParm(true);

		rp = deleteUsato(rd);
		if (rp.getStatus()) {
			if (rd.getArticolo().usaMagazzino() && rd.getDocumento().getTipoDocumento().getFlgMovMagazzino() != 0 && rd.getDocumento().getFlgStato() == 1 && rd.getDocumento().getFlgStatoOrdineWww() != 99) {
				// storna la quantita del movimento dalla quantita dell'articolo
				DoubleOperator dop = new DoubleOperator(rd.getDocumento().getTipoDocumento().getFlgMovMagazzino());
				dop.multiply(-1);
				dop.multiply(rd.getNr());
				dop.add(rd.getArticolo().getQuantita());
				rd.getArticolo().setQuantita(dop.getResult());
				rd.getArticolo().handleQuantitaDebugBeforeSave("rigaDocumento.deleteMagArticolo");
				rp = rd.getArticolo().superSave();
			}
			if (rp.getStatus()) {
				// The row itself is deleted only after the article was saved; superDelete repeats
				// the editability check first.
				rp.append(rd.superDelete());
			}
		}
		return rp;
	}
	
	/**
	 * Undoes the used-goods bookkeeping of save(). For sale types (flgUsato 1) the article must
	 * still be marked sold; its ArticoloUsato records for this line are deleted and the article is
	 * shown on the web again (flgEscludiWebArt 0). For other types the article must not be sold,
	 * and it is hidden again (1). A record of another line, or the wrong sold state, makes the
	 * result fail with the message about later movements.
	 */
	private static final synchronized ResParm deleteUsato(RigaDocumento rd) { // RIGADOCUMENTO.DELETE_USATO
		ResParm rp = new ResParm(true);
		
		if (rd.getArticolo().getFlgUsato() > 0) {
			Documento doc = rd.getDocumento();
			rd.getId_documento();
			if (doc.getTipoDocumento().getFlgUsato() == 1) { // vendita
				if (rd.getArticolo().isArticoloUsatoVenduto()) {
					ArticoloUsato au = new ArticoloUsato(rd.getApFull());
					Vectumerator vec = au.findByRigaDocumento(rd.getId_rigaDocumento());
					while (vec.hasMoreElements()) {
						au = (ArticoloUsato)vec.nextElement();
						if (au.getId_rigaDocumento() == rd.getId_rigaDocumento()) {
							Articolo articolo = au.getArticolo();
							rp = au.delete();
							if (rp.getStatus()) {
								articolo.setFlgEscludiWebArt(0);
								articolo.save();
							}
						} else {
							rp.setStatus(false);
							rp.setMsg("ERRORE! Impossibile eliminare, esistono movimenti successivi dell'articolo " + rd.getId_articolo() + "!");
						}
					}
				} else {
					rp.setStatus(false);
					rp.setMsg("ERRORE! Impossibile eliminare, esistono movimenti  successivi dell'articolo " + rd.getId_articolo() + "!");  
				}
			} else {
				if (!rd.getArticolo().isArticoloUsatoVenduto()) {
					ArticoloUsato au = new ArticoloUsato(rd.getApFull());
					Vectumerator vec = au.findByRigaDocumento(rd.getId_rigaDocumento());
					while (vec.hasMoreElements()) {
						au = (ArticoloUsato)vec.nextElement();
						if (au.getId_rigaDocumento() == rd.getId_rigaDocumento()) {
							Articolo articolo = au.getArticolo();
							rp = au.delete();
							if (rp.getStatus()) {
								articolo.setFlgEscludiWebArt(1);
								articolo.save();
							}
						} else {
							rp.setStatus(false);
							rp.setMsg("ERRORE! Impossibile eliminare, esistono movimenti successivi dell'articolo " + rd.getId_articolo() + "!");
						}
					}
				} else {
					rp.setStatus(false);
					rp.setMsg("ERRORE! Impossibile eliminare, esistono movimenti successivi dell'articolo " + rd.getId_articolo() + "!");
				}
			}
		}
		return rp;
	}
	
	@Override
	public ResParm delete() {
		// A row that was never saved has nothing to delete. The document must also pass
		// checkEMSTA, the same editability check that save uses.
		if (getId_rigaDocumento() == 0) return new ResParm(false, "ATTENZIONE! Tentativo di cancellare una riga documento nulla!!!");
		
		ResParm rp = getDocumento().checkEMSTA();
		if (!rp.getStatus())  return new ResParm(false, "ATTENZIONE! Tentativo di cancellare una riga documento: " + rp.getMsg());

		// With USA_MAGAZZINO true the simpler path that adjusts the article quantity applies, and
		// none of the steps below run.
		if ((getParm("USA_MAGAZZINO").isTrue())) {
			return deleteMagArticolo(this);
		} else { 
			// The lock is on this object only, unlike the static synchronized helpers, so it
			// orders calls made on this same instance.
			synchronized (this) {
				try {
                    rp = deleteUsato(this);
                    if (rp.getStatus()) {
						// Lines whose causale brings goods into a warehouse, or moves them out of
						// an internal or processing warehouse, get two extra checks. For arrival
						// causali the internal warehouses must still hold at least the line
						// quantity of the same article, variant, size and serial; less means part
						// was already unloaded. For every such line, a booking on the same serial
						// blocks the deletion.
						if (getId_articolo()>0 && (getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo() > 0 || getDocumento().getTipoDocumento().getCausaleMagazzino().getFlgPartenzaInterno() == 1 || getDocumento().getTipoDocumento().getCausaleMagazzino().getFlgPartenzaLavorazione() == 1)) {
		                    RigaDocumento rd = new RigaDocumento(getApFull());
		                    if (getDocumento().getTipoDocumento().getCausaleMagazzino().isMagArrivo()) {
								rd.findMagDisponibilitaPuntualeMagazziniInterni(getId_articolo(), getId_articoloVariante(), getId_articoloTaglia(), getSeriale(), 0);
								if (rd.getQuantita()<getQuantita()) return new ResParm(false, "ERRORE RD! Quantità non più disponibile in magazzino. E' stato effettuato uno scarico!");
		                    }
		                    // verifica prenotazioni sul seriale
		                    rd = new RigaDocumento(getApFull());
		                    rd.findRigaImpegnoBySeriale(getId_articolo(), getId_articoloVariante(), getSeriale());
		                    if (rd.getDBState() == 1) return new ResParm(false, "ERRORE!  Esiste una prenotazione per questo seriale!");
                    	}
                    	// Cloned before anything is removed, so the parent link, the document type
                    	// and the article stay readable after super.delete.
                    	RigaDocumento bean = (RigaDocumento)clone(); // copia del bean prima della cancellazione
						// A tipologia 3 line is tied to a booking line through one RigaDocumentoPM
						// record, deleted here. A tipologia 4 line is the booking side, so every
						// PM record that picks from it is deleted in the next block.
						if (getDocumento().getTipoDocumento().getFlgTipologia() == 3) {
	                        RigaDocumentoPM rdPM = new RigaDocumentoPM(getApFull());
	                        rdPM.findByRigaDocumento(getId_rigaDocumento());
	                        if (rdPM.getDBState() == 1)  {
								rdPM.delete();
	                        }
						}
						if (getDocumento().getTipoDocumento().getFlgTipologia() == 4) {
	                        RigaDocumentoPM rdPM = new RigaDocumentoPM(getApFull());
	                        Vectumerator vec = rdPM.findByRigaDocumentoPrelevata(getId_rigaDocumento());
	                        while (vec.hasMoreElements()) {
	                        	DbInterface row = (DbInterface)vec.nextElement();
	                            row.delete();
	                        }							
						}
						// On customer documents of tipologia 0, the LAV_PEZZA records pointing at
						// this line lose that link but are kept.
						if (getDocumento().getTipoDocumento().getFlgTipologia() == 0 && getDocumento().getTipoDocumento().getFlgClienteFornitore().equals("C")) {
	                        LavPezza rowLP = new LavPezza(getApFull());
	                        Vectumerator<LavPezza> vecLP = rowLP.findByRigaDocumentoBolla(getId_rigaDocumento());
	                        while (vecLP.hasMoreElements()) {
	                        	LavPezza row = vecLP.nextElement();
	                        	row.setId_rigaDocumentoBolla(0);
	                        	row.save();
	                        }							
						}
						
						// When the document can generate child documents, every row that points at
						// this document as parent is detached (parent ids 0) and stored with
						// superSave, which skips the warehouse logic.
						if (getDocumento().isDocumentoFiglioCreabile()) { // toglie il collegamento delle righe figlie con il padre
	                        RigaDocumento rowFiglio = new RigaDocumento(getApFull());
	                        Vectumerator<RigaDocumento> vecRDFigli = rowFiglio.findByDocumentoPadre(getId_documento(), 0, 0);
	                        while (vecRDFigli.hasMoreElements()) {
	                        	rowFiglio = vecRDFigli.nextElement();
	                        	rowFiglio.setId_documentoPadre(0);
	                        	rowFiglio.setId_rigaDocumentoPadre(0);
	                        	rowFiglio.superSave();
	                        }
						}

                        // Movement copies of the line are deleted first; if that fails the line
                        // itself is kept.
                        String sql_delete_mov = "DELETE FROM RIGA_DOCUMENTO WHERE id_rigaDocumentoMov=" + getId_rigaDocumento();
					    rp = delete(sql_delete_mov);
						if (rp.getStatus()) {
							// The ids are read into locals before the line is deleted and used
							// afterwards to refresh availability: article lines through
							// aggiornaDispo, otherwise yarn colour, otherwise fabric.
							long l_id_articolo = getId_articolo();
							long l_id_articoloVariante = getId_articoloVariante();
							long l_id_articoloTaglia = getId_articoloTaglia();
							long l_id_articoloFilatoColore = getId_articoloFilatoColore();
							long l_id_articoloTessuto = getId_articoloTessuto();
							long l_id_articoloTessutoColore = getId_articoloTessutoColore();
							rp = super.delete();
							if (l_id_articolo > 0) {
								aggiornaDispo(getApFull(), l_id_articolo, l_id_articoloVariante, l_id_articoloTaglia, getLastUpdId_user());
							} else if (l_id_articoloFilatoColore > 0) {
								aggiornaDispoFilato(getApFull(), l_id_articoloFilatoColore, getLastUpdId_user());
							} else if (l_id_articoloTessuto > 0) {
								aggiornaDispoTessuto(getApFull(), l_id_articoloTessuto, l_id_articoloTessutoColore, getLastUpdId_user());
							}
						}
						if (rp.getStatus()) {
							// If the line was picked from a parent line, the parent is marked not
							// picked and its document reopened (no closing date, not picked), so
							// that quantity can be picked again.
							if (bean.getId_rigaDocumentoPadre() != 0) {
								RigaDocumento beanPadre = new RigaDocumento(getApFull());
								beanPadre.findByPrimaryKey(bean.getId_rigaDocumentoPadre());
								beanPadre.setFlgRigaPrelevata(0);
								rp = beanPadre.save();
								Documento doc = new Documento(getApFull());
								doc.findByPrimaryKey(beanPadre.getId_documento());
								doc.setDataChiusura(null);
								doc.setFlgDocumentoPrelevato(0);
								doc.save();
							}
							// Documents with a warehouse causale, and booking documents (tipologia
							// 4), change booking coverage, so booking states are recomputed
							// through the clone.
							if (bean.getDocumento().getTipoDocumento().getId_causaleMagazzino() > 0 || bean.getDocumento().getTipoDocumento().getFlgTipologia() == 4) {
								// Aggiorna la situazione statoPrenotazione magazzino dell'articolo
								bean.checkStatoPrenotazione();
							}
							return rp;
						}
                    }
				}
				catch (Exception e) {
					return new ResParm(false, e.getMessage());
				}
			}
		}
		// Reached when an earlier step failed, carrying that step's result.
		return rp;
	}
	
	/**
	 * Derives the loom state from loom and shot counters. No loom gives 0 and clears timestamps
	 * and counters. A loom without an initial shot gives 10 and clears the timestamps and final
	 * shot. An initial shot gives 20 and stamps the start once; an initial and a final shot give
	 * 100 and stamp the end once. Example: loom set, colpoIniziale 1200, colpoFinale 0 gives 20,
	 * with tsInizio set if it was null.
	 */
	public void calcolaStatoLavorazioneRiga() {
		if (getId_telaio() == 0) {
			setFlgStatoLavorazioneRiga(0);
			setTsInizioLavorazioneRiga(null);
			setTsFineLavorazioneRiga(null);
			setColpoFinaleRiga(0);
			setColpoInizialeRiga(0);
		} else {
			if (getColpoInizialeRiga() > 0) {
				if (getTsInizioLavorazioneRiga() == null) setTsInizioLavorazioneRiga(getTimestamp());
			} else {
				setTsInizioLavorazioneRiga(null);
				setTsFineLavorazioneRiga(null);
				setColpoFinaleRiga(0);
			}
			if (getColpoInizialeRiga() > 0 && getColpoFinaleRiga() > 0) {
				setFlgStatoLavorazioneRiga(100);
				if (getTsFineLavorazioneRiga() == null) setTsFineLavorazioneRiga(getTimestamp());
			} else if (getColpoInizialeRiga() > 0) { 
				setFlgStatoLavorazioneRiga(20);
			} else {
				setFlgStatoLavorazioneRiga(10);
			}
		}
	}

	
	/**
	 * Save entry point for article lines. It refuses non-editable documents, copying the message
	 * into infoMsg, refreshes the loom state and hands the stock logic to the static synchroSave.
	 * After a successful save, availability, designer shares and used-goods records are brought in
	 * line with the line.
	 */
	@Override
	public ResParm save() { 
		
		ResParm rp = getDocumento().checkEMSTA();
		if (!rp.getStatus()) {
			rp.setInfoMsg(rp.getMsg());
			return rp;
		} else {
			getId_articoloPrecedente();
			
			// Runs before synchroSave so that the derived state and timestamps are part of the
			// stored row.
			calcolaStatoLavorazioneRiga();

			rp = synchroSave(this);
			if (rp.getStatus()) {
				// Only articles that use the warehouse refresh their availability flags, and the
				// result of that refresh replaces the synchroSave result.
				if (getArticolo().usaMagazzino()) rp = aggiornaDispo(getApFull(), getId_articolo(), getId_articoloVariante(), getId_articoloTaglia(), getLastUpdId_user());
				
				// On invoices and credit notes the designer shares are rebuilt from scratch: old
				// RigaDocumentoProgettista rows are deleted and one is written per
				// ArticoloProgettista of the article, with its commission percentage.
				if (getDocumento().isFatturaONotaDiCredito()) {
					if (getId_rigaDocumento() > 0) {
						new RigaDocumentoProgettista(getApFull()).deleteByRigaDocumento(getId_rigaDocumento());
					}
					Vectumerator vecPro = getArticolo().getProgettistiArticolo();
					while (vecPro.hasMoreElements()) {
						ArticoloProgettista rowAP = (ArticoloProgettista)vecPro.nextElement(); 
						RigaDocumentoProgettista da = new RigaDocumentoProgettista(getApFull());
						da.setId_rigaDocumento(getId_rigaDocumento());
						da.setId_cliforRDA(rowAP.getId_progettista());
						da.setPercRDA(rowAP.getPercProvvigione());
						da.save();
					}
				}
				// For used articles on used-goods document types, one ArticoloUsato record per
				// line is kept: the previous ones are deleted and a new one is written, typed 2
				// for a sale or 3 for a credit note. After a sale the article is hidden from the
				// web, after a credit note shown again; the article is saved in both cases.
				if (getDocumento().getTipoDocumento().getFlgUsato() == 1 && getArticolo().getFlgUsato() > 0L) {
					ArticoloUsato au = new ArticoloUsato(getApFull());
                    Vectumerator vecAu = au.findByRigaDocumento(getId_rigaDocumento());
					while (vecAu.hasMoreElements()) {
						((DbInterface)vecAu.nextElement()).delete();
					}
					
					// Ora aggiorna l'articoloUsato solamente se doc == vendita
					au.setId_articolo(getId_articolo());
					au.setDataDocumento(getDocumento().getDataDocumento());
					au.setNumeroDocumento(getDocumento().getNumeroDocumento());
					if (!getDocumento().getTipoDocumento().isNotaCreditoVendita()) {
						au.setFlgTipoDocumento(2); // Fattura vendita
					} else {
						au.setFlgTipoDocumento(3); // NCredito vendita
					}
					au.setId_rigaDocumento(getId_rigaDocumento());
					au.setId_cliente(getDocumento().getId_clifor());
					au.setImporto(getImponibile());
					rp = au.save();
					if (rp.getStatus()) {
						if (getDocumento().getTipoDocumento().isNotaCreditoVendita()) {
							au.getArticolo().setFlgEscludiWebArt(0);	
						} else {
							au.getArticolo().setFlgEscludiWebArt(1);
						}
					}
					au.getArticolo().save();

				}
			}
		}
		return rp;
	}
	
	/**
	 * Yarn counterpart of save(): synchroSaveFilato writes the row and its movements, then the
	 * yarn availability flags are refreshed when the yarn colour uses the warehouse.
	 */
	public ResParm saveFilato() { 
		ResParm rp = synchroSaveFilato(this);
		if (rp.getStatus()) {
			if (getArticoloFilatoColore().usaMagazzino()) rp = aggiornaDispoFilato(getApFull(), getId_articoloFilatoColore(), getLastUpdId_user());
		}
		return rp;
	}
	
	/**
	 * Fabric counterpart of save(): synchroSaveTessuto writes the row and its movements, then the
	 * fabric availability flag is refreshed when the fabric uses the warehouse.
	 */
	public ResParm saveTessuto() { 
		ResParm rp = synchroSaveTessuto(this);
		if (rp.getStatus()) {
			if (getArticoloTessuto().usaMagazzino()) rp = aggiornaDispoTessuto(getApFull(), getId_articoloTessuto(), getId_articoloTessutoColore(), getLastUpdId_user());
		}
		return rp;
	}
	
	public double getQuantitaOld() {
		return quantitaOld;
	}

	public void setQuantitaOld(double quantitaOld) {
		this.quantitaOld = quantitaOld;
	}
	
	@Override
	protected void fillFields(ResultSet rst) {
		// Runs after the inherited loader has filled the mapped columns.
		super.fillFields(rst);
		if ((getParm("USA_MAGAZZINO").isTrue())) {
			// With USA_MAGAZZINO true the loaded quantity is kept as quantitaOld; in the other
			// mode the quantity is derived from nr, kg or mt anyway.
			setQuantitaOld(getQuantita());
		}
		setId_articoloPrecedente(getId_articolo());
        try{
        	// These two columns are read only when the result set carries them, which lets queries
        	// with other column lists load into this bean. When id_articoloFilato is present,
        	// id_articoloTessutoColore is not read in this block.
        	resetRstColumns();
        	if (isColumnInResultSet(rst, "id_articoloFilato")) setId_articoloFilato(rst.getLong("id_articoloFilato"));
        	else if (isColumnInResultSet(rst, "id_articoloTessutoColore")) setId_articoloTessutoColore(rst.getLong("id_articoloTessutoColore"));
        } catch (SQLException e) {
        	e.printStackTrace();
        }
		try {
			// Gross-price document types show the final price when a line is opened. Any failure
			// here is printed and logged with the row and document ids, and loading still
			// completes.
			if (getDocumento().getTipoDocumento().getFlgImportoIva() == 1) setPrezzoPubblicoConIva(getImporto()); // X APERTURA DOCUMENTI IMPOSTO PREZZO FINALE!
		} catch (Exception e) {
			String temp = "######### RIGADOCUMENTO FILLFIELD EXCEPTION  ######\n";
			temp += "id_rigadocumento: " + getId_rigaDocumento() + " id_documento: " + getId_documento() + "\n";
			temp += "AP: " +getApFull().getApDescription() + "\n";
			System.out.println(temp);
			e.printStackTrace();
			System.out.println("***************************************************************");
			handleDebug(temp + "*********************************", 0);
		}
	}	
	
	@Override
	protected void initFields() {
		// Defaults for a new bean: standard sales VAT, booking state -1 (not computed), no yarn
		// and no previous article, rifTipoArticolo 1 and no cached NumeroTeliRiga.
		super.initFields();
		setQuantitaOld(0.0);
		setId_iva(getCodiceIvaVendStd());
		setStatoPrenotazione(-1);
		setId_articoloFilato(0);
		setId_articoloPrecedente(0);
		setRifTipoArticolo(1);
		setNumeroTeliRiga(null);
	}
	
	/**
	 * 'RESO' for returns; otherwise the description of the document type's warehouse causale.
	 */
	public String getDescrizioneTipoMovimento() {
		if (getFlgReso() == 1) return "RESO";
		else return getDocumento().getTipoDocumento().getCausaleMagazzino().getDescrizione();
	}

	@Override
	protected void prepareSave(PreparedStatement ps) throws Exception { // RIGADOCUMENTO.PREPARE_SAVE

		// calcola i codici cartellino iniziale e finale dagli stacchi
		if (getDocumento().getTipoDocumento().getFlgTipologia() == 200 && getDocumento().getFlgBarcodeType() != 100 && !getCodiceCartellinoIniziale().isEmpty()) {
			// Tag codes are derived only for tipologia 200 documents whose barcode type is not
			// 100, and only when an initial code was typed; type 100 codes are built after saving
			// in synchroSaveTessuto because they need the row id. Any parsing failure, such as a
			// code shorter than the counter or a non-numeric counter, is swallowed and leaves
			// start and stop as they were.
			try {
				// Barcode type 0: the last flgBarcodeSequenzaNumeri characters are the counter and
				// the rest is a fixed prefix. With 'AB000125', 4 digits and 3 tags: prefix 'AB00',
				// counter 125, start 'AB000125' and stop 'AB000127', both ends included.
				if (getDocumento().getFlgBarcodeType() == 0) {
					String start = getCodiceCartellinoIniziale().substring(0, getCodiceCartellinoIniziale().length());
					String pre = start.substring(0, start.length()-(int) getDocumento().getFlgBarcodeSequenzaNumeri());
					long numeroIniziale = Long.valueOf(start.substring(start.length()-(int) getDocumento().getFlgBarcodeSequenzaNumeri(), start.length()));
					long numeroFinale = numeroIniziale + getStacchi() - 1; // compresi iniziale e finale
					setCodiceCartellinoStart(pre + zeroLeft(numeroIniziale, (int) getDocumento().getFlgBarcodeSequenzaNumeri()));
					setCodiceCartellinoStop(pre + zeroLeft(numeroFinale, (int) getDocumento().getFlgBarcodeSequenzaNumeri()));
				} else if (getDocumento().getFlgBarcodeType() == 1) {
					// toglie CIN e parte alfanumerica
					String start = getCodiceCartellinoIniziale().substring(0, getCodiceCartellinoIniziale().length()-1);
					// From here type 1 uses the same split as type 0 on the shortened code, so the
					// stored start and stop carry no final check character.
					String pre = start.substring(0, start.length() - (int) getDocumento().getFlgBarcodeSequenzaNumeri());
					long numeroIniziale = Long.valueOf(start.substring(start.length()-(int) getDocumento().getFlgBarcodeSequenzaNumeri(), start.length()) );
					long numeroFinale = numeroIniziale + getStacchi() - 1; // compresi iniziale e finale
					setCodiceCartellinoStart(pre + zeroLeft(numeroIniziale, (int) getDocumento().getFlgBarcodeSequenzaNumeri()));
					setCodiceCartellinoStop(pre + zeroLeft(numeroFinale, (int) getDocumento().getFlgBarcodeSequenzaNumeri()));
				}
			} catch (Exception e) {
			}
		}
		
		// aggiorna i metri prima di salvare...
		if (getStacchi() > 0 && getMetriStacchi() > 0) { 
            // Metres follow the tag count: 4 tags of 12.5 m give mt 50.00, rounded to 2 decimals
            // half-down. This overwrites any mt typed by hand.
            DoubleOperator dop = new DoubleOperator(getStacchi());
            dop.multiply(getMetriStacchi());
            dop.setScale(2, 5);
            setMt(dop.getResult());			
		}
		
		// Gross-price types store the typed gross price as importo and the net price, with VAT
		// removed, as imponibile. Other types compute importo = imponibile + VAT through
		// getImportoCalc.
		if (getDocumento().getTipoDocumento().getFlgImportoIva() == 1) { // X APERTURA DOCUMENTI IMPOSTO PREZZO FINALE!
			setImporto(getPrezzoPubblicoConIva());
			setImponibile(Documento.scorporaIva(getPrezzoPubblicoConIva(), getIva()));
		} else {
			setImporto(getImportoCalc());
		}
		// Binding happens last, so the derived tags, metres and amounts are what gets written.
		super.prepareSave(ps);
	}

	public MagFisico getMagFisicoPartenza() {
		return getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza();
	}
	
	public MagFisico getMagFisicoArrivo() {
		return getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo();
	}

	public long getFlgSingleLineArt() {
		return flgSingleLineArt;
	}

	public void setFlgSingleLineArt(long flgSingleLineArt) {
		this.flgSingleLineArt = flgSingleLineArt;
	}

	/**
	 * Loads into this bean the first line of the document carrying that variant. There is no ORDER
	 * BY, so with several matches any one of them may be loaded.
	 */
	public void findFirstByDocumentoArticoloVariante(long l_id_documento, long l_id_articoloVariante) {
		String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
		String s_Sql_order = "";
		String wc = "";
		wc = buildWc(wc, "A.id_documento=" + l_id_documento);
		wc = buildWc(wc, "A.id_articoloVariante=" + l_id_articoloVariante);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc + s_Sql_order);
			findFirstRecord(stmt);
		} catch (Exception e) {
			handleDebug(e, 0);
		}
	}

	/**
	 * Adds to the current quantity and writes the sum both to quantita (through setQuantita) and
	 * to the unit field of the article's flgUdm: 2 + 3 gives 5 in quantita and in nr for an
	 * article counted in pieces.
	 */
	public void addQuantita(double l_quantita) {
		DoubleOperator dop = new DoubleOperator(getQuantita());
		dop.add(l_quantita);
		setQuantita(dop.getResult());
		setQuantitaUdm(dop.getResult());
	}

    /**
     * Builds the command string for a fiscal cash register, one '|'-separated segment per command;
     * a line whose discounted amount is zero yields an empty string. A quantity above 1 adds a
     * 'KX<n>* ' segment with the quantity truncated to an int, so 2.5 prints as 2.
     */
    public String getCashStringSiemens()
    {
	    if(getImportoConSconto()!=0)
	    {
		    StringBuffer temp = new StringBuffer();
		    String sep="|";
		    if(getQuantita()>1)
		    {
		    	temp.append("KX" + ((int) getQuantita()) + "* "); temp.append(sep);
		    }
	    	
		    // The amount is printed with getNf2 and stripped of '.' and ',', so the register
		    // receives digits only: '12,50' becomes '1250'.
		    String importo =getNf2().format(getImportoConSconto());
		    importo = importo.replace(".", "");
		    importo = importo.replace(",", "");
		
			
			// The department is the Reparto's sigla followed by its description; an empty result
			// falls back to 'R9VARIE..'. getReparto uses the article type's department when the
			// line has none.
			String reparto = getReparto().getSigla()+getReparto().getDescrizione();
			if(reparto.isEmpty())//rXXvarie
				reparto="R9VARIE..";
			
			// Negative amounts are sent as a discount: a 'KX- ' segment, then a segment with the
			// formatted amount minus its first character, 'GE' and at most 11 characters of the
			// line description.
			if(getImportoConSconto()<0)
			{//usare la gestione della percentuale di ridutione!
				temp.append("KX- "); 
				temp.append(sep);
				String rigaSconto=getDescrizioneRiga();
		        if(rigaSconto.length()>11)
		       		 rigaSconto=rigaSconto.substring(0, 11);
		        
				temp.append("KX" + importo.substring(1) +  "GE" + rigaSconto);
				
			}
			else
				temp.append("KX" + importo +  reparto);
			
			// Optional extra text segments, each cut to 24 characters by subString: the line note;
			// with isDescScontrinoFull the variant or article description and the serial; and
			// last, for 0% lines, the VAT description.
			if(!getNotaRigaDocumento().isEmpty())
			{
				temp.append(sep);
				temp.append("KXSE" + subString(getNotaRigaDocumento(),24));// Notazione ITALIANA
			}
		    
			if(isDescScontrinoFull())
			{
			    temp.append(sep);
			    if(getId_articoloVariante()!=0)
			    	temp.append("KXSE" +subString(getArticoloVariante().getDescrizioneCompleta(),24)); // NOTAZIONE ITALIANA
			    else
			    	temp.append("KXSE" +subString(getArticolo().getDescrizioneCompleta(),24)); // NOTAZIONE ITALIANA
			    
			    if(!getSeriale().isEmpty())
			    {
			    	temp.append(sep);
			    	temp.append("KXSES/N" +getSeriale()); // NOTAZIONE ITALIANA
			    }
			}
		    
		    
			if(getIva().getAliquota()==0)// scritta dell'iva per aliquota zero
			{
				temp.append(sep);
		    	temp.append("KXSE" + getIva().getDescrizione()); // NOTAZIONE ITALIANA
			}
		
		    
	    	return temp.toString();
	    }
    	
		return "";
	
    }
    
	/**
	 * Discounted unit price times quantity at 3 decimals, half-down: 90 × 2.5 gives 225.
	 */
	public double getTotImportoRigaConSconto() 
    {
		DoubleOperator temp = new DoubleOperator(getImportoConSconto());
		temp.multiply(getQuantita());
    	temp.setScale(3, BigDecimal.ROUND_HALF_DOWN);
		return temp.getResult(); 
    }

	/**
	 * Unit price minus its discount from getImportoSconto, rounded to 2 decimals half-down; with
	 * no discount of any kind the price is returned untouched. importo 100 with sconto 10 gives
	 * 90.00.
	 */
	public double getImportoConSconto() 
		{
    	if((getSconto()==0 && (getPercL1()==0.0) && (getPercL2()==0.0) && (getPercL3()==0.0)))
    		    return getImporto();
    		DoubleOperator temp = new DoubleOperator(getImporto());
    		temp.setScale(4, BigDecimal.ROUND_HALF_DOWN);		
    		temp.subtract(getImportoSconto());
    		temp.setScale(2, BigDecimal.ROUND_HALF_DOWN);
    		return temp.getResult(); 
    	}

	/**
	 * Net unit price after the single line discount only; L1 to L3 are not applied here, and
	 * reverse-charge lines give 0. imponibile 50 with sconto 20 gives 40.00.
	 */
	public double getImponibileRigaConSconto() 
    {
		if(!getIva().getFlgTipo().equals("R"))
		{
		    if(getSconto()>0)           
			{
				DoubleOperator temp = new DoubleOperator(100.0F);
				temp.setScale(4, BigDecimal.ROUND_HALF_DOWN);
				temp.subtract(getSconto());
				temp.multiply(getImponibile());
				temp.divide(100.0F);
				temp.setScale(2, BigDecimal.ROUND_HALF_DOWN);
				return temp.getResult();
			}
			
			return getImponibile(); 
		}
		return 0;		
    }
    



	/**
	 * Aggiorna il costo dell'articolo presso il fornitore del documento.
	 */
	protected ResParm aggiornaCostoUltimoFornitore() 
    {
		// The result stays a plain success whenever no update applies.
		ResParm rp=new ResParm(true);
		
		// Free lines have no article or fabric, so there is no supplier record to update.
		if(getId_articolo()==0 && getId_articoloTessuto()==0)
			return rp;

		// Only supplier documents (flgClienteFornitore 'F') carry a supplier; for any other
		// document l_id_clifor stays 0 and nothing is written.
		long l_id_clifor = 0;
		if (getDocumento().getTipoDocumento().getFlgClienteFornitore()
				.equals("F")) {
			l_id_clifor = getDocumento().getId_clifor();
		}

		// A zero or negative net price is never recorded as a cost.
		if (l_id_clifor != 0 && getImponibile() > 0 && (getId_articolo()>0 || getId_articoloTessuto()>0)) 
        {
			// Looks up the existing supplier record by article or by fabric, then overwrites its
			// keys and cost. costoVecchio takes the previous costoTotale before setCosto runs, so
			// that order matters.
			ArticoloFornitore af = new ArticoloFornitore(getApFull());
			// cerco se si puo fare l'aggiornamento......
			if(getId_articolo()>0)
				af.findByArticoloFornitore(l_id_clifor, getId_articolo(), -1);
			else if(getId_articoloTessuto()>0)
				af.findByArticoloTessutoFornitore(l_id_clifor, getId_articoloTessuto());
			
			// continuo l'aggiornamento
			
			af.setId_articolo(getId_articolo());
			af.setId_articoloVariante(getId_articoloVariante());
			af.setId_articoloTessuto(getId_articoloTessuto());
			af.setId_articoloTessutoColore(getId_articoloTessutoColore());
			
			af.setId_clifor(getDocumento().getId_clifor());
			af.setCostoVecchio(af.getCostoTotale());
			af.setCosto(getImponibile());
			af.setDataUltimoPrezzo(getDocumento().getDataDocumento());
			rp = af.save();
			// Article lines also update the article's last cost and its date.
			if(getId_articolo()>0)
				getArticolo().aggiornaUltimoCosto(getImponibile(), getDocumento().getDataDocumento());
			else if(getId_articoloTessuto()>0)
				getId_articoloTessuto();
	}
	return rp;
	}    	
		  
	/**
	 * Size description when the line has a size, otherwise the article name for lines without a
	 * variant, otherwise the variant name.
	 */
	@Override
	public String getDescrizione() 
    {
		if(getId_articoloTaglia()!=0)
			return getArticoloTaglia().getDescrizioneCompleta();
		if(getId_articoloVariante()==0)
			return getArticolo().getNome();
		return getArticoloVariante().getNomeV();
	}
    
	public void findFirstByDocumentoArticolo(long l_id_documento,long l_id_articolo)
	{
		String s_Sql_Find =  "select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
		String s_Sql_order = "";
		String wc = "";
		wc=buildWc(wc, "A.id_documento="+l_id_documento);
		wc=buildWc(wc, "A.id_articolo="+l_id_articolo);
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc  + s_Sql_order);
			findFirstRecord(stmt);
			return;
		} catch (Exception e) {
			handleDebug(e, 0);
		}
		return;
	}
    
    /**
     * Candidate lines this document could pick from: confirmed (flgStato 1) lines not yet marked
     * picked, of the same customer or supplier, of the document types listed as pickable (DocPrel)
     * for this document's type, for articles or variants already on this document, dated on or
     * before it.
     */
    public Vectumerator findRighePrelevabiliByDocumento(Documento l_documento,int pageNumber,int pageRows)
    {
		String s_Sql_Find =  "select DISTINCT A.* from RIGA_DOCUMENTO AS A , DOCUMENTO AS B";
		String s_Sql_order = "";
		WcString wc =new WcString();
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("B.flgStato =1");
		wc.addWc("A.flgRigaPrelevata !=1");

		// Without a customer or supplier there is nothing to match. Types marked 'A' skip the
		// customer filter below, but they still need a non-zero id to get past this check.
		if(l_documento.getId_clifor()==0)
			return AB_EMPTY_VECTUMERATOR;

		if(!l_documento.getTipoDocumento().getFlgClienteFornitore().equals("A"))
			wc.addWc("B.id_clifor="+l_documento.getId_clifor());

		/////// Prendo i docPrel e li compongo come OR
			
		Vectumerator vec = l_documento.getTipoDocumento().findDocPrel(0, 0, 0);
		
		// No pickable document types means there is nothing to offer.
		if(!vec.hasMoreElements())
			return AB_EMPTY_VECTUMERATOR;
		
		OrString or = new OrString();
		while(vec.hasMoreElements())
		{
			DocPrel row = (DocPrel) vec.nextElement();
			or.addOr("B.id_tipoDocumento="+row.getId_tipoDocumentoPrel());
		}
		
		wc.addWc(or.toString());
		
	/////// Popolo l'or con gli articoli dell'oggetto arrivo
		
			Vectumerator vec1 = findByDocumento(l_documento.getId_documento(), -1, "", 0, 0, 0);
			// All lines of the document itself (line code -1) build the article list, and an empty
			// document returns nothing. Lines with a variant match on the variant, others on the
			// article.
			if(!vec1.hasMoreElements())
				return AB_EMPTY_VECTUMERATOR;
			
			OrString or1 = new OrString();
			while(vec1.hasMoreElements())
			{
				RigaDocumento row = (RigaDocumento) vec1.nextElement();
				if(row.getId_articoloVariante()==0)
					or1.addOr("A.id_articolo="+row.getId_articolo());
				else
					or1.addOr("A.id_articoloVariante="+row.getId_articoloVariante());
			}
			
			wc.addWc(or1.toString());
		
			wc.addWc(" B.dataDocumento <= ? ");

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc  + s_Sql_order);
			// The document date is the only placeholder, and it was added last.
			stmt.setDate(1, l_documento.getDataDocumento());
			return findRows(stmt,pageNumber,pageRows);
		} catch (Exception e) {
			handleDebug(e, 0);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
    
	/**
	 * Non-fiscal cash-register line: 'KXCB', an optional '<n>* ' quantity prefix, 24 characters of
	 * the variant, article or free description, an optional note segment, and a closing '|' on
	 * every line.
	 */
	public String getCashStringNonFiscale()
	{
		StringBuffer temp = new StringBuffer();
		String sep="|";
		
		temp.append("KXCB");
		if(getQuantita()>1)
			temp.append(((int) getQuantita()) + "* "); 
		if(getId_articoloVariante()!=0)
			temp.append(subString(getArticoloVariante().getDescrizioneCompleta(),24));
		else
		if(getId_articolo()!=0)
			temp.append(subString(getArticolo().getDescrizioneCompleta(),24));
		else
			temp.append(subString(getDescrizioneRiga(),24));


		if(!getNotaRigaDocumento().isEmpty())
		{
			temp.append(sep);
			temp.append("KXSE" + subString(getNotaRigaDocumento(),24));// Notazione ITALIANA
		}
		temp.append(sep);//Chiudo la riga sempre
		return temp.toString();
	}    
	
	
    
//    =================> Start ORDINI
    
	public long getTotalePezzeStacchiByDocumento(long l_id_documento)
    {
		// Total tags on a document. Document 0 returns 0 without running a query, and an error
		// also gives 0.
		String s_Sql_Find="select sum(A.stacchi) as _sum from RIGA_DOCUMENTO AS A";
		WcString wc =new WcString();
		if(l_id_documento==0)
			return 0;
		
		wc.addWc("A.id_documento=" + l_id_documento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc);
			return (long) getSum(stmt);
		} catch (Exception e) {
			handleDebug(e, 0);
		}
		return 0;
	}
    
    /**
     * Quantity already assigned to bookings that have arrived (flgPrenotazioneArrivata 1) on
     * documents whose booking state is at most 20. An article or variant id of 0 drops that
     * filter.
     */
    public double getQtaPrenotazioneAssegnata(long l_id_articolo,long l_id_articoloVariante)
	{
		String s_Sql_Find =  "select sum(A.quantita) as _sum  from RIGA_DOCUMENTO AS A, DOCUMENTO AS B";
		WcString wc =new WcString();
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("A.flgPrenotazioneArrivata =1");
		if(l_id_articolo!=0)
			wc.addWc("A.id_articolo =" + l_id_articolo);		
		if(l_id_articoloVariante!=0)
			wc.addWc("A.id_articoloVariante =" + l_id_articoloVariante);		
		wc.addWc("B.flgStatoPrenotazione<=20");	

		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc);
			return getSum(stmt);
		} catch (Exception e) {
			handleDebug(e, 0);
		}
		return 0;
	}

	
	public void setQuantitaPrelevata(double quantitaPrelevata) 
    {
		this.quantitaPrelevata = quantitaPrelevata;
	}


	/**
	 * quantita − quantitaPrelevata: 10 − 4 gives 6; the result is negative if more was picked than
	 * the line holds.
	 */
	public double getQuantitaRimanente() 
    {
		DoubleOperator dop=new DoubleOperator(getQuantita());		
		dop.subtract(getQuantitaPrelevata());
		return dop.getResult();		
	}

     
	
	public ResParm addRigaDocumentoP(RigaDocumentoP row) 
	{
		return addRigaDocumentoP(this,row);
	}

	
	
	
	/**
	 * Static synchronized, so two callers cannot both find no record and insert the same link. The
	 * stored record for the (line, picked line) key supplies the DB state copied onto row, so save
	 * updates an existing link instead of inserting a duplicate.
	 */
	private synchronized static ResParm addRigaDocumentoP(RigaDocumento rd,RigaDocumentoP row) {

		// synchronized gestisce la concorrenza...
		RigaDocumentoP bean = new RigaDocumentoP(rd.getApFull());
		RigaDocumentoPKey theKey = new RigaDocumentoPKey(
				row.getId_rigaDocumento(), row.getId_rigaDocumentoPrelevata());
		bean.findByKey(theKey);
		row.setDBState(bean.getDBState());

		ResParm rp =  row.save();
		return rp;
	}
	
public ResParm delRigaDocumentoP(RigaDocumentoP row) 
{
	return delRigaDocumentoP(this,row);
}

/**
 * Deletes the stored record found by the key, not the object passed in, so a row holding only the
 * two ids is enough.
 */
private synchronized static ResParm delRigaDocumentoP(RigaDocumento rd,RigaDocumentoP row) 
{
	// synchronized gestisce la concorrenza...
	RigaDocumentoP bean = new RigaDocumentoP(rd.getApFull());
	RigaDocumentoPKey theKey = new RigaDocumentoPKey(
			row.getId_rigaDocumento(), row.getId_rigaDocumentoPrelevata());
	bean.findByKey(theKey);
	return bean.delete();
}



public ResParm addRigaDocumentoPM(RigaDocumentoPM row) 
{
	return addRigaDocumentoPM(this,row);
}

public ResParm delRigaDocumentoPM(RigaDocumentoPM row) 
{
	return delRigaDocumentoPM(this,row);
}



/**
 * Recomputes the picked quantity from the RigaDocumentoP links and marks the line picked once it
 * reaches the quantity, both being positive. The flag is only ever set here, never cleared, and
 * superSave stores it without synchroSave's checks.
 */
public void aggiornaQuantitaPrelevata() 
{
	RigaDocumentoP rdp=new RigaDocumentoP(getApFull());
	setQuantitaPrelevata(rdp.getQuantitaPrelevatoByRigaDocumentoPrelevata(getId_rigaDocumento()));
	if(getQuantitaPrelevata()>=getQuantita() && getQuantitaPrelevata()>0 &&  getQuantita()>0)
	{
		setFlgRigaPrelevata(1);
	}
	superSave();
}

public double getQuantitaAssociata() 
{
	return quantitaAssociata;
}

public void setQuantitaAssociata(double quantitaAssociata) 
{
	this.quantitaAssociata = quantitaAssociata;
}	

/**
 * The associated quantity is the sum of quantitaPrelevata over RIGA_DOCUMENTO_P links where this
 * line is the picking side; it is stored at once with superSave. If the statement cannot be
 * prepared, neither step runs.
 */
public void aggiornaQuantitaAssociata() 
{
	String s_Sql_Find="select sum(A.quantitaPrelevata) as _sum from RIGA_DOCUMENTO_P AS A";
	WcString wc =new WcString();
	wc.addWc("A.id_rigaDocumento=" + getId_rigaDocumento());
	try {
		PreparedStatement stmt = getConn().prepareStatement(
		s_Sql_Find + wc);
		setQuantitaAssociata(getSum(stmt));
		superSave();
	} catch (Exception e) {
		handleDebug(e, 0);
	}			
}

public long getFlgRigaPrelevata() 
{
	return flgRigaPrelevata;
}

public void setFlgRigaPrelevata(long flgRigaPrelevata) 
{
	this.flgRigaPrelevata = flgRigaPrelevata;
}	

  
//    =================> Stop ORDINI

   /*
    *  true se il documento non ha piu' righe ancora da prelevare
    */
   public boolean isAllRighePrelevateByDocumento(long l_id_documento)
   {
	   
   		String s_Sql_Find="select A.*  from RIGA_DOCUMENTO AS A";
		WcString wc =new WcString();
		wc.addWc("A.id_documento="+l_id_documento);
		// Movement copies are ignored and a NULL flag counts as not picked; fetching a single row
		// is enough to answer.
		wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)" );
		wc.addWc("(A.flgRigaPrelevata is null or A.flgRigaPrelevata=0)");

		try{
    	PreparedStatement stmt = getConn().prepareStatement(
				s_Sql_Find + wc);
		Vectumerator vec = findRows(stmt,1,1);
		if(!vec.hasMoreElements())
			return true;
		else
			return false;
		} catch (Exception e) {
			handleDebug(e, 0);
		}
        // A query error answers false, as if lines were still waiting to be picked.
        return false;
   }



		public double getPrezzoPubblicoConIva() 
		{
			return prezzoPubblicoConIva;
		}

		public void setPrezzoPubblicoConIva(double prezzoPubblicoConIva) 
		{
			this.prezzoPubblicoConIva = prezzoPubblicoConIva;
		}
	
		/**
		 * Gross price from net: imponibile + imponibile × aliquota / 100 at 4 decimals, rounded to
		 * 2 half-down; 100 at 22% gives 122.00. Without a VAT code the net price is returned.
		 */
		public double getImportoCalc()
		{
			if(getId_iva()!=0)
			{
				DoubleOperator ppi =new DoubleOperator(getImponibile());
				ppi.setScale(4, BigDecimal.ROUND_HALF_DOWN);
				ppi.multiply(getIva().getAliquota());
				ppi.divide(100.0F);
				ppi.add(getImponibile());
				ppi.setScale(2, BigDecimal.ROUND_HALF_DOWN);
				return ppi.getResult();
			}
			else
				return getImponibile();
		}
	

		/**
		 * Falls back to the department of the article's type when the line has none. The fallback
		 * is not stored, so it follows later changes to the type.
		 */
		public long getId_reparto() 
		{
			if(id_reparto==0)// senza reparto uso quello del tipo articolo
				if(getId_articolo()!=0)
					return getArticolo().getTipo().getId_reparto();
			
			return id_reparto;
		}

		public Reparto getReparto() 
		{
			reparto = getSecondaryObject(reparto,Reparto.class,getId_reparto());
			return reparto;
		}

		public void setId_reparto(long id_reparto) 
		{
			this.id_reparto = id_reparto;
			setReparto(null);
		}

		public void setReparto(Reparto reparto) 
		{
			this.reparto = reparto;
		}
		

		/**
		 * The sign follows the article and the return flag rather than the stored value:
		 * negative-type articles and returns give −|importo|, other article lines +|importo|, so
		 * −12 stored on a normal article reads as 12. Free lines return the value as stored.
		 */
		public double getImporto() 
		{
			
			if(getId_articolo()==0)
				return importo;
			if(getArticolo().getFlgNegativo()==1 || getFlgReso()==1)
				return -Math.abs(importo);
			return Math.abs(importo);

		}

		public void setImporto(double importo) 
		{
			this.importo = importo;
		}

		/**
		 * Lines marked picked whose picked quantity differs from nr.
		 */
		public Vectumerator findRigheDocumentoPrelevateDaStornare()
		{				
			String s_Sql_Find = "select * from riga_documento where flgRigaPrelevata=1 and quantitaPrelevata!=nr";
			try {
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find);
				return findRows(stmt);
			} catch (SQLException e) {
				handleDebug(e);
			}
			return AB_EMPTY_VECTUMERATOR;
		}	



		/**
		 * Runs the supplier cost update while holding this object's lock.
		 */
		public ResParm savexAggiornaCostoUltimoFornitore()
		{
			synchronized (this) {			
				return aggiornaCostoUltimoFornitore();
			}
		}

	/**
	 * Lines of one cash document type between two dates, optionally restricted to an article type
	 * or to any type whose indici list contains ':id:'. Both date placeholders are always bound,
	 * in the order they were added.
	 */
	public Vectumerator findVenditeGiornaliere(DocumentoCR CR,long l_id_docCassa)
	{
		
		
		String s_Sql_Find =  "select DISTINCT A.* from RIGA_DOCUMENTO AS A left join ARTICOLO AS C on A.id_articolo=C.id_articolo left join TIPO AS D on C.id_tipo=D.id_tipo left join  REPARTO AS E on A.id_reparto=E.id_reparto , DOCUMENTO AS B ";
		String s_Sql_Order = " order by B.dataDocumento, E.descrizione, D.descrizione, A.descrizioneRiga, A.notaBarcode ";
		WcString wc =new WcString();
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("B.id_tipoDocumento= " + l_id_docCassa);
		if(CR.getId_tipo()>0)
			wc.addWc("(C.id_tipo=" + CR.getId_tipo() + " or D.indici like'%:"+CR.getId_tipo() + ":%')");
		wc.addWc("B.dataDocumento>=?");
		wc.addWc("B.dataDocumento<=?");
		
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			int dataCount = 1;
			stmt.setDate(dataCount++, CR.getDataDocumentoDa());
			stmt.setDate(dataCount++, CR.getDataDocumentoA());
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
    
    
	/**
	 * Deletion path that ignores warehouse state: the RigaDocumentoP links of this line are
	 * deleted, then the row through the inherited delete, without the editability and stock checks
	 * of delete().
	 */
	public ResParm deleteNOMAG() {
		
			
			synchronized (this) {
				try {
					Vectumerator vec = new RigaDocumentoP(getApFull()).findByRigaDocumento(this.getId_rigaDocumento(), 0, 0);
					while (vec.hasMoreElements()) 
					{						
						DbInterface row=(DbInterface) vec.nextElement();				
						row.delete();
					}
	
					ResParm rp=super.delete();
					return rp;
				} catch (Exception e) {
					return new ResParm(false, e.getMessage());
				}	
			}
	}
    
    /**
     * Plain inherited save, with none of synchroSave's logic. The synchro methods must use this
     * rather than save(), because save() calls synchroSave again.
     */
    public ResParm superSave()
    {
    	return super.save();
    }

	/**
	 * 'departure-->arrival' warehouse descriptions, reversed for returns; empty when both
	 * descriptions are empty.
	 */
	public String getDescrizioneMovimentoMagazzino() {
		String temp;
		if(getFlgReso()==1)
		 temp = getMagFisicoArrivo().getDescrizione() +"-->" +getMagFisicoPartenza().getDescrizione();
		else
		 temp = getMagFisicoPartenza().getDescrizione() +"-->" +getMagFisicoArrivo().getDescrizione();
		if(temp.equals("-->"))
			return "";
		else
			return temp;
	}
	
	/**
	 * Metodo che ritorna la quantità non ancora prelevata in un PdA dell'articolo
	 * @param l_id_articolo
	 */
	public double getQuantitaImpegnataByArticolo(long l_id_articolo)
	{
		
		// Sums quantity minus picked quantity over unpicked booking lines (tipologia 4) of the
		// article whose document is in an open booking state; in findByCRCreateWC, 200 selects
		// NULL, 0 or below 90. Two lines with 5/2 and 3/0 give 6.
		RigaDocumentoCR CR=new RigaDocumentoCR(getApFull());
		RigaDocumento bean=new RigaDocumento(getApFull());
	
		CR.setFlgTipologia(4);//PdA
		CR.setFlgRigaPrelevata(0);
		CR.setFlgStatoPrenotazione(200);//Confermata
		CR.setId_articolo(l_id_articolo);
		CR.setFlgTipoRicerca(0);
		Vectumerator vec=bean.findByCR(CR, 0,0);
		
		DoubleOperator dop=new DoubleOperator();
		while(vec.hasMoreElements())
		{
			 RigaDocumento row=(RigaDocumento) vec.nextElement();
			 dop.add(row.getQuantita());
			 dop.subtract(row.getQuantitaPrelevata());
		}
		return dop.getResult();
	}
	
	/**
	 * Balance of the yarn colour, yarn, colour and lot in the warehouse returned by
	 * findMagazzinoOrdinato, counting only rows whose CLIFOR has flgTipo 'C'.
	 */
	public double getQuantitaImpegnataFilatoByArticoloFilatoColoreSeriale(long l_id_articoloFilatoColore,long l_id_articoloFilato,long l_id_coloreFilato,String l_seriale)
	{
		MagFisico mf=new MagFisico(getApFull());
		mf.findMagazzinoOrdinato();

		RigaDocumento rd=new RigaDocumento(getApFull());
		rd.findMagFilatoDisponibilitaPuntuale(l_id_articoloFilatoColore,l_id_articoloFilato,l_id_coloreFilato,l_seriale, mf.getId_magFisico(), 0, 0, "C");
		return rd.getQuantita();
	}
 

	/* ------------- METODI GET&SET -------------- */
	
	public double getQuantitaPrelevata() {
		return quantitaPrelevata;
	}
	
 
	/* ------------- METODI GENERALI -------------- */
	public double getQuantitaInArrivoByArticolo(long l_id_articolo){
		
		 // Article balance in the warehouse returned by findMagazzinoOrdinato; 0 when no such
		 // warehouse exists.
		 MagFisico mf=new MagFisico(getApFull());
		 mf.findMagazzinoOrdinato();
		 if(mf.getId_magFisico()>0){
			 RigaDocumento rd=new RigaDocumento(getApFull());
			 rd.findMagDisponibilitaPuntuale(l_id_articolo,0,0, null, mf.getId_magFisico(),0,0);
			 return rd.getQuantita();
		 }else{
			 return 0;
		 }
	}
	

	
public double getQuantitaFilatoInArrivoByArticoloFilatoColoreSeriale(long l_id_articoloFilatoColore,long l_id_articolofilato,long l_id_colore,String l_seriale){
		
		 MagFisico mf=new MagFisico(getApFull());
		 mf.findMagazzinoOrdinato();
		 if(mf.getId_magFisico()>0){
			 RigaDocumento rd=new RigaDocumento(getApFull());
			 rd.findMagFilatoDisponibilitaPuntuale(l_id_articoloFilatoColore, l_id_articolofilato, l_id_colore, l_seriale, mf.getId_magFisico(),0,0,"F"); 
			 return rd.getQuantita();
		 }else{
			 return 0;
		 }
	}

	
	/**
	 * Same figure taken from the Movimento table; here the warehouse id is used without first
	 * checking that one was found.
	 */
	public double getQuantitaInArrivoByArticoloM(long l_id_articolo){
		
		 MagFisico mf=new MagFisico(getApFull());
		 mf.findMagazzinoOrdinato();
		 Movimento mov=new Movimento(getApFull());
		 mov.findDisponibilitaPuntuale(l_id_articolo,0,0, null, mf.getId_magFisico(),0);
		 return mov.getQuantita();
	} 

	 
	/**
	 * Totals over the lines linked to this one through RIGA_DOCUMENTO_P_M, where this line is the
	 * picked side: [0] ordered quantity and [1] picked quantity. A new line (id 0) or an SQL error
	 * gives {0, 0}. The aggregate row is loaded into a RigaDocumento and read back through its
	 * getQuantita and getQuantitaPrelevata.
	 */
	public double[] getQtaOrdinataPrelevataByRigaPrenotazione(){
		double[] res={0,0};
		if(getId_rigaDocumento()==0)
			return res;
		String s_Sql_Find="SELECT Sum(A.quantita) as quantita, Sum(A.quantitaPrelevata) AS quantitaPrelevata  FROM RIGA_DOCUMENTO as A inner join RIGA_DOCUMENTO_P_M AS B ON A.id_rigaDocumento=B.id_rigaDocumento";
		String s_Sql_Order="  ";
		WcString wc=new WcString();
		wc.addWc("B.id_rigaDocumentoPrelevata="+getId_rigaDocumento());
		
		try {
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			Vectumerator vec=findRows(stmt);
			if(vec.hasMoreElements()){
				RigaDocumento r=(RigaDocumento)vec.nextElement();
				res[0]=r.getQuantita();
				res[1]=r.getQuantitaPrelevata();
			}
			
		} catch (SQLException e) {
			handleDebug(e);
		}
		
		return res;
	}
	
	/**
	 * Path used when USA_MAGAZZINO is true: the row is saved as it is and the supplier's last cost
	 * updated; no movement rows are written.
	 */
	private static synchronized ResParm synchroSaveMagArticolo(RigaDocumento bean) {
		ResParm rp=new ResParm();
		// SALVA GLI ESTREMI DELLA RIGA
		rp=bean.superSave();
		if(rp.getStatus()){
			// aggiorna il costo ultimo fornitore
			rp.append(bean.aggiornaCostoUltimoFornitore());
		}
		return rp;
	}
	
	/**
	 * Static synchronized, so line saves on this path run one at a time across instances. It
	 * validates the picked quantities, writes the line as a stock movement (plus a linked clone
	 * for a second warehouse), then saves the document, the supplier cost, the header picked flag
	 * and the booking states.
	 */
	private static synchronized ResParm synchroSave(RigaDocumento bean) {
		// Controllo se si puo' modificare il documento toccato!
		ResParm rp=bean.getDocumento().checkEMSTA();
		if(!rp.getStatus()){
			return new ResParm(false,"ATTENZIONE! Tentativo di modificare una riga documento: "+rp.getMsg());
		}
		
		if(bean.getParm("USA_MAGAZZINO").isTrue()){
			return synchroSaveMagArticolo(bean);
		}else{
			
			// The stored version supplies the picked flag as it was before this save; it is
			// compared with the new flag at the end.
			RigaDocumento rd=new RigaDocumento(bean.getApFull());
			rd.findByPrimaryKey(bean.getId_rigaDocumento());
			long l_flgRigaPrelevata=rd.getFlgRigaPrelevata();
			
			// 1 controllo della quantita' prelevata in riga
			if(bean.getDBState()==1){
				// Only lines already in the database are checked: a closed line cannot change, and
				// a quantity below what was already picked is refused.
				if(bean.getFlgRigaPrelevata()==1){
					return new ResParm(false,"ERRORE! Non puoi modificare una riga chiusa!");
				}
				// esegue il controllo dei livell di prelevamento
				if(bean.getQuantitaPrelevata()>0){
					if(bean.getQuantita()<bean.getQuantitaPrelevata()){
						return new ResParm(false,"ERRORE! La quantità prelevata è maggiore della quantità della riga");
					}
				}
			}
			// A line whose picked quantity reaches its quantity closes itself, e.g. 5 picked of 5.
			if(bean.getQuantitaPrelevata()>=bean.getQuantita() && bean.getQuantitaPrelevata()>0 && bean.getQuantita()>0){
				bean.setFlgRigaPrelevata(1);
			}
	
			// 2 Controllo delle quantita' del MAGAZZINO COLLEGATO
			double quantitaPrelevata1=0;
			// Two sources of the picked quantity are compared: the sums of movement rows and the
			// RigaDocumentoP links. When they disagree the links win and the difference is
			// printed, and the line quantity may not fall below the result. rd is reused here,
			// after its picked flag was read.
			if(bean.getArticolo().usaMagazzino()){
				RigaDocumentoP rdp=new RigaDocumentoP(bean.getApFull());
				rd.getMagQuantitaPrelevatoByRigaDocumento(bean.getId_rigaDocumento());
				quantitaPrelevata1=rd.getQuantita();
				double quantitaPrelevata2=rdp.getQuantitaPrelevatoByRigaDocumento(bean.getId_rigaDocumento());
				if(quantitaPrelevata1!=quantitaPrelevata2){
					System.out.println("Rigadocumento.synchroSave: ERRORE calcolo quantità prelevate"+quantitaPrelevata1+"!= "+quantitaPrelevata2);
					quantitaPrelevata1=quantitaPrelevata2;
				}
				if(bean.getQuantita()<quantitaPrelevata1){
					return new ResParm(false,"ERRORE! La quantità prelevata è maggiore della quantità della riga");
				}
			}
			
			RigaDocumento beanRB=null;
			if(bean.getId_rigaDocumento()!=0){
				beanRB=new RigaDocumento(bean.getApFull());
				beanRB.findByPrimaryKey(bean.getId_rigaDocumento());
			}
			rp=new ResParm(true);//Ok
			if(bean.getId_articolo()!=0 && bean.getArticolo().usaMagazzino()){
				
				long magPartenza=0;
				long magArrivo=0;
				long flgInternoPartenza=0;
				long flgInternoArrivo=0;
				// The document's own warehouses take precedence over the causale's. flgTipo 1 on
				// the chosen warehouse marks it as internal, and internal movements carry no
				// customer or supplier, so their balances are not split by them.
				if(bean.getDocumento().getId_magFisicoPartenza()==0){
					// preleva il dato dal tipo documento
					if(bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza()>0){
						magPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza();
						flgInternoPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza().getFlgTipo();
						
					}
				}else{
					magPartenza=bean.getDocumento().getId_magFisicoPartenza();
					flgInternoPartenza=bean.getDocumento().getMagFisicoPartenza().getFlgTipo();
				}
				
				if(bean.getDocumento().getId_magFisicoArrivo()==0){
					// preleva il dato dal tipo documento
					if(bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo()>0){
						magArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo();
						flgInternoArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo().getFlgTipo();
					}
				}else{
					magArrivo=bean.getDocumento().getId_magFisicoArrivo();
					flgInternoArrivo=bean.getDocumento().getMagFisicoArrivo().getFlgTipo();
				}
				
				// A departure row is written when there is a departure warehouse, and also when
				// there is no warehouse at all; in that case segnoMov 0 makes the row count for
				// nothing in any balance.
				if(magPartenza!=0 || magPartenza==0 && magArrivo==0){
					// movimento in uscita dal magazzino di partenza (in entrata se reso)
					long segnoMov=-1;
					if(bean.getFlgReso()==1){
						segnoMov=1;
					}
					if(magPartenza==0 && magArrivo==0 ){
						// nessun magazzino: movimento neutro
						segnoMov=0;
					}					
						bean.setSegnoMov(segnoMov);
						bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
						bean.setId_magFisico(magPartenza);
						if(flgInternoPartenza==1){
							bean.setId_clifor(0);
						}else{
							bean.setId_clifor(bean.getDocumento().getId_clifor());
						}
						rp=bean.superSave();
					
				}
				
				// Arrival: without a departure the line itself becomes the arrival movement. With
				// both, a clone is inserted as a new row (DBState 0, id 0) linked back through
				// id_rigaDocumentoMov, so a transfer of 3 from A to B is stored as −3 in A and +3
				// in B.
				if(rp.getStatus() && magArrivo!=0){
					long segnoMov=1;
					if(bean.getFlgReso()==1){
						segnoMov=-1;
					}
					if(magPartenza==0){
						// Effettua l'aggiornamento nel caso non ci sia partenza
						bean.setSegnoMov(segnoMov);
						bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
						bean.setId_magFisico(magArrivo);
						if(flgInternoArrivo==1){
							bean.setId_clifor(0);
						}else{
							bean.setId_clifor(bean.getDocumento().getId_clifor());
						}
						rp=bean.superSave();
					}else{
						// secondo giro di magazzino
						try {
							RigaDocumento rd2=(RigaDocumento)bean.clone();
							rd2.setDBState(0);
							rd2.setId_rigaDocumento(0);
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rd2.setSegnoMov(segnoMov);
							rd2.setId_magFisico(magArrivo);
							if(flgInternoArrivo==1){
								rd2.setId_clifor(0);
							}else{
								rd2.setId_clifor(bean.getDocumento().getId_clifor());
							}
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rp=rd2.superSave();
						} catch (Exception e) {
							bean.handleDebug(e,0);
							rp.setException(e);
						} 
						
					}
				}
				
			}else{
				// se non usa il magazzino, resetta il cliente della riga
				bean.setId_clifor(0);
				// Articles that do not use the warehouse are stored with no customer or supplier
				// on the row.
				rp=bean.superSave();
			}
			// The follow-up steps run only after the movement rows were written; their results are
			// appended, so a failure there is still reported.
			if(rp.getStatus()){
				// 2 DOCUMENTO ************************************************
				rp.append(bean.getDocumento().save());
				
				// aggiorna il costo ultimo fornitore
				rp.append(bean.aggiornaCostoUltimoFornitore());
				// aggiorna lo stato di prelievo della testata documento
				if(l_flgRigaPrelevata!=bean.getFlgRigaPrelevata()){
					// The header changes only when this save changed the line's flag: clearing it
					// reopens a picked document, and setting it lets the document check whether
					// all its lines are now picked.
					if(bean.getFlgRigaPrelevata()==0){
						if(bean.getDocumento().getFlgDocumentoPrelevato()==1){
							bean.getDocumento().aggiornaFlgDocumentoPrelevato(0);
						}
					}else{
						bean.getDocumento().verificaEAggiornaFlgDocumentoPrelevato();
					}
				}
				
				// 5 SE L'ARTICOLO USA IL MAGAZZINO E C'E' LA CAUSALE RESETTA IL FLAGPRENOTAZIONE
				// E RIFA IL CHECK DELLO STATO
				if(bean.getArticolo().usaMagazzino() && (bean.getDocumento().getTipoDocumento().getId_causaleMagazzino()>0 || bean.getDocumento().getTipoDocumento().getFlgTipologia()==4)){
					// For warehouse articles on documents with a causale, or on booking documents,
					// the article's booking states are reset to -1 and then checked again.
					bean.resetStatoPrenotazioneByArticolo(bean.getId_articolo(),bean.getId_articoloVariante(),bean.getId_articoloTaglia());
					bean.checkStatoPrenotazione();
				}

			}
			if(rp.getStatus()){
				rp.setMsg(AbMessages.getMessage("SAVE_OK"));
			}
			return rp;
		}
		
		
		
	}
	/**
	 * Yarn version of synchroSave, with the same checks and movement layout. It has no
	 * USA_MAGAZZINO branch and no cross-check against RigaDocumentoP, and it writes movements only
	 * when the yarn colour uses the warehouse and at least one warehouse is known, so no neutral
	 * row is written. Afterwards the calculated quantities of the yarn and of the yarn colour are
	 * invalidated.
	 */
	private static synchronized ResParm synchroSaveFilato(RigaDocumento bean) {
		
		// Controllo se si puo' modificare il documento toccato!
		ResParm rp=bean.getDocumento().checkEMSTA();
		if(!rp.getStatus()){
			return new ResParm(false,"ATTENZIONE! Tentativo di modificare una riga documento: "+rp.getMsg());
		}
				
				RigaDocumento rd=new RigaDocumento(bean.getApFull());
				rd.findByPrimaryKey(bean.getId_rigaDocumento());
				long l_flgRigaPrelevata=rd.getFlgRigaPrelevata();
			
		
				// 1 controllo della quantita' prelevata in riga
				if(bean.getDBState()==1){
					if(bean.getFlgRigaPrelevata()==1){
						return new ResParm(false,"ERRORE! Non puoi modificare una riga chiusa!");
					}
					// esegue il controllo dei livell di prelevamento
					if(bean.getQuantitaPrelevata()>0){
						if(bean.getQuantita()<bean.getQuantitaPrelevata()){
							return new ResParm(false,"ERRORE! La quantità prelevata è maggiore della quantità della riga");
						}
					}
				}
				if(bean.getQuantitaPrelevata()>=bean.getQuantita() && bean.getQuantitaPrelevata()>0 && bean.getQuantita()>0){
					bean.setFlgRigaPrelevata(1);
				}
		
				// 2 Controllo delle quantita' del MAGAZZINO COLLEGATO
				double quantitaPrelevata1=0;
				System.out.println(bean.getId_articoloFilato());
				if(bean.getArticoloFilatoColore().isUsaMagazzino()){
					rd.getMagQuantitaPrelevatoByRigaDocumento(bean.getId_rigaDocumento());
					quantitaPrelevata1=rd.getQuantita();
					if(bean.getQuantita()<quantitaPrelevata1){
						return new ResParm(false,"ERRORE! La quantità prelevata è maggiore della quantità della riga");
					}
				}
			
				RigaDocumento beanRB=null;
				if(bean.getId_rigaDocumento()!=0){
					beanRB=new RigaDocumento(bean.getApFull());
					beanRB.findByPrimaryKey(bean.getId_rigaDocumento());
				}
				rp=new ResParm(true);//Ok
			
				long magPartenza=0;
				long magArrivo=0;
				long flgTipoMagFisicoPartenza=0;
				long flgTipoMagFisicoArrivo=0;
				if(bean.getDocumento().getId_magFisicoPartenza()==0){
					// preleva il dato dal tipo documento
					if(bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza()>0){
						magPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza();
						flgTipoMagFisicoPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza().getFlgTipo();
						
					}
				}else{
					magPartenza=bean.getDocumento().getId_magFisicoPartenza();
					flgTipoMagFisicoPartenza=bean.getDocumento().getMagFisicoPartenza().getFlgTipo();
				}
				
				if(bean.getDocumento().getId_magFisicoArrivo()==0){
					// preleva il dato dal tipo documento
					if(bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo()>0){
						magArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo();
						flgTipoMagFisicoArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo().getFlgTipo();
					}
				}else{
					magArrivo=bean.getDocumento().getId_magFisicoArrivo();
					flgTipoMagFisicoArrivo=bean.getDocumento().getMagFisicoArrivo().getFlgTipo();
				}
		
			// Without a managed yarn colour, or without any warehouse, the row is saved plainly
			// with no customer or supplier.
			if(bean.getId_articoloFilatoColore()!=0 && bean.getArticoloFilatoColore().usaMagazzino() && (magArrivo>0 || magPartenza>0)){
				
				if(magPartenza!=0){
					// movimento in uscita dal magazzino di partenza (in entrata se reso)
					long segnoMov=-1;
					if(bean.getFlgReso()==1){
						segnoMov=1;
					}
					bean.setSegnoMov(segnoMov);
					bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
					bean.setId_magFisico(magPartenza);
					if(flgTipoMagFisicoPartenza==1){
						bean.setId_clifor(0);
					}else{
						bean.setId_clifor(bean.getDocumento().getId_clifor());
					}
		
					rp=bean.superSave();
				}
				if(rp.getStatus() && magArrivo!=0){
					long segnoMov=1;
					if(bean.getFlgReso()==1){
						segnoMov=-1;
					}
					if(magPartenza==0){
						bean.setSegnoMov(segnoMov);
						bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
						bean.setId_magFisico(magArrivo);
						if(flgTipoMagFisicoArrivo==1){
							bean.setId_clifor(0);
						}else{
							bean.setId_clifor(bean.getDocumento().getId_clifor());
						}
						rp=bean.superSave();
					}else{
						// secondo giro di magazzino
						try {
							RigaDocumento rd2=(RigaDocumento)bean.clone();
							rd2.setDBState(0);
							rd2.setId_rigaDocumento(0);
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rd2.setSegnoMov(segnoMov);
							rd2.setId_magFisico(magArrivo);
							if(flgTipoMagFisicoArrivo==1){
								rd2.setId_clifor(0);
							}else{
								rd2.setId_clifor(bean.getDocumento().getId_clifor());
							}
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rp=rd2.superSave();
							
						} catch (Exception e) {
							bean.handleDebug(e,0);
							rp.setException(e);
						} 
					}
				}
				
			}else{
				// se non usa il magazzino, resetta il cliente della riga
				bean.setId_clifor(0);
				rp=bean.superSave();
			}
			if(rp.getStatus()){
				// 2 DOCUMENTO ************************************************
				rp.append(bean.getDocumento().save());
				
				// aggiorna il costo ultimo fornitore
				rp.append(bean.aggiornaCostoUltimoFornitore());
				// aggiorna lo stato di prelievo della testata documento
				if(l_flgRigaPrelevata!=bean.getFlgRigaPrelevata()){
					if(bean.getFlgRigaPrelevata()==0){
						if(bean.getDocumento().getFlgDocumentoPrelevato()==1){
							bean.getDocumento().aggiornaFlgDocumentoPrelevato(0);
						}
					}else{
						bean.getDocumento().verificaEAggiornaFlgDocumentoPrelevato();
					}
				}
			}
			if(rp.getStatus()){
				// Only lines with a yarn colour invalidate the cached quantities of that colour
				// and its yarn; a line without one gets a warning message even though the save
				// succeeded.
				if(bean.getId_articoloFilatoColore()>0){
					rp.setMsg(AbMessages.getMessage("SAVE_OK"));
					bean.getArticoloFilatoColore().getArticoloFilato().setQuantitaCalcolate(false);
					bean.getArticoloFilatoColore().getArticoloFilato().superSave();
					bean.getArticoloFilatoColore().setQuantitaCalcolate(false);
					bean.getArticoloFilatoColore().superSave();
				}else{
					rp.setMsg("Attenzione! Articolo non in anagrafica!");
				}
					
			}
			return rp;
		
		
		
	}
	
	public long getFlgReso() {
		return flgReso;
	}

	public void setFlgReso(long flgReso) {
		this.flgReso = flgReso;
	}

/**
 * Open order lines: neither the document nor the line is picked (NULL counts as not picked), of
 * one document type, joined in the WHERE clause to article, type and customer, so lines missing
 * any of them are left out. Ordered by document number, description and serial.
 */
public Vectumerator findOrdini(DocumentoCR CR) {
	
	String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A, DOCUMENTO AS B, ARTICOLO AS C, TIPO AS D, CLIFOR as E ";
	
	String s_Sql_Order=" order by B.progDocumento, A.descrizioneRiga , A.seriale ";
	WcString wc=new WcString();
	
	
	wc.addWc("A.id_documento=B.id_documento"); // join
	wc.addWc("A.id_articolo=C.id_articolo"); // join
	wc.addWc("C.id_tipo=D.id_tipo"); // join
	wc.addWc("B.id_clifor=E.id_clifor"); // join
	
	wc.addWc("B.id_tipoDocumento= "+CR.getId_tipoDocumento());
	
	if(CR.getId_tipo()>0)
		wc.addWc("(C.id_tipo="+CR.getId_tipo()+" or D.indici like'%:"+CR.getId_tipo()+":%')");
	wc.addWc("(B.flgDocumentoPrelevato is null or B.flgDocumentoPrelevato =0) ");
	wc.addWc("(A.flgRigaPrelevata is null or A.flgRigaPrelevata =0) ");
	if(CR.getDataDocumentoDa()!=null){
		wc.addWc("B.dataDocumento>=?");
	}
	if(CR.getDataDocumentoA()!=null){
		wc.addWc("B.dataDocumento<=?");
	}
	
	try {
		PreparedStatement stmt;
		stmt=getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
		// The date placeholders are bound in the order their conditions were added, skipping dates
		// that are absent.
		int dataCount=1;
		if(CR.getDataDocumentoDa()!=null){
			stmt.setDate(dataCount, CR.getDataDocumentoDa());
			dataCount++;
		}
			
		if(CR.getDataDocumentoA()!=null){
			stmt.setDate(dataCount, CR.getDataDocumentoA());
			dataCount++;
		}
		
		return findRows(stmt);

	} catch (SQLException e) {
		handleDebug(e);
		return AB_EMPTY_VECTUMERATOR;
	}
}

public long getFlgPrenotazioneArrivata() {
	return flgPrenotazioneArrivata;
}

public void setFlgPrenotazioneArrivata(long flgPrenotazioneArrivata) {
	this.flgPrenotazioneArrivata = flgPrenotazioneArrivata;
}

/**
 * True when the document has no line still waiting for its booking to arrive; one row is enough to
 * decide, and an error answers false.
 */
public boolean isAllRighePrenotazioneArrivateByDocumento(long l_id_documento){
	
	String s_Sql_Find="select A.*  from RIGA_DOCUMENTO AS A";
	WcString wc=new WcString();
	wc.addWc("A.id_documento="+l_id_documento);
	wc.addWc("(A.flgPrenotazioneArrivata is null or A.flgPrenotazioneArrivata=0)");
	
	try {
		PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc);
		Vectumerator vec=findRows(stmt,1,1); // basta una riga non arrivata
		if(!vec.hasMoreElements()){
			return true;
		}else{
			return false;
		}
	} catch (Exception e) {
		handleDebug(e,0);
		return false;
	}
	
}


  public ResParm creaCodaMessaggio(String theMsg) {
    ResParm rp=new ResParm();
    // Only lines on a saved document whose serial has exactly 10 characters are queued, with the
    // serial used as the mobile number. Otherwise the default ResParm is returned and nothing is
    // queued.
    if (getId_documento()>0 && getSeriale().length()==10) // Crea il messaggio
    {
      MailMessage mm=new MailMessage(getApFull());
      mm.setTextMessage(theMsg);

      CodaMessaggi cm=new CodaMessaggi(getApFull());
      cm.setDataCreazione(getToday());
      cm.setCellulare(getSeriale());
      cm.setTestoMessaggio(mm.getMessage());
      cm.setFlgTipo(2L);
      cm.setFlgStatoInvio(0L);
      rp=cm.save();
    }
    return rp;
  }
  /**
   * Crea i messaggi in coda 
   * @param CR
   * @return 
   */
  public ResParm creaCodaMessaggiSms(RigaDocumentoCR CR) 
  {
    // Queues one message per line found by findByCR. The returned status is that of the last
    // attempt, and the message is replaced by the count of messages queued.
    ResParm rp=new ResParm();
    Vectumerator vec=findByCR(CR, 0, 0);
    int numMsg=0;
    while (vec.hasMoreElements()) {
      RigaDocumento row=(RigaDocumento) vec.nextElement();
      rp=row.creaCodaMessaggio(CR.getTestoMessaggio());
      if (rp.getStatus()) {
        numMsg++;
      }
    }
    rp.setMsg("Numero messaggi in coda: "+numMsg);
    return rp;
  }

    
  
  
  
  
  /**
   * Binds up to four dates in the same order in which findCompattaByCRCreateWC adds their
   * placeholders; the two methods must change together.
   */
  private void findCompattaByCRCreateStmtDate(RigaDocumentoCR CR, PreparedStatement stmt){
      try {
        int dataCount=0;
        if (CR.getDataDocumentoDa()!=null) {
           dataCount++;
           stmt.setDate(dataCount, CR.getDataDocumentoDa());
        }
        if (CR.getDataDocumentoA()!=null) {
           dataCount++;
           stmt.setDate(dataCount, CR.getDataDocumentoA());
        }
        if (CR.getDataRiferimentoDa()!=null) {
           dataCount++;
           stmt.setDate(dataCount, CR.getDataRiferimentoDa());
        }
        if (CR.getDataRiferimentoA()!=null) {
           dataCount++;
           stmt.setDate(dataCount, CR.getDataRiferimentoA());
        }
    } catch (SQLException e)       {
       handleDebug(e);
    }  
  }


  /**
   * Conditions for the compact search: only final documents (no parent flag), only document types
   * with a warehouse causale, plus the optional filters. A variant filter replaces the article
   * filter, and movement type 1 or 2 also matches documents of type 3.
   */
  private void findCompattaByCRCreateWC(RigaDocumentoCR CR,  StringBuffer s_Sql_Find, WcString wc){
    wc.addWc("(B.flgHaDocumentoPadre is null or B.flgHaDocumentoPadre =0)"); // Prendo solo i documenti finali.
    wc.addWc("D.id_causaleMagazzino>0"); // Solo i tipi documento che muovono il magazzino.
    
    if (CR.getId_tipo()!=0) {
      wc.addWc("(F.id_tipo="+CR.getId_tipo()+" or F.indici like'%:"+CR.getId_tipo()+":%')");
    }

    if (CR.getId_clifor()!=0) {
      wc.addWc("B.id_clifor="+CR.getId_clifor());
    }
    if (CR.getProgDocumento()!=0) {
      wc.addWc("B.progDocumento ="+CR.getProgDocumento());
    }
    if (CR.getId_esercizio()!=0) {
      wc.addWc("B.id_esercizio="+CR.getId_esercizio());
    }
    
   if (CR.getId_tipoDocumento()!=0) {
      wc.addWc("B.id_tipoDocumento="+CR.getId_tipoDocumento());
    }

   if (CR.getId_articoloVariante()!=0){
      wc.addWc("A.id_articoloVariante="+CR.getId_articoloVariante());
    }
    else
    if (CR.getId_articolo()!=0) {
      wc.addWc("A.id_articolo="+CR.getId_articolo());
    }

    
    if (CR.getFlgTipoMovimento()==1) {
      wc.addWc("(B.flgTipoMovimento=1 or B.flgTipoMovimento=3)");
    }
    else
    if (CR.getFlgTipoMovimento()==2) {
      wc.addWc("(B.flgTipoMovimento=2 or B.flgTipoMovimento=3)");
    }
    

    // '*' in the serial acts as the SQL wildcard: 'AB*' becomes LIKE 'AB%'.
    if (!CR.getSeriale().isEmpty()) {
      String temp=CR.getSeriale();
      temp=prepareMySqlString(temp,false);
      
      temp=temp.replace("*","%");
      wc.addWc("A.seriale like '" + temp + "'");
    }
    
    
    if (CR.getDataDocumentoDa()!=null) {
      wc.addWc("B.dataDocumento>=?");
    }
    if (CR.getDataDocumentoA()!=null) {
      wc.addWc("B.dataDocumento<=?");
    }
    if (CR.getDataRiferimentoDa()!=null) {
      wc.addWc("B.dataRiferimento>=?");
    }
    if (CR.getDataRiferimentoA()!=null) {
      wc.addWc("B.dataRiferimento<=?");
    }
  }


  /**
   * Rewrites the user's CSV export under docBase/tmpFile: the old file is deleted first, then a
   * header and one ';'-separated line per row are written, with the euro HTML entity turned into
   * the € sign.
   */
  private void creaFileCvs(Vectumerator list, RigaDocumentoCR CR)
  {
    // The file name depends only on the user id, so each user has a single export file that the
    // next export replaces.
    CR.setFileName("tmpFile/exportMovimenti_"+CR.getId_users()+".csv");
    String theCvsFile=getDocBase()+CR.getFileName();
    String SEP=";";
    File theFile = new File(theCvsFile);
    theFile.delete();
    FileWr outCvsFile=new FileWr(theCvsFile,false);
    String s1="Numero;Intestazione;Data;Articolo;Disp.Art.;Tipo Movimento;Magazzini;Q.ta;Sconto;Tot.;IVA;Importo Doc;n.colli tot";
    if (CR.getFlgTipoReport()>=1) {
      s1+=";Q.tà variante";
    }
    if (CR.getFlgTipoReport()==2) {
      s1+=";Q.tà seriale";
    }

    outCvsFile.writeLine(s1);
    // Stampo i record
    while (list.hasMoreElements()) {
      RigaDocumento row = (RigaDocumento) list.nextElement();
      s1=" "+row.getDocumento().getNumeroDocumentoCompleto()+
       "\""+SEP+row.getDocumento().getClifor().getDescrizioneCompleta()+
       SEP+getDataFormat().format(row.getDocumento().getDataDocumento())+
       SEP+row.getDescrizioneRigaCompleta()+
       SEP+getNf().format(row.getArticolo().getQuantita())+
       SEP+row.getDescrizioneTipoMovimento()+
       SEP+row.getDescrizioneMovimentoMagazzino()+
       SEP+row.getUdmQuantita()+
       SEP+getNf().format(row.getSconto())+
       SEP+getNf().format(row.getTotImponibileRiga())+
       SEP+row.getIva().getDescrizione()+
       SEP+getNf().format(row.getDocumento().getTotaleDocumento())+
       SEP+getNf().format(row.getDocumento().getNColli());
      s1=s1.replace("&euro;", "€");
      outCvsFile.writeLine(s1);
    }
    outCvsFile.closeFile();
  }


  public String getSerialeSost() {
    return (serialeSost==null) ? "" : serialeSost.trim();
  }
  public void setSerialeSost(String serialeSost) {
    this.serialeSost=serialeSost;
  }



  /**
   * Loads the parent document lazily by id_documentoPadre and keeps it until setId_documentoPadre
   * clears it.
   */
  public Documento getDocumentoPadre() 
  {
    documentoPadre=getSecondaryObject(documentoPadre,Documento.class,getId_documentoPadre());
    return documentoPadre;
  }
  public long getId_documentoPadre() {
    return id_documentoPadre;
  }
  public void setDocumentoPadre(Documento newDocumentoPadre) {
    this.documentoPadre=newDocumentoPadre;
  }
  public void setId_documentoPadre(long newId_documentoPadre) {
    this.id_documentoPadre=newId_documentoPadre;
    setDocumentoPadre(null);
  }
  /**
   * Lines of one document that were generated from a given parent document, newest first, paged by
   * findRows.
   */
  public Vectumerator findByDocumentoDocumentoPadre(long l_id_documento, long l_id_documentoPadre, int pageNumber, int pageRows) 
  {
      String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
      String s_Sql_order=" order by A.id_rigaDocumento desc" ;
      WcString wc=new WcString();
      wc.addWc("A.id_documento="+l_id_documento);
      wc.addWc("A.id_documentoPadre="+l_id_documentoPadre);
      try {
          PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
          return findRows(stmt,pageNumber,pageRows);
      }  catch (Exception e) 
      {
        handleDebug(e, 0);
        return AB_EMPTY_VECTUMERATOR;
      }
  }   
  
  
  /**
   * Every line, from any document, whose parent document is the given one; delete() uses it to
   * detach them.
   */
  public Vectumerator<RigaDocumento> findByDocumentoPadre(long l_id_documentoPadre, int pageNumber, int pageRows) 
  {
      String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
      String s_Sql_order=" order by A.id_rigaDocumento desc" ;
      WcString wc=new WcString();
      wc.addWc("A.id_documentoPadre="+l_id_documentoPadre);
      try {
          PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
          return findRows(stmt,pageNumber,pageRows);
      }  catch (Exception e) 
      {
        handleDebug(e, 0);
        return AB_EMPTY_VECTUMERATOR;
      }
  }   

  
  /**
   * Loads into this bean the most recent line of the parent document whose rifTipoArticolo is 21.
   */
  public void findRigaAnnodaturaByDocumentoPadre(long l_id_documentoPadre)
  {
      String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
      String s_Sql_order=" order by A.id_rigaDocumento desc" ;
      WcString wc=new WcString();
      wc.addWc("A.id_documentoPadre="+l_id_documentoPadre);
      wc.addWc("A.rifTipoArticolo=21");
      try {
          PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
          findFirstRecord(stmt);
      }  catch (Exception e) 
      {
        handleDebug(e, 0);
      }
  }   

      
  /**
   * Finds the line whose tag range contains the scanned code. On documents with barcode type 1 the
   * code is compared without its last character ('AB0001267' becomes 'AB000126'), on the others as
   * scanned. The comparison is between strings, so it follows numeric order only for codes of
   * equal length and prefix.
   */
  public void findByCodicePezza(String l_codicePezza) {

      String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A inner join DOCUMENTO AS B ON A.id_documento=B.id_documento";
      String s_Sql_order=" order by A.id_rigaDocumento desc" ;
      WcString wc=new WcString();
      // Cerco un barcode al netto dell'ultimo carattere nel caso di barcode peso variabile.
      wc.addWc("(A.codiceCartellinoStart<=? and A.codiceCartellinoStop>=? and B.flgBarcodeType="+1L+") or "+
             "(A.codiceCartellinoStart<=? and A.codiceCartellinoStop>=? and (B.flgBarcodeType!="+1L+" or B.flgBarcodeType is null))");
      try {
          // An empty code throws here, inside the try: nothing is found and the caller says so.
          String l_codicePezza_1=l_codicePezza.substring(0, l_codicePezza.length()-1);
          PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
          stmt.setString(1, l_codicePezza_1);
          stmt.setString(2, l_codicePezza_1);
          stmt.setString(3, l_codicePezza);
          stmt.setString(4, l_codicePezza);
          findFirstRecord(stmt);
      }  catch (Exception e) 
      {
        handleDebug(e, 0);
      }
  }   

  /**
   * Compact movement search over final documents of warehouse-moving types, newest first;
   * flgOrderBy 9 sorts by article type and name and also selects the per-type CSV layout.
   */
  public Vectumerator findCompattaByCR(RigaDocumentoCR CR, int pageNumber, int pageRows) {
    boolean flgOttimizzo=true;
    if (pageNumber == 0 && pageRows == 0) {
       flgOttimizzo=false;
    }

    StringBuffer s_Sql_Find=new StringBuffer("select DISTINCT A.* from RIGA_DOCUMENTO AS A inner join DOCUMENTO AS B on A.id_documento=B.id_documento "+
                "LEFT JOIN DOCUMENTO AS C ON B.id_documentoFiglio=C.id_documento "+
                "inner join TIPO_DOCUMENTO AS D"+
                "\tON B.id_tipoDocumento=D.id_tipoDocumento");
    String s_Sql_Order=" order by B.dataDocumento desc, B.progDocumento desc " ;
    if (CR.getFlgOrderBy()==9L) {
      s_Sql_Order=" order by T.descrizione , E.nome " ;
    }
    
    WcString wc=new WcString();
    // Article and type tables are joined only when a type filter or the type ordering needs them;
    // ordering 9 adds a second alias T of TIPO for its sort.
    if (CR.getId_tipo()!=0 || CR.getFlgOrderBy()==9L){
      s_Sql_Find.append(", ARTICOLO AS E, TIPO AS F");
      wc.addWc("A.id_articolo=E.id_articolo");
      wc.addWc("E.id_tipo=F.id_tipo");
    }
    if (CR.getFlgOrderBy()==9L){
      s_Sql_Find.append(", TIPO AS T");
      wc.addWc("E.id_tipo=T.id_tipo");
    }      
    findCompattaByCRCreateWC(CR, s_Sql_Find, wc);
    try {
        PreparedStatement stmt;
        if (pageNumber==0 && pageRows==0 || flgOttimizzo==false) {
           stmt=getConn().prepareStatement (s_Sql_Find+wc.toString()+s_Sql_Order);
         } else {
           // Same paging arithmetic as findByCR: page 0 means page 1 and start counts the rows
           // skipped.
           if (pageNumber==0) {
             pageNumber=1;
           }
           int start=(pageNumber - 1) * pageRows;
           int stop=start + pageRows;
           stmt=getConn().prepareStatement (s_Sql_Find+wc.toString()+s_Sql_Order+" limit "+start+","+stop);
        }
        findCompattaByCRCreateStmtDate (CR,stmt);
        if (pageNumber == 0 && pageRows == 0 || !flgOttimizzo) {
          Vectumerator vec=findRows(stmt, pageNumber,pageRows);
          if (!CR.getFlgReport().isEmpty()) {
            if (CR.getFlgOrderBy()==9L) {
              creaFileCvsTipoArticolo(vec,CR);
            }
            else
            {
              creaFileCvs(vec, CR);
            }
          }
          return vec;
        } else {
           Vectumerator vec=findRows(stmt,1,pageRows);
           vec.setPageNumber(pageNumber);
           vec.setTotNumberOfRecords(findCompattaByCRTotRecord(CR) );
           if (!CR.getFlgReport().isEmpty()) {
             if (CR.getFlgOrderBy()==9L) {
               creaFileCvsTipoArticolo(vec,CR);
             }
             else
             {
               creaFileCvs(vec, CR);
             }
          }
           return vec;
        }
    }  catch (SQLException e) {
              handleDebug(e);
              return AB_EMPTY_VECTUMERATOR;
    }
  }

  /**
   * Counts distinct lines with the same joins and conditions as findCompattaByCR, so the page
   * count matches the pages. findByCRCreateStmtDate binds the four dates in the same order as the
   * compact binder.
   */
  private int findCompattaByCRTotRecord(RigaDocumentoCR CR) {
    StringBuffer s_Sql_Find=new StringBuffer("select count(distinct A.id_rigaDocumento) as tot  "+ 
                " from RIGA_DOCUMENTO AS A inner join DOCUMENTO AS B on A.id_documento=B.id_documento "+
                "LEFT JOIN DOCUMENTO AS C ON B.id_documentoFiglio=C.id_documento "+
                "inner join TIPO_DOCUMENTO AS D"+
                "\tON B.id_tipoDocumento=D.id_tipoDocumento" );
    WcString wc=new WcString();
    if (CR.getId_tipo()!=0 || CR.getFlgOrderBy()==9L){
      s_Sql_Find.append(", ARTICOLO AS E, TIPO AS F");
      wc.addWc("A.id_articolo=E.id_articolo");
      wc.addWc("E.id_tipo=F.id_tipo");
    }
    findCompattaByCRCreateWC(CR, s_Sql_Find, wc);
   try {
        PreparedStatement stmt=getConn().prepareStatement (s_Sql_Find+wc.toString());
        findByCRCreateStmtDate (CR,stmt);
        return (int)getTots(stmt);
   } catch (Exception e) {
        handleDebug(e);
        return 0;
   }
  }
  
  
  /**
   * Per-article CSV export: whenever the article id changes, a subtotal line with the quantity in
   * the eighth column is written, and a final total closes the file. Rows A 2, A 3, B 1 give A, A,
   * subtotal 5, B, total 1.
   */
  private void creaFileCvsTipoArticolo(Vectumerator list, RigaDocumentoCR CR)
  {
    CR.setFileName("tmpFile/exportMovimenti_"+CR.getId_users()+".csv");
    String theCvsFile=getDocBase()+CR.getFileName();
    String SEP=";";
    File theFile = new File(theCvsFile);
    theFile.delete();
    FileWr outCvsFile=new FileWr(theCvsFile,false);
    String s1="Numero;Intestazione;Data;Riferimento;Tipo;Articolo;Tipo Movimento;Q.ta;Sconto;Imp. Riga;IVA;Importo Doc.";
    if (CR.getFlgTipoReport()>=1) {
      s1+=";Q.tà variante";
    }
    if (CR.getFlgTipoReport()==2) {
      s1+=";Q.tà seriale";
    }

    outCvsFile.writeLine(s1);
    // Stampo i record
    long l_id_currentArticolo=0;
    DoubleOperator totQta=new DoubleOperator();
    while (list.hasMoreElements()) {
      RigaDocumento row = (RigaDocumento) list.nextElement();
      // The first row only records its article; each later change flushes the running total and
      // starts a new one.
      if (l_id_currentArticolo != row.getId_articolo()) {
        if (l_id_currentArticolo != 0) {
          s1=";;;;;;;"+getNf().format(totQta.getResult());
          totQta=new DoubleOperator();
          outCvsFile.writeLine(s1);
        }
        l_id_currentArticolo=row.getId_articolo();
      }
      totQta.add(row.getQuantita());
      s1=" "+row.getDocumento().getNumeroDocumentoCompleto()+"\""+
       SEP+row.getDocumento().getClifor().getDescrizioneCompleta()+
       SEP+getDataFormat().format(row.getDocumento().getDataDocumento())+
       SEP+row.getDocumento().getRiferimento()+" "+
       getDataFormat().format(row.getDocumento().getDataRiferimento())+
       SEP+row.getArticolo().getTipo().getDescrizione()+
       SEP+row.getArticolo().getNome()+
       SEP+row.getDescrizioneTipoMovimento()+
       SEP+getNf().format(row.getQuantita())+
       SEP+getNf().format(row.getSconto())+
       SEP+getNf().format(row.getTotImponibileRiga())+
       SEP+row.getIva().getDescrizione()+
       SEP+getNf().format(row.getDocumento().getTotaleDocumento())+
       SEP;
      s1=s1.replace("&euro;", "€");
      outCvsFile.writeLine(s1);
    }
    // Scrivo il totale finale
    s1=";;;;;;;"+getNf().format(totQta.getResult());
    outCvsFile.writeLine(s1);
    outCvsFile.closeFile();
  }

  
  public long getOrdineRiga() {
    return ordineRiga;
  }
  public void setOrdineRiga(long ordineRiga) {
    this.ordineRiga=ordineRiga;
  }

  
  /**
   * Variant counterpart of getQuantitaImpegnataByArticolo: quantity minus picked quantity over
   * unpicked booking lines of open booking documents for that variant.
   */
  public double getQuantitaImpegnataByArticoloVariante(long l_id_articoloVariante) {
    RigaDocumentoCR CR=new RigaDocumentoCR(getApFull());
    RigaDocumento bean= new RigaDocumento(getApFull());  
    CR.setFlgTipologia(4L);
    CR.setFlgRigaPrelevata(0L);
    CR.setFlgStatoPrenotazione(200L);
    CR.setId_articoloVariante(l_id_articoloVariante);
    CR.setFlgTipoRicerca(0L);
    Vectumerator vec=bean.findByCR(CR,0,0);
    DoubleOperator dop=new DoubleOperator();
    while (vec.hasMoreElements()) {
      RigaDocumento row= (RigaDocumento)vec.nextElement();
      dop.add(row.getQuantita());
      dop.subtract(row.getQuantitaPrelevata());
    }
    return dop.getResult();
  }
  
  
  /**
   * Size counterpart of getQuantitaImpegnataByArticolo, with the same booking filters applied to
   * the size.
   */
  public double getQuantitaImpegnataByArticoloTaglia(long l_id_articoloTaglia)
  {
    RigaDocumentoCR CR=new RigaDocumentoCR(getApFull());
    RigaDocumento bean= new RigaDocumento(getApFull());  
    CR.setFlgTipologia(4L);
    CR.setFlgRigaPrelevata(0L);
    CR.setFlgStatoPrenotazione(200L);
    CR.setId_articoloTaglia(l_id_articoloTaglia);
    CR.setFlgTipoRicerca(0L);
    Vectumerator vec=bean.findByCR(CR,0,0);
    DoubleOperator dop=new DoubleOperator();
    while (vec.hasMoreElements()) {
      RigaDocumento row= (RigaDocumento)vec.nextElement();
      dop.add(row.getQuantita());
      dop.subtract(row.getQuantitaPrelevata());
    }
    return dop.getResult();
  }



  /**
   * Variant balance in the warehouse returned by findMagazzinoOrdinato; 0 when that warehouse does
   * not exist.
   */
  public double getQuantitaInArrivoByArticoloVariante(ArticoloVariante av) {
    MagFisico mf=new MagFisico(getApFull());
    mf.findMagazzinoOrdinato();
    if(mf.getId_magFisico()>0){
        RigaDocumento rd = new RigaDocumento(getApFull());
        rd.findMagDisponibilitaPuntuale(av.getId_articolo(),av.getId_articoloVariante(),0,null,mf.getId_magFisico(),0,0);
        return rd.getQuantita();
    }
    return 0;
  }
	/**
	 * Size balance in the warehouse returned by findMagazzinoOrdinato; 0 when that warehouse does
	 * not exist.
	 */
	public double getQuantitaInArrivoByArticoloTaglia(ArticoloTaglia at){
        MagFisico mf=new MagFisico(getApFull());
		mf.findMagazzinoOrdinato();
		if (mf.getId_magFisico()>0) {
			RigaDocumento rd=new RigaDocumento(getApFull());
			rd.findMagDisponibilitaPuntuale(at.getId_articolo(), at.getId_articoloVariante(), at.getId_articoloTaglia(), null, mf.getId_magFisico(), 0, 0);		
			return rd.getQuantita();
		}
		else return 0;
	}
    /**
     * Movimento-table version of the variant figure; the warehouse id is used without checking
     * that one was found.
     */
    public double getQuantitaInArrivoByArticoloVarianteM(ArticoloVariante av){
        MagFisico mf=new MagFisico(getApFull());
        mf.findMagazzinoOrdinato();        
        Movimento mov=new Movimento(getApFull());
        mov.findDisponibilitaPuntuale(av.getId_articolo(), av.getId_articoloVariante(), 0, null, mf.getId_magFisico(),0);
        return mov.getQuantita();
    }	
	/**
	 * Unlike the other text getters this one does not trim; null reads as an empty string.
	 */
	public String getNotaBarcode() {
		return notaBarcode == null ? "" : notaBarcode;
	}
	public void setNotaBarcode(String notaBarcode) {
		this.notaBarcode = notaBarcode;
	}
	
	/**
	 * True when either the barcode note or the line note is non-empty.
	 */
	public boolean hasNote() {
		if (getNotaBarcode().isEmpty() && getNotaRigaDocumento().isEmpty())
			return false;
		return true;
	}
	
	public long getFlgIgnoraPrenotazione() {
		return flgIgnoraPrenotazione;
	}
	public void setFlgIgnoraPrenotazione(long flgIgnoraPrenotazione) {
		this.flgIgnoraPrenotazione = flgIgnoraPrenotazione;
	}
	
    /**
     * Lines of a confirmed document that still have no loom (NULL or 0).
     */
    public Vectumerator<RigaDocumento> findRigheSenzaTelaioByDocumento(long l_id_documento){
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A inner join DOCUMENTO AS B ON A.id_documento=B.id_documento";
        String s_Sql_order="";
        WcString wc=new WcString();
        
        wc.addWc("B.flgStato =1");
        wc.addWc("B.id_documento ="+l_id_documento);
        wc.addWc("(A.id_telaio is null or A.id_telaio=0)");        
        
        try{
            PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            return findRows(stmt);            
        }
        catch(Exception e) {handleDebug(e, 0); return AB_EMPTY_VECTUMERATOR;}    
    }   	
	/**
	 * Lines of a confirmed document that already have a loom.
	 */
	public Vectumerator<RigaDocumento> findRigheConTelaioByDocumento(long l_id_documento){
	    String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A inner join DOCUMENTO AS B ON A.id_documento=B.id_documento";
	    String s_Sql_order="";
	    WcString wc=new WcString();
	    
	    wc.addWc("B.flgStato =1");
	    wc.addWc("B.id_documento ="+l_id_documento);
	    wc.addWc("A.id_telaio >0");
	    
	    try{
	        PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
	        return findRows(stmt);	        
	    }
        catch(Exception e) {handleDebug(e, 0); return AB_EMPTY_VECTUMERATOR;}	    
	}
	/**
	 * Quantity booked and not yet picked for an article: lines of booking documents (tipologia 4)
	 * that are confirmed and whose booking state is NULL or below 90. For variant and size, 0
	 * requires the line to have none, a positive id must match, and a negative id drops the
	 * filter.
	 */
	public double getTotArticoliImpegnati(long l_id_articolo ,long l_id_articoloVariante , long l_id_articoloTaglia){
		String s_Sql_Find="select sum(A.quantita) as _sum from RIGA_DOCUMENTO AS A , DOCUMENTO AS B, TIPO_DOCUMENTO AS C";	
		String s_Sql_order="";
		WcString wc=new WcString();
		
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("B.id_tipoDocumento=C.id_tipoDocumento");
		wc.addWc("C.flgTipologia =4");
		wc.addWc("B.flgStato =1");
		wc.addWc("(B.flgStatoPrenotazione is null or B.flgStatoPrenotazione <90)");
		wc.addWc("A.flgRigaPrelevata !=1");
		
		wc.addWc("A.id_articolo="+l_id_articolo);
		if(l_id_articoloVariante==0)
			wc.addWc("(A.id_articoloVariante is null or A.id_articoloVariante=0)");
		else if(l_id_articoloVariante>0)
			wc.addWc("A.id_articoloVariante="+ l_id_articoloVariante);	
		
		if(l_id_articoloTaglia==0)
			wc.addWc("(A.id_articoloTaglia is null or A.id_articoloTaglia=0)");
		else if(l_id_articoloTaglia>0)
			wc.addWc("A.id_articoloTaglia="+ l_id_articoloTaglia);	
		
		
		try{
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
			return getSum(stmt);
		}
		catch(Exception e){handleDebug(e, 0); return 0d;}
	}
	
	public double getTotFilatiImpegnati(long l_id_articoloFilatoColore ,long l_id_articoloFilato , long l_id_coloreFilato ,String l_seriale){
		return 0;
	}
	public long getId_rigaDocumentoPadre() {
		return id_rigaDocumentoPadre;
	}
	public void setId_rigaDocumentoPadre(long id_rigaDocumentoPadre) {
		this.id_rigaDocumentoPadre = id_rigaDocumentoPadre;
	}
	/**
	 * When USA_MAGAZZINO is false the quantity is derived, not stored. Article lines read nr, kg
	 * or mt by flgUdm (any other unit reads nr), yarn lines read kg, fabric lines mt, and free
	 * lines the unit of the first document line kind whose enabled value equals rifTipoArticolo.
	 * An article measured in metres with mt 12.5 returns 12.5 whatever quantita holds.
	 */
	public double getQuantita() {
		if(getParm("USA_MAGAZZINO").isFalse()){
		    if(this.getId_articolo()>0){
		        if (getArticolo().getTipologiaArticolo().getFlgUdm()==1){
		            return getNr();
		        } else if (getArticolo().getTipologiaArticolo().getFlgUdm()==3){
		            return getMt();
		        } else if (getArticolo().getTipologiaArticolo().getFlgUdm()==2){
		            return getKg();
		        }else{
		            return getNr();
		        }
		    }else if(this.getId_articoloFilatoColore()>0||
		            this.getId_articoloFilato()>0){
		        return getKg();
		    }else if(this.getId_articoloTessuto()>0){
		        return getMt();
		    }else{
                if (getDocumento().isRigheArticoliEnabled()==getRifTipoArticolo()){
                    return getNr();
                } else if (getDocumento().isRigheTessutiEnabled()==getRifTipoArticolo()){
                    return getMt();
                } else if (getDocumento().isRigheFilatiEnabled()==getRifTipoArticolo()){
                    return getKg();
                }else{
                    return getNr();
                }
		    }		    
		} else {
			return quantita;
		}
	}	
	/**
	 * Counts lines whose flag is exactly 0, so NULL flags are not counted; an error gives 0.
	 */
	public long findRigheDaPrelevareByDocumento(long l_documento){
		String s_Sql_Find="select COUNT(*) AS _count from RIGA_DOCUMENTO AS A ";
		WcString wc=new WcString();		
		wc.addWc("A.id_documento="+l_documento);	
		wc.addWc("A.flgRigaPrelevata=0");
		try{
			PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc);
			return getCount(stmt,"_count");
		}
		catch(Exception e) {handleDebug(e, 0); return 0;}
	}
	
    /**
     * Discount amount on the unit price. A positive sconto is applied alone: importo × sconto /
     * 100. Otherwise L1 to L3 cascade, each on what the previous ones left: importo 100 with L1 10
     * and L2 5 gives 10 + 4.5 = 14.50. No discount at all returns 0.
     */
    public double getImportoSconto() {
    	if (getSconto() == 0 && getPercL1() == 0 && getPercL2() == 0 && getPercL3() == 0)
    		return 0;
    	if (getSconto() > 0) {
    		DoubleOperator temp = new DoubleOperator(getImporto());
    		temp.setScale(4, 5);
    		temp.multiply(getSconto());
    		temp.divide(100f);
    		temp.setScale(2, 5);
    		return temp.getResult();
    	}
    	DoubleOperator temp = new DoubleOperator(getImporto());
    	temp.setScale(4, 5);
    	DoubleOperator sconto = new DoubleOperator();
    	sconto.setScale(4, 5);
		if (getPercL1() > 0) {
			temp.multiply(getPercL1());
			temp.divide(100f);
			sconto.add(temp.getResult());
		}
		if (getPercL2() > 0) {
			temp = new DoubleOperator(getImporto());
			temp.subtract(sconto);
			temp.multiply(getPercL2());
			temp.divide(100f);
			sconto.add(temp.getResult());
		}
		if (getPercL3() > 0) {
			temp = new DoubleOperator(getImporto());
			temp.subtract(sconto);
			temp.multiply(getPercL3());
			temp.divide(100f);
			sconto.add(temp.getResult());
		}
		sconto.setScale(2, 5);
		return sconto.getResult();
	}	
	 /**
	  * Loads into this bean a line of the document with that size; with no ORDER BY any match may
	  * be chosen.
	  */
	 public void findFirstByDocumentoArticoloTaglia(long l_id_documento , long l_id_articoloTaglia){
	        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
	        String s_Sql_order="";
	        String wc="";
	        
	        wc=buildWc(wc,"A.id_documento="+l_id_documento);
	        wc=buildWc(wc,"A.id_articoloTaglia="+l_id_articoloTaglia);
	        try{
	            PreparedStatement stmt=getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
	            findFirstRecord(stmt);
	        }
	        catch(Exception e) {handleDebug(e, 0); }    
	    } 
	/**
	 * Deletes the stored booking link found by its (line, picked line) key, not the object passed
	 * in.
	 */
	private static synchronized ResParm delRigaDocumentoPM(RigaDocumento rd, RigaDocumentoPM row) {
		RigaDocumentoPM bean = new RigaDocumentoPM(rd.getApFull());
		RigaDocumentoPMKey theKey = new RigaDocumentoPMKey(row.getId_rigaDocumento(), row.getId_rigaDocumentoPrelevata());
		bean.findByPrimaryKey(theKey);
		return bean.delete();
	}
	/**
	 * Copies the stored record's DB state onto row, so save updates an existing booking link
	 * instead of inserting a second one.
	 */
	private static synchronized ResParm addRigaDocumentoPM(RigaDocumento rd, RigaDocumentoPM row) {
		RigaDocumentoPM bean = new RigaDocumentoPM(rd.getApFull());	
		RigaDocumentoPMKey theKey = new RigaDocumentoPMKey(row.getId_rigaDocumento(), row.getId_rigaDocumentoPrelevata());
		bean.findByPrimaryKey(theKey);

		if (bean != null) 
			row.setDBState(bean.getDBState()); 
		else					 
			row.setDBState(0);
		ResParm rp = row.save();
		return rp;
	}
	
	private long checkStatoRiga(){
		long retVal=0;	
        DoubleOperator qtaEffettiva = new DoubleOperator();
		DoubleOperator qtaMagazzino = new DoubleOperator();
		
		
    	if (getQuantita() > 0) {
    		if (getFlgRigaPrelevata() == 1)
    			return 40;
            if (getId_articolo() == 0 && getId_articoloVariante() == 0)
            	return 0;
            if (!getSeriale().isEmpty()) {
            	return 30;
            }
            RigaDocumentoCR CR = new RigaDocumentoCR();
            CR.setFlgTipologia(4);
            CR.setFlgStatoPrenotazione(200);
            CR.setId_articolo(getId_articolo());
            CR.setId_articoloVariante(getId_articoloVariante());
            CR.setFlgTipoRicerca(0);
            CR.setFlgOrderBy(5);
            CR.setFlgRigaPrelevata(0);
            
    		// Variant lines use the variant's figures, all others the article's.
    		if(getId_articoloVariante()!=0l)	{
    			qtaEffettiva.add(getArticoloVariante().getQuantitaInArrivoAv());
    			qtaEffettiva.add(getArticoloVariante().getQuantitaAv());
    			qtaMagazzino.add(getArticoloVariante().getQuantitaAv());  			
    		}
    		else {	
    			qtaEffettiva.add(getArticolo().getQuantitaInArrivo());
    			qtaEffettiva.add(getArticolo().getQuantita());
    			qtaMagazzino.add(getArticolo().getQuantita());
    		}        
            CR.setFlgNoSeriale(2); //2=tutto
            // getRigheAssociateSeriali counts the matching rows with COUNT(*), so each
            // serial-associated line takes one unit from the pools.
            double qtAssociata = getRigheAssociateSeriali(CR);
            double qtMagazzino = getQtaPrelevataPrenotazioni();
            qtaEffettiva.subtract(qtAssociata);
            qtaEffettiva.subtract(getQtaOrdiniApertiPrenotazioni()); //Ordini aperti già prenotati
            qtaEffettiva.subtract(qtMagazzino);			
            qtaMagazzino.subtract(qtMagazzino);			
            qtaMagazzino.subtract(qtAssociata);
            //Mi fermo se non ho quantità in arrivo sulla riga prenotazione
            if (qtaEffettiva.getResult() < 0) 
            	return retVal;
            CR.setFlgNoSeriale(1); //1=seriale nullo
            // Booking lines without serial are walked in the order findByCR returns them; each
            // earlier line consumes its still-uncovered quantity from both pools before this line
            // is reached.
            Vectumerator vec = findByCR(CR, 0, 0);
            while(vec.hasMoreElements()) {
            	RigaDocumento row = (RigaDocumento) vec.nextElement();		            	
            	double[] res = row.getQtaOrdinataPrelevataByRigaPrenotazione();
            	double qtOrd = res[0];
            	double qtPrel = res[1];
            	double qtPrenoParziale = row.getQuantita();
            	// A line's own order links decide what it still needs: fully picked is 30 and
            	// needs 0, partly picked 20 needs the rest, fully ordered 10 needs 0, partly
            	// ordered 15 needs the rest.
            	if (qtPrel >= qtPrenoParziale){
            		retVal=30;
            		qtPrenoParziale=0.0;
            	} else if (qtPrel > 0.0) {
            		retVal=20;
                    DoubleOperator dop = new DoubleOperator(qtPrenoParziale);
                    dop.subtract(qtPrel);
            		qtPrenoParziale=dop.getResult();
            	}
            	else if (qtOrd >= qtPrenoParziale){
            		retVal=10;
            		qtPrenoParziale=0.0;
            	}
            	else if (qtOrd > 0.0) {
            		retVal=15;
                    DoubleOperator dop = new DoubleOperator(qtPrenoParziale);
                    dop.subtract(qtOrd);
            		qtPrenoParziale=dop.getResult();
            	}
            	// On this line, 30 or 10 stand. Otherwise stock covering the remainder gives 20 if
            	// it was ordered (15 or 10) and 30 if not; partial stock gives 20; an effective
            	// pool covering it gives 10 and a partial one 15. Example: stock 4, an earlier
            	// line needing 3, this one needing 2: 1 left in stock, so 20.
            	if (row.getId_rigaDocumento() == getId_rigaDocumento()) {  //true se trovo la prenotazione corrente           		
            		
            		if(retVal==30 ||retVal==10){
            			 return retVal;
            		} else if (qtaMagazzino.getResult() >= qtPrenoParziale) {
            			if(retVal==15||retVal==10)retVal= 20;
            			else retVal= 30;
            			return retVal;
            		}
            		else if (qtaMagazzino.getResult() > 0) 
            			return 20;
        			else if (qtaEffettiva.getResult() >= qtPrenoParziale)
        				return 10;
        			else if (qtaEffettiva.getResult() > 0)
        				return 15;
        			else
        				return retVal;
            	} else {            	
	            	qtaEffettiva.subtract(qtPrenoParziale);	
	            	qtaMagazzino.subtract(qtPrenoParziale);
            	}	 
            	// The state of another line does not carry over to the next one.
            	retVal=0;
            }
        }
		return retVal;
	}
	/**
	 * Each open booking document with a line for this article and variant rechecks its own state;
	 * the article's cached quantities are then invalidated.
	 */
	public void checkStatoPrenotazione() {
		//refresh di tutti i documenti prenotazione arrivati
		Vectumerator vecDoc = findPrenotazioniAperteArrivate(getId_articolo(), getId_articoloVariante());
		while(vecDoc.hasMoreElements()){
			RigaDocumento rdoc = (RigaDocumento) vecDoc.nextElement();
			rdoc.getDocumento().checkStatoPrenotazioneByDocumento();
		}
		getArticolo().resetCalcoloQuantita();
	}
	
	/**
	 * Returns DOCUMENTO columns loaded into RigaDocumento beans; only their id_documento is used,
	 * through getDocumento. The booking document type comes from the ID_DOC_PRENOTAZIONE
	 * parameter, and states 200, 20, 0, 10 and NULL count as open.
	 */
	public Vectumerator findPrenotazioniAperteArrivate(long l_id_articolo ,long l_id_articoloVariante){
		StringBuffer s_Sql_Find=new StringBuffer("select distinct  A.* from DOCUMENTO AS A, RIGA_DOCUMENTO AS B ");
		WcString wc=new WcString();
		
		wc.addWc(" A.id_documento = B.id_documento ");
		wc.addWc(" B.id_articolo = " + l_id_articolo);		
		if(l_id_articoloVariante==0)
			wc.addWc(" (B.id_articoloVariante =0 or B.id_articoloVariante is null) ");
		else 
			wc.addWc(" B.id_articoloVariante = " + l_id_articoloVariante);
		wc.addWc(" A.id_tipoDocumento = " + getParm("ID_DOC_PRENOTAZIONE").getNumeroLong());
		wc.addWc(" (A.flgStatoPrenotazione=200 OR A.flgStatoPrenotazione=20 OR A.flgStatoPrenotazione=0 OR A.flgStatoPrenotazione=10 OR A.flgStatoPrenotazione IS NULL)");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			return findRows(stmt);
		} catch (SQLException e) {handleDebug(e); } 
		return AB_EMPTY_VECTUMERATOR;
	}
	/**
	 * Label for a booking state; unknown values give an empty string.
	 */
	public String getStatoRiga(long l_stato) {
		String ret="";
		if (l_stato == 0)
			ret = "Da ordinare";
		else if (l_stato == 15)
			ret="Ordinato Parziale";
		else if (l_stato == 10)
			ret="Ordinato";
		else if (l_stato == 20)
			ret="Arrivato Parziale";
		else if (l_stato == 30)
			ret="Arrivato";
		else if (l_stato == 40)
			ret = "Chiuso";
		
		return ret;
	}

	@Deprecated
	private double getQuantitaByCR(RigaDocumentoCR CR) {
		String s_Sql_Find = "SELECT Sum(A.quantita-A.quantitaPrelevata) AS _sum  FROM RIGA_DOCUMENTO as A, DOCUMENTO AS B, TIPO_DOCUMENTO AS C";	
		String s_Sql_Order = "  ";
		WcString wc = new WcString();
		
		wc.addWc("A.id_documento=B.id_documento");
		wc.addWc("B.id_tipoDocumento=C.id_tipoDocumento");
		if (CR.getId_articolo() != 0
				)
			wc.addWc("A.id_articolo="+ CR.getId_articolo());
		wc.addWc("B.id_articolo="+ CR.getId_articolo());
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			double res = getSum(stmt);
			return res;
		}
		catch(SQLException e) {handleDebug(e); return 0;}
	}
	public long checkStatoRigaOld() {
		long retVal = -1;
		DoubleOperator qtaEffettiva = new DoubleOperator();
		DoubleOperator qtaOrdiniAssociati = new DoubleOperator();
		DoubleOperator qtaMagazzino = new DoubleOperator();
		if (getId_articolo() != 0 || getId_articoloVariante() != 0) {
			if (!getSeriale().isEmpty()) 
				retVal = 30;
			else {
				RigaDocumentoPM rdpm = new RigaDocumentoPM(getApFull());
				rdpm.findByRigaDocumentoPrelevata(getId_rigaDocumento());
				if (rdpm.getDBState() == 1) {
					RigaDocumento rd = rdpm.getRigaDocumento();
	                if (rd.getFlgRigaPrelevata() == 1) { //Esiste la riga di prelevazione e ha valore 1(A MAGAZZINO)
	                	if ( getQuantita() == rd.getQuantita())
	                		retVal= 30;
	                	else
	                		retVal = 20;
	                	qtaOrdiniAssociati.add(rd.getQuantita());
	                } else {                         //Esiste la riga di prelevazione ma ha valore 0(ORDINATO)
	                	retVal = 10;
	                	
	                }
				} else {
					retVal =0;
				}
			}
        	if (retVal == 0) { //non ho trovato la riga
        		
        		if(getId_articoloVariante()!=0){	
        			qtaEffettiva.add(getArticoloVariante().getQuantitaInArrivoAv());
        			qtaEffettiva.add(getArticoloVariante().getQuantitaAv());
        			qtaMagazzino.add(getArticoloVariante().getQuantitaAv());
        		}
        		else {	
        			qtaEffettiva.add(getArticolo().getQuantitaInArrivo());
        			qtaEffettiva.add(getArticolo().getQuantita());
        			qtaMagazzino.add(getArticolo().getQuantita());
        		}
        		qtaEffettiva.subtract(qtaOrdiniAssociati.getResult());
                //Controllo per vedere se ho disponibilità negli ordini aperti
                if (qtaEffettiva.getResult() > 0){ // ho disponibilità di ordini non associati (possibile prenotato by qualcuno)
                    //Ciclo per vedere se la prenotazione è soddisfatta
                    RigaDocumentoCR CR = new RigaDocumentoCR();
        	        CR.setFlgTipologia(4);
        	        CR.setFlgStatoPrenotazione(200);
        	        CR.setId_articolo(getId_articolo());
        	        CR.setId_articoloVariante(getId_articoloVariante());
                    CR.setFlgTipoRicerca(0);
                    CR.setFlgOrderBy(5);
                    CR.setFlgRicercaNonOrdinati(true);
                    Vectumerator vec = findByCR(CR, 0, 0);
                    while(vec.hasMoreElements()) {
                    	RigaDocumento row = (RigaDocumento) vec.nextElement();
                        if (row.getId_rigaDocumento()== getId_rigaDocumento()) {  //true se trovo la prenotazione corrente
                        	if (qtaMagazzino.getResult() >= getQuantita()) 
                        		return 30;
                        	if (qtaMagazzino.getResult() > 0) 
                        		return 20;
                			else if (qtaEffettiva.getResult() >= getQuantita())
                				retVal = 10;
                			else if (qtaEffettiva.getResult() > 0) 
                				retVal = 15;
                			return retVal;
                        } else {
	                        qtaEffettiva.subtract(row.getQuantita());
	                	 	qtaMagazzino.subtract(row.getQuantita());
	                    }
                    }   	        	
                }
			} 
        }
		return retVal;
	}
     
    //Ritorna la quantita delle righe ordine prenotazione che sono gia prelevate 
    //Ovvero ha collegato il movimento di ordine
    public double getQtaPrelevataPrenotazioni() {
        // Picked quantity of order lines (type ID_DOC_ORDINE) for this article and variant that
        // are linked through RIGA_DOCUMENTO_P_M to open, unpicked booking lines of the same
        // article and variant. A variant of 0 matches lines whose variant is 0 or NULL.
        String s_Sql_Find="select SUM(Z.quantitaPrelevata) AS _sum " +
        "FROM RIGA_DOCUMENTO AS Z " +
        " INNER JOIN DOCUMENTO AS B ON Z.id_documento = B.id_documento " +
        " INNER JOIN RIGA_DOCUMENTO_P_M AS C ON Z.id_rigaDocumento = C.id_rigaDocumento ";
        
        String s_Sql_Find1=" SELECT A.id_rigaDocumento FROM RIGA_DOCUMENTO AS A " +
        "INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento  " +
        "INNER JOIN RIGA_DOCUMENTO_P_M AS C ON A.id_rigaDocumento = C.id_rigaDocumentoPrelevata ";
        
         //-- By Documento   
        WcString wc = new WcString();
        wc.addWc(" B.id_tipoDocumento = "+getParm("ID_DOC_ORDINE").getNumeroLong());
        wc.addWc(" Z.id_articolo = "+this.getId_articolo());
        if (getId_articoloVariante()!=0) {
            wc.addWc(" Z.id_articoloVariante = "+getId_articoloVariante());
        }else {
             wc.addWc(" (Z.id_articoloVariante = 0 OR Z.id_articoloVariante IS NULL)");
        }
         //-- By Documento   
        WcString wc1 = new WcString();
        wc1.addWc(" B.id_tipoDocumento = "+getParm("ID_DOC_PRENOTAZIONE").getNumeroLong());
        wc1.addWc(" A.id_articolo = "+this.getId_articolo());
        if (getId_articoloVariante()!=0) {
            wc1.addWc(" A.id_articoloVariante = "+getId_articoloVariante());
        }else {
             wc1.addWc(" (A.id_articoloVariante = 0 OR A.id_articoloVariante IS NULL)");
        }
        
        //Solo prenotazioni negli stati ammessi
        wc1.addWc(" (B.flgStatoPrenotazione = 0 OR B.flgStatoPrenotazione = 200 OR B.flgStatoPrenotazione = 20 OR B.flgStatoPrenotazione = 10 OR B.flgStatoPrenotazione IS NULL)");
        wc1.addWc("(A.flgRigaPrelevata is null or A.flgRigaPrelevata=0)");
        
          try {
                PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + " AND C.id_rigaDocumentoPrelevata IN (" + s_Sql_Find1 + wc1.toString() + ")");
            
                return getSum(stmt);
            
            }catch (SQLException e) {
                this.handleDebug(e);
                return 0;
            } 
    }
    
    //Ritorna la quantita delle righe ordini che sono aperti alla prelevazione
    //escluse prenotazioni ormai inutili
     public double getQtaOrdiniApertiPrenotazioni() {
        // Same selection, summing what the order lines still have to deliver (quantity − picked);
        // here the booking lines are not filtered on their picked flag.
        String s_Sql_Find="select SUM(Z.quantita - Z.quantitaPrelevata) AS _sum " +
        "FROM RIGA_DOCUMENTO AS Z " +
        " INNER JOIN DOCUMENTO AS B ON Z.id_documento = B.id_documento " +
        " INNER JOIN RIGA_DOCUMENTO_P_M AS C ON Z.id_rigaDocumento = C.id_rigaDocumento ";
        
        String s_Sql_Find1=" SELECT A.id_rigaDocumento FROM RIGA_DOCUMENTO AS A " +
        "INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento  " +
        "INNER JOIN RIGA_DOCUMENTO_P_M AS C ON A.id_rigaDocumento = C.id_rigaDocumentoPrelevata ";
        
         //-- By Documento   
        WcString wc = new WcString();
        wc.addWc(" B.id_tipoDocumento = "+getParm("ID_DOC_ORDINE").getNumeroLong());
        wc.addWc(" Z.id_articolo = "+this.getId_articolo());
        if (getId_articoloVariante()!=0) {
            wc.addWc(" Z.id_articoloVariante = "+getId_articoloVariante());
        }else {
             wc.addWc(" (Z.id_articoloVariante = 0 OR Z.id_articoloVariante IS NULL)");
        }
         //-- By Documento   
        WcString wc1 = new WcString();
        wc1.addWc(" B.id_tipoDocumento = "+getParm("ID_DOC_PRENOTAZIONE").getNumeroLong());
        wc1.addWc(" A.id_articolo = "+this.getId_articolo());
        if (getId_articoloVariante()!=0) {
            wc1.addWc(" A.id_articoloVariante = "+getId_articoloVariante());
        }else {
             wc1.addWc(" (A.id_articoloVariante = 0 OR A.id_articoloVariante IS NULL)");
        }
        
        //Solo prenotazioni negli stati ammessi
        wc1.addWc(" (B.flgStatoPrenotazione = 0 OR B.flgStatoPrenotazione = 200 OR B.flgStatoPrenotazione = 20 OR B.flgStatoPrenotazione = 10 OR B.flgStatoPrenotazione IS NULL)");
        
          try {
                PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + " AND C.id_rigaDocumentoPrelevata IN (" + s_Sql_Find1 + wc1.toString() + ")");
            
                return getSum(stmt);
            
            }catch (SQLException e) {
                this.handleDebug(e);
                return 0;
            } 
    }
    
    //Ritorna true se la prenotazione corrispondente ha una riga ordine
    public boolean hasQtaOrdinata() {
        // Only booking lines (tipologia 4) can have an ordered quantity; the answer is true when
        // the linked orders total more than 0.
        if (this.getDocumento().getTipoDocumento().getFlgTipologia()==4) {
            double[] res=this.getQtaOrdinataPrelevataByRigaPrenotazione();
            double qtOrd=res[0];
            if (qtOrd>0) {
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }
    
    public Documento getDocumentoPrenotazione() {
        // For saved tipologia 3 lines, follows the booking link to the booking line's document;
        // any other line gets a new empty Documento.
        if (this.getId_rigaDocumento()==0 || this.getDocumento().getTipoDocumento().getFlgTipologia()!=3) {
            return new Documento(this.getApFull());
        }else {
            RigaDocumentoPM rdPm=new RigaDocumentoPM(this.getApFull());
            rdPm.findByRigaDocumento(getId_rigaDocumento());
            return rdPm.getRigaDocumentoPrelevata().getDocumento();
        }
    }
    
     
     public double getKg() {
        return kg;
    }

    public void setKg(double kg) {
        this.kg = kg;
    }

    public double getMt() {
        return mt;
    }

    public void setMt(double mt) {
        this.mt = mt;
    }

    public double getNr() {
        return nr;
    }

    public void setNr(double nr) {
        this.nr = nr;
    }
    
     //Aggiorna il movimento riferito alla riga del documento
    public synchronized static  ResParm aggiornaMovimento(RigaDocumento bean) {

        // Static synchronized. Rewrites this line's records in the Movimento table. Article types
        // 0 and 9 are skipped; warehouses come from the document or its causale; earlier movements
        // in those warehouses are deleted; then a departure movement (negative, positive for
        // returns) and an arrival movement (positive, negative for returns) are written. Moving 3
        // pieces gives −3 and +3.
        ResParm rp = new ResParm(true);
        
        
        if (bean.getArticolo().getTipo().getFlgTipoMagazzino()==0 
                || bean.getArticolo().getTipo().getFlgTipoMagazzino()==9) {
            return rp;
        }
       
        
        if (bean.getId_articolo()!=0) {

            long magPartenza = 0, magArrivo = 0;
            long flgInternoPartenza=0,flgInternoArrivo=0;

            //Verifica se il documento ha dei magazzini o il tipodocumento
            if (bean.getDocumento().getId_magFisicoPartenza() == 0) {
              
                if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza() > 0) {
                    magPartenza = bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza();
                    flgInternoPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza().getFlgTipo();
                }

            } else {
                magPartenza = bean.getDocumento().getId_magFisicoPartenza();
                flgInternoPartenza=bean.getDocumento().getMagFisicoPartenza().getFlgTipo();
            }

            if (bean.getDocumento().getId_magFisicoArrivo() == 0) {
                if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo() > 0) {
                    magArrivo = bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo();
                    flgInternoArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo().getFlgTipo();
                }
            } else {
                magArrivo = bean.getDocumento().getId_magFisicoArrivo();
                flgInternoArrivo=bean.getDocumento().getMagFisicoArrivo().getFlgTipo();
            }

            //Cancellare Movimento
            cancellaMovimento(bean,magPartenza, magArrivo);

            if (magPartenza != 0 || magArrivo != 0) {
                Movimento mov = new Movimento(bean.getApFull());
            }

            // Internal warehouses (flgTipo 1) carry no customer or supplier, the same rule as in
            // synchroSave.
            if (magPartenza != 0) {
                //aggiungo movimento uscita
                Movimento mov = new Movimento(bean.getApFull());
                mov.setId_rigaDocumento(bean.getId_rigaDocumento());
                mov.setId_articolo(bean.getId_articolo());
                mov.setId_articoloVariante(bean.getId_articoloVariante());
                mov.setId_articoloTaglia(bean.getId_articoloTaglia());
                mov.setSeriale(bean.getSeriale());
                mov.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
                //Se è reso le quantita in uscita sono positive
                if(bean.getFlgReso()==1){
                    mov.setKg(bean.getKg());
                    mov.setMt(bean.getMt());
                    mov.setNr(bean.getNr()); 
                }else{
                    mov.setKg((-1)*bean.getKg());
                    mov.setMt((-1)*bean.getMt());
                    mov.setNr((-1)*bean.getNr()); 
                }
                mov.setId_magFisico(magPartenza);
                if(flgInternoPartenza==1){
                    mov.setId_clifor(0);
                }else{
                  mov.setId_clifor(bean.getDocumento().getId_clifor());  
                }

                rp = mov.save();


            }
            if (magArrivo != 0) {
                Movimento mov = new Movimento(bean.getApFull());
                mov.setId_rigaDocumento(bean.getId_rigaDocumento());
                mov.setId_articolo(bean.getId_articolo());
                mov.setId_articoloVariante(bean.getId_articoloVariante());
                mov.setId_articoloTaglia(bean.getId_articoloTaglia());
                mov.setSeriale(bean.getSeriale());
                mov.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
                 if(bean.getFlgReso()==0){
                    mov.setKg(bean.getKg());
                    mov.setMt(bean.getMt());
                    mov.setNr(bean.getNr()); 
                }else{
                    mov.setKg((-1)*bean.getKg());
                    mov.setMt((-1)*bean.getMt());
                    mov.setNr((-1)*bean.getNr()); 
                }
                mov.setId_magFisico(magArrivo);
                 if(flgInternoArrivo==1){
                    mov.setId_clifor(0);
                }else{
                  mov.setId_clifor(bean.getDocumento().getId_clifor());  
                }
                rp.append(mov.save());
            }
        }

        return rp;
    }

    /**
     * With both warehouse ids 0 every movement of the line is deleted, otherwise only those in one
     * of the two warehouses; the result of each delete is appended.
     */
    public synchronized static  ResParm cancellaMovimento(RigaDocumento bean,long l_id_magazzinoPartenza, long l_id_magazzinoArrivo) {
        ResParm rp = new ResParm(true);

        Movimento mov = new Movimento(bean.getApFull());
        Vectumerator vec = mov.findByRigaDocumento(bean.getId_rigaDocumento());

        if (l_id_magazzinoPartenza == 0 && l_id_magazzinoArrivo == 0) {
            while (vec.hasMoreElements()) {
                mov = (Movimento) vec.nextElement();
                rp.append(mov.delete());
            }

            return rp;
        }

        while (vec.hasMoreElements()) {
            mov = (Movimento) vec.nextElement();
            if (mov.getId_magFisico() == l_id_magazzinoPartenza || mov.getId_magFisico() == l_id_magazzinoArrivo) {
                rp.append(mov.delete());
            }
        }

        return rp;
    }
    
    //Ritorna la quantità totale riga di un documento
    public double getQuantitaTotaleByDocumento(long l_id_documento) {
               
        // Sums quantita over every row of the document; there is no id_rigaDocumentoMov condition,
        // so movement copies are summed too.
        String s_Sql_Find="select sum(quantita) AS _sum ";
        s_Sql_Find+= " from RIGA_DOCUMENTO AS A";
            
        WcString wc = new WcString();
        wc.addWc("A.id_documento="+l_id_documento);
                
        try {
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
            return getSum(stmt);
            
        }catch (SQLException e) {
            this.handleDebug(e);
            return 0;
        } 
    }   
    
    public String getQuantitaMagazzinoMovimentoHtml() {
        
        // Precedence: variant, article, yarn colour, fabric colour, fabric; a line with none of
        // them gives an empty string.
        if(getId_articoloVariante()>0){
            return getArticoloVariante().getQuantitaMagazzinoMovimentoHtml(); 
        }else if(getId_articolo()>0){
            return getArticolo().getQuantitaMagazzinoMovimentoHtml(); 
        }else if(getId_articoloFilatoColore()>0){
            return getArticoloFilatoColore().getQuantitaMagazzinoMovimentoHtml(); 
        }else if(getId_articoloTessutoColore()>0){
            return getArticoloTessutoColore().getQuantitaMagazzinoMovimentoHtml(); 
        }else if(getId_articoloTessuto()>0){
            return getArticoloTessuto().getQuantitaMagazzinoMovimentoHtml(); 
        }
      
        return "";
            
    }
    
    public double getQuantitaEffettiva() {
        
        // Same precedence as the HTML figure, returning 0 for a line with none of the five ids.
        if(getId_articoloVariante()>0){
            return getArticoloVariante().getQuantitaEffettivaAv(); 
        }else if(getId_articolo()>0){
            return getArticolo().getQuantitaEffettiva(); 
        }else if(getId_articoloFilatoColore()>0){
            return getArticoloFilatoColore().getQuantitaEffettiva(); 
        }else if(getId_articoloTessutoColore()>0){
            return getArticoloTessutoColore().getQuantitaEffettiva(); 
        }else if(getId_articoloTessuto()>0){
            return getArticoloTessuto().getQuantitaEffettiva(); 
        }
      
        return 0;
            
    }
    
    public double getQuantitaImpegnata() {
        
        if(getId_articoloVariante()>0){
            return getArticoloVariante().getQuantitaImpegnataAv(); 
        }else if(getId_articolo()>0){
            return getArticolo().getQuantitaImpegnata(); 
        }else if(getId_articoloFilatoColore()>0){
            return getArticoloFilatoColore().getQuantitaImpegnata(); 
        }else if(getId_articoloTessutoColore()>0){
            return getArticoloTessutoColore().getQuantitaImpegnata(); 
        }else if(getId_articoloTessuto()>0){
            return getArticoloTessuto().getQuantitaImpegnata(); 
        }
      
        return 0;
            
    }
    
    public double getQuantitaInArrivo() {
        
        if(getId_articoloVariante()>0){
            return getArticoloVariante().getQuantitaInArrivoAv(); 
        }else if(getId_articolo()>0){
            return getArticolo().getQuantitaInArrivo(); 
        }else if(getId_articoloFilatoColore()>0){
            return getArticoloFilatoColore().getQuantitaInArrivo(); 
        }else if(getId_articoloTessutoColore()>0){
            return getArticoloTessutoColore().getQuantitaInArrivo(); 
        }else if(getId_articoloTessuto()>0){
            return getArticoloTessuto().getQuantitaInArrivo(); 
        }
      
        return 0;
            
    }
    
    
    // riporta man mano alla quantita totale ordinata le qta di movimento da riagganciare
    public ResParm aggiornaMovimentoPareggioRigaPrelevata() {
       
        
        // For order lines (document type getId_docOrdine) picked less than ordered, writes a
        // reversal movement row for the remainder. The row is found by link and by the causale in
        // STORNO_ORDINE_A_FORNITORE, or cloned from this line as a new row when none exists.
        ResParm rp=new ResParm(true);
        try {
            
            RigaDocumento rd=new RigaDocumento(this.getApFull());
            rd.getMagQuantitaPrelevatoByRigaDocumentoPrelevata(this.getId_rigaDocumento());
            
            // The picked total comes from movement rows that name this line as the picked line.
            double tot=rd.getQuantita();
            
            if(this.getDocumento().getId_tipoDocumento()!=this.getId_docOrdine()){
                return rp;
            }
            
            
            if(this.getQuantita() <=tot){
                return rp;
            }else{
                
                long id_causale_storno=this.getParm("STORNO_ORDINE_A_FORNITORE").getNumeroLong();

                // Remainder = quantity − picked: an order of 10 with 7 picked leaves 3, written
                // into the unit field of the article's flgUdm with the sign of this line inverted.
                DoubleOperator dp=new DoubleOperator(this.getQuantita());
                dp.subtract(tot);

                double qtaDaPrelevare=dp.getResult();


                RigaDocumento rdStorno=new RigaDocumento(this.getApFull());
                rdStorno.findMagByRigaDocumentoCausale(this.getId_rigaDocumento(), id_causale_storno);

                if(rdStorno.getId_rigaDocumento()==0 ){
                   rdStorno=(RigaDocumento)this.clone();
                   rdStorno.setId_rigaDocumento(0);
                   rdStorno.setDBState(0);

                }

                rdStorno.setId_rigaDocumentoMov(this.getId_rigaDocumento());
                rdStorno.setId_causaleMagazzino(id_causale_storno);
                //invertiamo il segno
                rdStorno.setSegnoMov(this.getSegnoMov()*-1);
                rdStorno.setSeriale(this.getSeriale());



                if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 1) {
                    rdStorno.setNr(qtaDaPrelevare);
                }
                if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 3) {
                   rdStorno.setMt(qtaDaPrelevare);
                }
                if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 2) {
                   rdStorno.setKg(qtaDaPrelevare);
                }



                // saveMov stores the row and refreshes the article's availability.
                rp=rdStorno.saveMov();
            }
            
        } catch (Exception ex) {
            rp.setException(ex);
        }     
        return rp;
    }
    
    
    //riporta man mano alla quantita totale ordinata le qta di movimento da riagganciare
    public ResParm aggiornaMovimentoPareggioRigaPrelevataM() {
        
        // Movimento-table counterpart: the remainder is written negated (10 ordered, 7 picked
        // gives −3) in the departure warehouse of the reversal causale, with no customer or
        // supplier when that warehouse is internal.
        ResParm rp=new ResParm(true);
        
        RigaDocumentoP rdp=new RigaDocumentoP(this.getApFull());
        double tot=rdp.getQuantitaPrelevatoByRigaDocumentoPrelevata(this.getId_rigaDocumento());
        
        if(this.getDocumento().getId_tipoDocumento()!=this.getId_docOrdine()){
            return rp;
        }
        
        if(this.getQuantita()<=tot){
            return rp;
        }else{
        
        long id_causale_storno=this.getParm("STORNO_ORDINE_A_FORNITORE").getNumeroLong();
        
        DoubleOperator dp=new DoubleOperator(this.getQuantita());
        dp.subtract(tot);
        dp.multiply(-1);
        
        double qtaDaPrelevare=dp.getResult();
        
         
        CausaleMagazzino cm=new CausaleMagazzino(this.getApFull());
        cm.findByPrimaryKey(id_causale_storno);
        
        Movimento mov=new Movimento(this.getApFull());
        mov.findByRigaDocumentoCausale(this.getId_rigaDocumento(), id_causale_storno);
        
        mov.setId_rigaDocumento(this.getId_rigaDocumento());
        mov.setId_articolo(this.getId_articolo());  
        mov.setId_articoloVariante(getId_articoloVariante());
        mov.setId_articoloTaglia(getId_articoloTaglia());
        mov.setId_causaleMagazzino(id_causale_storno);
        mov.setSeriale(this.getSeriale());
        
        
        if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 1) {
            mov.setNr(qtaDaPrelevare);
        }
        if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 3) {
           mov.setMt(qtaDaPrelevare);
        }
        if (this.getArticolo().getTipologiaArticolo().getFlgUdm() == 2) {
           mov.setKg(qtaDaPrelevare);
        }
        
        
        mov.setId_magFisico(cm.getId_magFisicoPartenza());
        if(cm.getMagFisicoPartenza().getFlgTipo()==1){
            mov.setId_clifor(0);
        }else{
          mov.setId_clifor(this.getDocumento().getId_clifor());  
        }    
        
        rp=mov.save();
        
        
        
        }
        return rp;
    }
    
    //------------------------------------------------------
    //Trova le righe documento che non sono righe di movimento,
    //per i tipi documento con causale di magazzino
    //------------------------------------------------------
    public Vectumerator findAllPerRiordinoMagazzino(long l_id_articolo,int pageNumber,int pageRows) {
               
        // Document lines (not movement copies) of warehouse-moving document types, oldest first,
        // for one article or for all articles. Paging uses LIMIT offset, count: page 2 of 50 rows
        // gives LIMIT 50, 50.
        String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A, DOCUMENTO AS B, TIPO_DOCUMENTO AS C";
                
        String s_Sql_Order = " order by B.dataDocumento asc,"
                 + "B.id_esercizio, "                      
                 + " A.id_documento";

        WcString wc = new WcString();
        wc.addWc("A.id_documento=B.id_documento");
        wc.addWc("B.id_tipoDocumento=C.id_tipoDocumento");
        wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
        
        if (l_id_articolo!=0){
            wc.addWc("A.id_articolo="+l_id_articolo);
        }else{
            wc.addWc("A.id_articolo >0");
        }
        
        //Solo tipi documento con causale di magazzino
        wc.addWc("C.id_causaleMagazzino >0");
       
       
       try {
            PreparedStatement stmt;
                    
            if(pageRows==0 && pageNumber==0){
             stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);

            }else{
                    int partenza=(pageRows * (pageNumber - 1) );
                    stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order + " limit " + partenza + " , "+pageRows);
            }

            return findRows(stmt);

        } catch (SQLException e) {
            this.handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
    }

    //Imposta la quantita nell'unita di misura dell'articolo
    public void setQuantitaUdm(double qta) {
        // Writes the quantity only into the unit field: 1 nr, 2 kg, 3 mt, anything else nr;
        // quantita itself is left alone.
        if (getArticolo().getTipologiaArticolo().getFlgUdm() == 1) {
            this.setNr(qta);
        }else if (getArticolo().getTipologiaArticolo().getFlgUdm() == 2) {
            this.setKg(qta);
        }else if (getArticolo().getTipologiaArticolo().getFlgUdm() == 3) {
            this.setMt(qta);
        }else{
             this.setNr(qta);
        }
        
    }
  
    
    public double getRigheAssociateSeriali(RigaDocumentoCR CR){
      // COUNT(*) of the rows matching the full findByCR conditions, read through getSum thanks to
      // its _sum alias.
      StringBuffer s_Sql_Find =new StringBuffer( "select COUNT(*) as _sum from RIGA_DOCUMENTO AS A"+ 
              " left join ARTICOLO AS D on A.id_articolo=D.id_articolo, DOCUMENTO AS C ");
        s_Sql_Find.append(" ,TIPO_DOCUMENTO AS TD , TIPOLOGIA_DOCUMENTO AS T ");

        WcString wc=new WcString();
        findByCRCreateWC(CR,s_Sql_Find, wc);

        try{
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString());
            findByCRCreateStmtDate(CR,stmt);
            return getSum(stmt);
         }catch (SQLException e){
            handleDebug(e);
        }
        return 0;
    }
    
        public long getQtaSlipStampate() {
        return qtaSlipStampate;
    }

    public void setQtaSlipStampate(long qtaSlipStampate) {
        this.qtaSlipStampate = qtaSlipStampate;
    }
    
    
    /**
     * restituisce in stati[0] lo stato della riga
     * restituisce in stati[1] la qta in evasione
     * 
     * 
     Stati possibili
     * 
     * 40: evaso
     * 30: Pronto x evadere   (non sono selezionati a finire
     * 20: Prenotazione prelevabile parziale   (ogni qta che va in vendita deve essere selezionata
     * 10: Da Confermare l'ordine al fornitore per consegna 
     * 15: Parzialmente in confermare l'ordine al fornitore per consegna
     * 
     * 
     */
    
    
    public void checkStatoRigaQta(double[] stati){
        // Same walk as checkStatoRiga, but stati[1] also receives the quantity ready to dispatch.
        // Both entries start at 0, which is also the answer for free lines and when the effective
        // pool is negative.
        stati[0]=0;
        stati[1]=0;
        DoubleOperator qtaEffettiva=new DoubleOperator();
        DoubleOperator qtaMagazzino=new DoubleOperator();
        if (getFlgRigaPrelevata() ==1 ){  //Se è presente un movimento di magazino è evaso. 
            stati[0]= 40;
            return;
        }
        if (getId_articolo()==0 && getId_articoloVariante()==0 ) return;  
        if (!getSeriale().isEmpty())  { 
            stati[0]= 30; // pronto da evadere
            return;
        }
        //Prima di verificare questo devo verificare se ci sono qt prenotate altre righe
        //Prendo in considerazione le stesse righe di prenotazione
        //La quantità prenotazioni in altri documenti non è considerata perchè gia prenotata
        //Quindi togliamo le righe di prenotazioni o di provenienti da altri documenti

        RigaDocumentoCR CR= new RigaDocumentoCR();
        CR.setFlgTipologia(4);
        CR.setFlgStatoPrenotazione(200);
        CR.setId_articolo(getId_articolo());
        CR.setId_articoloVariante(getId_articoloVariante());
        CR.setFlgTipoRicerca(0); //ui-conto riferimento
        CR.setFlgOrderBy(5);
        CR.setFlgRigaPrelevata(0);
        if (getId_articoloVariante()!=0L) {
            qtaEffettiva.add(getArticoloVariante().getQuantitaInArrivoAv());  //trovo le qt effettive altrimenti vanno sottratte alla variante
            qtaEffettiva.add(getArticoloVariante().getQuantitaAv());
            qtaMagazzino.add(getArticoloVariante().getQuantitaAv());
        } else {
            if (getId_articolo()!=0L) {
                qtaEffettiva.add(getArticolo().getQuantitaInArrivo());  
                qtaEffettiva.add(getArticolo().getQuantita());
                qtaMagazzino.add(getArticolo().getQuantita());
            } 
        }

        //Calcolo esattamente la qt utlizzata in magazzino -> le si sottraggono dal magazzino
        CR.setFlgNoSeriale(2);
        double qtAssociata=getRigheAssociateSeriali(CR);
        double qtMagazzino=getQtaPrelevataPrenotazioni(); //Qt sottratte alle righe senza seriale
        qtaEffettiva.subtract(qtAssociata);
        qtaEffettiva.subtract(getQtaOrdiniApertiPrenotazioni());  //Le qt di ordini aperti che non sono state prese da seriali
        qtaEffettiva.subtract(qtMagazzino);
        qtaMagazzino.subtract(qtMagazzino);
        qtaMagazzino.subtract(qtAssociata);
        
        if(qtaEffettiva.getResult()>=0)  {  
            //Inizio la verifica se la qt serve almeno a una delle righe
            //Con questo controllo evito di prendere righe sotto a quelle con le qt indovute

            //Nota non è detto che tutte le qt disponibili o ordinate possono essere assegnate
            //altre righe più in sotto potrebbero averle "prese"
            CR.setFlgNoSeriale(1);
            Vectumerator vec= findByCR(CR, 0, 0);
            while (vec.hasMoreElements()) {
                RigaDocumento row= (RigaDocumento)vec.nextElement();
                double[] res=row.getQtaOrdinataPrelevataByRigaPrenotazione();
                double qtOrd=res[0];
                double qtPrel=res[1];
                double qtPrenoParziale=row.getQuantita();
                if (qtPrel>= qtPrenoParziale) {
                    stati[0]= 30; //pronto
                    qtPrenoParziale=0;
                } else {
                    if (qtPrel>0) {
                        stati[0]= 20;  //prenoparziale
                        DoubleOperator dop= new DoubleOperator(qtPrenoParziale);
                        dop.subtract(qtPrel);
                        qtPrenoParziale=dop.getResult(); 
                    }
                    else if (qtOrd>= qtPrenoParziale) {
                        stati[0]= 10; //ordinato
                        qtPrenoParziale=0;
                    }
                    else if (qtOrd>0) {
                        stati[0]= 15; //ordinato ma parziale
                        DoubleOperator dop= new DoubleOperator(qtPrenoParziale);
                        dop.subtract(qtOrd);
                        qtPrenoParziale=dop.getResult(); 
                    }
                }
                
                if (row.getId_rigaDocumento()==this.getId_rigaDocumento()) {
                    // On this line, 30 or 10 stand with stati[1] 0. When stock covers the
                    // remainder, stati[1] is the remainder; when it covers only part, stati[1] is
                    // the stock left: 1 in stock for a remainder of 2 gives {20, 1}.
                    if (stati[0]==30 || stati[0]==10) ;
                    else  if (qtaMagazzino.getResult()>=qtPrenoParziale   ) {
                        if (stati[0]==15 || stati[0]==10) {   
                            stati[0]=20;
                            stati[1]=qtPrenoParziale; 
                        }
                        else {
                            stati[0]=30; //pronto
                            stati[1]=qtPrenoParziale; 
                        }
                    } 
                    else if (qtaMagazzino.getResult()>0){
                        stati[0]= 20;//prenoparziale
                        stati[1]=qtaMagazzino.getResult();
                    }
                    else if (qtaEffettiva.getResult()>=qtPrenoParziale  ) {
                        stati[0]=10; //solo assegnato ordini
                    } 
                    else if (qtaEffettiva.getResult()>0)  { //ordinato ma parziale
                        stati[0]= 15;
                    }
                    // The walk stops at this line; earlier lines leave their consumption in the
                    // pools and reset the state to 0.
                    break;
                }
                
                qtaEffettiva.subtract(qtPrenoParziale);
                qtaMagazzino.subtract(qtPrenoParziale);
                stati[0]=0; 
            } 
            
        } 
    }
    
    /**
     * Wraps the arguments in a RigaDocumentoCR and runs the criteria version.
     */
    public Vectumerator<RigaDocumento> findByDocumento(long l_id_documento,long l_flgCodiceRiga, String l_search, int pageNumber,int pageRows,int ordinamentoRiga) {
        RigaDocumentoCR CR=new RigaDocumentoCR(getApFull());
        CR.setId_documento(l_id_documento);
        CR.setFlgCodiceRiga(l_flgCodiceRiga);
        CR.setSearchTxt(l_search);
        return findByDocumento(CR,pageNumber,pageRows,ordinamentoRiga);
    }
    
    public Vectumerator<RigaDocumento> findByDocumentoOLD(long l_id_documento,long l_flgCodiceRiga, String l_search, int pageNumber,int pageRows,boolean ordineInverso) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A "+
                "left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";

        String s_Sql_order= " order by A.id_rigaDocumento desc";
        if (!ordineInverso)s_Sql_order= " order by A.id_rigaDocumento asc"; 
        
        WcString wc=new WcString();
        wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
        wc.addWc("A.id_documento="+ l_id_documento);

        if (l_flgCodiceRiga==0) { wc.addWc("(A.flgCodiceRiga is null or A.flgCodiceRiga=0)"); }
        else  if (l_flgCodiceRiga>0) { wc.addWc("A.flgCodiceRiga="+l_flgCodiceRiga); }
        //else flgCodiceRiga<0 tutte le righe
   

        if (!l_search.isEmpty()){
            String star="";
            String temp=l_search;

            temp= prepareMySqlString(temp, true); 
            temp= temp.replace("*", "%");
            StringTokenizer st =new StringTokenizer(temp.trim()," ");
            StringBuffer txt =new StringBuffer("(");
            while( st.hasMoreTokens()) { 
                String  token=st.nextToken();
                token=star+token;
                txt.append("(B.codice like '"+token+"%' or "+
                              "A.seriale like '"+token+"' or "+
                              "A.descrizioneRiga like '"+token+"%' )");
                if ( st.hasMoreTokens() ) {
                                txt.append (" and ");
                                star="%";
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());  
        } 
        
        try{

            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            return (Vectumerator<RigaDocumento> )findRows(stmt,pageNumber,pageRows);
            }catch (Exception e){
            handleDebug(e,0);
            }
        return AB_EMPTY_VECTUMERATOR;
    }
    
    /**
     * Lines of one document, movement copies excluded. ordinamentoRiga 0 is by id ascending, 1 by
     * id descending, 2 by description, 3 by grouping, detail and description. For line code and
     * loom state, 0 means zero or NULL and a positive value is exact; -1 on the loom state selects
     * the unfinished states.
     */
    public Vectumerator<RigaDocumento> findByDocumento(RigaDocumentoCR CR, int pageNumber,int pageRows,int ordinamentoRiga) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A "+
                "left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
        String s_Sql_order= " order by A.id_rigaDocumento asc";
        if (ordinamentoRiga==1) s_Sql_order= " order by A.id_rigaDocumento desc";
        else if (ordinamentoRiga==2) s_Sql_order= " order by A.descrizioneRiga asc";
        else if (ordinamentoRiga==3) s_Sql_order= " order by A.descrizioneRigaRaggruppamento asc, A.descrizioneRigaDettaglio, A.descrizioneRiga";
        
        WcString wc=new WcString();
        wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
        wc.addWc("A.id_documento="+ CR.getId_documento());

        if (CR.getFlgCodiceRiga()==0) { wc.addWc("(A.flgCodiceRiga is null or A.flgCodiceRiga=0)"); }
        else  if (CR.getFlgCodiceRiga()>0) { wc.addWc("A.flgCodiceRiga="+CR.getFlgCodiceRiga()); }
        //else flgCodiceRiga<0 tutte le righe
   
        if  (CR.getFlgStatoLavorazioneRiga()==0) {  wc.addWc("(A.flgStatoLavorazioneRiga is null or A.flgStatoLavorazioneRiga=0)"); }
        else  if (CR.getFlgStatoLavorazioneRiga()>0) { wc.addWc("A.flgStatoLavorazioneRiga="+CR.getFlgStatoLavorazioneRiga()); }
        else  if (CR.getFlgStatoLavorazioneRiga()==-1) { wc.addWc("(A.flgStatoLavorazioneRiga=0 is null or A.flgStatoLavorazioneRiga=0 or A.flgStatoLavorazioneRiga=20 or A.flgStatoLavorazioneRiga=10 ) "); }

        // Every search word is required. The first must start the article code or the line
        // description, later words may appear anywhere; the serial must equal the word, with '*'
        // as wildcard. 'vite m6' gives code 'vite%' and then '%m6%'.
        if (!CR.getSearchTxt().isEmpty()){
            String star="";
            String temp=CR.getSearchTxt();   

            temp= prepareMySqlString(temp, true); 
            temp= temp.replace("*", "%");
            StringTokenizer st =new StringTokenizer(temp.trim()," ");
            StringBuffer txt =new StringBuffer("(");
            while( st.hasMoreTokens()) { 
                String  token=st.nextToken();
                token=star+token;
                txt.append("(B.codice like '"+token+"%' or "+
                              "A.seriale like '"+token+"' or "+
                              "A.descrizioneRiga like '"+token+"%' )");
                if ( st.hasMoreTokens() ) {
                                txt.append (" and ");
                                star="%";
                }
            }
            txt.append(")");
            wc.addWc(txt.toString());  
        } 
        
        try{

            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            return (Vectumerator<RigaDocumento> )findRows(stmt,pageNumber,pageRows);
            }catch (Exception e){
            handleDebug(e,0);
            }
        return AB_EMPTY_VECTUMERATOR;
    }
    
    /**
     * An article or variant of 0 means the line must have none.
     */
    public Vectumerator<RigaDocumento> findByDocumentoArticoloArticoloVariante(long l_id_documento,long l_id_articolo,long l_id_articoloVariante) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A "+
                "left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";

        String s_Sql_order= " order by A.id_rigaDocumento desc";
        WcString wc=new WcString();
        wc.addWc("A.id_documento="+ l_id_documento);
        if (l_id_articolo==0) { wc.addWc("(A.id_articolo is null or A.id_articolo=0)"); }
        else  { wc.addWc("A.id_articolo="+l_id_articolo); }
        
        if (l_id_articoloVariante==0) { wc.addWc("(A.id_articoloVariante is null or A.id_articoloVariante=0)"); }
        else  { wc.addWc("A.id_articoloVariante="+l_id_articoloVariante); }

        try{

            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            return (Vectumerator<RigaDocumento> )findRows(stmt);
            }catch (Exception e){
             handleDebug(e,0);
             }
        return AB_EMPTY_VECTUMERATOR;
    }
    
   /**
    * Loads into this bean the newest line of the document with that exact article, variant and
    * size, 0 meaning none.
    */
   public void findByDocumentoArticoloArticoloVarianteTaglia(long l_id_documento,long l_id_articolo,long l_id_articoloVariante,long l_id_articoloTaglia) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";

        String s_Sql_order= " order by A.id_rigaDocumento desc";
        WcString wc=new WcString();
        wc.addWc("A.id_documento="+ l_id_documento);
        if (l_id_articolo==0) { wc.addWc("(A.id_articolo is null or A.id_articolo=0)"); }
        else  { wc.addWc("A.id_articolo="+l_id_articolo); }
        
        if (l_id_articoloVariante==0) { wc.addWc("(A.id_articoloVariante is null or A.id_articoloVariante=0)"); }
        else  { wc.addWc("A.id_articoloVariante="+l_id_articoloVariante); }
        
        if (l_id_articoloTaglia==0) { wc.addWc("(A.id_articoloTaglia is null or A.id_articoloTaglia=0)"); }
        else  { wc.addWc("A.id_articoloTaglia="+l_id_articoloTaglia); }

        try{
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            findFirstRecord(stmt);
            }catch (Exception e){
             handleDebug(e,0);
             }
    }
   /**
    * Loads into this bean the newest line of the document with that fabric colour and line code.
    */
   public void findByDocumentoArticoloTessutoColore(long l_id_documento,long l_id_articoloTessutoColore,long l_flgCodiceRiga) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
        String s_Sql_order= " order by A.id_rigaDocumento desc";
        WcString wc=new WcString();
        wc.addWc("A.id_documento="+ l_id_documento);
        wc.addWc("A.flgCodiceRiga="+ l_flgCodiceRiga);
        wc.addWc("A.id_articoloTessutoColore="+l_id_articoloTessutoColore);
        try{
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            findFirstRecord(stmt);
            }catch (Exception e){
             handleDebug(e,0);
             }
    }
   /**
    * Loads into this bean the newest line of the document with that fabric and line code.
    */
   public void findByDocumentoArticoloTessuto(long l_id_documento,long l_id_articoloTessuto,long l_flgCodiceRiga) {
        String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
        String s_Sql_order= " order by A.id_rigaDocumento desc";
        WcString wc=new WcString();
        wc.addWc("A.id_documento="+ l_id_documento);
        wc.addWc("A.flgCodiceRiga="+ l_flgCodiceRiga);
        wc.addWc("A.id_articoloTessuto="+l_id_articoloTessuto);
        try{
            PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
            findFirstRecord(stmt);
            }catch (Exception e){
             handleDebug(e,0);
             }
    }
    /**
     * Computed lazily for booking documents: a state of -1 is replaced by checkStatoRiga and
     * stored at once with the inherited save, so reading this value can write to the database.
     */
    public long getStatoPrenotazione() {
        if (this.getDocumento().getId_tipoDocumento() ==this.getId_docPrenotazione() && statoPrenotazione==-1 ) {
            statoPrenotazione=this.checkStatoRiga();
            super.save();
        }
        return statoPrenotazione;
    }

    public void setStatoPrenotazione(long statoPrenotazione) {
        this.statoPrenotazione = statoPrenotazione;
    }
    
    /**
     * Marks booking lines for recomputation. Each id filter applies only when positive, so a call
     * with all zeros resets every booking line.
     */
    public ResParm resetStatoPrenotazioneByArticolo(long l_id_articolo,long l_id_articoloVariante,long l_id_articoloTaglia) {
        String s_sql_update="update RIGA_DOCUMENTO AS A " + 
                " INNER JOIN DOCUMENTO AS B ON A.id_documento= B.id_documento" +
                " SET statoPrenotazione=-1   "; 
        WcString wc=new  WcString();
        wc.addWc("B.id_tipoDocumento="+ getId_docPrenotazione());
        if (l_id_articolo>0) {
        wc.addWc("A.id_articolo="+ l_id_articolo);
        }
        if (l_id_articoloVariante>0) {
        wc.addWc("A.id_articoloVariante="+ l_id_articoloVariante);
        }
        if (l_id_articoloTaglia>0) {
        wc.addWc("A.id_articoloTaglia="+ l_id_articoloTaglia);
        }
        ResParm rp= update(s_sql_update + wc.toString());
        return rp;
    }
    public String getStatoRiga() {
        return getStatoRiga( this.getStatoPrenotazione());
    }

    /**
     * Loads a booking line with exactly this serial for the article and variant (variant 0
     * matching none); delete() treats a loaded bean as a blocking booking.
     */
    public void findRigaImpegnoBySeriale(long l_id_articolo,long l_id_articoloVariante,String l_seriale) {
        String s_Sql_Find="select A.*  from RIGA_DOCUMENTO AS A , DOCUMENTO AS B ";
           WcString wc =new WcString();
           wc.addWc("A.id_documento=B.id_documento");
           if (l_id_articoloVariante == 0) { wc.addWc("(A.id_articoloVariante=0 or A.id_articoloVariante is null)");
           } else {   wc.addWc("A.id_articoloVariante="+ l_id_articoloVariante);}
           wc.addWc("A.id_articolo="+ l_id_articolo);
           // seriale passato come parametro del prepared statement
           wc.addWc("A.seriale=?");
           wc.addWc("B.id_tipoDocumento="+ getId_docPrenotazione());
           try{
             PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc);
             stmt.setString(1, l_seriale);
             findFirstRecord(stmt);
         }catch (Exception e){
                    handleDebug(e,0);
         }
    }
    
    /*
    Se c'è un movimento di magazzino iniziale o finale viene restituito 0
    */
    public double getQuantitaMovimentoMagazzino() {
        // The line's stock contribution: 0 when either causale warehouse has flgTipo 3, or when
        // the article type's flgTipoMagazzino is outside 1 to 8; otherwise −quantity for causali
        // with a departure warehouse and +quantity for arrival-only ones.
        if (getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo().getFlgTipo()==3) return 0;
        if (getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza().getFlgTipo()==3) return 0;
        
        if (getArticolo().getTipo().getFlgTipoMagazzino()>0 && getArticolo().getTipo().getFlgTipoMagazzino() <9) {
            if (getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza()>0) return (-getQuantita());
            else if (getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo()>0) return (getQuantita()); 
        }
        return 0;
    }
    
    /*
    Restituisce il numero di righe documento con causale di magazzino per l'articolo (tutti gli articoli se 0)
    */
    public long findAllPerRiordinoMagazzinoTot(long l_id_articolo) {
         // Count for findAllPerRiordinoMagazzino with the same conditions, used for its paging.
         String s_Sql_Find="select COUNT(*) AS _tot  from RIGA_DOCUMENTO AS A, DOCUMENTO AS B, TIPO_DOCUMENTO AS C";
         String s_Sql_Order=" order by B.dataDocumento asc,B.id_esercizio,  A.id_documento";
         WcString wc=new WcString();
         wc.addWc("A.id_documento=B.id_documento");
         wc.addWc("B.id_tipoDocumento=C.id_tipoDocumento");
         wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
         
         if (l_id_articolo!=0L) {
             wc.addWc("A.id_articolo="+l_id_articolo);
         } else  wc.addWc("A.id_articolo >0");
         wc.addWc("C.id_causaleMagazzino >0");
         try{
             PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
             return getCount(stmt,"_tot");
           }catch (SQLException e){
             handleDebug(e);
           }
        return 0L;
    }

	public ResParm settaRigaPrelevata() {
		//Imposta la riga come prelevata e aggiorna i movimenti di pareggio
		if (getId_rigaDocumento() > 0) {
			// Marks the line picked with the inherited save, then writes both reversal movements
			// for the part not picked and invalidates the article's quantities.
			setFlgRigaPrelevata(1L);
			ResParm rp = super.save();
			if (rp.getStatus()) {
				rp.append(aggiornaMovimentoPareggioRigaPrelevataM());
				rp.append(aggiornaMovimentoPareggioRigaPrelevata());
				getArticolo().resetCalcoloQuantita();
			}
			return rp;
		}else{
			return new ResParm(
					false,
					"ERRORE! Tentativo di annullare una riga prelevata su una rigq inesistente!");
		}
	}
	public ResParm annullaRigaPrelevata() {
		if (getId_rigaDocumento() > 0) {
			setFlgRigaPrelevata(0L);
			// Clearing the flag goes through synchroSave so the header flag and booking states
			// follow; then any reversal row is removed and availability refreshed.
			ResParm rp =synchroSave(this);
			if (rp.getStatus()) {
				//ora elimino l'eventuale movimento di storno
				RigaDocumento rdStorno = new RigaDocumento(getApFull());
				long id_causale_storno = getParm("STORNO_ORDINE_A_FORNITORE").getNumeroLong();
				// identifico l'eventuale riga documento storno dell'ordine a fornitore
				rdStorno.findMagByRigaDocumentoCausale(getId_rigaDocumento(), id_causale_storno);
				if(rdStorno.getId_rigaDocumento() != 0L) {
					rdStorno.deleteMov();
				}
				rp=aggiornaDispo(getApFull(), getId_articolo(), getId_articoloVariante(), getId_articoloTaglia(), getLastUpdId_user());
			}
			return rp;
		}else{
			return new ResParm(
					false,
					"ERRORE! Tentativo di annullare una riga prelevata su una rigq inesistente!");
		}
	}


	/**
	 * Flag exactly 0; lines whose flag is NULL are not returned.
	 */
	public Vectumerator<RigaDocumento> findRigheNonPrelevateByDocumento(long l_id_documento) {
			String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
			String s_Sql_order = " order by A.id_rigaDocumento";
			WcString wc = new WcString();
			wc.addWc("A.id_documento="+l_id_documento);
			wc.addWc("A.flgRigaPrelevata=0");
			try {
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
				return findRows(stmt);
			} catch (Exception e) {
				handleDebug(e,0);
				return AB_EMPTY_VECTUMERATOR;
			}
		}
	public Vectumerator<RigaDocumento> findRigheNonPrelevatePreChiusuraByDocumento(long l_id_documento) {
		// Lines that no RIGA_DOCUMENTO_P link has picked from: the left join keeps them with NULL
		// on the link side.
		String s_Sql_Find = "SELECT * FROM RIGA_DOCUMENTO AS A LEFT JOIN RIGA_DOCUMENTO_P AS B ON A.id_rigaDocumento = B.id_rigaDocumentoPrelevata";
		String s_Sql_order = " order by A.id_rigaDocumento";
		WcString wc = new WcString();
		wc.addWc("A.id_documento="+l_id_documento);
		wc.addWc("B.id_rigaDocumento IS NULL");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc+s_Sql_order);
			return findRows(stmt);
		} catch (Exception e) {
			handleDebug(e,0);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	/**
	 * Per document, the total nr of the article on documents of type 8; the rows carry only
	 * id_documento and nr.
	 */
	public Vectumerator findOrdiniByArticolo(long l_id_articolo) {
		String s_Sql_Find = "SELECT A.id_documento, SUM(B.nr) AS nr FROM DOCUMENTO AS A INNER JOIN RIGA_DOCUMENTO AS B ON A.id_documento = B.id_documento ";
		String s_Sql_GroupBy = " GROUP BY A.id_documento";
		String s_Sql_Order = "";
		WcString wc = new WcString();		
		wc.addWc(" B.id_articolo = " + l_id_articolo);
		wc.addWc(" A.id_tipoDocumento = 8 ");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order + s_Sql_GroupBy);
			return findRows(stmt, 0, 0);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	/**
	 * Starting from the article's lines in the given document, follows RIGA_DOCUMENTO_P to the
	 * lines picked from them and to their Movimento records, totalling nr per picking document and
	 * warehouse.
	 */
	public Vectumerator findMovimentiDiCaricoByArticoloDocumento(long l_id_articolo, long l_id_documento) {
		String s_Sql_Find = "SELECT E.id_documento, D.id_magFisico AS id_magFisico, SUM(D.nr) AS nr " + 
				" FROM RIGA_DOCUMENTO_P AS A " + 
				" LEFT JOIN RIGA_DOCUMENTO AS B ON A.id_rigadocumentoPrelevata = B.id_rigaDocumento " + 
				" LEFT JOIN DOCUMENTO AS C ON B.id_documento = C.id_documento " + 
				" LEFT JOIN MOVIMENTO AS D ON A.id_rigadocumento = D.id_rigaDocumento " +
				" LEFT JOIN RIGA_DOCUMENTO AS E ON D.id_rigadocumento = E.id_rigadocumento ";
		String s_Sql_GroupBy = " GROUP BY E.id_documento, D.id_magFisico";
		String s_Sql_Order = "";
		WcString wc = new WcString();		
		wc.addWc(" B.id_articolo = " + l_id_articolo);
		wc.addWc(" C.id_documento = " + l_id_documento);
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order + s_Sql_GroupBy);
			return findRows(stmt, 0, 0);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	
	/**
	 * For each line of the article in the document, the number of its Movimento records.
	 */
	public Vectumerator findDettaglioBollaByArticoloDocumento(long l_id_articolo, long l_id_documento) {
		String s_Sql_Find = "SELECT COUNT(B.id_movimento) AS nr, A.id_rigaDocumento, A.id_documento " + 
				" FROM RIGA_DOCUMENTO AS A " + 
				"  LEFT JOIN MOVIMENTO AS B ON A.id_rigadocumento = B.id_rigaDocumento ";
		String s_Sql_GroupBy = " GROUP BY A.id_rigaDocumento";
		String s_Sql_Order = "";
		WcString wc = new WcString();		
		wc.addWc(" A.id_articolo = " + l_id_articolo);
		wc.addWc(" A.id_documento = " + l_id_documento);
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order + s_Sql_GroupBy);
			return findRows(stmt, 0, 0);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	public Vectumerator findOrdiniAFornitoreAperti() {
		return findOrdiniAFornitoreAperti(0L);
	}
	
	/**
	 * Totals nr per article over open documents of type 8, NULL counting as not picked; an article
	 * id of 0 lists every article.
	 */
	public Vectumerator findOrdiniAFornitoreAperti(long id_articolo) {
		String s_Sql_Find = "SELECT SUM(A.nr) AS nr, A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia " + 
				" FROM RIGA_DOCUMENTO AS A INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento ";
		String s_Sql_GroupBy = " GROUP BY A.id_articolo";
		String s_Sql_Order = "";
		WcString wc = new WcString();		
		if(id_articolo> 0L) {
			wc.addWc(" A.id_articolo = " + id_articolo);
		}
		wc.addWc(" B.id_tipoDocumento = 8 ");
		wc.addWc(" (B.flgDocumentoPrelevato = 0 OR B.flgDocumentoPrelevato IS NULL) ");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order + s_Sql_GroupBy);
			return findRows(stmt, 0, 0);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	/**
	 * Totals nr per article over documents of type 8 whose picked flag is 1.
	 */
	public Vectumerator findOrdiniAFornitoreChiusi() {
		String s_Sql_Find = "SELECT SUM(A.nr) AS nr, A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia " + 
				" FROM RIGA_DOCUMENTO AS A " + 
				" INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento ";
		String s_Sql_GroupBy = " GROUP BY A.id_articolo";
		String s_Sql_Order = "";
		WcString wc = new WcString();		
		wc.addWc(" B.id_tipoDocumento = 8 ");
		wc.addWc(" B.flgDocumentoPrelevato = 1 ");
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Order + s_Sql_GroupBy);
			return findRows(stmt, 0, 0);
		} catch (SQLException e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

		/**
		 * Computes the saldo once for warehouse 5 and keeps it; later calls with different ids
		 * return the cached value.
		 */
		public double getQtaSaldoMovimento(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia) {
			System.out.println("Rigadocumento.getQtaSaldoMovimento !!!!!!");
			if(qtaSaldoMovimento == 0.0) {
				Movimento mov = new Movimento(getApFull());
				setQtaSaldoMovimento(mov.getSaldoByArticoloVarianteTagliaMagazzino(l_id_articolo, l_id_articoloVariante, l_id_articoloTaglia, 5L));
			}
			
			
			return qtaSaldoMovimento;
		}
		
		
		public void setQtaSaldoMovimento(double qtaSaldoMovimento) {
			this.qtaSaldoMovimento = qtaSaldoMovimento;
		}
		public void importMovimentoOrdiniAFornitore() {
			// Rebuilds the ordered-stock movements. It deletes the movements in warehouse 5 and
			// flags every article for recalculation; then for each open type-8 order line it
			// writes +quantity (causale 7) in the ordered warehouse and, for each line picked from
			// it, −quantity (causale 2). An order of 10 with 4 picked nets 6.
			long i = 0;
			
			String sql = "DELETE FROM MOVIMENTO WHERE id_magFisico = 5";
			delete(sql);
			
			sql = "UPDATE ARTICOLO SET quantitaCalcolate=false";
			update(sql);
		
			
			String s_Sql_Find = "SELECT A.*  FROM RIGA_DOCUMENTO AS A INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento ";
			String s_Sql_Order = "";
			WcString wc = new WcString();		
			wc.addWc(" B.id_tipoDocumento = 8 ");
			wc.addWc(" (B.flgDocumentoPrelevato = 0 OR B.flgDocumentoPrelevato IS NULL) ");
			
			try {
				PreparedStatement stmt = getConn().prepareStatement(
						s_Sql_Find + wc.toString() + s_Sql_Order );
				MagFisico mf = new MagFisico(getApFull()); 
				mf.findMagazzinoOrdinato();
				Vectumerator<RigaDocumento> vec = findRows(stmt, 0, 0);
				while (vec.hasMoreElements()) {
					 RigaDocumento rd = vec.nextElement();
					Movimento mov = new Movimento(getApFull());
					mov.setId_articolo(rd.getId_articolo());
					mov.setId_articoloVariante(rd.getId_articoloVariante());
					mov.setId_articoloTaglia(rd.getId_articoloTaglia());
					mov.setId_clifor(rd.getDocumento().getId_clifor());
					mov.setId_magFisico(mf.getId_magFisico());
					mov.setId_causaleMagazzino(7L);
					mov.setId_rigaDocumento(rd.getId_rigaDocumento());
					mov.setNr(rd.getQuantita());
					
					mov.save();
					Vectumerator<RigaDocumentoP> vecRdp = new RigaDocumentoP(getApFull()).findByRigaDocumentoPrelevata(rd.getId_rigaDocumento(),0,0);
					while (vecRdp.hasMoreElements()) {
                        RigaDocumentoP rdp = vecRdp.nextElement();
                        rd = rdp.getRigaDocumento();
                        mov = new Movimento(getApFull());
                        mov.setId_articolo(rd.getId_articolo());
                        mov.setId_articoloVariante(rd.getId_articoloVariante());
                        mov.setId_articoloTaglia(rd.getId_articoloTaglia());
                        mov.setId_clifor(rd.getDocumento().getId_clifor());
                        mov.setId_magFisico(mf.getId_magFisico());
                        mov.setId_causaleMagazzino(2L);
                        mov.setId_rigaDocumento(rd.getId_rigaDocumento());
                        mov.setNr(-1.0 * rd.getQuantita());
                        
                        mov.save();
                        
                    }
					i++;
					System.out.println("Riga "+i+" di "+vec.size());
			    }
			} catch (SQLException e) {
				handleDebug(e);
			}
		}

		/**
		 * Service sales: final documents of types with causale 1, articles whose type has
		 * flgTipoMagazzino 9, both dates always bound, ordered by article first.
		 */
		public Vectumerator<RigaDocumento> findVenditeServizi(DocumentoCR CR) {
			String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A, DOCUMENTO AS B, ARTICOLO AS C, TIPO AS D, REPARTO AS E, TIPO_DOCUMENTO AS ZZ ";
			String s_Sql_Order = " order by A.id_articolo, B.dataDocumento, E.descrizione, D.descrizione, A.descrizioneRiga, A.notaBarcode ";
			WcString wc = new WcString();
			wc.addWc("A.id_documento=B.id_documento");
			wc.addWc("A.id_articolo=C.id_articolo");
			wc.addWc("C.id_tipo=D.id_tipo");
			wc.addWc("A.id_reparto=E.id_reparto");
			
			wc.addWc("B.id_tipoDocumento = ZZ.id_tipoDocumento");
			wc.addWc("(B.flgHaDocumentoPadre IS NULL OR B.flgHaDocumentoPadre = 0)");
			wc.addWc(" ZZ.id_causaleMagazzino = 1 ");
			wc.addWc(" D.flgTipoMagazzino = 9");
			
			if (CR.getId_tipo() > 0) {
				wc.addWc("(C.id_tipo=" + CR.getId_tipo() + " or D.indici like'%:"
						+ CR.getId_tipo() + ":%')");
			}

			wc.addWc(" B.dataDocumento>=?");
			wc.addWc(" B.dataDocumento<=?");

			if (CR.getId_articolo() > 0)
				wc.addWc(" A.id_articolo = " + CR.getId_articolo());

			try {
				PreparedStatement stmt = getConn().prepareStatement(
						s_Sql_Find + wc.toString() + s_Sql_Order);
				int dataCount = 1;
				stmt.setDate(dataCount++, CR.getDataDocumentoDa());
				stmt.setDate(dataCount++, CR.getDataDocumentoA());
				return findRows(stmt);
			} catch (SQLException e) {
				handleDebug(e);
				return AB_EMPTY_VECTUMERATOR;
			}
		}

		
		/**
		 * Loads the line's own causale lazily; synchroSave sets this id from the document type.
		 */
		public CausaleMagazzino getCausaleMagazzino() {
			causaleMagazzino = getSecondaryObject(causaleMagazzino, CausaleMagazzino.class, getId_causaleMagazzino());
			return causaleMagazzino;
		}

		/**
		 * The line's own customer or supplier, which synchroSave sets only for external
		 * warehouses; isRDIPIva reads it.
		 */
		public Clifor getClifor() {
			clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
			return clifor;
		}

		public long getId_causaleMagazzino() {
			return id_causaleMagazzino;
		}

		public long getId_clifor() {
			return id_clifor;
		}
		public void setCausaleMagazzino(CausaleMagazzino causaleMagazzino) {
			this.causaleMagazzino = causaleMagazzino;
		}

		public void setClifor(Clifor clifor) {
			this.clifor = clifor;
		}

		public void setId_causaleMagazzino(long id_causaleMagazzino) {
			this.id_causaleMagazzino = id_causaleMagazzino;
		}


		public void setId_clifor(long l_id_clifor) {
			id_clifor = l_id_clifor;
		}

		public long getSegnoMov() {
			return segnoMov;
		}
		public void setSegnoMov(long segnoMov) {
			this.segnoMov = segnoMov;
		}

	public long getId_rigaDocumentoMov() {
		return id_rigaDocumentoMov;
	}
	public void setId_rigaDocumentoMov(long id_rigaDocumentoMov) {
		this.id_rigaDocumentoMov = id_rigaDocumentoMov;
	}
	private void findRigaDocumentoMovByRigaDocumento(long l_id_rigaDocumento){
		String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A  ";
		WcString wc = new WcString();
		wc.addWc("A.id_rigaDocumentoMov="+l_id_rigaDocumento);
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc);
			findFirstRecord(stmt);
		}catch(Exception e){
			handleDebug(e, 0);
		}
	}
	/**
	 * ATTENZIONE
	 * Questa versione va a ricercare SOLO le righe documento discendenti da una specifica riga documento
	 * 
	 * @param l_id_rigaDocumento
	 * @param l_id_causaleMagazzino
	 */
	public void findMagByRigaDocumentoCausale(long l_id_rigaDocumento,long l_id_causaleMagazzino){
		
		
		// With a missing line or causale id the bean is reset to empty with DB state 0, so callers
		// can test getId_rigaDocumento() == 0.
		if(l_id_rigaDocumento>0 && l_id_causaleMagazzino>0){
			String s_Sql_Find = "select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
			String s_Sql_Order ="";
			
			WcString wc = new WcString();
			wc.addWc("A.id_rigaDocumentoMov = "+l_id_rigaDocumento);
			
			wc.addWc("A.id_causaleMagazzino = "+l_id_causaleMagazzino);
			wc.addWc("A.id_magFisico >0");
			try{
				PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString()+s_Sql_Order);
				findFirstRecord(stmt);
			}catch(SQLException e){
				handleDebug(e);
			}
		}else{
			initFields();
			setDBState(0);
		}
	}
	/**
	 * Questo metodo cerca la riga di magazzino 
	 * con uno specifico seriale, sommando in nr
	 * le quantita' con il segno del movimento.
	 * @param l_seriale
	 */
	public void findMagBySerialeDisponibile(String l_seriale){
		// Sums the signed nr over every row with the serial; a record is loaded only when that sum
		// is positive.
		String s_Sql_Find = "SELECT A.*, SUM(A.nr*segnoMov) AS nr from RIGA_DOCUMENTO AS A ";
		String s_Sql_Having = " HAVING nr > 0 and A.id_magFisico>0";
		String s_Sql_Order = " ";
		
		WcString wc = new WcString();
		wc.addWc(" A.seriale = ?");
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString()+s_Sql_Having+s_Sql_Order);
			stmt.setString(1, l_seriale);
			findFirstRecord(stmt);
		}catch(SQLException e){
			handleDebug(e);
		}
	}
	/**
	 * Loads any warehouse row with the serial, whatever its balance.
	 */
	public void findMagBySerialeEsistente(String l_seriale){
		String s_Sql_Find = "SELECT A.* from RIGA_DOCUMENTO AS A ";
		String s_Sql_Order = " ";
		
		WcString wc = new WcString();
		wc.addWc(" A.seriale = ?");
		wc.addWc("A.id_magFisico>0");
		
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString()+s_Sql_Order);
			stmt.setString(1, l_seriale);
			findFirstRecord(stmt);
		}catch(SQLException e){
			handleDebug(e);
		}
	}
 
  //******************************************************************
  public void findMagFilatoDisponibilita(long l_id_articoloFilatoColore,long l_id_articoloFilato, long l_id_coloreFilato, String l_seriale, long l_tipologia_magfisico,long l_id_clifor, java.sql.Date dataA)
  //******************************************************************
  {

    // The group-by columns are exactly the filtered ones, so one aggregated row results and is
    // loaded into this bean. Filtering only yarn colour 12 gives select A.id_articoloFilatoColore,
    // SUM(A.kg*segnoMov)... where A.id_magFisico>0 and A.id_articoloFilatoColore = 12 group by
    // A.id_articoloFilatoColore.
    String s_Sql_Sum=" "
            +"SUM(A.kg*segnoMov) as kg, "
            +"SUM(A.mt*segnoMov) as mt, "
            +"SUM(A.nr*segnoMov) as nr"
            +" from RIGA_DOCUMENTO AS A  ";

    String s_Sql_colonne="";
    String s_Sql_join="";

    // costruisco una where clause
    WcString wc = new WcString();
    wc.addWc("A.id_magFisico>0"); // faccio vedere solo la merce nei magazzini fisici
    // The yarn-colour table is joined only when yarn or colour is filtered, since those columns
    // live there.
    if (l_id_articoloFilato > 0 || l_id_coloreFilato > 0) 
    {
      s_Sql_Sum +=" inner join ARTICOLO_FILATO_COLORE AS F ON A.id_articoloFilatoColore=F.id_articoloFilatoColore";
    } // inserisco il join tra riga_documento e articoli_filati

    if (l_id_articoloFilatoColore != 0) 
    {
      wc.addWc(" A.id_articoloFilatoColore = "+l_id_articoloFilatoColore);
      s_Sql_colonne += " A.id_articoloFilatoColore,";
    } // fine if id_articoloFilatoColore != 0
    
    if (l_id_articoloFilato != 0) 
    {
      wc.addWc(" F.id_articoloFilato = "+l_id_articoloFilato);
      s_Sql_colonne +=" F.id_articoloFilato,";
    } // fine if id_articoloFilato != 0
    
    if (l_id_coloreFilato != 0) 
    { 
      wc.addWc(" F.id_coloreFilato = "+ l_id_coloreFilato);
      s_Sql_colonne +=" F.id_coloreFilato,";
    } // fine if id_colorelFilato != 0
    
    if (l_seriale != null && !l_seriale.isEmpty() ) 
    {
      wc.addWc(" A.seriale = ?");
      s_Sql_colonne +=" A.seriale,";
    } 
    
     if (l_id_clifor != 0) 
    {
      wc.addWc(" A.id_clifor = "+ l_id_clifor);
      s_Sql_colonne +=" A.id_clifor,";
    } 
    
    
    // A date restricts the sum to documents dated on or before it, through a join on DOCUMENTO.
    if (dataA != null) 
    {
      s_Sql_join=" INNER JOIN DOCUMENTO AS DOC ON A.id_documento=DOC.id_documento "; 
      wc.addWc(" DOC.dataDocumento <= ?"); 
      s_Sql_Sum+= s_Sql_join;
    }
      
    if (l_tipologia_magfisico != 0) 
    {
      wc.addWc(" B.flgTipo = "+ l_tipologia_magfisico);
      s_Sql_Sum+=", MAG_FISICO AS B";
      wc.addWc(" A.id_magFisico = B.id_magFisico ");
      
    } 
    
    String s_sql_groupby="";
    
    if (!s_Sql_colonne.isEmpty())
    {
     s_sql_groupby=" group by "+s_Sql_colonne.substring(0,s_Sql_colonne.length()-1);
    }
    
    try
    {
      PreparedStatement stmt = getConn().prepareStatement("select "+s_Sql_colonne+s_Sql_Sum+wc.toString()+s_sql_groupby);
     
      // i parametri seguono l'ordine delle condizioni nella where clause
      int paramIndex = 1;
      if (l_seriale != null && !l_seriale.isEmpty()) stmt.setString(paramIndex++, l_seriale);
      if (dataA != null) stmt.setDate(paramIndex, dataA);
      findFirstRecord(stmt);
    }
    catch(java.sql.SQLException e)
    { 
      handleDebug(e);
    } 
  }
  
   //******************************************************************
  public void findMagDisponibilitaGlobaleMagazziniInterniEsterni(long l_id_articolo, String l_seriale,long l_id_clifor)
  //******************************************************************
  {
    // All ids are 0, so the search sums by serial and customer only; the article id is set on the
    // result afterwards.
    findMagDisponibilitaPuntuale(0, 0, 0, l_seriale, 0, l_id_clifor,3);// con id_magFisico=0 e tipoMagazzinoInterno=3
    setId_articolo(l_id_articolo);
  }
  
  //******************************************************************
  public void findMagFilatoDisponibilitaGlobaleMagazziniInterniEsterni(long l_id_articoloFilatoColore, String l_seriale,long l_id_clifor)
  //******************************************************************
  {
    // Only serial and customer filter the search; the yarn-colour argument is not passed on.
    findMagFilatoDisponibilitaPuntuale(0, 0, 0, l_seriale, 0,l_id_clifor,3,""); // con id_magFisico=0 e tipoMagazzinoInterno=3
     
  }
  
  //******************************************************************
  public void findMagDisponibilitaPuntualeMagazziniInterni(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale,long l_id_clifor)
  //******************************************************************
  {
    // Internal warehouses only, search type 1.
    findMagDisponibilitaPuntuale(l_id_articolo, l_id_articoloVariante, l_id_articoloTaglia, l_seriale, 0,l_id_clifor,1); // con id_magFisico=0 e tipoMagazzinoInterno=1
  }
  
  //******************************************************************
  public void findMagFilatoDisponibilitaPuntualeMagazziniInterni(long l_id_articoloFilatoColore, long l_id_articoloFilato, long l_id_coloreFilato, String l_seriale )
  //******************************************************************
  {
    findMagFilatoDisponibilitaPuntuale(l_id_articoloFilatoColore, l_id_articoloFilato, l_id_coloreFilato, l_seriale, 0,0,1,""); // con id_magFisico=0 e l_id_clifor=0
  }
  
  //******************************************************************
  public void findMagDisponibilitaPuntualeMagazziniInterniEsterni(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale,long l_id_clifor)
  //******************************************************************
  {
    // Internal and external warehouses together, search type 3.
    findMagDisponibilitaPuntuale(l_id_articolo, l_id_articoloVariante, l_id_articoloTaglia, l_seriale, 0,l_id_clifor,3); // con id_magFisico=0, passo l_id_clifor e magazzini interni e esterni
  }
  
   //******************************************************************
  public void findMagFilatoDisponibilitaPuntualeMagazziniInterniEsterni(long l_id_articoloFilatoColore, long l_id_articoloFilato, long l_id_coloreFilato, String l_seriale, long l_id_clifor )
  //******************************************************************
  {
    findMagFilatoDisponibilitaPuntuale(l_id_articoloFilatoColore, l_id_articoloFilato, l_id_coloreFilato, l_seriale, 0,l_id_clifor,3,""); // con id_magFisico=0 e passo l_id_clifor e tutti i magazzini
  }
  
  
  //******************************************************************
  public void findMagDisponibilitaPuntuale(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale, long l_id_magfisico,long l_id_clifor, long flgTipoRicerca)
  //******************************************************************
  {

    // Signed balance loaded into this bean, grouped by exactly the filtered columns; callers read
    // it through getQuantita. Search type 0 keeps rows with a warehouse, and a specific warehouse
    // replaces the type search.
    String s_Sql_Sum=" "
            +"SUM(segnoMov*kg) as kg, "
            +"SUM(segnoMov*mt) as mt, "
            +"SUM(segnoMov*nr) as nr"
            +" from RIGA_DOCUMENTO AS A";

    String s_Sql_colonne="";

    // costruisco una where clause
    WcString wc = new WcString();
    if (flgTipoRicerca==0) wc.addWc("A.id_magFisico>0"); // faccio vedere solo la merce nei magazzini fisici
    if (l_id_articolo != 0) 
    {
      wc.addWc(" id_articolo = "+l_id_articolo);
      s_Sql_colonne +=" id_articolo,";
    } // fine if id_articolo != 0
    
    if (l_id_articoloVariante != 0) 
    {
      wc.addWc(" id_articoloVariante = "+l_id_articoloVariante);
      s_Sql_colonne +=" id_articoloVariante,";
    } // fine if id_articoloVariante != 0
    
    if (l_id_articoloTaglia != 0) 
    { 
      wc.addWc(" id_articoloTaglia = "+ l_id_articoloTaglia);
      s_Sql_colonne +=" id_articoloTaglia,";
    } // fine if id_articoloTaglia != 0
    
     if (l_id_magfisico != 0) 
    { // solo un magazzino specifico
      wc.addWc(" id_magFisico = "+ l_id_magfisico);
      s_Sql_colonne += " id_magFisico,";
    } else if (flgTipoRicerca>0) 
    {
      // Types 1 to 3 become an OR list of warehouse ids: internal warehouses 1 and 4 give '(
      // id_magFisico = 1 OR id_magFisico = 4)'. If no warehouse has the requested type, no
      // warehouse condition is added at all.
      MagFisico mag = new MagFisico(getApFull());
      StringBuilder mf= new StringBuilder("");
      Vectumerator<MagFisico> vecMag;
      if (flgTipoRicerca==1 || flgTipoRicerca==3)
      {
           vecMag=mag.findByTipo(1);
        if (vecMag.hasMoreElements())
        {
          
          while (vecMag.hasMoreElements())
          {
            mag = vecMag.nextElement();
            if (mf.length()>0) mf.append(" OR ");
            mf.append(" id_magFisico = "+mag.getId_magFisico());
           }
          
        }
        
      }
      
      if (flgTipoRicerca==2 || flgTipoRicerca==3)
      {
           vecMag=mag.findByTipo(2);
        if (vecMag.hasMoreElements())
        {
          while (vecMag.hasMoreElements())
          {
            mag = vecMag.nextElement();
            if (mf.length()>0) mf.append(" OR ");
            mf.append(" id_magFisico = "+mag.getId_magFisico());
           }
        }
      }
      
      if (mf.length()>0) 
      {
        mf.append(")");
        wc.addWc("("+mf.toString());
      }
      
    }

    if (l_seriale != null && !l_seriale.isEmpty()) {
      wc.addWc(" seriale = ?");
      s_Sql_colonne +=" seriale,";
    } 
    
    if (l_id_clifor != 0) 
    {
      wc.addWc(" id_clifor = "+ l_id_clifor);
      s_Sql_colonne +=" id_clifor,";
    }
    
    
    
    String s_sql_groupby="";
    
    if (!s_Sql_colonne.isEmpty())
    {
     s_sql_groupby=" group by "+s_Sql_colonne.substring(0,s_Sql_colonne.length()-1);
    }
    
    
    
    try
    {
      PreparedStatement stmt = getConn().prepareStatement("select "+s_Sql_colonne+s_Sql_Sum+wc.toString()+s_sql_groupby);
      // The serial is the only placeholder.
      if (l_seriale != null && !l_seriale.isEmpty()) stmt.setString(1, l_seriale);
      findFirstRecord(stmt);
    }
    catch(java.sql.SQLException e)
    { 
      handleDebug(e);
    } 
  }
  
  //***************************************************************************
  public Vectumerator findMagSaldiArticoloByCR( RigaDocumentoCR CR, int pageNumber, int pageRows)
  //***************************************************************************
  {
    // Signed balances per article, variant, size, warehouse, serial and customer, warehouse rows
    // only, ordered by article name. flgInMagazzino 1 keeps positive, 2 negative and 3 non-zero
    // balances in any unit.
    String s_Sql_Find="select A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia, A.id_magFisico, A.seriale, A.id_clifor,  "
    		+"SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr "
            +"from RIGA_DOCUMENTO AS A  "
            +"INNER JOIN ARTICOLO AS B ON A.id_articolo = B.id_articolo ";

    String s_Sql_Group=" group by A.id_articolo, id_articoloVariante, id_articoloTaglia, A.id_magFisico, A.seriale, A.id_clifor ";
    String s_Sql_Order= " order by B.nome, A.id_magFisico, A.id_clifor ";
    

    String s_Sql_Having = "";

    if (CR.getFlgInMagazzino()==1) 
    {
      s_Sql_Having = " Having SUM(kg*segnoMov) > 0 OR SUM(mt*segnoMov) > 0 OR SUM(nr*segnoMov) > 0 ";
    }
    else if (CR.getFlgInMagazzino()==2)
    {
      s_Sql_Having = " Having SUM(kg*segnoMov) < 0 OR SUM(mt*segnoMov) < 0 OR SUM(nr*segnoMov) < 0 ";
    } else if (CR.getFlgInMagazzino()==3)
    {
      s_Sql_Having = " Having SUM(kg*segnoMov) <> 0 OR SUM(mt*segnoMov) <> 0 OR SUM(nr*segnoMov) <> 0 ";
    }
    
    WcString wc = new WcString();
    List<String> searchParams = new ArrayList<String>();

    wc.addWc("A.id_magFisico>0"); // faccio vedere solo la merce nei magazzini fisici

    // Search words are bound as parameters. Each must start the code, name or producer code (later
    // words may appear anywhere), or follow a comma in the alternative codes: 'vite' gives 'vite%'
    // three times and '%,vite%'.
    if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*"))
    {
      String star = "";
      String temp = CR.getSearchTxt();
      temp = temp.replace("*", "%");
      StringTokenizer st =  new StringTokenizer(temp.trim(), " ");
      StringBuffer txt = new StringBuffer("(");
      while (st.hasMoreTokens())
      {
        String token = star + st.nextToken();
        txt.append("(B.codice like ? or B.nome like ? or B.codiceProduttore like ? or B.codiciAlternativi like ?)");
        searchParams.add(token+"%");
        searchParams.add(token+"%");
        searchParams.add(token+"%");
        searchParams.add("%,"+token+"%");
        if (st.hasMoreTokens()) 
        {
          txt.append(" and ");
          star = "%";
        }
      }
      txt.append(")");
      wc.addWc(txt.toString());
    }

    if (CR.getId_articolo()>0) wc.addWc(" A.id_articolo = "+CR.getId_articolo());
    
    if (CR.getId_articoloVariante()>0) wc.addWc(" A.id_articoloVariante = "+CR.getId_articoloVariante());
    
    if (CR.getId_magFisico()>0) wc.addWc(" A.id_magFisico = "+CR.getId_magFisico());
    
    if (CR.getId_clifor()>0) wc.addWc(" A.id_clifor = "+CR.getId_clifor());

    try
    {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Group+s_Sql_Having+s_Sql_Order);
      int paramIndex = 1;
      for (String p : searchParams) stmt.setString(paramIndex++, p);
      return findRows(stmt, pageNumber, pageRows);
    }
    catch(java.sql.SQLException e)
    {
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
   //***************************************************************************
  public Vectumerator findMagFilatoSaldiArticoloFilatoByCR( RigaDocumentoCR CR, int pageNumber, int pageRows)
  //***************************************************************************
  {
    // Yarn balances per yarn and colour, starting from ARTICOLO_FILATO. The inner join on
    // MAG_FISICO and the warehouse condition keep only movements in a warehouse, and a warehouse
    // type filter is added to that join.
    String s_Sql_Find="select B.id_articoloFilato, C.id_articoloFilatoColore ,"
            + "  SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr "
            + "from ARTICOLO_FILATO AS B "
            + " LEFT JOIN ARTICOLO_FILATO_COLORE AS C ON B.id_articoloFilato=C.id_articoloFilato "
            + "  LEFT JOIN RIGA_DOCUMENTO AS A "
            + " ON A.id_articoloFilato=B.id_articoloFilato "
            + " and A.id_articoloFilatoColore=C.id_articoloFilatoColore "
            + "inner JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico ";
    
    
    if (CR.getFlgTipoMagazzino()>0)
    {
      s_Sql_Find+=" and D.flgTipo = "+CR.getFlgTipoMagazzino();
    }

    String s_Sql_Group=" group by B.id_articoloFilato, C.id_articoloFilatoColore";
    String s_Sql_Order= " order by B.nome, C.nomeV, A.seriale ";
    

    String s_Sql_Having = "";

    if (CR.getFlgInMagazzino()==1) 
    {
      s_Sql_Having = " Having SUM(A.kg*segnoMov) > 0 OR SUM(A.mt*segnoMov) > 0 OR SUM(A.nr*segnoMov) > 0 ";
    }
    else if (CR.getFlgInMagazzino()==2)
    {
      s_Sql_Having = " Having SUM(A.kg*segnoMov) < 0 OR SUM(A.mt*segnoMov) < 0 OR SUM(A.nr*segnoMov) < 0 ";
    } 
    
    WcString wc = new WcString();
    List<String> searchParams = new ArrayList<String>();

    wc.addWc("A.id_magFisico>0"); // faccio vedere solo la merce nei magazzini fisici

    if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*"))
    {
      String star = "";
      String temp = CR.getSearchTxt();
      temp = temp.replace("*", "%");
      StringTokenizer st =  new StringTokenizer(temp.trim(), " ");
      StringBuffer txt = new StringBuffer("(");
      while (st.hasMoreTokens())
      {
        String token = star + st.nextToken();
        txt.append("(B.codice like ? or B.nome like ? or B.codiceProduttore like ? or B.codiciAlternativi like ?)");
        searchParams.add(token+"%");
        searchParams.add(token+"%");
        searchParams.add(token+"%");
        searchParams.add("%,"+token+"%");
        if (st.hasMoreTokens()) 
        {
          txt.append(" and ");
          star = "%";
        }
      }
      txt.append(")");
      wc.addWc(txt.toString());
    }

    if (CR.getId_articolo()>0) wc.addWc("B.id_articolo = "+CR.getId_articolo());
    
    if (CR.getId_magFisico()>0) wc.addWc(" A.id_magFisico = "+CR.getId_magFisico());
    
    if (CR.getId_clifor()>0) wc.addWc(" A.id_clifor = "+CR.getId_clifor());

    try
    {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Group+s_Sql_Having+s_Sql_Order);
      int paramIndex = 1;
      for (String p : searchParams) stmt.setString(paramIndex++, p);
      return findRows(stmt, pageNumber, pageRows);
    }
    catch(java.sql.SQLException e)
    {
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
  
  
//**************************************************************************************************
  public ResParm saveMagSuRIgaDocumento()
//**************************************************************************************************
  {
    // The warehouse part of synchroSave without its checks or follow-up: the line becomes the
    // departure movement, or the arrival one when there is no departure, and a transfer adds a
    // linked clone for the arrival. A line with no warehouse is not saved here.
    RigaDocumento bean = this;
    ResParm rp = new ResParm(true);
    
    if (bean.getId_articolo() != 0)
    { // potrebbe essere un articolo di tipo memo
      
      // se ho il mag fisicopartenza o arrivo sul documento li prendo da li, altrimenti li prendo dalla causale
      
      
      long magPartenza = 0;
      long magArrivo=0;

      long flgInternoPartenza = 0;
      long flgInternoArrivo = 0;
      
      if (bean.getDocumento().getId_magFisicoPartenza() == 0)
      {
        
        if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza()>0)
        {
          magPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza();
          flgInternoPartenza=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoPartenza().getFlgTipo();
        }
      } else
      {
        magPartenza = bean.getDocumento().getId_magFisicoPartenza();
        flgInternoPartenza=bean.getDocumento().getMagFisicoPartenza().getFlgTipo();
      }

      if (bean.getDocumento().getId_magFisicoArrivo() == 0)
      {
        if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo()>0)
        {
          magArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo();
          flgInternoArrivo=bean.getDocumento().getTipoDocumento().getCausaleMagazzino().getMagFisicoArrivo().getFlgTipo();
        }
      } else
      {
        magArrivo=bean.getDocumento().getId_magFisicoArrivo();
        flgInternoArrivo=bean.getDocumento().getMagFisicoArrivo().getFlgTipo();
      }

     
      // mag partenza,
      if (magPartenza != 0)
      {
        long segnoMov = -1;;
        if (bean.getFlgReso() == 1)
        {
          segnoMov = 1;
        }

        bean.setSegnoMov(segnoMov);
        bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
        bean.setId_magFisico(magPartenza); 
        //NON DEVE ESSERE SEMPRE 0, è 0 solo per i magazzini interni. mettiamo l'id_clifor per quelli esterni
       
        if (flgInternoPartenza==1)
          bean.setId_clifor(0); // per i magazzini interni estraggo i dati da tutte le righe documen
        else bean.setId_clifor(bean.getDocumento().getId_clifor()); // per i magazzini esterni estraggo i dati dallo specifico fornitore
        rp = bean.superSave();
      }

      // mag arrivo
      if (rp.getStatus())
      {
        if (magArrivo != 0)
        {
          long segnoMov=1;
          if (bean.getFlgReso()==1)
          {
            segnoMov=-1;
          };

          if (magPartenza ==0)
          {
            bean.setSegnoMov(segnoMov);
            bean.setId_causaleMagazzino(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino());
            bean.setId_magFisico(magArrivo);
            //NON DEVE ESSERE SEMPRE 0, è 0 solo per i magazzini interni. mettiamo l'id_clifor per quelli esterni
            if (flgInternoArrivo==1)
            bean.setId_clifor(0); // per i magazzini interni estraggo i dati da tutte le righe documen
            else bean.setId_clifor(bean.getDocumento().getId_clifor()); // per i magazzini esterni estraggo i dati dallo specifico fornitore
            
           rp = bean.superSave();

          }
          else
          {
            try
            {
              RigaDocumento rd2 = (RigaDocumento) bean.clone();
              rd2.setDBState(0);
              rd2.setId_rigaDocumento(0);
              rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
              rd2.setSegnoMov(segnoMov);
              rd2.setId_magFisico(magArrivo); 
              if (flgInternoArrivo==1)
                rd2.setId_clifor(0); // per i magazzini interni estraggo i dati da tutte le righe documen
              else rd2.setId_clifor(bean.getDocumento().getId_clifor()); // per i magazzini esterni estraggo i dati dallo specifico fornitore
              rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
             
              rp = rd2.superSave();
              
            } catch (Exception e)
            {
              bean.handleDebug(e, 0);
              rp.setException(e);
            }
          }
        }
      } 
    }
    return rp;
  }
	public Vectumerator findByCRCompatto(RigaDocumentoCR CR,int pageNumber, int pageRows){
		// Per-article signed totals for the search; the OTTIMIZZO parameter set to 1 turns on
		// LIMIT paging.
		boolean flgOttimizzo=getParm("OTTIMIZZO").getNumero()==1;
		StringBuffer s_Sql_Find = new StringBuffer(
		  "select "+
		  " A.id_articolo, A.id_articoloVariante, A.id_articoloTaglia, "+
		  " sum(A.kg*segnoMov) as Kg,"+
		  "sum(A.mt*segnoMov) as mt,"+
		  " sum(A.nr*segnoMov) as nr,"+
		  " D.nome,"+
		  " D.codice"+
		 " from "+
		 " RIGA_DOCUMENTO AS A left join ARTICOLO AS D on A.id_articolo=D.id_articolo,"+
		 " DOCUMENTO AS C,"+
		 " TIPO_DOCUMENTO AS TD, TIPOLOGIA_DOCUMENTO AS T  "+
		  ""
		  );
		String s_Sql_Order=" order by D.nome,D.codice";
		if(CR.getFlgOrderBy()==1)s_Sql_Order=" order by C.dataDocumento asc, C.id_esercizio asc, C.progDocumento asc";
		String s_Sql_groupby=
		" group by A.id_articolo";
	 
		WcString wc = new WcString();
		findByCRCreateWC(CR,s_Sql_Find,wc);
		try{
			PreparedStatement stmt;
			if(pageNumber==0&&pageRows==0||!flgOttimizzo){
				stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_groupby+s_Sql_Order);
			}else{
				if(pageNumber==0) pageNumber=1;
				int start=(pageNumber-1)*pageRows;
				int stop=start+pageRows;
				stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_groupby+s_Sql_Order+" limit "+start+","+stop);
			}
			findByCRCreateStmtDate(CR,stmt);
			if(pageNumber==0&&pageRows==0||!flgOttimizzo) return findRows(stmt,pageNumber,pageRows);
			Vectumerator vec=findRows(stmt,1,pageRows);
			vec.setPageNumber(pageNumber);
			// The limited query cannot tell how many rows exist in total, so a separate count
			// query with the same conditions supplies it, one per article as rows are grouped.
			vec.setTotNumberOfRecords(findByCRTotRecord(CR, "count(distinct A.id_articolo)"));
			return vec;
		}catch (SQLException e) {
			handleDebug(e);
		}
 
		return AB_EMPTY_VECTUMERATOR;
	}
	/**
	 * findByCRCreateWC adds no other placeholder and adds the four dates last, in this same order,
	 * so the present dates take positions 1 to 4.
	 */
	protected void findByCRCreateStmtDate(RigaDocumentoCR CR,PreparedStatement stmt){
		 try {
			 int dataCount=0;
			 if(CR.getDataDocumentoDa()!=null){
				 stmt.setDate(++dataCount,CR.getDataDocumentoDa());
			 }
			 if(CR.getDataDocumentoA()!=null){
				 stmt.setDate(++dataCount,CR.getDataDocumentoA());
			 }
			 if(CR.getDataRiferimentoDa()!=null){
				 stmt.setDate(++dataCount,CR.getDataRiferimentoDa());
			 }
			 if(CR.getDataRiferimentoA()!=null){
				 stmt.setDate(++dataCount,CR.getDataRiferimentoA());
			 }
		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	private void findByCRCreateWC(RigaDocumentoCR CR,StringBuffer s_Sql_Find,WcString wc){
		// The join conditions assume the aliases of findByCR: A line, C document, TD document
		// type, T tipologia, D article.
		wc.addWc("A.id_documento=C.id_documento");
		wc.addWc("C.id_tipoDocumento=TD.id_tipoDocumento ");
		wc.addWc("TD.id_tipologiaDocumento=T.id_tipologiaDocumento ");
		// RICERCA_SOLO_RIGHE_DOC excludes movement copies and RICERCA_SOLO_MAGAZZINO keeps only
		// warehouse rows; other values add neither condition.
		if(CR.getFlgRicercaMag()==RigaDocumentoCR.RICERCA_SOLO_RIGHE_DOC){
			wc.addWc("(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
		}else if(CR.getFlgRicercaMag()==RigaDocumentoCR.RICERCA_SOLO_MAGAZZINO){
			wc.addWc("A.id_magFisico>0");
		}
		// Every word must appear in the document name or in the article name.
		if(!CR.getSearchTxt().isEmpty()){
			StringTokenizer st=new StringTokenizer(CR.getSearchTxt().trim()," ");
			StringBuffer txt=new StringBuffer("(");
			while (st.hasMoreTokens()){
				String token=prepareSqlString(st.nextToken());
				txt.append("(C.nominativoDocumento like '%"+token+"%' or D.nome like '%"+token+"%' )");
				if(st.hasMoreTokens())txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		if(CR.getId_articoloVariante()!=0){
			wc.addWc("A.id_articoloVariante="+CR.getId_articoloVariante());
		}else if(CR.getId_articolo()!=0){
			wc.addWc("A.id_articolo="+CR.getId_articolo());
		}
		if(CR.getId_documento()>0)wc.addWc("A.id_documento="+CR.getId_documento());
		if(CR.getId_tipoDocumento()>0){
			wc.addWc("C.id_tipoDocumento="+CR.getId_tipoDocumento());
		}
		// The exercise is matched against the calendar year of the document date.
		if(CR.getId_esercizio()>0){
			wc.addWc("year(C.dataDocumento)="+CR.getId_esercizio());
		}
		
		if(!CR.getRiferimento().isEmpty()){
			wc.addWc("C.riferimento like '%"+prepareSqlString(CR.getRiferimento())+"%'");
		}
		if(CR.getId_clifor()>0){
			wc.addWc("C.id_clifor="+CR.getId_clifor());
		}
		if(CR.getId_magFisico()>0){
			wc.addWc("A.id_magFisico="+CR.getId_magFisico());
		}
		// A type filter appends TIPO to the FROM list, so s_Sql_Find must still end with its FROM
		// clause when this runs.
		if(CR.getId_tipo()!=0){
			s_Sql_Find.append(" , TIPO AS E");
			wc.addWc("D.id_tipo=E.id_tipo");
			wc.addWc("(D.id_tipo="+CR.getId_tipo()+" or E.indici like'%:"+CR.getId_tipo()+":%')");
		}
		if(CR.getId_marca()!=0){
			wc.addWc("D.id_marca="+CR.getId_marca());
		}
		
		// Booking state 0 means none or NULL, 200 means any open state (NULL, 0 or below 90), and
		// any other positive value must match exactly.
		if(CR.getFlgStatoPrenotazione()==0){
			wc.addWc("(C.flgStatoPrenotazione is null or C.flgStatoPrenotazione=0)");
		}else if(CR.getFlgStatoPrenotazione()==200){
			wc.addWc("(C.flgStatoPrenotazione is null or C.flgStatoPrenotazione=0 or C.flgStatoPrenotazione <90)");
		}else if(CR.getFlgStatoPrenotazione()>0){
			wc.addWc("C.flgStatoPrenotazione ="+CR.getFlgStatoPrenotazione());
		}
		// Tipologia 100 selects document type 1 alone; 20 selects tipologia codes 1 and 2 and 1
		// selects code 1, both excluding type 1; any other positive value matches the code.
		if(CR.getFlgTipologia()>0){
			if(CR.getFlgTipologia()==100){
				wc.addWc("C.id_tipoDocumento=1");
			}else if(CR.getFlgTipologia()==20){
				wc.addWc("(T.codice=1 OR T.codice=2)");
				wc.addWc("C.id_tipoDocumento<>1");
			}else if(CR.getFlgTipologia()==1){
				wc.addWc("T.codice="+CR.getFlgTipologia());
				wc.addWc("C.id_tipoDocumento<>1");
			}else{
				wc.addWc("T.codice="+CR.getFlgTipologia());
			}
		}
		if(CR.getFlgRigaPrelevata()==0){
			wc.addWc("(A.flgRigaPrelevata is null or A.flgRigaPrelevata=0)");
		}else if(CR.getFlgRigaPrelevata()>0){
			wc.addWc("A.flgRigaPrelevata="+CR.getFlgRigaPrelevata());
		}
		if(CR.getFlgDaCancellare()==0){
			wc.addWc("(A.flgDaCancellare is null or A.flgDaCancellare=0)");
		}else if(CR.getFlgDaCancellare()>0){
			wc.addWc("A.flgDaCancellare="+CR.getFlgDaCancellare());
		}
		// Literal '%' and '_' are escaped so that only '*' acts as a wildcard: 'AB_*' becomes LIKE
		// 'AB\_%'.
		if(!CR.getSeriale().isEmpty()){
			// escape the SQL wildcards and turn '*' into the LIKE wildcard
			String temp=prepareSqlString(CR.getSeriale());
			temp=temp.replace("%","\\%");
			temp=temp.replace("_","\\_");
			temp=temp.replace("*","%");
			wc.addWc("A.seriale like '"+temp+"'");
		}
		
		
	 
		if(!CR.getRiferimento().isEmpty()){
			wc.addWc("C.riferimento like '%"+prepareSqlString(CR.getRiferimento())+"%'");
		}
		if(!CR.getDescrizioneCodiceRiga().isEmpty()){
			wc.addWc("A.descrizioneCodiceRiga like '%"+prepareSqlString(CR.getDescrizioneCodiceRiga())+"%'");
		}
		
		if(CR.getDataDocumentoDa()!=null){
			wc.addWc("C.dataDocumento>=?");
		}
		if(CR.getDataDocumentoA()!=null){
			wc.addWc("C.dataDocumento<=?");
		}
		if(CR.getDataRiferimentoDa()!=null){
			wc.addWc("C.dataRiferimento>=?");
		}
		if(CR.getDataRiferimentoA()!=null){
			wc.addWc("C.dataRiferimento<=?");
		}
	}
	/**
	 * Count query for findByCR and findByCRCompatto with the same joins and conditions; conta is
	 * the counted expression, count(*) or count(distinct A.id_articolo).
	 */
	private int findByCRTotRecord(RigaDocumentoCR CR, String conta) {
		StringBuffer s_Sql_Find = new StringBuffer(
		  "select distinct  "+conta+" as tot from RIGA_DOCUMENTO AS A left join ARTICOLO AS D on A.id_articolo=D.id_articolo, DOCUMENTO AS C, TIPO_DOCUMENTO AS TD, TIPOLOGIA_DOCUMENTO AS T ");
		WcString wc = new WcString();
		findByCRCreateWC(CR,s_Sql_Find,wc);
		
		try{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString());
			findByCRCreateStmtDate(CR,stmt);
			return (int) getTots(stmt);
	 
		}catch (Exception e) {
			handleDebug(e);
			return 0;
		}
	}
	public String getCodiceArticolo(){
		return  getArticolo().getCodice();
	}
	/**
	 * Size description first, then article description for lines without variant, otherwise
	 * variant description.
	 */
	public String getDescrizioneArticolo(){
		
	if(getId_articoloTaglia()!=0){
		return getArticoloTaglia().getDescrizioneCompleta();
	}
	if(getId_articoloVariante()==0){
		return getArticolo().getDescrizioneCompleta();
	}else{
		return getArticoloVariante().getDescrizioneCompleta();
	}
	}
	
	/**
	 * Signed quantities as used in the balances: nr 3 with segnoMov −1 gives −3.
	 */
	public double getKgS() {
		return kg*getSegnoMov();
	}
	public double getMtS() {
		return mt*getSegnoMov();
	}
	public double getNrS() {
		return nr*getSegnoMov();
	}
	public long getId_rigaDocumentoPrelevata() { return id_rigaDocumentoPrelevata; }
	/**
	 * Loads the picked line lazily by id_rigaDocumentoPrelevata; its setter clears the cache.
	 */
	public RigaDocumento getRigaDocumentoPrelevata() {
		rigaDocumentoPrelevata=getSecondaryObject(rigaDocumentoPrelevata,RigaDocumento.class,getId_rigaDocumentoPrelevata());
		return rigaDocumentoPrelevata;
	}
	public void setId_rigaDocumentoPrelevata(long newId_rigaDocumentoPrelevata) {
		this.id_rigaDocumentoPrelevata = newId_rigaDocumentoPrelevata;
		setRigaDocumentoPrelevata(null);
	}

	public void setRigaDocumentoPrelevata(RigaDocumento newRigaDocumentoPrelevata) {
		this.rigaDocumentoPrelevata = newRigaDocumentoPrelevata;
	}

	/**
	 * Stores the row without synchroSave, then refreshes the article's availability; used for
	 * reversal movement rows.
	 */
	public ResParm saveMov() {
		ResParm rp=superSave();
		if(rp.getStatus())rp=aggiornaDispo(getApFull(), getId_articolo() ,  getId_articoloVariante() , getId_articoloTaglia(),  getLastUpdId_user()) ;
		return rp;
	}
	public void creaFileCvsMov(RigaDocumentoCR CR) {
		// Report 'S' of type 1 is the per-article compact export; otherwise one CSV line per
		// movement row, after a first line with the search description.
		if(CR.getFlgReport().equals("S") && CR.getFlgTipoReport()==1){
			creaFileCvsCompattoMov(CR);
		}
		else
		{
			Vectumerator<RigaDocumento> list =  findByCR(CR,0,0);
			CR.setFileName("tmpFile/movMagazzino_"+CR.getId_users()+".csv");
			String theCvsFile = getDocBase()+CR.getFileName();
			String SEP=";";
			new File(theCvsFile).delete();
			FileWr outCvsFile= new FileWr( theCvsFile,false);
			String s1="Operatore"+SEP+"Documento" +SEP+"Intestazione"+SEP+"Data"+SEP+"Cod. Articolo"+SEP+"Articolo"+SEP+"Seriale"+SEP+"Disp.Art."+SEP+
			"Tipo Movimento"+SEP+
			"Magazzini"+SEP+
			"Q.ta"+SEP+
			"Kg"+SEP+
			"Mt"+SEP+
			"Nr.";
			outCvsFile.writeLine(CR.getDescrizioneCR());
			outCvsFile.writeLine(s1);
			while (list.hasMoreElements()) {
				RigaDocumento row = list.nextElement();
				s1=row.getDocumento().getUsers().getCognomeNome()+SEP
				+"\""+row.getDocumento().getNumeroDocumentoCompleto()+"\""+SEP
				+row.getDocumento().getClifor().getDescrizioneCompleta()+SEP
				+getDataFormat().format(row.getDocumento().getDataDocumento())+SEP
				+row.getCodiceArticolo()+SEP
				+row.getDescrizioneRigaCompleta()+SEP
				+row.getSeriale()+SEP
				+ getNf().format(row.getArticolo().getQuantita())+SEP
				+row.getDocumento().getTipoDocumento().getCausaleMagazzino().getDescrizione()+SEP
				+row.getMagFisico().getDescrizione()+SEP
				+ getNf().format(row.getQuantita())+SEP
				+ getNf().format(row.getKg())+SEP
				+ getNf().format(row.getMt())+SEP
				+getNf().format(row.getNr());
				s1=s1.replace("&euro;","€");
				s1=s1.replace("&raquo;","-->");
			 	outCvsFile.writeLine(s1);
			}
			outCvsFile.closeFile();
		}
	}
	public void creaFileCvsCompattoMov(RigaDocumentoCR CR) {
		// One CSV line per article from findByCRCompatto, after a first line with the search
		// description.
		Vectumerator<RigaDocumento> list =  findByCRCompatto(CR,0,0);
		CR.setFileName("tmpFile/movMagazzinoCompatto_"+CR.getId_users()+".csv");
		String theCvsFile = getDocBase()+CR.getFileName();
		String SEP=";";
		new File(theCvsFile).delete();
		FileWr outCvsFile= new FileWr( theCvsFile,false);
		String s1="Cod. Articolo"+SEP+"Articolo" +SEP+"Tipo"+SEP +"Disp.Art."+SEP+
		"Q.ta"+SEP+
		"Kg"+SEP+
		"Mt"+SEP+
		"Nr.";
		outCvsFile.writeLine(CR.getDescrizioneCR());
		outCvsFile.writeLine(s1);
		while (list.hasMoreElements()) {
			RigaDocumento row = list.nextElement();
			s1=
			row.getCodiceArticolo()+SEP
			+row.getDescrizioneArticolo()+SEP
			+row.getArticolo().getTipo().getDescrizioneCompleta()+SEP
			+ getNf().format(row.getArticolo().getQuantita())+SEP
			+ getNf().format(row.getQuantita())+SEP
			+ getNf().format(row.getKg())+SEP
			+ getNf().format(row.getMt())+SEP
			+getNf().format(row.getNr());
			s1=s1.replace("&euro;","€");
			s1=s1.replace("&raquo;","-->");
			outCvsFile.writeLine(s1);
		}
		outCvsFile.closeFile();
	}
	public ResParm deleteM(){
		// Movimento-table deletion. Loading lines (flgCaricoArrivo > 0) can go only while internal
		// stock still covers them and no booking uses their serial. Links are deleted, then every
		// movement of the line, availability is refreshed, and only then the row itself; parent
		// lines and booking states follow as in delete().
		synchronized(this){
			try{
				//controllo se stò cancellando un carico...ma il seriale è prenotato solo da quel carico
				//prima di cancellare
				if(getId_articolo()>0 && getDocumento().getTipoDocumento().getCausaleMagazzino().getFlgCaricoArrivo()>0){
					Movimento mov=new Movimento(getApFull());
					mov.findDisponibilitaPuntualeMagazziniInterni(getId_articolo(),getId_articoloVariante(),getId_articoloTaglia(),getSeriale(),0);
					if(mov.getQuantita()<getQuantita()){
						return new ResParm(false,"ERRORE! Quantità non più disponibile in magazzino. E' stato effettuato uno scarico!");
					}
					RigaDocumento rd=new RigaDocumento(getApFull());
					rd.findRigaImpegnoBySeriale(getId_articolo(),getId_articoloVariante(),getSeriale());
					if(rd.getDBState()==1){
						return new ResParm(false,"ERRORE!  Esiste una prenotazione per questo seriale!");	
					}
				}
				
				
				
				//clono il bean con il dbstate LOADED....almeno riesco a ripercorrere l'albero
				RigaDocumento bean=(RigaDocumento)clone();
				
				Vectumerator vec=new RigaDocumentoP(getApFull()).findByRigaDocumento(getId_rigaDocumento(),0,0);
				while(vec.hasMoreElements()){
					DbInterface row = (DbInterface)vec.nextElement();
					row.delete();
				}
				if(getDocumento().getTipoDocumento().getFlgTipologia()==3){
					RigaDocumentoPM rdPM=new RigaDocumentoPM(getApFull());
					rdPM.findByRigaDocumento(getId_rigaDocumento());
					if(rdPM.getDBState()==1){
						rdPM.delete();
					}
				}
				if(getDocumento().getTipoDocumento().getFlgTipologia()==4){
					RigaDocumentoPM rdPM=new RigaDocumentoPM(getApFull());
					vec=rdPM.findByRigaDocumentoPrelevata(getId_rigaDocumento());
					while (vec.hasMoreElements()) {
						DbInterface row=(DbInterface)vec.nextElement();
						row.delete();
					}
				}
				//cancello tutto
				
				cancellaMovimento(bean,0,0);
				
				Movimento.aggiornaDispo(getApFull(), getId_articolo() ,  getId_articoloVariante() , getId_articoloTaglia(),  getLastUpdId_user());
				
				ResParm rp=super.delete();
				if(rp.getStatus()){
					if(bean.getId_rigaDocumentoPadre()!=0){
						//riga base Padre
						RigaDocumento beanPadre=new RigaDocumento(getApFull());
						beanPadre.findByPrimaryKey(bean.getId_rigaDocumentoPadre());
						beanPadre.setFlgRigaPrelevata(0);
						rp=beanPadre.save();
						Documento doc=new Documento(getApFull());
						doc.findByPrimaryKey(beanPadre.getId_documento());
						doc.setDataChiusura(null);
						doc.setFlgDocumentoPrelevato(0);
						
						doc.save();
						
						
					}
					if(bean.getDocumento().getTipoDocumento().getId_causaleMagazzino()>0||bean.getDocumento().getTipoDocumento().getFlgTipologia()==4){
						//aggiorno lo stato della prenotazione se ha mov.
						bean.checkStatoPrenotazione();
					}
				}
				return rp;
			}catch(Exception e){
				return new ResParm(false,e.getMessage());
			}
		}
	}
	/**
	 * Static availability refresh for an article: internal warehouse balance, cached quantities
	 * invalidated for article, size and variant, flgDispo 1 when the balance is above 0 (always 1
	 * for types 0 and 9), and booking states reset to -1. Nothing happens when all three ids are
	 * 0.
	 */
	public static ResParm aggiornaDispo(ApplParmFull ap, long l_id_articolo ,long l_id_articoloVariante ,long l_id_articoloTaglia,long l_id_users){
		ResParm rp=new ResParm(true);

		if(l_id_articolo!=0 ||l_id_articoloVariante!=0 || l_id_articoloTaglia!=0){
			//controllo la disponibilità puntuale...ossia in base ai movimenti di magazzino
			RigaDocumento rigaDocumento=new RigaDocumento(ap);
			rigaDocumento.findMagDisponibilitaPuntualeMagazziniInterni(l_id_articolo,l_id_articoloVariante,l_id_articoloTaglia,"",0);
			Articolo art=new Articolo(ap);
			art.findByPrimaryKey(l_id_articolo);
			art.resetCalcoloQuantita();
			if(art.getTipo().getFlgTipoMagazzino()!=0 && art.getTipo().getFlgTipoMagazzino()!=9){
				if(l_id_articoloTaglia>0){
					ArticoloTaglia bean=new ArticoloTaglia(ap);
					bean.findByPrimaryKey(l_id_articoloTaglia);
					bean.resetCalcoloQuantita();
				}
				if(l_id_articoloVariante>0){
					ArticoloVariante bean=new ArticoloVariante(ap);
					bean.findByPrimaryKey(l_id_articoloVariante);
					bean.resetCalcoloQuantita();
				}
				//poi metto in condizione il padre di avere disponibilità
				art.setFlgDispo(rigaDocumento.getQuantita()>0?1:0);
			}else{
				System.out.println("ATTENZIONE!!!!aggiornaDispo");
				art.setFlgDispo(1);
			}
			art.save();
			rigaDocumento.resetStatoPrenotazioneByArticolo(l_id_articolo,l_id_articoloVariante,l_id_articoloTaglia);
		}
		return rp;
	}
  
  /*
   * Ritorna il primo record che completa un prelievo sulle righe documento 
   * La Riga documento è quella di magazzino
   */
  public void getMagQuantitaPrelevatoByRigaDocumentoPrelevata(long l_id_rigaDocumento)  {
    // Sums the units of movement rows that name the given line as their picked line, loaded into
    // this bean.
    String s_Sql_Find="select SUM(nr) as nr, SUM(kg) as kg, SUM(mt) as mt from RIGA_DOCUMENTO AS A";
    String s_Sql_Order="";
    WcString wc = new WcString();
    
    wc.addWc("A.id_rigaDocumentoMov>0");
    wc.addWc("A.id_rigaDocumentoPrelevata="+l_id_rigaDocumento);
    
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order );
      findFirstRecord(stmt);
    } catch (SQLException e)  {
      handleDebug(e);
    }
  }
  
  /*
   * Ritorna il primo record che completa un prelievo sulle righe documento 
   * La Riga documento è quella di magazzino
   */
  public void getMagQuantitaPrelevatoByRigaDocumento(long l_id_rigaDocumento)  {
    // The line itself is summed only if it is a movement copy (id_rigaDocumentoMov > 0); a
    // document line contributes nothing.
    String s_Sql_Find="select SUM(nr) as nr, SUM(kg) as kg, SUM(mt) as mt from RIGA_DOCUMENTO AS A";
    String s_Sql_Order="";
    WcString wc = new WcString();
    
    wc.addWc("A.id_rigaDocumentoMov>0");
    wc.addWc("A.id_rigaDocumento="+l_id_rigaDocumento);
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order );
      findFirstRecord(stmt);
    } catch (SQLException e)  {
      handleDebug(e);
    }
  }
  
  /*
   * Ritorna il vettore di tutte le righe Documento di magazzino
   */
  public Vectumerator<RigaDocumento> findRigheReportArticoliCsv(DocumentoCR CR) {
    // Document search reused for export: conditions, joins and date parameters come from
    // Documento.findByCRCreateWC and findByCRCreateStmtDate, and B.* supplies the columns read.
    // Supplier documents of tipologia 1 or 2 sort by reference date, others by document date.
    Documento doc= new Documento(getApFull());
    StringBuffer s_Sql_Find = new StringBuffer("select distinct  B.* from DOCUMENTO AS A ");
    String s_Sql_Order;

    if (CR.getTipoDocumento().getFlgClienteFornitore().equals("F") && (CR.getTipoDocumento().getFlgTipologia() == 1 || CR.getTipoDocumento().getFlgTipologia() == 2)) {
      if (CR.getFlgOrderBy()==1) {
        s_Sql_Order= " order by A.dataRiferimento asc, A.id_esercizio asc, A.progDocumento asc"; 
      } else { 
        s_Sql_Order= " order by A.dataRiferimento desc, A.id_esercizio desc, A.progDocumento desc"; 
      }
    } else {
      if (CR.getFlgOrderBy()==1) {
        s_Sql_Order= " order by A.dataDocumento asc, A.id_esercizio asc, A.progDocumento asc"; 
      } else { 
        s_Sql_Order= " order by A.dataDocumento desc, A.id_esercizio desc, A.progDocumento desc"; 
      }
    }
    
    WcString wc = new WcString();
    
    doc.findByCRCreateWC(CR, s_Sql_Find, wc);
    
    try {
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find +  wc.toString() + s_Sql_Order );
      
      doc.findByCRCreateStmtDate(CR, stmt);
      
      return findRows(stmt);
    } catch (SQLException e)  {
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
  public ResParm superDelete(){
    // Inherited delete behind the editability check; a refusal also copies its message into
    // infoMsg.
    ResParm rp = getDocumento().checkEMSTA();
    if (!rp.getStatus()){
      rp.setInfoMsg(rp.getMsg());
      return rp;
    }
    return super.delete();
  }

  public long getId_articoloFilatoColore() {
    return id_articoloFilatoColore;
  }

  public void setId_articoloFilatoColore(long id_articoloFilatoColore) {
    this.id_articoloFilatoColore = id_articoloFilatoColore;
  }
     
  public ArticoloFilatoColore getArticoloFilatoColore(){
    articoloFilatoColore= getSecondaryObject(articoloFilatoColore, ArticoloFilatoColore.class, getId_articoloFilatoColore());
    return articoloFilatoColore;
  }
  
  public void setArticoloFilatoColore(ArticoloFilatoColore articoloFilatoColore) {
    this.articoloFilatoColore = articoloFilatoColore;
  }
  
  public long getId_pezza() {
    return id_pezza;
  }

  public void setId_pezza(long id_pezza) {
    this.id_pezza = id_pezza;
  }
     
  /**
   * Not loaded from id_pezza; returns only what was set.
   */
  public Pezza getPezza(){
    return pezza;
  }
  
  public void setPezza(Pezza pezza) {
    this.pezza = pezza;
  }
  
  public long getId_faseLavorazione() {
    return id_faseLavorazione;
  }

  public void setId_faseLavorazione(long id_faseLavorazione) {
    this.id_faseLavorazione = id_faseLavorazione;
  }
     
  public FaseLavorazione getFaseLavorazione(){
    return faseLavorazione;
  }
  
  public void setFaseLavorazione(FaseLavorazione faseLavorazione) {
    this.faseLavorazione = faseLavorazione;
  }
  
  /*
   * Fornisce al disponibilità di articolo, variante, taglia e seriale alla data indicata
   * Se una valore dei parametri è 0 allora viene incluso nel calcolo
   * Se una data è null viene considerato il saldo ad oggi.
   */
  public void findMagDisponibilita(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale,long l_tipologia_magfisico, long l_id_clifor, Date dataA) {
    // Signed balance by article, variant, size, serial and customer, in warehouses of one flgTipo,
    // up to a date; grouped by exactly the filtered columns and loaded into this bean.
    boolean guidoreni=false;
    if (!guidoreni) {
      String s_Sql_Sum = " SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr from RIGA_DOCUMENTO AS A  ";
      String s_Sql_colonne = "";
      String s_Sql_join = "";

      WcString wc = new WcString();
      wc.addWc("A.id_magFisico>0");
      
      if (l_id_articolo != 0){
        wc.addWc(" A.id_articolo = " + l_id_articolo );
        s_Sql_colonne += " A.id_articolo,";
      }
      if (l_id_articoloVariante != 0){
        wc.addWc(" A.id_articoloVariante = " + l_id_articoloVariante );
        s_Sql_colonne += " A.id_articoloVariante,";
      }
      if (l_id_articoloTaglia != 0){
        wc.addWc(" A.id_articoloTaglia = " + l_id_articoloTaglia );
        s_Sql_colonne += " A.id_articoloTaglia,";
      }
      if (l_seriale!=null && !l_seriale.isEmpty()){
        wc.addWc(" A.seriale = ?");
        s_Sql_colonne += " A.seriale,";
      }
      if (l_id_clifor !=0){
        wc.addWc(" A.id_clifor = " + l_id_clifor);
        s_Sql_colonne += " A.id_clifor,";
      }
      if (dataA != null){
        s_Sql_join= " INNER JOIN DOCUMENTO AS DOC ON A.id_documento=DOC.id_documento ";
        wc.addWc(" DOC.dataDocumento <= ?");       
        s_Sql_Sum+=s_Sql_join;
      }
      if (l_tipologia_magfisico != 0){
        wc.addWc(" B.flgTipo = " + l_tipologia_magfisico);
        s_Sql_Sum += " , MAG_FISICO AS B";
        wc.addWc(" A.id_magFisico = B.id_magFisico ");
      }
      String s_sql_groupby="";
      if (!s_Sql_colonne.isEmpty()){
        s_sql_groupby=" group by " + s_Sql_colonne.substring(0, (s_Sql_colonne.length()-1));
      }
      
      try {        
        PreparedStatement stmt = getConn().prepareStatement("select " + s_Sql_colonne + s_Sql_Sum + wc.toString() + s_sql_groupby);
        // i parametri seguono l'ordine delle condizioni: seriale, poi data
        int paramIndex = 1;
        if (l_seriale!=null && !l_seriale.isEmpty()){
          stmt.setString(paramIndex++, l_seriale);
        }
        if (dataA != null){
          stmt.setDate(paramIndex, dataA);
        }
        findFirstRecord(stmt);
      } catch (SQLException e)  {
        handleDebug(e);
      }
    }
  }
  
  /**
   * Fornisce al saldo disponibilità di Filato colore alla pezza magFisico e clifor;
   * Se una valore dei parametri è 0 allora viene incluso nel calcolo
   */
  public void findMagFilatoDisponibilitaPuntuale(long l_id_articoloFilatoColore, long l_id_articoloFilato, long l_id_coloreFilato, String l_seriale, long l_id_magfisico, long l_id_clifor, long flgTipoRicerca, String l_flgCliFor) {    
    // Yarn balance with the same search types as findMagDisponibilitaPuntuale. A non-empty
    // l_flgCliFor joins CLIFOR and requires its flgTipo, so the argument must not be null.
    String s_Sql_Sum = " SUM(segnoMov*kg) as kg, SUM(segnoMov*mt) as mt, SUM(segnoMov*nr) as nr from RIGA_DOCUMENTO AS A";
    String s_Sql_colonne = "";

    WcString wc = new WcString();
    if (flgTipoRicerca==0){
      wc.addWc("A.id_magFisico>0");
    }
    
    if(l_id_articoloFilato>0 || l_id_coloreFilato > 0)  {
     s_Sql_Sum+=" inner join ARTICOLO_FILATO_COLORE AS F ON A.id_articoloFilatoColore=F.id_articoloFilatoColore"; 
    }
    if(!l_flgCliFor.isEmpty())  {
     s_Sql_Sum+=" inner join CLIFOR AS CF ON A.id_clifor=CF.id_clifor"; 
    }
    if (l_id_articoloFilatoColore != 0){
      wc.addWc(" A.id_articoloFilatoColore = " + l_id_articoloFilatoColore );
      s_Sql_colonne += " A.id_articoloFilatoColore,";
    }
    if (l_id_articoloFilato != 0){
      wc.addWc(" F.id_articoloFilato = " + l_id_articoloFilato );
      s_Sql_colonne += " F.id_articoloFilato,";
    }
    if (l_id_coloreFilato != 0){
      wc.addWc(" F.id_coloreFilato = " + l_id_coloreFilato );
      s_Sql_colonne += " F.id_coloreFilato,";
    }
    if (l_id_magfisico != 0){
      wc.addWc(" id_magFisico = " + l_id_magfisico);
      s_Sql_colonne += " id_magFisico,";
    }      
    if (!l_flgCliFor.isEmpty()){
      wc.addWc(" CF.flgTipo=?");
      s_Sql_colonne += " CF.flgTipo,";
    }      
    StringBuilder mf= new StringBuilder("");
    if (flgTipoRicerca > 0 && l_id_magfisico==0){
      MagFisico mag = new MagFisico(getApFull());
      
      if (flgTipoRicerca==1 || flgTipoRicerca==3){
        Vectumerator<MagFisico> vecMag=mag.findByTipo(1);
        if (vecMag.hasMoreElements()){
          while(vecMag.hasMoreElements()){
            mag=vecMag.nextElement();
            if (mf.length()>0){
              mf.append(" OR ");
            }
            mf.append(" id_magFisico = ").append(mag.getId_magFisico());
          }
        }
      }

      if (flgTipoRicerca==2 || flgTipoRicerca==3){
        Vectumerator<MagFisico> vecMag=mag.findByTipo(2);
        if (vecMag.hasMoreElements()){
          while(vecMag.hasMoreElements()){
            mag=vecMag.nextElement();
            if (mf.length()>0){
              mf.append(" OR ");
            }
            mf.append(" id_magFisico = ").append(mag.getId_magFisico());
          }
        }
      }
    }
    if (mf.length()>0){
      mf.append(")");
      wc.addWc("(" + mf.toString());
    }
    if (l_seriale!=null && !l_seriale.isEmpty()){
      wc.addWc(" seriale = ?");
      s_Sql_colonne += " seriale,";
    }
    if (l_id_clifor !=0){
      wc.addWc(" id_clifor = " + l_id_clifor);
      s_Sql_colonne += " id_clifor,";
    }
    String s_sql_groupby="";
    if (!s_Sql_colonne.isEmpty()){
      s_sql_groupby=" group by " + s_Sql_colonne.substring(0, (s_Sql_colonne.length()-1));
    }
    try {        
      PreparedStatement stmt = getConn().prepareStatement("select " + s_Sql_colonne + s_Sql_Sum + wc.toString() + s_sql_groupby);
      // i parametri seguono l'ordine delle condizioni: clifor, poi seriale
      int paramIndex = 1;
      if (!l_flgCliFor.isEmpty()){
        stmt.setString(paramIndex++, l_flgCliFor);
      }
      if (l_seriale!=null && !l_seriale.isEmpty()){
        stmt.setString(paramIndex, l_seriale);
      }
      findFirstRecord(stmt);
    } catch (SQLException e)  {
      handleDebug(e);
    }
  }
  
  /*
   * Fornisce al disponibilità di articolo, variante, taglia e seriale alla data indicata
   * Se una valore dei parametri è 0 allora viene incluso nel calcolo
   * Se una data è null viene considerato il saldo ad oggi.
   */
  public void findMagFisicoDisponibilita(long l_id_articolo, long l_id_articoloVariante, long l_id_articoloTaglia, String l_seriale,long l_id_magFisico, long l_id_clifor, Date dataA) {
    // Like findMagDisponibilita, but for one warehouse id, or every warehouse row when it is 0.
    boolean guidoreni=false;
    if (!guidoreni) {
      String s_Sql_Sum = " SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr from RIGA_DOCUMENTO AS A  ";
      String s_Sql_colonne = "";
      String s_Sql_join = "";

      WcString wc = new WcString();
      if (l_id_articolo != 0){
        wc.addWc(" A.id_articolo = " + l_id_articolo );
        s_Sql_colonne += " A.id_articolo,";
      }
      if (l_id_articoloVariante != 0){
        wc.addWc(" A.id_articoloVariante = " + l_id_articoloVariante );
        s_Sql_colonne += " A.id_articoloVariante,";
      }
      if (l_id_articoloTaglia != 0){
        wc.addWc(" A.id_articoloTaglia = " + l_id_articoloTaglia );
        s_Sql_colonne += " A.id_articoloTaglia,";
      }
      if (l_seriale!=null && !l_seriale.isEmpty()){
        wc.addWc(" A.seriale = ?");
        s_Sql_colonne += " A.seriale,";
      }
      if (l_id_clifor !=0){
        wc.addWc(" A.id_clifor = " + l_id_clifor);
        s_Sql_colonne += " A.id_clifor,";
      }
      if (dataA != null){
        s_Sql_join= " INNER JOIN DOCUMENTO AS DOC ON A.id_documento=DOC.id_documento ";
        wc.addWc(" DOC.dataDocumento <= ?");       
        s_Sql_Sum+=s_Sql_join;
      }
      if (l_id_magFisico != 0){
        wc.addWc(" A.id_magFisico = " + l_id_magFisico);
        s_Sql_colonne += " A.id_magFisico,";
      }else{
        wc.addWc("A.id_magFisico>0");
      }
      String s_sql_groupby="";
      if (!s_Sql_colonne.isEmpty()){
        s_sql_groupby=" group by " + s_Sql_colonne.substring(0, (s_Sql_colonne.length()-1));
      }
      
      try {        
        PreparedStatement stmt = getConn().prepareStatement("select " + s_Sql_colonne + s_Sql_Sum + wc.toString() + s_sql_groupby);
        // i parametri seguono l'ordine delle condizioni: seriale, poi data
        int paramIndex = 1;
        if (l_seriale!=null && !l_seriale.isEmpty()){
          stmt.setString(paramIndex++, l_seriale);
        }
        if (dataA != null){
          stmt.setDate(paramIndex, dataA);
        }
        findFirstRecord(stmt);
      } catch (SQLException e)  {
        handleDebug(e);
      }
    }
  }
  
  /*
   * Fornisce il saldo per articolo, variante e taglia.
   * Se id_articolo o id_articoloVariante è 0 allora vengono filtrati tutti
   */
  public Vectumerator findMagSaldiArticoloVarianteTagliaByCR(RigaDocumentoCR CR, int pageNumber, int pageRows) {
    // Balances per article, variant and size, starting from ARTICOLO so the combinations come from
    // the catalogue; the A.id_magFisico>0 condition keeps only those with movements.
    String s_Sql_Find = "select B.id_articolo, C.id_articoloVariante,T.id_articoloTaglia ,  SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr " + 
      "from ARTICOLO AS B  " +
      "LEFT JOIN ARTICOLO_VARIANTE AS C ON B.id_articolo=C.id_articolo   " +
      "LEFT JOIN ARTICOLO_TAGLIA AS T ON T.id_articolo=B.id_articolo   " +
      "LEFT JOIN RIGA_DOCUMENTO AS A " +
      " ON A.id_articolo=B.id_articolo  and A.id_articoloVariante=C.id_articoloVariante and A.id_articoloTaglia=T.id_articoloTaglia " +
      "left JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico " ;
    
    if (CR.getFlgTipoMagazzino()>0){
      s_Sql_Find+=" and D.flgTipo = "+ CR.getFlgTipoMagazzino();
    }
    
    String s_Sql_Group= " group by B.id_articolo, C.id_articoloVariante,T.id_articoloTaglia";
    String s_Sql_Order= " order by B.nome, C.nomeV, A.id_articoloTaglia ";
    String s_Sql_Having="";
    
    if (CR.getFlgInMagazzino()==1){
      s_Sql_Having= " Having SUM(A.kg*segnoMov) > 0 OR SUM(A.mt*segnoMov) > 0 OR SUM(A.nr*segnoMov) > 0 ";
    }else if (CR.getFlgInMagazzino()==2){
      s_Sql_Having= " Having SUM(A.kg*segnoMov) < 0 OR SUM(A.mt*segnoMov) < 0 OR SUM(A.nr*segnoMov) < 0 ";
    }
    WcString wc = new WcString();
    
    wc.addWc("A.id_magFisico>0");
            
    if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")){
      String star = "";
      String txt, token, temp = CR.getSearchTxt();
      temp = prepareMySqlString(temp, true);
      temp = temp.replace("*", "%");
      StringTokenizer st = new StringTokenizer(temp.trim(), " ");
      StringBuffer txt1=new StringBuffer("(");
      while (st.hasMoreTokens()) {
        token = star + st.nextToken();
        txt = "(B.codice like '" + token +
          "%' or B.nome like '" + token +
          "%' or B.codiceProduttore like '" + token +
          "%' or B.codiciAlternativi like '%," + token +
          "%')";
        txt1.append(txt);
        if (st.hasMoreTokens()){ 
          txt1.append(" and ");
          star = "%";
        }
      }
      txt1.append(")");
      wc.addWc(txt1.toString());
    }
    if (CR.getId_articolo()>0){
      wc.addWc("B.id_articolo = "+CR.getId_articolo());
    }    
    if (CR.getId_articoloVariante()>0){
      wc.addWc("C.id_articoloVariante = "+CR.getId_articoloVariante());
    } 
    
    if (CR.getId_magFisico()>0){
      wc.addWc(" A.id_magFisico = "+CR.getId_magFisico());
    } 
    if (CR.getId_clifor()>0){
      wc.addWc(" A.id_clifor = "+CR.getId_clifor());
    } 
    
    try {        
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Having + s_Sql_Order );
      return findRows(stmt, pageNumber, pageRows);
    } catch (SQLException e)  {
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }
  
	public Vectumerator findMagSaldiArticoloVarianteByCR( RigaDocumentoCR CR, int pageNumber, int pageRows)
	{
		// Variant counterpart of the per-size balance list, starting from ARTICOLO and
		// ARTICOLO_VARIANTE.
		String s_Sql_Find= "select B.id_articolo, C.id_articoloVariante ,  SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr"
					+" from ARTICOLO AS B "
					+" LEFT JOIN ARTICOLO_VARIANTE AS C ON B.id_articolo=C.id_articolo "
					+"  LEFT JOIN RIGA_DOCUMENTO AS A "
			    	+" ON A.id_articolo=B.id_articolo "
			    	+" and A.id_articoloVariante=C.id_articoloVariante"
			    	+" left JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico ";

		if( CR.getFlgTipoMagazzino() > 0)
			s_Sql_Find +=  " and D.flgTipo = " + CR.getFlgTipoMagazzino() ;

		String s_Sql_Group= " group by B.id_articolo, C.id_articoloVariante, A.id_articoloTaglia";
		String s_Sql_Order= " order by B.nome, C.nomeV, A.id_articoloTaglia ";

		String s_Sql_Having= "";
		if( CR.getFlgInMagazzino()==1)
			s_Sql_Having= " Having SUM(A.kg*segnoMov) > 0"
					+ " OR SUM(A.mt*segnoMov) > 0"
					+ " OR SUM(A.nr*segnoMov) > 0 ";
		else if( CR.getFlgInMagazzino()==2)
			s_Sql_Having= " Having SUM(A.kg*segnoMov) < 0"
					+ " OR SUM(A.mt*segnoMov) < 0"
					+ " OR SUM(A.nr*segnoMov) < 0 ";

	
		
		WcString wc= new WcString();
		wc.addWc( "A.id_magFisico>0" );

		if(!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals( "*"))
		{
			String star= "";
			String temp= CR.getSearchTxt();
			temp= prepareMySqlString(temp, true);

			temp= temp.replace( "*", "%");

			StringTokenizer st= new StringTokenizer( temp.trim(), " ");
			StringBuffer txt= new StringBuffer( "(");

			while(st.hasMoreTokens())
			{
				String token= star + st.nextToken();
				txt.append( "(B.codice like '" + token + "%' or B.nome like '" + token + "%'"
						+ " or B.codiceProduttore like '" + token + "%'"
						+ " or B.codiciAlternativi like '%," + token + "%')");

				if(st.hasMoreTokens())
				{
					txt.append( " and ");
					star= "%";
				}
			}
			txt.append( ")");

			wc.addWc( txt.toString());			
		}

		if( CR.getId_articolo() > 0)
			wc.addWc( "B.id_articolo = " + CR.getId_articolo() );

		if(CR.getId_magFisico() > 0)
			wc.addWc( " A.id_magFisico = " + CR.getId_magFisico() + "");


		
		if(CR.getId_clifor() > 0)
			wc.addWc( " A.id_clifor = " + CR.getId_clifor() + "");

		
		try
		{
			PreparedStatement stmt= this.getConn().prepareStatement( s_Sql_Find + wc.toString()
							+ s_Sql_Group
							+ s_Sql_Having
							+ s_Sql_Order );

			return findRows( stmt, pageNumber, pageRows);
		}
		catch( SQLException e)
		{
			handleDebug(e);
		}

		return AB_EMPTY_VECTUMERATOR;
	}
  
  public Vectumerator findMagSaldiArticoloTagliaByCR( RigaDocumentoCR CR, int pageNumber, int pageRows)
  {
    // Size counterpart of the per-variant balance list, starting from ARTICOLO and
    // ARTICOLO_TAGLIA.
    String s_Sql_Find= "select B.id_articolo, T.id_articoloTaglia ,  SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr"
          +" from ARTICOLO AS B "
          +" LEFT JOIN ARTICOLO_TAGLIA AS T ON T.id_articolo=B.id_articolo "
          +"  LEFT JOIN RIGA_DOCUMENTO AS A "
            +" ON A.id_articolo=B.id_articolo "
            +" and A.id_articoloTaglia=T.id_articoloTaglia"
            +" left JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico ";

    if( CR.getFlgTipoMagazzino() > 0)
      s_Sql_Find +=  " and D.flgTipo = " + CR.getFlgTipoMagazzino() ;

    String s_Sql_Group= " group by B.id_articolo, T.id_articoloTaglia";
    String s_Sql_Order= " order by B.nome, B.nome, A.id_articoloTaglia ";

    String s_Sql_Having= "";
    if( CR.getFlgInMagazzino()==1)
      s_Sql_Having= " Having SUM(A.kg*segnoMov) > 0"
          + " OR SUM(A.mt*segnoMov) > 0"
          + " OR SUM(A.nr*segnoMov) > 0 ";
    else if( CR.getFlgInMagazzino()==2)
      s_Sql_Having= " Having SUM(A.kg*segnoMov) < 0"
          + " OR SUM(A.mt*segnoMov) < 0"
          + " OR SUM(A.nr*segnoMov) < 0 ";

  
    
    WcString wc= new WcString();
    wc.addWc( "A.id_magFisico>0" );

    if(!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals( "*"))
    {
      String star= "";
      String temp= CR.getSearchTxt();
      temp= prepareMySqlString(temp, true);

      temp= temp.replace( "*", "%");

      StringTokenizer st= new StringTokenizer( temp.trim(), " ");
      StringBuffer txt= new StringBuffer( "(");

      while(st.hasMoreTokens())
      {
        String token= star + st.nextToken();
        txt.append( "(B.codice like '" + token + "%' or B.nome like '" + token + "%'"
            + " or B.codiceProduttore like '" + token + "%'"
            + " or B.codiciAlternativi like '%," + token + "%')");

        if(st.hasMoreTokens())
        {
          txt.append( " and ");
          star= "%";
        }
      }
      txt.append( ")");

      wc.addWc( txt.toString());      
    }

    if( CR.getId_articolo() > 0)
      wc.addWc( "B.id_articolo = " + CR.getId_articolo() );

    if(CR.getId_magFisico() > 0)
      wc.addWc( " A.id_magFisico = " + CR.getId_magFisico() + "");


    
    if(CR.getId_clifor() > 0)
      wc.addWc( " A.id_clifor = " + CR.getId_clifor() + "");

    
    try
    {
      PreparedStatement stmt= this.getConn().prepareStatement( s_Sql_Find + wc.toString()
              + s_Sql_Group
              + s_Sql_Having
              + s_Sql_Order );

      return findRows( stmt, pageNumber, pageRows);
    }
    catch( SQLException e)
    {
      handleDebug(e);
    }

    return AB_EMPTY_VECTUMERATOR;
  }
  
	//------------------------------------------------------------------------------
   public static ResParm aggiornaDispoFilato( ApplParmFull ap, long l_id_articoloFilatoColore, long l_id_users)
   {
	   // Refreshes the yarn colour's flgDispo from its internal balance, then the parent yarn's
	   // from the balance of all its colours, reusing one bean for both searches.
	   ResParm rp= new ResParm( true);
	   if( l_id_articoloFilatoColore != 0)
	   {
		   RigaDocumento rigaDocumento = new RigaDocumento( ap);
		   rigaDocumento.findMagFilatoDisponibilitaPuntualeMagazziniInterni( l_id_articoloFilatoColore, 0, 0, "");
		   
		   ArticoloFilatoColore A = new ArticoloFilatoColore(ap);
		   A.findByPrimaryKey( l_id_articoloFilatoColore);
		   A.resetCalcoloQuantita();
		   A.setFlgDispo( (rigaDocumento.getQuantita() > 0) ? 1 : 0);
		   A.setLastUpdId_user( l_id_users);
		   A.save();

		   ArticoloFilato af = A.getArticoloFilato();
		   af.resetCalcoloQuantita();
		   rigaDocumento.findMagFilatoDisponibilitaPuntualeMagazziniInterni( 0, af.getId_articoloFilato(), 0, "");

		   af.setFlgDispo( (rigaDocumento.getQuantita() > 0) ? 1 : 0);
		   af.setLastUpdId_user( l_id_users);
		   af.save();
	   }
		
	   return rp;
   }
	
	public long getId_articoloTessuto()
	{
		return id_articoloTessuto;
	}

	public void setId_articoloTessuto(final long id_articoloTessuto)
	{
		this.id_articoloTessuto= id_articoloTessuto;
		setArticoloTessuto( null);		
	}

	
	 public ArticoloTessuto getArticoloTessuto()
	  {
	    articoloTessuto= getSecondaryObject( articoloTessuto, ArticoloTessuto.class, this.getId_articoloTessuto());
	    return articoloTessuto;
	  }

	  public void setArticoloTessuto( ArticoloTessuto articoloTessuto)
	  {
	    this.articoloTessuto= articoloTessuto;
	  }

	

	public long getVolumeCm3ByDocumento( long l_id_documento)
	{
		long volCM3= 0;
		
		// Document volume in cm³: (m³ × 1,000,000 + cm³) × quantity over the lines, movement
		// copies excluded, truncated to a long. 0.002 m³ + 500 cm³ on 4 pieces gives 10000.
		String s_Sql_Find= "select sum((B.volumeM3*1000000 +B.volumeCm3 )* A.quantita) as _sum from RIGA_DOCUMENTO AS A" 
				+ " left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
		WcString wc= new WcString();
		wc.addWc( "(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
		wc.addWc( "A.id_documento=" + l_id_documento);

		try
		{
			PreparedStatement stmt= this.getConn().prepareStatement( s_Sql_Find + wc );
			volCM3= (long)getSum( stmt);
		}
		catch( Exception e)
		{
			handleDebug( e, 0);
			return 0;
		}
    
		return volCM3;
	}

	//------------------------------------------------------------------------------
	public long getPesoKgByDocumento( long l_id_documento)
	{
		long volCM3= 0;
		
		// Weight in kg over the lines, movement copies excluded, truncated to a long: 12.8 becomes
		// 12.
		String s_Sql_Find= "select sum(B.pesoKg* A.quantita) as _sum from RIGA_DOCUMENTO AS A" 
				+ " left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
		WcString wc= new WcString();
		wc.addWc( "(A.id_rigaDocumentoMov=0 or A.id_rigaDocumentoMov is null)");
		wc.addWc( "A.id_documento=" + l_id_documento);

		try
		{
			PreparedStatement stmt= this.getConn().prepareStatement( s_Sql_Find + wc );
			volCM3= (long)getSum( stmt);
		}
		catch( Exception e)
		{
			handleDebug( e, 0);
			return 0;
		}
    
		return volCM3;
	}
	
	//------------------------------------------------------------------------------
	public double getVolumeM3ByDocumento( long l_id_documento)
	{
		// 10000 cm³ gives 0.01 m³, at 4 decimals.
		DoubleOperator dop= new DoubleOperator( this.getVolumeCm3ByDocumento( l_id_documento));
		
		dop.setScale( 4, 5);
		dop.divide( 1000000.0f);
	
		return dop.getResult();
	}
	
	public long getId_articoloFilato()
	{
		return id_articoloFilato;
	}

	public void setId_articoloFilato(final long id_articoloFilato)
	{
		this.id_articoloFilato= id_articoloFilato;
	}
	
	   //------------------------------------------------------------------------------
		public void findMagTessutoDisponibilita( long l_id_articoloTessuto, long l_id_articoloTessutoColore, String l_seriale, long l_tipologia_magfisico, long l_id_clifor, Date dataA)
		{
		 // Signed fabric balance by fabric, colour, serial and customer, in warehouses of one
		 // flgTipo, up to a date, loaded into this bean.
		 String s_Sql_Sum= ""
		 			+ " SUM(A.kg*segnoMov) as kg"
			 		+ ", SUM(A.mt*segnoMov) as mt"
			 		+ ", SUM(A.nr*segnoMov) as nr"
		 			+ " from RIGA_DOCUMENTO AS A  ";
		 
		 String s_Sql_colonne= "";
		 String s_Sql_join= "";
		 WcString wc= new WcString();
		 wc.addWc( "A.id_magFisico>0");

		
		 if( l_id_articoloTessuto > 0)		 
		 	s_Sql_Sum += " inner join ARTICOLO_TESSUTO AS F ON A.id_articoloTessuto=F.id_articoloTessuto";
	 
		 
		 if( l_id_articoloTessuto != 0)
	 	 {
	 		 wc.addWc( " A.id_articoloTessuto = " + l_id_articoloTessuto + "");
		 	 s_Sql_colonne += " A.id_articoloTessuto,";
	 	 }
		 
	 	 if( l_id_articoloTessutoColore != 0)
		 {
		 	 wc.addWc( " A.id_articoloTessutoColore = " + l_id_articoloTessutoColore + "");
	 		 s_Sql_colonne += " A.id_articoloTessutoColore,";
		 }
	 	 
	 	 if( l_seriale != null && !l_seriale.isEmpty())
		 {
		 	 wc.addWc( " A.seriale = ?");
		 	 s_Sql_colonne += " A.seriale,";
		 }
	 	 
	 	 if( l_id_clifor != 0)
		 {
		 	 wc.addWc( " A.id_clifor = " + l_id_clifor + "");
		 	 s_Sql_colonne += " A.id_clifor,";
		 }
	 	 
	 	 if( dataA != null)
	 	 {
	 		 s_Sql_join= " INNER JOIN DOCUMENTO AS DOC ON A.id_documento=DOC.id_documento ";
	 		
	 		 wc.addWc( " DOC.dataDocumento <= ?");
	 	 
	 		 s_Sql_Sum += s_Sql_join;
	 	 }
	 	 
		 
		 if( l_tipologia_magfisico != 0)
		 {
		 	 wc.addWc( " B.flgTipo = " + l_tipologia_magfisico + "");
		 	 
		 	 s_Sql_Sum += ", MAG_FISICO AS B"; 
			 wc.addWc( " A.id_magFisico = B.id_magFisico ");
		 }
		 
		// group by colonne
		String s_sql_groupby= ""; 
		if(!s_Sql_colonne.isEmpty())
			s_sql_groupby= " group by " + s_Sql_colonne.substring(0, s_Sql_colonne.length()-1);
		
		try
		{
			 final PreparedStatement stmt= this.getConn().prepareStatement( "select " + s_Sql_colonne + s_Sql_Sum + wc.toString() + s_sql_groupby);

			 // parameters are bound in the order their conditions were added
			 int paramIndex= 1;
			 if( l_seriale != null && !l_seriale.isEmpty())
				 stmt.setString( paramIndex++, l_seriale);

			 if( dataA != null)
				 stmt.setDate( paramIndex, dataA);
		
			 findFirstRecord( stmt);
		}
		catch( SQLException e)
		{
			handleDebug( e);
		}
	}
	
   //------------------------------------------------------------------------------
	public void findMagTessutoDisponibilitaGlobaleMagazziniInterniEsterni( long l_id_articoloTessuto, long l_id_articoloTessutoColore, String l_seriale, long l_id_clifor)
	{
	 // Only serial and customer filter the search; the fabric ids are not passed on.
	 findMagTessutoDisponibilitaPuntuale( 0, 0, l_seriale, 0, l_id_clifor, 3, "");
	}
	
   //------------------------------------------------------------------------------
	public void findMagTessutoDisponibilitaPuntuale( long l_id_articoloTessuto, long l_id_articoloTessutoColore, String l_seriale, long l_id_magfisico, long l_id_clifor, long flgTipoRicerca, String l_flgCliFor)
	{
	 // A fabric colour takes precedence over the fabric; l_flgCliFor must not be null.
	 String s_Sql_Sum= ""
			 		+ " SUM(segnoMov*kg) as kg"
			 		+ ", SUM(segnoMov*mt) as mt"
			 		+ ", SUM(segnoMov*nr) as nr"
				 	+ " from RIGA_DOCUMENTO AS A"
		 			;

		 String s_Sql_colonne= "";
		 
		 WcString wc= new WcString();
		 if( flgTipoRicerca==0)
			 wc.addWc( "A.id_magFisico>0");

		 if( l_id_articoloTessutoColore > 0)		 
		 	s_Sql_Sum += " inner join ARTICOLO_TESSUTO_COLORE AS F ON A.id_articoloTessutoColore=F.id_articoloTessutoColore";
		 else if( l_id_articoloTessuto > 0)		 
			 	s_Sql_Sum += " inner join ARTICOLO_TESSUTO AS F ON A.id_articoloTessuto=F.id_articoloTessuto";
		 
		 // l_flgCliFor must not be null. When non-empty, it is bound as the clifor type parameter.
		 if( !l_flgCliFor.isEmpty())		 
			 	s_Sql_Sum += " inner join CLIFOR AS CF ON A.id_clifor=CF.id_clifor";
	 
		 if( l_id_articoloTessutoColore > 0)
		 {
	 		 wc.addWc( " A.id_articoloTessutoColore = " + l_id_articoloTessutoColore + "");
	 		 s_Sql_colonne += " A.id_articoloTessutoColore,";
		 }
	 	 else if( l_id_articoloTessuto != 0)
	 	 {
	 		 wc.addWc( " A.id_articoloTessuto = " + l_id_articoloTessuto + "");
		 	 s_Sql_colonne += " A.id_articoloTessuto,";
	 	 }
		 
		 if( l_id_magfisico != 0)
	 	 {
	 		 wc.addWc( " id_magFisico = " + l_id_magfisico + "");
	 		 s_Sql_colonne += " id_magFisico,";
		 }
	 	 
		 if( !l_flgCliFor.isEmpty())
	 	 {
	 		 wc.addWc( " CF.flgTipo=?");
	 		 s_Sql_colonne += " CF.flgTipo,";
		 }
	 	 
	 	 StringBuilder mf= new StringBuilder( "");
	 	 MagFisico mag;
	 	 Vectumerator<MagFisico> vecMag;
	 	 if( flgTipoRicerca > 0 && l_id_magfisico == 0)
	 	 {
	 		mag= new MagFisico( this.getApFull());
	 		 
	 		 if( flgTipoRicerca==1 ||  flgTipoRicerca==3) // miei
	 		 {
				 vecMag= mag.findByTipo( 1);
				 if( vecMag.hasMoreElements())
				 {
					 while( vecMag.hasMoreElements())
					 {
						 mag= vecMag.nextElement();
						 if( mf.length() > 0)
							 mf.append( " OR ");
			
						 mf.append( " id_magFisico = " + mag.getId_magFisico());
					 }
				 }
	 		 }
	 		 
	 		 
	 		 if( flgTipoRicerca==2 ||  flgTipoRicerca==3) // altri
	 		 {
				 vecMag= mag.findByTipo( 2);
				 if( vecMag.hasMoreElements())
				 {
					 while( vecMag.hasMoreElements())
					 {
						 mag= vecMag.nextElement();
						 if( mf.length() > 0)
							 mf.append( " OR ");
			
						 mf.append( " id_magFisico = " + mag.getId_magFisico());
					 }
				 }
		 	 }
	 	 }
	 	 
	 	 if( mf.length() > 0)
	 	 {
	 		 mf.append( ")");
	 		 wc.addWc( "(" + mf.toString());
	 	 }
		 
		 if( l_seriale != null && !l_seriale.isEmpty())
		 {
			 wc.addWc( " seriale = ?");
			 s_Sql_colonne += " seriale,";
		 }
		 
		 if( l_id_clifor != 0)
		 {
			 wc.addWc( " id_clifor = " + l_id_clifor + "");
			 s_Sql_colonne += " id_clifor,";
		 }


		 // group by colonne
		 String s_sql_groupby= ""; 
		 if(!s_Sql_colonne.isEmpty())
			 s_sql_groupby= " group by " + s_Sql_colonne.substring(0, s_Sql_colonne.length()-1);

		 try
		 {
			 final PreparedStatement stmt= this.getConn().prepareStatement( "select " + s_Sql_colonne + s_Sql_Sum + wc.toString() + s_sql_groupby);

			 // parameters are bound in the order their conditions were added
			 int paramIndex= 1;
			 if( !l_flgCliFor.isEmpty())
				 stmt.setString( paramIndex++, l_flgCliFor);

			 if( l_seriale != null && !l_seriale.isEmpty())
				 stmt.setString( paramIndex++, l_seriale);

			 findFirstRecord( stmt);
		 }
		 catch( SQLException e)
		 {
			 handleDebug( e);
		 }
	}

	//------------------------------------------------------------------------------
	public void findMagTessutoDisponibilitaPuntualeMagazziniInterni( long l_id_articoloTessuto, long l_id_articoloTessutoColore, String l_seriale)
	{
	 // Internal warehouses only, search type 1.
	 findMagTessutoDisponibilitaPuntuale( l_id_articoloTessuto, l_id_articoloTessutoColore, l_seriale, 0, 0, 1, "");
	}
	
	//------------------------------------------------------------------------------
	public void findMagTessutoDisponibilitaPuntualeMagazziniInterniEsterni( long l_id_articoloTessuto, long l_id_articoloTessutoColore, String l_seriale, long l_id_clifor)
	{
	 // Internal and external warehouses together, search type 3.
	 findMagTessutoDisponibilitaPuntuale( l_id_articoloTessuto, l_id_articoloTessutoColore, l_seriale, 0, l_id_clifor, 3, "");
	}

	/**
	 * Fabric balances per fabric and colour; CR.getId_articolo is read as the fabric id.
	 */
	public Vectumerator findMagTessutoSaldiArticoloTessutoByCR(
			RigaDocumentoCR CR, int pageNumber, int pageRows) {
		// Oggetti d'azione
		String s_Sql_Find = "select B.id_articoloTessuto, C.id_articoloTessutoColore"
				+ " ,  SUM(A.kg*segnoMov) as kg, SUM(A.mt*segnoMov) as mt, SUM(A.nr*segnoMov) as nr from"
				+ " ARTICOLO_TESSUTO AS B "
				+ " LEFT JOIN ARTICOLO_TESSUTO_COLORE AS C"
				+ " ON B.id_articoloTessuto=C.id_articoloTessuto "
				+ "  LEFT JOIN RIGA_DOCUMENTO AS A "
				+ " ON A.id_articoloTessuto=B.id_articoloTessuto "
				+ " and A.id_articoloTessutoColore=C.id_articoloTessutoColore"
				+ " inner JOIN MAG_FISICO AS D ON A.id_magFisico=D.id_magFisico ";
		if (CR.getFlgTipoMagazzino() > 0)
			s_Sql_Find += " and D.flgTipo = " + CR.getFlgTipoMagazzino();
		// Group by
		String s_Sql_Group = " group by B.id_articoloTessuto, C.id_articoloTessutoColore";
		// Order by
		String s_Sql_Order = " order by B.codiceAT, C.id_articoloTessutoColore, A.seriale ";
		// Having
		String s_Sql_Having = "";
		if (CR.getFlgInMagazzino() == 1) // solo in magazzino (positivi)
			s_Sql_Having = " Having SUM(A.kg*segnoMov) > 0 OR SUM(A.mt*segnoMov) > 0 OR SUM(A.nr*segnoMov) > 0 ";
		else if (CR.getFlgInMagazzino() == 2) // saldi negativi
			s_Sql_Having = " Having SUM(A.kg*segnoMov) < 0 OR SUM(A.mt*segnoMov) < 0 OR SUM(A.nr*segnoMov) < 0 ";
		// Condizione WC fissa
		WcString wc = new WcString();
		wc.addWc("A.id_magFisico>0"); // solo righe con un magazzino
		// Condizioni WC aggiuntive
		List<String> searchParams = new ArrayList<String>();
		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {
			String star = "";
			String temp = CR.getSearchTxt();
			temp = temp.replace("*", "%");
			StringTokenizer st = new StringTokenizer(temp.trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = star + st.nextToken();
				txt.append("(B.codiceAT like ? or B.descrizione like ?)");
				searchParams.add(token + "%");
				searchParams.add(token + "%");
				if (st.hasMoreTokens()) {
					txt.append(" and ");
					// The first word must match at the start of the code or description, and each
					// later word may match anywhere: "rosso lana" gives 'rosso%' and then '%lana%'.
					star = "%";
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		if (CR.getId_articolo() > 0)
			wc.addWc("B.id_articoloTessuto = " + CR.getId_articolo());
		if (CR.getId_magFisico() > 0)
			wc.addWc(" A.id_magFisico = " + CR.getId_magFisico());
		if (CR.getId_clifor() > 0)
			wc.addWc(" A.id_clifor = " + CR.getId_clifor());

		// Creo la query d'elenco
		try {
			PreparedStatement stmt = this.getConn().prepareStatement(
					s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Having
							+ s_Sql_Order);
			int paramIndex = 1;
			for (String p : searchParams) stmt.setString(paramIndex++, p);
			return this.findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			this.handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Totale dei tessuti impegnati: al momento ritorna sempre 0
	 * 
	 * @param l_id_articoloTessuto
	 * @param l_seriale
	 * @return
	 */
	public double getTotTessutiImpegnati(long l_id_articoloTessuto,
			String l_seriale) {
		
		double ret = 0;
		return ret;
	}

	/**
	 * Only the fabric's flgDispo is refreshed, from the internal balance of the fabric or fabric
	 * colour; colour records are not updated.
	 */
	public static ResParm aggiornaDispoTessuto(ApplParmFull ap,
			long l_id_articoloTessuto, long l_id_articoloTessutoColore,
			long l_id_users) {
		ResParm rp = new ResParm(true);
		if (l_id_articoloTessuto != 0) {
			// Trovo i saldi totali in tutti i magazzini interni
			RigaDocumento rigaDocumento = new RigaDocumento(ap);
			rigaDocumento
					.findMagTessutoDisponibilitaPuntualeMagazziniInterni(
							l_id_articoloTessuto, l_id_articoloTessutoColore,
							"");
			// Aggiorno il flgDispo di ART_TESSUTO
			ArticoloTessuto art = new ArticoloTessuto(ap);
			art.findByPrimaryKey(l_id_articoloTessuto);

			art.resetCalcoloQuantita();

			art.setFlgDispo(rigaDocumento.getQuantita() > 0 ? 1 : 0);
			art.setLastUpdId_user(l_id_users);
			art.save();
		}
		return rp;
	}

	/**
	 * Salva la riga documento di un tessuto con i relativi movimenti di
	 * magazzino
	 * 
	 * @param bean
	 */
	private static synchronized ResParm synchroSaveTessuto(RigaDocumento bean) {
		// Fabric version of synchroSave. Secondary lines (flgCodiceRiga not 0) move between the
		// document's second pair of warehouses and use the second causale for their departures.
		ResParm rp = bean.getDocumento().checkEMSTA();
		if (rp.getStatus() == false)
			return new ResParm(
					false,
					"ATTENZIONE! Tentativo di modificare una riga documento: "
							+ rp.getMsg());

		// Preparazione
		bean.getQuantitaOld();
		
		// Nel caso in cui sia una cancellazione o un aggiornamento
		RigaDocumento rd = new RigaDocumento(bean.getApFull());
		rd.findByPrimaryKey(bean.getId_rigaDocumento());
		long l_flgRigaPrelevata = rd.getFlgRigaPrelevata();
		if (bean.getDBState() == 1) {

			if (bean.getFlgRigaPrelevata() == 1)
				return new ResParm(false,
						"ERRORE! Non puoi modificare una riga chiusa!");
			if (bean.getQuantitaPrelevata() > 0
					&& bean.getQuantita() < bean.getQuantitaPrelevata())
				return new ResParm(false,
						"ERRORE! La quantità prelevata è maggiore della quantità della riga");
		}

		if (bean.getQuantitaPrelevata() >= bean.getQuantita()
				&& bean.getQuantitaPrelevata() > 0 && bean.getQuantita() > 0)
			bean.setFlgRigaPrelevata(1);

		// Verifiche prima del salvataggio
		double quantitaPrelevata = 0.0;
		if (bean.getArticoloTessuto().isUsaMagazzino()) {
			rd.getMagQuantitaPrelevatoByRigaDocumento(bean
					.getId_rigaDocumento());
			quantitaPrelevata = rd.getQuantita();
			if (bean.getQuantita() < quantitaPrelevata)
				return new ResParm(false,
						"ERRORE! La quantità prelevata è maggiore della quantità della riga");
		}
		// ----
		RigaDocumento beanRB = null;
		if (bean.getId_rigaDocumento() != 0) {
			beanRB = new RigaDocumento(bean.getApFull());
			beanRB.findByPrimaryKey(bean.getId_rigaDocumento());
		}
		// ----
		rp = new ResParm(true);

		long magPartenza = 0;
		long magArrivo = 0;
		long flgTipoMagFisicoPartenza = 0;
		long flgTipoMagFisicoArrivo = 0;

		// Doppio magazzino setto i legment di movimentazione dalla riga
		// Recupero il magazzino di partenza (se c'è ne faccio il giroconto)
		long l_id_magFisicoPartenza;
		long l_id_magFisicoArrivo;
		// Line code 0 reads the document's first warehouse pair, any other code the second pair.
		if (bean.getFlgCodiceRiga() == 0) {
			l_id_magFisicoPartenza = bean.getDocumento()
					.getId_magFisicoPartenza();
			l_id_magFisicoArrivo = bean.getDocumento().getId_magFisicoArrivo();
		} else {
			l_id_magFisicoPartenza = bean.getDocumento()
					.getId_magFisicoPartenza2();
			l_id_magFisicoArrivo = bean.getDocumento()
					.getId_magFisicoArrivo2();
		}

		if (l_id_magFisicoPartenza == 0) {
			if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino()
					.getId_magFisicoPartenza() > 0) {
				magPartenza = bean.getDocumento().getTipoDocumento()
						.getCausaleMagazzino().getId_magFisicoPartenza();
				flgTipoMagFisicoPartenza = bean.getDocumento()
						.getTipoDocumento().getCausaleMagazzino()
						.getMagFisicoPartenza().getFlgTipo();
			}
		} else {
			magPartenza = l_id_magFisicoPartenza;
			flgTipoMagFisicoPartenza = bean.getDocumento()
					.getMagFisicoPartenza().getFlgTipo();
		}

		// E recupero il magazzino di arrivo
		if (l_id_magFisicoArrivo == 0) {
			if (bean.getDocumento().getTipoDocumento().getCausaleMagazzino()
					.getId_magFisicoArrivo() > 0) {
				magArrivo = bean.getDocumento().getTipoDocumento()
						.getCausaleMagazzino().getId_magFisicoArrivo();
				flgTipoMagFisicoArrivo = bean.getDocumento().getTipoDocumento()
						.getCausaleMagazzino().getMagFisicoArrivo()
						.getFlgTipo();
			}
		} else {
			magArrivo = l_id_magFisicoArrivo;
			flgTipoMagFisicoArrivo = bean.getDocumento().getMagFisicoArrivo()
					.getFlgTipo();
		}

		
		if (bean.getId_articoloTessuto() != 0  && bean.getArticoloTessuto().usaMagazzino()
				&& (magArrivo > 0 || magPartenza > 0)) {
			if (magPartenza != 0) {
				// Movimento di partenza

				long segnoMov = -1;
				if (bean.getFlgReso() == 1) // se è reso cambio il segno
					segnoMov = 1;
				bean.setSegnoMov(segnoMov);

				// Doppio magazzino setto i legment di movimentazione dalla riga
				if (bean.getFlgCodiceRiga() == 0) {
					bean.setId_causaleMagazzino(bean.getDocumento()
							.getTipoDocumento().getId_causaleMagazzino());
				} else {
					bean.setId_causaleMagazzino(bean.getDocumento()
							.getTipoDocumento().getId_causaleMagazzino2());
				}

				bean.setId_magFisico(magPartenza);
				if (flgTipoMagFisicoPartenza == 1)
					bean.setId_clifor(0);
				else
					bean.setId_clifor(bean.getDocumento().getId_clifor());
				rp = bean.superSave();
			}
			if (rp.getStatus() && magArrivo != 0) {
				// Movimento di arrivo

				long segnoMov = 1;
				if (bean.getFlgReso() == 1) // se è reso cambio il segno
					segnoMov = -1;
				// Senza magazzino di partenza è l'unica movimentazione
				if (magPartenza == 0) {
					bean.setSegnoMov(segnoMov);

					bean.setId_causaleMagazzino(bean.getDocumento()
							.getTipoDocumento().getId_causaleMagazzino());

					bean.setId_magFisico(magArrivo);

					if (flgTipoMagFisicoArrivo == 1)
						bean.setId_clifor(0);
					else
						bean.setId_clifor(bean.getDocumento().getId_clifor());
					rp = bean.superSave();
				} else {
					//Se c'è magazzino lancio una seconda riga documento			
						try {
							RigaDocumento rd2 = (RigaDocumento)bean.clone();
							rd2.setDBState(0);
							rd2.setId_rigaDocumento(0);
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rd2.setSegnoMov(segnoMov);
							rd2.setId_magFisico(magArrivo);
							if (flgTipoMagFisicoArrivo == 1)
								rd2.setId_clifor(0);
							else
								rd2.setId_clifor(bean.getDocumento().getId_clifor());
							rd2.setId_rigaDocumentoMov(bean.getId_rigaDocumento());
							rp = rd2.superSave();
						} catch (Exception e) {
							bean.handleDebug(e, 0);
							rp.setException(e);
						}
				}
			}
		} else {
			bean.setId_clifor(0);
			rp = bean.superSave();
		}

		if (rp.getStatus()) {

			// Tipologia 200 documents with barcode type 100 build their tag codes here because
			// they need the row id: reference padded to 6, '-', row id padded to 6, then counters
			// 1 to stacchi. Reference '42', id 315, 3 tags of 3 digits give '000042-000315001' to
			// '000042-000315003'. The initial code is cleared and the row saved again.
			if (bean.getDocumento().getTipoDocumento().getFlgTipologia() == 200
					&& bean.getDocumento().getFlgBarcodeType() == 100) {
				//C'è da stampare il cartellino
				String pre = zeroLeft(
						bean.getDocumento().getRiferimento(), 6)
						+ "-"
						+ zeroLeft(bean.getId_rigaDocumento(), 6);
				long numeroIniziale = 1;
				long numeroFinale = numeroIniziale + bean.getStacchi() - 1;
				bean.setCodiceCartellinoStart(pre
						+ zeroLeft(numeroIniziale, (int) bean
								.getDocumento()
								.getFlgBarcodeSequenzaNumeri()));
				bean.setCodiceCartellinoStop(pre
						+ zeroLeft(numeroFinale, (int) bean
								.getDocumento()
								.getFlgBarcodeSequenzaNumeri()));
				bean.setCodiceCartellinoIniziale("");
				bean.superSave();
			}

			// salvataggio del documento
			rp.append(bean.getDocumento().save());

			// aggiorna il costo dell'ultimo fornitore
			rp.append(bean.aggiornaCostoUltimoFornitore());

			//Se è cambiato lo stato della prelievo lo aggiorno sul documento
			if (l_flgRigaPrelevata != bean.getFlgRigaPrelevata()) {
				if (bean.getFlgRigaPrelevata() == 0) {
					if (bean.getDocumento().getFlgDocumentoPrelevato() == 1)
						bean.getDocumento().aggiornaFlgDocumentoPrelevato(0);
				} else {
					bean.getDocumento().verificaEAggiornaFlgDocumentoPrelevato();
				}
			}
		}

		if (rp.getStatus()) {
			// Aggiorno il responso
			rp.setMsg(AbMessages.getMessage("SAVE_OK"));
			// Invalidates the fabric's cached quantities.
			bean.getArticoloTessuto().setQuantitaCalcolate(false);
			bean.getArticoloTessuto().superSave();
		}

		return rp;
	}

	public long getId_articoloPrecedente() {
		return id_articoloPrecedente;
	}

	public void setId_articoloPrecedente(long id_articoloPrecedente) {
		this.id_articoloPrecedente = id_articoloPrecedente;
	}
	
	public double getPercL1() {
		return percL1;
	}

	public double getPercL2() {
		return percL2;
	}

	public double getPercL3() {
		return percL3;
	}

	public void setPercL1(double percL1) {
		this.percL1 = percL1;
	}

	public void setPercL2(double percL2) {
		this.percL2 = percL2;
	}

	public void setPercL3(double percL3) {
		this.percL3 = percL3;
	}
	
	/**
	 * No transfer type is reported.
	 */
	@Override
	public String getFETipoCessionePrestazione() {
		return null;
	}

	@Override
	public String getFECodiceArticoloTipo() {
		return this.getArticolo().getTipo().getDescrizione();
	}

	@Override
	public String getFECodiceArticoloValore() {
		return this.getCodiceArticolo();
	}

	@Override
	public String getFEDescrizione() {
		return this.getDescrizioneRigaCompleta();
	}

	@Override
	public double getFEQuantita() {
		return this.getQuantita();
	}

	@Override
	public String getFEUnitaMisura() {
		return this.getUdm();
	}

	@Override
	public Date getFEDataInizioPeriodo() {
		return null;
	}

	@Override
	public Date getFEDataFinePeriodo() {
		return null;
	}

	@Override
	public double getFEPrezzoUnitario() {
		return this.getImponibile();
	}

	/**
	 * A positive sconto is reported as a percentage discount. Otherwise L1 to L3 are reported as
	 * an amount per unit, the total discount divided by the quantity: 14.50 over 2 pieces gives
	 * 7.25. No discount gives null.
	 */
	@Override
	public Vectumerator<FEScontoMaggiorazioneInterface> getFEScontoMaggiorazione() {
		//Verifico quale tipo di sconto è abilitato (quello vecchio o i listini)
		if (getSconto() > 0) {
		
			Vectumerator<FEScontoMaggiorazioneInterface> vecSM = new Vectumerator();
			FEScontoMaggiorazione rowSm;
			if (getQuantita() == 1) {
				rowSm = new FEScontoMaggiorazione(
						"SC", getSconto(), 0);
			} else {
				rowSm = new FEScontoMaggiorazione(
						"SC", getSconto(), 0);			
			}
			vecSM.add(rowSm);
			return vecSM;
		} else if (getPercL1()>0 || getPercL2()>0 || getPercL3()>0){
			Vectumerator<FEScontoMaggiorazioneInterface> vecSM = new Vectumerator();
			FEScontoMaggiorazione rowSm;
			if (getQuantita() == 1) {
				rowSm = new FEScontoMaggiorazione(
						"SC", 0,
						getTotImponibileRigaSconto());
			} else {
				DoubleOperator dop = new DoubleOperator(getTotImponibileRigaSconto());
				dop.setScale(4, 5);
				dop.divide(getQuantita());
				dop.setScale(2, 5);
				rowSm = new FEScontoMaggiorazione(
						"SC", 0, dop.getResult());						
			}
			vecSM.add(rowSm);
			return vecSM;
			
			
		} else {
			return null;
		}
	}

	@Override
	public double getFEPrezzoTotale() {
		return this.getTotImponibileRigaConSconto();
	}

	@Override
	public double getFEAliquotaIva() {
		return this.getIva().getAliquotaFE();
	}

	@Override
	public double getFERitenuta() {
		return 0;
	}

	@Override
	public String getFENatura() {
		return this.getIva().getFENatura();
	}

	@Override
	public String getFERiferimentoAmministrazione() {
		return null;
	}

	/**
	 * Ritorna il totale di sconto da applicare alla riga documento
	 * Tiene conto dello sconto della riga (se presente) o dei listini (L1, L2, L3) se lo sconto
	 * della riga documento non è valorizzato
	 * 
	 * @return
	 */
	public double getTotImponibileRigaSconto() {
		//Se Iva sul reverse charge lo sconto è escluso
		if (!(this.getIva().getFlgTipo().equals("R"))) {
			// Se c'è sia lo sconto normale che quello dei listini L1,2,3 considero solo quello normale
			if (getSconto() == 0 && getPercL1() == 0 && getPercL2() == 0 && getPercL3() == 0) {
				return 0.0f;
			} else if (getSconto() > 0){
				// A positive sconto applies to the line total and L1 to L3 are ignored.
				DoubleOperator temp = new DoubleOperator(getSconto());
				temp.setScale(4, 5);
				temp.multiply(getTotImponibileRiga());
				temp.divide(100.0f);
				temp.setScale(2, 5);
				return temp.getResult();
			} else {
				//Lavoro sullo sconto listini L1-2-3 commerciali
				DoubleOperator temp = new DoubleOperator();
				temp.setScale(4, 5);

				//sconto generale
				DoubleOperator imponibile = new DoubleOperator(getTotImponibileRiga());
				imponibile.setScale(4, 5);
				DoubleOperator scontoTot = new DoubleOperator();
				scontoTot.setScale(4, 5);
				
				//L1
				if (getPercL1() > 0) {
					temp = new DoubleOperator(getPercL1());
					temp.multiply(imponibile);
					temp.divide(100.0f);
					scontoTot.add(temp.getResult());
					imponibile.subtract(temp.getResult());
				}
				//L2
				if (getPercL2() > 0) {
					temp = new DoubleOperator(getPercL2());
					temp.multiply(imponibile);
					temp.divide(100.0f);
					scontoTot.add(temp.getResult());
					imponibile.subtract(temp.getResult());
				}
				//L3
				if (getPercL3() > 0) {
					temp = new DoubleOperator(getPercL3());
					temp.multiply(imponibile);
					temp.divide(100.0f);				
					scontoTot.add(temp.getResult());
					imponibile.subtract(temp.getResult());
				}				
				//Arrotondo a due decimali
				scontoTot.setScale(2, 5);
				//Ritorno lo sconto totale
				return scontoTot.getResult();
			}
		} else 
			return 0.0f;
	}
	
	/**
	 * Totale della riga calcolata con lo sconto eventuale
	 * @return
	 */
	public double getTotImponibileRigaConSconto() {
		// Line total minus its total discount: 200 − 29 = 171.00.
		DoubleOperator temp = new DoubleOperator(getTotImponibileRiga());
		temp.setScale(4, 5);
		temp.subtract(getTotImponibileRigaSconto());
		temp.setScale(2, 5);
		return temp.getResult();
	}
	
	@Override
	public double getRDITotImponibile() {
		// The RDI figures reuse the discounted total, the line VAT and the used-goods cost.
		return getTotImponibileRigaConSconto();
	}

	@Override
	public double getRDITotImposta() {
		return this.getTotIvaRiga4();
	}

	@Override
	public double getRDITotCosto() {
		return this.getTotCostoUsato();
	}

	/**
	 * Reads the line's own customer, which synchroSave leaves at 0 for internal warehouses.
	 */
	@Override
	public boolean isRDIPIva() {
		//Se è un fattura a un cliente con pIva lo segnalo
		return !(this.getClifor().getpIva().isEmpty());
	}

	@Override
	public boolean isRDINotaCredito() {
		// Documents of tipologia 1 count as credit notes.
		if (this.getDocumento().getTipoDocumento().getFlgTipologia() == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public double getRDITotImponibileRM() {
		return this.getTotImportoRM();
	}

	/**
	 * Ritorna il totale della riga per quantità/prezzo. Non è considerato lo sconto
	 * 	 
	 * @return
	 */
	public double getTotImponibileRiga() {
		// Net price times quantity at 3 decimals: 12.345 × 3 gives 37.035; returns are negative
		// through getImponibile.
		DoubleOperator temp = new DoubleOperator(getImponibile());
		temp.multiply(getQuantita());
		temp.setScale(3, 5);
		return temp.getResult();
	}

	@Override
	public double getFECostoArticolo() {
		 return this.getArticolo().getCostoAcquisto();
	}

	@Override
	public String getFEEsigibilitaIva() {
		// 'S' marks customers with split payment; others get no value.
		if (this.getDocumento().getClifor().getFlgSplitPayment() == 1) {
			return "S";
		} else {
			return null;
		}
	}

	public long getStacchi() {
		return stacchi;
	}

	public void setStacchi(long stacchi) {
		this.stacchi = stacchi;
	}

	public double getMetriStacchi() {
		return metriStacchi;
	}

	public void setMetriStacchi(double metriStacchi) {
		this.metriStacchi = metriStacchi;
	}

	public long getRifTipoArticolo() {
		// 0 reads as 1, the default line kind.
		return rifTipoArticolo==0?1:rifTipoArticolo;
	}

	public void setRifTipoArticolo(long rifTipoArticolo) {
		this.rifTipoArticolo = rifTipoArticolo;
	}

	public String getCodiceCartellinoIniziale() {
		return codiceCartellinoIniziale==null?"":codiceCartellinoIniziale.trim();
		}

	public void setCodiceCartellinoIniziale(String codiceCartellinoIniziale) {
		this.codiceCartellinoIniziale = codiceCartellinoIniziale;
	}
  
  /**
   * 'N pezze per X colpi <timestamp>' from the last piece inserted; empty for new lines or lines
   * without pieces.
   */
  public String getDescrizioneStatoPezze(){
    if(getId_rigaDocumento()==0)return "";
    StringBuilder sb=new StringBuilder();
    LavPezza lavPezza=new LavPezza(getApFull());
    Vectumerator<LavPezza> vec=lavPezza.findByRigaDocumento(getId_rigaDocumento());
    if(vec.getTotNumberOfRecords()>0){
      sb.append(vec.getTotNumberOfRecords()).append(" pezze per ");
    }else return "";
    lavPezza.findLastInserimentoByRigaDocumento(getId_rigaDocumento(), 0);
    sb.append(getNf().format(lavPezza.getMtPezza())).append(" colpi ").append(lavPezza.getTsInserimentoS());
    return sb.toString();
  }
  
  public String getCodiceCartellinoStart(){
    return codiceCartellinoStart==null?"":codiceCartellinoStart;
  }
  
  public String getCodiceCartellinoStop(){
    return codiceCartellinoStop==null?"":codiceCartellinoStop;
  }
  
  public void setCodiceCartellinoStart(String codiceCartellinoStart){
    this.codiceCartellinoStart=codiceCartellinoStart;
  }
  
  public void setCodiceCartellinoStop(String codiceCartellinoStop){
    this.codiceCartellinoStop=codiceCartellinoStop;
  }
  
  public long getFlgCodiceRiga(){
    return this.flgCodiceRiga;
  }
  
  public void setFlgCodiceRiga(long flgCodiceRiga){
    this.flgCodiceRiga=flgCodiceRiga;
  }
  
  public long getFlgStatoLavorazioneRiga(){
    return this.flgStatoLavorazioneRiga;
  }
  
  public void setFlgStatoLavorazioneRiga(long flgStatoLavorazione){
    this.flgStatoLavorazioneRiga=flgStatoLavorazione;
  }
  
  public static final String getStatoLavorazione(long l_flgStatoLavorazione){
    return Documento.getStatoLavorazione(l_flgStatoLavorazione);
  }
  
  public String getStatoLavorazione(){
    return getStatoLavorazione(getFlgStatoLavorazioneRiga());
  }
  
  public Vectumerator findByCR(RigaDocumentoCR CR, int pageNumber, int pageRows){
    // Report 'S' of type 1 goes to the compact search. Default order is by article, serial and
    // newest document; flgOrderBy 1 is chronological.
    if(CR.getFlgReport().equals("S")&&CR.getFlgTipoReport()==1)return findByCRCompatto(CR, pageNumber, pageRows);
    boolean flgOttimizzo =getParm("OTTIMIZZO").getNumero()==1d;
      StringBuffer s_Sql_Find=new StringBuffer("select distinct ");
      s_Sql_Find.append(" A.*, D.nome, D.codice, C.dataDocumento, C.id_esercizio, C.progDocumento from ");
      s_Sql_Find.append(" RIGA_DOCUMENTO AS A left join ARTICOLO AS D on A.id_articolo=D.id_articolo, ");
      s_Sql_Find.append(" DOCUMENTO AS C ");
      s_Sql_Find.append(" ,TIPO_DOCUMENTO AS TD , TIPOLOGIA_DOCUMENTO AS T");
      String s_Sql_Order= " order by D.nome,D.codice, A.seriale, C.dataDocumento desc, C.id_esercizio desc, C.progDocumento desc";
      if(CR.getFlgOrderBy()==1){
        s_Sql_Order= " order by C.dataDocumento asc, C.id_esercizio asc, C.progDocumento asc";
      }
      WcString wc=new WcString();
      findByCRCreateWC(CR, s_Sql_Find, wc);
      try{
        PreparedStatement stmt;
        // With OTTIMIZZO not 1, or with no paging asked, one query returns everything and findRows
        // pages it; otherwise a LIMIT plus a count(*) query.
        if(pageNumber==0&&pageRows==0||!flgOttimizzo){
          stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
        }else{
          if(pageNumber==0)pageNumber=1;
          int start=(pageNumber-1)*pageRows;
          int stop=start+pageRows;
          stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order+" limit "+start+","+stop);
        }
        findByCRCreateStmtDate(CR, stmt);
        if(pageNumber==0&&pageRows==0||!flgOttimizzo)return findRows(stmt, pageNumber, pageRows);
        Vectumerator vec=findRows(stmt, 1, pageRows);
        vec.setPageNumber(pageNumber);
        vec.setTotNumberOfRecords(findByCRTotRecord(CR, "count(*)"));
        return vec;
      }catch(SQLException e){
        handleDebug(e);
        return _ContabAdapter.AB_EMPTY_VECTUMERATOR;
      }
    }
  
  public Vectumerator<RigaDocumento> findByDocumentoArticolo(long l_id_documento, long l_id_articolo){
    String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A left join ARTICOLO AS B on A.id_articolo=B.id_articolo ";
    String s_Sql_order=" order by A.id_rigaDocumento desc";
    WcString wc=new WcString();
    wc.addWc(new StringBuilder("A.id_documento=").append(l_id_documento).toString());
    // An article id of 0 means lines without an article.
    if(l_id_articolo==0)wc.addWc("(A.id_articolo is null or A.id_articolo=0)");
    else wc.addWc(new StringBuilder("A.id_articolo=").append(l_id_articolo).toString());
    try{
      PreparedStatement stmt=getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc).append(s_Sql_order).toString());
      return findRows(stmt);
    }catch(Exception e){
      handleDebug(e, 0);
      return _ContabAdapter.AB_EMPTY_VECTUMERATOR;
    }
  }
  
  public long getColpoFinaleRiga(){
    return this.colpoFinaleRiga;
  }
  
  public void setColpoFinaleRiga(long colpoFinale){
    this.colpoFinaleRiga=colpoFinale;
  }
  
  public long getColpoInizialeRiga(){
    return this.colpoInizialeRiga;
  }
  
  public void setColpoInizialeRiga(long colpoIniziale){
    this.colpoInizialeRiga=colpoIniziale;
  }
  
  public long getId_articoloTessutoColore(){
    return id_articoloTessutoColore;
  }
  
  public void setId_articoloTessutoColore(long id_articoloTessutoColore){
    this.id_articoloTessutoColore=id_articoloTessutoColore;
    setArticoloTessutoColore(null);
  }
  
  public ArticoloTessutoColore getArticoloTessutoColore(){
    articoloTessutoColore=getSecondaryObject(articoloTessutoColore, ArticoloTessutoColore.class,
        getId_articoloTessutoColore());
    return this.articoloTessutoColore;
  }
  
  public void setArticoloTessutoColore(ArticoloTessutoColore articoloTessutoColore){
    this.articoloTessutoColore=articoloTessutoColore;
  }
  
  /**
   * The idx-th tag of the range: start 'AB000125' with 4 counter digits and idx 2 gives
   * 'AB000127'; idx 0 is the start itself.
   */
  public String getCodiceCartellinoIdx(long idx){
    if(idx==0)return getCodiceCartellinoStart();
    int idxPre=(int)(getCodiceCartellinoStart().length()-getDocumento().getFlgBarcodeSequenzaNumeri());
    String pre=getCodiceCartellinoStart().substring(0, idxPre);
    long numIniziale=Long.parseLong(getCodiceCartellinoStart().substring(idxPre));
    return new StringBuilder(pre).append(zeroLeft(numIniziale+idx, (int)getDocumento().getFlgBarcodeSequenzaNumeri())).toString();
  }
  
  public long getTotColpiRiga(){
    // Shots woven: 1850 − 1200 gives 650; 0 until the final count exceeds the initial one.
    if(getColpoFinaleRiga()>getColpoInizialeRiga())return getColpoFinaleRiga()-getColpoInizialeRiga();
    return 0;
  }
  
  public long getId_telaio(){
    return id_telaio;
  }
  
  public Telaio getTelaio(){
    telaio=getSecondaryObject(telaio, Telaio.class, getId_telaio());
    return this.telaio;
  }
  
  public void setId_telaio(long id_telaio){
    this.id_telaio=id_telaio;
    setTelaio(null);
  }
  
  public void setTelaio(Telaio telaio){
    this.telaio=telaio;
  }
  
  /**
   * Unpicked lines of confirmed documents of one customer or supplier.
   */
  public Vectumerator findImpegniByClifor(long l_id_clifor, int pageNumber, int pageRows){
    String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A , DOCUMENTO AS B";
    String s_Sql_order="";
    WcString wc=new WcString();
    wc.addWc("A.id_documento=B.id_documento");
    wc.addWc("B.flgStato =1");
    wc.addWc("A.flgRigaPrelevata !=1");
    wc.addWc("B.id_clifor="+l_id_clifor);
    try{
      PreparedStatement stmt=
          getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc).append(s_Sql_order).toString());
      return findRows(stmt, pageNumber, pageRows);
    }catch(Exception e){
      handleDebug(e, 0);
      return _ContabAdapter.AB_EMPTY_VECTUMERATOR;
    }
  }
  
  /**
   * Loads the line that finished last on the loom.
   */
  public void findByTelaioUltimo(long l_id_telaio){
    String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A";
    String s_Sql_Order=" order by A.tsFineLavorazioneRiga desc";
    WcString wc=new WcString();
    wc.addWc("A.flgStatoLavorazioneRiga=100");
    wc.addWc(new StringBuilder("A.id_telaio=").append(l_id_telaio).toString());
    try{
      PreparedStatement stmt=getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc.toString()).append(s_Sql_Order).toString());
      findFirstRecord(stmt);
    }catch(SQLException e){
      handleDebug(e);
    }
  }
  
  public ResParm updateFields(String fieldName, String value){
    // Single-field update on a saved line. Non-numeric values become 0, and a final count not
    // above the initial one is stored as 0. After the state is recomputed, a line on a loom with
    // no initial count takes the loom's current count; then the row is saved plainly and the
    // document's loom state updated.
    if(getId_rigaDocumento()==0){
      return new ResParm(false, "Errore! Impossibile aggiornare un bean nuovo.");
    }
    long valueL=0;
    try{
      valueL=Long.parseLong(value);
    }catch(Exception e){};
    if(fieldName.equals("colpoInizialeRiga")){
      setColpoInizialeRiga(valueL);
    }else if(fieldName.equals("colpoFinaleRiga")){
      if(valueL>0&&valueL>getColpoInizialeRiga())setColpoFinaleRiga(valueL);
      else setColpoFinaleRiga(0);
    }else if(fieldName.equals("id_telaio")){
      setId_telaio(valueL);
    }
    calcolaStatoLavorazioneRiga();
    if(getId_telaio()>0&&getColpoInizialeRiga()==0)setColpoInizialeRiga(getTelaio().findColpiIniziali());
    ResParm rp=super.save();
    if(rp.getStatus())rp=getDocumento().aggiornaStatoLavorazione();
    return rp;
  }
  
  public Timestamp getTsFineLavorazioneRiga(){
    return tsFineLavorazioneRiga;
  }
  
  public void setTsFineLavorazioneRiga(Timestamp tsFineLavorazioneRiga){
    this.tsFineLavorazioneRiga=tsFineLavorazioneRiga;
  }
  
  public Timestamp getTsInizioLavorazioneRiga(){
    return tsInizioLavorazioneRiga;
  }
  
  public void setTsInizioLavorazioneRiga(Timestamp tsInizioLavorazioneRiga){
    this.tsInizioLavorazioneRiga=tsInizioLavorazioneRiga;
  }
  
  public boolean isCampoEditabile(String fieldname){
    // The loom can change before weaving starts (0 or 10); the initial count while waiting or
    // weaving with no final count; the final count once an initial count exists; every other field
    // always.
    if(fieldname.equals("id_telaio")){
      if(getFlgStatoLavorazioneRiga()==0||getFlgStatoLavorazioneRiga()==10)return true;
      return false;
    }
    if(fieldname.equals("colpoInizialeRiga")){
      if(getFlgStatoLavorazioneRiga()==10||getFlgStatoLavorazioneRiga()==20)if(getColpoFinaleRiga()==0)return true;
        else return false;
      else return false;
    }
    if(fieldname.equals("colpoFinaleRiga")){
      if(getFlgStatoLavorazioneRiga()==10||getFlgStatoLavorazioneRiga()==20)if(getColpoInizialeRiga()>0)return true;
        else return false;
      else return false;
    }
    return true;
  }
  
  /**
   * Another line, not this one, currently waiting or weaving on the loom, the most recently
   * started; an empty bean when none.
   */
  public RigaDocumento findTelaioOccupato(long l_id_telaio){
    String s_Sql_Find="select DISTINCT A.* from RIGA_DOCUMENTO AS A ";
    String s_Sql_Order=" order by A.tsInizioLavorazioneRiga desc";
    WcString wc=new WcString();
    wc.addWc("(A.flgStatoLavorazioneRiga=10 or A.flgStatoLavorazioneRiga=20)");
    wc.addWc(new StringBuilder("A.id_telaio=").append(l_id_telaio).toString());
    //se mi sto ricreando non posso usare il mio
    wc.addWc(new StringBuilder("A.id_rigaDocumento <>").append(getId_rigaDocumento()).toString());
    try{
      PreparedStatement stmt=
          getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc.toString()).append(s_Sql_Order).toString());
      Vectumerator<RigaDocumento> vec=findRows(stmt, 1, 1);
      if(vec.hasMoreElements())return vec.nextElement();
      return new RigaDocumento();
    }catch(SQLException e){
      handleDebug(e);
      return new RigaDocumento();
    }
  }
  
  public long getNumTeli(){
    // Integer division of the document's total pieces by pieces per cloth: 130 / 25 gives 5.
    // capiPerTelo must not be 0.
    long totCapi=(long)getDocumento().getTotNr();
    return totCapi/getCapiPerTelo();
  }
  
  public long getNumTeliRiga(long l_capiPerTelo){
    // Same integer division on this line's nr, with the divisor passed in.
    long totCapi=(long)getNr();
    return totCapi/l_capiPerTelo;
  }
  
  public boolean isNumeroTeliOk(){
    // Compares the cloth count with the fabric's maximum.
    if(getNumTeli()<=getArticoloTessuto().getNumTeliMax())return true;
    return false;
  }
  
  public long getNumTeliRiga(){
    return numTeliRiga;
  }
  
  public void setNumTeliRiga(long numTeliRiga){
    this.numTeliRiga=numTeliRiga;
  }
  
  public long getFlgDaCancellare(){
    return flgDaCancellare;
  }
  
  public void setFlgDaCancellare(long flgDaCancellare){
    this.flgDaCancellare=flgDaCancellare;
  }
  
  public ResParm impostaDaCancellareByDocumentoCodiceriga(long l_id_documento, long l_flgCodiceRiga, boolean daCancellare){
    // Sets the flag in bulk on every line of a document with the given line code.
    String s_Sql_Find="UPDATE RIGA_DOCUMENTO as A SET";
    s_Sql_Find+=" flgDaCancellare="+(daCancellare?"1":"0");
    WcString wc=new WcString();
    wc.addWc(new StringBuilder("A.id_documento=").append(l_id_documento).toString());
    wc.addWc(new StringBuilder("A.flgCodiceRiga=").append(l_flgCodiceRiga).toString());
    return update(new StringBuilder(s_Sql_Find).append(wc.toString()).toString());
  }
  
  public NumeroTeliRiga getNumeroTeliRigaByArticolo(long l_id_rigaDocumentoArticolo){
    // Only one NumeroTeliRiga is cached; it is reloaded whenever another article line is asked
    // for.
    if(numeroTeliRiga==null||numeroTeliRiga.getId_rigaDocumentoArticolo()!=l_id_rigaDocumentoArticolo){
      numeroTeliRiga=new NumeroTeliRiga(getApFull());
      numeroTeliRiga.findByRDArticoloRDTessuto(l_id_rigaDocumentoArticolo, getId_rigaDocumento());
    }
    return numeroTeliRiga==null?new NumeroTeliRiga(getApFull()):numeroTeliRiga;
  }
  
  public long getNumeroCapiByTeliRigaArticolo(long l_id_rigaDocumentoArticolo){
    // Pieces = cloths × pieces per cloth.
    return getNumeroTeliRigaByArticolo(l_id_rigaDocumentoArticolo).getNumTeliRiga()*getCapiPerTelo();
  }
  
  public void setNumeroTeliRiga(NumeroTeliRiga numeroTeliRiga){
    this.numeroTeliRiga=numeroTeliRiga;
  }
  
  public String getDescrizioneArticoliCompleta(String lang){
    // Descriptions in the given language of article or variant, fabric or fabric colour, and yarn
    // colour, concatenated; if none exists, the free text marked with '*'. The serial label is
    // translated.
    String star="";
    String sn="";
    StringBuilder l_descrizioneRiga=new StringBuilder();
    if(getId_articoloVariante()!=0)l_descrizioneRiga.append(getArticoloVariante().getDescrizione(lang));
    else if(getId_articolo()!=0)l_descrizioneRiga.append(getArticolo().getDescrizione(lang));
    if(getId_articoloTessutoColore()!=0)l_descrizioneRiga.append(getArticoloTessutoColore().getDescrizione(lang));
    else if(getId_articoloTessuto()!=0)l_descrizioneRiga.append(getArticoloTessuto().getDescrizione(lang));
    if(getId_articoloFilatoColore()!=0)l_descrizioneRiga.append(getArticoloFilatoColore().getDescrizione(lang));
    if(l_descrizioneRiga.length()==0){
      l_descrizioneRiga.append(getDescrizioneRiga());
      star="*";
    }
    if(getId_articoloFilatoColore()!=0)sn=translate(" lotto: ", lang);
      else sn=translate(" s/n: ", lang);
    if(getSeriale().isEmpty())return l_descrizioneRiga+star;
    else return l_descrizioneRiga+star+sn+getSeriale();
  }
  
  public double getDatiTelaioInLavorazione(long l_id_telaio){
    // Quantity waiting or weaving on the loom.
    String s_Sql_Find="select sum(A.quantita) as _sum from RIGA_DOCUMENTO AS A , DOCUMENTO AS B";
    String s_Sql_order="";
    WcString wc=new WcString();
    wc.addWc("A.id_documento=B.id_documento");
    wc.addWc(new StringBuilder("A.id_telaio=").append(l_id_telaio).toString());
    wc.addWc("(A.flgStatoLavorazioneRiga =10 or A.flgStatoLavorazioneRiga =20)");
    try{
      PreparedStatement stmt=
          getConn().prepareStatement(new StringBuilder(s_Sql_Find).append(wc).append(s_Sql_order).toString());
      return getSum(stmt);
    }catch(Exception e){
      handleDebug(e, 0);
      return 0;
    }
  }
  
  public double getNrOriginale(){
    return nrOriginale;
  }
  
  public void setNrOriginale(double nrOriginale){
    this.nrOriginale=nrOriginale;
  }
  
  public boolean isTessutoPrincipale(long l_id_articoloTessuto, long l_id_articoloTessutoColore){
    // Asks the variant when there is one, otherwise the article; a free line answers false.
    if(getId_articoloVariante()>0)return getArticoloVariante().isTessutoPrincipale(l_id_articoloTessuto,
        l_id_articoloTessutoColore);
    else if(getId_articolo()>0)return
        getArticolo().isTessutoPrincipale(l_id_articoloTessuto, l_id_articoloTessutoColore);
    return false;
  }
  
  public double getMtTessutoXTaglio(){
    // Only dispo-taglio lines (flgCodiceRiga 100): the document's total pieces × metres per piece
    // for the document's article and this fabric or fabric colour, e.g. 40 × 1.35 gives 54.
    if(getFlgCodiceRiga()==100){
      long totCapi=(long)getDocumento().getTotNr();
      ArticoloArticoloTessuto aat=new ArticoloArticoloTessuto(getApFull());
      if(getId_articoloTessutoColore()>0)aat.findByArticoloArticoloTessutoColoreBase(getDocumento().getId_articolo(),
          getId_articoloTessutoColore());
      else aat.findByArticoloArticoloTessutoBase(getDocumento().getId_articolo(), getId_articoloTessuto());
      DoubleOperator dop=new DoubleOperator(totCapi);
      dop.multiply(aat.getMtATT());
      return dop.getResult();
    }
    return 0d;
  }
  
  public NumeroTeliRiga getNumeroTeliRigaByTessuto(long l_id_rigaDocumentoTessuto){
    // Counterpart of getNumeroTeliRigaByArticolo, with this line on the article side.
    if(numeroTeliRiga==null||numeroTeliRiga.getId_rigaDocumentoTessuto()!=l_id_rigaDocumentoTessuto){
      numeroTeliRiga=new NumeroTeliRiga(getApFull());
      numeroTeliRiga.findByRDArticoloRDTessuto(getId_rigaDocumento(), l_id_rigaDocumentoTessuto);
    }
    return numeroTeliRiga==null?new NumeroTeliRiga(getApFull()):numeroTeliRiga;
  }
  
  public String getDescrizioneRigaRaggruppamento(){
    return descrizioneRigaRaggruppamento==null?"":descrizioneRigaRaggruppamento.trim();
  }
  
  public void setDescrizioneRigaRaggruppamento(String descrizioneRigaRaggruppamento){
    this.descrizioneRigaRaggruppamento=descrizioneRigaRaggruppamento;
  }
  
  public String getDescrizioneRigaDettaglio(){
    return descrizioneRigaDettaglio==null?"":descrizioneRigaDettaglio.trim();
  }
  
  public void setDescrizioneRigaDettaglio(String descrizioneRigaDettaglio){
    this.descrizioneRigaDettaglio=descrizioneRigaDettaglio;
  }

	/**
	 * Sales report per article: lines of unloading document types (flgMovMagazzino −1), skipping
	 * web orders in state 99, ordered by article code; the type table is joined only when a filter
	 * needs it. Text values are bound in the order their conditions are added, with the dates
	 * after them.
	 */
	public Vectumerator findReportVenditeByArticoloCR(ArticoloCR CR) {
		String s_Sql_Find = "select  A.* from RIGA_DOCUMENTO as A inner join DOCUMENTO AS B on A.id_documento=B.id_documento inner join ARTICOLO AS C on A.id_articolo=C.id_articolo inner join TIPO_DOCUMENTO AS TD ON B.id_tipoDocumento=TD.id_tipoDocumento";
		String s_Sql_order = " order by   C.codice";
		if (CR.getFlgEscludiWeb() >= 0 || CR.getId_tipo() != 0
				|| CR.getFlgNascondi() >= 0 || !CR.getFlgReport().isEmpty()) {
			s_Sql_Find += " inner join TIPO AS T ON T.id_tipo=C.id_tipo";
		}
		WcString wc = new WcString();
		// text values bound as statement parameters, in the order of their placeholders
		List<String> params = new ArrayList<String>();
		wc.addWc("TD.flgMovMagazzino =-1");
		wc.addWc("(B.flgStatoOrdineWww is null or B.flgStatoOrdineWww <> 99)");
		if (!CR.getCodice().isEmpty()) {
			wc.addWc("C.codice like ?");
			params.add(CR.getCodice() + "%");
		}
		if (CR.getId_iva() != 0) {
			wc.addWc("C.id_iva=" + CR.getId_iva());
		}
		if (CR.getId_clifor() != 0) {
			wc.addWc("C.id_fornitore=" + CR.getId_clifor());
		}
		// With qtaDa 0 only the upper bound applies.
		if (CR.getFlgQta() == 1) {
			if (CR.getQtaDa() == 0) {
				wc.addWc("(C.quantita<=" + CR.getQtaA() + ")");
			} else {
				wc.addWc("(C.quantita>=" + CR.getQtaDa() + ")");
				wc.addWc("(C.quantita<=" + CR.getQtaA() + ")");
			}
		}
		if (CR.getFlgUsato() >= 0) {
			wc.addWc("C.flgUsato=" + CR.getFlgUsato());
		}
		if (!CR.getScaffale().isEmpty()) {
			// LIKE is used only when the first '*' is not the first character; otherwise the value
			// is matched with '='.
			if (CR.getScaffale().indexOf("*") > 0) {
				String temp = CR.getScaffale().replace("*", "%");
				wc.addWc("C.scaffale like ?");
				params.add(temp);
			} else {
				wc.addWc("C.scaffale =?");
				params.add(CR.getScaffale());
			}
		}
		if (!CR.getSearchTxt().isEmpty() && !CR.getSearchTxt().equals("*")) {
			// A search starting with ',' looks in the alternative codes: ',12' gives '%,12,%'.
			if (CR.getSearchTxt().startsWith(",")) {
				wc.addWc("C.codiciAlternativi like ?");
				params.add("%" + CR.getSearchTxt() + ",%");
			} else {
				wc.addWc("(C.codice like ? or C.descrizioneSearch like ?)");
				params.add("%" + CR.getSearchTxt() + "%");
				params.add("%" + CR.getSearchTxt() + "%");
			}

		}


		if (CR.getId_marca() != 0) {
			wc.addWc("C.id_marca=" + CR.getId_marca());
		}
		if (!CR.getDescrizione().isEmpty()) {
			wc.addWc("C.descrizione like ?");
			params.add("%" + CR.getDescrizione() + "%");
		}
		if (CR.getId_tipo() != 0) {
			wc.addWc("(T.id_tipo=" + CR.getId_tipo() + " or T.indici like'%:" + CR.getId_tipo() + ":%')");
		}
		if (CR.getFlgEscludiWeb() == 0) {
			wc.addWc("(C.flgEscludiWeb=0 or C.flgEscludiWeb is null)");
		} else if (CR.getFlgEscludiWeb() > 0) {
			wc.addWc("C.flgEscludiWeb=" + CR.getFlgEscludiWeb());
		}
		if (CR.getFlgWebNoVendita() == 0) {
			wc.addWc("(C.flgWebNoVendita=0 or C.flgWebNoVendita is null)");
		} else if (CR.getFlgWebNoVendita() > 0) {
			wc.addWc("C.flgWebNoVendita=" + CR.getFlgWebNoVendita());
		}
		if (CR.getFlgStockOfferte() > 0) {
			if (CR.getFlgStockOfferte() == 99) {
				// Offers with no expiry, or expiring today or later; the date is bound as text.
				wc.addWc("(C.flgStockOfferte=1 and (C.dataScadenzaOfferta is null or C.dataScadenzaOfferta>=?))");
				params.add(new Date(System.currentTimeMillis()).toString());
			} else {
				wc.addWc("C.flgStockOfferte=" + CR.getFlgStockOfferte());
			}
		}

		if (CR.getDataDocumentoDa()!=null) {
			wc.addWc("B.dataDocumento>=?");
		}
		if (CR.getDataDocumentoA()!=null) {
			wc.addWc("B.dataDocumento<=? ");
		}


		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc+ s_Sql_order);
			int dataCount=1;
			for (String param : params) {
				stmt.setString(dataCount, param);
				dataCount++;
			}
			if (CR.getDataDocumentoDa()!=null) {
				stmt.setDate(dataCount,CR.getDataDocumentoDa());
				dataCount++;
			}
			if (CR.getDataDocumentoA()!=null) {
				stmt.setDate(dataCount,CR.getDataDocumentoA());
				dataCount++;
			}
			Vectumerator vec= findRows(stmt);
			return vec;
		} catch (Exception e) {
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	public long getId_colore() {
		// Colour of the fabric colour record.
		return getArticoloTessutoColore().getId_colore();
	}

	public double getPrezzoIvato() {
		// Net price plus the VAT of the line's rate.
		return conIva(getImponibile(), getIva().getAliquota());
	}

	public double getMSQtaCaricataScaricataByArticolo(long l_id_articolo,long l_flgMovMagazzino, Date dataDocumentoDa, Date dataDocumentoA) {
		// Total quantity of the article on documents whose type moves stock in the given direction
		// (flgMovMagazzino), web orders in state 99 excluded, optionally between dates.
		String s_Sql_Find = "select SUM(Z.quantita)"
				+ " AS _sum FROM RIGA_DOCUMENTO AS Z "
				+ " INNER JOIN DOCUMENTO AS B ON Z.id_documento = B.id_documento "
				+ " inner join TIPO_DOCUMENTO AS TD ON B.id_tipoDocumento=TD.id_tipoDocumento";
		WcString wc = new WcString();
		wc.addWc("TD.flgMovMagazzino =" + l_flgMovMagazzino );
		wc.addWc("(B.flgStatoOrdineWww is null or B.flgStatoOrdineWww <> 99)");
		wc.addWc(" Z.id_articolo = " + l_id_articolo);
		if (dataDocumentoDa!=null) {
			wc.addWc("B.dataDocumento>=?");
		}
		if (dataDocumentoA!=null) {
			wc.addWc("B.dataDocumento<=?");
		}
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find+wc.toString());
			int dataCount=0;
			if (dataDocumentoDa!=null) {
				dataCount++;
				stmt.setDate(dataCount, dataDocumentoDa);
			}
			if (dataDocumentoA!=null) {
				dataCount++;
				stmt.setDate(dataCount, dataDocumentoA);
			}
			return getSum(stmt);

		} catch (SQLException e) {
			handleDebug(e);
			return 0;
		}
	}
	
	public double getMSQtaCaricataScaricataByArticolo(long l_id_articolo,long l_flgMovMagazzino) {
		return getMSQtaCaricataScaricataByArticolo(l_id_articolo, l_flgMovMagazzino, null, null);
	}

	public double getQtaPrelevabileByDocumento(long l_id_documento) {
		// What this line can still take from another document: that document's quantity not yet
		// associated for the same article or variant, capped by this line's remaining quantity. 8
		// available and 5 remaining gives 5.
		String s_Sql_Find = "select sum(A.quantita-A.quantitaAssociata) as _sum from RIGA_DOCUMENTO AS A";
		WcString wc = new WcString();
		if (l_id_documento == 0) {
			return 0;
		}
		wc.addWc("A.id_documento=" + l_id_documento);
		if (getId_articoloVariante() == 0) {
			wc.addWc("A.id_articolo=" + getId_articolo());
		} else {
			wc.addWc("A.id_articoloVariante=" + getId_articoloVariante());
		}
		try {
			PreparedStatement stmt = getConn().prepareStatement(
					s_Sql_Find + wc);
			double qdp = getSum(stmt);
			return Math.min(qdp, getQuantitaRimanente());

		} catch (Exception e) {
			handleDebug(e, 0);
			return 0;
		}
	}	
	@Override
	protected ResParm checkDeleteCascade() {
		// a row linked to pieces (LAV_PEZZA) cannot be deleted
		LavPezza lp=new LavPezza(apFull);
		Vectumerator<LavPezza> vecLp=lp.findByRigaDocumento(getId_rigaDocumento());
		if (vecLp.getTotNumberOfRecords()>0) {
			return new ResParm(false, "Errore! Impossibile cancellare riga "+getId_rigaDocumento()+": record legato a 1 o piu' pezze (LAV_PEZZA)");
		}
		return super.checkDeleteCascade();

	}
	public String getCCDescrizioneRigaCompleta() {
		// Adds a space after every '/': 'A/B' becomes 'A/ B'.
		return getDescrizioneRigaCompleta().replace("/", "/ ");
	}
}
