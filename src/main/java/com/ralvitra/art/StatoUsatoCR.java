package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for StatoUsato: the inherited search text matches the description.
 */
public class StatoUsatoCR extends CRAdapter
{
	public StatoUsatoCR(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public StatoUsatoCR()
	{ super();
	}
}
