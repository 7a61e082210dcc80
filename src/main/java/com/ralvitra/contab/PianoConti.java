/*
 * PianoConti is one row of the PIANO_CONTI table, built on DBAdapter: the parts of the account
 * code, a description, and numeric codes for type, CFBI category and the movimentabile flag.
 * findByCR turns a PianoContiCR into a query. It adds a description filter only when the search
 * text is not blank, and a flag filter when flgMovimentabile is 1, then passes paging to the
 * inherited findRows. Each save runs prepareSave, which first rebuilds contoCompleto from mastro,
 * conto and sottoconto, so a value set directly on contoCompleto does not survive a save. The
 * getDescrizione* methods turn the codes into Italian labels.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.DBAdapterException;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class PianoConti extends DBAdapter implements Serializable
{
	private static final long serialVersionUID = 8044331984020899695L;
	
	private long	id_pianoConti;
	private String	contoCompleto;
	private String	descrizione;
	private long	flgTipo;
	private long	flgCFBI;
	private long	flgMovimentabile;
	private String  mastro;
	private String  conto;
	private String  sottoconto;

	/**
	 * Only these two type codes have a label in getDescrizioneTipo; any other value of flgTipo
	 * reads as an empty string.
	 */
	private final static long TIPO_ECONOMICO			= 0;
	private final static long TIPO_PATRIMONIALE		= 1;
	/**
	 * CFBI codes 0 to 4 map to labels in getDescrizioneCFBI.
	 */
	private final static long CFBI_NESSUNO    		= 0;
	private final static long CFBI_CLIENTE    		= 1;
	private final static long CFBI_FORNITORE  		= 2;
	private final static long CFBI_BANCA      		= 3;
	private final static long CFBI_IVA      		    = 4;

	public PianoConti(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public PianoConti()
	{
		super();
	}

	public long getId_pianoConti() 
	{
		return id_pianoConti;
	}

	public void setId_pianoConti(long id_pianoConti) 
	{
		this.id_pianoConti = id_pianoConti;
	}
	/**
	 * Returns "" when unset, so the concatenation in prepareSave never inserts the text "null" for
	 * a missing part.
	 */
	public String getConto()
	{
		return conto==null ? "" : conto;
	}

	public void setConto(String conto)
	{
		this.conto = conto;
	}


	/**
	 * Results are ordered by contoCompleto. Parameter 1 is bound only when the description clause
	 * exists; the movimentabile clause is a literal and needs no binding. On SQLException the
	 * error goes to handleDebug and the shared empty result is returned, never null.
	 */
	public Vectumerator<PianoConti> findByCR(PianoContiCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find  = "select DISTINCT A.* from PIANO_CONTI AS A";
		String s_Sql_Order = " ORDER BY contoCompleto ";
		
		WcString wc = new WcString();
		
		if(!CR.getSearchTxt().trim().isEmpty())
		{
			wc.addWc(" A.Descrizione like ?");
		}
		
		if(CR.getFlgMovimentabile() == 1)
		{
			wc.addWc(" A.flgMovimentabile = 1 ");
		}
		
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			if(!CR.getSearchTxt().trim().isEmpty())
			{
				// The blank check trims the text, but the bound value does not: "cassa" becomes
				// "%cassa%", and " cassa " becomes "% cassa %".
				stmt.setString(1, "%" + CR.getSearchTxt() + "%");
			}
			return findRows(stmt, pageNumber, pageRows);
		}
		catch(SQLException e)
		{
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	protected void deleteCascade()
	{
		//doNothing
	}

	protected ResParm checkDeleteCascade() throws DBAdapterException, SQLException
	{
		return null;
	}

	public String getDescrizione()
	{
		return descrizione==null ? "" : descrizione;
	}

	public void setDescrizione(String descrizione)
	{
		this.descrizione = descrizione;
	}

	public long getFlgTipo()
	{
		return flgTipo;
	}

	public void setFlgTipo(long flgTipo)
	{
		this.flgTipo = flgTipo;
	}

	public long getFlgCFBI()
	{
		return flgCFBI;
	}

	public void setFlgCFBI(long flgCFBI)
	{
		this.flgCFBI = flgCFBI;
	}

	
	
	public long getFlgMovimentabile()
	{
		return flgMovimentabile;
	}

	public void setFlgMovimentabile(long flgMovimentabile)
	{
		this.flgMovimentabile = flgMovimentabile;
	}
	
	public String getDescrizioneTipo()
	{
		return getDescrizioneTipo(getFlgTipo());
	}

	public String getDescrizioneTipo(long flgTipo)
	{
		String ret = "";	
	
		if(flgTipo == TIPO_ECONOMICO) 		
		{
			ret =  "Economico";
		}
		else
		if(flgTipo == TIPO_PATRIMONIALE) 
		{
			ret =  "Patrimoniale";
		}
				
		return ret;
	}
	
	public String getDescrizioneCFBI()
	{
		return getDescrizioneCFBI(getFlgCFBI());
	}

	/**
	 * A direct match per code, for example 3 gives "Banca"; a code outside 0 to 4, such as 7,
	 * gives "".
	 */
	public String getDescrizioneCFBI(long flgCFBI)
	{
		String ret = "";	
	
		if(flgCFBI == CFBI_NESSUNO) 		
		{
			ret =  "Nessuno";
		}
		else
		if(flgCFBI == CFBI_CLIENTE) 
		{
			ret =  "Cliente";
		}
		else
		if(flgCFBI == CFBI_FORNITORE) 
		{
			ret =  "Fornitore";
		}
		else
		if(flgCFBI == CFBI_BANCA) 
		{
			ret =  "Banca";
		}
		else
		if(flgCFBI == CFBI_IVA) 
		{
			ret =  "Iva";
		}
		
		return ret;
	}

	public String getContoCompleto()
	{
		return contoCompleto==null ? "" : contoCompleto;
	}

	public void setContoCompleto(String contoCompleto)
	{
		this.contoCompleto = contoCompleto;
	}
	public String getMastro()
	{
		return mastro==null ? "" : mastro;
	}

	public void setMastro(String mastro)
	{
		this.mastro = mastro;
	}
	public String getSottoconto()
	{
		return sottoconto==null ? "" : sottoconto;
	}

	public void setSottoconto(String sottoconto)
	{
		this.sottoconto = sottoconto;
	}

	// the full account code is built from mastro, conto and sottoconto before saving
	protected void prepareSave(PreparedStatement ps) throws Exception {
		// Example: mastro "10", conto "20" and sottoconto "003" give "1020003". With conto unset
		// the result is "10003", because the getters turn null into "". This must come before
		// super.prepareSave so that call sees the new value.
		setContoCompleto(getMastro()+getConto()+getSottoconto());
		super.prepareSave(ps);
	}
	
}
