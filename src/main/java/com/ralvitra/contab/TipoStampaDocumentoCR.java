package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for TipoStampaDocumento: only the inherited search text.
 */
public class TipoStampaDocumentoCR extends CRAdapter
{
	public TipoStampaDocumentoCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public TipoStampaDocumentoCR()
	{
	}
}
