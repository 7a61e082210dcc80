/*
 * Represents one row of ARTICOLO_TESSUTO_COLORE, which links a fabric article to a colour, and
 * loads the linked ArticoloTessuto and Colore on demand through getSecondaryObject, keyed by the
 * stored ids. Stock figures are computed lazily. The first call to getQuantitaEffettiva,
 * getQuantitaImpegnata, getQuantitaInArrivo or getQuantitaMagazzinoMovimentoHtml runs
 * calcolaQuantita, provided quantitaCalcolate is false and a fabric id is set. That method reads
 * availability through RigaDocumento, derives the effective quantity and an HTML summary, writes
 * them onto the ARTICOLO_TESSUTO row and sets the flag, so later calls return the cached values.
 * The find methods build SQL with WcString and pass the statement to DBAdapter's findRows or
 * findFirstRecord. On SQLException they drop the pooled connection and return an empty result.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.art.Colore;
import com.ralvitra.contab.RigaDocumento;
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
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ArticoloTessutoColore extends DBAdapter implements Serializable
{
	private static final long serialVersionUID = 1554215588008L;
	private long id_articoloTessutoColore;
	private long id_articoloTessuto;
	private long id_colore;
	private double quantita;
	/**
	 * Cache flag for the computed stock figures. It stays false until calcolaQuantita finishes,
	 * and it is cleared only through its setter.
	 */
	private boolean quantitaCalcolate; 
	private double quantitaEffettiva;
	private double quantitaImpegnata;
	private double quantitaInArrivo;
	private String quantitaMagazzinoMovimentoHtml;
	private ArticoloTessuto articoloTessuto;
	private Colore colore;
	
	/**
	 * This class only stores and returns this value and never uses it in any calculation.
	 */
	private double mtLavorazioneTaglio;
	
	
	public ArticoloTessutoColore(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	
	
	public ArticoloTessutoColore()
	{ 

	}
	
	
	public void setId_articoloTessutoColore(long newId_articoloTessutoColore)
	{
		this.id_articoloTessutoColore = newId_articoloTessutoColore;
	}
	
	/**
	 * Clearing the cached fabric makes the next getArticoloTessuto resolve it for the new id
	 * instead of returning the object for the old one. setId_colore does the same for the colour.
	 */
	public void setId_articoloTessuto(long newId_articoloTessuto)
	{
		this.id_articoloTessuto = newId_articoloTessuto;
		setArticoloTessuto(null);
	}
	
	public void setId_colore(long newId_colore)
	{
		this.id_colore = newId_colore;
		setColore(null);
	}
	
	public void setQuantita(double newQuantita)
	{
		this.quantita = newQuantita;
	}
	
	public void setQuantitaCalcolate(boolean newQuantitaCalcolate)
	{
		this.quantitaCalcolate = newQuantitaCalcolate;
	}
	
	public void setQuantitaEffettiva(double newQuantitaEffettiva)
	{
		this.quantitaEffettiva = newQuantitaEffettiva;
	}
	
	public void setQuantitaImpegnata(double newQuantitaImpegnata)
	{
		this.quantitaImpegnata = newQuantitaImpegnata;
	}
	
	public void setQuantitaInArrivo(double newQuantitaInArrivo)
	{
		this.quantitaInArrivo = newQuantitaInArrivo;
	}
	
	public void setQuantitaMagazzinoMovimentoHtml(String newQuantitaMagazzinoMovimentoHtml)
	{
		this.quantitaMagazzinoMovimentoHtml = newQuantitaMagazzinoMovimentoHtml;
	}
	
	
	public long getId_articoloTessutoColore()
	{
		return this.id_articoloTessutoColore;
	}
	
	public long getId_articoloTessuto()
	{
		return this.id_articoloTessuto;
	}
	
	public long getId_colore()
	{
		return this.id_colore;
	}
	
	public double getQuantita()
	{
		return this.quantita;
	}
	
	public boolean isQuantitaCalcolate()
	{
		return this.quantitaCalcolate;
	}
	
	/**
	 * With id_articoloTessuto at 0 no calculation runs, and the stored field is returned as it is.
	 * getQuantita, by contrast, never triggers the calculation.
	 */
	public double getQuantitaEffettiva()
	{
		if (!isQuantitaCalcolate() && (getId_articoloTessuto() != 0))
		{
			calcolaQuantita();
		}
		return this.quantitaEffettiva;
	}


	public double getQuantitaImpegnata()
	{
		if (!isQuantitaCalcolate() && (getId_articoloTessuto() != 0))
		{
			calcolaQuantita();
		}
		return this.quantitaImpegnata;
	}


	public double getQuantitaInArrivo()
	{
		if (!isQuantitaCalcolate() && (getId_articoloTessuto() != 0))
		{
			calcolaQuantita();
		}
		return this.quantitaInArrivo;
	}


	public String getQuantitaMagazzinoMovimentoHtml()
	{
		if (!isQuantitaCalcolate() && (getId_articoloTessuto() != 0))
		{
			calcolaQuantita();
		}		
		// A null value becomes an empty string; any other value is trimmed.
		return this.quantitaMagazzinoMovimentoHtml==null?"":this.quantitaMagazzinoMovimentoHtml.trim();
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

	
	public void setColore(Colore newColore)
	{
		this.colore = newColore;
	}
	
	public Colore getColore()
	{
		this.colore = this.getSecondaryObject(this.colore, Colore.class, getId_colore());
		return this.colore;
	}

	
	/**
	 * No delete rule applies to this row: the check always passes and deleteCascade does nothing.
	 */
	protected ResParm checkDeleteCascade()
	{
		return new ResParm(true);
	}
	
	
	protected void deleteCascade()
	{
	}
	
	
	/**
	 * Every space-separated token must match (tokens are ANDed), each tested with LIKE on the
	 * colour's code and description. "ab cd" gives ((B.codiceColore like ? or B.descrizione like ?)
	 * and (...)) with four parameters.
	 */
	public Vectumerator<ArticoloTessutoColore> findByCR(ArticoloTessutoColoreCR CR, int pageNumber, int pageRows)
	{
		// The left join exposes the colour's code and description to the search filter. DISTINCT
		// A.* keeps only the link row's own columns.
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TESSUTO_COLORE AS A left join COLORE AS B on A.id_colore=B.id_colore";
		String s_Sql_Order = "";
				
		WcString wc = new WcString();
		List<String> searchParams = new ArrayList<String>();
		
		// A blank search text adds no filter, so every link row is returned, paged by findRows.
		if (!CR.getSearchTxt().trim().isEmpty())
		{
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				txt.append("(B.codiceColore like ? or B.descrizione like ?)");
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
			// Ogni token occupa due parametri (codice e descrizione del colore)
			int paramIndex = 1;
			// The binding order matches the placeholders. For "ab cd", parameters 1 and 2 are
			// "%ab%" and parameters 3 and 4 are "%cd%".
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
	 * Fills this instance, through findFirstRecord, with the row matching both ids; nothing is
	 * returned. On SQLException the instance keeps its previous state.
	 */
	public void findByArticoloTessutoColore(long l_id_articoloTessuto, long l_id_colore)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TESSUTO_COLORE AS A";
		String s_Sql_Order = "";
				
		WcString wc = new WcString();

		wc.addWc(" A.id_articoloTessuto = "+l_id_articoloTessuto);
		wc.addWc(" A.id_colore = "+l_id_colore);
		
		try
		{
			PreparedStatement stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			this.findFirstRecord(stmt);
		}
		catch(SQLException e)
		{
			this.removeCPConnection();
			this.handleDebug(e);
		}
	}	
	
	
	
	
	
	/**
	 * Synchronized and re-checking the flag, so two threads working on the same instance do not
	 * both query and update. The flag is set at the end even if the update fails, so the in-memory
	 * figures stay cached and are not recomputed.
	 */
	private synchronized void calcolaQuantita()
	{
		if (!isQuantitaCalcolate() & (getId_articoloTessuto() != 0))
		{
			RigaDocumento rd = new RigaDocumento(getApFull());
			// The query uses the fabric id and this link row's id. Quantity, pieces, kg and metres
			// are all taken from the resulting RigaDocumento.
			rd.findMagTessutoDisponibilita(getId_articoloTessuto(), getId_articoloTessutoColore(), null, 1L, 0L, null);
			double q = rd.getQuantita();
			double nr = rd.getNr();
			double kg = rd.getKg();
			double mt = rd.getMt();
			setQuantita(q);

			// The effective quantity is recomputed only when the warehouse is used: for example,
			// 120 available plus 30 incoming minus 50 committed gives 100. Otherwise
			// quantitaEffettiva keeps its previous value.
			if (usaMagazzino())
			{
				DoubleOperator dop = new DoubleOperator(q);
				dop.add(this.quantitaInArrivo);
				dop.subtract(this.quantitaImpegnata);
				setQuantitaEffettiva(dop.getResult());
			}

			// The summary receives both usaMagazzino() for this fabric and the application-wide
			// USA_MAGAZZINO parameter, along with every figure gathered above.
			this.quantitaMagazzinoMovimentoHtml = Articolo.getMovimentoHtmlDesc(getArticoloTessuto().getTipologiaArticolo(), q, nr, kg, mt, this.quantitaInArrivo, this.quantitaImpegnata, this.quantitaEffettiva, usaMagazzino(), getParm("USA_MAGAZZINO").isTrue(), getNf());


			// Aggiorno i dati calcolati anche su ARTICOLO_TESSUTO
			long l_flgDispo;
			// Without warehouse handling the flag is always 1. With it, the flag is 1 only when
			// quantita is above zero, so 0 or -5 gives 0.
			if (!usaMagazzino())
			{
				// Se non si usa il magazzino aggiorno sempre a Disponibile la relativa check...
				l_flgDispo = 1L;
			}
			else
			{
				l_flgDispo = (quantita>0?1L:0L);	
			}
			// The numbers are written into the SQL text and only the HTML is bound. The row
			// updated is the parent fabric's, which all its colours share, so it holds the figures
			// of whichever colour computed last.
			String temp = "update ARTICOLO_TESSUTO"
					+" set quantitaMagazzinoMovimentoHtml=?"
					+", quantita="+quantita
					+", quantitaEffettiva="+quantitaEffettiva
					+", quantitaImpegnata="+quantitaImpegnata
					+", quantitaCalcolate=true"
					+", flgDispo="+l_flgDispo
					+" where id_articoloTessuto="+getId_articoloTessuto()
					;
			try (PreparedStatement stmt = this.getConn().prepareStatement(temp))
			{
				stmt.setString(1, this.quantitaMagazzinoMovimentoHtml);
				stmt.executeUpdate();
			}
			catch(SQLException e)
			{
				this.removeCPConnection();
				this.handleDebug(e);
			}
			
			setQuantitaCalcolate(true);
		}
	}
	

	
	/**
	 * Returns true unless the fabric type's flgTipoMagazzino is 9 or 0.
	 */
	public boolean usaMagazzino()
	{
		if (this.getArticoloTessuto().getTipo().getFlgTipoMagazzino() != 9L && this.getArticoloTessuto().getTipo().getFlgTipoMagazzino() != 0L)
		{
			return true;
		}
		return false;
	}
	

	
	/**
	 * Joins the fabric's full description and the colour's with one space between them. The
	 * overload does the same for a given language.
	 */
	public String getDescrizioneCompleta()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getArticoloTessuto().getDescrizioneCompleta());
		sb.append(" ");
		sb.append(getColore().getDescrizioneCompleta());
		return sb.toString();
	}
	
	public String getDescrizioneCompleta(String lang)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getArticoloTessuto().getDescrizioneCompleta(lang));
		sb.append(" ");
		sb.append(getColore().getDescrizioneCompleta(lang));
		return sb.toString();
	}
	
	
	
	/**
	 * Gathers the distinct link rows used by an article: from every variant's fabric lines when
	 * the article uses variants, otherwise from the article's own fabric lines. The map is keyed
	 * by id_articoloTessutoColore and keeps the first object seen for each id. An article that is
	 * not found (id 0) gives an empty result.
	 */
	public Vectumerator<ArticoloTessutoColore> findTessutiPerTaglioByArticolo(long l_id_articolo)
	{
		ResParm rp = new ResParm(true);
		boolean debug = true;
		String debugIngo = "findTessutiPerTaglioByArticolo";
		
		HashMap<Long, ArticoloTessutoColore> hmTess = new HashMap<Long, ArticoloTessutoColore>();
		
		Articolo articolo = new Articolo(this.apFull);
		articolo.findByPrimaryKey(l_id_articolo);
		if (articolo.getId_articolo() > 0L)
		{
			Vectumerator<ArticoloArticoloTessuto> vecAAT = new Vectumerator<ArticoloArticoloTessuto>();
			if (articolo.getFlgUsaVarianti() == 1L)
			{
				Vectumerator<ArticoloVariante> vecVar = articolo.findArticoliVarianti(-1L, -1L);
				while (vecVar.hasMoreElements())
				{
					ArticoloVariante rowAV = vecVar.nextElement();
					vecAAT = rowAV.findArticoliTessuto();
					while (vecAAT.hasMoreElements())
					{
						ArticoloArticoloTessuto rowAAT = vecAAT.nextElement();
						if (!hmTess.containsKey(rowAAT.getId_articoloTessutoColore()))
						{
							hmTess.put(rowAAT.getId_articoloTessutoColore(), rowAAT.getArticoloTessutoColore());
						}
					}
				}
			}
			else
			{
				vecAAT = articolo.findArticoliTessuto();
				while (vecAAT.hasMoreElements())
				{
					ArticoloArticoloTessuto rowAAT = vecAAT.nextElement();
					if (!hmTess.containsKey(rowAAT.getId_articoloTessutoColore()))
					{
						hmTess.put(rowAAT.getId_articoloTessutoColore(), rowAAT.getArticoloTessutoColore());
					}
				}
			}
		}
		
		// The result follows HashMap key iteration order, not the order in which the rows were
		// found.
		Vectumerator<ArticoloTessutoColore> vecRes = new Vectumerator<ArticoloTessutoColore>();
		Set<Long> keySet = hmTess.keySet(); 
		for (Long key : keySet)
		{
			vecRes.add(hmTess.get(key));
		}
		return vecRes;
	}
	
	
	public double getMtLavorazioneTaglio()
	{
		return mtLavorazioneTaglio;
	}
	
	public void setMtLavorazioneTaglio(double mtLavorazioneTaglio)
	{
		this.mtLavorazioneTaglio = mtLavorazioneTaglio;
	}
	
	
	
	
	/**
	 * Returns every link row of the given fabric, passing 0, 0 as the paging arguments to
	 * findRows.
	 */
	public Vectumerator<ArticoloTessutoColore> findByArticoloTessuto(long l_id_articoloTessuto)
	{
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_TESSUTO_COLORE AS A";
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
