/*
 * Admin servlet for articles, built by overriding _MagSvlt hooks: getBean and getBeanCR give the
 * objects the form and the search are read into, and the fillCombo methods put lookup lists and
 * the article's detail rows on the request before each page. addRows first saves the article from
 * the form and only then applies one add or delete of a detail row chosen by act. print,
 * _cambiaFlg and _creaRegistroUsato produce PDFs or switch a flag, falling back to the search page
 * when something fails.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.anag.Iva;
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.art.Accessorio;
import com.ralvitra.art.AllegatoArticolo;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloComponente;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.ArticoloProgettista;
import com.ralvitra.art.ArticoloUsato;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.art.CaratteristicaArticolo;
import com.ralvitra.art.Componente;
import com.ralvitra.art.Kit;
import com.ralvitra.art.Marca;
import com.ralvitra.art.RegistroUsato;
import com.ralvitra.art.Reparto;
import com.ralvitra.art.Rivalutazione;
import com.ralvitra.art.StatoUsato;
import com.ralvitra.art.TabellaTaglia;
import com.ralvitra.art.Tipo;
import com.ralvitra.art.TipoAccessorio;
import com.ralvitra.art.TipoAllegatoArticolo;
import com.ralvitra.art.Vetrina;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Admin page of the articles (table ARTICOLO), base of the shop's own article page: search, edit,
 * images (generic image upload of the framework), attachments and the detail rows (accessories,
 * kits, characteristics, suppliers, components, prices per list, revaluations, designers, used
 * goods, variants), label and catalogue PDFs and the blank register of used goods.
 */
public class ArticoloSvlt extends _MagSvlt {

	private static final long serialVersionUID = 1L;

