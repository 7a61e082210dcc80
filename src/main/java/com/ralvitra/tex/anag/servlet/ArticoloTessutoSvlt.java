/*
 * Servlet for the fabric article admin page at /admin/tessuto/ArticoloTessuto.abl, with the
 * fabric's linked rows: yarn colours, components, colours, coupled fabrics and suppliers, plus a
 * stock movement view. The base class drives search, detail and new-record screens through the
 * overridden hooks, which build the beans and fill the lists the JSP reads from request
 * attributes. Most underscore-prefixed actions read ids from the request, load a bean by key,
 * apply request fields with fillObject, then save or delete. They put the outcome text on the
 * request with sendMessage and call showBean to draw the fabric page again. The colour combo
 * action and the stock view render their own pages instead.
 */
package com.ralvitra.tex.anag.servlet;

import com.ralvitra.anag.Fornitore;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.MagFisico;
import com.ralvitra.art.ArticoloFornitore;
import com.ralvitra.art.Colore;
import com.ralvitra.art.ColoreCR;
import com.ralvitra.art.Componente;
import com.ralvitra.art.ComponenteCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.contab.RigaDocumentoCR;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.tex.anag.ArticoloFilatoColore;
import com.ralvitra.tex.anag.ArticoloTessuto;
import com.ralvitra.tex.anag.ArticoloTessutoAccoppiato;
import com.ralvitra.tex.anag.ArticoloTessutoCR;
import com.ralvitra.tex.anag.ArticoloTessutoColore;
import com.ralvitra.tex.anag.ArticoloTessutoComponente;
import com.ralvitra.tex.anag.ArticoloTessutoFilato;
import com.ralvitra.tex.anag.Stagione;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.Vectumerator;

import javax.servlet.RequestDispatcher;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/admin/tessuto/ArticoloTessuto.abl"})
public class ArticoloTessutoSvlt extends _AnagTexAdapterSvlt {

	private static final long serialVersionUID = -759824067431772574L;

	@Override
	protected void fillComboAfterDetail( DBAdapter dbBean, HttpServletRequest req, HttpServletResponse res ) {
		ApplParmFull apFull = getApFull( req );
		ArticoloTessuto bean = (ArticoloTessuto) dbBean;

		
		req.setAttribute( "listaArticoloTessutoFilato", 		
				bean.findArticoliTessutoFilati( 0, 0 ) );

		req.setAttribute( "listaComponenti",
						new Componente( apFull ).findByCR( new ComponenteCR(), 0, 0 ) );			
		req.setAttribute( "listaTessutoComponenti",
						new ArticoloTessutoComponente( apFull ).findByArticoloTessuto( bean.getId_articoloTessuto() ) );			
			
		req.setAttribute( "listaColori",
						new Colore( apFull ).findByCR( new ColoreCR(), 0, 0 ) );			
		req.setAttribute( "listaTessutoColori",
						new ArticoloTessutoColore( apFull ).findByArticoloTessuto( bean.getId_articoloTessuto() ) );			
		
		req.setAttribute( "listaStagioni",	
						new Stagione( apFull ).findAll() );
		req.setAttribute( "listaIva",	
				new Iva( apFull ).findAll() );
		
		// Coupled fabrics are listed only when flgTipoTessutoM equals 2; for any other value the
		// attribute is never set.
		if( bean.getFlgTipoTessutoM() == 2 ) {
			req.setAttribute( "listaArticoloTessutoAccoppiato", 
					bean.findArticoliTessutoAccoppiati() );
		}

		
		// Supplier lists are loaded only when the fabric's type has flgFornitori equal to 1, so
		// the JSP gets both the full supplier list and this fabric's linked suppliers together or
		// neither.
		if(bean.getTipo().getFlgFornitori() == 1) {
			req.setAttribute( "listaFornitori",
					new Fornitore( apFull ).findAll() );
			req.setAttribute( "listaArticoloFornitori", bean.getFornitori() );

		}
		
	}

	@Override
	protected void fillComboAfterSearch( CRAdapter CR, HttpServletRequest req, HttpServletResponse res ) {
	}


