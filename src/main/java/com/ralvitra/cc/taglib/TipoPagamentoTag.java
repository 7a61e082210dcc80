/*
 * JSP body tag that repeats its body for each TipoPagamento returned by findPagamentiWww.
 * doStartTag runs the query, stores the list in theList and exposes the first row with its idx and
 * the formatters. doAfterBody advances through the same list and, after the last row, flushes the
 * whole buffered body to the enclosing writer.
 */
package com.ralvitra.cc.taglib;

import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.taglib.AbstractDbTag;
import com.ralvitra.util.Vectumerator;

import java.io.IOException;
import java.text.NumberFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class TipoPagamentoTag extends AbstractDbTag {

	private static final long serialVersionUID = 1L;
	
	private String rowbeanname;
	
	private Vectumerator<TipoPagamento> theList;
	
	public int doAfterBody() throws JspException {
		try {
		    
		    if(theList.hasMoreElements()) {
		          
		          TipoPagamento row = theList.nextElement();
		    	  
		    	  pageContext.setAttribute(getRowbeanname(), row);
		    	  pageContext.setAttribute("idx", String.valueOf(theList.getIndex()));
		    	  return EVAL_BODY_AGAIN;
		    }
		    else {
		    	  
		          String body = getBodyContent().getString();
		    	  // Reached after the last row: the buffered output of every pass is printed at
		    	  // once and the loop ends.
		    	  bodyContent.getEnclosingWriter().print(body);
		          
		          return SKIP_BODY;
		    }
		}
		catch(IOException ex) {
			throw new JspTagException(ex.toString());
		}
	}

	public int doStartTag() {
		theList = new TipoPagamento(getApFull()).findPagamentiWww(0L);
		
		if(theList == null)
			return SKIP_BODY;
		
		theList.moveFirst();
		
		if(theList.hasMoreElements()) {
		  
		  TipoPagamento row = theList.nextElement();
		  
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
}
