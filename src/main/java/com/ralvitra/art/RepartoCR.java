package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for Reparto: the inherited search text matches the description.
 */
public class RepartoCR extends CRAdapter
{
	public RepartoCR(ApplParmFull newApplParmFull)
	{ super(newApplParmFull);
	}

	public RepartoCR()
	{ super();
	}
}
