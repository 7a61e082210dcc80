package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for TipoContratto: the inherited search text matches the description.
 */
public class TipoContrattoCR extends CRAdapter
{
	public TipoContrattoCR(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public TipoContrattoCR()
	{ super();
	}
}
