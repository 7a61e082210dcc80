package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;

/**
 * Class RubricaCR
 */
public class RubricaCR extends CliforCR{
    
    private long id_cliente;
    
    public RubricaCR() {
    }

    public RubricaCR(ApplParmFull newApplParmFull){
        super( newApplParmFull );
    }

    /**
     * Returns "R", matching Rubrica.getFlgTipo.
     */
    @Override
    public String getFlgTipo() {
        return "R";
    }

	/**
	 * @return the id_cliente
	 */
	public long getId_cliente() {
		return getId_clifor();
	}

	/**
	 * @param id_cliente the id_cliente to set
	 */
	public void setId_cliente(long id_cliente) {
		setId_clifor(id_cliente);
	}
    

}
