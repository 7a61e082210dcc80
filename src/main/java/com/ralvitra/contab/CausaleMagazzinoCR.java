package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for CausaleMagazzino: only the inherited search text.
 */
public class CausaleMagazzinoCR extends CRAdapter
{
	public CausaleMagazzinoCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public CausaleMagazzinoCR()
	{
	}
}
