/*
 * A JSP body tag that asks Banner.findRandomBannerAttivi for up to the configured number of
 * banners of the configured type and runs its body once per banner. doStartTag fetches the list
 * and exposes the first row, and doAfterBody moves on to each later row. Both share the theList
 * cursor. Each row is stored as a page attribute along with its index under "idx", and an
 * impression is logged with the client address and servlet path. A null or empty list skips the
 * body entirely.
 */
package com.ralvitra.banner.taglib;

import com.ralvitra.banner.Banner;
import com.ralvitra.taglib.AbstractDbTag;
import com.ralvitra.util.Vectumerator;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class BannerListTag extends AbstractDbTag {
	private static final long serialVersionUID = 1L;
	 private String rowbeanname;
	 private int num;
	 private Vectumerator<Banner> theList;
	 private long bannertype;
	
	public int doAfterBody() throws JspException {
		 try {
	      if (theList.hasMoreElements()) {
		        Banner row = theList.nextElement();
		        pageContext.setAttribute(getRowbeanname(), row);
		        pageContext.setAttribute("idx", new Long(theList.getIndex()));
		        row.addImpression(getReq().getRemoteAddr(),getReq().getServletPath());
		        // 2 is EVAL_BODY_AGAIN, so the body is evaluated again for this row.
		        return 2;
	      }
	      else {
	        // The output of all iterations builds up in bodyContent and is written out once, after
	        // the last row.
	        String body = getBodyContent().getString();
	          bodyContent.getEnclosingWriter().print(body);
	          return 0;
	      }
	    }
	    catch (IOException ex) {
	    	throw new JspTagException(ex.toString());
	    }
	  }

	 public int doStartTag() {
	    theList =  new Banner(getApFull()).findRandomBannerAttivi(getBannertype(),getNum());
	    if (theList == null) { 
	    	return SKIP_BODY;
	    }
	    theList.moveFirst();
 	    if (theList.hasMoreElements()) {
		        Banner row = theList.nextElement();
		        pageContext.setAttribute(getRowbeanname(), row);
		        pageContext.setAttribute("idx", new Long(theList.getIndex()));
		        row.addImpression(getReq().getRemoteAddr(),getReq().getServletPath());
		        return EVAL_BODY_BUFFERED;
	    }
	    return SKIP_BODY;    
	 } 

	public String getRowbeanname() {
		// Falls back to "rowBean" when the page sets no attribute name.
		return (rowbeanname == null ? "rowBean" : rowbeanname);
	}
	public void setRowbeanname(String newRowbeanname) {
		rowbeanname = newRowbeanname;
	}



	public int getNum() {
		return num;
	}

	public void setNum(int i) {
		num = i;
	}

	public long getBannertype() {
		return bannertype;
	}

	public void setBannertype(long newTipobanner) {
		bannertype = newTipobanner;
	}

}
