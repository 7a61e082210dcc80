package com.ralvitra.tex.conf;

import com.ralvitra.contab.RigaDocumento;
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

/**
* Questo oggetto rappresenta il numero di teli di una riga documento.
*/
public class NumeroTeliRiga extends DBAdapter
implements Serializable
	{
	/**
	 * Definiamo il valore della variabile serialVersionUID, usata per la 
	 * serializzazione degli oggetti.
	 */
	private static final long serialVersionUID = 1562752687604L;

	/**
	 * Definiamo il numero di teli riga.
	 */
	private long numTeliRiga = 0;
	
	/**
	 * Definiamo la quantita' tessuto riga.
	 */
	private double mtTessutoRiga = 0;
	
	/**
	 * Definiamo l'identificativo della riga documento articoli 
	 * relativo al numero di teli riga.
	 */
	private long id_rigaDocumentoArticolo = 0;
	
	/**
	 * Definiamo l'identificativo della riga documento tessuto 
	 * relativo al numero di teli riga.
	 */
	private long id_rigaDocumentoTessuto = 0;
	
	/**
	 * Definiamo la riga documento articolo relativa al numero di teli riga.
	 */
	private RigaDocumento rigaDocumentoArticolo = null;
	
	/**
	 * Definiamo la riga documento tessuto relativa al numero di teli riga.
	 */
	private RigaDocumento rigaDocumentoTessuto = null;
	
	/**
	 * Definiamo l'identificativo di questa istanza.
	 */
	private long id_numeroTeliRiga = 0;
	
	/**
	 * Definiamo il costruttore con i parametri applicativi.
	 */
	public NumeroTeliRiga(final ApplParmFull newApplParmFull)
		{
		super(newApplParmFull);
		}
	
	/**
	 * Definiamo il costruttore di default.
	 */
	public NumeroTeliRiga()
		{
		}
	
	/**
	 * Torna l'identificativo di questa istanza.
	 */
	public long getId_numeroTeliRiga()
		{
		return (id_numeroTeliRiga);
		}
	
	/**
	 * Torna il numero di teli riga.
	 */
	public long getNumTeliRiga()
		{
		return (numTeliRiga);
		}
	
	/**
	 * Torna l'identificativo della riga documento articoli 
	 * relativo al numero di teli riga.
	 */
	public long getId_rigaDocumentoArticolo()
		{
		return (id_rigaDocumentoArticolo);
		}
	
	/**
	 * Torna l'identificativo della riga documento tessuto 
	 * relativo al numero di teli riga.
	 */
	public long getId_rigaDocumentoTessuto()
		{
		return (id_rigaDocumentoTessuto);
		}
	
	/**
	 * Torna la riga documento articolo relativa al numero di teli riga.
	 */
	public RigaDocumento getRigaDocumentoArticolo()
		{
		// The cached row is passed back in with the id. setId_rigaDocumentoArticolo sets it to
		// null whenever the id changes.
		rigaDocumentoArticolo = 
		    getSecondaryObject
		    (rigaDocumentoArticolo, RigaDocumento.class, 
		        getId_rigaDocumentoArticolo());
		return (rigaDocumentoArticolo);
		}
	
	/**
	 * Torna la riga documento tessuto relativa al numero di teli riga.
	 */
	public RigaDocumento getRigaDocumentoTessuto()
		{
		// Same caching as the articolo row, reset by setId_rigaDocumentoTessuto.
		rigaDocumentoTessuto = 
		    getSecondaryObject
		    (rigaDocumentoTessuto, RigaDocumento.class, 
		        getId_rigaDocumentoTessuto());
		return (rigaDocumentoTessuto);
		}
	
	/**
	 * Torna la quantita' tessuto riga.
	 */
	public double getMtTessutoRiga ()
		{
		return (mtTessutoRiga);
		}
	
	/**
	 * @see com.ralvitra.db.DBAdapter#checkDeleteCascade()
	 */
	@Override
	protected ResParm checkDeleteCascade()
		{
		return (new ResParm (true));
		}
	
	/**
	 * Carica il primo record con la riga documento articolo e la riga
	 * documento tessuto indicate.
	 */
	public void findByRDArticoloRDTessuto (
	    final long id_rigaDocumentoArticolo,
		final long id_rigaDocumentoTessuto)
		{
		String  s_Sql_Find  = "";
		String  s_Sql_Order = "";
		WcString   wc       = null;
		PreparedStatement stmt = null;

		// With no ORDER BY, "first" is whichever matching row the database returns first when
		// several share both ids.
		s_Sql_Find  = "select DISTINCT A.* from NUMERO_TELI_RIGA AS A";
		s_Sql_Order = "";
		wc        = new WcString();
		// Both ids are longs, so only digits and a minus sign go into the SQL text.
		wc.addWc("id_rigaDocumentoArticolo="+id_rigaDocumentoArticolo);
		wc.addWc("id_rigaDocumentoTessuto="+id_rigaDocumentoTessuto);
		
		try
			{
		    stmt = getConn().
					prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			findFirstRecord(stmt);
			}
		catch (SQLException e)
			{
			// On failure the connection is dropped and no exception reaches the caller.
			removeCPConnection(); handleDebug(e);
			}
		}
	
	/**
	 * Cerca le righe secondo i criteri di ricerca, paginando i risultati.
	 */
	public Vectumerator<NumeroTeliRiga> findByCR (
	    final NumeroTeliRigaCR CR, final int pageNumber, final int pageRows)
		{
		String  s_Sql_Find  = "";
		String  s_Sql_Order = "";
		WcString   wc       = null;
		PreparedStatement stmt = null;
		final List<String> params = new ArrayList<String>();

		s_Sql_Find  = "select DISTINCT A.* from NUMERO_TELI_RIGA AS A"
		    + " left join RIGA_DOCUMENTO AS B on A.id_rigaDocumentoArticolo=B.id_rigaDocumento"
		    + " left join RIGA_DOCUMENTO AS C on A.id_rigaDocumentoTessuto=C.id_rigaDocumento";
		s_Sql_Order = "";
		wc        = new WcString();
		// Blank text adds no condition, so every row is returned, subject to paging.
		if (!CR.getSearchTxt().trim().isEmpty())
			{
			// Each space-separated token adds a group with two placeholders, the descriptions of the
			// article row and of the fabric row, and groups are joined by "and". For "ab cd" the
			// clause is "((B.descrizioneRiga like ? or C.descrizioneRiga like ?) and
			// (B.descrizioneRiga like ? or C.descrizioneRiga like ?))" with parameters %ab%, %ab%,
			// %cd%, %cd%.
			StringTokenizer st = new StringTokenizer (CR.getSearchTxt().trim(), " ");
			StringBuffer    txt = new StringBuffer ("(");
			
			while (st.hasMoreTokens())
				{
				String token = st.nextToken();
				txt.append("(B.descrizioneRiga like ? or C.descrizioneRiga like ?)");
				// Percent and underscore inside a token are not escaped and act as LIKE wildcards.
				params.add("%"+token+"%");
				params.add("%"+token+"%");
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
			stmt = getConn().
				prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
			// JDBC indexes start at 1, so list entry i goes to placeholder i + 1, in the order the
			// clause was built.
			for (int i = 0; i < params.size(); i++)
				{
				stmt.setString(i + 1, params.get(i));
				}
			return (
			    findRows
			    (stmt, pageNumber, pageRows));
			}
		catch (final SQLException e)
			{
			removeCPConnection(); handleDebug(e);
			// Callers get the same empty result for an error as for no matches.
			return (AB_EMPTY_VECTUMERATOR);
			}
		}

	/**
	 * Nessuna cancellazione a cascata.
	 */
	@Override
	protected void deleteCascade()
		{
		}
	
	/**
	 * Definiamo il numero di teli riga.
	 */
	public void setNumTeliRiga (final long numTeliRiga)
		{
		this.numTeliRiga = numTeliRiga;
		}
	
	/**
	 * Definiamo l'identificativo della riga documento articolo.
	 */
	public void setId_rigaDocumentoArticolo (final long id_rigaDocumentoArticolo)
		{
		this.id_rigaDocumentoArticolo = id_rigaDocumentoArticolo;
		// The cached row belongs to the old id, so it is cleared.
		setRigaDocumentoArticolo (null);
		}
	
	/**
	 * Definiamo l'identificativo della riga documento tessuto.
	 */
	public void setId_rigaDocumentoTessuto (final long id_rigaDocumentoTessuto)
		{
		this.id_rigaDocumentoTessuto = id_rigaDocumentoTessuto;
		// The cached tessuto row belongs to the old id, so it is cleared.
		setRigaDocumentoTessuto (null);
		}

	/**
	 * Definiamo la riga documento articolo relativa al numero di teli riga.
	 */
	public void setRigaDocumentoArticolo (
	    final RigaDocumento rigaDocumentoArticolo)
		{
		this.rigaDocumentoArticolo = rigaDocumentoArticolo;
		}

	/**
	 * Definiamo la riga documento tessuto relativa al numero di teli riga.
	 */
	public void setRigaDocumentoTessuto (
	    final RigaDocumento rigaDocumentoTessuto)
		{
		this.rigaDocumentoTessuto = rigaDocumentoTessuto;
		}

	/**
	 * Definiamo la quantita' tessuto riga.
	 */
	public void setMtTessutoRiga (final double mtTessutoRiga)
		{
		this.mtTessutoRiga = mtTessutoRiga;
		}
	
	/**
	 * Definiamo l'identificativo di questa istanza.
	 */
	public void setId_numeroTeliRiga (final long id_numeroTeliRiga)
		{
		this.id_numeroTeliRiga = id_numeroTeliRiga;
		}
	
	}
