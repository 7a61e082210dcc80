package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;

/**
 * Adds only constructors; every field and query comes from com.ralvitra.anag.Clifor.
 */
public class Clifor extends com.ralvitra.anag.Clifor{

	public Clifor(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	public Clifor(){
		super();
	}

}
