/*
 * Carries filter values for NEWS_USERS searches, with the same ids and related News and Users
 * caches as the record class. NewsUsers.findByCR reads only the news and user ids from it, and the
 * user id accessors override CRAdapter members. The send time here is a java.sql.Date, not a
 * Timestamp.
 */
package com.ralvitra.news;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

import java.sql.Date;

public class NewsUsersCR extends CRAdapter {
	
	private long id_newsUsers;
	  private long id_users;
	  private long  id_news;
	  private Date tmstInvio;
	  
	  private News news;
	  private Users users;
	  
	  public NewsUsersCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	  }
	  
	  public NewsUsersCR() {
		super();
	  }
	  
	public long getId_newsUsers() {
		return id_newsUsers;
	}
	public void setId_newsUsers(long id_newsUsers) {
		this.id_newsUsers = id_newsUsers;
	}
	@Override
	public long getId_users() {
		return id_users;
	}
	@Override
	public void setId_users(long id_users) {
		this.id_users = id_users;
	}
	public long getId_news() {
		return id_news;
	}
	public void setId_news(long id_news) {
		this.id_news = id_news;
	}
	
	public Date getTmstInvio() {
		return tmstInvio;
	}
	public void setTmstInvio(Date tmstInvio) {
		this.tmstInvio = tmstInvio;
	}
	
	public News getNews() {
		// Resolved from id_news through getSecondaryObject, with the cached object passed in and
		// replaced by the result.
		this.news=this.getSecondaryObject(this.news, News.class, this.getId_news()); 
		return news;
	}
	public Users getUsers() {
		this.users=this.getSecondaryObject(this.users, Users.class, this.getId_users()); 
		return users;
	}
	public void setNews(News news) {
		this.news = news;
	}
	public void setUsers(Users users) {
		this.users = users;
	}
}
