package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for Vettore: the inherited search text matches the description.
 */
public class VettoreCR extends CRAdapter
{
	public VettoreCR(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public VettoreCR()
	{ super();
	}
}
