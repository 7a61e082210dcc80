/*
 * Stores and queries the payment movements of a document (table DOCUMENTO_PAGAMENTO) and prints
 * them as a PDF report. Each row is the document's own amount, an instalment or a reversal, and a
 * row may be marked as a down payment or as the balance. The finder methods build SQL from
 * WcString conditions, concatenate numeric criteria into the text and bind dates and strings as
 * `?` parameters, in the same order the conditions were added. Loading rows, summing, saving and
 * deleting are handed to inherited helpers. save() sets the sign of importo from the document type
 * and movement type, so that the sum of a document's rows is what is still owed. For instalments
 * it then chooses balance or down payment and marks the document as paid.
 */
package com.ralvitra.contab;

import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.PdfFontFactory;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.Vectumerator;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Calendar;

/**
 * Related objects (Documento, TipoPagamento) are kept only as ids until their getters load them,
 * so a row read from the database is cheap until those getters are called.
 */
public class DocumentoPagamento extends _ContabAdapter implements Serializable {

	private static final long serialVersionUID = 8044331984020899695L;
	
	private long id_documentoPagamento;
	private long id_documento;
	/**
	 * Cache filled on demand by getDocumento() from id_documento; setDocumento replaces it without
	 * changing id_documento.
	 */
	private Documento documento;
	private java.sql.Date data;
	/**
	 * Signed amount: save() negates it for some document and movement types, so stored values may
	 * be negative even when entered as positive.
	 */
	private double importo;
	private String nota;
	private long id_tipoPagamento;
	private TipoPagamento tipoPagamento;
	/**
	 * Holds one of the TIPO_MOVIMENTO_* values; it decides the sign rule in save() and the layout
	 * of each row in the report.
	 */
	private long flgTipoMovimento;
	/**
	 * Holds one of the TIPO_INCASSO_* values; save() may overwrite it for instalments.
	 */
	private long flgTipoIncasso;
	
	/**
	 * Selector for findByClifor: APERTI and CHIUSI each add a HAVING clause, and any other value,
	 * TUTTI included, adds none.
	 */
	public static final long DOCUMENTI_TUTTI = 0;
	public static final long DOCUMENTI_APERTI = 1;
	public static final long DOCUMENTI_CHIUSI = 2;
	
	/**
	 * These values are also written as bare literals elsewhere in this class: 2 and 3 in
	 * getSaldoRateByDocumento, 1 in the report layout. Changing a value here means changing those
	 * too.
	 */
	public static final long TIPO_MOVIMENTO_DOCUMENTO = 1;
	public static final long TIPO_MOVIMENTO_RATA = 2;
	public static final long TIPO_MOVIMENTO_STORNO = 3;
	
	/**
	 * Default is ACCONTO (0), so a new instalment with no incasso type set is treated as not yet
	 * the balance until save() evaluates the sum.
	 */
	public static final long TIPO_INCASSO_ACCONTO = 0;
	public static final long TIPO_INCASSO_SALDO = 1;
	
