/*
 * Represents one row of ARTICOLO_TESSUTO_COMPONENTE, which gives a component's percentage within a
 * fabric, and resolves the linked ArticoloTessuto and Componente on demand through
 * getSecondaryObject. save first runs isSalvabile, which reads the other stored rows of the same
 * fabric through findByArticoloTessuto, and calls DBAdapter.save only when those checks pass.
 * findByCR matches space-separated tokens against the component's sigla and its language
 * descriptions. getTotPercentualeByArticoloTessuto sums the stored percentages of one fabric. On
 * SQLException the find methods drop the pooled connection and return an empty result or 0.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.art.Componente;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ArticoloTessutoComponente extends DBAdapter implements Serializable
{
	private static final long serialVersionUID = 1468228166638L;
	private long id_articoloTessutoComponente;
	private long id_componente;
	private long id_articoloTessuto;
	private double percentuale;
	private Componente componente;
	private ArticoloTessuto articoloTessuto;
	
	
	public ArticoloTessutoComponente(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	
	
	public ArticoloTessutoComponente()
	{ 

	}
	
	
	public void setId_articoloTessutoComponente(long newId_articoloTessutoComponente)
	{
		this.id_articoloTessutoComponente = newId_articoloTessutoComponente;
	}
	
	/**
	 * Clearing the cached object makes the getter reload it for the new id. setId_articoloTessuto
	 * does the same for the fabric.
	 */
	public void setId_componente(long newId_componente)
	{
		this.id_componente = newId_componente;
		setComponente(null);
	}
	
	public void setId_articoloTessuto(long newId_articoloTessuto)
	{
		this.id_articoloTessuto = newId_articoloTessuto;
		setArticoloTessuto(null);
	}
	
	public void setPercentuale(double newPercentuale)
	{
		this.percentuale = newPercentuale;
	}
	
	
	public long getId_articoloTessutoComponente()
	{
		return this.id_articoloTessutoComponente;
	}
	
	public long getId_componente()
	{
		return this.id_componente;
	}
	
	public long getId_articoloTessuto()
	{
		return this.id_articoloTessuto;
	}
	
	public double getPercentuale()
	{
		return this.percentuale;
	}
	
	
	public void setComponente(Componente newComponente)
	{
		this.componente = newComponente;
	}
	
	public Componente getComponente()
	{
		this.componente = this.getSecondaryObject(this.componente, Componente.class, getId_componente());
		return this.componente;
	}
	

	public void setArticoloTessuto(ArticoloTessuto newArticoloTessuto)
	{
		this.articoloTessuto = newArticoloTessuto;
	}
	
	public ArticoloTessuto getArticoloTessuto()
	{
		this.articoloTessuto = this.getSecondaryObject(this.articoloTessuto, ArticoloTessuto.class, getId_articoloTessuto());
		return this.articoloTessuto;
	}	
	

	
	
	/**
	 * Deleting a component line has no dependent checks or cascades.
	 */
	protected ResParm checkDeleteCascade()
	{
		return new ResParm(true);
	}
	
	
	protected void deleteCascade()
	{
	}
	
	
	/**
	 * Same token search as ArticoloTessutoColore.findByCR: all tokens must match, and each pattern
	 * is bound twice, on the component's sigla and on its description.
	 */
	public Vectumerator<ArticoloTessutoComponente> findByCR(ArticoloTessutoComponenteCR CR, int pageNumber, int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TESSUTO_COMPONENTE AS A left join COMPONENTE AS B on A.id_componente=B.id_componente";
		String s_Sql_Order = "";
				
		WcString wc = new WcString();
		List<String> searchParams = new ArrayList<String>();
		
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				// The description is not read from COMPONENTE. It is matched against DESC_TXT_LANG
				// rows for table COMPONENTE and field descrizione, in any language, through a
				// subquery on idTabella.
				txt.append("(B.sigla like ? or A.id_componente in (select L.idTabella from DESC_TXT_LANG AS L where L.tabella='COMPONENTE' and L.campo='descrizione' and L.descrizione like ?))");
				searchParams.add("%"+token+"%");
				
				if (st.hasMoreTokens())
				{
					txt.append(" and ");
				}
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		
		try
		{
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// Ogni token occupa due parametri (sigla e descrizione)
			int paramIndex = 1;
			// For "cot 50", parameters 1 and 2 are "%cot%" and parameters 3 and 4 are "%50%".
			for (String param : searchParams)
			{
				stmt.setString(paramIndex++, param);
				stmt.setString(paramIndex++, param);
			}
			return this.findRows(stmt, pageNumber, pageRows);
		}
		catch(SQLException e)
		{
			this.removeCPConnection();
			this.handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}	

	
	
	
	/**
	 * Sums the percentages of every line of the fabric through getSum, and returns 0 on
	 * SQLException.
	 */
	public double getTotPercentualeByArticoloTessuto(long l_id_articoloTessuto)
	{
		String s_Sql_Find = "select sum(percentuale) as _sum from ARTICOLO_TESSUTO_COMPONENTE AS A";
		String s_Sql_Order = "";
				
		WcString wc = new WcString();

		wc.addWc(" A.id_articoloTessuto = "+l_id_articoloTessuto);
		
		try
		{
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return this.getSum(stmt);
		}
		catch(SQLException e)
		{
			this.removeCPConnection();
			this.handleDebug(e);
		}		
		return 0D;
	}
	
	
	
	@Override
	public ResParm save()
	{
		// When a rule fails, its ResParm, carrying the error message, is returned and nothing is
		// written.
		ResParm rp = isSalvabile();
		if (rp.getStatus())	
		{
			return super.save();
		}
		else
		{
			return rp;
		}
	}
	
	
	/**
	 * Rules: the fabric id is set, the percentage is not zero, the other stored percentages plus this
	 * one total at most 100, and no other stored line has the same component. Stored 60 + 30 with a new 20
	 * gives 110 and is rejected.
	 */
	private ResParm isSalvabile()
	{
		boolean checkComponente = false;
		DoubleOperator dop = new DoubleOperator();
		ArticoloTessutoComponente afc = new ArticoloTessutoComponente(this.getApFull());
		if (getId_articoloTessuto() == 0)
		{
			return new ResParm(false, "ERRORE! Tessuto non valido!");
		}
		// Only exactly zero is rejected here; the upper limit is checked against the total further
		// down.
		if (getPercentuale() == 0D)
		{
			return new ResParm(false, "ERRORE! Percentuale non valida!");			
		}
		Vectumerator<ArticoloTessutoComponente> vec = afc.findByArticoloTessuto(getId_articoloTessuto());
		while (vec.hasMoreElements())
		{
			afc = vec.nextElement();
			// The stored copy of the row being saved is skipped, so that when editing, its old
			// percentage and component are not counted against itself.
			if (afc.getId_articoloTessutoComponente() == this.getId_articoloTessutoComponente())
			{
				continue;
			}
			// A duplicate component still has its percentage added, so the total is complete for
			// the check that follows.
			if (afc.getId_componente() == this.getId_componente())
			{
				checkComponente = true;
			}
			dop.add(afc.getPercentuale());
		}
		dop.add(getPercentuale());
		// Both rules must hold. When both fail, the percentage error is reported first: stored 60
		// for the same component plus a new 50 gives 110 and returns "Percentuale errata".
		if (dop.getResult() <= 100D && !checkComponente)
		{
			return new ResParm(true);
		}
		if (dop.getResult() > 100D)
		{
			return new ResParm(false, "ERRORE! Percentuale errata!");
			
		}
		return new ResParm(false, "ERRORE! Componente già selezionato!");
	}
	
	
	
	
	/**
	 * Returns every component line of the given fabric. isSalvabile relies on this to see the
	 * sibling rows.
	 */
	public Vectumerator<ArticoloTessutoComponente> findByArticoloTessuto(long l_id_articoloTessuto)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TESSUTO_COMPONENTE AS A";
		String s_Sql_Order = "";
				
		WcString wc = new WcString();
		
		wc.addWc(" A.id_articoloTessuto = "+l_id_articoloTessuto);
		
		try
		{
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return this.findRows(stmt, 0, 0);
		}
		catch(SQLException e)
		{
			this.removeCPConnection();
			this.handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}	
	
	
	
	
	
}
