/*
 * Lets an administrator edit a size table (TabellaTaglia) together with its ordered size-measure
 * rows, the articles linked to it and an uploaded GIF image. addRows loads the record by the
 * posted id, overlays the submitted fields and saves it. Only if that save succeeds does it carry
 * out the requested action on measures or articles. otherCommands moves a measure row up or down.
 * manageMultipartRequest checks the write grant, stores the upload under a per-user temporary name
 * and then treats the request as a normal one. afterSave turns those temporary files into
 * timestamped image names and records the timestamp on the table.
 */
package com.ralvitra.art.servlet;

import com.ralvitra.art.Articolo;
import com.ralvitra.art.TabellaTaglia;
import com.ralvitra.art.TabellaTagliaCR;
import com.ralvitra.art.TagliaMisure;
import com.ralvitra.art.TipoTaglia;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AblServletSvlt;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;

import java.io.File;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/artConfig/TabellaTaglia.abl"})
public class TabellaTagliaSvlt extends AblServletSvlt
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Salva la tabella taglie e gestisce l'aggiunta o la rimozione di misure
	 * e articoli collegati
	 * 
	 * @param req
	 * @param res
	 */
	protected void addRows(HttpServletRequest req, HttpServletResponse res)
	{
		ApplParmFull apFull = getApFull(req);
		TabellaTaglia bean = null;
		ResParm rp = new ResParm(true, "");
		// The table is first loaded by this id, then fillObject overlays the posted fields, so
		// fields missing from the form keep their stored values.
		long l_id = getRequestLongParameter(req, "id_tabellaTaglia");

		bean = new TabellaTaglia(apFull);

		try
		{
			bean.findByPrimaryKey(l_id);
			fillObject(req, bean);

			rp = bean.save();
			// The id is read back from the bean after save, so the redisplayed page carries the id
			// the record was saved with.
			req.setAttribute("id_tabellaTaglia", String.valueOf(bean.getId_tabellaTaglia()));

			// Actions run only after a successful table save; an action name matching none of the
			// branches produces no message and no showBean call here.
			if (rp.getStatus())
			{
				if (getAct(req).equals("addMisure"))
				{
					TagliaMisure row = new TagliaMisure(apFull);
					fillObject(req, row);
					// rp now holds the outcome of adding the measure, so its message replaces the
					// table save message.
					rp = bean.addTagliaMisure(row);
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				}
				else if (getAct(req).equals("delMisure"))
				{
					TagliaMisure row = new TagliaMisure(apFull);
					long l_id_tagliaMisure = getRequestLongParameter(req, "id_tagliaMisure");

					// An id of 0 means no measure was chosen; the READ_FAIL message is shown and
					// nothing is deleted.
					if (l_id_tagliaMisure != 0)
					{
						fillObject(req, row);
						bean.delTagliaMisure(row);
						sendMessage(req, "Cancellazione Misura Effettuata");
					}
					else
					{
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					}

					showBean(req, res);
				}
				else if (getAct(req).equals("modMisure"))
				{
					// Servirà per passare i dati alla form per la modifica
					TagliaMisure row = new TagliaMisure(apFull);
					long l_id_tagliaMisure = getRequestLongParameter(req, "id_tagliaMisure");

					if (l_id_tagliaMisure != 0)
					{
						fillObject(req, row);
						// After the fill, the measure is loaded by its id, so the stored values
						// are what the edit form receives under the "misura" attribute.
						row.findByPrimaryKey(l_id_tagliaMisure);
						req.setAttribute("misura", row);
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_OK"));
					}
					else
					{
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					}

					showBean(req, res);
				}
				else if (getAct(req).equals("addArticolo"))
				{
					// qui serve per leggere i dati originali della scheda
					// articolo
					// ma che così saranno modificati
					Articolo row = new Articolo(apFull);
					long l_id_articolo = getRequestLongParameter(req, "id_articolo");

					if (l_id_articolo != 0)
					{
						row.findByPrimaryKey(l_id_articolo);
						// Links the article by writing this table's id into it and saving the
						// article record; the table itself is not changed.
						row.setId_tabellaTaglia(bean.getId_tabellaTaglia());
						rp = row.save();
						sendMessage(req, rp.getMsg());
					}
					else
					{
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					}

					showBean(req, res);
				}
				else if (getAct(req).equals("delArticolo"))
				{
					// qui serve per leggere i dati originali della scheda
					// articolo
					// ma che così saranno modificati
					Articolo row = new Articolo(apFull);
					long l_id_articolo = getRequestLongParameter(req, "id_articolo");

					if (l_id_articolo != 0)
					{
						row.findByPrimaryKey(l_id_articolo);
						// Setting the article's table id to 0 is how it is unlinked; the article
						// record itself is kept.
						row.setId_tabellaTaglia(0);
						rp = row.save();
						sendMessage(req, rp.getStatus() ? "Cancellazione Effettuata" : rp.getMsg());
					}
					else
					{
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					}

					showBean(req, res);
				}

			}
			else
			{
				// On a failed save the bean with the submitted values goes back to the page, so
				// the form shows them next to the error.
				req.setAttribute("bean", bean);
				sendMessage(req, rp.getMsg());
				showBean(req, res);
			}
		}
		catch (Exception e)
		{
			// Any exception in the flow shows SAVE_FAIL through forceMessage and redisplays.
			forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
			showBean(req, res);
		}
	}

	// The detail page gets three lists: all size types, this table's measures and the articles
	// linked to it.
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res)
	{
		TabellaTaglia bean = (TabellaTaglia) beanA;

		req.setAttribute("listaTipoTaglia", new TipoTaglia(getApFull(req)).findAll());
		req.setAttribute("listaMisure", bean.getTagliaMisure());
		req.setAttribute("listaArticoli", bean.getArticoli());
	}

	// Search results and new-record forms need only the size-type list.
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res)
	{
		req.setAttribute("listaTipoTaglia", new TipoTaglia(getApFull(req)).findAll());
	}

	protected DBAdapter getBean(HttpServletRequest req)
	{
		return new TabellaTaglia(getApFull(req));
	}

	protected CRAdapter getBeanCR(HttpServletRequest req)
	{
		return new TabellaTagliaCR(getApFull(req));
	}

	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res)
	{
		req.setAttribute("listaTipoTaglia", new TipoTaglia(getApFull(req)).findAll());
	}

	protected boolean isSimpleServlet(HttpServletRequest req)
	{
		return false;
	}

	protected void otherCommands(HttpServletRequest req, HttpServletResponse res)
	{
		// tmSu and tmGiu load one measure row by id and shift it one position in the table's
		// order; the result message is shown and the table redisplayed.
		if (getCmd(req).equals("tmSu"))
		{
			long l_id_tagliaMisure = getRequestLongParameter(req, "id_tagliaMisure");
			TagliaMisure tm = new TagliaMisure(getApFull(req));
			tm.findByPrimaryKey(l_id_tagliaMisure);

			ResParm rp = tm.spostaSu();
			sendMessage(req, rp.getMsg());
			showBean(req, res);
		}
		else if (getCmd(req).equals("tmGiu"))
		{
			long l_id_tagliaMisure = getRequestLongParameter(req, "id_tagliaMisure");
			TagliaMisure tm = new TagliaMisure(getApFull(req));
			tm.findByPrimaryKey(l_id_tagliaMisure);

			ResParm rp = tm.spostaGiu();
			sendMessage(req, rp.getMsg());
			showBean(req, res);
		}
	}

	// MANAGE PARAMETERS IF MULTIPART REQUEST
	protected void manageMultipartRequest(HttpServletRequest req, HttpServletResponse res)
	{
		boolean successMRProcessing = true;
		long l_id = 0;
		TabellaTaglia bean = null;
		bean = new TabellaTaglia(getApFull(req));

		// Inizializzo la directory e la lista degli attachments File
		String[] fileNameTypes = { "gif" };
		// Target Directory
		String targetDir = getDocBase() + bean.getPathImgTabellaTaglia();

		// Nomi target files
		String fntImg1 = "tmpImg_" + getLoginUserId(req) + "_" + 1;
		// The two arrays pair up by position: request parameter img1 is stored as
		// tmpImg_<userId>_1, and only the gif type is listed.
		String[] fileNameTarget = { fntImg1 };
		String[] fileNameParameters = { "img1" };

		try
		{
			// Serve il permesso di scrittura
			if (getLoginUserGrant(req, new TabellaTaglia().getTableBeanName()) >= 3)
			{
				successMRProcessing = manageMultipartRequestParameters(req, 2000, fileNameParameters, fileNameTarget, fileNameTypes, targetDir);

				if (successMRProcessing)
				{
					// Once the files are written, the remaining parameters go through the normal
					// non-multipart path.
					processNoEncTypeRequest(req, res);
				}
				else
				{
					sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "MR_FILE_ERROR"));
					showBean(req, res);
				}
			}
			else
			{
				sendGrantMessage(req, AbMessages.getMessage(getLocale(req), "GRANT_NO_RW"));
				showBean(req, res);
			}
		}
		catch (Exception e)
		{
			// Exceptions here only reach handleDebug; no message is set and the page is not
			// redisplayed.
			handleDebug(e);
		}
	}

	//
	// CALLBACK PER VALORIZZAZIONE CAMPI PARTICOLARI
	protected ResParm afterSave(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res)
	{
		// Synchronized on the servlet instance so that two saves cannot rename or delete image
		// files at the same time.
		synchronized (this)
		{
			ResParm rp = new ResParm(true, "");
			boolean l_newImg = false;

			TabellaTaglia bean = (TabellaTaglia) beanA;
			// new target directory
			String targetDir = getDocBase() + bean.getPathImgTabellaTaglia();

			// Change file name if old image exist
			Vectumerator fileNames = (Vectumerator) req.getAttribute("completeAttachName");
			String imgTmst = getTimeNameForFileUpload();

			while (fileNames.hasMoreElements())
			{

				String currentFileName = (String) fileNames.nextElement();

				if (currentFileName.indexOf("tmpImg_") >= 0)
				{
					l_newImg = true;
					// The image index sits between the last underscore and the last dot, for
					// example tmpImg_42_1.gif gives 1.
					int idx = Integer.parseInt(currentFileName.substring(currentFileName.lastIndexOf("_") + 1, currentFileName.lastIndexOf(".")));

					// Elimino l'eventuale immagine esistente
					if (isFileExist(currentFileName))
					{
						// The old image for that index is deleted before the upload is renamed to
						// its final name with the new timestamp.
						new File(targetDir + bean.getImgFileName(idx)).delete();

						// Rinomino il file di upload con il nome definitivo
						new File(currentFileName).renameTo(new File(targetDir + bean.getImgFileName(idx, imgTmst)));
					}
				}
			}
			
			// Scorro e rinominare per l'ultima mod timestamp
			if (l_newImg)
			{
				// Indices 1 to 6 are checked, so images that were not replaced also move to the
				// new timestamp name and all images share one timestamp.
				for (int i = 1; i <= 6; i++)
				{
					String currentFileName = targetDir + bean.getImgFileName(i);
	
					if (isFileExist(currentFileName))
					{					
						new File(currentFileName).renameTo(new File(targetDir + bean.getImgFileName(i, imgTmst)));
					}
				}
			}

			// Cerco di identificare se una delle immagini richieste alla
			// cancellazione
			for (int i = 1; i <= 6; i++)
			{
				if (getRequestLongParameter(req, "cmdCancellaImmagine" + i) == 1)
				{
					// The file name depends on whether the renames above moved the images to the
					// new timestamp.
					String fileName = targetDir + (l_newImg ? bean.getImgFileName(i, imgTmst) : bean.getImgFileName(i));

					File f = new File(fileName);
					f.delete();
				}
			}

			
			if (l_newImg)
			{
				// Only a new upload stores the timestamp and saves the table again; the saved bean
				// goes back to the request for display.
				bean.setImgTmst(imgTmst);
				rp = bean.save();
				req.setAttribute("bean", bean);
			}

			return rp;
		}
	}

	@Override
	protected boolean isLoadImageServlet()
	{

		return super.isLoadImageServlet();
	}

}
