/*
 * Base adapter for the art package that adds three SF_ status constants and a lazily built second
 * set of connection parameters. Those parameters are read from the DBDRIVER2, DBNAME2, USER2 and
 * PASSWORD2 entries of the current configuration.
 */
package com.ralvitra.art;

import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

public class _ArtAdapter extends _AnagAdapter {
	public final static long SF_BOZZA = 0;
	public final static long SF_EMESSA = 1;
	public final static long SF_REG_IVA = 2;
	/**
	 * Static, so every adapter shares one instance, built on the first getAp2 call; later changes
	 * to those entries are not picked up.
	 */
	protected static ApplParmFull ap2;

	public _ArtAdapter() {
	}

	public _ArtAdapter(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	protected void deleteCascade() {
	}

	protected ApplParmFull getAp2() {
		if (ap2 == null) {
			ApplParm apx = new ApplParm(getApFull().getParm("DBDRIVER2").getNumeroInt(),
					getApFull().getParm("DBNAME2").getTesto(), getApFull().getParm("USER2").getTesto(),
					getApFull().getParm("PASSWORD2").getTesto());
			ap2 = new ApplParmFull(apx);
		}
		return ap2;
	}
}
