package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;

/**
 * Adds only constructors; all criteria come from com.ralvitra.anag.CliforCR.
 */
public class CliforCR extends com.ralvitra.anag.CliforCR{
	
	public CliforCR(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}
	public CliforCR(){
		super();
	}
	
}
