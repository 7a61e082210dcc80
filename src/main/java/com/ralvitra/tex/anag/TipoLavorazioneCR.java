package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for TipoLavorazione: the inherited search text only.
 */
public class TipoLavorazioneCR extends CRAdapter
{
	public TipoLavorazioneCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	public TipoLavorazioneCR(){
		super();
	}
}
