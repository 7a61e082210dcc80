/*
 * Represents a KIT row, which links a primary article and variant to a secondary article and
 * variant, with finders that build SQL through a WcString condition and hand the statement to
 * findRows or findFirstRecord. Each related object sits next to its id: the id setters clear the
 * cached object, and the getters resolve it through getSecondaryObject from the current id, so set
 * an id before reading its object. On SQLException every finder calls handleDebug, and the list
 * finders then return AB_EMPTY_VECTUMERATOR.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Kit extends _ArtAdapter implements Serializable {
	private static final long serialVersionUID = 805638952521639067L;
	private long						id_kit;
	private long						id_articoloSecondario;
	/**
	 * Cached Articolo for id_articoloSecondario, set back to null whenever that id is changed
	 * through its setter.
	 */
	private Articolo				articoloSecondario;
	private ArticoloVariante		articoloVariante;

	public Kit(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	public Kit() { }

	public void setId_kit(long newId_kit)
	{
		id_kit = newId_kit;
	}
	public void setId_articoloSecondario(long newId_articolo)
	{
		id_articoloSecondario = newId_articolo;
		// Drops the object tied to the old id, so the next getArticoloSecondario passes null to
		// getSecondaryObject.
		setArticoloSecondario(null);
	}
	public long getId_articoloSecondario()
	{
		return id_articoloSecondario;
	}
	public void setArticoloSecondario(Articolo newArticolo) { articoloSecondario = newArticolo; }
	public Articolo getArticoloSecondario()
	{
		// The cached object and the current id go in together, and the returned object replaces
		// the field, so later calls hand back that same reference.
		articoloSecondario = getSecondaryObject(articoloSecondario,
				Articolo.class, getId_articoloSecondario());

		return articoloSecondario;
	}
	@Override
	protected void deleteCascade()
	{
	}

	public Vectumerator<Kit> findByCR(KitCR CR, final int pageNumber, final int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from KIT AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e); return AB_EMPTY_VECTUMERATOR;
		}
	}
	public long getId_kit()
	{
		return id_kit;
	}
	public Vectumerator<Kit> findByArticoloPrimario(long l_id_articoloPrimario, final int pageNumber, final int pageRows)
	{
		// ARTICOLO is joined only to sort by its nome; the join and the primary filter both use
		// A.id_articolo.
		String s_Sql_Find = "select DISTINCT A.* , B.nome from KIT AS A, ARTICOLO AS B";
		String s_Sql_Order = " order by B.nome";
		WcString wc = new WcString();
		wc.addWc("A.id_articolo=B.id_articolo");
		wc.addWc("A.id_articolo=" + l_id_articoloPrimario);

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			Vectumerator<Kit> vec = findRows(stmt, pageNumber, pageRows); return vec;
		} catch (SQLException e) {
			handleDebug(e); return AB_EMPTY_VECTUMERATOR;
		}
	}

	public Vectumerator<Kit> findById_articoloVariante(long l_id_articoloVariante, final int pageNumber, final int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from KIT AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// Unqualified columns resolve against KIT, the only table here; id 12 matches kits whose
		// id_articoloVariante or id_articoloVarianteSecondario is 12.
		wc.addWc("(id_articoloVariante=" + l_id_articoloVariante + " or id_articoloVarianteSecondario=" + l_id_articoloVariante + ")");

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e); return AB_EMPTY_VECTUMERATOR;
		}
	}
	public Vectumerator<Kit> findById_articoloVarianteDisponibile(long l_id_articoloVariante, final int pageNumber, final int pageRows)
	{
		String s_Sql_Find = "select DISTINCT A.* from KIT AS A,  DISPONIBILITA AS C";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// Each kit is paired with the DISPONIBILITA row of its secondary variant, and only kits of
		// the given primary variant whose secondary variant has quantitaD above zero are kept.
		wc.addWc("A.id_articoloVarianteSecondario=C.id_articoloVarianteD");
		wc.addWc("A.id_articoloVariante=" + l_id_articoloVariante);
		wc.addWc("C.quantitaD>0");

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			handleDebug(e); return AB_EMPTY_VECTUMERATOR;
		}
	}

	public void setArticolo(Articolo articoloPrimario)
	{
		articolo = articoloPrimario;	
	}
	public long getId_articolo() {
		return id_articolo;
	}
	/**
	 * @param id_articolo the id_articolo to set
	 */
	public void setId_articolo(long id_articolo) {
		this.id_articolo = id_articolo;
		setArticolo(null);
	}

	/**
	 * @return the articoloVariante
	 */
	public ArticoloVariante getArticoloVariante() {
		// Same caching pattern as getArticoloSecondario, keyed on the primary variant id.
		articoloVariante = getSecondaryObject(articoloVariante, ArticoloVariante.class, getId_articoloVariante());

		return articoloVariante;
	}

	/**
	 * @param articoloVariantePrimario the articoloVariante to set
	 */
	public void setArticoloVariante(ArticoloVariante articoloVariantePrimario) {
		this.articoloVariante = articoloVariantePrimario;
	}

	/**
	 * @return the articoloVarianteSecondario
	 */
	public ArticoloVariante getArticoloVarianteSecondario() {
		articoloVarianteSecondario = getSecondaryObject(articoloVarianteSecondario, ArticoloVariante.class, getId_articoloVarianteSecondario());

		return articoloVarianteSecondario;
	}

	/**
	 * @param articoloVarianteSecondario the articoloVarianteSecondario to set
	 */
	public void setArticoloVarianteSecondario(ArticoloVariante articoloVarianteSecondario) {
		this.articoloVarianteSecondario = articoloVarianteSecondario;
	}

	/**
	 * @return the id_articoloVariante
	 */
	public long getId_articoloVariante() {
		return id_articoloVariante;
	}

	/**
	 * @param id_articoloVariante the id_articoloVariante to set
	 */
	public void setId_articoloVariante(long id_articoloVariante) {
		this.id_articoloVariante = id_articoloVariante;
		// Clears the cached primary variant so it is looked up again for the new id.
		setArticoloVariante(null);
	}

	/**
	 * @return the id_articoloVarianteSecondario
	 */
	public long getId_articoloVarianteSecondario() {
		return id_articoloVarianteSecondario;
	}

	/**
	 * @param id_articoloVarianteSecondario the id_articoloVarianteSecondario to set
	 */
	public void setId_articoloVarianteSecondario(long id_articoloVarianteSecondario) {
		this.id_articoloVarianteSecondario = id_articoloVarianteSecondario;
		// Clears the cached secondary variant so it is looked up again for the new id.
		setArticoloVarianteSecondario(null);
	}

	/**
	 * @return the articolo
	 */
	public Articolo getArticolo() {
		articolo = getSecondaryObject(articolo, Articolo.class, getId_articolo());

		return articolo;
	}

	/**
	 * Returns the other end of the link: with id_articolo 5 and secondary 9, passing 9 gives 5,
	 * passing 5 gives 9, and any other id gives 0. If both ids are equal, the first branch wins
	 * and id_articolo is returned.
	 */
	public long getId_articoloAssociato(long l_id) {
		if (l_id == getId_articoloSecondario())
			return getId_articolo();
		else if (l_id == getId_articolo())
			return getId_articoloSecondario();
		else
			return 0;
	}

	/**
	 * The fields declared here back the primary article and both variants; each object field is
	 * nulled by its matching id setter.
	 */
	private long	id_articolo;
	private long	id_articoloVariante;
	private long	id_articoloVarianteSecondario;
	private Articolo articolo;
	private ArticoloVariante	articoloVarianteSecondario;

	public void findById_articoloPrimarioId_articoloSecondario(long l_id_articoloPrimario, 
				long l_id_articoloSecondario)
	{
		String s_Sql_Find = "select DISTINCT A.* from KIT AS A";
		String s_Sql_Order = "";
		WcString wc = new WcString();
		// Matches the pair in either order, so (5, 9) finds a kit stored as 5/9 or as 9/5.
		wc.addWc("((id_articolo=" + l_id_articoloPrimario + " and id_articoloSecondario=" + l_id_articoloSecondario + ")"
				+ " or(id_articolo=" + l_id_articoloSecondario + " and id_articoloSecondario=" + l_id_articoloPrimario + "))");

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			// Returns nothing; the statement goes to findFirstRecord on this instance, and on
			// SQLException only handleDebug runs.
			this.findFirstRecord(stmt);
		} catch (SQLException e) {
			handleDebug(e);
		}
	}

	/**
	 * Same choice as getId_articoloAssociato, but an unrelated id yields a new empty Articolo
	 * built from this object's ApplParmFull instead of null.
	 */
	public Articolo getArticoloAssociato(long l_id) {
		if (l_id == getId_articoloSecondario())
			return getArticolo();
		else if (l_id == getId_articolo())
			return getArticoloSecondario();
		else
			return new Articolo(getApFull());
	}
	public long getFlgEstendiVarianteKit() {
		return flgEstendiVarianteKit;
	}
	public void setFlgEstendiVarianteKit(long flgEstendiVariante) {
		this.flgEstendiVarianteKit = flgEstendiVariante;
	}

	/**
	 * Plain long flag with no checks in its accessors.
	 */
	private long flgEstendiVarianteKit;
}
