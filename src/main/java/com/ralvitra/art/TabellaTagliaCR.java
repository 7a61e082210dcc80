package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for TabellaTaglia: the inherited search text matches the description.
 */
public class TabellaTagliaCR extends CRAdapter
{
	public TabellaTagliaCR(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public TabellaTagliaCR()
	{ super();
	}
}
