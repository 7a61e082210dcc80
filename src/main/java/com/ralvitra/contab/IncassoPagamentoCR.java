/*
 * Holds the criteria for selecting collection or payment records: a date, an amount, a note and
 * the id of a linked Documento, on top of what CRAdapter provides. The Documento is resolved from
 * id_documento through getSecondaryObject.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.io.Serializable;
import java.sql.Date;

public class IncassoPagamentoCR extends CRAdapter implements Serializable {
	private static final long serialVersionUID = 8044331984020899695L;
    //PK
    private long id_incassoPagamento;
    private Date dataIP;
    private double importoIP;
    private String notaIP;
    private long id_documento;
    private Documento documento;
    
    public IncassoPagamentoCR(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }
    public IncassoPagamentoCR() {
        super();
    }
    public long getId_incassoPagamento() {
        return this.id_incassoPagamento;
    }

    public void setId_incassoPagamento(long id_incassoPagamento) {
        this.id_incassoPagamento = id_incassoPagamento;
    }
    public Date getDataIP() {
        return this.dataIP;
    }

    public void setDataIP(Date dataIP) {
        this.dataIP = dataIP;
    }
    public double getImportoIP() {
        return this.importoIP;
    }

    public void setImportoIP(double importoIP) {
        this.importoIP = importoIP;
    }
    public String getNotaIP() {
    	// A null note reads as an empty string, so callers can call trim or isEmpty on the result
    	// without a null check.
    	return this.notaIP == null ? "" : this.notaIP;    
    }

    public void setNotaIP(String notaIP) {
        this.notaIP = notaIP;
    }

    public long getId_documento() {
        return this.id_documento;
    }

    public void setId_documento(long id_documento) {
        this.id_documento = id_documento;
    }
	public Documento getDocumento() {
		// The current field is passed in and replaced by the result, so the returned object is
		// held for the next call. setId_documento leaves this field as it is, unlike the id
		// setters in MovContabile that reset their linked object.
		documento = getSecondaryObject(documento, Documento.class, this.getId_documento());
		return this.documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

    
}
