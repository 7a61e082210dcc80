/*
 * Models one ACCESSORIO row. The row links an article to an associated article, optionally
 * narrowed to a variant on each side, and the class also offers the queries that list such links.
 * Related Articolo and ArticoloVariante objects are fetched on demand through getSecondaryObject
 * and cached in fields that each id setter clears. Finders collect conditions in a WcString,
 * prepare the statement on getConn(), then pass it to findRows for one page or to findFirstRecord
 * to load this instance. Methods taking l_id treat it as the side the caller looks from and answer
 * for the opposite side.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Accessorio extends _ArtAdapter implements Serializable {

    private static final long serialVersionUID = 805633752521639067L;
    // id principale della tabelle Accessorio
    private long id_accessorio;
    
    // riferimento all'articolo associato all'articolo primario
    
    private long id_articoloAssociato;
    /**
     * Cached article on the associated side. setId_articoloAssociato resets it to null, so the
     * next getArticoloAssociato() fetches the one matching the new id.
     */
    private Articolo articoloAssociato;

    // riferimento al tipo di accessorio utilizzato
    
    private TipoAccessorio tipoAccessorioAssociato;
    /**
     * Cached variant for id_articoloVariante. getArticoloVariante() fills it and
     * setId_articoloVariante clears it.
     */
    private ArticoloVariante articoloVariante;

	/**
     * Accessorio - 
     * Costruttore della classe Accessorio
     *
     * @param newApplParmFull
     */
    public Accessorio(ApplParmFull newApplParmFull) {
        super(newApplParmFull);
    }

    public Accessorio() {
    }

    /**
     * Clearing the cached type makes getTipoAccessorioAssociato recompute it for the new record
     * instead of returning the one found for the previous record.
     */
    public void setId_accessorio(long newId_accessorio) {
        id_accessorio = newId_accessorio;
        setTipoAccessorioAssociato(null);
    }

    public void setId_articoloAssociato (long newId_articolo) {
        id_articoloAssociato = newId_articolo;
        setArticoloAssociato(null);
    }
    
    public long getId_articoloAssociato() {
        return id_articoloAssociato;
    }
    
    public void setArticoloAssociato(Articolo newArticolo) {
        articoloAssociato = newArticolo;
    }
    
    public Articolo getArticoloAssociato() {
        // Whatever getSecondaryObject returns is stored back, so later calls pass it the cached
        // object together with the current id.
        articoloAssociato = getSecondaryObject(articoloAssociato, Articolo.class, getId_articoloAssociato());
        return articoloAssociato;
    }

    /**
     * Left empty: no dependent rows or files are handled here when an accessory row is deleted.
     */
    protected void deleteCascade() {
    }

	/**
     * findByCR - 
     * Ricerca nella tabella ACCESSORIO; i criteri di CR non vengono applicati
     *
     * @param CR, pageNumber, pageRows
     * @return Vectumerator
     */
    public Vectumerator<Accessorio> findByCR(AccessorioCR CR, int pageNumber, int pageRows) {
        PreparedStatement stmt;
        String s_Sql_Find = "select DISTINCT A.* from ACCESSORIO AS A";
        String s_Sql_Order = "";
        WcString wc = new WcString();
        
        try {
            
            stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return this.findRows(stmt, pageNumber, pageRows);
            
        } catch(SQLException e) {
            this.handleDebug(e);
            // On SQLException the error goes to handleDebug and the caller gets
            // AB_EMPTY_VECTUMERATOR, so an empty result can also mean the query failed; the other
            // finders here follow the same pattern.
            return AB_EMPTY_VECTUMERATOR;
        }
    
    }
    
	public long getId_accessorio() {
		return id_accessorio;
	}

    /**
     * getTipoAccessorioAssociato restituisce il TipoAccessorio dell'articolo
     * associato a quello indicato da l_id
     *
     * @param l_id
     * @return TipoAccessorio
     */
	public TipoAccessorio getTipoAccessorioAssociato(long l_id) {
        
        // The type comes from the article on the side opposite l_id and is then cached. It is
        // never loaded for a row whose id_accessorio is 0. Because of the cache, a later call with
        // a different l_id returns the first result until setId_accessorio or
        // setTipoAccessorioAssociato resets it.
        if (tipoAccessorioAssociato == null) {
            if (this.getId_accessorio()!=0)
            	this.tipoAccessorioAssociato = this.getArticoloAssociato(l_id).getTipoAccessorio();
        }
        // When nothing was found, a fresh TipoAccessorio is returned but not cached, so callers do
        // not receive null from this method.
        return tipoAccessorioAssociato==null ? new TipoAccessorio(getApFull()) : tipoAccessorioAssociato;
    }

    /**
     * setTipoAccessorioAssociato imposta il TipoAccessorio associato
     *
     * @param newTipoAccessorio
     */
    public void setTipoAccessorioAssociato(TipoAccessorio newTipoAccessorio) {
        this.tipoAccessorioAssociato = newTipoAccessorio;
    }

    /**
     * Lists the links in which article l_id_articolo takes part. Each ACCESSORIO row is joined to
     * ARTICOLO B (the row's own id_articolo) and to TIPO_ACCESSORIO T. l_id_tipoAccessorio and
     * l_id_tipoAcc filter only when greater than 0. l_flgEscludiWeb filters only when it is 0 or
     * more; a negative value returns the page unfiltered.
     */
    public Vectumerator<Accessorio> findById_articolo(long l_id_articolo, long l_id_tipoAccessorio,long l_id_tipoAcc, long l_flgEscludiWeb,int pageNumber, int pageRows) {
        PreparedStatement stmt;
        String s_Sql_Find = "select DISTINCT A.* , B.nome from ACCESSORIO AS A, ARTICOLO AS B, TIPO_ACCESSORIO AS T";
        String s_Sql_Order = " order by B.nome";
     
        WcString wc = new WcString();
        wc.addWc("A.id_articolo=B.id_articolo");
        // The article matches on its own side when the type's flgDirezione is 0, null or 1, but on
        // the associated side only when it is 0 or null. So a link whose type has flgDirezione=1
        // shows up only from the id_articolo side.
        wc.addWc("((A.id_articolo="+l_id_articolo+" and (T.flgDirezione=0 or T.flgDirezione is null or T.flgDirezione=1 ))   or (id_articoloAssociato="+l_id_articolo +" and (T.flgDirezione=0 or T.flgDirezione is null )))");
        // The subquery reads id_tipoAccessorio of the article on the opposite side, and T must
        // equal it. When that value is 0 or no row is found, nullif/coalesce turn the test into
        // T.id_tipoAccessorio=T.id_tipoAccessorio, which any T row with a non-null id passes.
        wc.addWc("T.id_tipoAccessorio=coalesce(nullif((select X.id_tipoAccessorio from ARTICOLO AS X where (A.id_articolo="+l_id_articolo+" and X.id_articolo=A.id_articoloAssociato) or (A.id_articoloAssociato="+l_id_articolo+" and X.id_articolo=A.id_articolo)), 0), T.id_tipoAccessorio)");

        if (l_id_tipoAccessorio>0)
        	wc.addWc("B.id_tipoAccessorio="+l_id_tipoAccessorio);
        if (l_id_tipoAcc>0) {
			s_Sql_Find = s_Sql_Find  + ", TIPO AS C";
            wc.addWc("B.id_tipo=C.id_tipo");
        	// Accepts B when its own tipo is l_id_tipoAcc or when the TIPO row's indici contains
        	// that id between colons. For example, 7 matches an indici value of ':3:7:12:'.
        	wc.addWc("(B.id_tipo="+l_id_tipoAcc+" or C.indici like'%:"+l_id_tipoAcc+":%')");
        }
        try {
            
            stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            Vectumerator<Accessorio> vec= this.findRows(stmt, pageNumber, pageRows);
            // This filter runs after findRows has cut the page, so a filtered page can hold fewer
            // than pageRows rows. Each row is tested on the article opposite l_id_articolo.
            if (l_flgEscludiWeb >=0)  {
	            Vectumerator<Accessorio> res=new Vectumerator<Accessorio>();
	            while (vec.hasMoreElements()) {
	            	Accessorio row=vec.nextElement();
	            	System.out.println(row.getArticoloAssociato(l_id_articolo).getNome());
	            	if (row.getArticoloAssociato(l_id_articolo).getFlgEscludiWeb()==l_flgEscludiWeb)
	            		res.add(row);
	            }
	            return res;
            }
            else
            	return vec;
            
        } catch(SQLException e) {
            this.handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
    
    }

    public Vectumerator<Accessorio>  findById_articoloVariante(long l_id_articoloVariante, int pageNumber, int pageRows) {
        PreparedStatement stmt;
        String s_Sql_Find = "select DISTINCT A.* from ACCESSORIO AS A";
        String s_Sql_Order = "";
     
        WcString wc = new WcString();
		// Matches the variant on either side of the link.
		wc.addWc("(id_articoloVariante="+l_id_articoloVariante+" or id_articoloVarianteAssociato="+l_id_articoloVariante+")");
        try {
            
            stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return this.findRows(stmt, pageNumber, pageRows);
            
        } catch(SQLException e) {
            this.handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
    
    }

    public Vectumerator<Accessorio>  findById_articoloVarianteDisponibile(long l_id_articoloVariante, int pageNumber, int pageRows) {
        PreparedStatement stmt;
        String s_Sql_Find = "select DISTINCT A.* from ACCESSORIO AS A,  DISPONIBILITA AS C";
        String s_Sql_Order = "";
     
        WcString wc = new WcString();
		// Only links with the variant on the primary side qualify, and only when the associated
		// variant has a DISPONIBILITA row with quantitaD above 0. The reverse direction is not
		// searched.
		wc.addWc("A.id_articoloVarianteAssociato=C.id_articoloVarianteD");
		wc.addWc("A.id_articoloVariante="+l_id_articoloVariante);
		wc.addWc("C.quantitaD>0");
        try {
            
            stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return this.findRows(stmt, pageNumber, pageRows);
            
        } catch(SQLException e) {
            this.handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
    
    }

	/**
	 * Returns the direction label as seen from l_id. A type with flgDirezione 0 gives the type's
	 * own label. Otherwise the label is kept when l_id is the row's article or variant, and is
	 * taken from the negated flag when l_id is on the associated side. For example, flgDirezione 1
	 * seen from id_articoloAssociato gives TipoAccessorio.getDirezione(-1). An l_id on neither
	 * side yields "???".
	 */
	public String getDirezione(long l_id) {
		// con dBState=0 l'oggetto e' nuovo
		if (getDBState()==0)
			return TipoAccessorio.getDirezione(99);
		if (getTipoAccessorioAssociato(l_id).getFlgDirezione()==0)
			return getTipoAccessorioAssociato(l_id).getDirezione();
		else if (l_id==getId_articolo() ||  l_id==getId_articoloVariante())
			return getTipoAccessorioAssociato(l_id).getDirezione();
		else if (l_id==getId_articoloAssociato() ||  l_id==getId_articoloVarianteAssociato())
			return TipoAccessorio.getDirezione(-getTipoAccessorioAssociato(l_id).getFlgDirezione());
		return "???";
	}

	private Articolo articolo;
	private ArticoloVariante articoloVarianteAssociato;
	private long id_articolo;
	private long id_articoloVariante;
	private long id_articoloVarianteAssociato;
	/**
	 * Kept only through its getter and setter; nothing in this class reads it.
	 */
	private long flgEstendiVariante;
	
	public void setArticolo(Articolo articolo) {
		this.articolo = articolo;
	}

	public long getId_articolo() {
		return id_articolo;
	}

	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
		// Dropping the cached Articolo keeps getArticolo() from returning the object that belonged
		// to the previous id.
		setArticolo(null);
	}

	public ArticoloVariante getArticoloVariante() {
        articoloVariante = getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());
        return articoloVariante;
	}

	public void setArticoloVariante(ArticoloVariante articoloVariante) {
		this.articoloVariante = articoloVariante;
	}

	public ArticoloVariante getArticoloVarianteAssociato() {
        articoloVarianteAssociato = getSecondaryObject(articoloVarianteAssociato, ArticoloVariante.class, getId_articoloVarianteAssociato());
        return articoloVarianteAssociato;
	}

	public void setArticoloVarianteAssociato(ArticoloVariante articoloVarianteAssociato) {
		this.articoloVarianteAssociato = articoloVarianteAssociato;
	}

	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	public void setId_articoloVariante(long id_articoloVariante) {
		this.id_articoloVariante = id_articoloVariante;
		setArticoloVariante(null);
	}

	public long getId_articoloVarianteAssociato() {
		return id_articoloVarianteAssociato;
	}

	public void setId_articoloVarianteAssociato(long id_articoloVarianteAssociato) {
		this.id_articoloVarianteAssociato = id_articoloVarianteAssociato;
		setArticoloVarianteAssociato(null);
	}

	public Articolo getArticolo() {
        articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());
        return articolo;
	}
	
	/**
	 * Returns the article id on the side opposite l_id, or 0 when l_id is on neither side. With
	 * id_articolo 10 and id_articoloAssociato 20, l_id 20 gives 10 and l_id 10 gives 20. When both
	 * sides hold l_id, the first test wins and id_articolo is returned.
	 */
	public long getId_articoloAssociato(long l_id) {
		if (l_id==getId_articoloAssociato())
			return getId_articolo();
		else if (l_id==getId_articolo())
			return getId_articoloAssociato();
		else return 0;
	}
	
	/**
	 * Loads into this instance the first row linking the two articles in either order, so (10,20)
	 * also finds a row stored as (20,10). Nothing is returned, and an SQLException only reaches
	 * handleDebug.
	 */
	public void findById_articoloId_associato(long l_id_articolo, long l_id_articoloAssociato) {
        PreparedStatement stmt;
        String s_Sql_Find = "select DISTINCT A.* from ACCESSORIO AS A";
        String s_Sql_Order = "";
     
        WcString wc = new WcString();
		wc.addWc("((id_articolo="+l_id_articolo+" and id_articoloAssociato="+l_id_articoloAssociato+") or(id_articolo="+l_id_articoloAssociato+
				" and id_articoloAssociato="+l_id_articolo+"))");
        try {
            
            stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            this.findFirstRecord(stmt);
            
        } catch(SQLException e) {
            this.handleDebug(e);
        }
	}
	
	
	/**
	 * Object counterpart of getId_articoloAssociato(long). It returns the article on the other
	 * side, or a new empty Articolo when l_id matches neither side.
	 */
	public Articolo getArticoloAssociato(long l_id) {
		if (l_id==getId_articoloAssociato())
			return getArticolo();
		else if (l_id==getId_articolo())
			return getArticoloAssociato();
		else return new Articolo(getApFull());
	}

    /**
     * Applies the same direction and opposite-type rules as findById_articolo, without the
     * ARTICOLO join used for ordering. With flgDisponibile, a row qualifies when the article on
     * either side has nColliArt above 0.
     */
    public Vectumerator<Accessorio>  findById_articoloAssociati(long l_id_articolo, boolean flgDisponibile,int pageNumber, int pageRows) {
        PreparedStatement stmt;
        String s_Sql_Find = "select DISTINCT A.* from ACCESSORIO AS A, TIPO_ACCESSORIO AS B";
        String s_Sql_Order = "";
     
        WcString wc = new WcString();
		wc.addWc("((A.id_articolo="+l_id_articolo+" and (B.flgDirezione=0 or B.flgDirezione is null or B.flgDirezione=1 ))   or (id_articoloAssociato="+l_id_articolo +" and (B.flgDirezione=0 or B.flgDirezione is null )))");
		wc.addWc("B.id_tipoAccessorio=coalesce(nullif((select X.id_tipoAccessorio from ARTICOLO AS X where (A.id_articolo="+l_id_articolo+" and X.id_articolo=A.id_articoloAssociato) or (A.id_articoloAssociato="+l_id_articolo+" and X.id_articolo=A.id_articolo)), 0), B.id_tipoAccessorio)");
        if (flgDisponibile){
			  s_Sql_Find = s_Sql_Find + ", ARTICOLO AS C";
			  wc.addWc("(A.id_articolo=C.id_articolo or A.id_articoloAssociato=C.id_articolo)");
			  wc.addWc("C.nColliArt>0");
        }
        try {
            
            stmt = this.getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
            return this.findRows(stmt, pageNumber, pageRows);
            
        } catch(SQLException e) {
            this.handleDebug(e);
            return AB_EMPTY_VECTUMERATOR;
        }
    
    }

	public long getFlgEstendiVariante() {
		return flgEstendiVariante;
	}

	public void setFlgEstendiVariante(long flgEstendiVariante) {
		this.flgEstendiVariante = flgEstendiVariante;
	}
}
