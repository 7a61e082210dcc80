/*
 * Handles the document editing screens of the accounting module. Each request loads a Documento
 * (or one of its rows) by id_documento, copies form fields onto it with fillObject, saves the
 * header when needed, runs the action chosen by getAct or getCmd, and then either renders a JSP
 * through showBean, search or newRecord, or streams a PDF or an HTML fragment.
 * fillComboAfterDetail and prepareNewRecord fill the request attributes the detail page reads
 * ("bean", "bean2" and the "lista..." collections), picking lists from flags on the document's
 * TipoDocumento. Most handlers that write data first check getLoginUserGrant and stop with a grant
 * message below level 2. The public underscore-prefixed methods each carry out one command from
 * start to finish on top of these shared steps.
 */
package com.ralvitra.contab.servlet;

import com.ralvitra.anag.Aspetto;
import com.ralvitra.anag.Banca;
import com.ralvitra.anag.CausaleTrasporto;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.Fornitore;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.anag.Porto;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.anag.TipoPagamentoCR;
import com.ralvitra.common.Users;
import com.ralvitra.anag.Vettore;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloTaglia;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.art.Colore;
import com.ralvitra.art.Reparto;
import com.ralvitra.art.Taglia;
import com.ralvitra.atr.RigaBolla;
import com.ralvitra.cc.Attivita;
import com.ralvitra.common.UsersI;
import com.ralvitra.contab.AllegatoDocumento;
import com.ralvitra.contab.DocFiglioPadre;
import com.ralvitra.contab.DocPrel;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoAgente;
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.contab.DocumentoInterface;
import com.ralvitra.contab.DocumentoPagamento;
import com.ralvitra.contab.DocumentoScadenza;
import com.ralvitra.contab.Movimento;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.RigaDocumentoCR;
import com.ralvitra.contab.RigaDocumentoP;
import com.ralvitra.contab.RigaDocumentoPKey;
import com.ralvitra.contab.RigaDocumentoPM;
import com.ralvitra.contab.RigaDocumentoProgettista;
import com.ralvitra.contab.TipoAllegatoDocumento;
import com.ralvitra.contab.TipoDocumento;
import com.ralvitra.contab.TipoDocumentoCR;
import com.ralvitra.contab.TipologiaDocumento;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.jsp.Ab;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.tex.anag.Telaio;
import com.ralvitra.tex.anag.TelaioCR;
import com.ralvitra.tex.lav.LavPezza;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.ReturnItem;
import com.ralvitra.util.SimpleDateFormat;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The page URL and a .pdf variant both map here; each action below decides for itself whether to
 * answer with a JSP page, an HTML fragment or a PDF stream.
 */
@WebServlet(urlPatterns = { "/admin/contab/Documento.abl", "/admin/contab/Documento.abl.pdf" })
public class DocumentoSvlt extends _ContabSvlt {

	private static final long serialVersionUID = 7285217818321285875L;

