/*
 * Handles the piece-recording screen at /admin/lav/RecordPezza.abl, where an operator enters a
 * piece code, confirms its metres and then codicePancale, and a LavPezza row is saved against the
 * document row that owns that code. Each action looks the code up with
 * RigaDocumento.findByCodicePezza and treats DB state 1 as found. It then sets request attributes
 * such as step, codicePezza, mtPezza and messages, and ends in search, which rebuilds a LavPezza
 * from the request and forwards to the page. The step attribute carries the flow along: _step1
 * moves to 2, _step2 to 3, and _step3 saves and returns to 1, while a failed lookup also goes back
 * to 1 with the code cleared. _aggiungiPezza saves in a single request, and _dettaglioDisposizione
 * replies with a one-line HTML message instead of the page.
 */
package com.ralvitra.tex.lav.servlet;

import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.tex.anag.Telaio;
import com.ralvitra.tex.anag.servlet._AnagTexAdapterSvlt;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.tex.lav.LavPezzaCR;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = "/admin/lav/RecordPezza.abl")
public class RecordPezzaSvlt extends _AnagTexAdapterSvlt {

	private static final long serialVersionUID = -3363295810121263153L;

	@Override
	protected void fillComboAfterDetail(DBAdapter beanA,
			HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterSearch(final CRAdapter CR,
			HttpServletRequest req, HttpServletResponse res) {
		
		ApplParmFull apFull = getApFull(req);
		
		// The search page gets every Telaio record, from findAll, under listaTelaio for its
		// selection list.
		req.setAttribute("listaTelaio", new Telaio(apFull).findAll());
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new LavPezza(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new LavPezzaCR(getApFull(req));
	}

	@Override
	protected String getBeanPageName(HttpServletRequest req) {
		return "lavPezza";
	}
	
	@Override
	protected void search(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);
		
		LavPezza bean = new LavPezza(getApFull(req));
		
		// fillObject copies the request parameters into the fresh bean, so the page redisplays the
		// values just submitted alongside the attributes the calling action set.
		fillObject(req, bean);

		System.out.println(getRequestDoubleParameter(req,"mtPezza"));
		req.setAttribute("bean", bean);
		callJsp(req, res);
	}

	public void _step1(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		RigaDocumento bean = null;

		String l_codicePezza = getRequestParameter(req, "codicePezza");

		LavPezza p = new LavPezza(apFull);
		ResParm rp = new ResParm(true);

		bean = new RigaDocumento(apFull);
		
		bean.findByCodicePezza(l_codicePezza);
		 
		// State 1 means the row was found; the metres field is prefilled from getMetriStacchi,
		// formatted with getNf, and focus moves to it.
		if (bean.getDBState() == 1) {

			req.setAttribute("step", "2");
 
			req.setAttribute("mtPezza",
					getNf().format(bean.getMetriStacchi()));
			req.setAttribute("currentFocus", "mtPezza");

		} else {

			req.setAttribute("step", "1");
			// Step 1 with an empty codicePezza restarts the flow from a blank code field.
			req.setAttribute("codicePezza", "");

			sendMessage(req, "ERRORE! pezza " + l_codicePezza + " non trovata");
		}

		search(req, res);
		
	}
	
	public void _dettaglioDisposizione(HttpServletRequest req,
			HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		RigaDocumento bean = null;

		String l_codicePezza = getRequestParameter(req, "codicePezza");

		LavPezza p = new LavPezza(apFull);
		ResParm rp = new ResParm(true);

		bean = new RigaDocumento(apFull);
		
		bean.findByCodicePezza(l_codicePezza);
		 
		// A found row yields the customer name, the document reference and the full row
		// description joined by spaces; this action never calls search, so only the HTML message
		// is sent.
		if (bean.getDBState() == 1) {
			sendHtmlMsgResponse(
					req,
					res,
					bean.getDocumento().getClifor().getCognomeNome() + " "
							+ bean.getDocumento().getRiferimento() + " "
							+ bean.getDescrizioneRigaCompleta());
		} else {

			sendHtmlMsgResponse(req, res, "Pezza NON Trovata");

		}
	}
	
	protected void callJsp(HttpServletRequest req, HttpServletResponse res) {
		super.callJsp(req, res);
	}

	public void _aggiungiPezza(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		RigaDocumento bean = null;

		String l_codicePezza = getRequestParameter(req, "codicePezza");
		long l_numColpi = getRequestLongParameter(req, "numColpi");
		double l_mtPezza = getRequestDoubleParameter(req, "mtPezza");
		String l_codicePancale = getRequestParameter(req, "codicePancale");

		LavPezza pezza = new LavPezza(apFull);
		ResParm rp = new ResParm(true);

		bean = new RigaDocumento(apFull);
		
		bean.findByCodicePezza(l_codicePezza);
		 
		// The piece is linked to the found document row and to that document's customer;
		// codicePancale is stored exactly as submitted here, while _step3 passes it through
		// zeroLeft.
		if (bean.getDBState() == 1) {

			pezza = new LavPezza(apFull);
			pezza.setId_rigaDocumento(bean.getId_rigaDocumento());
			pezza.setCodicePezza(l_codicePezza);
			pezza.setMtPezza(l_mtPezza);
			pezza.setNumColpi(l_numColpi);
			pezza.setCodicePancale(l_codicePancale);
			pezza.setId_clifor(bean.getDocumento().getId_clifor());

			rp = pezza.save();
			if (rp.getStatus()) {
				sendMessage(
						req,
						"Pezza " + l_codicePezza + " inserita per Mt. "
								+ pezza.getMtPezza() + " su Tela "
								+ bean.getDocumento().getRiferimento() + " di "
								+ bean.getDocumento().getClifor().getCognomeNome());
			} else {
				sendMessage(req, "ERRORE! pezza " + l_codicePezza
						+ rp.getMsg());
				req.setAttribute("bean", pezza);
			}

		} else {

			sendMessage(req, "ERRORE! pezza " + l_codicePezza
					+ " non trovata");

		}

		search(req, res);
		
	}

	public void _step2(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		RigaDocumento bean = null;

		String l_codicePezza = getRequestParameter(req, "codicePezza");
		long l_numColpi = getRequestLongParameter(req, "numColpi");
		double l_mtPezza = getRequestDoubleParameter(req, "mtPezza");

		LavPezza pezza = new LavPezza(apFull);
		ResParm rp = new ResParm(true);

		bean = new RigaDocumento(apFull);
		
		bean.findByCodicePezza(l_codicePezza);
		 
		// Nothing is saved at this step; a found code just advances to step 3, where codicePancale
		// is entered.
		if (bean.getDBState() == 1) {

			req.setAttribute("step", "3");

		} else {

			req.setAttribute("step", "1");
			req.setAttribute("codicePezza", "");

			sendMessage(req, "ERRORE! pezza " + l_codicePezza
					+ " non trovata");
		}

		search(req, res);
		
	}

	public void _step3(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		RigaDocumento bean = null;

		String l_codicePezza = getRequestParameter(req, "codicePezza");
		long l_numColpi = getRequestLongParameter(req, "numColpi");
		double l_mtPezza = getRequestDoubleParameter(req, "mtPezza");
		String l_codicePancale = getRequestParameter(req, "codicePancale");

		LavPezza pezza = new LavPezza(apFull);
		ResParm rp = new ResParm(true);

		bean = new RigaDocumento(apFull);
		
		bean.findByCodicePezza(l_codicePezza);
		 
		if (bean.getDBState() == 1) {

			pezza = new LavPezza(apFull);
			pezza.setId_rigaDocumento(bean.getId_rigaDocumento());
			pezza.setCodicePezza(l_codicePezza);
			pezza.setMtPezza(l_mtPezza);
			pezza.setNumColpi(l_numColpi);
			// codicePancale goes through DBAdapter.zeroLeft with width 2 before it is stored.
			pezza.setCodicePancale(DBAdapter.zeroLeft(l_codicePancale, 2));
			pezza.setId_clifor(bean.getDocumento().getId_clifor());

			rp = pezza.save();
			if (rp.getStatus()) {
				sendMessage(
						req,
						"Pezza " + l_codicePezza + " inserita per Mt. "
								+ pezza.getMtPezza() + " su Tela "
								+ bean.getDocumento().getRiferimento() + " di "
								+ bean.getDocumento().getClifor().getCognomeNome());
				// Success and every failure branch below reset step to 1 and clear the code, so
				// the next piece starts from the first field.
				req.setAttribute("step", "1");
				req.setAttribute("codicePezza", "");
			} else {

				// A save message containing IDX_LAV_PEZZA_1 after its first character is reported
				// as a piece already registered; any other message is shown as returned.
				if (rp.getMsg().indexOf("IDX_LAV_PEZZA_1") > 0) {
					req.setAttribute("step", "1");
					req.setAttribute("codicePezza", "");
					sendMessage(req, "ERRORE! pezza " + l_codicePezza
							+ " gia' registrata");
				} else {
					req.setAttribute("step", "1");
					req.setAttribute("codicePezza", "");
					sendMessage(req, "ERRORE! pezza " + l_codicePezza
							+ rp.getMsg());
				}
			}

		} else {

			req.setAttribute("step", "1");
			req.setAttribute("codicePezza", "");

			sendMessage(req, "ERRORE! pezza " + l_codicePezza
					+ " non trovata");

		}

		search(req, res);
		
	}
	
}
