/*
 * Loads the default Attivita for getApFull(), stores its findLangAttivita() result in the request
 * under _listaLangAtt and stores the Attivita itself in the session under attivita, so pages on
 * later requests can read it too.
 */
package com.ralvitra.cc.taglib;

import com.ralvitra.cc.Attivita;
import com.ralvitra.taglib.AbstractDbTag;

import javax.servlet.jsp.JspException;

public class AttivitaTag extends AbstractDbTag {

	private static final long serialVersionUID = 5692636146746905942L;

	@Override
	public int doAfterBody() throws JspException {
		// One pass only; nothing is written from here.
		return SKIP_BODY;
	}

	@Override
	public int doStartTag() {
		Attivita attivita = Attivita.getDefaultInstance(getApFull());
		getReq().setAttribute("_listaLangAtt", attivita.findLangAttivita());
		getReq().getSession().setAttribute("attivita", attivita);
		return EVAL_BODY_BUFFERED;
	}

}
