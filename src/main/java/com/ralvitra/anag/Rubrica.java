/*
 * Treats a clifor record of type "R" as an address-book entry: it keeps the CLIFOR table, reuses
 * the inherited search, and stores its id as the clifor id.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.Vectumerator;

/**
 * Class Rubrica
 */
public class Rubrica extends Clifor {

	private static final long serialVersionUID = 1085261265605689583L;

	private long id_rubrica;
	
    /**
     * Costruttore
     */
    public Rubrica() {
        super();
    }

    /**
     * Costruttore con applParm
     */
    public Rubrica(ApplParmFull newApplParmFull){
        super( newApplParmFull );
    }

    @Override
    public String getTableBeanName() {
        return "CLIFOR";
    }
    
    @Override
    public String getFlgTipo() {
        return "R";
    }
    
    /**
     * Delegates unchanged to Clifor.findByCR; a RubricaCR is a CliforCR, and its getFlgTipo also
     * answers "R".
     */
    public Vectumerator findByCR(RubricaCR CR,int pageNumber, int pageRows){
    	
    	return super.findByCR(CR, pageNumber, pageRows);
    	
    }

	/**
	 * Ritorna l'Id_Rubrica
	 * @return id_rubrica
	 */
	public long getId_rubrica() {
		return getId_clifor();
	}

	/**
	 * Setta l'Id_Rubrica
	 * @param id_rubrica
	 */
	public void setId_rubrica(long id_rubrica) {
		setId_clifor(id_rubrica);
	}

    
    
}
