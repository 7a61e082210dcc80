/*
 * Iterates over news items as a JSP body tag, showing one item to the page at a time. doStartTag
 * runs the query into theList. Then doStartTag and doAfterBody each scan forward past items with
 * an empty title. Each publishes the next item under the row bean name and its attachments under
 * the request attribute listaAllegatiNews, then asks for the body again. The buffered body output
 * is written out only when doAfterBody finds no further item.
 */
package com.ralvitra.news.taglib;

import com.ralvitra.news.News;
import com.ralvitra.news.NewsCR;
import com.ralvitra.taglib.AbstractDbTag;
import com.ralvitra.util.Vectumerator;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class NewsTag extends AbstractDbTag {
	private static final long	serialVersionUID	= 1L;

	private String rowbeanname;
	
	/**
	 * Cursor shared by doStartTag and doAfterBody; doAfterBody resumes from where the previous
	 * scan stopped.
	 */
	private Vectumerator<News> theList;

	private long	flgPubblica;
	private long	orderby;
	/**
	 * Zero means no limit is passed to the query.
	 */
	private long	limit	= 0;
	
	public int doAfterBody() throws JspException {
		try {
			boolean flgOk = false;
			News obj = null;
			while (theList.hasMoreElements()) {
				obj = theList.nextElement();
				if (!obj.getTitolo().equals("")) {
					flgOk = true;
					break;
				}
			}
			if (flgOk) {
				pageContext.setAttribute(getRowbeanname(), obj);
				//carico l'elenco allegati
				pageContext.getRequest().setAttribute("listaAllegatiNews",obj.getAllegati());
				return (EVAL_BODY_AGAIN);
			}
			else {
				// Reached only after the last item, so the whole accumulated body is emitted once.
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
				return (SKIP_BODY);
			}
		}
		catch (IOException ioe) {
			throw new JspException(ioe.getMessage());
		}
		catch (Exception e) {
			throw new JspException(e.getMessage());
		}
	}

	public void doInitBody() {
	}

	public int doStartTag() {
		try {
			NewsCR CR = new NewsCR();
			CR.setFlgVisibile(1L);
			if (getFlgPubblica() != 0) {
				CR.setFlgPubblica( flgPubblica );
			}
			CR.setFlgOrderBy( getOrderby() );
			// With limit 0 the page arguments are 0 and 0; otherwise they are 1 and the limit cast
			// to int, which wraps for values above Integer.MAX_VALUE.
			if (getLimit() == 0) {
				theList = new News( getApFull() ).findByCR(CR,0,0);
			}
			else {
				theList = new News( getApFull()).findByCR(CR,1,( int ) getLimit());
			}
		} catch (Exception e) {
			// Any failure leaves an empty list, so the scan below finds nothing and the body is
			// skipped.
			theList = new Vectumerator<News>();
		}
		if (theList == null) {
			return (SKIP_BODY);
		}

		// Rewinds the cursor before the first scan.
		theList.moveFirst();

		boolean flgOk = false;
		News obj = null;
		while (theList.hasMoreElements()) {
			obj = theList.nextElement();
			if (!obj.getTitolo().equals("")) {
				flgOk = true;
				break;
			}
		}
		if (flgOk) {
			pageContext.setAttribute(getRowbeanname(), obj);
			//carico l'elenco allegati
			pageContext.getRequest().setAttribute("listaAllegatiNews", obj.getAllegati());
			return (EVAL_BODY_BUFFERED);
		} else {
			return (SKIP_BODY);
		}
	}

	public String getRowbeanname() {
		// Falls back to "rowBean" when no name was set.
		return this.rowbeanname == null ? "rowBean" : this.rowbeanname;
	}

	public void setRowbeanname(String rowbeanname) {
		this.rowbeanname = rowbeanname;
	}

	public long getFlgPubblica() {
		return flgPubblica;
	}

	public void setFlgPubblica(long flgPubblica) {
		this.flgPubblica = flgPubblica;
	}

	public long getOrderby() {
		return orderby;
	}

	public void setOrderby(long orderby) {
		this.orderby = orderby;
	}

	public long getLimit() {
		return limit;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}
}
