/*
 * Handles the admin page for one price list and the rows that belong to it: type rows
 * (ListinoTipo) and article or variant price rows (ListinoArticolo). addRows loads the header by
 * id_listino, fills it from the request and saves it. Only if that save succeeds does it branch on
 * the act parameter to add, delete or load one row, and each branch ends with showBean.
 * fillComboAfterDetail then puts the three row lists on the request, using the page size from
 * getPageRow. getBean and getBeanCR give the base class the objects it works with.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Listino;
import com.ralvitra.anag.ListinoArticolo;
import com.ralvitra.anag.ListinoCR;
import com.ralvitra.anag.ListinoTipo;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.util.AbMessages;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class Listino
 */
@WebServlet(urlPatterns={"/admin/anagConfig/Listino.abl"})
public class ListinoSvlt extends _AnagAdapterSvlt {
	private static final long serialVersionUID = 1L;
   
    public ListinoSvlt() {
        super();
    }
    protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res){
    	
    }
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		
		ApplParmFull  apFull = getApFull(req);
		Listino bean = null; 
		
		// Starts as success with an empty message and is replaced by the result of the header
		// save.
		ResParm rp = new ResParm(true, "");
		long l_id = getRequestLongParameter(req,"id_listino");
		bean = new Listino(apFull);
		
		try {
			// The stored header is read first, so fillObject and save act on the record for this
			// id.
			bean.findByPrimaryKey(l_id);
			fillObject(req, bean);
			rp = bean.save();
			
			// Set before branching so the page shows the header whatever act follows. The id is
			// read back from the bean after save, so it is the id of the saved record.
			req.setAttribute("bean", bean);
			req.setAttribute("id_listino", String.valueOf(bean.getId_listino()));
			
			// Row actions run only after a successful header save. If no act matches, this method
			// sets no message and does not call showBean.
			if (rp.getStatus()) {
				if (getAct(req).equals("addLT")) {
					ListinoTipo row = new ListinoTipo(apFull);
					fillObject(req,row);
					rp = bean.addListinoTipo(row);
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				} else if (getAct(req).equals("delLT")) {
					ListinoTipo row = new ListinoTipo(apFull);
					long l_id_listinoTipo = getRequestLongParameter(req,"id_listinoTipo");
					// A zero id_listinoTipo means no row was chosen, so READ_FAIL is shown and
					// nothing is deleted.
					if (l_id_listinoTipo!=0) {
						fillObject(req,row);
						rp = bean.delListinoTipo(row);
						sendMessage(req, rp.getStatus() ? "Cancellazione Listino Tipo Effettuata" : rp.getMsg());
					} else 
						sendMessage(req,AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					showBean(req, res);
				} else if (getAct(req).equals("modLT")) {
					ListinoTipo row = new ListinoTipo(apFull);
					long l_id_listinoTipo = getRequestLongParameter(req,"id_listinoTipo");
					if (l_id_listinoTipo!=0) {
						// Only loads the row and exposes it as listinoTipo for the form; nothing
						// is saved in this branch.
						row.findByPrimaryKey(l_id_listinoTipo);
						req.setAttribute("listinoTipo", row);
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_OK"));
					} else 
						sendMessage(req,AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					showBean(req, res);
				} else if (getAct(req).equals("addListinoArticolo")) {
					ListinoArticolo row = new ListinoArticolo(apFull);
					ListinoArticolo beanRow = new ListinoArticolo(apFull);
					fillObject(req,row);
					// Looks for an existing row with the same article and list. DBState 1 means it
					// was found: the prices, percentages and offer fields are copied onto it and
					// that row is saved. For example, posting article 12 on list 3 twice updates
					// one row instead of adding a second.
					beanRow.findByArticoloListino(row.getId_articolo(), row.getId_listino());
					if (beanRow.getDBState()==1) {
						//se il record è stato trovato imposto i nuovi valori nel record da salvare...
						beanRow.setPrezzoLA(row.getPrezzoLA());
						beanRow.setPercLA(row.getPercLA());
						beanRow.setPercLA1(row.getPercLA1());
						beanRow.setPercLA2(row.getPercLA2());
						beanRow.setPercLA3(row.getPercLA3());
						beanRow.setDataScadenzaOffertaLA(row.getDataScadenzaOffertaLA());
						beanRow.setPrezzoOffertaLA(row.getPrezzoOffertaLA());
						rp = beanRow.save();
					} else {
						// No existing row, so the filled row is marked with state 0 before save.
						row.setDBState(0);
						rp = row.save();
					}
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				} else if (getAct(req).equals("delListinoArticolo")) {
					ListinoArticolo row = new ListinoArticolo(apFull);
					if (getRequestLongParameter(req,"id_listinoArticolo")!=0) {
						row.findByPrimaryKey(getRequestLongParameter(req,"id_listinoArticolo"));
						rp = row.delete();
						sendMessage(req, rp.getStatus() ? AbMessages.getMessage(getLocale(req), "DELETE_OK") : rp.getMsg());
					} else 
						sendMessage(req,AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					showBean(req, res);
				} else if (getAct(req).equals("modListinoArticolo")) {
					ListinoArticolo row = new ListinoArticolo(apFull);
					long l_id_listinoArticolo = getRequestLongParameter(req,"id_listinoArticolo");
					if (l_id_listinoArticolo!=0) {
						row.findByPrimaryKey(l_id_listinoArticolo);
						req.setAttribute("listinoArticolo", row);
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_OK"));
					} else 
						sendMessage(req,AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					showBean(req, res);
				} else if (getAct(req).equals("addListinoArticoloVariante")) {
					// Variant fields are read one by one under names ending in V, not through
					// fillObject.
					long id_articolo = getRequestLongParameter(req,"id_articoloV");
					long id_articoloVariante = getRequestLongParameter(req,"id_articoloVarianteV");
					double prezzoLA = getRequestDoubleParameter(req, "prezzoLAV");
					double percLA = getRequestDoubleParameter(req, "percLAV");
					double percLA1 = getRequestDoubleParameter(req, "percLAV1");
					double percLA2 = getRequestDoubleParameter(req, "percLAV2");
					double percLA3 = getRequestDoubleParameter(req, "percLAV3");
					ListinoArticolo beanRow = new ListinoArticolo(apFull);
					// The keys are set after the lookup, so a row that was not found is still
					// saved with the right list, article and variant. The list id comes from the
					// request id_listino.
					beanRow.findByArticoloVarianteListino(id_articoloVariante, l_id);
					beanRow.setId_listino(l_id);
					beanRow.setId_articolo(id_articolo);
					beanRow.setId_articoloVariante(id_articoloVariante);
					beanRow.setPrezzoLA(prezzoLA);
					beanRow.setPercLA(percLA);
					beanRow.setPercLA1(percLA1);
					beanRow.setPercLA2(percLA2);
					beanRow.setPercLA3(percLA3);
					beanRow.setDataScadenzaOffertaLA(getRequestDateParameter(req,"dataScadenzaOffertaLAV"));
					beanRow.setPrezzoOffertaLA(getRequestDoubleParameter(req, "prezzoOffertaLAV"));
					// The variant row is saved through the header's addListinoArticoloVariante,
					// not through beanRow.save.
					rp = bean.addListinoArticoloVariante(beanRow);			
					sendMessage(req, rp.getMsg());
					showBean(req, res);
				} else if (getAct(req).equals("delListinoArticoloVariante")) {
					ListinoArticolo row = new ListinoArticolo(apFull);
					// Same as delListinoArticolo: a zero id shows READ_FAIL, otherwise the row is
					// loaded and then deleted.
					if (getRequestLongParameter(req,"id_listinoArticolo")!=0) {
						row.findByPrimaryKey(getRequestLongParameter(req,"id_listinoArticolo"));
						rp = row.delete();
						sendMessage(req, rp.getStatus() ? AbMessages.getMessage(getLocale(req), "DELETE_OK") : rp.getMsg());
					} else 
						sendMessage(req,AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					showBean(req, res);
				} else if (getAct(req).equals("modListinoArticoloVariante")) {
					ListinoArticolo row = new ListinoArticolo(apFull);
					long l_id_listinoArticolo = getRequestLongParameter(req,"id_listinoArticolo");
					if (l_id_listinoArticolo!=0) {
						row.findByPrimaryKey(l_id_listinoArticolo);
						// Exposed as listinoArticoloV, kept apart from the listinoArticolo
						// attribute used for plain article rows.
						req.setAttribute("listinoArticoloV", row);
						sendMessage(req, AbMessages.getMessage(getLocale(req), "READ_OK"));
					} else 
						sendMessage(req,AbMessages.getMessage(getLocale(req), "READ_FAIL"));
					showBean(req, res);
				}
				
			} else {
				req.setAttribute("bean", bean);
				sendMessage(req, rp.getMsg());
				showBean(req, res);
			} 
			
		} catch (Exception e) {
			// Any exception in any branch is reported as SAVE_FAIL through forceMessage, and the
			// page is still shown.
			forceMessage(req, AbMessages.getMessage(getLocale(req), "SAVE_FAIL"));
			showBean(req, res);
		}
				
	}

	@Override
	protected int getPageRow(HttpServletRequest req) {
		// With 99999999 rows per page, the detail lists come back as a single page.
		return 99999999;
	}
	@Override
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		Listino bean = (Listino)beanA;
		req.setAttribute("listaLT", bean.getListinoTipo());
		// The page number and page size are passed on, so with the size above the first page holds
		// every row.
		req.setAttribute("listaLA", bean.getListinoArticolo(this.getPageNumber(req), getPageRow(req) ));
		req.setAttribute("listaLAV", bean.getListinoArticoloVariante(this.getPageNumber(req), getPageRow(req) ));
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Listino(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new ListinoCR(getApFull(req));
	}

}
