/*
 * Maps one accounting-reason line to the RIGA_CAUSALE_CONTABILE table. Each line holds the ids of
 * its parent reason and its account, plus a debit/credit flag. The finders build SQL through
 * WcString and pass the statement to the inherited findRows; on an SQLException they return the
 * shared empty result. The linked reason and account objects are cached in fields. Each id setter
 * clears its cached object, so the matching getter fetches it again for the new id.
 */
package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.DBAdapterException;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RigaCausaleContabile extends DBAdapter implements Serializable
{
	private static final long serialVersionUID = 3474479017832499327L;
	
	private long  	id_rigaCausaleContabile;
	private long  	id_causaleContabile;
	private long  	id_pianoConti;
	/**
	 * Expected to be DARE (0) or AVERE (1); any other value gives an empty description.
	 */
	private long  	flgDA;
	
	private CausaleContabile causaleContabile;
	private PianoConti		 pianoConti;
	
	public final static long DARE    = 0;
	public final static long AVERE   = 1;
	

	public RigaCausaleContabile(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public RigaCausaleContabile()
	{
		super();
	}


	public long getId_causaleContabile() 
	{
		return id_causaleContabile;
	}

	public void setId_causaleContabile(long id_causaleContabile) 
	{
		this.id_causaleContabile = id_causaleContabile;
		// Drops the object cached for the old id, so getCausaleContabile does not return the
		// previous reason.
		setCausaleContabile(null);
	}

	public Vectumerator<RigaCausaleContabile> findByCR(RigaCausaleContabileCR CR, int pageNumber, int pageRows)
	{
		// The left join exists only so the search clause can test the account description;
		// DISTINCT A.* returns just this table's columns.
		String s_Sql_Find = "select DISTINCT A.* from RIGA_CAUSALE_CONTABILE AS A left join PIANO_CONTI AS P on P.id_pianoConti=A.id_pianoConti";
		String s_Sql_Order = "";
		StringTokenizer st;
		StringBuffer txt;
		String token;		
		List<String> tokens = new ArrayList<String>();
		WcString wc = new WcString();

		// CR.getSearchTxt() must not be null here, since trim is called on it directly; blank text
		// adds no condition.
		if(!CR.getSearchTxt().trim().isEmpty())
		{
			// Each space-separated token becomes a group on the account's description, and the
			// groups are joined with AND. For example "ro ma" gives "((P.descrizione like ?) and
			// (P.descrizione like ?))" with two parameters.
			st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			
			txt = new StringBuffer("(");
			
			while(st.hasMoreTokens())
			{
				token = st.nextToken();
				tokens.add(token);
				
				txt.append("(P.descrizione like ?)");
					
				if(st.hasMoreTokens())
				{
					txt.append(" and ");
				}
			}
			txt.append(")");
			
			wc.addWc(txt.toString());
		}
		
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// each token is bound once, for the account's description
			int index = 1;
			// Binding order must follow token order, one placeholder per token, as they appear in
			// the clause.
			for(String t : tokens)
			{
				// Wrapping in percent signs makes each token a substring match, e.g. token "ro" is
				// bound as "%ro%".
				stmt.setString(index++, "%" + t + "%");
			}
			return findRows(stmt, pageNumber, pageRows);
		}
		catch(SQLException e)
		{
			handleDebug(e);
			// The exception goes only to handleDebug, so callers see an empty result, not an
			// error.
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	
	public Vectumerator<RigaCausaleContabile> findByCausaleContabile(long id_causaleContabile)
	{
		String s_Sql_Find = "select DISTINCT A.* from RIGA_CAUSALE_CONTABILE AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		// The long id is written into the SQL text rather than bound, e.g. 42 gives
		// "A.id_causaleContabile = 42".
		wc.addWc("A.id_causaleContabile = " + id_causaleContabile);
		
		try
		{
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// No page arguments are passed, unlike findByCR.
			return findRows(stmt);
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
		// Deletion is never blocked by dependent rows.
		return new ResParm(true);
	}

	public long getId_rigaCausaleContabile()
	{
		return id_rigaCausaleContabile;
	}

	public void setId_rigaCausaleContabile(long id_rigaCausaleContabile)
	{
		this.id_rigaCausaleContabile = id_rigaCausaleContabile;
	}
	public long getId_pianoConti()
	{
		return id_pianoConti;
	}

	public void setId_pianoConti(long id_pianoConti)
	{
		this.id_pianoConti = id_pianoConti;
		// Same reset as for the reason, for the cached account.
		setPianoConti(null);
	}
	
	public long getFlgDA()
	{
		return flgDA;
	}

	public void setFlgDA(long flgDA)
	{
		this.flgDA = flgDA;
	}
	
	public CausaleContabile getCausaleContabile()
	{
		// Passes the cached object and the current id, and stores the result back so later calls
		// can reuse it.
		causaleContabile =  getSecondaryObject(causaleContabile, CausaleContabile.class, getId_causaleContabile());
		
		return causaleContabile;
	}

	public void setCausaleContabile(CausaleContabile causaleContabile)
	{
		this.causaleContabile = causaleContabile;
	}

	public PianoConti getPianoConti()
	{
		pianoConti =  getSecondaryObject(pianoConti, PianoConti.class, getId_pianoConti());
		
		return pianoConti;
	}

	public void setPianoConti(PianoConti pianoConti)
	{
		this.pianoConti = pianoConti;
	}
	
	

	public String getDescrizioneDA()
	{
		return getDescrizioneDA(getFlgDA());
	}

	public String getDescrizioneDA(long flgDA)
	{
		String ret = "";	
	
		// Maps the flag to a label: 0 gives "Dare", 1 gives "Avere", anything else "".
		if(flgDA == DARE) 		
		{
			ret =  "Dare";
		}
		else
		if(flgDA == AVERE) 
		{
			ret =  "Avere";
		}
				
		return ret;
	}
}