	public DocumentoPagamento(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	public DocumentoPagamento() {
		super();
	}

	public long getId_documentoPagamento() {
		return id_documentoPagamento;
	}

	public void setId_documentoPagamento(long id_incassoPagamento) {
		this.id_documentoPagamento = id_incassoPagamento;
	}
	
	public java.sql.Date getData() {
		return data;
	}

	public void setData(java.sql.Date data) {
		this.data = data;
	}

	public double getImporto() {
		return importo;
	}

	public void setImporto(double importo) {
		this.importo = importo;
	}
	
	public String getNota() {
		// Never returns null, and trims spaces, so report cells and string joins are safe to build
		// from it.
		return (nota==null) ? "" : nota.trim();
	}

	public void setNota(String nota) {
		this.nota = nota;
	}
	
	public long getId_documento() {
		return id_documento;
	}

	public void setId_documento(long id_documento) {
		this.id_documento = id_documento;
	}

	public Documento getDocumento() {
		// Passes the cached instance and the id to the inherited getSecondaryObject and stores
		// whatever it returns, so later calls work on the same field.
		this.documento = getSecondaryObject(this.documento, Documento.class, getId_documento());
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}
	
	/**
	 * Search by criteria. When flgTipoSaldo > 0 it selects every payment row of the documents
	 * matched by an inner query. Unlike findSaldiByCR, this inner query has no GROUP BY or HAVING,
	 * so the flag only switches to the subquery form.
	 */
	public Vectumerator<DocumentoPagamento> findByCROldxx(DocumentoPagamentoCR CR, int pageNumber, int pageRows) {
		String pre_S_Sql_Find = "SELECT * FROM DOCUMENTO_PAGAMENTO AS A WHERE A.id_documento IN (";
		String post_S_Sql_Find = ")";
		
		String s_Sql_Find = "";
		// The id-only projection lets the query be wrapped in `A.id_documento IN (...)` further
		// down.
		if (CR.getFlgTipoSaldo()>0)
			s_Sql_Find =  "select A.id_documento ";	
		else
			s_Sql_Find =  "select DISTINCT A.* ";	
		 
		s_Sql_Find += " FROM DOCUMENTO_PAGAMENTO AS A INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento ";
		
	    String s_Sql_Group = "";
	    String s_Sql_Order = " ORDER BY B.progDocumento, B.dataDocumento ";
	    String s_Sql_Having = "";
	    // A non-empty report flag orders by customer name first, so rows of the same name come out
	    // together.
	    if (! CR.getFlgReport().isEmpty())
	    	s_Sql_Order = " ORDER BY B.nominativoDocumento, B.progDocumento, B.dataDocumento ";
	    
	    WcString wc = new WcString();
	    // Numeric criteria go into the SQL text and take no parameter position; only the `?`
	    // conditions count for binding.
	    if (CR.getId_clifor()>0) {
	    	wc.addWc(" B.id_clifor = " + CR.getId_clifor());
	    }
	    if (CR.getDataDa()!=null) {
	    	wc.addWc(" A.data >= ? " );
	    }
	    if (CR.getDataA()!=null) {
	    	wc.addWc(" A.data <= ? " );
	    }
	    if (CR.getDataFatturaDa()!=null) {
	    	wc.addWc(" B.dataDocumento >= ? " );
	    }
	    if (CR.getDataFatturaA()!=null) {
	    	wc.addWc(" B.dataDocumento <= ? " );
	    }
	    if (CR.getId_tipoPagamentoS()>0) {
	    	wc.addWc(" A.id_tipoPagamento = " + CR.getId_tipoPagamentoS());
	    }
	    if (CR.getNumeroFattura()>0) {
	    	wc.addWc(" B.progDocumento = " + CR.getNumeroFattura());
	    }
	    if (CR.getAnnoFattura()>0) {
	    	wc.addWc(" B.id_esercizio = " + CR.getAnnoFattura());
	    }
	    if (CR.getId_documento()>0) {
	    	wc.addWc(" A.id_documento = " + CR.getId_documento());
	    }
	    if (CR.getId_tipoDocumento()>0) {
	    	wc.addWc(" B.id_tipoDocumento = " + CR.getId_tipoDocumento());
	    }
	    // The join is appended to the FROM part before wc.toString() is added, so it lands ahead
	    // of the WHERE clause.
	    if (! CR.getRiferimento().isEmpty()) {
	    	s_Sql_Find += " inner join TIPO_DOCUMENTO AS T ON B.id_tipoDocumento=T.id_tipoDocumento";
	    	wc.addWc(" T.riferimento = ?");
	    }
	     
	    String sql = "";
	    // Example with flgTipoSaldo=1: "SELECT * FROM DOCUMENTO_PAGAMENTO AS A WHERE
	    // A.id_documento IN (select A.id_documento FROM ... WHERE ... ORDER BY ...)". The outer
	    // query keeps every row of each matched document.
	    if (CR.getFlgTipoSaldo()>0) {
	    	sql = pre_S_Sql_Find + s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Having + s_Sql_Order + post_S_Sql_Find;
	    }
	    else {
    		sql = s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Having + s_Sql_Order;
	    }
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(sql);
			
			// parametri nello stesso ordine delle condizioni aggiunte
			int dataCount = 0;
			if (CR.getDataDa()!=null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataDa());
	        }
	        if (CR.getDataA()!=null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataA());
	        }
	        if (CR.getDataFatturaDa()!=null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataFatturaDa());
	        }
	        if (CR.getDataFatturaA()!=null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataFatturaA());
	        }
	        if (! CR.getRiferimento().isEmpty()) {
	             dataCount++;
	             stmt.setString(dataCount, CR.getRiferimento());
	        }
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
		
	}
	
	/**
	 * Finds payments by whether their document is paid off. flgTipoSaldo 1 keeps documents whose
	 * row sum is above zero, 2 keeps those at or below zero, and 0 returns the matching rows
	 * themselves.
	 */
	public Vectumerator<DocumentoPagamento> findSaldiByCR(DocumentoPagamentoCR CR, int pageNumber, int pageRows) {
		String pre_S_Sql_Find = "SELECT * FROM DOCUMENTO_PAGAMENTO AS A WHERE A.id_documento IN (";
		String post_S_Sql_Find = ")";
		
		String s_Sql_Find = "";
		if (CR.getFlgTipoSaldo()>0)
			s_Sql_Find =  "select A.id_documento ";	
		else
			s_Sql_Find =  "select DISTINCT A.* ";	
		 
		s_Sql_Find += " FROM DOCUMENTO_PAGAMENTO AS A INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento ";
		
	    String s_Sql_Group = "";
	    String s_Sql_Order = " ORDER BY B.progDocumento, B.dataDocumento ";
	    String s_Sql_Having = "";
	    // Example: a sales invoice stored as +1000 with one instalment of -1000 sums to 0, so it
	    // is matched by 2 (closed) and not by 1 (open).
	    if (CR.getFlgTipoSaldo()==1) {
	    	s_Sql_Group = " GROUP BY id_documento ";
		    s_Sql_Having = " HAVING SUM(importo) > 0 ";
	    }
	    else if (CR.getFlgTipoSaldo()==2) {
	    	s_Sql_Group = " GROUP BY id_documento ";
		    s_Sql_Having = " HAVING SUM(importo) <= 0 ";
	    }
	    if (! CR.getFlgReport().isEmpty())
	    	s_Sql_Order = " ORDER BY B.nominativoDocumento, B.progDocumento, B.dataDocumento ";
	    
	    WcString wc = new WcString();
	    if (CR.getId_clifor()>0) {
	    	wc.addWc(" B.id_clifor = " + CR.getId_clifor());
	    }
	    if (CR.getDataDa()!=null) {
	    	wc.addWc(" A.data >= ? " );
	    }
	    if (CR.getDataA()!=null) {
	    	wc.addWc(" A.data <= ? " );
	    }
	    if (CR.getDataFatturaDa()!=null) {
	    	wc.addWc(" B.dataDocumento >= ? " );
	    }
	    if (CR.getDataFatturaA()!=null) {
	    	wc.addWc(" B.dataDocumento <= ? " );
	    }
	    if (CR.getId_tipoPagamentoS()>0) {
	    	wc.addWc(" A.id_tipoPagamento = " + CR.getId_tipoPagamentoS());
	    }
	    if (CR.getNumeroFattura()>0) {
	    	wc.addWc(" B.progDocumento = " + CR.getNumeroFattura());
	    }
	    if (CR.getAnnoFattura()>0) {
	    	wc.addWc(" B.id_esercizio = " + CR.getAnnoFattura());
	    }
	    if (CR.getId_documento()>0) {
	    	wc.addWc(" A.id_documento = " + CR.getId_documento());
	    }
		 
	    String sql = "";
	    // Because the outer query filters only on the id list, date criteria decide which
	    // documents qualify, but every row of those documents is returned, including rows outside
	    // the date range.
	    if (CR.getFlgTipoSaldo()>0) {
	    	sql = pre_S_Sql_Find + s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Having + s_Sql_Order + post_S_Sql_Find;
	    }
	    else {
    		sql = s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Having + s_Sql_Order;
	    }
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(sql);
			
			// This method binds only the four date bounds; it has no riferimento or document-type
			// criterion.
			int dataCount = 0;
			if (CR.getDataDa()!=null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataDa());
	        }
	        if (CR.getDataA()!=null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataA());
	        }
	        if (CR.getDataFatturaDa()!=null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataFatturaDa());
	        }
	        if (CR.getDataFatturaA()!=null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataFatturaA());
	        }
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
		
	}

	@Override
	protected void deleteCascade() {
		
	}
		
	/**
	 * Loads the DOCUMENTO-type row of the given document through the inherited findFirstRecord; it
	 * returns nothing, and an SQL error is only passed to handleDebug.
	 */
	public void findRecordDocumentoByDocumento(long id_documento) {
		String s_Sql_Find =  "select DISTINCT A.* from DOCUMENTO_PAGAMENTO AS A";
	    String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc(" A.id_documento = " + id_documento);
		wc.addWc(" A.flgTipoMovimento = " + TIPO_MOVIMENTO_DOCUMENTO);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}
	
	/**
	 * Sums the rows of this instance's document. When this row already has an id (> 0) it leaves
	 * that row out, giving the balance of the other movements. A new row (id 0) sums every row.
	 * Returns 0 on SQL error.
	 */
	public double getSaldoControlloByDocumento() {
		String s_Sql_Find =  "select SUM(importo) AS _sum from DOCUMENTO_PAGAMENTO AS A";
	    String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc(" A.id_documento = " + getId_documento());
		if (getId_documentoPagamento()>0)
			wc.addWc(" A.id_documentoPagamento != " + getId_documentoPagamento());
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return getSum(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return 0;
	}
	
	/**
	 * Sums every row of the document with the same query as getTotByDocumento. With the signs set
	 * by save(), a result of 0 means fully paid.
	 */
	public double getSaldoByDocumento(long id_documento) {
		String s_Sql_Find =  "select SUM(importo) AS _sum from DOCUMENTO_PAGAMENTO AS A";
	    String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc(" A.id_documento = " + id_documento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return getSum(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return 0;
	}
	
	public double getTotByDocumento(long id_documento) {
		String s_Sql_Find =  "select SUM(importo) as _sum from DOCUMENTO_PAGAMENTO AS A";
	    String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc(" A.id_documento = " + id_documento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return getSum(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return 0;
	}
	
	/**
	 * Only instalments (2) and reversals (3), so the document's own amount is left out of the sum.
	 */
	public double getSaldoRateByDocumento(long id_documento) {
		String s_Sql_Find =  "select SUM(importo) as _sum from DOCUMENTO_PAGAMENTO AS A";
	    String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc(" A.id_documento = " + id_documento);
		wc.addWc(" (A.flgTipoMovimento = 2 OR A.flgTipoMovimento = 3)");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return getSum(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return 0;
	}
	
	/**
	 * The result is always the inherited delete's ResParm; the one built first is replaced.
	 */
	public ResParm delete() { 
		ResParm rp = new ResParm(true);
		rp = super.delete();
		return rp;
	}
	
	/**
	 * Returns one grouped row per document of the customer or supplier, with importo replaced by
	 * the document's row sum and flgPagata taken from DOCUMENTO.
	 */
	public Vectumerator<DocumentoPagamento> findByClifor(long id_clifor, long tipoDocumenti) {
		String s_Sql_Find = "select DISTINCT A.*, SUM(importo) AS importo, B.flgPagata as flgPagata  FROM DOCUMENTO_PAGAMENTO AS A INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento ";
		String s_Sql_Group = " GROUP BY id_documento";
	    String s_Sql_Order = "";
	    String s_Sql_Having = "";
	    
	    WcString wc = new WcString();
	    wc.addWc(" B.id_clifor = " + id_clifor);
	    // Open means a non-zero sum and no paid flag. Closed means only a zero sum, so a document
	    // flagged paid with a leftover sum is not listed as closed. Example: rows +500 and -500
	    // sum to 0, so the document is closed.
	    if (tipoDocumenti == DOCUMENTI_APERTI)
	    	s_Sql_Having = " HAVING SUM(importo) != 0 and (flgPagata is null or flgPagata=0)";
	    else if (tipoDocumenti == DOCUMENTI_CHIUSI)
	    	s_Sql_Having = " HAVING SUM(importo) = 0";
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Group + s_Sql_Order + s_Sql_Having);
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	public long getId_tipoPagamento() {
		return id_tipoPagamento;
	}

	public void setId_tipoPagamento(long id_tipoPagamento) {
		this.id_tipoPagamento = id_tipoPagamento;
	}
	
	/**
	 * Loaded on demand from id_tipoPagamento in the same way as getDocumento().
	 */
	public TipoPagamento getTipoPagamento() {
		this.tipoPagamento = getSecondaryObject(this.tipoPagamento, TipoPagamento.class, getId_tipoPagamento());
		return tipoPagamento;
	}
	
	public void setTipoPagamento(TipoPagamento pagamento) {
		this.tipoPagamento = pagamento;
	}
	
	public long getFlgTipoMovimento() {
		return flgTipoMovimento;
	}

	public void setFlgTipoMovimento(long flgTipoMovimento) {
		this.flgTipoMovimento = flgTipoMovimento;
	}

	/**
	 * Sign rule: sales invoices and purchase credit notes keep the document row positive and store
	 * instalments and reversals negative. Purchase invoices and sales credit notes store the
	 * document row negative and payments positive. Either way, the sum is 0 once fully paid. The
	 * negation runs on each call, so importo must be set unsigned before each save.
	 */
	public ResParm save() { 
		// getDocumento() must resolve to a document with a type here; the sign rule reads it
		// before anything is written.
		if (getFlgTipoMovimento() == DocumentoPagamento.TIPO_MOVIMENTO_RATA || getFlgTipoMovimento() == DocumentoPagamento.TIPO_MOVIMENTO_STORNO) {
			// Inverto il segno se è una fattura vendita/NC acquisto [-]
			if (getDocumento().getTipoDocumento().isFatturaVendita() || getDocumento().getTipoDocumento().isNotaCreditoAcquisto()) {
				setImporto(-1 * getImporto()); 
			}
		} else {
			if (getFlgTipoMovimento() == DocumentoPagamento.TIPO_MOVIMENTO_DOCUMENTO) { 
				if (getDocumento().getTipoDocumento().isFatturaAcquisto() || getDocumento().getTipoDocumento().isNotaCreditoVendita()) {
					setImporto(-1 * getImporto()); 
				}
			}
		}
		
		// Writes the row with the signed amount; the steps below run only if this first write
		// succeeds.
		ResParm rp = super.save();
		if (rp.getStatus()) {
			// se non imposto il tipo di incasso lo devo forzare quando inserisco una rata
			if (getFlgTipoMovimento() == DocumentoPagamento.TIPO_MOVIMENTO_RATA) {
				// se saldo<=0 --> saldo
				if (getFlgTipoIncasso() != DocumentoPagamento.TIPO_INCASSO_SALDO) {
					// Runs after the first write, so the sum already includes this instalment.
					double saldo = getTotByDocumento(id_documento);
					// inverto il segno
					if (getDocumento().getTipoDocumento().isFatturaAcquisto() || getDocumento().getTipoDocumento().isNotaCreditoVendita()) {
						// Brings both document families to the same convention: the amount still
						// owed comes out positive. Example: a purchase invoice of 1000 is stored
						// -1000, an instalment of 300 is stored +300, the sum is -700, and negated
						// it gives 700 owed.
						saldo = -1 * saldo;
					}
					
					// Example for a sales invoice of 1000 (+1000): an instalment of 400 (-400)
					// leaves 600, so it is a down payment. A further 600 brings the sum to 0, so
					// it is the balance. Overpayment (below 0) also counts as the balance.
					if (saldo<=0)
						setFlgTipoIncasso(DocumentoPagamento.TIPO_INCASSO_SALDO);
					else
						setFlgTipoIncasso(DocumentoPagamento.TIPO_INCASSO_ACCONTO);
					// super.save, not save, so the sign is not flipped again while the chosen
					// incasso type is stored; rp now reflects this second write.
					rp = super.save();
				}
				// Reached both when the caller set SALDO and when it was derived above. A freshly
				// loaded Documento, not the cached one, is marked paid with this payment's date.
				if (getFlgTipoIncasso() == DocumentoPagamento.TIPO_INCASSO_SALDO) {
					Documento doc = new Documento(getApFull());
					doc.findByPrimaryKey(getId_documento());
					doc.impostaPagato(getData());
				}
			}
		}
		return rp;
	}
	
	/**
	 * Absolute value of the stored amount, for display where the sign convention from save() would
	 * confuse.
	 */
	public double getImportoVis() {
		if (getImporto()<0)
			return getImporto() * -1;
		else
			return getImporto();
	}
	@Override
	protected void afterDelete() {
		super.afterDelete();
	}
	
	/**
	 * Asks findRows for page 1 with one row, just to test existence. Only instalments count;
	 * reversals and the document row do not.
	 */
	public boolean hasPagamentiEffettuatiByDocumento(long id_documento) {
		String s_Sql_Find =  "select DISTINCT A.* from DOCUMENTO_PAGAMENTO AS A";
	    String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc(" A.id_documento = " + id_documento);
		wc.addWc(" A.flgTipoMovimento = " + TIPO_MOVIMENTO_RATA);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			Vectumerator<DocumentoPagamento> vec = findRows(stmt, 1, 1);
			return vec.hasMoreElements();
		} catch (SQLException e) {
			handleDebug(e);
		}
		return false;
	}
	
	public Vectumerator<DocumentoPagamento> findByDocumento(long l_id_documento) {
		// Id 0 returns the empty result without touching the database.
		if (l_id_documento == 0)
			return AB_EMPTY_VECTUMERATOR;
		String s_Sql_Find =  "select DISTINCT A.* from DOCUMENTO_PAGAMENTO AS A";
	    String s_Sql_Order = "";
		WcString wc = new WcString();
		wc.addWc(" A.id_documento = " + l_id_documento);
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	public long getFlgTipoIncasso() {
		return flgTipoIncasso;
	}

	public void setFlgTipoIncasso(long flgTipoIncasso) {
		this.flgTipoIncasso = flgTipoIncasso;
	}
	
	/**
	 * Any value other than the two constants gives an empty string.
	 */
	public static final String getTipoIncasso(long l_flgTipoIncasso) {
		String ret = "";
		
		if (l_flgTipoIncasso == DocumentoPagamento.TIPO_INCASSO_ACCONTO) {
			ret = "Acconto";
		}
		else if (l_flgTipoIncasso == DocumentoPagamento.TIPO_INCASSO_SALDO) {
			ret = "Saldo";
		}
		
		return ret;
	}
	
	/**
	 * Gives the same text as getDescrizioneFlgTipoIncasso().
	 */
	public String getTipoIncasso() {
		return getTipoIncasso(getFlgTipoIncasso());
	}

	/**
	 * Same mapping as the static getTipoMovimento; an unknown flag gives an empty string.
	 */
	public String getDescrizioneTipoMovimento() {
		String ret = "";
		if (getFlgTipoMovimento() == TIPO_MOVIMENTO_DOCUMENTO) {
			ret = "Documento";
		}
		else if (getFlgTipoMovimento() == TIPO_MOVIMENTO_RATA) {
			ret = "Rata";
		}
		else if (getFlgTipoMovimento() == TIPO_MOVIMENTO_STORNO) {
			ret = "Storno";
		}
		return ret;
	}

	/**
	 * Current criteria search. CLIFOR is always joined for the customer-type filter and report
	 * ordering. DISTINCT collapses the copies a payment would get from the optional due-date join
	 * when its document has several due dates.
	 */
	public Vectumerator<DocumentoPagamento> findByCR(DocumentoPagamentoCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "SELECT DISTINCT A.* FROM DOCUMENTO_PAGAMENTO AS A INNER JOIN DOCUMENTO AS B ON A.id_documento = B.id_documento inner join CLIFOR AS C ON B.id_clifor=C.id_clifor";
	    String s_Sql_Order = " ORDER BY B.id_esercizio, B.progDocumento, B.dataDocumento ";
	    // Report ordering groups rows by customer surname and name, which creaReport needs for its
	    // per-customer subtotals. Supplier reports ("F") order by the supplier reference and its
	    // date, the fields the report prints for them.
	    if (! CR.getFlgReport().isEmpty()) {
			if (CR.getFlgClienteFornitore().equals("F")) {
				s_Sql_Order = " ORDER BY C.cognome, C.nome , B.dataRiferimento, B.riferimento ";
			}else {
				s_Sql_Order = " ORDER BY C.cognome, C.nome ,B.id_esercizio, B.progDocumento, B.dataDocumento ";
			}
	    }
	    // The due-date table is joined only when a due-date bound is set, as a left join.
	    if ((CR.getDataScadenzaA()!= null) || (CR.getDataScadenzaDa()!=null)) {
	    	s_Sql_Find += " left join DOCUMENTO_SCADENZA AS DS ON B.id_documento=DS.id_documento";
	    }
	    
	    WcString wc = new WcString();
	    if (CR.getId_clifor()>0) {
	    	wc.addWc(" B.id_clifor = " + CR.getId_clifor());
	    }
	    
	    if (CR.getId_tipoPagamentoS()>0) {
	    	wc.addWc(" A.id_tipoPagamento = " + CR.getId_tipoPagamentoS());
	    }
	    if (CR.getNumeroFattura()>0) {
	    	wc.addWc(" B.progDocumento = " + CR.getNumeroFattura());
	    }
	    if (CR.getAnnoFattura()>0) {
	    	wc.addWc(" B.id_esercizio = " + CR.getAnnoFattura());
	    }
	    if (CR.getId_documento()>0) {
	    	wc.addWc(" A.id_documento = " + CR.getId_documento());
	    }
	    if (CR.getId_tipoDocumento()>0) {
	    	wc.addWc(" B.id_tipoDocumento = " + CR.getId_tipoDocumento());
	    }
		    // TIPO_DOCUMENTO is joined once, even when both of its filters are set.
		    if (! CR.getRiferimento().isEmpty() || ! CR.getFlgClienteFornitore().isEmpty()) {
		    	s_Sql_Find += " inner join TIPO_DOCUMENTO AS T ON B.id_tipoDocumento=T.id_tipoDocumento";
		    	if (! CR.getRiferimento().isEmpty()) {
		    		wc.addWc(" T.riferimento = ?");
		    	}
		    	if (! CR.getFlgClienteFornitore().isEmpty()) {
		    		wc.addWc(" T.flgClienteFornitore = ?");
		    	}
		    	
		    }
		    // Here open and closed come from the document's paid flag, not from the row sums used
		    // by findSaldiByCR.
		    if (CR.getFlgTipoSaldo() == 1) { //APERTI
		    	wc.addWc("( B.flgPagata is null or B.flgPagata =0) ");
		    }
		    else if (CR.getFlgTipoSaldo() == 2) { //CHIUSI
		    	wc.addWc("B.flgPagata= 1 ");
		    }
		if (!CR.getFlgTipoClifor().isEmpty()) {
			wc.addWc("C.flgTipo=?");
		}
	    if (CR.getDataDa()!= null) {
	    	wc.addWc(" A.data >= ? " );
	    }
	    if (CR.getDataA()!= null) {
	    	wc.addWc(" A.data <= ? " );
	    }
	    if (CR.getDataFatturaDa() != null) {
	    	wc.addWc(" B.dataDocumento >= ? " );
	    }
	    if (CR.getDataFatturaA() != null) {
	    	wc.addWc(" B.dataDocumento <= ? " );
	    }
	    if(CR.getDataScadenzaDa()!= null) {
	    	wc.addWc(" DS.dataScadenza >= ? " );
	    }
	    if (CR.getDataScadenzaA()!= null) {
	    	wc.addWc(" DS.dataScadenza <= ? " );
	    }
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// parametri nello stesso ordine delle condizioni aggiunte
			 int dataCount = 0;
			 if (! CR.getRiferimento().isEmpty()) {
	             dataCount++;
	             stmt.setString(dataCount, CR.getRiferimento());
			 }
			 if (! CR.getFlgClienteFornitore().isEmpty()) {
	             dataCount++;
	             stmt.setString(dataCount, CR.getFlgClienteFornitore());
			 }
			 if (!CR.getFlgTipoClifor().isEmpty()) {
	             dataCount++;
	             stmt.setString(dataCount, CR.getFlgTipoClifor());
			 }
			if (CR.getDataDa()!= null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataDa());
			}
			 if (CR.getDataA()!= null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataA());
			 }
			 if (CR.getDataFatturaDa() != null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataFatturaDa());
			 }
			 if (CR.getDataFatturaA() != null) {
	             dataCount++;
	             stmt.setDate(dataCount, CR.getDataFatturaA());
			 }
			 if(CR.getDataScadenzaDa() != null) {
		             dataCount++;
		             stmt.setDate(dataCount, CR.getDataScadenzaDa());
			 }
			 if(CR.getDataScadenzaA() != null) {
		             dataCount++;
		             stmt.setDate(dataCount, CR.getDataScadenzaA());
			 }
			return findRows(stmt,pageNumber,pageRows);
		} catch (SQLException e) {
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	/**
	 * Renders findByCR results into an in-memory PDF, copies it to a temporary file whose path is
	 * stored in CR, and returns the stream. document and writer are not declared in this class, so
	 * they are superclass fields that creaReport also works on.
	 */
	public ByteArrayOutputStream creaReportPdf(DocumentoPagamentoCR CR) {
		ByteArrayOutputStream ba = new ByteArrayOutputStream();

		try {
			document = new Document(PageSize.A4, 20, 20, 20, 10);

			writer = PdfWriter.getInstance(document, ba);
			
			Calendar cal = Calendar.getInstance();
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat sdfh = new SimpleDateFormat("HH:mm");
			
			Phrase pH = new Phrase("Data/ora stampa: " + sdf.format(getToday()) + " " + sdfh.format(cal.getTimeInMillis()) + " pag. ");
			// The true flag makes the footer append the page number after "pag.". It is set before
			// open() so it applies from the first page.
			HeaderFooter footer = new HeaderFooter(pH, true);
			footer.setAlignment(com.lowagie.text.Table.ALIGN_RIGHT);
			footer.setBorder(com.lowagie.text.Table.NO_BORDER);
			document.setFooter(footer);

			document.open();
			// The path is stored in CR before rendering, so the caller can read it afterwards even
			// if writing fails.
			CR.setFilePdf(getDocBase() + getPathTmp() + "ReportPagamenti.pdf");
			document = creaReport(CR);
			// Closing completes the PDF in ba; the file is written only after this, from the
			// finished bytes.
			document.close();
			document = null;

			FileOutputStream fos = new FileOutputStream(new File(CR.getFilePdf()));
			fos.write(ba.toByteArray());
			fos.close();
			
			System.out.println("Creato file documento " + CR.getFilePdf());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ba;
	}
	
	/**
	 * Fills the shared pdfcorpo table, whose rows span 40 columns (15 document, 5 date, 5 amount,
	 * 15 note), with one group per customer or supplier and a subtotal after each. It then adds
	 * the table to the shared document and returns it.
	 */
	private Document creaReport(DocumentoPagamentoCR CR) {
		try {
			prepareNewPdfCorpoDocument();	
			
			int cellLeading = 10;
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			
			long id_clifor = 0;
			DoubleOperator dpRottura = new DoubleOperator();
			// dpRottura totals the current customer group and is reset at each break; dpReport
			// totals the whole report.
			DoubleOperator dpReport = new DoubleOperator();
			String salvaDescrizioneCliente = "";
			
			Cell cell = new Cell();
			cell.add(new Chunk("REPORT PAGAMENTI", PdfFontFactory.PDF_fIntestazione));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk(CR.getCriteriDiRicerca(),PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk(" ", PdfFontFactory.PDF_fMedioB));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
			cell.setLeading(cellLeading);
			cell.setBorder(0);
			cell.setColspan(40);
			pdfcorpo.addCell(cell);

			cell = new Cell(new Chunk("Documento", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setBackgroundColor(Color.lightGray);
			cell.setLeading(cellLeading);
			cell.setColspan(15);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk("Data", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setBackgroundColor(Color.lightGray);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk("Importo", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setBackgroundColor(Color.lightGray);
			cell.setLeading(cellLeading);
			cell.setColspan(5);
			pdfcorpo.addCell(cell);
			
			cell = new Cell(new Chunk("Nota", PdfFontFactory.PDF_fMedioBianco));
			cell.setVerticalAlignment(Cell.ALIGN_TOP);
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
			cell.setBackgroundColor(Color.lightGray);
			cell.setLeading(cellLeading);
			cell.setColspan(15);
			pdfcorpo.addCell(cell);
			
			// Every cell added so far, title and criteria rows included, becomes the table header.
			pdfcorpo.endHeaders();

			Vectumerator<DocumentoPagamento> vec = findByCR(CR,0,0);
			while (vec.hasMoreElements()) {
				DocumentoPagamento doc = vec.nextElement();
				
				// Control break on customer change. Groups are contiguous only when findByCR
				// orders by customer, that is when CR.getFlgReport() is non-empty; otherwise one
				// customer can open several groups.
				if (id_clifor != doc.getDocumento().getId_clifor()) {
					// id_clifor starts at 0, so no subtotal is printed before the first group.
					if (id_clifor > 0) {
						cell = new Cell(new Chunk("Totale per " + salvaDescrizioneCliente, PdfFontFactory.PDF_fMedioB));
						cell.setVerticalAlignment(Cell.ALIGN_TOP);
						cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
						cell.setLeading(cellLeading);
						cell.setColspan(15);
						pdfcorpo.addCell(cell);
						
						cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
						cell.setVerticalAlignment(Cell.ALIGN_TOP);
						cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
						cell.setLeading(cellLeading);
						cell.setColspan(5);
						pdfcorpo.addCell(cell);
						
						cell = new Cell(new Chunk(nf.format(dpRottura.getResult()),PdfFontFactory.PDF_fMedioB));
						cell.setVerticalAlignment(Cell.ALIGN_TOP);
						cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
						cell.setLeading(cellLeading);
						cell.setColspan(5);
						pdfcorpo.addCell(cell);
						
						cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
						cell.setVerticalAlignment(Cell.ALIGN_TOP);
						cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
						cell.setLeading(cellLeading);
						cell.setColspan(15);
						pdfcorpo.addCell(cell);

						// Full-width "_" row in the white font, used as a spacer between groups.
						cell = new Cell(new Chunk("_",PdfFontFactory.PDF_fMedioBianco));
						cell.setVerticalAlignment(Cell.ALIGN_TOP);
						cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
						cell.setLeading(cellLeading);
						cell.setColspan(40);
						pdfcorpo.addCell(cell);
						
						dpRottura = new DoubleOperator();
					}
					
					if (!doc.getDocumento().getClifor().getNominativoCompleto().isEmpty()){
						cell = new Cell(new Chunk(doc.getDocumento().getClifor().getNominativoCompleto(), PdfFontFactory.PDF_fGrandeB));
						// Supplier headings ("F") also show the IBAN and the document's payment
						// type.
						if (doc.getDocumento().getClifor().getFlgTipo().equals("F")) {
							cell.add(new Chunk(" iban: "+doc.getDocumento().getClifor().getIban(),PdfFontFactory.PDF_fGrandeB));
							cell.add(new Chunk(" Pag: "+doc.getDocumento().getTipoPagamento().getDescrizione(),PdfFontFactory.PDF_fMedioB));
						}
						cell.setVerticalAlignment(Cell.ALIGN_TOP);
						cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
						cell.setLeading(cellLeading);
						cell.setColspan(40);
						pdfcorpo.addCell(cell);
					}

					
					// Cleared here but set again at the end of this same iteration, so the next
					// subtotal uses the last name read.
					salvaDescrizioneCliente = "";
					
				}
				// Document rows (type 1) show the document number and date: for supplier-side
				// document types, the supplier's reference and its date. Payment rows leave the
				// number empty and show the payment date.
				if (doc.getFlgTipoMovimento() == 1) {
					if (doc.getDocumento().getTipoDocumento().getFlgClienteFornitore().equals("F")) {
						cell = new Cell(new Chunk(doc.getDocumento().getRiferimento(), PdfFontFactory.PDF_fMedio));
					}else {
						cell = new Cell(new Chunk(doc.getDocumento().getNumeroDocumentoCompleto(), PdfFontFactory.PDF_fMedio));
					}
				}
				else {
					cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedio));
				}

				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(15);
				pdfcorpo.addCell(cell);
				
				if (doc.getFlgTipoMovimento() == 1) {
					if (doc.getDocumento().getTipoDocumento().getFlgClienteFornitore().equals("F")) {
						cell = new Cell(new Chunk(df.format(doc.getDocumento().getDataRiferimento()),PdfFontFactory.PDF_fMedio));
					}else {
						cell = new Cell(new Chunk(df.format(doc.getDocumento().getDataDocumento()),PdfFontFactory.PDF_fMedio));
				
					}
				}
				else {
					cell = new Cell(new Chunk(df.format(doc.getData()),PdfFontFactory.PDF_fMedio));
				}
				
				
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
				cell.setLeading(cellLeading);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				
				// Printed with its stored sign, not as getImportoVis, so the column and the totals
				// are net. Example: a sales invoice of +1000 with an instalment of -400 gives a
				// subtotal of 600, the amount still owed.
				cell = new Cell(new Chunk(nf.format(doc.getImporto()),PdfFontFactory.PDF_fMedio));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
				cell.setLeading(cellLeading);				
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				
				if (doc.getFlgTipoMovimento() != 1) {
					cell = new Cell(new Chunk("Pagamento - ",PdfFontFactory.PDF_fMedio));
					cell.add(new Chunk(doc.getNota(), PdfFontFactory.PDF_fMedio));
				}
				else {
					cell = new Cell(new Chunk(doc.getNota(),PdfFontFactory.PDF_fMedio));
				}
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(15);
				pdfcorpo.addCell(cell);
				
				dpRottura.add(doc.getImporto());
				dpReport.add(doc.getImporto());
				
				salvaDescrizioneCliente = doc.getDocumento().getClifor().getNominativoCompleto();
				id_clifor = doc.getDocumento().getId_clifor();
			}

			// Prints the subtotal of the last group, which no later customer change would trigger.
			if (id_clifor > 0) {
				cell = new Cell(new Chunk("Totale per " + salvaDescrizioneCliente, PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(15);
				pdfcorpo.addCell(cell);
				
				cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				
				cell = new Cell(new Chunk(nf.format(dpRottura.getResult()),PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
				cell.setLeading(cellLeading);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				
				cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(15);
				pdfcorpo.addCell(cell);

				cell = new Cell(new Chunk("_",PdfFontFactory.PDF_fMedioBianco));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(40);
				pdfcorpo.addCell(cell);
			}
			
			// Omitted when the net total is 0. For example, a report of fully paid documents shows
			// no total line.
			if (dpReport.getResult() != 0) {
				cell = new Cell(new Chunk("Totale Report ", PdfFontFactory.PDF_fGrandissimo));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(15);
				pdfcorpo.addCell(cell);
				
				cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				
				cell = new Cell(new Chunk(nf.format(dpReport.getResult()),PdfFontFactory.PDF_fGrandissimo));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
				cell.setLeading(cellLeading);
				cell.setColspan(5);
				pdfcorpo.addCell(cell);
				
				cell = new Cell(new Chunk("",PdfFontFactory.PDF_fMedioB));
				cell.setVerticalAlignment(Cell.ALIGN_TOP);
				cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
				cell.setLeading(cellLeading);
				cell.setColspan(15);
				pdfcorpo.addCell(cell);
			}
			
			document.add(pdfcorpo);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return document;
	}

	/**
	 * Same result as getTipoIncasso().
	 */
	public String getDescrizioneFlgTipoIncasso() {
		String ret = "";
		if (getFlgTipoIncasso() == TIPO_INCASSO_ACCONTO) {
			ret = "Acconto";
		}
		else if (getFlgTipoIncasso() == TIPO_INCASSO_SALDO) {
			ret = "Saldo";
		}
		return ret;
	}
	
	/**
	 * Static form of the movement-type label; unknown values give an empty string.
	 */
	public static final String getTipoMovimento( long l_flgTipoMovimento) {
		String ret = "";
		if (l_flgTipoMovimento == TIPO_MOVIMENTO_DOCUMENTO) {
			ret = "Documento";
			
		}else if (l_flgTipoMovimento == TIPO_MOVIMENTO_RATA) {
			ret = "Rata";
		}
		else if (l_flgTipoMovimento == TIPO_MOVIMENTO_STORNO) {
			ret = "Storno";
		}
		return ret;
	}
	
	public String getTipoMovimento() {
		return getTipoMovimento(getFlgTipoMovimento());
	}
	
	/**
	 * Goes through getDocumento(), so it may trigger the lazy load of the document.
	 */
	public long getId_clifor() {
		return getDocumento().getId_clifor();
	}
	

}
