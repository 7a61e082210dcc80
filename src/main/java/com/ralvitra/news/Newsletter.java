/*
 * Stores a newsletter with a date, an Italian and an English title and text, and an image
 * timestamp, and searches NEWSLETTER rows by title words. Image file names combine the id, the
 * timestamp and an image number, which is how the class meets AddImgInterface. Application
 * parameters read through getParm give the image folder and the server name used for the preview
 * link. The no-argument getTitolo and getTesto return the Italian text, while the lang overloads
 * go through getLangField with the field's base name.
 */
package com.ralvitra.news;

import com.ralvitra.db.AddImgInterface;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.reg.EcDc;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Newsletter extends DBAdapter implements Serializable, AddImgInterface {
	
	private long id_newsletter;
	private Date dataNewsletter;
	private String testo_it;
	private String testo_en;
	private String titolo_it;
	private String titolo_en;
	private String imgTmst;
	
	public static final String DEFAULT_NEWSLETTER_IMG_PATH = "_news/_newsletterImg/";
	
	/**
	 * Name of the application parameter whose text holds the image folder; getPathAttach returns
	 * the same value.
	 */
	public final static String P_PATH_IMG_NEWSLETTER="PATH_IMG_NEWSLETTER";
    public Newsletter(ApplParmFull newApplParmFull) {
		  super(newApplParmFull);
	  }
	  
	  public Newsletter() {
		  super();
	  }

	
	
	public void setId_newsletter(long newId_newsletter) {
		this.id_newsletter = newId_newsletter;  
	}

	public void setDataNewsletter(Date newDataNewsletter) {
		this.dataNewsletter = newDataNewsletter;  
	}
	
	public void setTitolo_it(String newTitolo_it) {
		this.titolo_it = newTitolo_it;  
	}

	public void setTitolo_en(String newTitolo_en) {
		this.titolo_en = newTitolo_en;  
	}	
	
	@Override
	public void setImgTmst(String newImgTmst) {
		this.imgTmst = newImgTmst;  
	}	

	public long getId_newsletter() {
		return id_newsletter;  
	}

	public Date getDataNewsletter() {
		return dataNewsletter;  
	}
	
	public String getTitolo_it() {
		return titolo_it==null ? "" : titolo_it;  
	}

	public String getTitolo_en() {
		return titolo_en==null ? "" : titolo_en;  
	}
	
	@Override
	public String getImgTmst() {
		return imgTmst==null ? "" : imgTmst;  
	}	    	


	protected ResParm checkDeleteCascade() {
	    	return new ResParm(true);
	    }
	    
	    protected void deleteCascade() {
	    }	  
		  
		  public Vectumerator findByCR(NewsletterCR CR , int pageNumber, int pageRows) {

			  String	s_Sql_Find="select DISTINCT A.* from NEWSLETTER AS A";
			  String	s_Sql_Order="";

			  WcString	wc=new WcString();
			  /* search patterns, bound to the statement in the order they appear */
			  List<String> patterns = new ArrayList<String>();

			  // Blank search text adds no condition. Each space-separated token adds "(A.titolo_it
			  // like ? or A.titolo_en like ?)", and the tokens are joined with AND. For "ann ros" this
			  // gives two groups and four placeholders.
			  if (!CR.getSearchTxt().trim().isEmpty()) {
				  StringTokenizer	st = new StringTokenizer(CR.getSearchTxt().trim()," ");
				  StringBuffer      txt = new StringBuffer("(");
				  while (st.hasMoreTokens()) {
					  String token = st.nextToken();
					  txt.append("(A.titolo_it like ? or A.titolo_en like ?)");
					  patterns.add("%"+token+"%");
					  if (st.hasMoreTokens()) txt.append(" and ");
				  }
				  txt.append(")");
				  wc.addWc(txt.toString());
			  }

			  try{
				  PreparedStatement stmt=this.getConn().prepareStatement(
						  s_Sql_Find+wc.toString()+
						  s_Sql_Order);
				  // Each pattern fills two placeholders in a row, one per title column, matching
				  // the order in which the groups were appended; two tokens use indexes 1 to 4.
				  int idx = 1;
				  for (String pattern : patterns) {
					  stmt.setString(idx++, pattern);
					  stmt.setString(idx++, pattern);
				  }
				  return findRows (stmt, pageNumber, pageRows);		
			  }	catch(SQLException e) {
				  handleDebug(e);
			  }

			  // Reached only when preparing or running the query throws an SQLException, giving
			  // callers an empty result instead of an exception.
			  return AB_EMPTY_VECTUMERATOR;	
		  }    

	  public String getPathImgNewsletter() {
		  return this.getParm(P_PATH_IMG_NEWSLETTER).getTesto();
	  }

	  public String getTitolo() {
		  return getTitolo_it();
	  }
	  
	  public String getLinkPreview() {
		  
		  // Without application parameters there is no server name to read, so the link is empty.
		  if (this.getApFull()!=null) {
			  String temp=this.getParm("SERVERNAME").getTesto();
			  
			  try {
				  // The id is prefixed with a random number and "xyz", passed through
				  // EcDc.encode64String, then URL-encoded as UTF-8; for id 7 the input might be
				  // "0.4213xyz7". Any failure returns a fixed error text instead of a link.
				  return temp +"Newsletter.abl?id="+ URLEncoder.encode(EcDc.encode64String((Math.random()+"xyz"+this.getId_newsletter())),"UTF-8");
			  }
			  catch (Exception e) {
				  return "ERRORE encoding url";
			  }
		  }
		  else
			  return "";		  
	  }	  
	  
	  
	  public String getTitolo(String lang) {
			return getLangField("titolo", lang);
		}


	  @Override
	  public String getImgFileName(int imgNumber) {
		return getImgFileName(imgNumber, this.getImgTmst());
	  }

	  public String getImgFileName(int imgNumber, String oldTmst) {
		  // For id 12, timestamp "170" and image 2 this gives "12_170_2.jpg". Passing an older
		  // timestamp builds the name that was used under that timestamp.
		  return this.getId_newsletter()+"_"+oldTmst+"_"+imgNumber+".jpg";
	  }

	public String getTesto_en() {
		return testo_en==null ? "" : testo_en;
	}

	public void setTesto_en(String testo_en) {
		this.testo_en = testo_en;
	}
	
	public String getTesto_it() {
		return testo_it==null ? "" : testo_it;
	}

	public void setTesto_it(String testo_it) {
		this.testo_it = testo_it;
	}

	public String getTesto() {
		return this.getTesto_it();
	}

	public String getTesto(String lang) {
		return getLangField("testo", lang);
	}	

	public String getPathAttach() {
		return this.getPathImgNewsletter();
	}	

}
