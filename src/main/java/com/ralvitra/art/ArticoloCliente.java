package com.ralvitra.art;

import com.ralvitra.anag.Clifor;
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
 * Associazione di tipi, articoli o varianti ai clienti
 */
public class ArticoloCliente extends DBAdapter implements Serializable{
	
	private static final long serialVersionUID = 1607681273276L;
	
	private long id_articoloCliente;
	private long id_clifor;
	/** Gestione tipo, articolo o articoloVariante*/
	private long id_articolo;
	/** Gestione tipo, articolo o articoloVariante*/
	private long id_articoloVariante;
	/** Gestione tipo, articolo o articoloVariante*/
	private long id_tipo;
	
	/**
	 * Filled from the Tipo only in prepareSave when id_tipo is set; the getter turns null into "".
	 */
	private String indiciTipo;

	//secondaryObjects
	/** oggetto relazionale */
	private Clifor clifor;
	/** oggetto relazionale */
	private Articolo articolo;
	/** oggetto relazionale */
	private ArticoloVariante articoloVariante;
	/** oggetto relazionale */
	private Tipo tipo;

	
	/**
	 * The constructor for the ArticoloCliente object
	 *
	 * @param newApplParmFull
	 *            description parameter
	 */
	public ArticoloCliente(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	/**
	 * Costruttore vuoto
	 */
	public ArticoloCliente() {
		super();
	}
	
	/**
	 * set chiave
	 * @param newId_articoloCliente
	 */
	public void setId_articoloCliente(long newId_articoloCliente) {
		this.id_articoloCliente = newId_articoloCliente;
	}

	/**
	 * set FK
	 * @param newId_clifor
	 */
	public void setId_clifor(long newId_clifor) {
		this.id_clifor = newId_clifor;
		// Each FK setter clears the matching cached object, so the next getter resolves the new
		// id.
		setClifor(null);
	}
	
	/**
	 * set FK
	 * @param newId_articolo
	 */
	public void setId_articolo(long newId_articolo) {
		this.id_articolo = newId_articolo;
		setArticolo(null);
	}

	/**
	 * set FK
	 * @param newId_articoloVariante
	 */
	public void setId_articoloVariante(long newId_articoloVariante) {
		this.id_articoloVariante = newId_articoloVariante;
		setArticoloVariante(null);
	}

	/**
	 * set FK
	 * @param newId_tipo
	 */
	public void setId_tipo(long newId_tipo) {
		this.id_tipo = newId_tipo;
		setTipo(null);
	}

	/**
	 * get chiave
	 * @return
	 */
	public long getId_articoloCliente() {
		return id_articoloCliente;
	}
	
	/**
	 * get FK
	 * @return
	 */
	public long getId_clifor() {
		return id_clifor;
	}

	/**
	 * get FK
	 * @return
	 */
	public long getId_articolo() {
		return id_articolo;
	}	

	/**
	 * get FK
	 * @return
	 */
	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	/**
	 * get FK
	 * @return
	 */
	public long getId_tipo() {
		return id_tipo;
	}
	
	/**
	 * set oggetto relazionale
	 * @param newClifor
	 */
	public void setClifor(Clifor newClifor) {
		this.clifor = newClifor;
	}

	/**
	 * get oggetto relazionale
	 * @return
	 */
	public Clifor getClifor() {
		this.clifor = getSecondaryObject(this.clifor, Clifor.class, getId_clifor());
		return clifor;
	}
	
	/**
	 * set oggetto relazionale
	 * @param newArticolo
	 */
	public void setArticolo(Articolo newArticolo) {
		this.articolo = newArticolo;
	}

	/**
	 * get oggetto relazionale
	 * @return
	 */
	public Articolo getArticolo() {
		this.articolo = getSecondaryObject(this.articolo, Articolo.class, getId_articolo());
		return articolo;
	}
	
	/**
	 * set oggetto relazionale
	 * @param newArticoloVariante
	 */
	public void setArticoloVariante(ArticoloVariante newArticoloVariante) {
		this.articoloVariante = newArticoloVariante;
	}

	/**
	 * get oggetto relazionale
	 * @return
	 */
	public ArticoloVariante getArticoloVariante() {
		this.articoloVariante = getSecondaryObject(this.articoloVariante, ArticoloVariante.class, getId_articoloVariante());
		return articoloVariante;
	}
	
	/**
	 * set oggetto relazionale
	 * @param newTipo
	 */
	public void setTipo(Tipo newTipo) {
		this.tipo = newTipo;
	}

	/**
	 * get oggetto relazionale
	 * @return
	 */
	public Tipo getTipo() {
		this.tipo = getSecondaryObject(this.tipo, Tipo.class, getId_tipo());
		return tipo;
	}
	
	/** controlli per vedere se un record può essere eliminato */
	protected ResParm checkDeleteCascade() {
		// Deletion is always allowed and deleteCascade does nothing.
		return new ResParm(true);
	}
	/** eliminazioni in cascata */
	protected void deleteCascade() {
	}

	/**
	 * Ricerco in funzione della ArticoloClienteCR
	 * 
	 * @param CR
	 *            Ricerca da effettuare
	 * @param pageNumber
	 *            Numero della pagina da visualizzare
	 * @param pageRows
	 *            Numero di righe per pagina
	 * @return Un Vector di oggetti ArticoloCliente
	 */
	public Vectumerator<ArticoloCliente> findByCR(ArticoloClienteCR CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_CLIENTE AS A left join CLIFOR AS C on A.id_clifor=C.id_clifor";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		List<String> tokens = new ArrayList<String>();
	
		// Each space-separated token adds one "(C.Cognome like ? or C.Nome like ?)" group, and the
		// groups are joined with and, so every token must match one of the two columns. "ab cd"
		// gives two groups and four parameters.
		if (!CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				txt.append("(C.Cognome like ? or C.Nome like ?)");
				tokens.add(token);
				if (st.hasMoreTokens())
					txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// ogni token valorizza i due parametri Cognome/Nome
			int index = 1;
			for (String token : tokens) {
				stmt.setString(index++, "%" + token + "%");
				stmt.setString(index++, "%" + token + "%");
			}
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException ex) {
			// On failure the pooled connection is dropped before logging, and an empty result is
			// returned.
			removeCPConnection();
			handleDebug(ex);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
	
	
	/**
	 * Out: Tipo / Articolo / Variante nome
	 * @return
	 */
	public String getDescrizioneCompleta() {
		// The first positive id wins, in the order tipo, articolo, variante; prepareSave keeps
		// only one set. If none is set, "Errore!!" is returned.
		if (getId_tipo() > 0)
			return "Tipo: " + getTipo().getDescrizioneCompletaSpaces("it");
		else if (getId_articolo() > 0)
			return "Articolo: " + getArticolo().getDescrizioneCompleta();
		else if (getId_articoloVariante() > 0)
			return "Variante: " + getArticoloVariante().getDescrizioneCompleta();
		else
			return "Errore!!";
	}

	/**
	 * Ricerco quelli appartenenti al Clifor
	 * @param l_id_clifor
	 * @return
	 */
	public Vectumerator<ArticoloCliente> findByClifor(long l_id_clifor) {
		// The LEFT JOINs only feed the ordering, so rows with no tipo, articolo or variante are
		// still returned. They sort by tipo description, then article name, then variant name.
		String s_Sql_Find = "select DISTINCT A.* from ARTICOLO_CLIENTE AS A LEFT JOIN TIPO AS T ON A.id_tipo=T.id_tipo left join ARTICOLO as AR on A.id_articolo=AR.id_articolo left join ARTICOLO_VARIANTE as AV on A.id_articoloVariante=AV.id_articoloVariante";
		String s_Sql_Order = " order by  T.descrizione, AR.nome, AV.nomeV\t";
		WcString wc = new WcString();
	
		wc.addWc("A.id_clifor="+l_id_clifor);
		
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt);
		} catch (SQLException ex) {
			handleDebug(ex);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * Se ho selezionato un tipo non foglia, dopo il salvataggio inserisco anche i figli del tipo
	 */
	@Override
	public ResParm save() {
		// The row is saved first; children are added only if this save succeeded.
		ResParm rp = super.save();
		
		//inserisco, in automatico, i figli (se ho selezionato un tipo)
		if (rp.getStatus() && getId_tipo() > 0 && !getTipo().isFoglia()) {
			// Each child of a non-leaf tipo gets its own row for the same clifor. ac.save() runs
			// this same method, so a child that is not a leaf adds its own children and the whole
			// subtree is inserted. Child results are ignored; rp reflects this row only.
			Vectumerator<Tipo> vec = getTipo().findFigli(0, 0);
			while (vec.hasMoreElements()) {
				Tipo row = vec.nextElement();
				ArticoloCliente ac = new ArticoloCliente(getApFull());
				ac.setId_clifor(getId_clifor());
				ac.setId_tipo(row.getId_tipo());
				ac.save();
			}
			return rp;
		}
		return rp;
	}
	
	/**
	 * Mantengo un solo riferimento valorizzato e imposto gli indici del tipo
	 */
	@Override
	protected void prepareSave(PreparedStatement ps) throws Exception {
		// Precedence is tipo, then articolo, then variante: the lower ids are zeroed so a saved
		// row references just one. For a tipo, its indici are copied into indiciTipo.
		if (getId_tipo() > 0) {
			this.setId_articolo(0);
			this.setId_articoloVariante(0);
			this.setIndiciTipo(getTipo().getIndici());
		} else if (getId_articolo() > 0) {
			this.setId_articoloVariante(0);
		}
			
		// Must run after the clean-up so the zeroed ids and indiciTipo reach the statement.
		super.prepareSave(ps);
	}

	/**
	 * @return the indiciTipo
	 */
	public String getIndiciTipo() {
		return indiciTipo == null ? "" : indiciTipo;
	}

	/**
	 * @param indiciTipo the indiciTipo to set
	 */
	public void setIndiciTipo(String indiciTipo) {
		this.indiciTipo = indiciTipo;
	}

}
