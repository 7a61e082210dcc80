package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for Modello: the inherited search text matches the description, id_marca (when
 * above 0) the brand.
 */
public class ModelloCR extends CRAdapter
{
	private long id_marca;

	public long getId_marca() { return id_marca; }
	public void setId_marca(long id_marca) { this.id_marca = id_marca; }

	public ModelloCR(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public ModelloCR()
	{ super();
	}
}
