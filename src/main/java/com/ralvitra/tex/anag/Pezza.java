/*
 * A DBAdapter subclass with no fields of its own. Its delete check returns null and deleteCascade
 * does nothing.
 */
package com.ralvitra.tex.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.DBAdapterException;
import com.ralvitra.db.ResParm;

import java.sql.SQLException;

public class Pezza extends DBAdapter
{

	public Pezza(){
		super();
	}
	
	public Pezza(ApplParmFull newApplParmFull){
		super(newApplParmFull);
	}

	protected ResParm checkDeleteCascade() throws DBAdapterException, SQLException{
		return null;
	}

	protected void deleteCascade(){
	}

}