	@Override
	protected DBAdapter getBean( HttpServletRequest req ) {
		return new ArticoloTessuto( getApFull( req ) );
	}

	@Override
	protected CRAdapter getBeanCR( HttpServletRequest req ) {
		return new ArticoloTessutoCR( getApFull( req ) );
	}

	public void _caricaColoreFilato( HttpServletRequest req, HttpServletResponse res ) {

		long id_articoloFilato = getRequestLongParameter( req, "id_articoloFilato" );
		ArticoloFilatoColore afc = new ArticoloFilatoColore( getApFull( req ) );
		Vectumerator<ArticoloFilatoColore> vecAfc = afc.findByArticoloFilato( id_articoloFilato );		
		
		req.setAttribute( "listaColori", vecAfc );
		
		try {
			RequestDispatcher rd = getServletContext().getRequestDispatcher( "/admin/tessutoConfig/_fetchComboFilatoColore.jsp" );
			rd.forward( req, res );
		} catch( Exception e ) {
			handleDebug( e, 2 );
		}

	}

	public void _delFilatoM( HttpServletRequest req, HttpServletResponse res ) {

		getApFull( req );
		ArticoloTessutoFilato bean2 = new ArticoloTessutoFilato( getApFull( req ) );

		fillObject( req, bean2 );
		ResParm rp;
		if( bean2.getId_articoloTessutoFilato() > 0 ) {
			bean2.findByPrimaryKey( bean2.getId_articoloTessutoFilato() );
			rp = bean2.delete();
		} else {
			rp = new ResParm( false, "Errore! Impossibile cancelalre filato" );
		}
		sendMessage( req, rp.getMsg() );

		showBean( req, res );
	}

	public void _modFilatoM( HttpServletRequest req, HttpServletResponse res ) {

		long id_articoloTessutoFilato = getRequestLongParameter( req, "id_articoloTessutoFilato" );

		ArticoloTessutoFilato bean2 = new ArticoloTessutoFilato( getApFull() );
		bean2.findByPrimaryKey( id_articoloTessutoFilato );
		req.setAttribute( "bean2", bean2 );

		ArticoloFilatoColore afc = new ArticoloFilatoColore( getApFull( req ) );

		Vectumerator<ArticoloFilatoColore> vecAfc = 
			afc.findByArticoloFilato( bean2.getArticoloFilatoColore().getId_articoloFilato() );
		req.setAttribute( "listaColori", vecAfc );

		sendMessage( req, "Modifica Filato Colore" );

		showBean( req, res );
	}

	@Override
	protected void prepareNewRecord( HttpServletRequest req, HttpServletResponse res ) {

		ApplParmFull apFull = getApFull( req );
		req.setAttribute( "bean", getBean( req ) );
		req.setAttribute( "listaComponenti",
						new Componente( apFull ).findByCR( new ComponenteCR(), 0, 0 ) );			
		req.setAttribute( "listaStagioni",	
				new Stagione( apFull ).findAll() );
		req.setAttribute( "listaIva",	
				new Iva( apFull ).findAll() );

		
	}

	@Override
	protected void showBean( HttpServletRequest req, HttpServletResponse res ) {
		super.showBean(req, res);
	}
	
	public void _addFilatoM(HttpServletRequest req, HttpServletResponse res) {
		// Saves a yarn-colour link. The first fillObject gives the id; an existing link is
		// reloaded and filled again so request fields override the stored values rather than being
		// overwritten by the load.
		ApplParmFull apFull = getApFull(req);
		ArticoloTessutoFilato bean2 = new ArticoloTessutoFilato( apFull );
		fillObject(req, bean2 );
		if( bean2.getId_articoloTessutoFilato() > 0 ) {
			bean2.findByPrimaryKey( bean2.getId_articoloTessutoFilato() );
			fillObject( req, bean2 );
		}
		
		ResParm rp;
		long id_articoloFilatoColore = 
					getRequestLongParameter( req, "id_articoloFilatoColore" );
		// An id_articoloFilatoColore of 0 rejects the save before any lookup.
		if( id_articoloFilatoColore == 0 ) {
			rp = new ResParm(false, "Errore! filato o colore non impostato correttamente");
		} else {
			ArticoloFilatoColore afc = new ArticoloFilatoColore( apFull );
			afc.findByPrimaryKey( id_articoloFilatoColore );
			// The code treats an id still 0 after the lookup as not found, so a stale or wrong id
			// gives this error instead of a save.
			if( afc.getId_articoloFilatoColore() == 0 ) {
				rp = new ResParm( false, "Errore! Colore filato non trovato" );
			} else {

				// The id is taken from the loaded record, not the request, so only an existing
				// yarn colour is stored on the link.
				bean2.setId_articoloFilatoColore( afc.getId_articoloFilatoColore() );
				rp = bean2.save();
			}
		}
		sendMessage(req, rp.getMsg() );
		showBean(req, res);
	}
	
