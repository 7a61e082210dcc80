/*
 * Reads and writes NEWS_USERS rows, each tying a news id to a user id with a send timestamp and a
 * result text. Every finder starts from the same DISTINCT select, appends conditions through
 * WcString and prepares the statement on getConn. The single-row finders load the first match into
 * this object, while the list finders return a Vectumerator. On SQLException the connection is
 * dropped with removeCPConnection and the error goes to handleDebug, and the list finders then
 * return AB_EMPTY_VECTUMERATOR. addUser combines a pair lookup with field updates and save.
 */
package com.ralvitra.news;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

public class NewsUsers extends DBAdapter implements Serializable {
	
	private static final long serialVersionUID = 6424449574380883136L;
	private long id_newsUsers;
	  private long id_users;
	  private long  id_news;
	  private Timestamp tmstInvio;
	  
	  /**
	   * Caches for the related News and Users, filled through getSecondaryObject from the matching
	   * id in getNews and getUsers.
	   */
	  private News news;
	  private Users users;
	  
	  private String result;
	  public NewsUsers(ApplParmFull newApplParmFull) {
		  super(newApplParmFull);
	  }
	  
	  public NewsUsers() {
		  super();
	  }
	  
	  protected ResParm checkDeleteCascade() {
	    	return new ResParm(true);
	  }
	    
	  protected void deleteCascade() {
	  }	  
	  
	  public Vectumerator findByCR(NewsUsersCR CR , int pageNumber, int pageRows) {

			String  s_Sql_Find="select DISTINCT A.* from NEWS_USERS AS A";
			String  s_Sql_Order="";
			
			WcString  wc=new WcString();
			
			// Each id filters only when it is above 0, so 0 means no filter. With both at 0 every
			// row is selected, split into pages by pageNumber and pageRows.
			if (CR.getId_news()>0)
				wc.addWc(" A.id_news = " + CR.getId_news());
			
			if (CR.getId_users() >0)
				wc.addWc(" A.id_users = " + CR.getId_users());
			
			try{
	
				PreparedStatement stmt=this.getConn().prepareStatement(
		 				s_Sql_Find+wc.toString()+
		 				s_Sql_Order);
 
 				return findRows (stmt, pageNumber, pageRows);
							
			}	catch(SQLException e) {
				removeCPConnection();
				handleDebug(e);
			}
			
			return AB_EMPTY_VECTUMERATOR;	
		}
	  

	public long getId_newsUsers() {
		return id_newsUsers;
	}

	public void setId_newsUsers(long id_newsUsers) {
		this.id_newsUsers = id_newsUsers;
	}

	public long getId_users() {
		return id_users;
	}

	public void setId_users(long id_users) {
		this.id_users = id_users;
	}

	public long getId_news() {
		return id_news;
	}

	public void setId_news(long id_news) {
		this.id_news = id_news;
	}

	public Timestamp getTmstInvio() {
		return tmstInvio;
	}

	public void setTmstInvio(Timestamp tmstInvio) {
		this.tmstInvio = tmstInvio;
	}

	public void findByNewsUsers(long l_id_news,long l_id_users) {
		String  s_Sql_Find="select DISTINCT A.* from NEWS_USERS AS A";
		String  s_Sql_Order="";
		
		WcString  wc=new WcString();
		
		// Both conditions are added unconditionally, so an id of 0 is compared literally rather
		// than ignored.
		wc.addWc(" A.id_news = "+l_id_news);
		
		wc.addWc(" A.id_users = "+l_id_users);
		
		try{
			PreparedStatement stmt=this.getConn().prepareStatement(
	 				s_Sql_Find+wc.toString()+
	 				s_Sql_Order);
			findFirstRecord(stmt);
		}	catch(SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}	
	
	}

	public News getNews() {
		this.news=this.getSecondaryObject(this.news, News.class, this.getId_news()); 
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}
	
	public Users getUsers() {
		this.users=this.getSecondaryObject(this.users, Users.class, this.getId_users()); 
		return users;
	}

	public void setUsers(Users users) {
		this.users = users;
	}
	
	public Vectumerator findByNews(long l_id_news) {
		String  s_Sql_Find="select DISTINCT A.* from NEWS_USERS AS A";
		String  s_Sql_Order="";
		
		WcString  wc=new WcString();
		
		wc.addWc(" A.id_news = "+l_id_news);
		
		try{
			PreparedStatement stmt=this.getConn().prepareStatement(
	 				s_Sql_Find+wc.toString()+
	 				s_Sql_Order);
			return findRows (stmt);
		}	catch(SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
		return AB_EMPTY_VECTUMERATOR;
	}
	
	public void findByUsers(long l_id_users) {
		String  s_Sql_Find="select DISTINCT A.* from NEWS_USERS AS A";
		String  s_Sql_Order="";
		
		WcString  wc=new WcString();
		
		wc.addWc(" A.id_users = "+l_id_users);
		
		try{
			PreparedStatement stmt=this.getConn().prepareStatement(
	 				s_Sql_Find+wc.toString()+
	 				s_Sql_Order);
			findFirstRecord(stmt);
		}	catch(SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}	
	
	}

	public ResParm addUser(long l_id_news, long l_id_user, String result) {
		// The lookup runs first so that, when findFirstRecord finds a row for this news and user
		// pair, this object holds that row's data before the fields below are overwritten and save
		// is called.
		this.findByNewsUsers(l_id_news, l_id_user);
		
		this.setId_news(l_id_news);
		this.setId_users(l_id_user);
		this.setTmstInvio(new Timestamp(Calendar.getInstance().getTimeInMillis()));
		this.setResult(result);
		ResParm rp=this.save();
		return rp;
	}

	public String getResult() {
		// Null reads as empty and stored text is trimmed, so a padded value such as " ok " comes
		// back as "ok".
		return result==null ? "" : result.trim();
	}

	public void setResult(String result) {
		this.result = result;
	}	
}
