/*
 * Lists Tipo records through a JSP body tag that repeats its body once per record. With a parent
 * id it lists that parent's children; with none it filters by brand, department, web flag, tag and
 * paging. doStartTag runs the query into theList, a cursor it shares with doAfterBody. Each of the
 * two moves the cursor past records that have no description in the requested language, then binds
 * the next record as a page attribute under getRowbeanname(). When the cursor runs out,
 * doAfterBody flushes the buffered body to the enclosing writer and ends the loop.
 */
package com.ralvitra.art.taglib;

import com.ralvitra.art.Tipo;
import com.ralvitra.art.TipoCR;
import com.ralvitra.taglib.AbstractDbTag;
import com.ralvitra.util.Vectumerator;

import java.io.IOException;

import javax.servlet.jsp.JspException;

public class WhileTipoTag extends AbstractDbTag
{
	private String rowbeanname;			// Nome dell row bean che mi terrà l'oggetto riga della tabella
	/**
	 * Cursor over the query result. doStartTag fills and rewinds it, and each doAfterBody call
	 * resumes from where the previous call stopped, so it must not be reset between iterations.
	 */
	private Vectumerator theList;
	private long id_tipoPadre;
	private long id_tipoPadreSelected;
	private long id_reparto;
	private String flgStockOfferte;
	private String lang;
	private long flgWww;
	private long limit;
	private long start;
	private String tag;
	private String id_marche;
	
	public int doAfterBody() throws JspException
	{
		try
		{
			boolean flgOk=false;
			Tipo obj=null;
			// salta i tipi senza descrizione nella lingua richiesta
			while (!flgOk && theList.hasMoreElements())
			{
				obj = (Tipo)theList.nextElement();
				if (obj.getDescrizione(getLang()).equals(""))
					continue;
				flgOk = true;
			}
			// flgOk stays false only when the cursor ran out before another record with a
			// description was found.
			if (flgOk)
			{
				pageContext.setAttribute(getRowbeanname(), obj);
				return EVAL_BODY_AGAIN;
			}
			else
			{
				// The body output of every iteration has been buffered, and writing it to the
				// enclosing writer here is what puts it on the page; without this the tag's output
				// would be lost.
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
				return SKIP_BODY;
			}
		}
		catch (IOException e) 
		{
			throw new JspException(e.getMessage());
		}
		catch (Exception e)
		{
			throw new JspException(e.getMessage());
		}

	}

	public void doInitBody()
	{
	}
	public int doStartTag()
	{
		try
		{
			// The list is built only when no parent is given or the given parent is the selected
			// one. For example, id_tipoPadre 5 with id_tipoPadreSelected 7 skips the body and
			// renders nothing.
			if ((getId_tipoPadre()==0) || (getId_tipoPadre()==getId_tipoPadreSelected()))
			{
				Tipo bean = new Tipo(getApFull());
				TipoCR CR = new TipoCR();
				// With a parent, the bean is loaded as that parent so findFigli returns its
				// children; without one, the brand filter from id_marche is applied instead.
				if (getId_tipoPadre() != 0)
					bean.findByPrimaryKey(getId_tipoPadre());
				else
					CR.setId_marche(getId_marche());
				CR.setFlgNascondi(0);
				CR.setFlgEscludiWeb(0);
				CR.setId_reparto(getId_reparto());
				CR.setFlgEscludiWeb(getFlgWww());
				CR.setLimit(getLimit());
				CR.setStart(getStart());
				CR.setTag(getTag());
				theList = bean.findFigli(CR, 0, 0, false);
			}
			else
				return SKIP_BODY;
		}
		catch (Exception e)
		{
			// A failed query leaves an empty list, so the tag skips its body instead of raising an
			// error.
			e.printStackTrace();
			theList = new Vectumerator();
		}
		if (theList == null)
			return SKIP_BODY;
		
		// The full list is also exposed to the request as listaTipi, including records that have
		// no description in the requested language.
		pageContext.getRequest().setAttribute("listaTipi", theList);
		// Rewinds the cursor before searching for the first record.
		theList.moveFirst();
		
		boolean flgOk=false;
		Tipo obj=null;
		// Uses the same skip rule as doAfterBody, so the first bound record already has a
		// description.
		while (!flgOk && theList.hasMoreElements())
		{
			obj = (Tipo)theList.nextElement();
			if (obj.getDescrizione(getLang()).equals(""))
				continue;
			flgOk = true;
		}
		if (flgOk)
		{
			pageContext.setAttribute(getRowbeanname(), obj);
			return EVAL_BODY_AGAIN;
		}
		else
			return SKIP_BODY;
	}
	public String getRowbeanname()
	{
		// The default "rowBean" matches the default in WhileTipoTagExtraInfo, so the declared page
		// variable and the attribute set here share one name.
		return rowbeanname == null ? "rowBean" : rowbeanname;
	}
	public void setRowbeanname(String s) 
	{
		rowbeanname = s;
	}
	public long getId_tipoPadreSelected()
	{
		return id_tipoPadreSelected;
	}
	public void setId_tipoPadreSelected(long id_tipoPadreSelected)
	{
		this.id_tipoPadreSelected = id_tipoPadreSelected;
	}
	@Override
	public String getLang()
	{
		return lang == null ? "" : lang;
	}

	public void setLang(String lang)
	{
		this.lang = lang;
	}

	/**
	 * @return long
	 */
	public long getId_tipoPadre()
	{
		return id_tipoPadre;
	}

	/**
	 * Sets the id_tipoPadre.
	 * @param id_tipoPadre The id_tipoPadre to set
	 */
	public void setId_tipoPadre(long id_tipoPadre)
	{
		this.id_tipoPadre = id_tipoPadre;
	}
	public long getId_reparto()
	{
		return id_reparto;
	}
	public void setId_reparto(long l)
	{
		id_reparto = l;
	}
	public String getFlgStockOfferte()
	{
		return flgStockOfferte == null ? "" : flgStockOfferte;
	}
	public void setFlgStockOfferte(String flgStato)
	{
		this.flgStockOfferte = flgStato;
	}
	public long getFlgWww()
	{
		return flgWww;
	}
	public void setFlgWww(long l)
	{
		flgWww = l;
	}
	public long getLimit()
	{
		return limit;
	}
	public void setLimit(long l)
	{
		limit = l;
	}
	public long getStart()
	{
		return start;
	}
	public void setStart(long l)
	{
		start = l;
	}
	public String getTag()
	{
		return tag == null ? "" : tag.trim();
	}
	public void setTag(String string)
	{
		tag = string;
	}
	public String getId_marche()
	{
		return id_marche == null ? "" : id_marche.trim();
	}
	public void setId_marche(String id_marche)
	{
		this.id_marche = id_marche;
	}

}
