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

public class RigaDocumento extends _ContabAdapter implements Serializable, FEDettaglioLineeInterface, RigaDocumentoInterface {
 
	private static final long serialVersionUID = 5978813491971046901L;
	public final static long CODICE_RIGA_0_PRINCIPALE=0;
	public final static long CODICE_RIGA_1_SECONDARIA=1;
	public final static long CODICE_RIGA_100_DISPO_TAGLIO=100;
	public final static long TIPO_RICERCA_SOLO_MAGAZZINO=0;
	public final static long TIPO_RICERCA_MAGAZZINO_INTERNO=1;
	public final static long TIPO_RICERCA_MAGAZZINO_ESTERNO=2;
	public final static long TIPO_RICERCA_MAGAZZINO_INTERNO_E_ESTERNO=3;	
	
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
	 * The initializer runs after the superclass constructor, so every new row starts with the
	 * standard sales VAT code instead of 0.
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
	 * The most specific code wins: size code, then variant code, then article code. Only with none
	 * of these is the stored text used, trimmed, or "" when null.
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

	private Documento documento;	
	private Articolo articolo;
	private ArticoloVariante articoloVariante;
	private Iva iva;
	private MagFisico magFisico;
	private ArticoloTaglia articoloTaglia;
		
	private double quantitaOld; 
	private long flgRigaPrelevata;
	private double quantitaPrelevata; 
	private double quantitaAssociata; 
	private long flgSingleLineArt;  
	
	private double prezzoPubblicoConIva;  	
	private Reparto reparto;

	private double importo;
	private long segnoMov;
	private long flgCodiceRiga;
	private long flgPrenotazioneArrivata;
	private String seriale;   
	private Documento documentoPadre;	
	private long id_documentoPadre;
	private long id_rigaDocumentoPadre;
	private long id_articolo;
	private String notaRigaDocumento;
	private long flgIgnoraPrenotazione;
	
	private double kg;
	private double mt;	
	private double nr;
	
	private long qtaSlipStampate;
	private long statoPrenotazione;
	private double qtaSaldoMovimento;
	private CausaleMagazzino causaleMagazzino;
	private Clifor clifor;	
	private long id_causaleMagazzino;
	private long id_clifor;
	private long flgReso;
	private long flgDaCancellare;
	private long flgStatoLavorazioneRiga;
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
	private long id_articoloPrecedente;
	private double percL1;
	private double percL2;
	private double percL3;
	private String codiceCartellinoIniziale;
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
	 * Each id setter drops the cached object, so the matching getter reloads it for the new id.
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
	 * Without warehouse management the quantity is also copied into the measure field for the
	 * article's unit: 1 sets nr, 2 sets kg, 3 sets mt. Other units copy nothing.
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
	 * Return rows are always negative, whatever sign is stored. For example, 50 and -50 both give
	 * -50.
	 */
	public double getImponibile() {
		if (getFlgReso()==1L) {
			return -Math.abs(imponibile);
		}
		return imponibile;				
	}
	
	/**
	 * The unit always comes from the article's typology, not from the flgUdm field. A row with no
	 * article counts as unit 1.
	 */
	public long getFlgUdm() {
		if (getId_articolo()>0)
		  return getArticolo().getTipologiaArticolo().getFlgUdm();
		else
		  return 1L;
	}

	/**
	 * With no variant, the article's stock is shown.
	 */
	public String getQuantitaMagazzinoHtml() {
		if (this.getId_articoloVariante()==0) {
			return getArticolo().getQuantitaMagazzinoMovimentoHtml();
		} else {
			return getArticoloVariante().getQuantitaMagazzinoMovimentoHtml();
		}
	}

	/**
	 * Associated quantity is shown in green and picked quantity in orange, each only when greater
	 * than zero.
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
	 * Rows with a yarn colour label the serial as a lot. The serial part is added only when the
	 * serial is not empty.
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
	 * The object is loaded lazily through getSecondaryObject from the cached instance and the
	 * current id.
	 */
	public Documento getDocumento() {
		documento = (Documento) getSecondaryObject(documento, Documento.class, getId_documento());
		return documento;
	}

