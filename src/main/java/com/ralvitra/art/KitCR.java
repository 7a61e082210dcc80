/*
 * Search-criteria holder passed to Kit.findByCR; it declares no fields of its own.
 */
package com.ralvitra.art;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

public class KitCR extends CRAdapter {
	public KitCR()
	{
	}
	public KitCR(ApplParmFull newAp)
	{
		super(newAp);
	}
}
