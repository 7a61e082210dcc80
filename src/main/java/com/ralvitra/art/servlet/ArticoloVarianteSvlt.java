/*
 * Runs the admin pages for article variants. It loads a variant's lookup lists into request
 * attributes, creates a new variant after saving its parent article, and keeps a variant-specific
 * base price-list row in step with the prices entered. It also adds and removes child rows
 * (accessories, sizes, price-list rows, fabric links), renames uploaded images under one shared
 * timestamp, and prints label PDFs. Most handlers read ids from request parameters, load or fill a
 * bean, save or delete it, and finish through showBean, search, a JSP or a forward.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.art.Accessorio;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.ArticoloTaglia;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.art.ArticoloVarianteCR;
import com.ralvitra.art.Colore;
import com.ralvitra.art.ColoreCR;
import com.ralvitra.art.TabellaTaglia;
import com.ralvitra.art.Taglia;
import com.ralvitra.art.TipoAccessorio;
import com.ralvitra.art.Vetrina;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.tex.anag.ArticoloArticoloTessuto;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;

import java.io.File;

import javax.servlet.RequestDispatcher;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Bound to the variant admin URL; the protected methods here are hooks of _MagSvlt, and each
 * public underscore method takes the request and response and renders a page itself.
 */
@WebServlet(urlPatterns = { "/admin/art/ArticoloVariante.abl" })
public class ArticoloVarianteSvlt extends _MagSvlt {

	// Which lists are loaded depends on flags of the variant's type and its article, so the detail
	// page only receives the attributes its enabled sections need.
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		ArticoloVariante bean = (ArticoloVariante) beanA;
		if (bean.getTipo().isUsaMagazzino()) {
			req.setAttribute("listaDisponibilita", bean.getDisponibilitaMovimento());
		}
		req.setAttribute("listaVetrine", new Vetrina(apFull).findAll());
		// Size lists load only when the type's size flag equals 2. The per-type sizes come from
		// the article type's size type, so that getter chain must resolve for this branch.
		if (bean.getTipo().getFlgUsaTaglia() == 2) {
			req.setAttribute("listaTagliePerTipo",
					new Taglia(apFull).findTaglieByTipoTaglia(bean.getArticolo().getTipo().getTipoTaglia().getId_tipoTaglia()));
			req.setAttribute("listaTaglieArticolo", new ArticoloTaglia(apFull).findByArticoloVariante(bean.getId_articoloVariante()));
			req.setAttribute("listaTabellaTaglie", new TabellaTaglia(apFull).findAll());
			// The measure list is read from the article's size table, and only when the article's
			// size type id is positive.
			if (bean.getArticolo().getId_tipoTaglia() > 0) {
				req.setAttribute("listaMisure", bean.getArticolo().getTabellaTaglia().getTagliaMisure());
			}
		}
		
		req.setAttribute("listaListini", new Listino(apFull).findAll());
		req.setAttribute("listaListiniArticolo", new ListinoArticolo(apFull).findPrezziByArticoloVariante(bean.getId_articoloVariante()));
		if (bean.getTipo().getFlgAFT() == 3) {
			req.setAttribute("listaArticoliTessuto", bean.findArticoliTessuto());
		}

		if (bean.getTipo().getFlgUsaVarianteColori() == 1) {
			// An empty ColoreCR is passed, so no filter criteria are set on the colour lookup.
			req.setAttribute("listaColori", new Colore(apFull).findByCR(new ColoreCR(), 0, 0));
		}

