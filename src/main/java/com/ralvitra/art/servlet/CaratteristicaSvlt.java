/*
 * Servlet for the admin page of one Caratteristica record, built on hooks its base class calls: it
 * supplies the record and criteria objects and puts combo lists on the request before a detail or
 * new-record view. _addTipo and addRows follow the same path. Each loads the record by the posted
 * id_caratteristica, overwrites it from the form and saves it. Only after a successful save does
 * it link or unlink a type. Every path ends in showBean.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.CTipo;
import com.ralvitra.art.Caratteristica;
import com.ralvitra.art.CaratteristicaCR;
import com.ralvitra.art.Marca;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.AbMessages;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/artConfig/Caratteristica.abl" })
public class CaratteristicaSvlt extends _MagSvlt {
	private static final long serialVersionUID = 3575908708336411061L;

	// Puts all brands and the types already linked to this record on the request; the cast relies
	// on the bean coming from getBean.
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		// RIEMPIMENTO DELLE COMBOBOX
		req.setAttribute("listaMarche", new Marca(apFull).findAll());

		req.setAttribute("listaCTipi", new CTipo(apFull).findTipiByCaratteristica(
				((Caratteristica) bean).getId_caratteristica(), 0, 0));
	}

	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		DBAdapter bean = null;

		bean = new Caratteristica(getApFull(req));

		return bean;
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		CRAdapter CR = null;

		CR = new CaratteristicaCR(getApFull(req));

		return CR;
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		// RIEMPIMENTO DELLE COMBOBOX
		req.setAttribute("listaMarche", new Marca(getApFull(req)).findAll());
	}

	// The type is linked only after the form data saves; on a failed save the unsaved bean is set
	// as request attribute bean alongside the error message.
	public void _addTipo(HttpServletRequest req, HttpServletResponse res) {
		ResParm rp = new ResParm(true, "");

		long l_id_tipo = getRequestLongParameter(req, "id_tipo");
		long l_id = getRequestLongParameter(req, "id_caratteristica");
		Caratteristica bean = new Caratteristica(getApFull(req));

		bean.findByPrimaryKey(l_id);

		// RIEMPIMENTO DELL'OGGETTO
		fillObject(req, bean);

		rp = bean.save();


		req.setAttribute("id_caratteristica", String.valueOf(bean.getId_caratteristica()));
		if (!rp.getStatus()) {
			req.setAttribute("bean", bean);
			sendMessage(req, rp.getMsg());
		} else if (l_id_tipo > 0L) {
			rp = bean.addTipo(l_id_tipo);
			sendMessage(req, rp.getMsg());
		}
		showBean(req, res);
	}

	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		long l_id = 0L;
		Caratteristica bean = null;
		ResParm rp = new ResParm(true, "");
		l_id = getRequestLongParameter(req, "id_caratteristica");
		bean = new Caratteristica(apFull);

		try {
			bean.findByPrimaryKey(l_id);
			fillObject(req, bean);
			rp = bean.save();

			req.setAttribute("id_caratteristica", String.valueOf(bean.getId_caratteristica()));

			if (rp.getStatus()) {

				long l_id_tipo = getRequestLongParameter(req, "id_tipo");
				// The act parameter picks the branch; delTipo without a positive id_tipo falls
				// through to a plain redisplay.
				if (getAct(req).equals("addTipo")) {
					if (l_id_tipo > 0L) {
						rp = bean.addTipo(l_id_tipo);
						sendMessage(req, rp.getMsg());
					}
					showBean(req, res);

				} else if (getAct(req).equals("delTipo") &&
						l_id_tipo > 0L) {
					// The DELETE_OK message is sent after this call whatever it returns.
					bean.delTipo(l_id_tipo);
					sendMessage(req, AbMessages.getMessage(getLocale(req), "DELETE_OK"));
					showBean(req, res);
				} else {
					showBean(req, res);
				}
			} else {
				req.setAttribute("bean", bean);
				sendMessage(req, rp.getMsg());
				showBean(req, res);
			}
		} catch (Exception e) {

			// Any exception from loading, filling, saving or changing types ends here with
			// SAVE_FAIL, and the page is still shown.
			forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));

			showBean(req, res);
		}
	}
}
