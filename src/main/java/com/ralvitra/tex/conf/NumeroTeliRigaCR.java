package com.ralvitra.tex.conf;

import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
* Questo oggetto rappresenta il criterio di ricerca sulla tabella
* numero teli riga.
*/
public class NumeroTeliRigaCR extends CRAdapter
	{
	/**
	 * Definiamo il numero di teli riga.
	 */
	private long numTeliRiga = 0;
	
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
	public NumeroTeliRigaCR(final ApplParmFull newApplParmFull)
		{
		super (newApplParmFull);
		}

	/**
	 * Definiamo il costruttore di default.
	 */
	public NumeroTeliRigaCR()
		{
		}

	/**
	 * All ids and the count stay 0 until set.
	 */
	public long getId_numeroTeliRiga ()
		{
		return (id_numeroTeliRiga);
		}

	public long getNumTeliRiga ()
		{
		return (numTeliRiga);
		}

	public long getId_rigaDocumentoArticolo ()
		{
		return (id_rigaDocumentoArticolo);
		}

	public long getId_rigaDocumentoTessuto ()
		{
		return (id_rigaDocumentoTessuto);
		}

	/**
	 * The row is looked up from the stored id and kept in the field. Setting a new id clears it.
	 */
	public RigaDocumento getRigaDocumentoArticolo ()
		{
		rigaDocumentoArticolo = 
		    getSecondaryObject
		    (rigaDocumentoArticolo, RigaDocumento.class, 
		        getId_rigaDocumentoArticolo());
		return (rigaDocumentoArticolo);
		}

	/**
	 * Same caching as the articolo row, reset when the tessuto id changes.
	 */
	public RigaDocumento getRigaDocumentoTessuto ()
		{
		rigaDocumentoTessuto = 
		    getSecondaryObject
		    (rigaDocumentoTessuto, RigaDocumento.class, 
		        getId_rigaDocumentoTessuto());
		return (rigaDocumentoTessuto);
		}

	public void setId_numeroTeliRiga (final long newId_numeroTeliRiga)
		{
		id_numeroTeliRiga = newId_numeroTeliRiga;
		}

	public void setNumTeliRiga (final long newNumTeliRiga)
		{
		numTeliRiga = newNumTeliRiga;
		}

	public void setId_rigaDocumentoArticolo (
	    final long newId_rigaDocumentoArticolo)
		{
		// Clears the cached row so it cannot stay paired with the old id.
		id_rigaDocumentoArticolo = newId_rigaDocumentoArticolo;
		setRigaDocumentoArticolo(null);
		}

	public void setId_rigaDocumentoTessuto (
	    final long newId_rigaDocumentoTessuto)
		{
		// Clears the cached tessuto row for the same reason.
		id_rigaDocumentoTessuto = newId_rigaDocumentoTessuto;
		setRigaDocumentoTessuto(null);
		}

	public void setRigaDocumentoArticolo (
	    final RigaDocumento newRigaDocumentoArticolo)
		{
		rigaDocumentoArticolo = newRigaDocumentoArticolo;
		}

	public void setRigaDocumentoTessuto (
	    final RigaDocumento newRigaDocumentoTessuto)
		{
		rigaDocumentoTessuto = newRigaDocumentoTessuto;
		}
	
	}