	// Saves a coupled fabric link. An existing link is reloaded by key and the request fields are
	// applied over it. The link is saved only when both the fabric id and the component id are
	// positive.
	public void _addTessutAccoppiato( HttpServletRequest req, 
									   HttpServletResponse res ) {
		ApplParmFull apFull = getApFull( req );
		ArticoloTessutoAccoppiato bean2 = new ArticoloTessutoAccoppiato( apFull );
		fillObject(req, bean2 );
		if( bean2.getId_articoloTessutoAccoppiato() > 0 ) {
			bean2.findByPrimaryKey( bean2.getId_articoloTessutoAccoppiato() );
			fillObject( req, bean2 );
		}
		
		ResParm rp;
		if( bean2.getId_articoloTessuto() > 0 && 
			bean2.getId_articoloTessutoComponente() > 0 ) {
			rp = bean2.save();
		} else {
			rp = new ResParm(false, "Errore! Tessuto accoppiato non selezionato correttamente");
		}
		sendMessage( req, rp.getMsg() );
		showBean( req, res );
	}
	public void _delTessutAccoppiato( HttpServletRequest req, 
									   HttpServletResponse res ) {
		ApplParmFull apFull = getApFull( req );
		ArticoloTessutoAccoppiato bean2 = new ArticoloTessutoAccoppiato( apFull );
		fillObject(req, bean2 );
		
		ResParm rp;
		if( bean2.getId_articoloTessutoAccoppiato() > 0 ) {
			bean2.findByPrimaryKey( bean2.getId_articoloTessutoAccoppiato() );
			rp = bean2.delete();
		} else {
			rp = new ResParm(false, "Errore! Impossibile cancelalre filato");
		}
		sendMessage( req, rp.getMsg() );
		showBean( req, res );
		
	}
	
	public void _viewMRD( HttpServletRequest req, HttpServletResponse res ) {

		ApplParmFull apFull = getApFull( req );
		ArticoloTessuto bean = new ArticoloTessuto( apFull );
		long l_id_articoloTessuto = 
				getRequestLongParameter( req, "id_articoloTessuto" );
		bean.findByPrimaryKey( l_id_articoloTessuto );
		
		setJspPageRelative( "articoloTessutoViewMovimentoRD.jsp", req );

		// The criteria filter movements by this fabric's id and by flgTipoMagazzino 1.
		RigaDocumentoCR CR = new RigaDocumentoCR();
		CR.setId_articolo( l_id_articoloTessuto );
		CR.setFlgTipoMagazzino( 1 );
		
		RigaDocumento mov = new RigaDocumento( apFull );
		Vectumerator vec = mov.findMagTessutoSaldiArticoloTessutoByCR( CR, 0, 0 );
		req.setAttribute("listaArticoliTessutoVarianteMovimentoRD", vec );		

		req.setAttribute( "bean", bean );
		
		// An empty MagFisico bound to the app parameters is handed to the JSP.
		req.setAttribute( "mag_fisico", new MagFisico( apFull ) );
		
		callJsp( req, res );		
	}


