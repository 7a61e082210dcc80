package com.ralvitra.anag.servlet;

import com.ralvitra.anag.AllegatoClifor;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.CliforCR;
import com.ralvitra.anag.CliforTipoClifor;
import com.ralvitra.anag.CliforTipoCliforCR;
import com.ralvitra.anag.CliforTipoPagamento;
import com.ralvitra.anag.CliforUsers;
import com.ralvitra.anag.CliforUsersCR;
import com.ralvitra.anag.DestinazioneDiversa;
import com.ralvitra.anag.Listino;
import com.ralvitra.anag.Nazione;
import com.ralvitra.anag.TipoAllegatoClifor;
import com.ralvitra.anag.TipoClifor;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.TipoPagamentoCR;
import com.ralvitra.checkVatService.CheckVatClient;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.File;

/**
 * Admin page shared by Cliente, Fornitore and Rubrica (table CLIFOR): search, edit and the detail
 * rows (addresses, attachments, accepted payment types, tipologie, linked users). A record is not
 * saved when its codice fiscale does not match the personal data or when its codice fiscale or
 * VAT number already belongs to another record of the same kind. The commands checkPIva and
 * checkCodFisc check the number on the form against the record, without saving, and answer on its
 * detail.
 */
public abstract class CliforSvlt extends _AnagAdapterSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return false;
	}

	// Attachments arrive as multipart uploads.
	@Override
	protected boolean isLoadImageServlet() {
		return true;
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		req.setAttribute("listaTipoPagamento", new TipoPagamento(apFull).findByCR(new TipoPagamentoCR(), 0, 0));
		req.setAttribute("listaTipiClifor", new TipoClifor(apFull).findByTipo(((CliforCR) CR).getFlgTipo()));
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		Clifor bean = (Clifor) beanA;
		req.setAttribute("listaTipoPagamento", new TipoPagamento(apFull).findByCR(new TipoPagamentoCR(), 0, 0));
		req.setAttribute("listaListino", new Listino(apFull).findAll());
		req.setAttribute("listaNazione", new Nazione(apFull).findAll());
		req.setAttribute("listaTipiClifor", new TipoClifor(apFull).findByTipo(bean.getFlgTipo()));
		req.setAttribute("listaTipiAllegatoClifor", new TipoAllegatoClifor(apFull).findAll());
		req.setAttribute("listaDestinazioniDiverse", bean.getDestinazioniDiverse());
		req.setAttribute("listaAllegati", bean.getAllegati(0));
		req.setAttribute("listaCliforTipoPagamento", new CliforTipoPagamento(apFull).findByClifor(bean.getId_clifor()));
		CliforTipoCliforCR CRT = new CliforTipoCliforCR(apFull);
		CRT.setId_clifor(bean.getId_clifor());
		CRT.setFlgTipoClifor("");
		req.setAttribute("listaTipologie", new CliforTipoClifor(apFull).findByCR(CRT, 0, 0));
		req.setAttribute("listaUsers", bean.findUsers(0, 0));
		CliforUsersCR CRU = new CliforUsersCR(apFull);
		CRU.setId_cliFor(bean.getId_clifor());
		req.setAttribute("listaCliforUsers", new CliforUsers(apFull).findByCR(CRU, 0, 0));
	}

	@Override
	protected ResParm beforeSave(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		ResParm rp = checkClifor((Clifor) beanA);
		if (!rp.getStatus())
			return rp;
		return super.beforeSave(beanA, req, res);
	}

	/**
	 * The checks that stop a save: codice fiscale not matching name, sex, birth date and place;
	 * codice fiscale or VAT number already used by another record of the same kind.
	 */
	protected ResParm checkClifor(Clifor bean) {
		// an empty codice fiscale is filled in from the personal data by Clifor.save
		if (!bean.getCodFisc().isEmpty() && !bean.isCodFiscOk())
			return new ResParm(false, "Codice fiscale non corrispondente ai dati anagrafici (atteso "
					+ bean.getCodFiscCalc() + ")");
		if (bean.isPIvaCodfiscDuplicated())
			return new ResParm(false, "Codice fiscale o partita IVA gia' presenti in anagrafica");
		return new ResParm(true);
	}

	/**
	 * Saves the record from the form, then runs the detail-row action named by act. Every path
	 * ends on the detail page.
	 */
	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		Clifor bean = (Clifor) getBean(req);
		if (getLoginUserGrant(req, bean.getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
			return;
		}
		try {
			bean.findByPrimaryKey(getRequestLongParameter(req, "id_clifor"));
			fillObject(req, bean);
			ResParm rp = checkClifor(bean);
			if (rp.getStatus())
				rp = bean.save();
			req.setAttribute("bean", bean);
			req.setAttribute("id_clifor", String.valueOf(bean.getId_clifor()));
			if (!rp.getStatus()) {
				sendMessage(req, rp.getMsg());
				showBean(req, res);
				return;
			}
			String act = getAct(req);
			if (act.equals("addDD")) {
				DestinazioneDiversa row = new DestinazioneDiversa(apFull);
				fillObject(req, row);
				rp = bean.addDestinazioneDiversa(row);
			} else if (act.equals("delDD")) {
				DestinazioneDiversa row = new DestinazioneDiversa(apFull);
				fillObject(req, row);
				rp = bean.delDestinazioneDiversa(row);
			} else if (act.equals("modDD")) {
				DestinazioneDiversa row = new DestinazioneDiversa(apFull);
				row.findByPrimaryKey(getRequestLongParameter(req, "id_destinazioneDiversa"));
				req.setAttribute("destinazioneDiversa", row);
				rp = new ResParm(true, AbMessages.getMessage(getLocale(req), "READ_OK"));
			} else if (act.equals("addAllegato")) {
				AllegatoClifor row = new AllegatoClifor(apFull);
				fillObject(req, row);
				row.setId_clifor(bean.getId_clifor());
				if (row.getNomeFile().isEmpty())
					row.setNomeFile(getUploadedFileName(req));
				// no row without its file
				rp = getUploadedFileName(req).isEmpty() ? new ResParm(false, "Nessun file allegato") : bean.addAllegato(row);
				if (rp.getStatus()) {
					rp.append(creaFileAllegato(row, req));
					if (!rp.getStatus())
						bean.delAllegato(row);
				}
			} else if (act.equals("delAllegato")) {
				AllegatoClifor row = new AllegatoClifor(apFull);
				fillObject(req, row);
				rp = bean.delAllegato(row);
			} else if (act.equals("addTipoPagamento")) {
				CliforTipoPagamento row = new CliforTipoPagamento(apFull);
				fillObject(req, row);
				row.setId_clifor(bean.getId_clifor());
				rp = row.save();
			} else if (act.equals("delTipoPagamento")) {
				CliforTipoPagamento row = new CliforTipoPagamento(apFull);
				row.findByPrimaryKey(getRequestLongParameter(req, "id_cliforTipoPagamento"));
				rp = row.delete();
			} else if (act.equals("addTipologia")) {
				CliforTipoClifor row = new CliforTipoClifor(apFull);
				fillObject(req, row);
				row.setId_clifor(bean.getId_clifor());
				rp = bean.addTipologia(row);
			} else if (act.equals("delTipologia")) {
				CliforTipoClifor row = new CliforTipoClifor(apFull);
				fillObject(req, row);
				rp = bean.delTipologia(row);
			} else if (act.equals("addCliforUsers")) {
				CliforUsers row = new CliforUsers(apFull);
				fillObject(req, row);
				row.setId_cliFor(bean.getId_clifor());
				rp = row.save();
			} else if (act.equals("delCliforUsers")) {
				CliforUsers row = new CliforUsers(apFull);
				row.findByPrimaryKey(getRequestLongParameter(req, "id_cliforUsers"));
				rp = row.delete();
			}
			sendMessage(req, rp.getMsg());
		} catch (Exception e) {
			handleDebug(e);
			forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
		}
		showBean(req, res);
	}

	/** Name, on the user's computer, of the file uploaded with the request ("" when none). */
	protected String getUploadedFileName(HttpServletRequest req) {
		Object names = req.getAttribute("attachName");
		return names instanceof Vectumerator && ((Vectumerator) names).size() > 0 ? (String) ((Vectumerator) names).get(0) : "";
	}

	/**
	 * Moves the uploaded file to the attachment folder as id_clifor_nomeFile, the name
	 * AllegatoClifor.getNomeFileSuDisco expects.
	 */
	protected ResParm creaFileAllegato(AllegatoClifor row, HttpServletRequest req) {
		Vectumerator completeFileNames = (Vectumerator) req.getAttribute("completeAttachName");
		if (completeFileNames == null || !completeFileNames.hasMoreElements())
			return new ResParm(false, "Nessun file allegato");
		String sourceFile = (String) completeFileNames.nextElement();
		File target = new File(row.getPathAllegato() + row.getNomeFileSuDisco());
		target.getParentFile().mkdirs();
		target.delete();
		if (!new File(sourceFile).renameTo(target))
			return new ResParm(false, "Impossibile salvare il file allegato");
		return new ResParm(true);
	}

	/** Checks the VAT number on the form with the VIES service, without saving. */
	public void _checkPIva(HttpServletRequest req, HttpServletResponse res) {
		Clifor bean = (Clifor) getBean(req);
		bean.findByPrimaryKey(getRequestLongParameter(req, "id_clifor"));
		fillObject(req, bean);
		if (bean.getPIva().isEmpty())
			sendMessage(req, "Partita IVA non indicata");
		else if (bean.isPivaComunitariaOk())
			sendMessage(req, "Partita IVA " + bean.getPIva() + " valida (VIES)");
		else
			sendMessage(req, "Partita IVA " + bean.getPIva() + " NON valida (VIES)");
		req.setAttribute("bean", bean);
		showBean(req, res);
	}

	/** Compares the codice fiscale on the form with the one computed from the personal data. */
	public void _checkCodFisc(HttpServletRequest req, HttpServletResponse res) {
		Clifor bean = (Clifor) getBean(req);
		bean.findByPrimaryKey(getRequestLongParameter(req, "id_clifor"));
		fillObject(req, bean);
		if (bean.getCodFiscCalc().isEmpty())
			sendMessage(req, "Dati anagrafici insufficienti per calcolare il codice fiscale");
		else if (bean.isCodFiscOk())
			sendMessage(req, "Codice fiscale corretto");
		else
			sendMessage(req, "Codice fiscale errato: calcolato " + bean.getCodFiscCalc());
		req.setAttribute("bean", bean);
		showBean(req, res);
	}
}
