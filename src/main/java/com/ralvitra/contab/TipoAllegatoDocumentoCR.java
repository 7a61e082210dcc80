package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for TipoAllegatoDocumento: only the inherited search text.
 */
public class TipoAllegatoDocumentoCR extends CRAdapter
{
	public TipoAllegatoDocumentoCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public TipoAllegatoDocumentoCR()
	{
	}
}
