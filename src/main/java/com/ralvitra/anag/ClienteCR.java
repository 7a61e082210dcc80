/*
 * Customer search criteria: fixes the type to "C" and maps the client id onto id_clifor.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;

public class ClienteCR extends CliforCR
{
	private long id_cliente;
	
	public ClienteCR()
	{
	}

	public ClienteCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	@Override
	public String getFlgTipo()
	{
		return "C";
	}

	public long getId_cliente()
	{
		return (this.getId_clifor());
	}

	public void setId_cliente(long id_cliente)
	{
		this.setId_clifor(id_cliente);
	}
}