	public void _addComponente( HttpServletRequest req, HttpServletResponse res ) {
		// Saves the fabric header first with the request fields, then saves the component link
		// only when that save succeeds; a failed header save shows its message with an ERRORE!
		// prefix and leaves the link untouched.
		ApplParmFull apFull = getApFull( req );
		// idenifica il tessuto
		long l_id_articoloTessuto = 
				getRequestLongParameter( req, "id_articoloTessuto" );
		// identifica il tessuto
		ArticoloTessuto bean = new ArticoloTessuto( apFull );
		bean.findByPrimaryKey( l_id_articoloTessuto );
		
		ResParm rp;
		
		if( bean.getId_articoloTessuto() > 0 ) {

			// fillObject runs after the lookup so the request values override the stored fabric
			// before saving.
			fillObject( req, bean );
			rp = bean.save();
			if( rp.getStatus() ) {
				long id_articolotessutoComponente = getRequestLongParameter(req, "id_articoloTessutoComponente");
				ArticoloTessutoComponente bean2 = new ArticoloTessutoComponente(apFull);
				bean2.findByPrimaryKey(id_articolotessutoComponente);
				fillObject(req, bean2);
				rp = bean2.save();
				// currentFocus asks the page to put the cursor back on the component field.
				req.setAttribute("currentFocus", "id_componente");
				sendMessage( req, rp.getMsg() );

			} else {
				
				sendMessage( req, "ERRORE! " + rp.getMsg() );
			}
		} else {
			sendMessage( req, "ERRORE! Tesuto non trovato!" );
		}
		showBean( req, res );
				
	}


	public void _delComponente( HttpServletRequest req, HttpServletResponse res ) {
		// Same order as adding: the fabric is saved first, and the component link named by
		// id_articoloTessutoComponente is deleted only after that save succeeds.
		ApplParmFull apFull = getApFull( req );
		// idenifica il tessuto
		long l_id_articoloTessuto = 
				getRequestLongParameter( req, "id_articoloTessuto" );
		// identifica il tessuto
		ArticoloTessuto bean = new ArticoloTessuto( apFull );
		bean.findByPrimaryKey( l_id_articoloTessuto );
		ResParm rp;
		
		if( bean.getId_articoloTessuto() > 0 ) {

			fillObject( req, bean );
			rp = bean.save();
			if( rp.getStatus() ) {
				long id_articolotessutoComponente = 
						getRequestLongParameter( req, "id_articoloTessutoComponente" );
				ArticoloTessutoComponente bean2 = new ArticoloTessutoComponente( getApFull() );
				bean2.findByPrimaryKey( id_articolotessutoComponente );
				rp = bean2.delete();
				req.setAttribute("currentFocus", "id_componente");
				sendMessage( req, rp.getMsg() );

			} else {
				
				sendMessage( req, "ERRORE! " + rp.getMsg() );
			}
		} else {
			sendMessage( req, "ERRORE! Tesuto non trovato!" );
		}
		showBean( req, res );
		
	}
	

	// Adds a supplier to the fabric only when id_clifor is not empty; otherwise READ_FAIL is
	// shown. Exceptions are printed and shown as an error, and the page is shown again in every case.
	public void _addFornitore( HttpServletRequest req, HttpServletResponse res ) {
		ApplParmFull apFull = getApFull( req );
		
		ArticoloTessuto bean = null;
		ResParm rp = new ResParm( true, "" );

		long l_id = getRequestLongParameter( req, "id_articoloTessuto" );

		bean = new ArticoloTessuto( apFull );
		try {
			bean.findByPrimaryKey( l_id );

			ArticoloFornitore ca = new ArticoloFornitore( apFull );

			
			if( !getRequestParameter( req, "id_clifor" ).equals( "" ) ) {
					
				fillObject( req, ca );
				// The link is added through the fabric bean, which returns the ResParm. Success
				// shows the localized READ_OK text and failure shows the returned message.
				rp = bean.addFornitore( ca );

				if( rp.getStatus() ) {
					sendMessage( req, AbMessages.getMessage( getLocale( req ), "READ_OK" ) );
				} else {
					sendMessage( req, rp.getMsg() );				
				}
			} else {
				sendMessage( req, AbMessages.getMessage( getLocale( req ), "READ_FAIL" ) );
			}
		} catch( Exception e ) {
			e.printStackTrace();
			sendMessage( req, "ERRORE! " + e.getMessage() );
		}

		showBean( req, res );
		
	}

