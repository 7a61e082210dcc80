/*
 * Customer view of Clifor: it uses the CLIFOR table with type "C", and its client id reads and
 * writes the inherited id_clifor.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.util.Vectumerator;

public class Cliente extends Clifor
{


	private static final long serialVersionUID = 486912705000890691L;
	private long id_cliente;


	public Cliente()
	{
	}

	public Cliente(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}
	
	@Override
	public String getTableBeanName()
	{
		return ("CLIFOR");
	}

	@Override
	public String getFlgTipo()
	{
		return "C";
	}

	public Vectumerator findByCR(ClienteCR CR,int pageNumber,int pageRows)
	{
		return super.findByCR(CR, pageNumber, pageRows);
	}
	
	public long getId_cliente()
	{
		return (this.getId_clifor());
	}

	public void setId_cliente(long id_cliente)
	{
		this.setId_clifor(id_cliente);
	}

	protected String sqlStringfindAll()
	{
		// Returns only customer rows whose id_clifor is greater than 1, sorted by surname and then
		// first name.
		return "select * from CLIFOR where "+
			"id_clifor>1 "+
			"and flgTipo='C' "+
			"order by  cognome, nome";
	}

}
