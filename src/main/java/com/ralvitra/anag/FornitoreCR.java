/*
 * Criteria for Fornitore searches: a CliforCR whose type flag is fixed to 'F', with id_fornitore
 * read and written through id_clifor.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;

/**
 * 	Class For Fornitore CR search 
 * @see Fornitore
 */
public class FornitoreCR extends CliforCR {

	private long id_fornitore;
	///////////////////////////////////////////////////////////////// COSTRUTTORI

	/**
	*  Default Constructor
	*/
	public FornitoreCR() {
		super();
	}
	
	public FornitoreCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
	
	@Override
	public String getFlgTipo() {
		return "F";
	}
	
	////////////////////////////////////////////////////////////////////// GETTER 	
	public long getId_fornitore() {
		return getId_clifor();
	}

	//////////////////////////////////////////////////////////////////// SETTER	
	public void setId_fornitore(long id_cliente) {
		setId_clifor(id_cliente);
	}
	
}
