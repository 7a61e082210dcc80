package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for Iva: the search text matches the description, flgTipo filters the type.
 */
public class IvaCR extends CRAdapter
{
	private String flgTipo;

	public IvaCR(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public IvaCR()
	{ super();
	}

	public String getFlgTipo() {
		return (flgTipo == null ? "" : flgTipo.trim());
	}

	public void setFlgTipo(String flgTipo) {
		this.flgTipo = flgTipo;
	}
}
