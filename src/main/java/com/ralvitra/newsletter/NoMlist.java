/*
 * Keeps the NO_MLIST table of addresses that asked to leave the mailing list, with the date, time
 * and IP of the request, on the DBAdapter persistence base. Lookups load the matching row into the
 * current object and callers test getDBState(), while searches return paged collections.
 * elaboraEPulisci uses the per-address lookup to copy a one-address-per-line file minus the listed
 * addresses. crittaEmail and decrittaEmail work as a pair: the first builds an e1/e2 query string
 * from two encodings of an address, the second accepts it only when both decode to the same
 * address.
 */
package com.ralvitra.newsletter;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.reg.EcDc;
import com.ralvitra.util.FileWr;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class NoMlist extends DBAdapter implements Serializable
{		
	private static final long serialVersionUID = 1486503250372L;
  
	public static final String NO_MLIST_KEY1 = "NO_MLIST_KEY1_PLACEHOLDER";
	public static final String NO_MLIST_KEY2 = "NO_MLIST_KEY2_PLACEHOLDER";
	
	public static final String OK_PAGE     = "/mlistOk.jsp";

	public static final String ATTR_EMAIL      = "email";

	private long id_noMlist;
	private String email;
	private Date dataCancellazione;
	private Time oraCancellazione;
	private String ipAddress;

  public NoMlist(ApplParmFull newApplParmFull)
  {    
		super(newApplParmFull);    
	}


	public NoMlist()
	{}


	public void setId_noMlist(long newId_noMlist)
	{
		this.id_noMlist = newId_noMlist;
	}

	public void setEmail(String newEmail)
	{
		this.email = newEmail;
	}

	public void setDataCancellazione(Date newDataCancellazione)
	{
		this.dataCancellazione = newDataCancellazione;
	}

	public void setOraCancellazione(Time newOraCancellazione)
	{
		this.oraCancellazione = newOraCancellazione;
	}

	public void setIpAddress(String newIpAddress)
	{
		this.ipAddress = newIpAddress;
	}

	public long getId_noMlist()
	{
		return this.id_noMlist;
	}

	public String getEmail()
	{
		// Getters return trimmed text and never null, so an unset field reads as empty.
		return this.email==null ?"": this.email.trim();
	}

	public Date getDataCancellazione()
	{
		return this.dataCancellazione;
	}
	public Time getOraCancellazione()
	{
		return this.oraCancellazione;
	}
	public String getIpAddress()
	{
		return this.ipAddress==null ?"": this.ipAddress.trim();
	}

	/**
	 * Deletion is always allowed and nothing cascades.
	 */
	protected ResParm checkDeleteCascade()
	{
		ResParm rp = null;
		rp = new ResParm(true);
		return rp;
	}		


	protected void deleteCascade()
	{	
	
	}		


  /**
   * Each space-separated word of the search text must match the e-mail address. The words are joined
   * with "and". For example, "rossi mario" gives two groups and two parameters.
   */
  public Vectumerator<NoMlist> findByCR(NoMlistCR CR, int pageNumber, int pageRows) 
  {
		String s_Sql_Find = "select DISTINCT A.* from NO_MLIST AS A";
		String s_Sql_Order = "";    		
 
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();

     // With blank search text no condition is added and all rows are returned, paged.
     if (!CR.getSearchTxt().trim().isEmpty())
		 {
  		  StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim()," ");
  			StringBuffer txt = new StringBuffer("(");				
  			while (st.hasMoreTokens())
  			{ 
  				String token = st.nextToken();
  				txt.append("(A.email like ?)");
  				params.add("%"+token+"%");
  				if (st.hasMoreTokens())
  					txt.append( " and ");
  			}
  			txt.append(")");
  		  wc.addWc(txt.toString());
		 }
	
		try
		{
			PreparedStatement stmt = getConn().prepareStatement (s_Sql_Find + wc.toString() + s_Sql_Order);
			// ogni token e' usato per l'email
			int p = 1;
			// The parameters are bound in the order the groups were appended.
			for (String param : params)
			{
				stmt.setString(p++, param);
			}
 			return findRows(stmt, pageNumber, pageRows);
		}		
		catch (SQLException e)
		{
			removeCPConnection();				
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}		

	/**
	 * Loads the row whose email equals l_email into this object; a DB state of 0 afterwards means
	 * not found, which elaboraEPulisci relies on.
	 */
	public void findByEmail(String l_email)
	{
		String s_Sql_Find = "select DISTINCT A.* from NO_MLIST AS A";
		String s_Sql_Order = "";    		
 
		WcString wc = new WcString();
		wc.addWc("A.email=?");
	
		try
		{
			PreparedStatement stmt = this.getConn().prepareStatement (s_Sql_Find + 
																											wc.toString() + 
																											s_Sql_Order);
			stmt.setString(1, l_email);
 			this.findFirstRecord(stmt);
		}		
		catch (SQLException e)
		{
			this.removeCPConnection();				
			this.handleDebug(e);
		}
	}		


	// elabora il file in ingresso eliminando le mail presenti in NO_MLIST, ritorna il nome del file generato (null in caso di errore)
	// ! elabora in formato txt (una mail per riga)	
	public String elaboraEPulisci(String filename)
	{
		// The output name drops the last extension and appends _elaborato.txt: lista.csv gives
		// lista_elaborato.txt, and a name with no dot just gets the suffix.
		String newFileName = "";
		int idx = filename.lastIndexOf(".");
		newFileName = (idx < 0 ? filename : filename.substring(0, idx))+"_elaborato.txt";
		try
		{
			FileWr fw = new FileWr(newFileName);
			try
			{
			// One bean is reused as the lookup cursor for every line.
			NoMlist bean = new NoMlist(getApFull());
			FileInputStream fstream = new FileInputStream(filename);
		  DataInputStream in = new DataInputStream(fstream);
		  BufferedReader br = new BufferedReader(new InputStreamReader(in));
		  String strLine;
		  try
		  {
	
		  // Lines are looked up untrimmed, exactly as read from the file.
		  while ((strLine = br.readLine()) != null)
			{
				bean.findByEmail(strLine);
				if (bean.getDBState() == 0)	
					fw.writeLine(strLine);
				else
					System.out.println("Trovato "+strLine);
			}
		  }
		  finally
		  {
		  in.close();
			br.close();
		  }
			}
			finally
			{
			fw.closeFile();
			}
		}
		catch (Exception e){ return null; }
		return newFileName;
	}

	
	/**
	 * Encodes the same address with each key and URL-encodes both as UTF-8 into '?e1=...&e2=...';
	 * any exception gives null.
	 */
	public static final String crittaEmail(String email)
	{
		try
		{
			String e1c = EcDc.encodeDizionario(email, NO_MLIST_KEY1);
			String e2c = EcDc.encodeDizionario(email, NO_MLIST_KEY2);
			System.out.println(e1c+" "+e2c);
			String action = "?e1="+URLEncoder.encode(e1c, "utf-8")+
					            "&e2="+URLEncoder.encode(e2c, "utf-8");
			System.out.println(action);
			return action;
		}
		catch (Exception e)
		{
			return null;
		}
	}		

	/**
	 * Returns the address only when both parameters decode to the same text, otherwise null, so an
	 * altered or mismatched pair is rejected.
	 */
	public static final String decrittaEmail(String emailC1, String emailC2)
	{
		String email1 = EcDc.decodeDizionario(emailC1, NO_MLIST_KEY1);
		String email2= EcDc.decodeDizionario(emailC2, NO_MLIST_KEY2);
		return email1.equals(email2) ? email1 : null;
	}		


}