	/**
	 * Each request gets a new Articolo bound to that request's application parameters; the servlet
	 * keeps no per-request state in fields.
	 */
	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Articolo(getApFull(req));
	}

	/**
	 * The object the search form is read into; print builds its own ArticoloCR the same way and
	 * passes it to the PDF builders.
	 */
	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new ArticoloCR(getApFull(req));
	}

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return false;
	}

	@Override
	protected boolean isLoadImageServlet() {
		return true;
	}

	/**
	 * The search page and the new-record page need the same lookup lists, so both hooks delegate
	 * to fillCombo.
	 */
	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		fillCombo(req);
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		fillCombo(req);
	}

	/**
	 * Puts each lookup table, read in full, on the request under a fixed attribute name; every
	 * call runs seven findAll queries.
	 */
	private void fillCombo(HttpServletRequest req) {
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaTipi", new Tipo(apFull).findAll());
		req.setAttribute("listaMarche", new Marca(apFull).findAll());
		req.setAttribute("listaIva", new Iva(apFull).findAll());
		req.setAttribute("listaStatoUsato", new StatoUsato(apFull).findAll());
		req.setAttribute("listaVetrine", new Vetrina(apFull).findAll());
		req.setAttribute("listaReparti", new Reparto(apFull).findAll());
		req.setAttribute("listaTabellaTaglie", new TabellaTaglia(apFull).findAll());
	}

	/**
	 * Gives the same lists as fillCombo plus four more lookup tables, then the article's own
	 * detail rows, read through the bean or, for components, list prices and used goods, through a
	 * query by id_articolo. The bean must already be loaded, since every detail query keys on its
	 * id.
	 */
	@Override
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		Articolo bean = (Articolo) beanA;
		fillCombo(req);
		req.setAttribute("listaListini", new Listino(apFull).findAll());
		req.setAttribute("listaTipiAccessorio", new TipoAccessorio(apFull).findAll());
		req.setAttribute("listaTipiAllegatoArticolo", new TipoAllegatoArticolo(apFull).findAll());
		req.setAttribute("listaComponenti", new Componente(apFull).findAll());
		req.setAttribute("listaAccessori", bean.getAccessori());
		req.setAttribute("listaKit", bean.getKitAssociati());
		req.setAttribute("listaAllegati", bean.getAllegati(0));
		req.setAttribute("listaCaratteristiche", bean.getCaratteristicheArticolo());
		req.setAttribute("listaFornitori", bean.getFornitori());
		req.setAttribute("listaArticoliComponenti", new ArticoloComponente(apFull).findByArticolo(bean.getId_articolo()));
		req.setAttribute("listaListiniArticolo", new ListinoArticolo(apFull).findPrezziByArticolo(bean.getId_articolo()));
		req.setAttribute("listaRivalutazioni", bean.getRivalutazioni());
		req.setAttribute("listaProgettisti", bean.getProgettistiArticolo());
		req.setAttribute("listaUsato", new ArticoloUsato(apFull).findByArticolo(bean.getId_articolo(), 0, 0));
		req.setAttribute("listaVarianti", bean.findArticoliVarianti(0, 0));
	}

	/**
	 * Saves the article from the form, then runs the detail-row action named by act. Every path
	 * ends on the detail page.
	 */
	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		Articolo bean = new Articolo(apFull);
		// A grant level below 2 on the article table refuses the whole request before anything is
		// read or saved; showBean still runs.
		if (getLoginUserGrant(req, bean.getTableBeanName()) < 2) {
			sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "GRANT_NO_RW"));
			showBean(req, res);
			return;
		}
		try {
			// Loads the stored article, lays the form over it with fillObject and saves; a failed
			// save stops here, before any detail-row action.
			bean.findByPrimaryKey(getRequestLongParameter(req, "id_articolo"));
			fillObject(req, bean);
			ResParm rp = bean.save();
			// Set before the save result is checked, so showBean gets this bean and its id whether
			// or not the save succeeded.
			req.setAttribute("bean", bean);
			req.setAttribute("id_articolo", String.valueOf(bean.getId_articolo()));
			if (!rp.getStatus()) {
				sendMessage(req, rp.getMsg());
				showBean(req, res);
				return;
			}
			// At most one detail action runs per request. Each add branch stamps the saved
			// article's id on the row; most delete branches take the row as the form gives it.
			// When act matches no branch, rp is still the save's result.
			String act = getAct(req);
			if (act.equals("addAcce")) {
				Accessorio row = new Accessorio(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				rp = bean.addAccessorio(row);
			} else if (act.equals("delAcce")) {
				Accessorio row = new Accessorio(apFull);
				fillObject(req, row);
				rp = bean.delAccessorio(row);
			} else if (act.equals("addKit")) {
				Kit row = new Kit(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				rp = bean.addKit(row);
			} else if (act.equals("delKit")) {
				Kit row = new Kit(apFull);
				fillObject(req, row);
				rp = bean.delKit(row);
			} else if (act.equals("addAllegato")) {
				AllegatoArticolo row = new AllegatoArticolo(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				// A blank nomeFile falls back to the name the uploaded file had on the user's
				// computer.
				if (row.getNomeFile().isEmpty())
					row.setNomeFile(getUploadedFileName(req));
				// no row without its file
				rp = getUploadedFileName(req).isEmpty() ? new ResParm(false, "Nessun file allegato") : bean.addAllegato(row);
				// The file is placed only after the row insert; appending its result makes rp fail
				// when the move fails, and the row just added is then removed with delAllegato.
				if (rp.getStatus()) {
					rp.append(creaFileAllegato(bean, row, req));
					if (!rp.getStatus())
						bean.delAllegato(row);
				}
			} else if (act.equals("delAllegato")) {
				AllegatoArticolo row = new AllegatoArticolo(apFull);
				fillObject(req, row);
				rp = bean.delAllegato(row);
			} else if (act.equals("addCaratteristica")) {
				CaratteristicaArticolo row = new CaratteristicaArticolo(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				rp = bean.addCaratteristica(row);
			} else if (act.equals("delCaratteristica")) {
				CaratteristicaArticolo row = new CaratteristicaArticolo(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				rp = bean.delCaratteristica(row);
			} else if (act.equals("addFornitore")) {
				ArticoloFornitore row = new ArticoloFornitore(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				rp = bean.addFornitore(row);
			} else if (act.equals("delFornitore")) {
				ArticoloFornitore row = new ArticoloFornitore(apFull);
				fillObject(req, row);
				rp = bean.delFornitore(row);
			} else if (act.equals("addComponente")) {
				ArticoloComponente row = new ArticoloComponente(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				rp = bean.addArticoloComponente(row);
			} else if (act.equals("delComponente")) {
				ArticoloComponente row = new ArticoloComponente(apFull);
				fillObject(req, row);
				rp = bean.delArticoloComponente(row);
			} else if (act.equals("addListinoArticolo")) {
				ListinoArticolo row = new ListinoArticolo(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				rp = bean.addListinoArticolo(row);
			} else if (act.equals("delListinoArticolo")) {
				ListinoArticolo row = new ListinoArticolo(apFull);
				fillObject(req, row);
				rp = bean.delListinoArticolo(row);
			} else if (act.equals("addRivalutazione")) {
				Rivalutazione row = new Rivalutazione(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				rp = bean.addRivalutazione(row);
				// The article's cost is updated from the revaluation's taxable amount only after
				// the row is stored, and both outcomes end up in rp.
				if (rp.getStatus())
					rp.append(bean.aggiornaCostoRivalutazione(row.getImponibileRivalutazione()));
			} else if (act.equals("delRivalutazione")) {
				Rivalutazione row = new Rivalutazione(apFull);
				fillObject(req, row);
				rp = bean.delRivalutazione(row);
			} else if (act.equals("addProgettista")) {
				ArticoloProgettista row = new ArticoloProgettista(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				rp = bean.addProgettista(row);
			} else if (act.equals("delProgettista")) {
				ArticoloProgettista row = new ArticoloProgettista(apFull);
				fillObject(req, row);
				rp = bean.delProgettista(row);
			} else if (act.equals("addUsato")) {
				ArticoloUsato row = new ArticoloUsato(apFull);
				fillObject(req, row);
				row.setId_articolo(bean.getId_articolo());
				rp = bean.addArticoloUsato(row);
			} else if (act.equals("delUsato")) {
				ArticoloUsato row = new ArticoloUsato(apFull);
				fillObject(req, row);
				rp = bean.delArticoloUsato(row);
			} else if (act.equals("delVariante")) {
				ArticoloVariante row = new ArticoloVariante(apFull);
				fillObject(req, row);
				rp = bean.delArticoloVariante(row);
			}
			// Sends the message of the last step that ran: the detail action's, or the save's when
			// act named none.
			sendMessage(req, rp.getMsg());
		} catch (Exception e) {
			// Any exception from loading, saving or a detail action lands here; the user gets the
			// generic SAVE_FAIL text and showBean still runs below.
			handleDebug(e);
			forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
		}
		showBean(req, res);
	}

	/** Name, on the user's computer, of the file uploaded with the request ("" when none). */
	protected String getUploadedFileName(HttpServletRequest req) {
		Object names = req.getAttribute("attachName");
		// Takes the first name in the request attribute attachName; a missing attribute, one of
		// another type or an empty list all give "", which callers test with isEmpty.
		return names instanceof Vectumerator && ((Vectumerator) names).size() > 0 ? (String) ((Vectumerator) names).get(0) : "";
	}

	/** Moves the uploaded file to the article's attachment folder as id_articolo_nomeFile. */
	protected ResParm creaFileAllegato(Articolo bean, AllegatoArticolo row, HttpServletRequest req) {
		// completeAttachName holds the path of the uploaded file to move; only its next element is
		// used, and a missing or empty list fails without touching the disk.
		Vectumerator completeFileNames = (Vectumerator) req.getAttribute("completeAttachName");
		if (completeFileNames == null || !completeFileNames.hasMoreElements())
			return new ResParm(false, "Nessun file allegato");
		String sourceFile = (String) completeFileNames.nextElement();
		File target = new File(bean.getPathAllegato() + row.getNomeFileSuDisco());
		// Creates the article's attachment folder when missing, so the rename into it can succeed.
		target.getParentFile().mkdirs();
		// A file already at the target is set aside as .bak: an older .bak is cleared first so it
		// cannot block that rename, the upload is renamed into place, and on failure the backup is
		// renamed back so the earlier file survives. The backup is deleted only after a successful
		// move.
		File backup = new File(target.getPath() + ".bak");
		backup.delete();
		target.renameTo(backup);
		if (!new File(sourceFile).renameTo(target)) {
			backup.renameTo(target);
			return new ResParm(false, "Impossibile salvare il file allegato");
		}
		backup.delete();
		return new ResParm(true);
	}

	/**
	 * PDFs of the searched articles: act "labelAccA4", "labelZebra", "labelAccZebra", "catalogo",
	 * else the A4 labels.
	 */
	@Override
	protected void print(HttpServletRequest req, HttpServletResponse res) {
		ArticoloCR CR = new ArticoloCR(getApFull(req));
		fillObject(req, CR);
		Articolo bean = new Articolo(getApFull(req));
		String act = getAct(req);
		ByteArrayOutputStream pdf;
		// Any act other than the four named ones, an empty one included, falls through to the A4
		// labels.
		if (act.equals("labelAccA4")) pdf = bean.creaLabelArticoloAccA4Pdf(CR);
		else if (act.equals("labelZebra")) pdf = bean.creaLabelArticoloZebraPdf(CR);
		else if (act.equals("labelAccZebra")) pdf = bean.creaLabelArticoloAccZebraPdf(CR);
		else if (act.equals("catalogo")) pdf = bean.creaCatalogoPdf(CR);
		else pdf = bean.creaLabelArticoloA4Pdf(CR);
		sendPdf(res, pdf);
	}

	/** Switches one flag of an article from the list (flgNascondi, flgEbay, flgGoogle ...). */
	public void _cambiaFlg(HttpServletRequest req, HttpServletResponse res) {
		// Loads the article by id_articolo and lets the bean change the flag named in the request;
		// on success the generic SAVE_OK text replaces the bean's message, then the search runs
		// again.
		Articolo bean = new Articolo(getApFull(req));
		bean.findByPrimaryKey(getRequestLongParameter(req, "id_articolo"));
		ResParm rp = bean.cambiaFlg(getRequestParameter(req, "flg"));
		sendMessage(req, rp.getStatus() ? AbMessages.getMessage(getLocale(req), "SAVE_OK") : rp.getMsg());
		search(req, res);
	}

	/** PDF of the blank pages (paginaInizio..paginaFine) of the register of used goods. */
	public void _creaRegistroUsato(HttpServletRequest req, HttpServletResponse res) {
		RegistroUsato ru = new RegistroUsato();
		fillObject(req, ru);
		// Requires paginaFine strictly greater than paginaInizio: 1 to 10 passes, while 5 to 5 or
		// 10 to 1 is refused with a message and the search page.
		if (ru.getPaginaFine() <= ru.getPaginaInizio()) {
			sendMessage(req, "Indicare la pagina iniziale e una pagina finale maggiore");
			search(req, res);
			return;
		}
		ByteArrayOutputStream pdf = new Articolo(getApFull(req)).creaRegistroDaVidimare(ru);
		// creaRegistroDaVidimare reports its outcome through ru's ResParm, and that status decides
		// between sending the PDF and returning to the search with the message.
		if (ru.getResParm().getStatus()) {
			sendPdf(res, pdf);
		} else {
			sendMessage(req, ru.getResParm().getMsg());
			search(req, res);
		}
	}
}
