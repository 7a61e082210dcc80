package com.ralvitra.contab;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for DocFiglioPadre: none besides the inherited ones.
 */
public class DocFiglioPadreCR extends CRAdapter
{
	public DocFiglioPadreCR(ApplParmFull newApplParmFull)
	{
		super(newApplParmFull);
	}

	public DocFiglioPadreCR()
	{
	}
}
