/*
 * A Clifor whose type flag is fixed to 'F'. It reuses the CLIFOR table and the Clifor search, maps
 * the fornitore id onto id_clifor, and adds a lookup of fornitori classified as progettisti.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 	Fornitore: un Clifor di tipo 'F' sulla tabella CLIFOR
 * @see FornitoreCR
 */
public class Fornitore extends Clifor {
	private static final long serialVersionUID = -6753258942143203192L;
	private long id_fornitore;
	/**
	 * 	Empty constructor
	 * */ 
	public Fornitore() {
		
	}
	
	public Fornitore(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
    
	@Override
	public String getTableBeanName() {
		return "CLIFOR";
	}
	
	@Override
	public String getFlgTipo() {
		return "F";
	}
	
	public Vectumerator findByCR(FornitoreCR CR, int pageNumber, int pageRows ) {
		return super.findByCR(CR, pageNumber, pageRows);
	}	

	public long getId_fornitore() {
		return getId_clifor();
	}
	public void setId_fornitore(long id_cliente) {
		setId_clifor(id_cliente);
	}
		
	/**
	 * Lists only type 'F' rows with id_clifor above 1, sorted by cognome and then nome.
	 */
	protected String sqlStringfindAll() {
		return "select * from CLIFOR where id_clifor>1 and flgTipo='F' order by  cognome, nome";
	}
	
	/**
	 * Find dei fornitori progettisti
	 * @return elenco di fornitori che sono anche progettisti
	 */
	public Vectumerator<Fornitore> findProgettisti() {
		String s_Sql_Find = "select DISTINCT A.* from CLIFOR AS A";
		String s_Sql_Order = " order by  A.cognome, A.nome\t";
		// Where deal 
		WcString wc = new WcString();

		// Each CLIFOR row joins to its TIPO_CLIFOR entries through CLIFOR_TIPO_CLIFOR. DISTINCT
		// keeps a fornitore once, even when several of its tipi have flgTipologia 2.
		s_Sql_Find += " JOIN CLIFOR_TIPO_CLIFOR AS B ON A.id_clifor = B.id_clifor "+
			" JOIN TIPO_CLIFOR AS C ON B.id_tipoClifor = C.id_tipoClifor ";
		wc.addWc("A.flgTipo='F'");
		
		// Ho il fornitore con caratteristiche di progettista
		wc.addWc("C.flgTipologia = 2");

		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+ wc.toString() + s_Sql_Order);		
			return findRows( stmt );
	
		} catch (SQLException e) {
			handleDebug(e);
		}		
		return (AB_EMPTY_VECTUMERATOR);	
	}

}
