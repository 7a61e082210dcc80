/*
 * A DBAdapter entity holding one ABBONAMENTO record's values plus a lazily loaded Attivita tied to
 * id_attivita. Changing id_attivita clears the cached Attivita, so the next getAttivita call
 * resolves it from the new id. findByCR builds a parameterised DISTINCT select from the criteria's
 * search text and pages the results through findRows.
 */
package com.ralvitra.cc;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Abbonamento extends DBAdapter implements Serializable 
{
private static final long serialVersionUID = 1587713684972L;
 	
	private long id_abbonamento; 
	private long id_attivita; 
	private String dataInizio; 
	private String dataFine; 
	private double costoMensile; 
	private Attivita attivita; 

	public Abbonamento(ApplParmFull newApplParmFull)
	   {
		super(newApplParmFull);
	   }

	public Abbonamento()
	   { super();
	   }

 
	public void setId_abbonamento(long newId_abbonamento)
	   {
		id_abbonamento = newId_abbonamento;
	   }
 
	public void setId_attivita(long newId_attivita)
	   {
		// Drops the cached Attivita so that getAttivita cannot return one that belongs to the old
		// id.
		id_attivita = newId_attivita;		setAttivita(null);
	   }
 
	public void setDataInizio(String newDataInizio)
	   {
		dataInizio = newDataInizio;
	   }
 
	public void setDataFine(String newDataFine)
	   {
		dataFine = newDataFine;
	   }
 
	public void setCostoMensile(double newCostoMensile)
	   {
		costoMensile = newCostoMensile;
	   }

 
	public long getId_abbonamento()
	   {
		return id_abbonamento;
	   }
 
	public long getId_attivita()
	   {
		return id_attivita;
	   }
 
	public String getDataInizio()
	   {
		// Gives "" instead of null and trims whitespace; getDataFine does the same.
		return (dataInizio == null ? "" : dataInizio.trim());
	   }
 
	public String getDataFine()
	   {
		return (dataFine == null ? "" : dataFine.trim());
	   }
 
	public double getCostoMensile()
	   {
		return costoMensile;
	   }

	public void setAttivita(Attivita newAttivita)
	{
		attivita= newAttivita;
	}

	public Attivita getAttivita()
	{
		// The cached object and id_attivita go to getSecondaryObject, and whatever it returns
		// replaces the cached field.
		attivita = getSecondaryObject(attivita,Attivita.class,getId_attivita());
		return attivita;
	}

	protected ResParm checkDeleteCascade()
	   {
		return new ResParm(true);
	   }

	protected void deleteCascade()
	   {
	   }
	   
	public Vectumerator<Abbonamento> findByCR(AbbonamentoCR CR,int pageNumber, int pageRows)
	   {

		WcString wc = new WcString();
  	String s_Sql_Find="select DISTINCT A.* from ABBONAMENTO AS A";
     PreparedStatement stmt = null;
  	String s_Sql_Order="";
  	List<String> params = new ArrayList<String>();

		// every search word must match surname or name
		if (!CR.getSearchTxt().trim().isEmpty())
			{
			// For the search text "ro bi" this builds "((A.Cognome like ? or A.Nome like ?) and
			// (A.Cognome like ? or A.Nome like ?))" with the params %ro%, %ro%, %bi%, %bi%.
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
				{
				String token = st.nextToken();
				txt.append("(A.Cognome like ? or A.Nome like ?)");
				// Each token is added twice, once for each placeholder, so the list order matches
				// the order of the ? marks.
				params.add("%" + token + "%");
				params.add("%" + token + "%");
				if (st.hasMoreTokens())
					txt.append(" and ");
				}
			txt.append(")");
			wc.addWc(txt.toString());
			}

	   // s_Sql_Order stays empty, so no ordering clause is appended.
	   s_Sql_Find = s_Sql_Find + wc.toString() + s_Sql_Order;
		try
			{ 
				stmt=getConn().prepareStatement(s_Sql_Find);	
				// JDBC parameter indexes start at 1, hence i + 1.
				for (int i = 0; i < params.size(); i++)
					stmt.setString(i + 1, params.get(i));
				return findRows(stmt, pageNumber,pageRows);
				}
       		catch (SQLException e)
   				{ 
   				// On an SQLException, removeCPConnection and handleDebug run and
   				// AB_EMPTY_VECTUMERATOR is returned, so callers never see the exception.
   				removeCPConnection();
   				handleDebug(e);
   				return AB_EMPTY_VECTUMERATOR;
   				}
	   }  
}
