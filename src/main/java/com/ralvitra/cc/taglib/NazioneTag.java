/*
 * JSP body tag that loops its body over nations fetched for the tag's language, either only the
 * active ones or all of them. doStartTag picks the query from soloattivi, loads theList and
 * exposes its first row along with the two number formatters. doAfterBody then walks the same list
 * row by row. Once the list is exhausted, it writes the accumulated body to the enclosing writer.
 */
package com.ralvitra.cc.taglib;

import com.ralvitra.anag.Nazione;
import com.ralvitra.taglib.AbstractDbTag;
import com.ralvitra.util.Vectumerator;

import java.io.IOException;
import java.text.NumberFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class NazioneTag extends AbstractDbTag {

	private static final long serialVersionUID = 1L;
	
	private String rowbeanname;
	
	private Vectumerator<Nazione> theList;
	
	/**
	 * Defaults to true, so unless the page sets it to false only the findAllAttive result is
	 * listed.
	 */
	private boolean soloattivi = true;
	
	public int doAfterBody() throws JspException {
		try {
		    
		    if(theList.hasMoreElements()) {
		          
		          Nazione row = theList.nextElement();
		    	  
		    	  pageContext.setAttribute(getRowbeanname(), row);
		    	  pageContext.setAttribute("idx", String.valueOf(theList.getIndex()));
		    	  return EVAL_BODY_AGAIN;
		    }
		    else {
		    	  
		          String body = getBodyContent().getString();
		    	  bodyContent.getEnclosingWriter().print(body);
		          
		          return SKIP_BODY;
		    }
		}
		catch(IOException ex) {
			throw new JspTagException(ex.toString());
		}
	}

	public int doStartTag() {
		
		if(isSoloattivi()) {
			theList = new Nazione(getApFull()).findAllAttive(getLang());
		}
		else {
			theList = new Nazione(getApFull()).findAll(getLang());
		}
		
		// Neither a null nor an empty result reaches the body: both return SKIP_BODY with no
		// attributes set.
		if(theList == null)
			return SKIP_BODY;
		
		theList.moveFirst();
		
		if(theList.hasMoreElements()) {
		  
		  Nazione row = theList.nextElement();
		  
	      pageContext.setAttribute(getRowbeanname(), row);
		  pageContext.setAttribute("nfV", getNf());
		  pageContext.setAttribute("nf0V", getNf0());
		  pageContext.setAttribute("idx", String.valueOf(theList.getIndex()));
				    
		  return EVAL_BODY_AGAIN;
		}
		else
			return SKIP_BODY;
	}

	/**
	 * @return the rowbeanname
	 */
	public String getRowbeanname() {
		// When no name was set, rows are exposed as rowBean, and setting null restores that
		// default.
		return rowbeanname == null ? "rowBean" : rowbeanname;
	}

	/**
	 * @param rowbeanname the rowbeanname to set
	 */
	public void setRowbeanname(String rowbeanname) {
		this.rowbeanname = rowbeanname;
	}

	public NumberFormat getNf() {
		return getApFull().getNf2();
	}

	@Override
	public NumberFormat getNf0() {
		return getApFull().getNf0();
	}

	public boolean isSoloattivi() {
		return soloattivi;
	}

	public void setSoloattivi(boolean soloattivi) {
		this.soloattivi = soloattivi;
	}
}
