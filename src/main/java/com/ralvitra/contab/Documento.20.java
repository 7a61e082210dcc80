package com.ralvitra.contab;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Iva;
import com.ralvitra.common.CrontabInterface;
import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ResParm;
import com.ralvitra.fattele.FEDatiTrasportoInterface;
import com.ralvitra.fattele.FatturaElettronicaInterface;
import com.ralvitra.util.Vectumerator;
import java.io.Serializable;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Documento extends _ContabAdapter implements Serializable, AddImgInterface, DocumentoInterface, CrontabInterface, FatturaElettronicaInterface, FEDatiTrasportoInterface {

	@Override
	public void findByCRCreateStmtDate(DocumentoCR CR, PreparedStatement stmt) {
	try {
	int dataCount=0;
		// Each non-null bound takes the next placeholder from 1 up, so the order and null tests
		// here must match the date placeholders in the query built from the same criteria.
		if(CR.getDataDocumentoDa()!=null) stmt.setDate(++dataCount, CR.getDataDocumentoDa());
		if(CR.getDataDocumentoA()!=null) stmt.setDate(++dataCount, CR.getDataDocumentoA());
		if(CR.getDataChiusuraDa()!=null) stmt.setDate(++dataCount, CR.getDataChiusuraDa());
		if(CR.getDataChiusuraA()!=null) stmt.setDate(++dataCount, CR.getDataChiusuraA());
		if(CR.getDataRiferimentoDa()!=null) stmt.setDate(++dataCount, CR.getDataRiferimentoDa());
		if(CR.getDataRiferimentoA()!=null) stmt.setDate(++dataCount, CR.getDataRiferimentoA());
		if(CR.getCreateTmst()!=null) stmt.setTimestamp(++dataCount, CR.getCreateTmst());
	} catch (SQLException e) {
	handleDebug(e);
	}
	}

	private long flgDocumentoPrelevato;// Indica se il documento è stato già fornito alla contabilità
	private String interventoEffettuato;
    /**
     * @return the interventoEffettuato
     */
    @Override
   public String getInterventoEffettuato(){
        // Never returns null; the text is trimmed.
        return interventoEffettuato==null?"":interventoEffettuato.trim();
    }

    private double importoConsuntivo;

    @Override
    public double getImportoConsuntivo() {
        return importoConsuntivo;
    }

    @Override
    public void setImportoConsuntivo(double importoConsuntivo) {
        this.importoConsuntivo = importoConsuntivo;
    }

	/**
	 * Values other than 0, 1 and 2 give "No".
	 */
	public static final String getInGaranzia(long l_flgInviaAvviso) {switch ((int)l_flgInviaAvviso) {case 0:return "NO"; case 1:return "SI";case 2:return "DOA";default: return "No"; }}
	protected boolean isUseSafeUpdate() {return true;}
	@Override
	public long getFlgDocumentoPrelevato() { return flgDocumentoPrelevato;}

    @Override
    public boolean isRientro(String l_seriale) {
	 // An unsaved document or a blank serial never counts as a return.
	 if (getId_documento()==0 || l_seriale.trim().isEmpty()) return false;
	 // One row of the first page is enough to prove a return exists.
	 Vectumerator vec=findRientri( l_seriale,1,1);
	  if(vec.hasMoreElements()) return true; else return false;
	 }

@Override
public Vectumerator findRientri(String l_seriale) {return findRientri( l_seriale,0,0);}
private Vectumerator findRientri(String l_seriale, int pageNumber, int pageRows) {
	DocumentoCR CR=new DocumentoCR();
	CR.setSeriale(l_seriale);
	// Returns are repair documents with the same serial, excluding this document.
	CR.setId_tipoDocumento(getId_docRiparazione());
	CR.setId_documentoNo(getId_documento());
	return findByCR(CR,pageNumber,pageRows);
	}

@Override
public boolean hasRigheDocumentoPrenotazioneArrivate() {
	Vectumerator vec= findRigheDocumento(0,0,0);
	while (vec.hasMoreElements()) if(((RigaDocumento) vec.nextElement()).getFlgPrenotazioneArrivata()==0) return false;
	// Also true when the document has no rows.
	return true;
}

public static String getTrasporto(long l_flgTrasporto) {
	switch ((int)l_flgTrasporto) {
	case 1: return "Mittente";
	case 2: return "Destinatario";
	case 3: return "Vettore";
	default: return "";
	}
	}
private long flgTipoMovimento=0;
@Override
public void setFlgTipoMovimento(long flgTipoMovimento) {
	this.flgTipoMovimento = flgTipoMovimento;
}

@Override
public long getFlgTipoMovimento() {
	// Derived from the warehouse cause: 3 has both departure and arrival warehouses, 2 only
	// departure, 1 only arrival, 0 neither; the value given to the setter is not read here.
	long id_p=getTipoDocumento().getCausaleMagazzino().getId_magFisicoPartenza();
	long id_a=getTipoDocumento().getCausaleMagazzino().getId_magFisicoArrivo();
	if (id_p>0 && id_a>0) return 3;
	else if (id_p>0 && id_a==0) return 2;
	else if (id_p==0 && id_a>0) return 1;
	else return 0;
	}

@Override
public ResParm delAllegato(AllegatoDocumento row) {
AllegatoDocumento bean=new AllegatoDocumento(getApFull());
bean.findByPrimaryKey(row.getId_allegatoDocumento());
return bean.delete();
}

@Override
public ResParm addAllegato(AllegatoDocumento row) {
AllegatoDocumento bean=new AllegatoDocumento(getApFull());
  bean.findByDocumentoNomeFile(row.getId_documento(),row.getNomeFile());
  // File names must be unique within a document.
  if (bean.getDBState()==1) return new ResParm(false,"Nome File Duplicato");
  row.setDBState(0);
  ResParm rp=row.save();
 return rp;
}

@Override
public Vectumerator getAllegati(long l_id_tipoAllegatoDocumento) {
	 return new AllegatoDocumento(getApFull()).findByDocumentoTipo(getId_documento(),l_id_tipoAllegatoDocumento,0,0);
}
private String nominativoDocumento;// Nominativo del cliente al quale è indirizzato il documento

/**
 * @param nominativoDocumento java.lang.String
 */
@Override
public void setNominativoDocumento(String nominativoDocumento) {
	this.nominativoDocumento = nominativoDocumento;
}

private long id_cliforListino;
private Clifor cliforListino;

/**
 * Permette di applicare automaticamente il listino del cliente recuperando i dati dell'articolo
 */
@Override
public void applicaListinoByClifor(Clifor l_clifor) {
	synchronized (this) {
	Vectumerator vec = this.findRigheDocumento(0, 0, 0);
	 while (vec.hasMoreElements()) {
		 RigaDocumento row =  (RigaDocumento) vec.nextElement();
		 // Rows without an article keep their prices.
		 if (row.getId_articolo() != 0) {
		 row.setSconto(row.getArticolo().getPrezzoArticolo(l_clifor).getPercSconto());
		 row.setImponibile(row.getArticolo().getPrezzoArticolo(l_clifor).getPrezzoBase());
		 row.setPrezzoPubblicoConIva(row.getArticolo().getPrezzoArticoloIva(l_clifor).getPrezzoFinale());
		 // Each updated row is written back to the document.
		 addRigaDocumento(this, row);
		 }}}
}

/**
 * @return the id_cliforListino
 */
@Override
public long getId_cliforListino() {
	// When a child document exists, its customer overrides the stored list customer.
	if (getId_documentoFiglio()==0)	  return id_cliforListino;
	else return getDocumentoFiglio().getId_clifor();
}

/**
 * @param id_cliforListino the id_cliforListino to set
 */
@Override
public void setId_cliforListino(long id_cliforListino) {
	this.id_cliforListino = id_cliforListino;
	// Clears the cached customer so the next read reloads it for the new id.
	this.setCliforListino(null);
}

/**
 * @return the cliforListino
 */
@Override
public Clifor getCliforListino() {
	if (getId_documentoFiglio()==0) {
		cliforListino=(Clifor)getSecondaryObject(cliforListino,Clifor.class,getId_cliforListino());
		return cliforListino;
	}else return getDocumentoFiglio().getClifor();
}

/**
 * @param cliforListino the cliforListino to set
 */
@Override
public void setCliforListino(Clifor cliforListino) {
	this.cliforListino = cliforListino;
}

protected long getDocumentoAnnoIniziale() {
	return getTipoDocumento().getContatore().getAnnoIniziale();
	}

protected long getDocumentoNumeroIniziale() {
	return getTipoDocumento().getContatore().getProgIniziale();
	}

// Cerca il primo documento dell'anno con numerazione o data fuori sequenza
@SuppressWarnings({"rawtypes"})
private String trovaProgPrimoBuco(long anno) {
	// If the counter has checking switched off, no gap is reported.
	if (getTipoDocumento().getContatore().getFlgControllo()==0) return "";
try {
	// Only confirmed documents without a suffix are read, ordered by number and then by date, for
	// this counter in the given year.
	String s_SqlFatt="select *  from DOCUMENTO where dataDocumento>=? and dataDocumento<=?  "+
	" and progDocumentoAgg =''  and id_contatore="+getTipoDocumento().getId_contatore()+" and flgStato ='"+1+"' order by progDocumento, dataDocumento";
	PreparedStatement ps= getConn().prepareStatement(s_SqlFatt);
	Date firstOfYear= getFirstOfYear((int)anno);
	Date lastOfYear=  getLastOfYear((int)anno);
	ps.setDate(1,firstOfYear);
	ps.setDate(2,lastOfYear );
	Vectumerator vec= findRows(ps);
	long i=0;
	Date  lastDate=firstOfYear;
	// In the counter's starting year numbering begins at the initial progressive, e.g. an initial
	// progressive of 50 makes 50 the first expected number.
	if (getDocumentoAnnoIniziale()==anno && getDocumentoNumeroIniziale()>1) i= getDocumentoNumeroIniziale()-1;
	while (vec.hasMoreElements()) {
		  Documento row= (Documento) vec.nextElement();
		  if (row.getProgDocumentoAgg().isEmpty()) i++;
		  // The first number that skips or repeats the expected sequence is returned as "number
		  // del date".
		  if (row.getProgDocumento()!=i) return row.getNumeroDocumentoCompleto()+" del "+getApFull().getDataFormat().format(row.getDataDocumento());
		  // A document dated before the previous one in number order is also out of sequence.
		  if (row.getDataDocumento().before(lastDate)) return row.getNumeroDocumentoCompleto()+" del "+getApFull().getDataFormat().format(row.getDataDocumento());
		  lastDate=row.getDataDocumento() ;
	}
	// An empty string means no gap was found.
	return "";

	} catch (Exception e) {
		handleDebug(e,2);
	  // Errors are returned as text starting with "Errore! ", not thrown.
	  return "Errore! "+e.getMessage();
	}
	}

private String descrizioneAllegato;

/**
 * @return the descrizioneAllegato
 */
@Override
public String getDescrizioneAllegato() {return descrizioneAllegato==null?"":descrizioneAllegato;}

/**
 * @param descrizioneAllegato the descrizioneAllegato to set
 */
@Override
public void setDescrizioneAllegato(String descrizioneAllegato) {this.descrizioneAllegato = descrizioneAllegato;}

/**
 * New documents start with the standard sales VAT code.
 */
private long id_ivaDoc=getCodiceIvaVendStd();
private Iva ivaDoc;

/**
 * @return the id_ivaDoc
 */
@Override
public long getId_ivaDoc() {	return id_ivaDoc;}
/**
 * @return the ivaDoc
 */
@Override
public Iva getIvaDoc() {
	ivaDoc= (Iva)getSecondaryObject(ivaDoc,Iva.class,getId_ivaDoc());
	return ivaDoc;
}

/**
 * @param newId_iva the id_ivaDoc to set
 */
@Override
public void setId_ivaDoc(long newId_iva) {
	this.id_ivaDoc = newId_iva;
	// Clears the cached VAT so getIvaDoc reloads it for the new id.
	this.setIvaDoc(null);
}

/**
 * @param newIva the ivaDoc to set
 */
@Override
public void setIvaDoc(Iva newIva) {	this.ivaDoc = newIva;}



}
