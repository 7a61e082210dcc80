/*
 * Maps a row of CAUSALE_TRASPORTO, holding an id and a description, onto _AnagAdapter. findByCR
 * runs a paged, ordered search by description words against that table. The description getter
 * returns "" for null and trims the value.
 */
package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CausaleTrasporto extends _AnagAdapter implements Serializable
{
	private long id_causaleTrasporto;
	  private String descrizione;

	  public CausaleTrasporto(ApplParmFull newApplParmFull)
	  { super(newApplParmFull);
	  }

	  public CausaleTrasporto()
	  { super();
	  }

	  public void setId_causaleTrasporto(long newId_causaleMagazzino)
	  {
		  id_causaleTrasporto = newId_causaleMagazzino;
	  }

	  @Override
	  public void setDescrizione(String newDescrizione)
	  {
		descrizione = newDescrizione;
	  }

	  public long getId_causaleTrasporto(){
		  return(id_causaleTrasporto);
	  }

	  @Override
	  public String getDescrizione(){
		  return (descrizione == null ? "" : descrizione.trim());
		}


	  @Override
	  protected void deleteCascade(){
	   }

	   public Vectumerator findByCR(CausaleTrasportoCR CR,int pageNumber,int pageRows)
	  {
		  String s_Sql_Find="select DISTINCT A.* from CAUSALE_TRASPORTO AS A";
		  // Results are ordered by descrizione. Tokens are ANDed, and each token fills one
		  // placeholder, so with n tokens there are n parameters.
		  String s_Sql_Order=" order by A.descrizione";
		  WcString wc=new WcString();
		  List<String> params=new ArrayList<String>();
		  // A blank search text adds no condition, so every row comes back, still ordered. "a b"
		  // builds ((A.descrizione like ?) and (A.descrizione like ?)) with %a% and %b%.
		  if (!CR.getSearchTxt().trim().isEmpty())
		  {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt=new StringBuffer("("); 
			while (st.hasMoreTokens()) { 
				String token=st.nextToken();
				txt.append("(A.descrizione like ?)");
				params.add("%"+token+"%");
				if (st.hasMoreTokens()) txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		  }
	
		  try
		  {
		  	PreparedStatement stmt=getConn().
		  		prepareStatement(
		  			s_Sql_Find+wc.toString()+s_Sql_Order);
		  	for (int i=0;i<params.size();i++)
		  		stmt.setString(i+1,params.get(i));
		  	return findRows(stmt,pageNumber,pageRows);
		  }
		  catch(SQLException e)
		  { this.handleDebug(e);
			return(AB_EMPTY_VECTUMERATOR);
		  }
	   }
}