		if (bean.getArticolo().getFlgKit() == 1) {
			req.setAttribute("listaVariantiKit", bean.getArticolo().getKitVariantiAssociati());
		}
		// Set under the key listListino, separate from listaListini, and filled from
		// findNoListinoBase rather than findAll.
		req.setAttribute("listListino", new Listino(apFull).findNoListinoBase());
		
		
		
	}

	protected void fillComboAfterSearch(CRAdapter CRA, HttpServletRequest req, HttpServletResponse res) {
	}

	protected DBAdapter getBean(HttpServletRequest req) {
		return new ArticoloVariante(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new ArticoloVarianteCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		long l_id_articolo = getRequestLongParameter(req, "id_articolo");
		Articolo bean2 = new Articolo(apFull);
		bean2.findByPrimaryKey(l_id_articolo);
		ResParm rp = new ResParm(true, "");

		// aggiorno le informazioni sull'articolo
		fillObject(req, bean2);
		rp = bean2.save();
		if (!rp.getStatus()) {
			sendMessage(req, rp.getMsg());
		}

		ArticoloVariante bean = new ArticoloVariante(apFull);
		// The new variant is not saved here. It only carries the article id, so the lookups below
		// go through that article.
		bean.setId_articolo(bean2.getId_articolo());

		req.setAttribute("bean", bean);
		req.setAttribute("listaTipiAccessorio", new TipoAccessorio(apFull).findAll());
		req.setAttribute("listaVetrine", new Vetrina(apFull).findAll());

		req.setAttribute("listaTagliePerTipo", new Taglia(apFull).findTaglieByTipoTaglia(bean.getArticolo().getTipo().getTipoTaglia().getId_tipoTaglia()));
		req.setAttribute("listaListiniArticolo", new ListinoArticolo(apFull).findPrezziByArticoloVariante(bean.getId_articoloVariante()));

		if (bean.getTipo().getFlgUsaVarianteColori() == 1) {
			req.setAttribute("listaColori", new Colore(apFull).findByCR(new ColoreCR(), 0, 0));
		}

	}

	// Each of the six upload parameters imgVar1..imgVar6 is paired by index with a target name
	// varImg_<userId>_<n>; that trailing _<n> is what afterSaveImmagini parses. Uploads need a
	// grant level of at least 3 on the variant table, and exceptions are only passed to
	// handleDebug.
	protected void manageMultipartRequestxxx(HttpServletRequest req, HttpServletResponse res) {
		long l_id = 0;
		ArticoloVariante bean = null;
		bean = new ArticoloVariante(getApFull(req));
		String[] fileNameTypes = { "jpg" };
		String targetDir = getDocBase() + bean.getArticolo().getPathAttach();
		String fntImg1 = "varImg_" + getLoginUserId(req) + "_1";
		String fntImg2 = "varImg_" + getLoginUserId(req) + "_2";
		String fntImg3 = "varImg_" + getLoginUserId(req) + "_3";
		String fntImg4 = "varImg_" + getLoginUserId(req) + "_4";
		String fntImg5 = "varImg_" + getLoginUserId(req) + "_5";
		String fntImg6 = "varImg_" + getLoginUserId(req) + "_6";

		String[] fileNameTarget = { fntImg1, fntImg2, fntImg3, fntImg4, fntImg5, fntImg6 };
		String[] fileNameParameters = { "imgVar1", "imgVar2", "imgVar3", "imgVar4", "imgVar5", "imgVar6" };
		try {
			if (getLoginUserGrant(req, new ArticoloVariante().getTableBeanName()) >= 3) {
				// On a successful multipart parse, the request continues as a normal non-multipart
				// request. Otherwise the file error is shown on the bean page.
				if (manageMultipartRequestParameters(req, 2000, fileNameParameters, fileNameTarget, fileNameTypes, targetDir)) {
					processNoEncTypeRequest(req, res);
				} else {
					sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "MR_FILE_ERROR"));
					showBean(req, res);
				}
			} else {
				sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "GRANT_NO_RW"));
				showBean(req, res);
			}
		} catch (Exception e) {
			super.handleDebug(e);
		}
	}

	@Override
	protected ResParm afterSave(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		ArticoloVariante bean = (ArticoloVariante) beanA;
		ResParm rp = new ResParm(true);

		if (bean.getId_articolo() > 0) {
				
			//Percentuali Listino
			ListinoArticolo labWWW = new ListinoArticolo(apFull);
			// Holds the request values only; it is never saved itself and is used as the source
			// for the stored row below.
			fillObject(req, labWWW);
			labWWW.setId_articoloVariante(bean.getId_articoloVariante());
			
			ListinoArticolo listinoArticoloBaseArticolo = bean.getArticolo().getListinoArticoloBase();
			ListinoArticolo listinoArticoloVarianteBase = new ListinoArticolo(apFull);
			// The stored row is looked up by variant id and base price-list id, so the following
			// save or delete acts on that row when one exists.
			listinoArticoloVarianteBase.findByArticoloVarianteListino(labWWW.getId_articoloVariante(),bean.getListinoBase().getId_listino());
			if (labWWW.getPrezzoLA()!=0 && !labWWW.hasStessiValori(listinoArticoloBaseArticolo)) {
				listinoArticoloVarianteBase.setId_listino(bean.getListinoBase().getId_listino());
				listinoArticoloVarianteBase.setId_articolo(labWWW.getId_articolo());
				listinoArticoloVarianteBase.setId_articoloVariante(labWWW.getId_articoloVariante());
				listinoArticoloVarianteBase.setAbbuonoPrezzoPubblicoLA(labWWW.getAbbuonoPrezzoPubblicoLA());
				listinoArticoloVarianteBase.setDataScadenzaOffertaLA(labWWW.getDataScadenzaOffertaLA());
				listinoArticoloVarianteBase.setPercLA(labWWW.getPercLA());
				listinoArticoloVarianteBase.setPercLA1(labWWW.getPercLA1());
				listinoArticoloVarianteBase.setPercLA2(labWWW.getPercLA2());
				listinoArticoloVarianteBase.setPercLA3(labWWW.getPercLA3());
				listinoArticoloVarianteBase.setPrezzoLA(labWWW.getPrezzoLA());
				listinoArticoloVarianteBase.setPrezzoOffertaLA(labWWW.getPrezzoOffertaLA());
				listinoArticoloVarianteBase.setPrezzoConIvaLA(labWWW.getPrezzoConIvaLA());
				rp = listinoArticoloVarianteBase.save();
			}else {
				// The delete runs only when the lookup found a row, recognised by a positive id.
				if (listinoArticoloVarianteBase.getId_listinoArticolo()>0)
					listinoArticoloVarianteBase.delete();
			}	
		}

		return rp;
	}

	@Override
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		String cmd = getCmd(req);
		if (cmd.equals("clearScaled")) {
			ArticoloVariante bean = new ArticoloVariante(getApFull(req));
			long l_id = getRequestLongParameter(req, "id_articoloVariante");
			bean.findByPrimaryKey(l_id);
			bean.clearScaledImg("TH");
			bean.clearScaledImg("AV");
			bean.clearScaledImg("CART");
			sendMessage(req, "Scaled image TH AV  e CART eliminate. Procedere con la nuova creazione.");
			showBean(req, res);
		} else if (cmd.equals("createScaled")) {
			ArticoloVariante bean = new ArticoloVariante(getApFull(req));
			long l_id = getRequestLongParameter(req, "id_articoloVariante");
			bean.findByPrimaryKey(l_id);
			req.setAttribute("bean", bean);
			setJspPageRelative("articoloVarianteImg.jsp", req);
			callJsp(req, res);
		} else if (getCmd(req).equals("addTaglie")) {
			ArticoloVariante bean = new ArticoloVariante(getApFull(req));
			long l_id = getRequestLongParameter(req, "id_articoloVariante");
			bean.findByPrimaryKey(l_id);
			fillObject(req, bean);
			ResParm rp = bean.save();
			// Size rows are added only after the variant saves successfully, so each row receives
			// the variant's id.
			if (rp.getStatus()) {
				Vectumerator vec = new Taglia(getApFull(req)).findTaglieByTipoTaglia(bean.getArticolo().getTipo().getTipoTaglia()
						.getId_tipoTaglia());
				while (vec.hasMoreElements()) {
					Taglia at = (Taglia) vec.nextElement();
					ArticoloTaglia row = new ArticoloTaglia(getApFull(req));
					row.setId_articolo(bean.getId_articolo());
					row.setId_articoloVariante(bean.getId_articoloVariante());
					row.setId_taglia(at.getId_taglia());
					bean.addArticoloTaglia(row);
				}
				req.setAttribute("bean", bean);
			} else {
				sendMessage(req, rp.getErrMsg());
				// CASO ANOMALO - obbligatorio l_id_variante in questo punto
				if (l_id == 0) {
					req.setAttribute("bean", bean);
				}
			}
			showBean(req, res);

		} else {
			showBean(req, res);
		}
	}

	// The variant is loaded and filled from the request, saved, then reloaded, refilled and saved
	// again. Only then does the act parameter pick one of six child-row operations. Each listed
	// act ends in showBean with a message.
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		ArticoloVariante bean = null;
		ResParm rp = new ResParm(true, "");
		long l_id = getRequestLongParameter(req, "id_articoloVariante");
		bean = new ArticoloVariante(apFull);
		bean.findByPrimaryKey(l_id);
		fillObject(req, bean);
		rp = bean.save();
		if (rp.getStatus()) {
			try {
				bean.findByPrimaryKey(l_id);
				fillObject(req, bean);
				rp = bean.save();
				req.setAttribute("id_articolo", String.valueOf(bean.getId_articolo()));
				if (rp.getStatus()) {
					if (getAct(req).equals("addAcce")) {
						Accessorio accessorio = new Accessorio(apFull);
						// An accessory is added only when an id_articolo parameter is present.
						// Otherwise READ_FAIL is shown and no row is added.
						if (!getRequestParameter(req, "id_articolo").equals("")) {
							fillObject(req, accessorio);
							rp = bean.addAccessorio(accessorio);
							sendMessage(req, rp.getMsg());
						} else {
							sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
						}
						showBean(req, res);
					} else if (getAct(req).equals("delAcce")) {
						Accessorio accessorio = new Accessorio(apFull);
						// Deleting any child row needs a non-zero id for that row. For sizes, a
						// zero id shows the page without a message.
						if ((getRequestLongParameter(req, "id_accessorio")) != 0) {
							fillObject(req, accessorio);
							bean.delAccessorio(accessorio);
							sendMessage(req, AbMessages.getMessage(getLocale(req), "DELETE_OK"));
						} else {
							sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
						}
						showBean(req, res);

					} else if (getAct(req).equals("addArticoloTaglia")) {
						ArticoloTaglia row = new ArticoloTaglia(apFull);
						fillObject(req, row);
						rp = bean.addArticoloTaglia(row);
						sendMessage(req, rp.getMsg());
						showBean(req, res);
					} else if (getAct(req).equals("delArticoloTaglia")) {
						ArticoloTaglia row = new ArticoloTaglia(apFull);
						if ((getRequestLongParameter(req, "id_articoloTaglia")) != 0) {
							fillObject(req, row);
							bean.delTaglia(row);
							sendMessage(req, AbMessages.getMessage(getLocale(req), "DELETE_OK"));
						}
						showBean(req, res);
					} else if (getAct(req).equals("addListinoArticolo")) {
						ListinoArticolo row = new ListinoArticolo(apFull);
						fillObject(req, row);
						rp = bean.addListinoArticolo(row);
						sendMessage(req, rp.getMsg());
						showBean(req, res);
					} else if (getAct(req).equals("delListinoArticolo")) {
						ListinoArticolo row = new ListinoArticolo(apFull);
						if ((getRequestLongParameter(req, "id_listinoArticolo")) != 0) {
							fillObject(req, row);
							bean.delListinoArticolo(row);
							sendMessage(req, AbMessages.getMessage(getLocale(req), "DELETE_OK"));
						} else {
							sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
						}
						showBean(req, res);
					}
				} else {
					// When the second save fails, the bean is put in the request so the page shows
					// the rejected input with its message.
					req.setAttribute("bean", bean);
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				}
			} catch (Exception e) {
				forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
				showBean(req, res);
			}
		} else {
			sendMessage(req, rp.getErrMsg());
			showBean(req, res);
		}
	}

	@Override
	protected boolean isLoadImageServlet() {
		return true;
	}

	// Synchronized on the servlet instance so concurrent uploads cannot interleave deletes and
	// renames in the same directory. Uploaded files are read from the completeAttachName request
	// attribute.
	protected ResParm afterSaveImmagini(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {

		synchronized (this) {
			ResParm rp = new ResParm(true, "");
			ArticoloVariante bean = (ArticoloVariante) beanA;
			String targetDir = getDocBase() + bean.getArticolo().getPathAttach();
			@SuppressWarnings("unused")
			long l_id = bean.getId_articolo();
			Vectumerator fileNames = (Vectumerator) req.getAttribute("completeAttachName");
			String imgTmst = getTimeNameForFileUpload();
			String currentFileName = null;
			boolean l_newImg = false;

			if (fileNames != null) {
				while (fileNames.hasMoreElements()) {
					currentFileName = (String) fileNames.nextElement();
					// Only files whose path contains /varImg are treated as variant images. The
					// slot number is the text between the last underscore and the last dot, so
					// .../varImg_42_3.jpg gives slot 3. A segment that is not numeric makes
					// parseInt throw NumberFormatException.
					if (currentFileName.indexOf("/varImg") >= 0) {
						l_newImg = true;
						int idx = Integer.parseInt(currentFileName.substring(currentFileName.lastIndexOf("_") + 1, currentFileName.lastIndexOf(".")));
						// The slot's current image is deleted, and the upload is renamed to the
						// slot's name under the new timestamp.
						if (isFileExist(currentFileName)) {
							(new File(targetDir + bean.getImgFileName(idx))).delete();
							(new File(currentFileName)).renameTo(new File(targetDir + bean.getImgFileName(idx, imgTmst)));
						}
					}
				} // end while

				// cambio istantaneo immagini
				if (l_newImg) {
					// After any new upload, every remaining image is renamed from its current name
					// to the new timestamp. The six slots then share one timestamp even if only
					// one changed; the uploaded slot is skipped because its old file was already
					// deleted.
					for (int i = 1; i <= 6; i++) {
						currentFileName = targetDir + bean.getImgFileName(i);
						if (isFileExist(currentFileName)) {
							(new File(currentFileName)).renameTo(new File(targetDir + bean.getImgFileName(i, imgTmst)));
						}
					}
				}
			}

			// ciclo immagini
			for (int i = 1; i <= 6; i++) {
				// A slot is cleared when cmdCancellaImmagine<i> equals 1. If a new upload
				// happened, the file is looked up under the new timestamped name, since the
				// renames above already moved it.
				if (getRequestLongParameter(req, "cmdCancellaImmagine" + i) == 1) {
					String fileName = targetDir + (l_newImg ? bean.getImgFileName(i, imgTmst) : bean.getImgFileName(i));
					(new File(fileName)).delete();
				}
			}

			// Tracco il nome univoco solo se creato un nuovo file
			if (l_newImg) {
				bean.setImgTmst(imgTmst);
				rp = bean.save();
				req.setAttribute("bean", bean);
			}

			return rp;
		}
	}
	
	
	// Despite the variable name, the id read is id_articoloVariante. If the variant is found, its
	// row for the base price list is deleted and the current tab is kept. If no variant is found,
	// the search page is shown instead.
	public void _allineaPrezziConArticolo(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		ArticoloVariante bean = new ArticoloVariante(apFull); 
		long l_id_articolo = getRequestLongParameter(req, "id_articoloVariante");
		bean.findByPrimaryKey(l_id_articolo);
		if (bean.getId_articolo() > 0)  {
			ListinoArticolo listinoArticoloVarianteBase = new ListinoArticolo(apFull);
			listinoArticoloVarianteBase.findByArticoloVarianteListino(bean.getId_articoloVariante(), bean.getListinoBase().getId_listino());
			// A found row is recognised here by a positive article id.
			if (listinoArticoloVarianteBase.getId_articolo()>0)
				listinoArticoloVarianteBase.delete();
			bean.setCurrentTab(getRequestParameter(req, "currentTab"));
			req.setAttribute("bean", bean);
			showBean(req, res);
		}else {
			search(req, res);
		}
	}
	
	@Override
	protected void actionsAfterDelete(HttpServletRequest req, HttpServletResponse res) {
		try {
		req.setAttribute("cmd", "md");
		req.setAttribute("act", "");
		req.setAttribute("currentTab", "#VAR");
			RequestDispatcher rd = getServletContext().getRequestDispatcher("/admin/art/Articolo.abl");
			rd.forward(req, res);
		}catch (Exception e) {
			StringBuilder msg = new StringBuilder();
			if (e.getCause() != null) {
				msg.append("Causa:\n");
				msg.append(e.getCause().getMessage());
				msg.append("\n");
			}
			msg.append(e.getMessage());
			super.handleDebug(e, 2);
			super.forceMessage(req, getJspPage(req));
			req.setAttribute("errorMsg", msg.toString());
			RequestDispatcher rd = getServletContext().getRequestDispatcher("/admin/config/error.jsp");
			try {
				rd.forward(req, res);
			} catch (Exception e1) {
			}
		}
	}	
	
	
	
	
	// The act parameter selects the label type. When LABEL_ART_A4_ZEBRA has the value 0, the A4
	// PDF is produced; any other value produces the Zebra PDF. Unknown acts and any exception fall
	// back to the search page, the latter with READ_FAIL and the exception message.
	protected void print(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		try {
			if (getAct(req).equals("lblArt")) {
				long l_id = 0;
				Articolo bean = null;
				bean = new Articolo(apFull);
				bean.findByPrimaryKey(new Long(l_id));
				ArticoloCR CR = new ArticoloCR();
				fillObject(req, CR);
				CR.setId_articolo(l_id);
				if (getParm("LABEL_ART_A4_ZEBRA").getNumeroInt() == 0) {
					sendPdf(res, bean.creaLabelArticoloA4Pdf(CR));
				} else {
					sendPdf(res, bean.creaLabelArticoloZebraPdf(CR));
				}

			} else if (getAct(req).equals("lblArtAcc")) {
				long l_id = 0;
				Articolo bean = null;
				// The accessory label criteria are filled from the request, and the posted article
				// id is then forced into them.
				l_id = getRequestLongParameter(req, "id_articolo");
				bean = new Articolo(apFull);
				ArticoloCR CR = new ArticoloCR();
				fillObject(req, CR);
				CR.setId_articolo(l_id);
				if (getParm("LABEL_ART_A4_ZEBRA").getNumeroInt() == 0) {
					sendPdf(res, bean.creaLabelArticoloAccA4Pdf(CR));
				} else {
					sendPdf(res, bean.creaLabelArticoloAccZebraPdf(CR));
				}
			} else {
				search(req, res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			forceMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL") + " " + e.getMessage());
			search(req, res);
		}
	}

	// Links a fabric to a variant. A posted link id reloads the existing link before saving, and
	// the save happens only when both the fabric id and the variant id are positive; otherwise an
	// error result is reported.
	public void _addTessutoConfezioneVariante(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);

		ArticoloArticoloTessuto bean2 = new ArticoloArticoloTessuto(apFull);
		fillObject(req, bean2);
		if(bean2.getId_articoloArticoloTessuto()>0) 
			bean2.findByPrimaryKey(bean2.getId_articoloArticoloTessuto());
		ResParm rp;
		if(bean2.getId_articoloTessuto()>0 && bean2.getId_articoloVariante()>0)
			rp = bean2.save();
		else
			rp = new ResParm(false, "Errore! Tessuto o articolo non selezionato correttamente");
		
		sendMessage(req, rp.getMsg());
		showBean(req, res);
	}
	
	// The link is deleted only when a positive link id was posted; it is reloaded first so the
	// delete targets the stored record.
	public void _delTessutoConfezioneVariante(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		ArticoloArticoloTessuto bean2 = new ArticoloArticoloTessuto(apFull);
		fillObject(req, bean2);
		ResParm rp;
		if(bean2.getId_articoloArticoloTessuto()>0) { 
			bean2.findByPrimaryKey(bean2.getId_articoloArticoloTessuto());
			rp = bean2.delete();
		} else
			rp = new ResParm(false, "Errore! Impossibile cancellare tessuto associato a confezione ");
		
		sendMessage(req, rp.getMsg());
		showBean(req, res);
	}
	
	// Marks the posted link as the main fabric by setting flgPrincipale to 1 on the reloaded
	// record and saving it. A missing link id reports an error result.
	public void _impostaTessutoPrincipale(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		ArticoloArticoloTessuto bean2 = new ArticoloArticoloTessuto(apFull);
		fillObject(req, bean2);
		ResParm rp;
		if(bean2.getId_articoloArticoloTessuto()>0) { 
			bean2.findByPrimaryKey(bean2.getId_articoloArticoloTessuto());
			bean2.setFlgPrincipale(1);
			rp = bean2.save();
		} else
			rp = new ResParm(false, "Errore! Impossibile cancellare tessuto associato a confezione ");
		
		sendMessage(req, rp.getMsg());
		showBean(req, res);
	}		
	
	// The row is found by variant id and price-list id and then deleted. The delete is called
	// whether or not the lookup found a row, and its result message is shown.
	public void _listinoArticoloVarianteCancella(HttpServletRequest req, HttpServletResponse res) {
	
		ApplParmFull apFull = getApFull(req);
		long l_id_articoloVariante = getRequestLongParameter(req, "id_articoloVariante");
		long l_id_listino = getRequestLongParameter(req, "id_listino");
		ListinoArticolo beanRow = new ListinoArticolo(apFull);
		beanRow.findByArticoloVarianteListino(l_id_articoloVariante, l_id_listino);
		ResParm rp = beanRow.delete();
		sendMessage(req, rp.getMsg());
		showBean(req, res);
	}
	
	// After the lookup, the price-list and variant ids are set explicitly, so the form carries
	// both keys even when no row exists yet.
	public void _listinoArticoloVarianteMostra(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		long l_id_articoloVariante = getRequestLongParameter(req, "id_articoloVariante");
		long l_id_listino = getRequestLongParameter(req, "id_listino");
		ListinoArticolo la = new ListinoArticolo(apFull);
		la.findByArticoloVarianteListino(l_id_articoloVariante, l_id_listino);
		la.setId_listino(l_id_listino);
		la.setId_articoloVariante(l_id_articoloVariante);
		req.setAttribute("bean", la);
		setJspPageRelative("listinoArticolo.jsp", req);
		callJsp(req, res);
	}
	
	// The row is looked up by variant and price list, its keys are forced from the request, and
	// its price fields are overwritten from underscore-prefixed parameters. The save therefore
	// writes to the matching row when one exists and otherwise to a new row with these keys.
	public void _listinoSalvaPrezzoAV(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		long l_id_articolo = getRequestLongParameter(req, "id_articolo");
		long l_id_articoloVariante = getRequestLongParameter(req, "id_articoloVariante");
		long l_id_listino = getRequestLongParameter(req, "id_listino");
		ListinoArticolo beanRow = new ListinoArticolo(apFull);
		beanRow.findByArticoloVarianteListino(l_id_articoloVariante, l_id_listino);
		beanRow.setId_listino(l_id_listino);
		beanRow.setId_articoloVariante(l_id_articoloVariante);
		beanRow.setId_articolo(l_id_articolo);
		beanRow.setPrezzoLA(getRequestDoubleParameter(req, "_prezzoLA"));
		beanRow.setPercLA(getRequestDoubleParameter(req, "_percLA"));
		beanRow.setPercLA1(getRequestDoubleParameter(req, "_percLA1"));
		beanRow.setPercLA2(getRequestDoubleParameter(req, "_percLA2"));
		beanRow.setPercLA3(getRequestDoubleParameter(req, "_percLA3"));
		beanRow.setDataScadenzaOffertaLA(getRequestDateParameter(req,"_dataScadenzaOffertaLA"));
		beanRow.setPrezzoOffertaLA(getRequestDoubleParameter(req, "_prezzoOffertaLA"));
		ResParm rp = beanRow.save();
		sendMessage(req, rp.getMsg());
		showBean(req, res);
	}
}