	public void setArticolo(Articolo newArticolo) {
		articolo=newArticolo;
	}

	public Articolo getArticolo() {
		articolo = (Articolo) getSecondaryObject(articolo, Articolo.class, getId_articolo());
		return articolo;
	}

	public void setArticoloVariante(ArticoloVariante newArticoloVariante) {
		articoloVariante=newArticoloVariante;
	}

	public ArticoloVariante getArticoloVariante() {
		articoloVariante = (ArticoloVariante) getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());
		return articoloVariante;
	}

	public void setIva(Iva newIva) {
		iva=newIva;
	}

	@Override
	public Iva getIva() {
		iva = (Iva) getSecondaryObject(iva, Iva.class, getId_iva());
		return iva;
	}

	public void setMagFisico(MagFisico newMagFisico) {
		magFisico=newMagFisico;
	}

	public MagFisico getMagFisico() {
		magFisico = (MagFisico) getSecondaryObject(magFisico, MagFisico.class, getId_magFisico());
		return magFisico;
	}

	public void setArticoloTaglia(ArticoloTaglia newArticoloTaglia) {
		articoloTaglia = newArticoloTaglia;
	}
	
	public ArticoloTaglia getArticoloTaglia() {
		articoloTaglia = (ArticoloTaglia) getSecondaryObject(articoloTaglia, ArticoloTaglia.class, getId_articoloTaglia());
		return articoloTaglia;
	}
	
	/**
	 * The NUMERO_TELI_RIGA link column depends on the row kind: main rows (code 0) are referenced
	 * through id_rigaDocumentoArticolo, secondary rows (code 1) through id_rigaDocumentoTessuto.
	 * Any other code, such as 100, skips this delete.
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
		// Other rows that point at this one as parent, movement or picked row get the link set to
		// null, so none keeps a reference to the deleted id.
		ResParm rp=update("update RIGA_DOCUMENTO set id_rigaDocumentoPadre=null where id_rigaDocumentoPadre="+getId_rigaDocumento());
		rp=update("update RIGA_DOCUMENTO set id_rigaDocumentoMov=null where id_rigaDocumentoMov="+getId_rigaDocumento());
		rp=update("update RIGA_DOCUMENTO set id_rigaDocumentoPrelevata=null where id_rigaDocumentoPrelevata="+getId_rigaDocumento());
		rp=update("update LAV_PEZZA set id_rigaDocumentoBolla=null where id_rigaDocumentoBolla="+getId_rigaDocumento());
	}
	
	public Vectumerator findByCROld(RigaDocumentoCR CR, int pageNumber, int pageRows) {
		// Search type 1 is served by the compact summary search instead of this query.
		if (CR.getFlgTipoRicerca()==1L) {
			//devo richiamare il metodo di riepilogo
			return this.findCompattaByCR(CR, pageNumber, pageRows);
		}
		boolean flgOttimizzo=true; //di default ottimizzo la query
		// Both zero means no paging, so the count query for the total is not needed.
		if (pageNumber==0 && pageRows==0) {
			//se mi arriva pageNumber 0 e pageRows 0 allora
			//non devo paginare e quindi evito la seconda query
			//che calcola il totale dei record
			flgOttimizzo = false;
		}
		
	 	StringBuffer s_Sql_Find=new StringBuffer("select DISTINCT A.* from RIGA_DOCUMENTO AS A INNER JOIN DOCUMENTO AS B ON A.id_documento=B.id_documento ");
	 	s_Sql_Find.append(" INNER JOIN TIPO_DOCUMENTO AS C ON B.id_tipoDocumento=C.id_tipoDocumento ");
	 	// The default order is newest document first, then by child document descending. Order-by
	 	// 5 sorts by date ascending only.
	 	String s_Sql_Order=" order by B.dataDocumento desc, B.id_documentoFiglio desc ";
	 	if (CR.getFlgOrderBy()==5L)
	 	  s_Sql_Order=" order by B.dataDocumento asc ";
	 	
	 	WcString wc=new WcString();
		
	 	findByCRCreateWC(CR, s_Sql_Find, wc);
		
		try {
			//use a prepared statement to create a cachable cursor
			PreparedStatement stmt;
			// Either both zeros (no paging) or an explicit non-optimised run reads everything in
			// one query with no limit clause.
			if (pageNumber==0 && pageRows==0 || !flgOttimizzo) 
				stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order); 
			else {
				// Page 0 with a non-zero page size is read as the first page. For example, page 3
				// of 20 rows gives start 40 and appends "limit 40,60".
				if (pageNumber==0)
					pageNumber=1;
				int start=(pageNumber-1)*pageRows;
				int stop=start+pageRows;
			  stmt = this.getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order+" limit "+start+","+stop); 
			}
			
			// Date values are bound after preparing, on the statement built from the final SQL
			// text.
			this.findByCRCreateStmtDate(CR, stmt);
			
			if (pageNumber==0 && pageRows==0 || !flgOttimizzo) {			
				Vectumerator vec = this.findRows(stmt, pageNumber, pageRows);
				if (!CR.getFlgReport().isEmpty())
					this.creaFileCvs(vec, CR);
				return vec;
			} else {
				// The offset is already in the SQL, so the rows are read as page 1 and the real
				// page number is set on the result afterwards.
				Vectumerator vec = this.findRows(stmt, 1, pageRows);
				vec.setPageNumber(pageNumber);
				// The total record count comes from a separate query, and only runs on the paged
				// path.
				vec.setTotNumberOfRecords(findByCRTotRecord(CR));
				if (!CR.getFlgReport().isEmpty())
					this.creaFileCvs(vec, CR);
				return vec;
			}
		}
		catch (SQLException e) {
			handleDebug(e);
			// An SQL error yields an empty result rather than an exception.
			return AB_EMPTY_VECTUMERATOR;
		}		
	}

	/**
	 * The left join keeps rows without an article. A null slip count counts as 0, so only rows
	 * with slips still to print are returned, newest first.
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
	 * This applies only to VAT type "R"; every other type gives 0. With a 10 discount on 200, it
	 * returns (100-10)*200/100 = 180.00. Work is at scale 4 and the result is at scale 2.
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
	 * VAT on the discounted taxable amount, kept at 4 decimals. For example, 180 at 22 gives 39.6.
	 * VAT type "R" gives 0.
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
	 * The purchase cost times quantity, rounded to 3 decimals. For example, 2.5 x 4 gives 10.000.
	 */
	public double getTotCostoUsato() {
		DoubleOperator temp=new DoubleOperator(getArticolo().getCostoAcquisto());
		temp.multiply(getQuantita());
		temp.setScale(3, 5);
		return temp.getResult();		
	}	
	
	/**
	 * A row discount takes priority and the line percentages are then ignored. Without it, the
	 * percentages compound: 100 with L1 10 and L2 5 gives 90, then 85.5.
	 */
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
		  // VAT type "R" ignores every discount.
		  return getTotImponibileRiga();
		}		
	}
	
	
	public double getSconto() {
		return sconto;
	}
	
	public void setSconto(double sconto) {
		this.sconto = sconto;
	}						

	public static String getUdm(long l_flgUdm) {
		return TipologiaArticolo.getUdm(l_flgUdm);
	}
	
	public String getUdm() {
		return RigaDocumento.getUdm(getFlgUdm());
	}
	
	/**
	 * Unit code followed by the quantity formatted with the row's number format.
	 */
	public String getUdmQuantita() {
		return getUdm()+" "+getNf().format(getQuantita());
	}	
	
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
	 * Only rows linked to a movement row can be deleted here. Otherwise nothing is deleted and a
	 * failed ResParm is returned.
	 */
	public ResParm deleteMov() {
		if (getId_rigaDocumentoMov()>0)
			return super.delete();
		else
			return new ResParm(false, "ERRORE! Tentativo di cancellare riga documento tramite deleteMov!!!");
	}

}
