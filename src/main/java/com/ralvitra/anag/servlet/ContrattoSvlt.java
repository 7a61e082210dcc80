/*
 * Handles admin requests for contract records by giving the generic adapter servlet a Contratto
 * bean, its search criteria object, and the contract-type and template lists its pages show.
 * Beyond the standard commands it builds message queues, either for one contract or for every
 * contract matching the submitted criteria. It then reports the outcome and redisplays the detail
 * or search page.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Contratto;
import com.ralvitra.anag.ContrattoCR;
import com.ralvitra.anag.TipoContratto;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.newsletter.TemplateMsg;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/admin/anag/Contratto.abl" })
public class ContrattoSvlt extends _AnagAdapterSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter bean, HttpServletRequest req, HttpServletResponse res) {
		req.setAttribute("listaTipoContratto", new TipoContratto(getApFull(req)).findAll());

	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaTipoContratto", new TipoContratto(apFull).findAll());
		req.setAttribute("listaTemplateMsg", new TemplateMsg(apFull).findAll());

	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Contratto(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new ContrattoCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaTipoContratto", new TipoContratto(apFull).findAll());
		Contratto bean = new Contratto(apFull);
		// The new record is prefilled from the id_clifor request parameter, so the form opens
		// already carrying that value.
		bean.setId_clifor(getRequestLongParameter(req, "id_clifor"));
		req.setAttribute("bean", bean);

	}

	@Override
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		// crea1CodaSmsD comes from the detail view and crea1CodaSmsCR from the search view; both
		// act on the contract named by id_contratto, and only the detail variant saves form edits
		// first.
		if (getCmd(req).equals("crea1CodaSmsD") || getCmd(req).equals("crea1CodaSmsCR")) {
			long l_id = getRequestLongParameter(req, "id_contratto");
			Contratto bean = new Contratto(apFull);
			bean.findByPrimaryKey(l_id);
			ResParm rp = new ResParm(true);
			if (getCmd(req).equals("crea1CodaSmsD")) {
				fillObject(req, bean);
				bean.save();
			}
			// Queueing runs only when getDBState returns 1; otherwise rp carries the save error
			// instead.
			if (bean.getDBState() == 1) {
				rp = bean.creaCodaMessaggio();
			} else {
				rp.setStatus(false);
				rp.setMsg("Errore!. Impossibile salvare contratto");
			}
			if (rp.getStatus()) {
				sendMessage(req, "Creazione coda messaggio avvenuto con successo");
			} else {
				sendMessage(req, rp.getMsg());
			}
			// Returns to the page the command came from.
			if (getCmd(req).equals("crea1CodaSmsD")) {
				showBean(req, res);
			} else {
				search(req, res);
			}
		} else if (getCmd(req).equals("creaCodaSms")) {
			Contratto bean = new Contratto(apFull);
			ContrattoCR CR = new ContrattoCR(apFull);
			fillObject(req, CR);
			ResParm rp = new ResParm(true);
			rp = bean.creaCodaMessaggiSms(CR);
			if (rp.getStatus()) {
				// The status appended here is always true, since this branch runs only on success.
				sendMessage(req, "Creazione coda messaggi ok. " + rp.getStatus());
			} else {
				sendMessage(req, rp.getMsg());
			}
			search(req, res);
		}
		// Runs after either branch above too, so the base class sees every command, including
		// those already handled here.
		super.otherCommands(req, res);
	}
}