	// Main row-editing entry for the detail page. The header is always filled from the form and
	// saved before any row action, so a document that has no id yet gets one that the new row can
	// point to. If the header save fails, no row action runs and the page is shown again with the
	// save message. The action name then picks one of the row, attachment, picking or serial
	// branches, and each branch renders the page itself.
	protected void addRows(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		DocumentoInterface bean = null;
		ResParm rp = new ResParm(true, "");

		// Zero while the header has not been stored yet; it is read back from the bean after the
		// save, so a first row can be added in the same request that creates the document.
		long l_id = getRequestLongParameter(req, "id_documento");
		// getBean builds a new unloaded Documento on every call, so the grant check on the next
		// line works on a second throwaway instance and uses it only for its table name.
		bean = (DocumentoInterface) getBean(req);

		// Grant levels 0 and 1 are read-only for this table, as the message states, so the page is
		// shown again with no change.
		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);
				// Type 1 is the receipt type (see prepareNewRecord). Once the receipt is marked as
				// emitted, only profile ids 0 and 1 may change it; any higher profile is turned
				// away before fillObject can touch the bean.
				if ((bean.getId_tipoDocumento() == 1) && (bean.isScontrinoEmesso()) && (getLoginUser(req).getId_userProfile() > 1)) {
					forceMessage(req, "Attenzione! L'utente non ha i permessi per modificare uno scontrino emesso!!");
					showBean(req, res);
				} else {
					// Header edits posted together with a row action are applied and saved first,
					// so they are not lost when the page is rebuilt after the row change.
					fillObject(req, bean);
					rp = bean.save();
					// save may have assigned a new key. Publishing it as a request attribute makes
					// showBean reload this same document and not an empty one.
					l_id = bean.getId_documento();
					req.setAttribute("id_documento", String.valueOf(l_id));
					// The three row-entry toggles are copied from the form after the save so the
					// page keeps the user's choices; the add-row branch sets them again because it
					// reads the bean a second time.
					bean.setFlgMantieniArticoloRiga(getRequestLongParameter(req, "flgMantieniArticoloRiga"));
					bean.setFlgAutoAdd(getRequestLongParameter(req, "flgAutoAdd"));
					bean.setFlgSingleLineArt(getRequestLongParameter(req, "flgSingleLineArt"));

					if (rp.getStatus()) {
						// Adding or updating an article row. If id_rigaDocumento is positive the
						// stored row is read first and the form fields are laid over it, so the
						// row is updated; otherwise a new row is built. Documento.addRigaDocumento
						// then stores the row under the header.
						if (getAct(req).equals("addRigaArticolo")) {
							final RigaDocumento row = new RigaDocumento(apFull);
							// A zero id here means the header save gave no key, so there is no
							// document to attach the row to and only READ_FAIL is reported.
							if (l_id != 0l) {
								long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
								if (l_id_rigaDocumento > 0) {
									row.findByPrimaryKey(l_id_rigaDocumento);
								}
								fillObject(req, row);
								rp = Documento.addRigaDocumento(bean, row);
								// A failure is forced to the page; the same text is also sent
								// below whatever the outcome.
								if (!rp.getStatus()) {
									forceMessage(req, rp.getMsg());
								}

								// When the document type equals the ID_DOC_CASSA parameter, the
								// new row is also sent to the display of the login user's
								// register. It runs on a separate thread so the page response does
								// not wait for the device; row and theUser are final so the
								// anonymous thread can capture them.
								if (row.getDocumento().getId_tipoDocumento() == row.getParm("ID_DOC_CASSA").getNumeroLong()) {
									final Users theUser = getLoginUser(req);
									new Thread() {
										public void run() {
											row.getDocumento().stampaDisplayCassa(theUser.getRegCassa(), row);
										}
									}.start();
								}
								sendMessage(req, rp.getMsg());
							} else {
								sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
							}

							// The header is read again so the page shows the stored rows and
							// values after the addition. The read also drops the toggles set
							// earlier, so they are set once more below.
							bean.findByPrimaryKey(l_id);
							bean.setFlgMantieniArticoloRiga(getRequestLongParameter(req, "flgMantieniArticoloRiga"));
							bean.setFlgAutoAdd(getRequestLongParameter(req, "flgAutoAdd"));
							bean.setFlgSingleLineArt(getRequestLongParameter(req, "flgSingleLineArt"));
							// Return mode is cleared after each addition, so the next row starts
							// as a normal row unless the user selects return mode again.
							bean.setFlgInserisciReso(0);
							// In keep-article mode the next entry form is prefilled with the
							// article, variant, description, taxable amount and VAT of the row
							// just added. row2 is a new row with no key, so submitting it creates
							// another row and does not overwrite the previous one.
							if (bean.getFlgMantieniArticoloRiga() == 1) {
								final RigaDocumento row2 = new RigaDocumento(apFull);
								row2.setId_articolo(row.getId_articolo());
								row2.setId_articoloVariante(row.getId_articoloVariante());
								row2.setDescrizioneRiga(row.getDescrizioneRiga());
								row2.setImponibile(row.getImponibile());
								row2.setId_iva(row.getId_iva());
								req.setAttribute("bean2", row2);
							}
							bean.setCurrentFocus("descrizioneRiga");
							req.setAttribute("bean", bean);
							showBean(req, res);
						} else if (getAct(req).equals("delRigaArticolo")) {
							final RigaDocumento row = new RigaDocumento(apFull);

							// leggo i parametri:
							long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
							if (l_id_rigaDocumento != 0l) {
								fillObject(req, row);
								rp = bean.delRigaDocumento(row);
								if (rp.getStatus()) {
									sendMessage(req, AbMessages.getMessage(getLocale(req), "DELETE_OK"));
								} else {
									sendMessage(req, rp.getMsg());
								}
							} else {
								sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
							}

							// A cash-register document left with no rows is deleted as a whole.
							// The type id is put back on the in-memory bean so the page keeps the
							// register layout, and id_documento is blanked so the page does not
							// try to reload the deleted record. Every other document is saved
							// again after the row removal.
							if ((bean.hasRigheDocumento() == false) && (bean.getId_tipoDocumento() == getId_docCassa())) {
								long l_id_tipoDocumento = bean.getId_tipoDocumento();
								bean.delete();
								bean.setId_tipoDocumento(l_id_tipoDocumento);
								req.setAttribute("id_documento", "");
							} else {
								bean.save();
							}
							bean.setFlgMantieniArticoloRiga(getRequestLongParameter(req, "flgMantieniArticoloRiga"));
							bean.setFlgAutoAdd(getRequestLongParameter(req, "flgAutoAdd"));
							bean.setFlgSingleLineArt(getRequestLongParameter(req, "flgSingleLineArt"));
							bean.setCurrentFocus("descrizioneRiga");
							req.setAttribute("bean", bean);
							showBean(req, res);
						} else if (getAct(req).equals("modRigaArticolo")) {
							final RigaDocumento row = new RigaDocumento(apFull);
							if (getRequestLongParameter(req, "id_rigaDocumento") != 0l) {
								fillObject(req, row);
								long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
								row.findByPrimaryKey(l_id_rigaDocumento);
								req.setAttribute("currentTab", bean.getCurrentTab());
								req.setAttribute("bean2", row);
								// A row stored as a return switches the page into return mode so
								// it is edited as a return.
								if(row.getFlgReso() == 1L) {
									bean.setFlgInserisciReso(1L);
									req.setAttribute("bean", bean);									
								}
								// Auto-add is switched off while a stored row is open in the form.
								bean.setFlgAutoAdd(0);
								req.setAttribute("bean", bean);
								sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_OK"));
							} else {
								sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
							}
							showBean(req, res);

						} else if (getAct(req).equals("modRigaArticoloSeriale")) {
							final RigaDocumento row = new RigaDocumento(apFull);
							if (getRequestLongParameter(req, "id_rigaDocumento") != 0l) {
								fillObject(req, row);
								long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
								row.findByPrimaryKey(l_id_rigaDocumento);
								req.setAttribute("bean2", row);
								req.setAttribute("bean2", row);
								if(row.getFlgReso() == 1L) {
									bean.setFlgInserisciReso(1L);
									req.setAttribute("bean", bean);									
								}
								sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_OK"));
							} else {
								sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
							}
							showBean(req, res);

						} else if (getAct(req).equals("chiudiRigaArticolo")) {
							final RigaDocumento row = new RigaDocumento(apFull);
							if (getRequestLongParameter(req, "id_rigaDocumento") != 0l) {
								long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
								row.findByPrimaryKey(l_id_rigaDocumento);
								rp = row.settaRigaPrelevata();
								if (rp.getStatus()) {
									sendMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_OK"));
								} else {
									sendMessage(req, rp.getMsg());
								}
							} else {
								sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
							}
							showBean(req, res);
						} else if (getAct(req).equals("apriRigaArticolo")) {
							final RigaDocumento row = new RigaDocumento(apFull);
							if (getRequestLongParameter(req, "id_rigaDocumento") != 0l) {
								long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
								row.findByPrimaryKey(l_id_rigaDocumento);
								rp = row.annullaRigaPrelevata();
								if (rp.getStatus()) {
									sendMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_OK"));
								} else {
									sendMessage(req, rp.getMsg());
								}
							} else {
								sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
							}
							showBean(req, res);
						} else if (getAct(req).equals("prelevaArticolo")) {
							final RigaDocumento row = new RigaDocumento(apFull);
							if (getRequestLongParameter(req, "id_rigaDocumentoDaPrelevare") != 0l) {
								long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumentoDaPrelevare");
								row.findByPrimaryKey(l_id_rigaDocumento);
								double qtaDaPrelevare = getRequestDoubleParameter(req, "qtaDaPrelevare");
								rp = bean.addRigaDocumentoDaPrelevare(row, qtaDaPrelevare);
								if (rp.getStatus()) {
									sendMessage(req, "Documento prelevato correttamente!");
								} else {
									sendMessage(req, rp.getMsg());
								}
							} else {
								sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
							}
							showBean(req, res);
						} else if (getAct(req).equals("delPrelevaArticolo")) {
							final RigaDocumentoP row = new RigaDocumentoP(apFull);
							final RigaDocumentoPKey pKey = new RigaDocumentoPKey(0, 0);
							fillObject(req, pKey);
							row.findByKey(pKey);
							// l'ordine non risulta piu' prelevato
							Documento ordine = row.getRigaDocumentoPrelevata().getDocumento();
							ordine.setFlgDocumentoPrelevato(0);
							ordine.superSave();
							rp = row.delete();
							if (rp.getStatus()) {
								sendMessage(req, "Associazione tra documenti eliminata correttamente!");
							} else {
								sendMessage(req, rp.getMsg());
							}
							showBean(req, res);
						} else if (getAct(req).equals("addAllegato")) {
							final AllegatoDocumento row = new AllegatoDocumento(apFull);
							// leggo i parametri:
							fillObject(req, row);
							rp = bean.addAllegato(row);
							rp.append(creaFileAllegato(bean, req, res));
							sendMessage(req, rp.getMsg());
							showBean(req, res);
						} else if (getAct(req).equals("delAllegato")) {
							final AllegatoDocumento row = new AllegatoDocumento(apFull);

							// leggo i parametri:
							fillObject(req, row);
							rp = bean.delAllegato(row);

							if (rp.getStatus()) {
								sendMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_OK") + ": Allegato Cancellato");
							} else {
								sendMessage(req, rp.getMsg());
							}
							showBean(req, res);
						} else if (getAct(req).equals("addSeriale")) {
							long l_id_articolo = getRequestLongParameter(req, "id_articoloS");
							long l_id_articoloVariante = getRequestLongParameter(req, "id_articoloVarianteS");
							String l_seriale = getRequestParameter(req, "serialeS");

							// il seriale deve essere disponibile sia nei movimenti sia nelle righe di magazzino
							Movimento mov = new Movimento(apFull);
							mov.findBySerialeDisponibile(l_seriale);
							RigaDocumento rd = new RigaDocumento(apFull);
							rd.findMagBySerialeDisponibile(l_seriale);
							if(mov.getId_articolo() != rd.getId_articolo()) {
								System.out.println("DocumentoSvlt:addrow:addSeriale: rd.findBySeriale non coincide con mov...");

								rp.setMsg("ERRORE! Seriale " + l_seriale + " inesistente o non disponibile");
								rp.setStatus(false);
							} else {
								if (rd.getId_articolo() != 0l) {
									l_id_articolo = rd.getId_articolo();
									l_id_articoloVariante = rd.getId_articoloVariante();

									rp = Documento.addSerialeSuRigheDocumento(bean, l_id_articolo, l_id_articoloVariante, l_seriale);
						
								} else {
									rp.setMsg("ERRORE! Seriale " + l_seriale + " inesistente o non disponibile");
									rp.setStatus(false);
								}
							}
							// Toggles are set again and return mode cleared, as after a normal row
							// addition, so the next scan starts clean.
							bean.setFlgMantieniArticoloRiga(getRequestLongParameter(req, "flgMantieniArticoloRiga"));
							bean.setFlgAutoAdd(getRequestLongParameter(req, "flgAutoAdd"));
							bean.setFlgSingleLineArt(getRequestLongParameter(req, "flgSingleLineArt"));
							bean.setFlgInserisciReso(0);
							forceMessage(req, rp.getMsg());
							req.setAttribute("bean", bean);
							showBean(req, res);
						}
					} else {
						// Header save failed: the bean with the user's values is shown again
						// together with the save message, and no row action runs.
						req.setAttribute("bean", bean);
						sendMessage(req, rp.getMsg());
						showBean(req, res);
					}
				}
			} catch (Exception e) {
				// Any exception raised in the header save or in a row action ends here with
				// SAVE_FAIL and a fresh display.
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}

	protected void processRequest(final HttpServletRequest req, final HttpServletResponse res) {
		super.processRequest(req, res);
	}

	// Rows per page for lists. The document type is taken from the stored document when
	// id_documento is given, otherwise from the "id" parameter. Cash-register documents get 0
	// except when the action is "del"; every other case uses the base value. fillComboAfterDetail
	// halves the result for the row list.
	protected int getPageRow(final HttpServletRequest req) {
		long l_id_tipoDocumento = getRequestLongParameter(req, "id");
		final TipoDocumento row = new TipoDocumento(getApFull(req));
		long l_id = getRequestLongParameter(req, "id_documento");
		if (l_id > 0) {
			final Documento bean = new Documento(getApFull(req));
			bean.findByPrimaryKey(l_id);
			l_id_tipoDocumento = bean.getId_tipoDocumento();
		}

		if ((l_id_tipoDocumento == getId_docCassa()) && (getAct(req).equals("del") == false)) {
			return 0;
		}
		return super.getPageRow(req);
	}

	// Builds every lookup list and row list the detail page reads. Which lists appear depends on
	// flags of the document's TipoDocumento (tipologia, OSS flag, attachments, picking sources,
	// warehouse movement reasons), so a list missing from the page usually means its flag is off
	// for that type.
	protected void fillComboAfterDetail(final DBAdapter beanA, final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final Documento bean = (Documento) beanA;

		// per i documenti di riparazione leggo la prima riga
		long l_id_tipoDocumento = bean.getId_tipoDocumento();
		// Repair documents show their first row in the single-row form: page 1 with page size 1
		// returns at most that row.
		if (l_id_tipoDocumento == getId_docRiparazione()) {
			Vectumerator vec = bean.findRigheDocumento(1, 1, 0);
			if (vec.hasMoreElements()) {
				RigaDocumento bean2 = (RigaDocumento) vec.nextElement();
				req.setAttribute("bean2", bean2);
			}
		}
		// ordineInverso is 1 when the type's row-ordering flag is 1 and 0 otherwise; it is passed
		// as the sort argument to the row finders below.
		int ordineInverso = bean.getTipoDocumento().getFlgOrdinamentoRigheEdit() == 1 ? 1 : 0;

		req.setAttribute("listaOperatori", new Users(apFull).findUsersByFlgOperatore());

		// Cash-register documents list only payment types that have tender codes, plus the
		// departments; every other type gets the full payment type list.
		if (bean.getId_tipoDocumento() == getId_docCassa()) {
			req.setAttribute("listaTipoPagamento", new TipoPagamento(apFull).findCodiciTender());
			req.setAttribute("listaReparti", new Reparto(apFull).findAll());
		} else {
			req.setAttribute("listaTipoPagamento", new TipoPagamento(apFull).findByCR(new TipoPagamentoCR(), 0, 0));
		}
		req.setAttribute("listaDestinazioneDiversa", bean.getClifor().getDestinazioniDiverse());
		req.setAttribute("listaVettore", new Vettore(apFull).findAll());
		req.setAttribute("listaTipoDocumento", new TipoDocumento(apFull).findAll());
		req.setAttribute("listaAspetto", new Aspetto(apFull).findAll());
		req.setAttribute("listaPorto", new Porto(apFull).findAll());
		req.setAttribute("listaCausaleTrasporto", new CausaleTrasporto(apFull).findAll());
		// OSS flag 2 limits the VAT list to non-OSS codes, 1 to OSS codes, and any other value
		// shows all codes.
		if (bean.getTipoDocumento().getFlgOss() == 2) {
			req.setAttribute("listaIva", new Iva(apFull).findAllNonOss());
		} else if (bean.getTipoDocumento().getFlgOss() == 1) {
			req.setAttribute("listaIva", new Iva(apFull).findAllOss());
		} else {
			req.setAttribute("listaIva", new Iva(apFull).findAll());
		}

		// The row search criteria come from the request and are exposed as "CR2" so the page can
		// redisplay the row filter.
		final RigaDocumentoCR CR2 = new RigaDocumentoCR();
		fillObject(req, CR2);
		req.setAttribute("CR2", CR2);
		// Rows are paged at half the page size; for example a base page size of 20 gives 10 rows
		// per page. Types with tipologia 210 and 220 skip this paged list, because the cutting
		// branches at the end set an unpaged one.
		if ((bean.getTipoDocumento().getFlgTipologia() != 210) && (bean.getTipoDocumento().getFlgTipologia() != 220)) { // vuoto se tipo ordine taglio
																														// o disposizione taglio
			req.setAttribute("listaRigheDocumento",
					bean.findRigheDocumento(CR2.getSearchRighe(), (int) getRequestLongParameter(req, "pageNumber_righe"), (getPageRow(req) / 2), ordineInverso));
			
		}
		// Types whose tipologia enables a second article list get it unpaged. Tipologia code 220
		// always uses sort argument 2; the others use ordineInverso.
		if ((bean.getTipoDocumento().getTipologiaDocumento().getFlgArticolo2() == 1)) {
			if(bean.getTipoDocumento().getTipologiaDocumento().getCodice() == 220) {
				req.setAttribute("listaRigheDocumento2", bean.findRigheDocumento2(CR2.getSearchRighe(), 0, 0, 2));
			} else {
				req.setAttribute("listaRigheDocumento2", bean.findRigheDocumento2(CR2.getSearchRighe(), 0, 0, ordineInverso));				
			}
		}

		// Parent and child documents are listed both from the documents themselves and from
		// DocFiglioPadre link records, looked up by child and by parent.
		req.setAttribute("listaDocPadri", bean.findDocumentiPadre());
		req.setAttribute("listaDocFigli", bean.findDocumentiFiglio());
		req.setAttribute("listaDocFPPadri", bean.findDocFiglioPadreByFiglio());
		req.setAttribute("listaDocFPFigli", bean.findDocFiglioPadreByPadre());

		RigaDocumento row = new RigaDocumento(apFull);
		// The row form may already hold "bean2", set by addRows or by the repair branch above;
		// otherwise a blank row is created. A row whose VAT id is 0 gets the standard sales VAT
		// code, so an existing row with VAT already set keeps it.
		row = (RigaDocumento) req.getAttribute("bean2");
		if (row == null || row.getId_iva() == 0) {
			if (row == null) {
				row = new RigaDocumento(apFull);
			}
			row.setId_iva(row.getCodiceIvaVendStd());
			req.setAttribute("bean2", row);
		}

		// Pickable and picked row lists are loaded only when the type has picking sources
		// configured.
		if (bean.getTipoDocumento().hasDocPrel()) {
			req.setAttribute("listaRigheDocumentoPrelevabili", bean.findRigheDocumentoPrelevabili(0, 0));
			req.setAttribute("listaRigheDocumentoPrelevati", bean.findRigheDocumentoPrelevateAssociate(0, 0));
		}

		if (bean.getTipoDocumento().getFlgAllegato() == 1) {
			req.setAttribute("listaTipiAllegatoDocumento", new TipoAllegatoDocumento(apFull).findAll());
			req.setAttribute("listaAllegati", bean.getAllegati(0));
		}
		// The agents on this document, plus a blank DocumentoAgente under "totaleImportiAgenti"
		// for the page to use.
		req.setAttribute("listaAgenti", new DocumentoAgente(apFull).findByDocumento(bean.getId_documento()));
		req.setAttribute("totaleImportiAgenti", new DocumentoAgente(apFull));

		// Internal warehouse lists (findByTipo(1)) are offered for departure and arrival,
		// separately for the first and the second movement reason of the type, each only when that
		// reason's flag is 1.
		if (bean.getTipoDocumento().getCausaleMagazzino().getFlgPartenzaInterno() == 1) {
			req.setAttribute("listaMagPartenza", new MagFisico(apFull).findByTipo(1));
		}
		if (bean.getTipoDocumento().getCausaleMagazzino().getFlgArrivoInterno() == 1) {
			req.setAttribute("listaMagArrivo", new MagFisico(apFull).findByTipo(1));
		}
		if (bean.getTipoDocumento().getCausaleMagazzino2().getFlgPartenzaInterno() == 1) {
			req.setAttribute("listaMagPartenza2", new MagFisico(apFull).findByTipo(1));
		}
		if (bean.getTipoDocumento().getCausaleMagazzino2().getFlgArrivoInterno() == 1) {
			req.setAttribute("listaMagArrivo2", new MagFisico(apFull).findByTipo(1));
		}

		req.setAttribute("listaBanche", new Banca(apFull).findAll());
		req.setAttribute("listaPagamenti", new DocumentoPagamento(apFull).findByDocumento(bean.getId_documento()));
		req.setAttribute("listaScadenze", new DocumentoScadenza(apFull).findByDocumento(bean.getId_documento()));
		req.setAttribute("listaBancaAnticipo", new Banca(apFull).findAll());

		if (bean.getTipoDocumento().getFlgTipologia() == 200) { // disposizione di tessitura
			req.setAttribute("listaTelaio", new Telaio(apFull).findByCR(new TelaioCR(), 0, 0));
		}
		// For cutting orders the sizes are listed and the first size becomes the bean's selected
		// size in memory. The unpaged row list replaces the paged one that was skipped earlier.
		if (bean.getTipoDocumento().getFlgTipologia() == 210) { // ORDINE TAGLIO
			Vectumerator vecTaglia = new Taglia(apFull).findAll();
			req.setAttribute("listaTaglie", vecTaglia);
			if (vecTaglia.hasMoreElements()) {
				Taglia tagliaPrima = (Taglia) vecTaglia.nextElement();
				bean.setId_taglia(tagliaPrima.getId_taglia());
			}
			req.setAttribute("listaColoriDaAggiungere", new Colore(apFull).findAll());
			req.setAttribute("listaRigheDocumento", bean.findRigheDocumento(CR2.getSearchRighe(), 0, 0, ordineInverso));
		}
		// For cutting dispositions the linked cutting orders are found through DocFiglioPadre
		// records whose parent is this document, and the rows are listed unpaged.
		if (bean.getTipoDocumento().getFlgTipologia() == 220) { // DISPOSIZIONE TAGLIO
			req.setAttribute("listaOrdiniAssociati", new DocFiglioPadre(apFull).findByPadre(bean.getId_documento()));
			req.setAttribute("listaRigheDocumento", bean.findRigheDocumento(CR2.getSearchRighe(), 0, 0, ordineInverso));
		}
	}

	// Fills the lists of the search form. The criteria passed in are not read; a new DocumentoCR
	// is filled from the request so that the chosen document type can supply the types it can
	// generate, which are exposed as "listaTipiDocumento".
	protected void fillComboAfterSearch(final CRAdapter CRA, final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final DocumentoCR CR = new DocumentoCR(apFull);
		fillObject(req, CR);

		req.setAttribute("listaTipologiaDocumento", new TipologiaDocumento(apFull).findAll());
		req.setAttribute("listaTipoPagamento", new TipoPagamento(apFull).findByCR(new TipoPagamentoCR(), 0, 0));
		req.setAttribute("listaVettore", new Vettore(apFull).findAll());
		req.setAttribute("listaTipoDocumento", new TipoDocumento(apFull).findByCR(new TipoDocumentoCR(), 0, 0));
		req.setAttribute("listaOperatori", new Users(apFull).findUsersByFlgOperatore());
		req.setAttribute("listaBancaAnticipo", new Banca(apFull).findAll());
		req.setAttribute("listaRiferimenti", new TipoDocumento(apFull).findRiferimenti());

		// Each DocPrel returned by findDocGen is reduced to its TipoDocumento, giving the list of
		// target types for the generation controls.
		Vectumerator<TipoDocumento> vecRet = new Vectumerator<>();
		Vectumerator<DocPrel> vec = CR.getTipoDocumento().findDocGen(1, 0, 0, 0);
		while (vec.hasMoreElements()) {
			DocPrel doc = vec.nextElement();
			vecRet.add(doc.getTipoDocumento());
		}
		req.setAttribute("listaIva", new Iva(apFull).findAll());
		req.setAttribute("listaTipiDocumento", vecRet);
	}

	// Always a new, unloaded Documento; callers load it with findByPrimaryKey, and some call it
	// twice, once only to read the table name.
	protected DBAdapter getBean(final HttpServletRequest req) {
		return new Documento(getApFull(req));
	}

	protected CRAdapter getBeanCR(final HttpServletRequest req) {
		return new DocumentoCR(getApFull(req));
	}

	// Prepares the page for a new document. The type comes from "id" or, failing that,
	// "id_tipoDocumento". Cutting orders take the article from the request, and the receipt type
	// reopens the user's first open receipt if there is one. Default state, payment type, VAT and
	// percentages are then set, and the lookup lists and a blank row form are published.
	protected void prepareNewRecord(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		req.setAttribute("nf4", getNf4());
		req.setAttribute("listaOperatori", new Users(apFull).findUsersByFlgOperatore());

		long l_id_tipoDocumento = getRequestLongParameter(req, "id");
		if (l_id_tipoDocumento == 0) {
			l_id_tipoDocumento = getRequestLongParameter(req, "id_tipoDocumento");
		}

		Documento bean = new Documento(apFull);
		bean.setId_tipoDocumento(l_id_tipoDocumento);

		// A cutting order is created for one article, so id_articolo is taken from the request at
		// creation time.
		if (l_id_tipoDocumento == bean.getId_docOrdineTaglio()) {
			long l_id_articolo = getRequestLongParameter(req, "id_articolo");
			bean.setId_articolo(l_id_articolo);
		}

		if (l_id_tipoDocumento == 1l) { // tipo documento scontrino-ricevuta fiscale
			// For receipts the user's first open receipt is loaded, so a pending sale is resumed
			// and not duplicated. getDBState 0 means none was found, and a new receipt is started
			// for customer id 1. The defaults set below are applied afterwards, also to a receipt
			// that was just loaded.
			bean.findPrimoScontrinoAperto(getLoginUserId(req)); // carica il primo scontrino aperto dell'utente
			if (bean.getDBState() == 0) {
				bean.setId_tipoDocumento(l_id_tipoDocumento);
				bean.setId_clifor(1);
			} else {
				// A resumed receipt gets the full detail lists. Some of them
				// ("listaTipoPagamento", "bean2" and others) are then replaced by the values set
				// further down.
				fillComboAfterDetail(bean, req, res);
			}
			req.setAttribute("listaDocGen", bean.getTipoDocumento().findDocGen(1, 0, 0, 0));
		}
		bean.setFlgStato(1);

		bean.setId_tipoPagamento(1);
		// Default VAT code and the two percentages come from application parameters
		// CODICE_IVA_STD_VEND, PERC_CONT_INTEGRATIVO and PERC_RITENUTA_ACCONTO.
		bean.setId_ivaDoc(getParm("CODICE_IVA_STD_VEND").getNumeroLong());
		bean.setPercContIntegrativo(getParm("PERC_CONT_INTEGRATIVO").getNumeroDouble());
		bean.setPercRitenutaAcconto(getParm("PERC_RITENUTA_ACCONTO").getNumeroDouble());
		req.setAttribute("bean", bean);

		// Receipts get the tender-coded payment types and the departments, as in
		// fillComboAfterDetail for cash documents.
		if (bean.getId_tipoDocumento() == 1) {
			req.setAttribute("listaTipoPagamento", new TipoPagamento(apFull).findCodiciTender());
			req.setAttribute("listaReparti", new Reparto(apFull).findAll());
		} else {
			req.setAttribute("listaTipoPagamento", new TipoPagamento(apFull).findByCR(new TipoPagamentoCR(), 0, 0));
		}
		req.setAttribute("listaVettore", new Vettore(apFull).findAll());
		req.setAttribute("listaTipoDocumento", new TipoDocumento(apFull).findAll());
		req.setAttribute("listaIva", new Iva(apFull).findAll());
		req.setAttribute("listaAspetto", new Aspetto(apFull).findAll());
		req.setAttribute("listaPorto", new Porto(apFull).findAll());
		if (bean.getTipoDocumento().getCausaleMagazzino().getFlgPartenzaInterno() == 1) {
			req.setAttribute("listaMagPartenza", new MagFisico(apFull).findByTipo(1));
		}
		if (bean.getTipoDocumento().getCausaleMagazzino().getFlgArrivoInterno() == 1) {
			req.setAttribute("listaMagArrivo", new MagFisico(apFull).findByTipo(1));
		}
		req.setAttribute("listaBanche", new Banca(apFull).findAll());

		// A blank row form with the default sales VAT code, replacing any "bean2" set by
		// fillComboAfterDetail above.
		RigaDocumento bean2 = new RigaDocumento(apFull);
		bean2.setId_iva(getParm("CODICE_IVA_STD_VEND").getNumeroLong());
		req.setAttribute("bean2", bean2);
	}

	// Commands not handled elsewhere are written to standard output and then answered with the
	// search page.
	protected void otherCommands(final HttpServletRequest req, final HttpServletResponse res) {
		System.out.println(getCmd(req));
		search(req, res);
	}

	// The toggles are copied onto the saved bean again. For the saveDisposizioneTaglio action, the
	// document's customer or supplier id is set to the usual supplier of the document's article
	// before the base afterSave runs.
	protected ResParm afterSave(final DBAdapter beanA, final HttpServletRequest req, final HttpServletResponse res) {
		Documento bean = (Documento) beanA;
		bean.setFlgAutoAdd(getRequestLongParameter(req, "flgAutoAdd"));
		bean.setFlgSingleLineArt(getRequestLongParameter(req, "flgSingleLineArt"));
		if (getAct(req).equals("saveDisposizioneTaglio")) {
			bean.setId_clifor(bean.getArticolo().getId_fornitoreAbituale());
		}
		req.setAttribute("bean", bean);
		return super.afterSave(beanA, req, res);
	}

	// Print and cash-register actions. The operator is loaded only when id_oper is positive, and
	// it is used only to stamp the log of receipt saves. Exceptions are only printed, so a failing
	// branch may leave the response without content.
	protected void print(HttpServletRequest req, HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final Users theUser = getLoginUser(req);
		Users operatore = null;
		long l_id_users = getRequestLongParameter(req, "id_oper");
		if (l_id_users > 0) {
			operatore = new Users(apFull);
			operatore.findByPrimaryKey(l_id_users);
		}

		try {
			if (getAct(req).equals("doc")) {
				long l_id = 0;
				Documento bean = null;
				l_id = getRequestLongParameter(req, "id_documento");
				bean = new Documento(apFull);
				bean.findByPrimaryKey(l_id);
				// Types whose print type flag is 10 go to stampaScontrinoPrenotazione on the
				// user's register and the page is shown again; every other type is sent as a PDF
				// built for this document id.
				if (bean.getTipoDocumento().getFlgTipoStampa() == 10) {
					ResParm rp = bean.stampaScontrinoPrenotazione(false, theUser.getRegCassa());
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				} else {
					DocumentoCR CR = new DocumentoCR();
					fillObject(req, CR);
					CR.setId_documentoS(l_id);

					sendPdf(res, bean.creaDocumentoPdf(CR, false));
				}
			} else if (getAct(req).equals("lblArt")) {
				long l_id = 0;
				Documento bean = null;
				l_id = getRequestLongParameter(req, "id_documento");
				bean = new Documento(apFull);
				DocumentoCR CR = new DocumentoCR();
				fillObject(req, CR);
				CR.setId_documentoS(l_id);

				if(getParm("LABEL_ART_A4_ZEBRA").isTrue() == false) {
					sendPdf(res, bean.creaLabelDocumentoArticoliA4Pdf(CR));					
				} else {
					sendPdf(res, bean.creaLabelDocumentoArticoliZebraPdf(CR));
				}
			} else if (getAct(req).equals("slip")) {
				final Documento bean = new Documento(apFull);
				final DocumentoCR CR = new DocumentoCR();
				fillObject(req, CR);

				sendPdf(res, bean.creaSlip(CR));
			} else if (getAct(req).equals("lblArtAcc")) {
				long l_id = 0;
				Documento bean = null;
				l_id = getRequestLongParameter(req, "id_documento");
				bean = new Documento(apFull);
				DocumentoCR CR = new DocumentoCR();
				fillObject(req, CR);
				CR.setId_documentoS(l_id);

				if(getParm("LABEL_ART_A4_ZEBRA").getNumeroInt() == 0) {
					sendPdf(res, bean.creaLabelDocumentoArticoliAccA4Pdf(CR));
				} else {
					sendPdf(res, bean.creaLabelDocumentoArticoliAccZebraPdf(CR));
				}
			} else if (getAct(req).equals("ristampaScontrino")) {
				long l_id = 0;
				Documento bean = null;
				l_id = getRequestLongParameter(req, "id_documento");
				bean = new Documento(apFull);
				bean.findByPrimaryKey(l_id);
				ResParm rp = bean.stampaScontrino(true, theUser.getRegCassa());
				sendMessage(req, rp.getMsg());
				showBean(req, res);
			} else if (getAct(req).equals("ristampaListaScontrini")) {
				Documento bean = new Documento(apFull);
				final DocumentoCR CR = new DocumentoCR(apFull);
				fillObject(req, CR);

				ResParm rp = bean.ristampaListaScontrini(CR, true, theUser.getRegCassa());
				sendMessage(req, rp.getMsg());

				req.setAttribute("CR", CR);
				forceJspPageRelative("documentoCR.jsp", req);
				callJsp(req, res);
			} else if (getAct(req).equals("stampaScontrinoNonFiscale")) {
				long l_id = 0;
				Documento bean = null;
				l_id = getRequestLongParameter(req, "id_documento");
				bean = new Documento(apFull);
				bean.findByPrimaryKey(l_id);
				if(operatore != null) {
					bean.setId_users(operatore.getId_users());
					final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
					bean.setLogRecord(bean.getLogRecord() + "<br />Scontrino Salvato - Operatore " + operatore.getCognomeNome() + " il " + df.format(DBAdapter.getToday()) + " " + DBAdapter.getNow());
				}

				ResParm rp = bean.stampaScontrino(false, theUser.getRegCassa());
				sendHtmlMsgResponse(req, res, "<span>Scontrino non fiscale stampato. " + rp.getMsg() + "</span>");
			} else if (getAct(req).equals("stampaScontrinoESalva")) { // salva il documento e stampa
				long l_id = 0;
				Documento bean = null;
				l_id = getRequestLongParameter(req, "id_documento");
				bean = new Documento(apFull);
				bean.findByPrimaryKey(l_id);
				fillObject(req, bean);
				if(operatore != null) {
					bean.setId_users(operatore.getId_users());
					final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
					StringBuffer sb = new StringBuffer();
					sb.append(bean.getLogRecord());
					// The separator is added only when a log already exists. For example, an empty
					// log becomes "Scontrino Salvato - Operatore ..." without a leading <br />,
					// and a second save appends "<br />Scontrino Salvato - ...".
					if(!bean.getLogRecord().isEmpty()) sb.append("<br />");
					sb.append("Scontrino Salvato - Operatore ");
					sb.append(operatore.getCognomeNome());
					sb.append(" il ");
					sb.append(df.format(DBAdapter.getToday()));
					sb.append(" ");
					sb.append(DBAdapter.getNow());
					bean.setLogRecord(sb.toString());
				}				
				ResParm rp = bean.save();

				if (rp.getStatus()) {
					if (bean.getFlgEmettiFatturaScontrino() == 0) { // se non emetto la fattura, stampo lo scontrino
						rp = bean.stampaScontrino(true, theUser.getRegCassa());
					} else {
						rp.setMsg("Documento salvato. Scontrino NON STAMPATO (emissione fattura)!");
					}
					if (rp.getStatus()) {
						sendMessage(req, rp.getMsg());
						newRecord(req, res);
					} else {
						sendMessage(req, rp.getMsg());
						showBean(req, res);
					}
				} else {
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				}
			} else if (getAct(req).equals("chiudiScontrinoESalva")) { // salva il documento e chiude lo scontrino
				long l_id = 0;
				Documento bean = null;
				l_id = getRequestLongParameter(req, "id_documento");
				bean = new Documento(apFull);
				bean.findByPrimaryKey(l_id);
				fillObject(req, bean);
				if(operatore != null) {
					bean.setId_users(operatore.getId_users());
					final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
					StringBuffer sb = new StringBuffer();
					sb.append(bean.getLogRecord());
					if(!bean.getLogRecord().isEmpty()) sb.append("<br />");
					sb.append("Scontrino Salvato - Operatore ");
					sb.append(operatore.getCognomeNome());
					sb.append(" il ");
					sb.append(df.format(DBAdapter.getToday()));
					sb.append(" ");
					sb.append(DBAdapter.getNow());
					bean.setLogRecord(sb.toString());
				}				
				ResParm rp = bean.save();

				if (rp.getStatus()) {
					if (bean.getFlgEmettiFatturaScontrino() == 0) { // se non emetto la fattura, cambio l'echoScontrino
						bean.setEchoScontrino("CHIUSO");
						rp = bean.save();
					} else {
						rp.setMsg("Documento salvato. Scontrino NON CHIUSO (emissione fattura)!");
					}
					if (rp.getStatus()) {
						sendMessage(req, rp.getMsg());
						newRecord(req, res);
					} else {
						sendMessage(req, rp.getMsg());
						showBean(req, res);
					}
				} else {
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				}
			} else if (getAct(req).equals("stampaReportFinanziario")) {
				Documento bean = new Documento(apFull);
				final DocumentoCR CR = new DocumentoCR(apFull);
				fillObject(req, CR);

				ResParm rp = bean.stampaReportFinanziario(theUser.getRegCassa());
				sendHtmlMsgResponse(req, res, "<span>Report finanziario stampato. " + rp.getMsg() + "</span>");
			} else if (getAct(req).equals("stampaReportGiornaliero")) {
				Documento bean = new Documento(apFull);
				final DocumentoCR CR = new DocumentoCR(apFull);
				fillObject(req, CR);

				ResParm rp = bean.stampaReportGiornaliero(theUser.getRegCassa());
				sendHtmlMsgResponse(req, res, "<span>Report giornaliero stampato. " + rp.getMsg() + "</span>");
			} else if (getAct(req).equals("apriCassa")) {
				Documento bean = new Documento(apFull);
				final DocumentoCR CR = new DocumentoCR(apFull);
				fillObject(req, CR);

				bean.apriCassa(theUser.getRegCassa());
				sendHtmlMsgResponse(req, res, "<span>Cassa Aperta</span>");
			} else if (getAct(req).equals("report")) {
				final int l_flgTipo = (int) getRequestLongParameter(req, "flgTipoReport");
				final Documento bean = new Documento(apFull);
				final DocumentoCR CR = new DocumentoCR(apFull);
				fillObject(req, CR);

				sendPdf(res, bean.creaReportPdf(l_flgTipo, CR));
			} else {
				search(req, res);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Picks the JSP name by adding a suffix from the document type or its tipologia to the base
	// name. For "ni" the type comes from "id"; for commands other than "search" it comes from the
	// stored document or from id_tipoDocumento; for "search" only the tipologia is looked up from
	// flgTipologia. Search and delete (but not "asq") use the CR suffixes; otherwise a known type
	// uses the PD suffixes, the type's own before its tipologia's. For example, base "documento"
	// with a type PD suffix "Lav" gives "documentoLav".
	protected String getBeanPageName(final HttpServletRequest req) {
		final ApplParmFull apFull = getApFull(req);
		TipoDocumento tipoDocumento = new TipoDocumento(apFull);
		TipologiaDocumento tipologiaDocumento = new TipologiaDocumento(apFull);

		if (getCmd(req).equals("ni")) {
			long l_id_tipoDocumento = getRequestLongParameter(req, "id");
			tipoDocumento.findByPrimaryKey(l_id_tipoDocumento);
		} else if (getCmd(req).equals("search") == false) {
			long l_id_documento = getRequestLongParameter(req, "id_documento");
			if (l_id_documento > 0) {
				final Documento bean = new Documento(apFull);
				bean.findByPrimaryKey(l_id_documento);
				tipoDocumento = bean.getTipoDocumento();
			} else {
				long l_id_tipoDocumento = getRequestLongParameter(req, "id_tipoDocumento");
				tipoDocumento.findByPrimaryKey(l_id_tipoDocumento);
			}
		} else if (getCmd(req).equals("search")) {
			long l_flgTipologia = getRequestLongParameter(req, "flgTipologia");
			tipologiaDocumento.findByCodice(l_flgTipologia);
		}
		// During "search" tipoDocumento is never read, so only its default suffix can be seen; for
		// "del" on a stored document the type's suffix is checked before the tipologia's.
		if ((getCmd(req).equals("asq") == false) && ((getCmd(req).equals("search")) || (getAct(req).equals("del")))) {
			if (tipoDocumento.getSuffissoCR().isEmpty() == false) {
				return super.getBeanPageName(req) + tipoDocumento.getSuffissoCR();
			} else if (tipologiaDocumento.getSuffissoCR().isEmpty() == false) {
				return super.getBeanPageName(req) + tipologiaDocumento.getSuffissoCR();
			}
			return super.getBeanPageName(req);
		} else if (tipoDocumento.getId_tipoDocumento() > 0) {
			if (tipoDocumento.getSuffissoPD().isEmpty() == false) {
				return super.getBeanPageName(req) + tipoDocumento.getSuffissoPD();
			} else if (tipoDocumento.getTipologiaDocumento().getSuffissoPD().isEmpty() == false) {
				return super.getBeanPageName(req) + tipoDocumento.getTipologiaDocumento().getSuffissoPD();
			}
			return super.getBeanPageName(req);
		}
		return super.getBeanPageName(req);
	}

	protected void showBean(HttpServletRequest req, HttpServletResponse res) {
		super.showBean(req, res);
	}

	// Sends document mail in three ways. Action "web" sends the order mail to the customer's
	// stored address; "cli" sends the documents matching the criteria and returns to the search
	// list; other actions except "clifor" and "ext" send the single document to the posted
	// address. "clifor" and "ext" take the address from the customer or from the form and refuse
	// an empty one.
	protected void mail(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final DocumentoCR CR = new DocumentoCR(apFull);
		fillObject(req, CR);
		final Documento bean = new Documento(apFull);
		long l_id = getRequestLongParameter(req, "id_documento");

		String eMail = getRequestParameter(req, "eMailInvio");
		String testoAgg = getRequestParameter(req, "testoAgg");

		if (getAct(req).equals("web")) {
			bean.findByPrimaryKey(l_id);
			eMail = bean.getClifor().getEMail();

			// The mail language is "it" for customers whose nation is "IT" and "en" for everyone
			// else.
			String lang = "it";
			if (bean.getClifor().getId_nazione().equals("IT") == false) {
				lang = "en";
			}
			ResParm rp = new ResParm();
			// WEB_SEND_ORDER_MAIL_CODE picks the mail variant: 0 and 1 make the same call, 2 sends
			// to the customer's web user, 99 goes through the default Attivita. Any other value
			// leaves the new ResParm unchanged.
			long tipoInvio = getParm("WEB_SEND_ORDER_MAIL_CODE").getNumeroLong();
			if (tipoInvio == 0l) {
				rp = bean.sendOrderMailMessageRavinale(lang, false, true, false);
			} else if (tipoInvio == 1l) {
				rp = bean.sendOrderMailMessageRavinale(lang, false, true, false);
			} else if (tipoInvio == 2l) {
				Users utente = bean.getClifor().getUserWww();
				rp = bean.sendOrderMailMessageTuttofoto(utente, true, true, false, false);
			} else if (tipoInvio == 99l) {
				Attivita attivita = Attivita.getDefaultInstance(apFull);
				Users user = new Users(apFull);
				user.findFirstByClifor(bean.getId_clifor());

				// The order counts as shipped when flgStatoOrdineWww is 2; the recipient is the
				// first user linked to the document's customer.
				boolean spedito = bean.getFlgStatoOrdineWww() == 2;
				rp = attivita.sendOrderMailMessageCC(bean, user, lang, true, true, false, spedito, req);
			}
			sendMessage(req, rp.getMsg());
			if (l_id > 0) {
				showBean(req, res);
			} else {
				search(req, res);
			}
		} else if (!(getAct(req).equals("clifor")) && !(getAct(req).equals("ext"))) {
			if (getAct(req).equals("cli")) {
				// indirizzo web del file:
				final String path = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/GetFile.abl?id=";

				bean.sendDocumentiMailMessage(CR, eMail, path);

				search(req, res);
			} else {
				CR.setId_documentoS(l_id);
				final String path = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/GetFile.abl?id=";

				ResParm rp = bean.sendDocumentiMailMessage(CR, eMail, path);
				if (rp.getStatus()) {
					sendMessage(req, "Mail inviata con successo");
				} else {
					sendMessage(req, rp.getErrMsg());
				}
				if (l_id > 0) {
					showBean(req, res);
				} else {
					search(req, res);
				}
			}
		} else {
			bean.findByPrimaryKey(l_id);
			if (getAct(req).equals("clifor")) {
				eMail = bean.getClifor().getEMail();
			}
			if (testoAgg.isEmpty() == false) {
				bean.setTestoAgg(testoAgg);
			}

			// An address is required: with "clifor" an empty stored customer address stops the
			// send just as an empty posted one does with "ext".
			if (eMail.isEmpty()) {
				sendMessage(req, "Errore! indirizzo email non valido!");
				if (l_id != 0) {
					showBean(req, res);
				} else {
					search(req, res);
				}
			} else {
				CR.setId_documentoS(l_id);

				final String path = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/GetFile.abl?id=";

				ResParm rp = bean.sendDocumentiMailMessage(CR, eMail, path);
				if (rp.getStatus()) {
					sendMessage(req, "Mail inviata con successo");
				} else {
					sendMessage(req, rp.getErrMsg());
				}
				if (l_id > 0) {
					showBean(req, res);
				} else {
					search(req, res);
				}
			}
		}
	}

	// Mail flow that loads the document first and, for "web", sends the order mail in the request
	// language; the other actions resolve the address (form or customer) and send the documents
	// mail.
	protected void mailOLD(final HttpServletRequest req, final HttpServletResponse res) {
		long l_id = 0;
		Documento bean = null;
		l_id = getRequestLongParameter(req, "id_documento");
		String eMail = getRequestParameter(req, "eMailInvio");
		final String testoAgg = getRequestParameter(req, "testoAgg");
		bean = new Documento(getApFull(req));
		bean.findByPrimaryKey(l_id);
		if (getAct(req).equals("web")) {
			eMail = bean.getClifor().getEMail();
			final ResParm rp = bean.sendOrderMailMessage(getLang(req), false, true, false);
			sendMessage(req, rp.getMsg());
			if (l_id > 0) {
				showBean(req, res);
			} else {
				search(req, res);
			}
		} else {
			if (testoAgg.isEmpty() == false) {
				bean.setTestoAgg(testoAgg);
			}

			if (getAct(req).equals("clifor")) {
				eMail = bean.getClifor().getEMail();
			}

			if (eMail.isEmpty()) {
				sendMessage(req, "Errore! indirizzo email non valido!");
				if (l_id != 0) {
					showBean(req, res);
				} else {
					search(req, res);
				}
			} else {
				final DocumentoCR CR = new DocumentoCR(getApFull(req));
				fillObject(req, CR);
				CR.setId_documentoS(l_id);

				final String path = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/GetFile.abl?id=";

				ResParm rp = bean.sendDocumentiMailMessage(CR, eMail, path);
				if (rp.getStatus()) {
					sendMessage(req, "Mail inviata con successo");
				} else {
					sendMessage(req, rp.getErrMsg());
				}
				if (l_id > 0) {
					showBean(req, res);
				} else {
					search(req, res);
				}
			}
		}
	}

	// For the booking and repair types the type id is passed on as "id_tipoDocumento", but only
	// when a booking type is configured (id above 0). The login user's super flag is always
	// exposed as "flgSuper".
	protected ResParm beforeSearch(final HttpServletRequest req, final HttpServletResponse res) {
		long l_id_tipoDocumento = getRequestLongParameter(req, "id");

		if (getId_docPrenotazione() > 0 && (l_id_tipoDocumento == getId_docPrenotazione() || l_id_tipoDocumento == getId_docRiparazione())) {
			req.setAttribute("id_tipoDocumento", String.valueOf(l_id_tipoDocumento));
		}

		UsersI utenteLogon = getLoginUser(req);
		req.setAttribute("flgSuper", utenteLogon.getFlgSuper());

		return super.beforeSearch(req, res);
	}

	// Shows documentiOrdineTaglioLista.jsp with the open cutting orders available to the document;
	// the list is set only when the document exists.
	public void _associaOrdineTaglioS(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		long l_id_documento = getRequestLongParameter(req, "id_documento");

		forceJspPageRelative("documentiOrdineTaglioLista.jsp", req);

		final Documento bean = new Documento(apFull);
		bean.findByPrimaryKey(l_id_documento);

		if (bean.getId_documento() > 0) {
			final DocumentoCR CR = new DocumentoCR(apFull);
			CR.setFlgTipologia(210); // Ordini taglio

			req.setAttribute("listaOrdiniTaglio", bean.findOrdiniTaglioAperti());
		}
		showBean(req, res);
	}

	// Creates child documents from delivery documents linked to weaving dispositions. Each source
	// document is kept in hmDdt by id; its LavPezza records lead to the rows, and so to the
	// dispositions, it came from, kept once each in hmDispTess. Each disposition then builds the
	// child with creaDocumentoFiglioDaDisposizioniTessitura, receiving all the source documents.
	// With both id_cliforR and id_documentoR only that one document is used; otherwise the
	// criteria select documents, grouped per customer or supplier.
	public void _creaFattureDaDDtTessitura(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final Documento bean = new Documento(apFull);
		long l_id_cliforR = getRequestLongParameter(req, "id_cliforR");
		long l_id = getRequestLongParameter(req, "id_documentoR");
		long l_flgTipoGenerazione = getRequestLongParameter(req, "flgTipoGenerazione");
		Users operatore = null;
		long l_id_users = getRequestLongParameter(req, "id_oper");
		if (l_id_users > 0) {
			operatore = new Users(apFull);
			operatore.findByPrimaryKey(l_id_users);
		} else {
			operatore = bean.getUsers();
		}

		ResParm rp = new ResParm(true);
		final long l_id_tipoDocumentoFiglio = getRequestLongParameter(req, "id_tipoDocumentoF");
		final TipoDocumento tdDaGenerare = new TipoDocumento(apFull);
		tdDaGenerare.findByPrimaryKey(l_id_tipoDocumentoFiglio);

		// Runs only when the target type has a parent of tipologia 200, a weaving disposition as
		// noted elsewhere; otherwise an error is returned.
		if (tdDaGenerare.hasPadreConTipologia(200)) {
			if(l_id_cliforR != 0 && l_id != 0) {
				bean.findByPrimaryKey(l_id);
	
				// lancio solo il singolo 
				HashMap<Long, Documento> hmDdt = new HashMap<Long, Documento>();
				HashMap<Long, Documento> hmDispTess = new HashMap<Long, Documento>();
				hmDdt.put(Long.valueOf(l_id), bean); // aggiungo il ddt
				LavPezza lp = new LavPezza(apFull);
				Vectumerator vecLP = lp.findByDocumentoBolla(l_id);
				while (vecLP.hasMoreElements()) {
					LavPezza rowLP = (LavPezza) vecLP.nextElement();
					final Long lpKey = Long.valueOf(rowLP.getRigaDocumento().getId_documento());
					// Several pieces from the same disposition give one map entry; for example
					// three pieces on disposition 50 leave only key 50.
					if(hmDispTess.containsKey(lpKey) == false) {
						hmDispTess.put(lpKey, rowLP.getRigaDocumento().getDocumento());
					}
				}
	
				// creo documento con disposizione di tessitura
				for (Map.Entry<Long, Documento> entry : hmDispTess.entrySet()) {
					System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue().getNumeroDocumentoCompleto());
	
					rp = entry.getValue().creaDocumentoFiglioDaDisposizioniTessitura(bean.getId_clifor(), l_id_tipoDocumentoFiglio, operatore, true, l_flgTipoGenerazione, hmDdt);
				}
			} else {
				final DocumentoCR CR = new DocumentoCR(apFull);
				fillObject(req, CR);
				if (CR.getId_tipoDocumento() != 0) {
					// Batch mode: one pass per customer or supplier found by the criteria, each
					// with fresh maps, so a child document only gathers that party's source
					// documents.
					Vectumerator<Clifor> vecClifor = bean.findCliforByCR(CR);
					while (vecClifor.hasMoreElements()) {
						Clifor rowClifor = vecClifor.nextElement();
						HashMap<Long, Documento> hmDdt = new HashMap<Long, Documento>();
						HashMap<Long, Documento> hmDispTess = new HashMap<Long, Documento>();
						CR.setId_clifor(rowClifor.getId_clifor());
						Vectumerator vec = bean.findByCR(CR, 0, 0); // lista ddt in base al CR
						while (vec.hasMoreElements()) {
							final Documento row = (Documento) vec.nextElement();
							hmDdt.put(Long.valueOf(row.getId_documento()), row); // aggiungo il ddt
							LavPezza lp = new LavPezza(apFull);
							Vectumerator vecLP = lp.findByDocumentoBolla(row.getId_documento());
							while (vecLP.hasMoreElements()) {
								LavPezza rowLP = (LavPezza) vecLP.nextElement();
								final Long lpKey = Long.valueOf(rowLP.getRigaDocumento().getId_documento());
								if(hmDispTess.containsKey(lpKey) == false) {
									hmDispTess.put(lpKey, rowLP.getRigaDocumento().getDocumento());
								}
							}
			
						}
						// creo documento con disposizione di tessitura
						for (Map.Entry<Long, Documento> entry : hmDispTess.entrySet()) {
							System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue().getNumeroDocumentoCompleto());
			
							rp = entry.getValue().creaDocumentoFiglioDaDisposizioniTessitura(rowClifor.getId_clifor(), l_id_tipoDocumentoFiglio, operatore, true, l_flgTipoGenerazione, hmDdt);
						}
					}
				} else {
					rp.setMsg("Errore! Tipo del documento non trovata!");
					rp.setStatus(false);
				}
			}
		} else {
			rp.setStatus(false);
			rp.setMsg("Errore! Documento generabile non ha come padre una disposizione tessitura!");
		}
		// On success afterCreaDocFigli may update the repair state of the source bean; otherwise
		// the error text is shown.
		if (rp.getStatus()) {
			afterCreaDocFigli(req, res, bean, l_id_tipoDocumentoFiglio);
		} else {
			sendMessage(req, rp.getErrMsg());
		}

		// Calls from the search form (theForm "ricerca" or pageType "R") go back to the list; the
		// others go to the detail of id_documentoR.
		String theForm = getRequestParameter(req, "theForm");
 		String pageType = getRequestParameter(req, "pageType");
 		if(theForm.equals("ricerca") || pageType.equals("R")) {
 			search(req, res);
 		} else {
 			req.setAttribute("id_documento", l_id);
			showBean(req, res);
 		}
	}
	
	// Every JSP rendered through this servlet gets "nf4" set first.
	protected void callJsp(final HttpServletRequest req, final HttpServletResponse res) {
		req.setAttribute("nf4", getNf4());

		super.callJsp(req, res);
	}

	protected ResParm creaFileAllegato(final DocumentoInterface beanA, final HttpServletRequest req, final HttpServletResponse res) {
		synchronized (this) {
			ResParm rp = new ResParm(true, "");
			final Documento bean = (Documento) beanA;

			// La directory target per gli allegati del documento:
			String targetDir = bean.getPathAllegato();

			// controllo se la directory esiste, nel caso la creo:
			File pathDir = new File(targetDir);
			// mkdirs also creates missing parent folders of the attachment path.
			if (pathDir.exists() == false) {
				pathDir.mkdirs();
			}
			String targetFile = targetDir + "/" + bean.getId_documento() + "_";

			// The upload step leaves two parallel request attributes: completeAttachName holds the
			// stored temporary file paths and attachName the names as sent by the client.
			Vectumerator completeFileNames = (Vectumerator) req.getAttribute("completeAttachName");
			Vectumerator fileNames = (Vectumerator) req.getAttribute("attachName");

			if (completeFileNames.hasMoreElements()) {
				String sourceFile = (String) completeFileNames.nextElement();
				String fileName = (String) fileNames.elementAt(0);
				// solo il nome del file, senza eventuali cartelle:
				fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
				// completo il targetFile con il nome del file:
				targetFile = targetFile + fileName;
				if (isFileExist(sourceFile)) {
					(new File(targetFile)).delete();
					(new File(sourceFile)).renameTo(new File(targetFile));
				}
			}
			return rp;
		}
	}

	@Override
	protected boolean isLoadImageServlet() {
		return true;
	}

	// ************************************************************************************

	public void _listaPrenotazioni(final HttpServletRequest req, final HttpServletResponse res) {
		forceJspPageRelative("documentoListaPrenotazioni.jsp", req);
		final DocumentoCR CRDoc = new DocumentoCR(getApFull(req));
		fillObject(req, CRDoc);
		CRDoc.setFlgTipologia(4);
		CRDoc.setFlgStatoPrenotazione(200);
		CRDoc.setFlgDocumentoPrelevato(0);
		
		req.setAttribute("listaPrenota", new Documento(getApFull(req)).findByCR(CRDoc, CRDoc.getPageNumber(), 10));
		req.setAttribute("CR", CRDoc);

		showBean(req, res);
	}

	// Returns, as an HTML fragment, the warehouse movement quantities of one row.
	public void _loadPrenotazioniMagazzino(final HttpServletRequest req, final HttpServletResponse res) {
		long id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
		RigaDocumento rd = new RigaDocumento(getApFull(req));
		rd.findByPrimaryKey(id_rigaDocumento);

		sendHtmlMsgResponse(req, res, rd.getQuantitaMagazzinoMovimentoHtml());
	}

	public void _listaOrdiniPrenotazione(final HttpServletRequest req, final HttpServletResponse res) {
		forceJspPageRelative("documentoListaFigli.jsp", req);
		long l_id = getRequestLongParameter(req, "id_rigaDocumento");
		req.setAttribute("listaFigli", new Documento(getApFull(req)).findDocumentiOrdiniByRigaPrenotazione(l_id));
		showBean(req, res);
	}

	// Orders an article from a supplier, optionally on behalf of a booking row. With a booking row
	// the quantity may not exceed what remains to reorder: for example 3 remaining and 5 requested
	// is refused. After Articolo.creaOrdine succeeds, the new order is linked to the booking row
	// for the ordered quantity. Without a booking row (id 0) the limit is not checked.
	public void _riordinaCR(final HttpServletRequest req, final HttpServletResponse res) {
		Articolo bean = new Articolo(getApFull(req));
		long l_id_fornitore = getRequestLongParameter(req, "id_cliforR");
		long l_id = getRequestLongParameter(req, "id_articoloR");
		long l_id_rigaPrenotazione = getRequestLongParameter(req, "id_rigaDocumentoR");
		long l_id_av = getRequestLongParameter(req, "id_articoloVarianteR");
		double l_qta = getRequestDoubleParameter(req, "qtaR");

		ResParm rp = new ResParm(true);
		if ((l_id_fornitore != 0) && (l_id != 0)) {
			RigaDocumento rd = new RigaDocumento(getApFull(req));
			rd.findByPrimaryKey(l_id_rigaPrenotazione);
			double qtaDaRiordinare = bean.getQtaDaRiordinare(l_id_rigaPrenotazione);
			if ((l_id_rigaPrenotazione > 0) && (qtaDaRiordinare < l_qta)) {
				rp.setMsg("Errore! Da questa prenotazione puoi ordinare al massimo " + qtaDaRiordinare + " articolo.");
				rp.setStatus(false);
			} else {
				bean.findByPrimaryKey(l_id);
				rp = Articolo.creaOrdine(bean, l_id_av, l_id_fornitore, l_qta);
				if (rp.getStatus() && (l_id_rigaPrenotazione > 0)) {
					Documento beanR = (Documento) rp.getReturnObj();
					beanR.addRigaPrenotazionePrelevataDaOrdine(rd, l_qta);
				}
			}
		} else {
			rp.setMsg("Errore! Codice fornitore o articolo non valido");
			rp.setStatus(false);
		}
		if (rp.getStatus()) {
			sendMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_OK") + rp.getMsg());
		} else {
			sendMessage(req, rp.getErrMsg());
		}
		showBean(req, res);
	}

	// Orders several variants at once. id_articoloVarianteRV and qtaArticoloVarianteRV are
	// parallel ";"-separated lists matched by position, and each variant with a quantity above 0
	// gets its own order. For example "12;15" with "2;0,5" orders 2 of variant 12 and 0.5 of
	// variant 15. A non-numeric id or quantity throws NumberFormatException here.
	public void _riordinaAVCR(final HttpServletRequest req, final HttpServletResponse res) {
		long l_id_fornitore = getRequestLongParameter(req, "id_cliforR");
		long l_id_rigaPrenotazione = getRequestLongParameter(req, "id_rigaDocumentoR");
		String l_id_articoloVarianteRV = getRequestParameter(req, "id_articoloVarianteRV");
		String l_qtaArticoloVarianteRV = getRequestParameter(req, "qtaArticoloVarianteRV");

		ResParm rp = new ResParm(true);
		if ((l_id_fornitore != 0) && (l_id_articoloVarianteRV.isEmpty() == false)) {
			// carico gli articoli varianti da riordinare:
			StringTokenizer st = new StringTokenizer(l_id_articoloVarianteRV, ";");
			StringTokenizer stQta = new StringTokenizer(l_qtaArticoloVarianteRV, ";");
			while (st.hasMoreTokens()) {
				final String token = st.nextToken();
				final long l_id_articoloVariante = Long.valueOf(token);
				final ArticoloVariante bean = new ArticoloVariante(getApFull(req));
				bean.findByPrimaryKey(l_id_articoloVariante);

				// A decimal comma is turned into a point because Double.valueOf only accepts the
				// point.
				final double l_qta = Double.valueOf(stQta.nextToken().replace(',', '.')); // per sicurezza trasformo la virgola in punto

				if (l_qta > 0) {
					rp = Articolo.creaOrdine(bean.getArticolo(), l_id_articoloVariante, l_id_fornitore, l_qta);
					if (rp.getStatus() && (l_id_rigaPrenotazione > 0)) {
						Documento beanR = (Documento) rp.getReturnObj();
						RigaDocumento rd = new RigaDocumento(getApFull(req));
						rd.findByPrimaryKey(l_id_rigaPrenotazione);
						beanR.addRigaPrenotazionePrelevataDaOrdine(rd, l_qta);
					}
				}
			}
		} else {
			rp.setMsg("Errore! Codice fornitore o articoli variante non validi");
			rp.setStatus(false);
		}
		if (rp.getStatus()) {
			sendMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_OK") + rp.getMsg());
		} else {
			sendMessage(req, rp.getErrMsg());
		}
		showBean(req, res);
	}

	// Orders whatever a booking document needs. For each row not yet linked to an order: a variant
	// row is ordered from the variant's usual supplier when the variant's effective stock is
	// negative, and a plain row from the article's usual supplier when the article's stock is
	// negative. The order quantity is the row quantity, and each order is linked back to its row.
	// Problems are appended, so one message reports them all.
	public void _riordinaPrenotazione(final HttpServletRequest req, final HttpServletResponse res) {
		ResParm rp = new ResParm(true);
		Documento bean = new Documento(getApFull(req));
		fillObject(req, bean);
		RigaDocumento rd = new RigaDocumento(getApFull(req));
		Vectumerator vec = rd.findByDocumento(bean.getId_documento(), 0, "", 0, 0, 0);
		while (vec.hasMoreElements()) {
			rd = (RigaDocumento) vec.nextElement();
			// Rows already linked to an order are skipped, so running the command twice does not
			// order the same row again.
			if (RigaDocumentoPM.isRigaPrenotazionePrelevata(rd)) {
				ResParm rpe = new ResParm(false);
				rpe.setMsg("L'articolo " + rd.getArticolo().getNome() + " ha gia' un ordine!");
				rp.append(rpe);
				continue;
			}
			// For variant rows a missing usual supplier is reported whatever the stock; for plain
			// rows it is reported only when the stock is negative.
			if (rd.getId_articoloVariante() != 0) {
				if (rd.getArticoloVariante().getId_fornitoreAbituale() != 0) {
					if (rd.getArticoloVariante().getQuantitaEffettivaAv() < 0) {
						final ResParm rpo = Articolo.creaOrdine(rd.getArticolo(), rd.getId_articoloVariante(), rd.getArticoloVariante().getId_fornitoreAbituale(), rd.getQuantita());
						rp.append(rpo);
						if (rpo.getStatus()) {
							Documento beanR = (Documento) rpo.getReturnObj();
							beanR.addRigaPrenotazionePrelevataDaOrdine(rd, rd.getQuantita());
						}
					}
				} else {
					ResParm rpe = new ResParm(false);
					rpe.setMsg("L'articolo " + rd.getArticolo().getNome() + " non ha il fornitore abituale!");
					rp.append(rpe);
				}
			} else {
				if (rd.getArticolo().getQuantitaEffettiva() < 0) {
					if (rd.getArticolo().getId_fornitoreAbituale() != 0) {
						final ResParm rpo = Articolo.creaOrdine(rd.getArticolo(), 0, rd.getArticolo().getId_fornitoreAbituale(), rd.getQuantita());
						rp.append(rpo);
						if (rpo.getStatus()) {
							Documento beanR = (Documento) rpo.getReturnObj();
							beanR.addRigaPrenotazionePrelevataDaOrdine(rd, rd.getQuantita());
						}
					} else {
						ResParm rpe = new ResParm(false);
						rpe.setMsg("L'articolo " + rd.getArticolo().getNome() + " non ha il fornitore abituale!");
						rp.append(rpe);
					}
				}
			}
		}
		if (rp.getStatus()) {
			sendMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_OK") + rp.getMsg());
		} else {
			sendMessage(req, rp.getErrMsg());
		}
		showBean(req, res);
	}

	// Lists the child documents generated from one row.
	public void _listaFigli(final HttpServletRequest req, final HttpServletResponse res) {
		forceJspPageRelative("documentoListaFigli.jsp", req);
		long l_id = getRequestLongParameter(req, "id_rigaDocumento");
		req.setAttribute("listaFigli", new Documento(getApFull(req)).findDocumentiFiglioRiga(l_id));
		showBean(req, res);
	}

	public void _listaFigliOrdine(final HttpServletRequest req, final HttpServletResponse res) {
		caricaListaFigliPadriOrdine(req, res, 0);
	}

	// After child documents are generated, a child type with tipologia id 5 updates the source
	// document's repair state. A supplier-side child ("F") sets state 1; any other sets 99 with
	// today's closing date. Other tipologie leave the source untouched.
	protected void afterCreaDocFigli(final HttpServletRequest req, final HttpServletResponse res, final Documento bean, final long l_id_tipoDocumentoFiglio) {
		final TipoDocumento td = new TipoDocumento(getApFull(req));
		td.findByPrimaryKey(l_id_tipoDocumentoFiglio);
		// controllo se ho generato un ordine riparazione:
		if(td.getId_tipologiaDocumento() == 5l) {
			if(td.getFlgClienteFornitore().equals("F")) {
				bean.setFlgStatoRiparazione(1l);
			} else {
				bean.setFlgStatoRiparazione(99l);
				bean.setDataChiusura(DBAdapter.getToday());
			}
			bean.save();
			sendMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_OK"));
		}
	}

	// Generates one child document from the current one. The header is saved with the form values
	// first; the target type id arrives in the flgEmettiFatturaScontrino field and the party in
	// id_clifor2; the login user is the operator.
	public void _generaDocumento(final HttpServletRequest req, final HttpServletResponse res) {
		Documento bean = null;
		long l_id = getRequestLongParameter(req, "id_documento");
		long l_flgTipoCreazione = getRequestLongParameter(req, "flgTipoCreazione");
		bean = new Documento(getApFull(req));
		bean.findByPrimaryKey(l_id);

		fillObject(req, bean);
		bean.save();

		ResParm rp = new ResParm();
		long l_id_cliforFiglio = getRequestLongParameter(req, "id_clifor2");
		long l_id_tipoDocumentoFiglio = getRequestLongParameter(req, "flgEmettiFatturaScontrino");
		rp = bean.creaDocumentoFiglio(l_id_cliforFiglio, l_id_tipoDocumentoFiglio, getLoginUser(req), false, l_flgTipoCreazione);
		if (rp.getStatus()) {
			sendMessage(req, "Documento generata correttamente");
		} else {
			sendMessage(req, rp.getMsg());
		}
		showBean(req, res);
	}

	// Same as _generaDocumento, but the operator comes from id_oper (none when it is missing) and
	// the party from id_cliforListino.
	public void _generaDocumentoDaScontrino(final HttpServletRequest req, final HttpServletResponse res) {
		Users operatore = null;
		long l_id_users = getRequestLongParameter(req, "id_oper");
		long l_flgTipoCreazione = getRequestLongParameter(req, "flgTipoCreazione");
		if (l_id_users > 0) {
			operatore = new Users(getApFull(req));
			operatore.findByPrimaryKey(l_id_users);
		}

		Documento bean = null;
		long l_id = getRequestLongParameter(req, "id_documento");
		bean = new Documento(getApFull(req));
		bean.findByPrimaryKey(l_id);

		fillObject(req, bean);
		bean.save();

		ResParm rp = new ResParm();
		long l_id_cliforFiglio = getRequestLongParameter(req, "id_cliforListino");
		long l_id_tipoDocumentoFiglio = getRequestLongParameter(req, "flgEmettiFatturaScontrino");

		rp = bean.creaDocumentoFiglio(l_id_cliforFiglio, l_id_tipoDocumentoFiglio, operatore, false, l_flgTipoCreazione);
		if (rp.getStatus()) {
			sendMessage(req, "Documento generata correttamente");
		} else {
			sendMessage(req, rp.getMsg());
		}
		showBean(req, res);
	}

	// getDBState 0 means no stored document was found. Otherwise the pay-now flag is stored with
	// superSave and the search list is shown again.
	public void _procediPagamento(final HttpServletRequest req, final HttpServletResponse res) {
		Documento bean = null;
		long l_id = getRequestLongParameter(req, "id_documento");
		bean = new Documento(getApFull(req));
		bean.findByPrimaryKey(l_id);
		ResParm rp = new ResParm();
		if (bean.getDBState() == 0) {
			rp.setStatus(false);
			rp.setMsg("Errore! Codice documento non valido");
		} else {
			bean.setFlgProcediPagamento(1);
			rp = bean.superSave();
		}
		if (rp.getStatus()) {
			sendMessage(req, "Documento " + bean.getNumeroDocumentoCompleto() + ": Procedi pagamento OK.");
		} else {
			sendMessage(req, rp.getMsg());
		}
		search(req, res);
	}

	// Passes the current booking state and the posted one to aggiornaStatoPrenotazione. "cmd" is
	// set to "search" before the list is shown.
	public void _aggionraSPCR(final HttpServletRequest req, final HttpServletResponse res) {
		Documento bean = null;
		long l_id = getRequestLongParameter(req, "id_documento");
		bean = new Documento(getApFull(req));
		bean.findByPrimaryKey(l_id);
		long l_flgStatoPrenotazione = getRequestLongParameter(req, "flgStatoPrenotazioneS");
		ResParm rp = new ResParm();
		if (bean.getDBState() == 0) {
			rp.setStatus(false);
			rp.setMsg("Errore! Codice documento non valido");
		} else {
			rp = bean.aggiornaStatoPrenotazione(bean.getFlgStatoPrenotazione(), l_flgStatoPrenotazione);
		}
		if (rp.getStatus()) {
			sendMessage(req, "Stato Prenotazione aggiornato.");
		} else {
			sendMessage(req, rp.getMsg());
		}
		req.setAttribute("cmd", "search");
		search(req, res);
	}

	// Sends the repair notice for a stored document and returns to the search list.
	public void _inviaAvviso(final HttpServletRequest req, final HttpServletResponse res) {
		Documento bean = null;
		long l_id = getRequestLongParameter(req, "id_documento");
		bean = new Documento(getApFull(req));
		bean.findByPrimaryKey(l_id);
		ResParm rp = new ResParm();
		if (bean.getDBState() == 0) {
			rp.setStatus(false);
			rp.setMsg("Errore! Codice documento non valido");
		} else {
			rp = bean.sendAvvisoRiparazione();
		}
		if (rp.getStatus()) {
			sendMessage(req, "Avviso inviato correttamente.");
		} else {
			sendMessage(req, rp.getMsg());
		}
		search(req, res);
	}

	// Sends the shipped-order mail in the request language for a stored document and returns to
	// the search list.
	public void _inviaSpedizioneAvvenuta(final HttpServletRequest req, final HttpServletResponse res) {
		Documento bean = null;
		long l_id = getRequestLongParameter(req, "id_documento");
		bean = new Documento(getApFull(req));
		bean.findByPrimaryKey(l_id);
		ResParm rp = new ResParm();
		if (bean.getDBState() == 0) {
			rp.setStatus(false);
			rp.setMsg("Errore! Codice documento non valido");
		} else {
			rp = bean.sendSpeditoMailMessage(getLang(req));
		}
		if (rp.getStatus()) {
			sendMessage(req, "Avviso inviato correttamente.");
		} else {
			sendMessage(req, rp.getMsg());
		}
		search(req, res);
	}

	// Queues one message per row of cash-register documents matching the row criteria, counting
	// successes and failures. For example 10 rows with 2 failures reports 8 created and 2 not
	// created. A blank text (after trim) queues nothing and reports an error; the rows are fetched
	// before that check.
	public void _creaCodaSms(final HttpServletRequest req, final HttpServletResponse res) {
		// primo recupero le righe di documento:
		RigaDocumentoCR CR = new RigaDocumentoCR();
		fillObject(req, CR);
		CR.setId_tipoDocumento(getId_docCassa());
		CR.setFlgTipoRicerca(0);
		RigaDocumento bean = new RigaDocumento(getApFull(req));
		Vectumerator vec = bean.findByCR(CR, 0, 0);
		String l_msg = getRequestParameter(req, "testoMessaggio").trim();

		ResParm rp = new ResParm(true);
		if (l_msg.isEmpty() == false) {
			int i = 0;
			int j = 0;
			while (vec.hasMoreElements()) {
				RigaDocumento row = (RigaDocumento) vec.nextElement();
				rp = row.creaCodaMessaggio(l_msg);
				if(rp.getStatus()) {
					i++;
				} else {
					j++;
				}
			}
			sendMessage(req, "Creazione coda messaggi eseguita correttamente. Messaggi creati: " + i + " messaggi NON creati: " + j);
			search(req, res);
		} else {
			rp.setStatus(false);
			rp.setMsg("ERRORE! Testo del messaggio vuoto!!");
			sendMessage(req, rp.getMsg());
			search(req, res);
		}
	}
	
	// Applies a price list and a matching payment type. The price-list party (id_cliforListino)
	// wins over the document's own party. A party with no payment type gives type 1; a payment
	// type with no register tender code is replaced by the document's receipt-with-invoice type;
	// otherwise the party's type is used. A stored document is then saved and repriced; an unsaved
	// one (id 0) only gets the payment type and is shown again without repricing.
	public void _applicaListino(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		Documento bean = null;
		long l_id = getRequestLongParameter(req, "id_documento");
		if(l_id > 0) {
			bean = new Documento(apFull);
			bean.findByPrimaryKey(l_id);

			fillObject(req, bean);
			if (bean.getId_cliforListino() > 0) {
				if (bean.getCliforListino().getId_tipoPagamento() == 0) {
					bean.setId_tipoPagamento(1);				
				} else {
					if (bean.getCliforListino().getTipoPagamento().getCodiceTenderCassa().isEmpty()) {
						bean.setId_tipoPagamento(bean.getTipoPagamentoScontrinoConFattura().getId_tipoPagamento());
					} else {
						bean.setId_tipoPagamento(bean.getCliforListino().getId_tipoPagamento());
					}
				}
				bean.save();
				bean.applicaListinoByClifor(bean.getCliforListino());
			} else {
				if (bean.getId_clifor() > 0) {
					if (bean.getClifor().getId_tipoPagamento() == 0) {
						bean.setId_tipoPagamento(1);				
					} else {
						if (bean.getClifor().getTipoPagamento().getCodiceTenderCassa().isEmpty()) {
							bean.setId_tipoPagamento(bean.getTipoPagamentoScontrinoConFattura().getId_tipoPagamento());
						} else {
							bean.setId_tipoPagamento(bean.getClifor().getId_tipoPagamento());
						}
					}
				}
				// The save and the repricing by the document's own party also run when that party
				// id is 0; in that case only the payment choice above is skipped.
				bean.save();
				bean.applicaListinoByClifor(bean.getClifor());
			}
			sendMessage(req, "Prezzi sul documenti aggiornati secondo il listino di " + bean.getCliforListino().getDescrizioneCompleta());
		} else {
			bean = new Documento(apFull);
			fillObject(req, bean);
			if (bean.getId_cliforListino() > 0) {
				if (bean.getCliforListino().getId_tipoPagamento() == 0) {
					bean.setId_tipoPagamento(1);				
				} else {
					if (bean.getCliforListino().getTipoPagamento().getCodiceTenderCassa().isEmpty()) {
						bean.setId_tipoPagamento(bean.getTipoPagamentoScontrinoConFattura().getId_tipoPagamento());
					} else {
						bean.setId_tipoPagamento(bean.getCliforListino().getId_tipoPagamento());
					}
				}
			} else {
				bean.setId_tipoPagamento(1);
			}
			req.setAttribute("bean", bean);
		}
		showBean(req, res);
	}

	// Applies only the price list of the price-list party to a stored document, after saving the
	// form values.
	public void _applicaListinoDoc(final HttpServletRequest req, final HttpServletResponse res) {			
		Documento bean;
		long l_id = getRequestLongParameter(req, "id_documento");
		if(l_id > 0) {
			bean = new Documento(getApFull(req));
			bean.findByPrimaryKey(l_id);
			
			fillObject(req, bean);
			bean.save();
			bean.applicaListinoByClifor(bean.getCliforListino());
			sendMessage(req, "Pressi sul documenti aggiornati secondo il listino di " + bean.getCliforListino().getDescrizioneCompleta());
		} else {
			sendMessage(req, "Attenzione! Cliente per listino non trovato");
		}
		showBean(req, res);
	}
	
	// Clears the row's arrived flag, then passes the current booking state and 0 to
	// aggiornaStatoPrenotazione; both results go into one message.
	public void _annAssPren(final HttpServletRequest req, final HttpServletResponse res) {
		RigaDocumento row = new RigaDocumento(getApFull(req));	
		long l_id = getRequestLongParameter(req, "id_rigaDocumento");
		row.findByPrimaryKey(l_id);
		row.setFlgPrenotazioneArrivata(0);
		ResParm rp = row.save();
		rp.append(row.getDocumento().aggiornaStatoPrenotazione(row.getDocumento().getFlgStatoPrenotazione(), 0));
		if (rp.getStatus()) {
			sendMessage(req, "Prenotazione riga aggiornata con successo!");
		} else {
			sendMessage(req, rp.getMsg());
		}
		showBean(req, res);
	}

	// Resets the printed slip quantity of the row to 0 and updates the booking state in the same
	// way as _annAssPren.
	public void _annullaSlip(final HttpServletRequest req, final HttpServletResponse res) {
		RigaDocumento row = new RigaDocumento(getApFull(req));	
		long l_id = getRequestLongParameter(req, "id_rigaDocumento");
		row.findByPrimaryKey(l_id);
		row.setQtaSlipStampate(0);
		ResParm rp = row.save();
		rp.append(row.getDocumento().aggiornaStatoPrenotazione(row.getDocumento().getFlgStatoPrenotazione(), 0));
		if (rp.getStatus()) {
			sendMessage(req, "Stampa slip azzerata. Prenotazione riga aggiornata con successo!");
		} else {
			sendMessage(req, rp.getMsg());
		}
		showBean(req, res);
	}

	// Shows documentoListaOrdine.jsp with the picking documents of an order row: tipoDoc 0 lists
	// the documents that picked from it, 1 uses the "P" finder. Any other value shows the page
	// with no list.
	private void caricaListaFigliPadriOrdine(final HttpServletRequest req, final HttpServletResponse res, long tipoDoc) {
		final ApplParmFull apFull = getApFull(req);
		forceJspPageRelative("documentoListaOrdine.jsp", req);
		long l_id = getRequestLongParameter(req, "id_rigaDocumento");
		if (tipoDoc == 0) {
			req.setAttribute("listaFigliOrdine", new Documento(apFull).findDocumentiPrelievoOrdine(l_id));
		} else if (tipoDoc == 1) {
			req.setAttribute("listaFigliOrdine", new Documento(apFull).findDocumentiPrelievoOrdineP(l_id));
		}
		showBean(req, res);
	}

	public void _listaPadriOrdine(final HttpServletRequest req, final HttpServletResponse res) {
		caricaListaFigliPadriOrdine(req, res, 1);
	}

	// Sets flgEmsta to 1 and appends a "Sbloccato da: <login>" line to the unlock note, saving
	// with superSave. _bloccaDocumento does the opposite, setting flgEmsta to 0.
	public void _sbloccaDocumento(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final StringBuilder sb = new StringBuilder();

		long id_documento = getRequestLongParameter(req, "id_documento");
		Documento bean = new Documento(apFull);
		bean.findByPrimaryKey(id_documento);
		sb.append(bean.getNotaSblocco());
		sb.append("\nSbloccato da: " + apFull.getLastUpdUser().getLogin());
		bean.setFlgEmsta(1);
		bean.setNotaSblocco(sb.toString());
		bean.superSave();
		
		showBean(req, res);
	}

	// Saves the header from the form and then computes the fabrics for cutting with
	// Documento.calcolaTessutiTaglio in the request language. When the document is not found, this
	// method renders nothing.
	public void _calcolaTessutiTaglio(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		Documento bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");

		bean = (Documento) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);

				if (bean.getId_documento() > 0) {
					fillObject(req, bean);
					rp = bean.save();
					if (rp.getStatus()) {
						rp = Documento.calcolaTessutiTaglio(bean, getLang(req));
					}
					if (rp.getStatus()) {
						sendMessage(req, "Calcolo tessuti effettuato");
					} else {
						sendMessage(req, rp.getMsg());
					}
					showBean(req, res);
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}

	// Mail flow: "web" sends the order mail in the request language; "clifor" and "ext" resolve
	// and check the address, then send the documents mail.
	protected void mailOLD2(final HttpServletRequest req, final HttpServletResponse res) {
		final DocumentoCR CR = new DocumentoCR(getApFull(req));
		fillObject(req, CR);
		final Documento bean = new Documento(getApFull(req));
		long l_id = getRequestLongParameter(req, "id_documento");
		bean.findByPrimaryKey(l_id);
		String eMail = getRequestParameter(req, "eMailInvio");
		String testoAgg = getRequestParameter(req, "testoAgg");

		if (getAct(req).equals("web")) {
			eMail = bean.getClifor().getEMail();
			final ResParm rp = bean.sendOrderMailMessage(getLang(req), false, true, false);
			sendMessage(req, rp.getMsg());
			if (l_id > 0) {
				showBean(req, res);
			} else {
				search(req, res);
			}
		} else if (!(getAct(req).equals("clifor")) && !(getAct(req).equals("ext"))) {
			if (getAct(req).equals("cli")) {
				// indirizzo web del file:
				final String path = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/GetFile.abl?id=";

				search(req, res);
			}
		} else {
			bean.findByPrimaryKey(l_id);
			if (getAct(req).equals("clifor")) {
				eMail = bean.getClifor().getEMail();
			}
			if (testoAgg.isEmpty() == false) {
				bean.setTestoAgg(testoAgg);
			}

			if (eMail.isEmpty()) {
				sendMessage(req, "Errore! indirizzo email non valido!");
				if (l_id != 0) {
					showBean(req, res);
				} else {
					search(req, res);
				}
			} else {
				CR.setId_documentoS(l_id);

				final String path = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/GetFile.abl?id=";

				ResParm rp = bean.sendDocumentiMailMessage(CR, eMail, path);
				if (rp.getStatus()) {
					sendMessage(req, "Mail inviata con successo");
				} else {
					sendMessage(req, rp.getErrMsg());
				}
				if (l_id > 0) {
					showBean(req, res);
				} else {
					search(req, res);
				}
			}
		}
	}

	// Mail flow: "web" sends the order mail in the request language, actions other than "cli",
	// "clifor" and "ext" send the single document to the posted address, and "clifor" and "ext"
	// resolve and check the address.
	protected void mailxx(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final DocumentoCR CR = new DocumentoCR(apFull);
		fillObject(req, CR);
		final Documento bean = new Documento(apFull);
		long l_id = getRequestLongParameter(req, "id_documento");
		bean.findByPrimaryKey(l_id);
		String eMail = getRequestParameter(req, "eMailInvio");
		String testoAgg = getRequestParameter(req, "testoAgg");

		if (getAct(req).equals("web")) {
			eMail = bean.getClifor().getEMail();
			final ResParm rp = bean.sendOrderMailMessage(getLang(req), false, true, false);
			sendMessage(req, rp.getMsg());
			if (l_id > 0) {
				showBean(req, res);
			} else {
				search(req, res);
			}
		} else if (!(getAct(req).equals("clifor")) && !(getAct(req).equals("ext"))) {
			if (getAct(req).equals("cli")) {
				// indirizzo web del file:
				final String path = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/GetFile.abl?id=";

				search(req, res);
			} else {
				CR.setId_documentoS(l_id);

				final String path = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/GetFile.abl?id=";

				ResParm rp = bean.sendDocumentiMailMessage(CR, eMail, path);
				if (rp.getStatus()) {
					sendMessage(req, "Mail inviata con successo");
				} else {
					sendMessage(req, rp.getErrMsg());
				}
				
				if (l_id > 0) {
					showBean(req, res);
				} else {
					search(req, res);
				}
			}
		} else {
			bean.findByPrimaryKey(l_id);
			if (getAct(req).equals("clifor")) {
				eMail = bean.getClifor().getEMail();
			}
			if (testoAgg.isEmpty() == false) {
				bean.setTestoAgg(testoAgg);
			}

			if (eMail.isEmpty()) {
				sendMessage(req, "Errore! indirizzo email non valido!");
				if (l_id != 0) {
					showBean(req, res);
				} else {
					search(req, res);
				}
			}
		}
	}

	// Writes a CSV of the rows of the matching documents for the current user and returns a link
	// to it.
	public void _creaReportCsvNoSession(final HttpServletRequest req, final HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		final DocumentoCR CR = new DocumentoCR(apFull);
		fillObject(req, CR);
		CR.setId_users(getUser(req).getId_users());
		final Documento bean = new Documento(apFull);
		bean.creaFileCvsRigheDocumento(CR);
		sendHtmlMsgResponse(req, res, "<a href='../../" + CR.getFileName() + "' target='_blank'>File report in formato cvs (Excel)</a>");
	}

	// Stores progOrdineWww on the document named by "id" (not id_documento) and answers with the
	// stored value. Nothing is written to the response when the document is missing or the save
	// fails.
	public void _impostaOrdineWww(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final Documento bean = new Documento(apFull);
		long l_id_documento = getRequestLongParameter(req, "id");
		bean.findByPrimaryKey(l_id_documento);
		if (bean.getId_documento() > 0) {
			long l_progOrdineWww = getRequestLongParameter(req, "progOrdineWww");
			bean.setProgOrdineWww(l_progOrdineWww);
			final ResParm rp = bean.superSave();
			if (rp.getStatus()) {
				sendHtmlMsgResponse(req, res, String.valueOf(bean.getProgOrdineWww()));
			}
		}
	}

	// Generates invoices of type id_tipoDocumentoF from the documents matching the criteria. On
	// success the result message is exposed as "listaDocumenti" for the search page.
	public void _generaFatture(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		ResParm rp = new ResParm(true);
		long id_tipoDocumentoF = getRequestLongParameter(req, "id_tipoDocumentoF");
		
		final DocumentoCR CR = new DocumentoCR(apFull);
		fillObject(req, CR);
		CR.setUsers(getUser(req));
		CR.setId_tipoDocumentoF(id_tipoDocumentoF);
		
		final Documento bean = new Documento(apFull);
		rp.append(bean.creaFattureDaLista(CR));
		if(rp.getStatus()) {
			req.setAttribute("listaDocumenti", rp.getMsg());
		} else {
			sendMessage(req, rp.getMsg());
		}
		search(req, res);
	}
	
	// Answers with the current text of Documento.threadSendMailMsg, so the page can poll the
	// progress of mail sending.
	public void _aggiornaThreadMsg(final HttpServletRequest req, final HttpServletResponse res) {
		sendHtmlMsgResponse(req, res, Documento.threadSendMailMsg);
	}
	
	// PACKING-list labels: A4 uses the form criteria with this document id; the Zebra builder is
	// called with null criteria.
	public void _creaPdfEtichettePackingList(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		long l_id = 0;
		Documento bean = null;
		l_id = getRequestLongParameter(req, "id_documento");
		bean = new Documento(apFull);
		bean.findByPrimaryKey(new Long(l_id));
		if(getParm("LABEL_PK_LIST_A4_ZEBRA").isTrue() == false) {
			DocumentoCR CR = new DocumentoCR();
			fillObject(req, CR);
			CR.setId_documentoS(l_id);
			sendPdf(res, bean.creaPdfEtichettePackingListA4(CR));
		} else {
			sendPdf(res, bean.creaPdfEtichettePackingListZEBRA(null));
		}
	}

	// Cancels old web orders and returns to the search list with the result message.
	public void _annullaDocumentiWeb(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final Documento bean = new Documento(apFull);
		final ResParm rp = bean.annullaOrdiniWebVecchi();
		sendMessage(req, rp.getMsg());
		search(req, res);
	}

	// Locks a document: flgEmsta 0 and a "Bloccato da: <login>" line appended to the same note
	// used for unlocking.
	public void _bloccaDocumento(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final StringBuilder sb = new StringBuilder();

		long id_documento = getRequestLongParameter(req, "id_documento");
		Documento bean = new Documento(apFull);
		bean.findByPrimaryKey(id_documento);
		sb.append(bean.getNotaSblocco());
		sb.append("\nBloccato da: " + apFull.getLastUpdUser().getLogin());
		bean.setFlgEmsta(0);
		bean.setNotaSblocco(sb.toString());
		bean.superSave();
		
		showBean(req, res);
	}
	
	// Adds or updates a fabric row. The header is saved first; metres and kilograms come from mtT
	// and kgT. The chosen colour is resolved to a fabric-colour record, created when missing,
	// which also gives the row description. Documento.addRigaDocumentoTessuto is called with mode
	// 0; _addRigaTessuto2 uses 1 for the second list.
	public void _addRigaTessuto(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		DocumentoInterface bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (DocumentoInterface) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);

				fillObject(req, bean);
				rp = bean.save();
				l_id = bean.getId_documento();
				req.setAttribute("id_documento", String.valueOf(l_id));

				if (rp.getStatus()) {
					final RigaDocumento row = new RigaDocumento(apFull);
					if (l_id != 0l) {
						long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
						if (l_id_rigaDocumento > 0) {
							row.findByPrimaryKey(l_id_rigaDocumento);
						}
						fillObject(req, row);
						row.setMt(getRequestDoubleParameter(req, "mtT"));
						row.setKg(getRequestDoubleParameter(req, "kgT"));

						// controllo il tessuto/colore
						long l_id_colore = getRequestLongParameter(req, "id_colore");
						// The colour is checked again when one is chosen and the row has no
						// fabric-colour yet, or when the row's fabric-colour has a different
						// colour. For example, fabric 7 stored with colour 3 and colour 5 posted
						// leads to a lookup of (7, 5).
						if((l_id_colore > 0 && row.getId_articoloTessutoColore() == 0) || (row.getId_articoloTessutoColore() > 0 && l_id_colore != row.getArticoloTessutoColore().getId_colore())) {
							if (l_id_colore != 0 && row.getId_articoloTessuto() != 0) {
								ArticoloTessutoColore av = new ArticoloTessutoColore(apFull);
								av.findByArticoloTessutoColore(row.getId_articoloTessuto(), l_id_colore);
								if (av.getId_articoloTessutoColore() == 0) {
									av.setId_articoloTessuto(row.getId_articoloTessuto());
									av.setId_colore(l_id_colore);
									av.save();
								}
								// The id is still 0 after the save attempt only when the
								// fabric-colour record could not be stored, so the row is not
								// added.
								if (av.getId_articoloTessutoColore() == 0) {
									rp.setStatus(false);
									rp.setMsg("Attenzione! Non e' stato possibile salvare il colore per il tessuto!");
								} else {
									row.setId_articoloTessutoColore(av.getId_articoloTessutoColore());
									row.setDescrizioneRiga(row.getArticoloTessutoColore().getDescrizioneCompleta(getLang(req)));
								}
							} else {
								rp.setStatus(false);
								rp.setMsg("Attenzione! Tessuto o Colore non selezionato!");
							}
						}
						// The description is refreshed from the fabric-colour whenever one is
						// linked, also when the colour did not change.
						if (row.getId_articoloTessutoColore() > 0) {
							row.setDescrizioneRiga(row.getArticoloTessutoColore().getDescrizioneCompleta(getLang(req)));
						}
						if (rp.getStatus()) {
							rp = Documento.addRigaDocumentoTessuto(bean, row, 0);
						}
						if (!rp.getStatus()) {
							forceMessage(req, rp.getMsg());
						}
						sendMessage(req, rp.getMsg());
					} else {
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					}
					bean.findByPrimaryKey(l_id);
					bean.setCurrentFocus("descrizioneRiga");
					req.setAttribute("bean", bean);
					showBean(req, res);
				} else {
					req.setAttribute("bean", bean);
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}
	
	// Builds the electronic-invoice XML for one document. On success the message holds the file
	// path, returned as a download link followed by the warnings; on failure errors and warnings
	// are returned, converted to HTML. An exception sends its message as the response.
	public void _creaXmlFE(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		DocumentoInterface bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (DocumentoInterface) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);
				System.out.println("_creaXmlFE: prima di getFatturaElettronicaXml");
				rp = bean.getFatturaElettronicaXml();
				if(rp.getStatus()) {
					sendHtmlMsgResponse(req, res, "<a href='../../" + rp.getMsg() + "' target='_blank' download>Fattura Elettronica XML</a>" + "<br>Warning<br>" + DBAdapter.convertStringToHtml(rp.getInfoMsg()));
				} else {
					sendHtmlMsgResponse(req, res, "Errori:<br>" + DBAdapter.convertStringToHtml(rp.getMsg()) + "Warning:<br>" + DBAdapter.convertStringToHtml(rp.getInfoMsg()));
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				sendHtmlMsgResponse(req, res, e.getMessage());
			}
		}
	} 

	// Saves the header first, then deletes the agent link named by id_documentoAgente and shows
	// the page again.
	public void _delAgente(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		DocumentoInterface bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (DocumentoInterface) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);

				fillObject(req, bean);
				rp = bean.save();
				l_id = bean.getId_documento();
				req.setAttribute("id_documento", String.valueOf(l_id));

				if (rp.getStatus()) {
					long id_documentoAgente = getRequestLongParameter(req, "id_documentoAgente");
					DocumentoAgente row = new DocumentoAgente(apFull);
					row.findByPrimaryKey(id_documentoAgente);
					rp = row.delete();
					if (rp.getStatus()) {
						sendMessage(req, "Agente Cancellato");
					} else {
						sendMessage(req, rp.getMsg());
					}
					showBean(req, res);
				} else {
					req.setAttribute("bean", bean);
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}
	
	// Saves the header first, then deletes the designer row named by id_rigaDocumentoProgettista.
	public void _delProgettista(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		DocumentoInterface bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (DocumentoInterface) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);

				fillObject(req, bean);
				rp = bean.save();
				l_id = bean.getId_documento();
				req.setAttribute("id_documento", String.valueOf(l_id));

				if (rp.getStatus()) {
					long id_rigaDocumentoProgettista = getRequestLongParameter(req, "id_rigaDocumentoProgettista");
					RigaDocumentoProgettista row = new RigaDocumentoProgettista(apFull);
					row.findByPrimaryKey(id_rigaDocumentoProgettista);
					rp = row.delete();
					if (rp.getStatus()) {
						sendMessage(req, "Progettista Cancellato");
					} else {
						sendMessage(req, rp.getMsg());
					}
					showBean(req, res);
				} else {
					req.setAttribute("bean", bean);
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}

	// Merges the PDFs of the matching documents into one file and redirects the browser to it
	// under the temporary path. The name is cut at the last "/" and keeps that slash; for example
	// ".../a.pdf" with temporary path "tmp" gives the context path followed by "/tmp/a.pdf".
	public void _stampaDocumentiCR(final HttpServletRequest req, final HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		DocumentoCR CR = new DocumentoCR(apFull);
		fillObject(req, CR);
		final Documento bean = new Documento(apFull);
		bean.creaDocumentoPdfMerge(CR, true);
		final String fileName = CR.getFilePdf().substring(CR.getFilePdf().lastIndexOf('/'));
		final String sr = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/" + getPathTmp() + fileName;
		try {
			res.sendRedirect(sr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Adds one row for an article, colour and size to a cutting document. A new document (id 0) is
	// saved from the form; an existing one takes article and size from the request. The article
	// must be complete. The variant for article and colour and the size record are each looked up
	// and created when missing. A row with nr 1 is added unless one already exists for that
	// combination. Lookups use the posted id_articolo, not the one stored on the document.
	public void _aggiungiColoreTaglio(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		Documento bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		long l_id_articolo = getRequestLongParameter(req, "id_articolo");
		long l_id_taglia = getRequestLongParameter(req, "id_taglia");
		long l_id_colore = getRequestLongParameter(req, "id_coloreDaAggiungere");
	
		bean = (Documento) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				// In this branch the save result is not kept, so the initial successful ResParm
				// lets the steps below run.
				if(l_id == 0l) {
					fillObject(req, bean);
					bean.save();
					l_id = bean.getId_documento();
					req.setAttribute("id_documento", l_id);
				} else {
					bean.findByPrimaryKey(l_id);
					bean.setId_articolo(l_id_articolo);
					bean.setId_taglia(l_id_taglia);
					rp = bean.save();
				}
				if(rp.getStatus()) {
					if (bean.getArticolo().isArticoloConfezioneOk()) {
						ArticoloVariante av = new ArticoloVariante(apFull);
						av.findByArticoloColore(l_id_articolo, l_id_colore);
						if (av.getId_articoloVariante() == 0l) {
							av.setId_articolo(l_id_articolo);
							av.setId_colore(l_id_colore);
							av.save();
						}
						if (av.getId_articoloVariante() > 0) {
							// The variant's composition is built from the base article; a failure
							// is forced to the page but the size and row steps still run.
							rp = av.creaComposizioneDaArticoloBase();
							if(rp.getStatus() == false) {
								forceMessage(req, "ERRORE! " + rp.getMsg());
							}
							ArticoloTaglia at = new ArticoloTaglia(apFull);
							at.findByArticoloTaglia(l_id_articolo, av.getId_articoloVariante(), l_id_taglia);
							if (at.getId_articoloTaglia() == 0l) {
								at.setId_articolo(l_id_articolo);
								at.setId_articoloVariante(av.getId_articoloVariante());
								at.setId_taglia(l_id_taglia);
								at.save();
							}
							if (at.getId_articoloTaglia() > 0) {
								RigaDocumento rd = new RigaDocumento(apFull);
								rd.findByDocumentoArticoloArticoloVarianteTaglia(bean.getId_documento(), at.getId_articolo(), at.getId_articoloVariante(), at.getId_articoloTaglia());
								if (rd.getId_rigaDocumento() == 0l) {
									rd.setId_documento(bean.getId_documento());
									rd.setId_articolo(at.getId_articolo());
									rd.setId_articoloVariante(at.getId_articoloVariante());
									rd.setId_articoloTaglia(at.getId_articoloTaglia());
									rd.setDescrizioneRiga(at.getDescrizioneCompleta(getLang(req)));
									rd.setNr(1);
									rp = Documento.addRigaDocumento(bean, rd);
									if (rp.getStatus()) {
										sendMessage(req, "Articolo messo correttamente");
									} else {
										sendMessage(req, "ERRORE! " + rp.getMsg());
									}
								} else {
									sendMessage(req, "ERRORE! Articolo già inserito");
								}
							}
							showBean(req, res);
						} else {
							sendMessage(req, "ERRORE! Variante Colore per quell'articolo non immessa");
							showBean(req, res);
						}
					} else {
						sendMessage(req, "ERRORE! Articolo non completo!!! Aggiornare anagrafica con composizione tessuti e simboli lavaggio");
						showBean(req, res);
					}
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}

	// Starts the external mail send for one document with startInvioMailExt. The mail flag comes
	// from flgInvioMailM, and with "clifor" the address is the customer's. An empty address
	// returns to the search list, not to the detail page.
	public void _mailCommandExtCR(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		
		final DocumentoCR CR = new DocumentoCR(apFull);
		fillObject(req, CR);
		CR.setFlgInvioMail(getRequestLongParameter(req, "flgInvioMailM"));
		
		final Documento bean = new Documento(apFull);
		long l_id = getRequestLongParameter(req, "id_documento");
		String eMail = getRequestParameter(req, "eMailInvio");
		String testoAgg = getRequestParameter(req, "testoAgg");

		bean.findByPrimaryKey(l_id);

		if (getAct(req).equals("clifor")) {
			eMail = bean.getClifor().getEMail();
		}
		if (testoAgg.isEmpty() == false) {
			bean.setTestoAgg(testoAgg);
		}
		
		if (eMail.isEmpty()) {
			sendMessage(req, "Errore! indirizzo email non valido!");
			search(req, res);
		} else {
			CR.setId_documentoS(l_id);

			final String path = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/GetFile.abl?id=";

			ResParm rp = bean.startInvioMailExt(CR, eMail, path, testoAgg);
			if (rp.getStatus()) {
				sendMessage(req, "Mail inviata con successo");
			} else {
				sendMessage(req, rp.getErrMsg());
			}
			if (l_id > 0) {
				showBean(req, res);
			} else {
				search(req, res);
			}
		}
	}
	
	// Starts the mail to the document's customer or supplier with startInvioMailClifor; no address
	// is read or checked here.
	public void _mailCommandCliForCR(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
	
		final DocumentoCR CR = new DocumentoCR(apFull);
		fillObject(req, CR);
		CR.setFlgInvioMail(getRequestLongParameter(req, "flgInvioMailM"));

		final Documento bean = new Documento(apFull);
		long l_id = getRequestLongParameter(req, "id_documento");
		String testoAgg = getRequestParameter(req, "testoAgg");

		bean.findByPrimaryKey(l_id);

		if (testoAgg.isEmpty() == false) {
			bean.setTestoAgg(testoAgg);
		}

		CR.setId_documentoS(l_id);
		final String path = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + "/GetFile.abl?id=";

		ResParm rp = bean.startInvioMailClifor(CR, path, testoAgg);
		if (rp.getStatus()) {
			sendMessage(req, "Mail inviata con successo");
		} else {
			sendMessage(req, rp.getErrMsg());
		}
		if (l_id > 0) {
			showBean(req, res);
		} else {
			search(req, res);
		}
	}

	// Builds a zip of electronic-invoice XML files for the documents matching the criteria, with
	// flgXmlGenerato forced to 0 whatever the form holds. The result is a download link or the
	// errors, each with warnings.
	public void _creaXmlCRFE(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);

		Documento bean = new Documento(apFull);
		DocumentoCR CR = new DocumentoCR();
		fillObject(req, CR);
		CR.setFlgXmlGenerato(0);
		ResParm rp = new ResParm(true, "");

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				rp = bean.getFattureElettronicaXmlZip(CR);
				if(rp.getStatus()) {
					sendHtmlMsgResponse(req, res, "<a href='../../" + rp.getMsg() + "' target='_blank' download>Zip Fatture Elettroniche XML</a>" + "<br>Warning:<br>" + DBAdapter.convertStringToHtml(rp.getInfoMsg()));
				} else {
					sendHtmlMsgResponse(req, res, "Errori:<br>" + DBAdapter.convertStringToHtml(rp.getMsg()) + " Warning:<br>" + DBAdapter.convertStringToHtml(rp.getInfoMsg()));
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				sendHtmlMsgResponse(req, res, e.getMessage());
			}
		}
	} 
	
	// Builds the XML of one document from the list and returns to the search list. On an exception
	// the raw message is sent and the method returns, so no search page is written on top of it.
	public void _creaXmlRowFE(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		DocumentoInterface bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (DocumentoInterface) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			search(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);
				rp = bean.getFatturaElettronicaXml();
				if(rp.getStatus()) {
					sendMessage(req, "Fattura elettronica " + bean.getNumeroDocumentoCompleto() + " " + rp.getInfoMsg() + " creata correttamente!");
				} else {
					sendMessage(req, "ERRORE! Fattura elettronica " + bean.getNumeroDocumentoCompleto() + ": " + rp.getInfoMsg());
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				sendHtmlMsgResponse(req, res, e.getMessage());
				return;
			}
			search(req, res);
		}
	}
	
	// Stores the current timestamp as the XML sending time with superSave and returns to the
	// search list; _riapriXmlBloccatoFE clears it with null, and _impostaXmlInviatoFE does the
	// same as this method but returns to the detail page.
	public void _impostaXmlInviatoRowFE(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		Documento bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (Documento) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			search(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);
				if(bean.getId_documento() > 0) {
					bean.setTmstInvioXml(DBAdapter.getTimestamp());
					rp = bean.superSave();
					if(rp.getStatus()) {
						sendMessage(req, "Fattura elettronica " + bean.getNumeroDocumentoCompleto() + " impostata ad Inviata!");
					} else {
						sendMessage(req, "ERRORE! Fattura elettronica " + bean.getNumeroDocumentoCompleto() + ": " + rp.getInfoMsg());
					}
				} else {
					sendMessage(req, "ERRORE! Codice documento a zero o documento non trovato!");
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				sendHtmlMsgResponse(req, res, e.getMessage());
				return;
			}
			search(req, res);
		}
	}

	public void _riapriXmlBloccatoFE(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		Documento bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (Documento) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			search(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);
				if(bean.getId_documento() > 0) {
					bean.setTmstInvioXml(null);
					rp = bean.superSave();
					if(rp.getStatus()) {
						sendMessage(req, "Fattura elettronica " + bean.getNumeroDocumentoCompleto() + " sbloccata per un nuovo invio!");
					} else {
						sendMessage(req, "ERRORE! Fattura elettronica " + bean.getNumeroDocumentoCompleto() + ": " + rp.getInfoMsg());
					}
				} else {
					sendMessage(req, "ERRORE! Codice documento a zero o documento non trovato!");
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				sendHtmlMsgResponse(req, res, e.getMessage());
				return;
			}
			showBean(req, res);
		}
	}

	// Chooses a fixed page name from the configured type ids of the stored document: cash, booking
	// (booking list only for "search"), repair, receipt, or tipologia 200. The outer test holds
	// for any command other than "search", and for the booking or repair type even with "search".
	// Without a stored id_documento the base name is used.
	protected String getBeanPageNameOLD(final HttpServletRequest req) {
		final ApplParmFull apFull = getApFull(req);
		long l_id_tipoDocumento = getRequestLongParameter(req, "id");

		if ((getCmd(req).equals("search") == false && l_id_tipoDocumento != getId_docPrenotazione()) || (l_id_tipoDocumento == getId_docPrenotazione()) || (l_id_tipoDocumento == getId_docRiparazione())) {
			long l_id = getRequestLongParameter(req, "id_documento");
			if (l_id > 0) {
				Documento bean = new Documento(apFull);
				bean.findByPrimaryKey(l_id);
				l_id_tipoDocumento = bean.getId_tipoDocumento();
				if ((getId_docCassa() > 0) && l_id_tipoDocumento == getId_docCassa()) {
					return "documentoCash";
				} else if ((getId_docPrenotazione() > 0) && (l_id_tipoDocumento == getId_docPrenotazione())) {
					if (getCmd(req).equals("search")) {
						return "documentoPre";
					} else {
						return "documento";
					}
				} else if ((getId_docRiparazione() > 0) && (l_id_tipoDocumento == getId_docRiparazione())) {
					return "documentoRip";
				} else if ((getId_docRicevuta() > 0) && (l_id_tipoDocumento == getId_docRicevuta())) {
					return "documentoRic";
				} else if (bean.getTipoDocumento().getFlgTipologia() == 200) { // disposizioni di tessitura
					return "documentoLav";
				} else {
					return super.getBeanPageName(req);
				}
			} else {
				return super.getBeanPageName(req);
			}
		}
		return super.getBeanPageName(req);
	}
	
	// Opens a cutting order for an article. The open orders for the article (state 0) are
	// searched, and the first one with no rows is reused by forwarding to the page URL with "md"
	// and its id set as attributes. If none exists, a new record is prepared with the
	// cutting-order type and the article. A forward failure goes to error.jsp with the cause and
	// the message.
	public void _ordineTaglioByArticolo(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		ResParm rp = new ResParm(true, "");
		long l_id_articolo = getRequestLongParameter(req, "id_articolo");
		Documento bean = new Documento(apFull);
		long l_id_tipoDocumento = bean.getId_docOrdineTaglio();
		DocumentoCR CR = new DocumentoCR(apFull);
		CR.setId_tipoDocumento(l_id_tipoDocumento);
		CR.setId_articoloDocumento(l_id_articolo);
		CR.setFlgStatoLavorazione(0); // solo quelli aperti
		Vectumerator<Documento> vecDoc = bean.findByCR(CR, 0, 0);
		boolean ordineTrovato = false;
		while (vecDoc.hasMoreElements()) {
			Documento rowDoc = vecDoc.nextElement();
			if(rowDoc.hasRigheDocumento() == false) {
				ordineTrovato = true;
				req.setAttribute("id_documento", rowDoc.getId_documento());
				req.setAttribute("cmd", "md");
		        try {
					checkLangJspPage(req);
		            RequestDispatcher rd = getServletContext().getRequestDispatcher("/admin/contab/Documento.abl");
		            rd.forward(req, res);
		        } catch (Exception e) {
		            StringBuilder msg = new StringBuilder();
	                if(e.getCause() != null) {
	                    msg.append("Causa:\n") ;
	                    msg.append(e.getCause().getMessage());
	                    msg.append("\n");
	                }
	                msg.append(e.getMessage());
		            handleDebug(e, 2);
		            forceMessage(req, getJspPage(req));
		            req.setAttribute("errorMsg", msg.toString());
		            RequestDispatcher rd = getServletContext().getRequestDispatcher("/admin/config/error.jsp");
		            try {
					  rd.forward(req, res);
		            } catch (Exception e2) {
					  // ignorato
		            }
		        }
				// Only the first empty order is used; the loop stops even when the forward failed.
				break;
			}
		}
		if(ordineTrovato == false) {
			req.setAttribute("id_tipoDocumento", l_id_tipoDocumento);
			req.setAttribute("id_articolo", l_id_articolo);
			newRecord(req, res);
		}
	}

	// Adds or updates a row in the second article list. fillObject2 reads the second set of form
	// fields; metres, kilograms, movement reason and warehouse come from the fields ending in "2";
	// flgCodiceRiga is set to 1; Documento.addRigaDocumentoTessuto is called with mode 1.
	public void _addRigaTessuto2(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		DocumentoInterface bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (DocumentoInterface) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);

				fillObject(req, bean);
				rp = bean.save();
				l_id = bean.getId_documento();
				req.setAttribute("id_documento", String.valueOf(l_id));

				if (rp.getStatus()) {
					final RigaDocumento row = new RigaDocumento(apFull);
					if (l_id != 0l) {
						long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
						if (l_id_rigaDocumento > 0) {
							row.findByPrimaryKey(l_id_rigaDocumento);
						}
						fillObject(req, row);
						fillObject2(req, row);
						row.setMt(getRequestDoubleParameter(req, "mtT2"));
						row.setKg(getRequestDoubleParameter(req, "kgT2"));
						row.setFlgCodiceRiga(1);
						row.setId_causaleMagazzino(getRequestLongParameter(req, "id_causaleMagazzino2"));
						row.setId_magFisico(getRequestLongParameter(req, "id_magFisico2"));
						System.out.println(getRequestDoubleParameter(req, "quantita2"));

						rp = Documento.addRigaDocumentoTessuto(bean, row, 1);
						if (!rp.getStatus()) {
							forceMessage(req, rp.getMsg());
						}
						sendMessage(req, rp.getMsg());
					} else {
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					}
					bean.findByPrimaryKey(l_id);
					bean.setCurrentFocus("descrizioneRiga");
					req.setAttribute("bean", bean);
					showBean(req, res);
				} else {
					req.setAttribute("bean", bean);
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}
	
	// Prints the 4x2 barcode labels of a weaving disposition using only the document id on the
	// criteria.
	public void _codBarreDispoTessitura(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		long l_id = 0;
		Documento bean = null;
		l_id = getRequestLongParameter(req, "id_documento");
		bean = new Documento(apFull);
		DocumentoCR CR = new DocumentoCR();
		fillObject(req, CR);
		CR.setId_documentoS(l_id);
		sendPdf(res, bean.creaLabelDispoTessitura4x2(CR));
	}
	
	// Sets a cutting row's pieces and quantity to nrNew (for example nrNew 12 gives nr 12 and
	// quantity 12) and stores it through Documento.addRigaDocumento. If the order is linked as a
	// child, the first parent disposition is recalculated. The answer is always an HTML fragment.
	public void _aggiornaCapiRigaDocumentoTaglio(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		RigaDocumento rd = new RigaDocumento(apFull);
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_rigaDocumento");
		long l_qta = getRequestLongParameter(req, "nrNew");

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				rd.findByPrimaryKey(l_id);

				if(rd.getId_rigaDocumento() > 0) {
					Documento bean = rd.getDocumento();
					System.out.println(rd.getQuantita() + " " + rd.getNr());
					rd.setNr(l_qta);
					rd.setQuantita(l_qta);

					rp = Documento.addRigaDocumento(bean, rd);
					if (rp.getStatus()) {
						Vectumerator<DocFiglioPadre> vec = bean.findDocFiglioPadreByFiglio();
						if(vec.hasMoreElements()) {
							Documento docDisposizioneTaglio = vec.nextElement().getDocumentoPadre();
							System.out.println(docDisposizioneTaglio.getNumeroDocumentoCompleto());
							rp = docDisposizioneTaglio.ricalcolaDisposizioneTaglio();
						}
						if (rp.getStatus()) {
							sendHtmlMsgResponse(req, res, Ab.formatBeanMsg("Articolo aggiornato correttamente"));
						} else {
							sendHtmlMsgResponse(req, res, Ab.formatBeanMsg(rp.getMsg()));
						}
					} else {
						sendHtmlMsgResponse(req, res, Ab.formatBeanMsg("ERRORE! " + rp.getMsg()));
					}
				} else {
					sendHtmlMsgResponse(req, res, Ab.formatBeanMsg("Attenzione! Riga Documento non trovata!"));
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}

	// Adds or updates an agent's share on a document: an existing link for the same document and
	// agent is read first, so posting again changes the percentage without adding a second link.
	// Unlike the delete, the header is not saved here.
	public void _addAgente(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		DocumentoInterface bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (DocumentoInterface) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);
				long id_clifor = getRequestLongParameter(req, "id_cliforDA");
				long id_documento = getRequestLongParameter(req, "id_documento");
				double percDocumentoAgente = getRequestDoubleParameter(req, "percDocumentoAgente");
				
				DocumentoAgente row = new DocumentoAgente(apFull);
				row.findByDocumentoAgente(id_documento, id_clifor);
				row.setId_documento(id_documento);
				row.setId_cliforDA(id_clifor);
				row.setPercDocumentoAgente(percDocumentoAgente);
				rp = row.save();
				sendMessage(req, rp.getMsg());
				showBean(req, res);
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}

	// Deletes one DocFiglioPadre link, which detaches a cutting order from its disposition;
	// nothing is deleted when the link is not found.
	public void _dissociaOrdineTaglio(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		String l_lang = getLang(req);
		long l_id = getRequestLongParameter(req, "id_docFiglioPadre");
		DocFiglioPadre bean = new DocFiglioPadre(apFull);
		ResParm rp = new ResParm();
		bean.findByPrimaryKey(l_id);
		if (bean.getId_docFiglioPadre() > 0) {
			rp = bean.delete();
		}
		if (rp.getStatus()) {
			sendMessage(req, bean.translate("Ordine scollegato correttamente", l_lang));
		} else {
			sendMessage(req, bean.translate("Errore! Impossibile scollegare ordine di taglio: " + rp.getMsg(), l_lang));
		}
		showBean(req, res);
	}

	// Prepares documentoFigliCrea.jsp: the types that can be generated, taken from the stored
	// document's type or from id_tipoDocumento, and the suppliers. "creaFtTess" is "true" when the
	// current tipologia code is not 200 and at least one generable type has a parent of tipologia
	// 200.
	public void _creaDocFigliS(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		forceJspPageRelative("documentoFigliCrea.jsp", req);
		long l_id_tipoDocumento = getRequestLongParameter(req, "id_tipoDocumento");
		long l_id_documento = getRequestLongParameter(req, "id_documento");
		TipoDocumento TD = new TipoDocumento(apFull);
		Vectumerator<DocPrel> vecListaDocGen = new Vectumerator<DocPrel>();
		if(l_id_documento > 0) {
			Documento bean = new Documento(apFull);
			bean.findByPrimaryKey(l_id_documento);
			TD = bean.getTipoDocumento(); 
			vecListaDocGen = bean.getTipoDocumento().findDocGen(1, 0, 0, 0);
		} else if(l_id_tipoDocumento > 0) {
			TD.findByPrimaryKey(l_id_tipoDocumento);
			vecListaDocGen = TD.findDocGen(1, 0, 0, 0);
		}
		req.setAttribute("listaDocGen", vecListaDocGen);
		req.setAttribute("listaFornitori", new Fornitore(getApFull(req)).findAll());

		boolean creaFtTess = false;
		if(TD.getTipologiaDocumento().getCodice() != 200) {
			while (vecListaDocGen.hasMoreElements()) {
				final DocPrel docPrel = vecListaDocGen.nextElement();
				if(docPrel.getTipoDocumento().hasPadreConTipologia(200)) {
					creaFtTess = true;
					break;
				}
			}
		}
		req.setAttribute("creaFtTess", String.valueOf(creaFtTess));
		showBean(req, res);
	}

	// Links several cutting orders to this disposition. id_documenti is a comma list, so "41,42"
	// makes two calls whose results are appended. The empty check is needed because splitting ""
	// gives one empty element, which Long.valueOf would reject.
	public void _associaOrdiniTaglio(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		String l_lang = getLang(req);
		String ordiniTaglio = getRequestParameter(req, "id_documenti");
		String[] id_documenti = ordiniTaglio.split(",");
		long l_id_documento = getRequestLongParameter(req, "id_documento");
		Documento bean = new Documento(apFull);
		final ResParm rp = new ResParm(true);
		bean.findByPrimaryKey(l_id_documento);
		if (bean.getId_documento() > 0 && ordiniTaglio.isEmpty() == false) {
			for (int i = 0; i<id_documenti.length; i++) {
				long l_id_documentoOrdineTaglio = Long.valueOf(id_documenti[i]);
				rp.append(bean.associaOrdineTaglioADosposizioneTaglio(l_id_documentoOrdineTaglio));
			}
		}
		if (rp.getStatus()) {
			sendMessage(req, bean.translate("Ordine associato correttamente", l_lang));
		} else {
			sendMessage(req, bean.translate("Errore! Impossibile associare ordine di taglio: " + rp.getMsg(), l_lang));
		}
		showBean(req, res);
	}

	public void _impostaXmlInviatoFE(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		Documento bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (Documento) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			search(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);
				if(bean.getId_documento() > 0) {
					bean.setTmstInvioXml(DBAdapter.getTimestamp());
					rp = bean.superSave();
					if(rp.getStatus()) {
						sendMessage(req, "Fattura elettronica " + bean.getNumeroDocumentoCompleto() + " impostata ad Inviata!");
					} else {
						sendMessage(req, "ERRORE! Fattura elettronica " + bean.getNumeroDocumentoCompleto() + ": " + rp.getInfoMsg());
					}
				} else {
					sendMessage(req, "ERRORE! Codice documento a zero o documento non trovato!");
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				sendHtmlMsgResponse(req, res, e.getMessage());
				return;
			}
			showBean(req, res);
		}
	}

	// Links a single cutting order to this disposition; both ids must be positive.
	public void _associaOrdineTaglio(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		String l_lang = getLang(req);
		long l_id_documentoOrdineTaglio = getRequestLongParameter(req, "id_documentoOrdineTaglio");
		long l_id_documento = getRequestLongParameter(req, "id_documento");
		Documento bean = new Documento(apFull);
		ResParm rp = new ResParm();
		bean.findByPrimaryKey(l_id_documento);
		if (bean.getId_documento() > 0 && l_id_documentoOrdineTaglio > 0) {
			rp = bean.associaOrdineTaglioADosposizioneTaglio(l_id_documentoOrdineTaglio);
		}
		if (rp.getStatus()) {
			sendMessage(req, bean.translate("Ordine associato correttamente", l_lang));
		} else {
			sendMessage(req, bean.translate("Errore! Impossibile associare ordine di taglio: " + rp.getMsg(), l_lang));
		}
		showBean(req, res);
	}

	// Prints a cutting disposition as a PDF in the request language. The previous print file is
	// deleted and prtCommand reset to 0 before the PDF is built, so a stale file is not reused. If
	// the build sets prtCommand to 1, the processing state becomes 30 and is saved, once only.
	public void _printDisposizioneTaglio(HttpServletRequest req, HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final Users theUser = getLoginUser(req);
		Users operatore = null;
		long l_id_users = getRequestLongParameter(req, "id_oper");
		if (l_id_users > 0) {
			operatore = new Users(apFull);
			operatore.findByPrimaryKey(l_id_users);
		}

		try {
			long l_id = 0;
			Documento bean = null;
			l_id = getRequestLongParameter(req, "id_documento");
			bean = new Documento(apFull);
			bean.findByPrimaryKey(l_id);
			bean.setCurrentLang(getLang(req));
			DocumentoCR CR = new DocumentoCR();
			fillObject(req, CR);
			CR.setId_documentoS(l_id);

			new File(bean.getPathStampaDocumentoFull()).delete();
			bean.setPrtCommand(0);
			sendPdf(res, bean.creaDocumentoPdf(CR, false));
			if(bean.getPrtCommand() == 1 && bean.getFlgStatoLavorazione() != 30) {
				bean.setFlgStatoLavorazione(30);
				bean.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Adds or updates a yarn row after saving the header; kilograms come from kgF and the row is
	// stored through Documento.addRigaDocumentoFilato.
	public void _addRigaFilato(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		DocumentoInterface bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (DocumentoInterface) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);

				fillObject(req, bean);
				rp = bean.save();
				l_id = bean.getId_documento();
				req.setAttribute("id_documento", String.valueOf(l_id));

				if (rp.getStatus()) {
					final RigaDocumento row = new RigaDocumento(apFull);
					if (l_id != 0l) {
						long l_id_rigaDocumento = getRequestLongParameter(req, "id_rigaDocumento");
						if (l_id_rigaDocumento > 0) {
							row.findByPrimaryKey(l_id_rigaDocumento);
						}
						fillObject(req, row);
						row.setKg(getRequestDoubleParameter(req, "kgF"));
						
						System.out.println(getRequestDoubleParameter(req, "quantita"));
						rp = Documento.addRigaDocumentoFilato(bean, row);
						if (!rp.getStatus()) {
							forceMessage(req, rp.getMsg());
						}
						sendMessage(req, rp.getMsg());
					} else {
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					}
					bean.findByPrimaryKey(l_id);
					req.setAttribute("bean", bean);
					showBean(req, res);
				} else {
					req.setAttribute("bean", bean);
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}
	
	// Opens the new-record page. id_tipoDocumento is copied to the "id" attribute so the page sees
	// the type of the record being created, and a ReturnItem is built from the "RI" parameter.
	protected void newRecord(final HttpServletRequest req, final HttpServletResponse res) {
		prepareNewRecord(req, res);
		if(getRequestLongParameter(req, "id_tipoDocumento") > 0) {
			req.setAttribute("id", getRequestLongParameter(req, "id_tipoDocumento"));
		}

		setJspPageRelative(getBeanPrimaryPageName(req), req);
		req.setAttribute("RI", new ReturnItem(req.getParameter("RI")));
		callJsp(req, res);
	}

	// Marks a stored document as paid with impostaFlgPagata(1) and returns to the search list.
	public void _docPagato(final HttpServletRequest req, final HttpServletResponse res) {
		Documento bean = null;
		long l_id = getRequestLongParameter(req, "id_documento");
		bean = new Documento(getApFull(req));
		bean.findByPrimaryKey(l_id);

		ResParm rp = new ResParm();
		if (bean.getDBState() == 0) {
			rp.setStatus(false);
			rp.setMsg("Errore! Codice documento non valido");
		} else {
			rp = bean.impostaFlgPagata(1);
		}
		if (rp.getStatus()) {
			sendMessage(req, "Documento " + bean.getNumeroDocumentoCompleto() + " pagato.");
		} else {
			sendMessage(req, rp.getMsg());
		}
		search(req, res);
	}

	// Writes a mailing-list file for the matching documents and answers with a download link or
	// the errors.
	public void _creaElencoMail(final HttpServletRequest req, final HttpServletResponse res) {
		final Documento bean = new Documento(getApFull(req));
		final DocumentoCR CR = new DocumentoCR(getApFull(req));
		fillObject(req, CR);

		ResParm rp = bean.creaFileMailingList(CR);
		if(rp.getStatus()) {
			sendHtmlMsgResponse(req, res, "<a href='../../" + rp.getMsg() + "' target='_blank' download>File Mailing List</a>");
		} else {
			sendHtmlMsgResponse(req, res, "Errori:<br>" + DBAdapter.convertStringToHtml(rp.getMsg()));
		}
	}

	// Generates child documents of type id_tipoDocumentoF. With both id_cliforR and id_documentoR
	// set, only that document is used, with that party. Otherwise every document matching the
	// criteria generates its own child for its own party, passing true as fourth argument except
	// when the target is the cash-register type. The criteria must name a document type.
	public void _creaDocFigli(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final Documento bean = new Documento(apFull);
		long l_id_fornitore = getRequestLongParameter(req, "id_cliforR");
		long l_id = getRequestLongParameter(req, "id_documentoR");
		long l_flgTipoGenerazione = getRequestLongParameter(req, "flgTipoGenerazione");
		Users operatore = null;
		long l_id_users = getRequestLongParameter(req, "id_oper");
		if (l_id_users > 0) {
			operatore = new Users(apFull);
			operatore.findByPrimaryKey(l_id_users);
		} else {
			operatore = bean.getUsers();
		}

		ResParm rp = new ResParm(true);
		final long l_id_tipoDocumentoFiglio = getRequestLongParameter(req, "id_tipoDocumentoF");

		if ((l_id_fornitore != 0) && (l_id != 0)) {
			bean.findByPrimaryKey(l_id);

			if (l_id_tipoDocumentoFiglio == getId_docCassa()) {
				rp = bean.creaDocumentoFiglio(l_id_fornitore, l_id_tipoDocumentoFiglio, operatore, false, l_flgTipoGenerazione);
			} else {
				rp = bean.creaDocumentoFiglio(l_id_fornitore, l_id_tipoDocumentoFiglio, operatore, false, l_flgTipoGenerazione);
			}
		} else {
			final DocumentoCR CR = new DocumentoCR(apFull);
			fillObject(req, CR);
			if (CR.getId_tipoDocumento() != 0) {
				Vectumerator vec = bean.findByCR(CR, 0, 0);
				while (vec.hasMoreElements()) {
					final Documento row = (Documento) vec.nextElement();
					if (l_id_tipoDocumentoFiglio == getId_docCassa()) {
						rp = row.creaDocumentoFiglio(row.getId_clifor(), l_id_tipoDocumentoFiglio, operatore, false, l_flgTipoGenerazione);
					} else {
						rp = row.creaDocumentoFiglio(row.getId_clifor(), l_id_tipoDocumentoFiglio, operatore, true, l_flgTipoGenerazione);
					}
				}
			} else {
				rp.setMsg("Errore! Intestazione del documento non trovata!");
				rp.setStatus(false);
			}
		}
		if (rp.getStatus()) {
			afterCreaDocFigli(req, res, bean, l_id_tipoDocumentoFiglio);
		} else {
			sendMessage(req, rp.getErrMsg());
		}

		String theForm = getRequestParameter(req, "theForm");
 		String pageType = getRequestParameter(req, "pageType");
 		if(theForm.equals("ricerca") || pageType.equals("R")) {
 			search(req, res);
 		} else {
 			req.setAttribute("id_documento", l_id);
			showBean(req, res);
 		}
	}

	// Hands the same inputs as _creaFattureDaDDtTessitura to startThreadCreaFtTessitura, then
	// returns to the list or to the detail as the other generation commands do.
	public void _creaFattureDaDDtTessituraThread(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		final Documento bean = new Documento(apFull);
		long l_id_cliforR = getRequestLongParameter(req, "id_cliforR");
		long l_id = getRequestLongParameter(req, "id_documentoR");
		long l_flgTipoGenerazione = getRequestLongParameter(req, "flgTipoGenerazione");
		Users operatore = null;
		long l_id_users = getRequestLongParameter(req, "id_oper");
		if (l_id_users > 0) {
			operatore = new Users(apFull);
			operatore.findByPrimaryKey(l_id_users);
		} else {
			operatore = bean.getUsers();
		}

		final long l_id_tipoDocumentoFiglio = getRequestLongParameter(req, "id_tipoDocumentoF");

		final DocumentoCR CR = new DocumentoCR(apFull);
		fillObject(req, CR);

		ResParm rp = bean.startThreadCreaFtTessitura(CR, l_id_cliforR, l_id, l_id_tipoDocumentoFiglio, l_flgTipoGenerazione, operatore);
		if (rp.getStatus()) {
			sendMessage(req, "Mail inviata con successo");
		} else {
			sendMessage(req, rp.getErrMsg());
		}

		String theForm = getRequestParameter(req, "theForm");
 		String pageType = getRequestParameter(req, "pageType");
 		if(theForm.equals("ricerca") || pageType.equals("R")) {
 			search(req, res);
 		} else {
 			req.setAttribute("id_documento", l_id);
			showBean(req, res);
 		}
	}
	
	// Writes the articles CSV for the matching documents with report flag "S" and returns a link
	// to the file.
	public void _creaReportArticoliCsv(final HttpServletRequest req, final HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		final DocumentoCR CR = new DocumentoCR(apFull);
		fillObject(req, CR);
		CR.setId_users(getUser(req).getId_users());
		final Documento bean = new Documento(apFull);
		CR.setFlgReport("S");
		bean.creaFileArticoliCvs(CR);
		sendHtmlMsgResponse(req, res, "<a href='../../" + CR.getFileName() + "' target='_blank'>File report in formato cvs (Excel)</a>");
	}
	
	// Exports a stored document to a second database. The connection is built from the dbDriver2,
	// database2, user2 and password2 parameters, and RigaBolla on that connection imports the
	// document. The current tab is kept so the page returns to it.
	public void _esportaSuATR(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		Documento bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");
		bean = (Documento) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);

				if (bean.getId_documento() > 0) {
					System.out.println("_esportaSuATR: APATR...");
					final ApplParmFull apAtr = new ApplParmFull(new ApplParm(getApFull().getParm("dbDriver2").getNumeroInt(), getApFull().getParm("database2").getTesto(), getApFull().getParm("user2").getTesto(), getApFull().getParm("password2").getTesto()));
					System.out.println("_esportaSuATR: APATR:" + apAtr.getApDescription());
					final RigaBolla rb = new RigaBolla(apAtr);
					System.out.println("_esportaSuATR: rbok---> importOrdineCc...");
					rp = rb.importOrdineCcSuRalvitraAtr(bean);

					bean.setCurrentTab(getRequestParameter(req, "currentTab"));
					req.setAttribute("bean", bean);
					if (rp.getStatus()) {
						sendMessage(req, "Esport su ATR effettuata!");
					} else {
						sendMessage(req, rp.getErrMsg());
					}
					showBean(req, res);
				}
			} catch (Exception e) {
				System.out.println("_esportaSuATR: exc:" + e.getMessage());
				e.printStackTrace();
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}

	// Computes the web costs on the loaded bean only; as the message says, nothing is saved.
	public void _calcolaCostiWww(final HttpServletRequest req, final HttpServletResponse res) {
		final ApplParmFull apFull = getApFull(req);
		Documento bean = null;
		ResParm rp = new ResParm(true, "");

		long l_id = getRequestLongParameter(req, "id_documento");

		bean = (Documento) getBean(req);

		if (getLoginUserGrant(req, getBean(req).getTableBeanName()) < 2) {
			sendGrantMessage(req, "Permessi di scrittura mancanti");
			showBean(req, res);
		} else {
			try {
				bean.findByPrimaryKey(l_id);

				if (bean.getId_documento() > 0) {
					bean.calcolaCostiWww();

					bean.setCurrentTab(getRequestParameter(req, "currentTab"));
					req.setAttribute("bean", bean);

					sendMessage(req, "Calcolo costi WWW effettuato (non salvato)");

					showBean(req, res);
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		}
	}

	// Writes the documents CSV from the criteria kept in the session under getATTR_CRBEAN and
	// returns a link to the file.
	public void _creaReportCsv(final HttpServletRequest req, final HttpServletResponse res) {
		DocumentoCR CR = (DocumentoCR) req.getSession().getAttribute(getATTR_CRBEAN(req));
		final Documento bean = new Documento(getApFull(req));

		bean.creaFileCvs(CR);
		sendHtmlMsgResponse(req, res, "<a href='../../" + CR.getFileName() + "' target='_blank'>File Elenco Documenti in formato cvs (Excel)</a>");
	}

}