	public void _delColore( HttpServletRequest req, HttpServletResponse res ) {
		// Deletes the colour link loaded for the request id; the user sees only the message from
		// delete's ResParm.
		long id_articoloTessutoColore = 
					getRequestLongParameter( req, "id_articoloTessutoColore" );
		ArticoloTessutoColore bean2 = new ArticoloTessutoColore( getApFull() );
		bean2.findByPrimaryKey( id_articoloTessutoColore );
		ResParm rp = bean2.delete();
		sendMessage( req, rp.getMsg() );
		showBean( req, res );
	}


	public void _addColore( HttpServletRequest req, HttpServletResponse res ) {
		// The link is loaded before fillObject so request fields override stored values, then
		// saved.
		long id_articoloTessutoColore = 
					getRequestLongParameter( req, "id_articoloTessutoColore" );
		ArticoloTessutoColore bean2 = new ArticoloTessutoColore( getApFull() );
		bean2.findByPrimaryKey( id_articoloTessutoColore );
		fillObject( req, bean2 );
		ResParm rp = bean2.save();
		sendMessage( req, rp.getMsg() );
		showBean( req, res );
	}


	public void _modFornitore( HttpServletRequest req, HttpServletResponse res ) {
		// Loads one supplier link into "beanAF" for the edit form without saving anything. It
		// needs an existing fabric and a nonzero id_articoloFornitore, or READ_FAIL is shown.
		ApplParmFull apFull = getApFull( req );
		
		ArticoloTessuto bean = null;
		ResParm rp = new ResParm( true, "" );

		long l_id = getRequestLongParameter( req, "id_articoloTessuto" );

		bean = new ArticoloTessuto( apFull );
		try {
			bean.findByPrimaryKey( l_id );

			ArticoloFornitore ca = new ArticoloFornitore( apFull );

			
			if( bean.getId_articoloTessuto() > 0 && 
				getRequestLongParameter(req, "id_articoloFornitore") != 0 ) {
					
				// fillObject only supplies the link id here; the load that follows replaces the
				// request values with the stored record.
				fillObject( req, ca );
				ca.findByPrimaryKey( ca.getId_articoloFornitore() );

				
				req.setAttribute( "beanAF", ca );
				
				sendMessage( req, AbMessages.getMessage( getLocale( req ), "READ_OK" ) );
			} else {
				sendMessage( req, AbMessages.getMessage( getLocale( req ), "READ_FAIL" ) );
			}
		
		} catch( Exception e ) {
			e.printStackTrace();
			sendMessage( req, "ERRORE! " + e.getMessage() );
		}

		showBean( req, res );

		
	}

	
	public void _delFornitore( HttpServletRequest req, HttpServletResponse res ) {
		// Removes a supplier link through the fabric bean when the fabric exists and
		// id_articoloFornitore is nonzero. The result is reported with localized DELETE_OK or
		// DELETE_FAIL texts instead of the ResParm message.
		ApplParmFull apFull = getApFull( req );
		
		ArticoloTessuto bean = null;
		ResParm rp = new ResParm( true, "" );

		long l_id = getRequestLongParameter( req, "id_articoloTessuto" );

		bean = new ArticoloTessuto( apFull );
		try {
			bean.findByPrimaryKey( l_id );

			ArticoloFornitore ca = new ArticoloFornitore( apFull );

			
			if( bean.getId_articoloTessuto() > 0 && 
				getRequestLongParameter(req, "id_articoloFornitore") != 0 ) {
					
				fillObject( req, ca );

				
				rp = bean.delFornitore( ca );
				if( rp.getStatus() ) {
					sendMessage( req, AbMessages.getMessage( getLocale( req ), "DELETE_OK" ) );
				} else {
					sendMessage( req, AbMessages.getMessage( getLocale( req ), "DELETE_FAIL" ) );					
				}
			} else {
				sendMessage( req, AbMessages.getMessage( getLocale( req ), "READ_FAIL" ) );
			}
		
		} catch( Exception e ) {
			e.printStackTrace();
			sendMessage( req, "ERRORE! " + e.getMessage() );
		}

		showBean( req, res );

		
	}


}
