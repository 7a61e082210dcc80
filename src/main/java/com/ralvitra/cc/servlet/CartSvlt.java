/*
 * Extends the web shop cart servlet with this shop's checkout behaviour. It decides which page
 * follows each cart action and attaches tag-manager checkout steps 1 to 4. It also computes
 * delivery cost and delivery VAT, registers customers and guests, and turns the session cart into
 * a saved order document with lines, promotion usage, stock updates and notifications. Shared
 * state is the session cart, read with getCart and written back with setCart, plus request
 * attributes such as "bean", PROP_ORDER and "id_users" that pass data between methods. Guest
 * checkout runs saveNoRegUser, then saveNoRegUserAndClifor, logs the new user into a renewed
 * session and then reuses recordOrder. sendCheckOutMessage depends on the order that recordOrder
 * put on the request.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.anag.Cliente;
import com.ralvitra.anag.Clifor;
import com.ralvitra.anag.DestinazioneDiversa;
import com.ralvitra.anag.Iva;
import com.ralvitra.anag.Nazione;
import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.common.Users;
import com.ralvitra.art.Articolo;
import com.ralvitra.art.ArticoloCR;
import com.ralvitra.art.ArticoloTaglia;
import com.ralvitra.art.ArticoloVariante;
import com.ralvitra.cart.AcCartObject;
import com.ralvitra.cart.Cart;
import com.ralvitra.cart.CartItem;
import com.ralvitra.cart.CartItemId;
import com.ralvitra.cart.CartStatus;
import com.ralvitra.cc.Attivita;
import com.ralvitra.cloudmsg.MsgJson;
import com.ralvitra.cloudmsg.PushNotificationService;
import com.ralvitra.contab.Documento;
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.contab.RigaDocumento;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.ResParm;
import com.ralvitra.gtm.GoogleDataLayer;
import com.ralvitra.gtm.GoogleDataLayerBuilder;
import com.ralvitra.log.Log;
import com.ralvitra.rd.RemoteDevice;
import com.ralvitra.servlet.AcCartSvlt;
import com.ralvitra.servlet.SavedHttpRequest;
import com.ralvitra.util.AbMessages;
import com.ralvitra.util.CodiceFiscale;
import com.ralvitra.util.DoubleOperator;
import com.ralvitra.util.RandomString;
import com.ralvitra.util.Vectumerator;
import com.ralvitra.www.Promozione;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Subclass of the same-named www servlet: it overrides the base steps and adds the aggiornaNazione
 * and saveNotaCart commands through otherCommands.
 */
public class CartSvlt extends com.ralvitra.www.servlet.CartSvlt {

	private static final long serialVersionUID = -1138852541424484366L;

	/**
	 * Builds a CartItem for the object just added, only to feed the tag-manager "eec.add" event,
	 * then forwards according to cal. A cal of "list" returns to the catalogue search, "wl" goes
	 * to the wishlist, and any other value shows the product detail of the added article.
	 * Exceptions, including a failed forward, only go to handleDebug, so the response may stay
	 * empty.
	 */
	protected void afterAddItem(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);

		try {

			// getCartObject runs again here and stores a freshly loaded Articolo under "bean",
			// which the detail branch below reads back.
			AcCartObject aco = getCartObject(req);

			com.ralvitra.cart.CartItem cartItem = new com.ralvitra.cart.CartItem(aco, apFull, aco.getQuantity());

			Attivita attivita = Attivita.getDefaultInstance(apFull);
			if (attivita.isTagManagerAttivo()) {
				GoogleDataLayer gdl = new GoogleDataLayer(
						GoogleDataLayerBuilder.addItemToCart("eec.add", cartItem));
				req.setAttribute("_gdl", gdl);
			}

			if (getCal(req).equals("list")) {
				req.setAttribute("cmd", "search");
				req.setAttribute("act", "listaArticoli");

				RequestDispatcher rd = getServletContext().getRequestDispatcher("/Catalogo.abl");
				rd.forward(req, res);
			}

			else if (getCal(req).equals("wl")) {
				req.setAttribute("cmd", "search");
				req.setAttribute("act", "");

				RequestDispatcher rd = getServletContext().getRequestDispatcher("/Wishlist.abl");
				rd.forward(req, res);
			} else {

				// Detail branch: copies the article, variant, size and kit ids from the bean into
				// request attributes with cmd "md", so Catalogo.abl redraws the same combination
				// the user just added.
				req.setAttribute("cmd", "md");

				Articolo bean = (Articolo) req.getAttribute("bean");
				req.setAttribute("id_articolo", bean.getId_articolo());
				req.setAttribute("id_articoloVariante", bean.getId_articoloVariante());
				req.setAttribute("id_articoloVarianteKit", bean.getId_articoloVarianteKit());
				req.setAttribute("id_articoloTaglia", bean.getId_articoloTaglia());
				req.setAttribute("id_taglia", bean.getArticoloTaglia().getId_taglia());
				req.setAttribute("id_articoloTagliaKit", bean.getId_articoloTagliaKit());
				RequestDispatcher rd = getServletContext().getRequestDispatcher("/Catalogo.abl");
				rd.forward(req, res);
			}

		} catch (Exception e) {
			handleDebug(e);
		}
	}

	/**
	 * Cart review step: sends checkout step 1 with the whole cart when tag manager is active,
	 * applies any promotion code sent with the request, then renders the page named by callingJsp
	 * or cart.jsp.
	 */
	protected void afterCheckCart(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		Cart cart = getCart(req);

		Attivita attivita = Attivita.getDefaultInstance(apFull);
		if (attivita.isTagManagerAttivo()) {
			GoogleDataLayer gdl = new GoogleDataLayer(GoogleDataLayerBuilder
					.showCart("eec.checkout", "1", cart));
			req.setAttribute("_gdl", gdl);
		}
		// Runs before rendering, so a newly accepted code already shows as a discount on the page
		// being drawn.
		gestionePromozioni(cart, req);

		// callingJsp lets the posting page ask to be redrawn after the check; an empty value means
		// cart.jsp.
		String callingJsp = getRequestParameter(req, "callingJsp");
		if (!callingJsp.isEmpty())
			setJspPageRelative(callingJsp, req);
		else
			setJspPageRelative("cart.jsp", req); // fallback

		try {
			callJsp(req, res);

		} catch (Exception e) {
			handleDebug(e);
		}

	}

	/**
	 * Checkout page step. It records step 2 only when the action is a login that produced a user
	 * id, reapplies promotions, and saves note and payment type into the cart when the form came
	 * from checkOut.jsp. It then fills the payment description, payment discount or commission,
	 * active countries and allowed payment types, and renders checkOut.jsp.
	 */
	@Override
	protected void afterCheckOut(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		if (getAct(req).equals(ACT_LOGIN) && getLoginUserId(req) > 0) {
			GoogleDataLayer gdl = new GoogleDataLayer(
					GoogleDataLayerBuilder.eventStep("eec.checkout", "2"));
			req.setAttribute("_gdl", gdl);
		}

		Attivita attivita = Attivita.getDefaultInstance(apFull);
		String l_lang = getLang(req);
		Cart cart = getCart(req);

		gestionePromozioni(cart, req);

		String callingJsp = getRequestParameter(req, "callingJsp");
		// Only a post from checkOut.jsp carries these fields; other callers keep the values
		// already in the cart, so a missing flgPayment does not reset an earlier choice.
		if (callingJsp.equals("checkOut.jsp")) {
			cart.setNote(getRequestParameter(req, "note"));
			cart.setFlgPayment(getRequestLongParameter(req, "flgPayment"));
		}

		// A payment id of 0 means none chosen yet: no lookup is done and the stored description is
		// left as it is.
		if (cart.getFlgPayment() > 0) {
			TipoPagamento tp = new TipoPagamento(apFull);
			tp.findByPrimaryKey(cart.getFlgPayment());
			cart.setDescPayment(tp.getDescrizioneWww(getLang(req)));
		}
		// Written back before gestioneScontiCommissioniTipoPagamento, which reloads the payment
		// type from the cart's flgPayment.
		setCart(req, cart);

		gestioneScontiCommissioniTipoPagamento(cart, req);

		req.setAttribute("listaNazioni", new Nazione(apFull).findAllAttive(getLang(req)));
		Users user = getLoginUser(req);

		req.setAttribute("listaTipoPagamento", getListaTipiPagamento(req, cart));

		setJspPageRelative("checkOut.jsp", req);

		// Only the session entries are removed; the user and lists gathered above are already on
		// the request, so this page still renders with them, while later requests no longer find
		// the guest logged in.
		if (user.isProfileNoReg()) {
			// utente non registrato: rimuovo il login dalla sessione
			req.getSession().removeAttribute("loginUser_id");
			req.getSession().removeAttribute("utenteLogon");
		}

		try {
			callJsp(req, res);

		} catch (Exception e) {
			handleDebug(e);
		}

	}

	/**
	 * After the whole cart is removed, forwards to index.jsp through getJspPage, read back after
	 * setJspPageRelative stored it.
	 */
	protected void afterDeleteCart(HttpServletRequest req, HttpServletResponse res) {
		setJspPageRelative("index.jsp", req);
		try {
			RequestDispatcher rd = getServletContext().getRequestDispatcher(getJspPage(req));
			rd.forward(req, res);
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	/**
	 * Removing an item can invalidate the applied promotion, since isValid here also receives the
	 * cart. In that case the discount percent, both descriptions and the code are cleared and the
	 * cart is stored again; checkCart then redraws the cart either way.
	 */
	protected void afterDeleteItem(HttpServletRequest req, HttpServletResponse res) {
		Cart cart = getCart(req);
		// controllo promo
		String l_codicePromozione = cart.getCodPromo();
		if (l_codicePromozione != null && !l_codicePromozione.isEmpty()) {
			Promozione promozione = new Promozione(getApFull(req));
			promozione.findByCodicePromozione(l_codicePromozione);
			// getDBState() of 1 is the found case used throughout this class; an unknown code
			// leaves the cart's promotion fields untouched.
			if (promozione.getDBState() == 1) {
				Users utente = getLoginUser(req);
				long resPromo = promozione.isValid(utente, cart);
				if (resPromo != Promozione.PROMOZIONE_VALIDA) {
					cart.setDiscountPerc(0);
					cart.setDescDiscountPerc("");
					cart.setDescDiscount("");
					cart.setCodPromo("");
					setCart(req, cart);
				}
			}
		}

		try {
			checkCart(req, res);
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	/**
	 * Quantities changed, so the delivery cost is recomputed before checkCart redraws the cart;
	 * the percentile-based cost depends on item quantities.
	 */
	@Override
	protected void afterModifyItems(HttpServletRequest req, HttpServletResponse res) {
		try {
			updateDeliveryCost(getCart(req), req);
			checkCart(req, res);
		} catch (Exception e) {
			handleDebug(e);
		}
	}

	protected String getCheckCartJspPage(HttpServletRequest req) {
		return null;
	}

	protected String getCheckOutJspPage(HttpServletRequest req) {
		return null;
	}

	protected String getDeleteItemJspPage(HttpServletRequest req) {
		return null;
	}

	protected String getModifyItemJspPage(HttpServletRequest req) {
		return null;
	}

	/**
	 * Returns a new, empty Users bound to the servlet-wide parameters (getApFull() without the
	 * request), not the logged-in user.
	 */
	@Override
	protected com.ralvitra.common.Users getUser(HttpServletRequest req) {
		ApplParmFull apFull = getApFull();

		return new Users(apFull);
	}

	/**
	 * Renders documento.jsp, which uses the order, its lines and the payment types that
	 * recordOrder placed on the request.
	 */
	protected void afterOrderRecorded(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		long l_id_clifor = getRequestLongParameter(req, "id_clifor");
		forceJspPageRelative("documento.jsp", req);
		callJsp(req, res);

	}

	/**
	 * An empty address fails at once with a translated message and no mail; otherwise Attivita
	 * sends the mail and its result is returned unchanged.
	 */
	@Override
	protected ResParm sendLostPasswordMessage(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		Attivita attivita = Attivita.getDefaultInstance(apFull);

		String lostEmail = getRequestParameter(req, AcCartSvlt.ATTR_LOSTPWDEMAIL);
		if (lostEmail.isEmpty())
			return new ResParm(false, attivita.translate("Email errata", getLang(req)));

		return attivita.sendLostPasswordMailMessage(lostEmail, getLang(req), req);
	}

	/**
	 * Availability checking is switched on or off for every request by the CC_CHECK_AVAIL
	 * parameter; the request itself is not consulted.
	 */
	@Override
	protected boolean checkAvailability(HttpServletRequest req) {
		return getParm("CC_CHECK_AVAIL").isTrue();
	}

	/**
	 * Handles a login post; with an empty login it returns without rendering. On success, when
	 * checkLoginName returns 5, a first-time user goes to the check page, and a pending order view
	 * stored as idcrypt resumes. An empty cart with thePage shows the document archive, and
	 * anything else continues to checkout. On failure LOGIN_FAIL is shown on thePage or the
	 * checkout page; any exception becomes a message on the page named by cal.
	 */
	protected void logOn(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);

		try {
			String jspPage = "/checkOut.jsp";
			if (jspPage.isEmpty())
				jspPage = getJspHomePage(req);

			// No login name means nothing to check, so nothing is rendered by this method.
			if (getLogin(req).isEmpty())
				return;

			if (checkLoginName(req, res) == 5) {
				// LOGIN OK....
				if (isFirstAccess(req)) {
					// An existing savedHttpRequest is not replaced, so the first request the user
					// made before logging in is the one kept, not a later one.
					SavedHttpRequest shr = (SavedHttpRequest) req.getSession().getAttribute("savedHttpRequest");
					if (shr == null) {
						shr = new SavedHttpRequest();
						shr.setCompleteRequestedURI(req.getRequestURI());
						shr.setServletPath(req.getServletPath());
						shr.setAllParametersNAttributes(req);
						req.getSession().setAttribute("savedHttpRequest", shr);
					}

					forceJspPageRelative(getCheckCCPage(), req);
					RequestDispatcher rd = getServletContext().getRequestDispatcher(getJspPage(req));
					rd.forward(req, res);
				} else {

					String idCryptParm = "idcrypt";
					// An idcrypt value in the session marks a pending order view; the target is
					// cal when given, otherwise ShowOrdine.abl.
					String l_id_ordineCript = (String) req.getSession().getAttribute(idCryptParm);

					if (l_id_ordineCript != null && !l_id_ordineCript.isEmpty()) {
						System.out.println("aaa");
						if (!getCal(req).isEmpty())
							setJspPageRelative(getCal(req), req);
						else
							setJspPageRelative("ShowOrdine.abl", req);

						try {
							RequestDispatcher rd = getServletContext().getRequestDispatcher(getJspPage(req));
							rd.forward(req, res);
						} catch (Exception e) {
							handleDebug(e);
						}

					} else {

						String thePage = getRequestParameter(req, "thePage");

						// Both conditions are needed: with items in the cart the user continues to
						// checkout even when thePage was sent.
						if (getCart(req).getNumberOfItems() <= 0 && !thePage.isEmpty()) {
							// login e carrello vuoto: ritorno in archivio
							// documenti
							setJspPageRelative(thePage, req);
							HttpSession session = req.getSession();

							// utenteLogon is cast without a null check, so a successful login must
							// already have put it in the session. An id_clifor of 0 means no
							// customer record, so no document list is loaded.
							Users users = (Users) session.getAttribute("utenteLogon");
							if (users.getId_clifor() != 0L) {
								DocumentoCR CR = new DocumentoCR();
								CR.setId_clifor(users.getId_clifor());

								req.setAttribute("list", new Documento(apFull).findByCR(CR, 0, 0));
							}

						} else {
							setJspPageRelative(jspPage, req);
						}
						req.setAttribute("listaNazioni", new Nazione(apFull).findAllAttive(getLang(req)));
						req.setAttribute("listaTipoPagamento", getListaTipiPagamento(req, getCart(req)));

						callJsp(req, res);
					}
				}
			} else {
				// LOGON FAIL
				sendMessage(req, AbMessages.getMessage(getLang(req), "LOGIN_FAIL"));

				String thePage = getRequestParameter(req, "thePage");
				if (thePage.isEmpty())
					setJspPageRelative(jspPage, req);
				else
					setJspPageRelative(thePage, req);
				callJsp(req, res);
			}
		} catch (Exception e) {
			// The exception text becomes the user message, and the page named by cal is rendered
			// in place of the planned one.
			handleDebug(e);
			sendMessage(req, e.getMessage());
			setJspPageRelative(getCal(req), req);

			callJsp(req, res);
		}
	}

	/**
	 * Turns the request into an AcCartObject for the base add step. The composite id from "id" is
	 * split by scomponiIdSuRequest, the Articolo is loaded by it and stored as "bean", and the
	 * object carries quantity, the article's promotion code and the language. A qt of 0 gives
	 * quantity 1, and qt=3 gives 3.
	 */
	@Override
	public AcCartObject getCartObject(HttpServletRequest req) throws Exception {
		ApplParmFull apFull = getApFull(req);
		String l_lang = getLang(req);
		double l_quantity = getRequestDoubleParameter(req, "qt");

		if (l_quantity == 0)
			l_quantity = 1;

		CartItemId articoloID = scomponiIdSuRequest(req);

		Articolo bean = new Articolo(apFull);
		bean.findByCartitemId(articoloID);

		req.setAttribute("bean", bean);
		AcCartObject aco = new AcCartObject(Articolo.class, articoloID, l_quantity);
		aco.setCodPromo(bean.getCodicePromozione());
		aco.setLang(l_lang);
		return aco;

	}

	/**
	 * Saves the session cart as an order document for the logged-in user. It saves the header
	 * first, then one line per item with positive quantity (two for kit items), then the header
	 * again, records promotion usage and may start an eBay alignment. On success the order and its
	 * lines go on the request for documento.jsp; when the first save fails, checkOut.jsp is forced
	 * with the error.
	 */
	@Override
	protected ResParm recordOrder(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		String lang = getLang(req);

		ResParm rp = new ResParm(true);

		// Synchronized on the servlet instance, so only one order is recorded at a time and
		// concurrent checkout requests wait here.
		synchronized (this) {
			try {
				System.out.println("record ORDINE  ----------------------------");
				Cart cart = getCart(req);

				if (rp.getStatus()) {
					Users utente = getLoginUser(req);

					// The document type comes from the ID_DOC_ORDINE_WWW parameter; the state
					// flags set here and below are the same for every web order.
					long l_id_tipoOrdine = getParm("ID_DOC_ORDINE_WWW").getNumeroLong();
					Documento ordine = new Documento(apFull);
					ordine.setId_tipoDocumento(l_id_tipoOrdine);
					ordine.setFlgStato(1);
					ordine.setId_clifor(utente.getId_clifor());
					ordine.setDataDocumento(new Date(new java.util.Date().getTime()));
					ordine.setNominativoDocumento(utente.getDescrizione());
					ordine.setId_tipoPagamento(cart.getFlgPayment());
					ordine.setFlgRitiroNegozio(cart.getFlgPickup());
					ordine.setNotaAggiuntiva(cart.getNote());
					ordine.setKgLordo(0.5);
					ordine.setFlgTrasporto(1);

					if (cart.getDiscountPerc() > 0) {
						ordine.setPercScontoIncondizionato(cart.getDiscountPerc());
					}

					// Transport costs are the payment extra cost plus the delivery cost, plus the
					// delivery warning cost when it is positive, which also sets the warning flag.
					// For example, 2.00 + 8.50 + 1.50 gives 12.00 with flgAvvisoConsegna 1; with a
					// warning cost of 0 the sum is 10.50 and the flag is untouched.
					DoubleOperator spese = new DoubleOperator(cart.getMoreCost());
					spese.add(cart.getDeliveryCost());
					if (cart.getDeliveryWarnCost() > 0.0) {
						spese.add(cart.getDeliveryWarnCost());
						ordine.setFlgAvvisoConsegna(1);
					}
					ordine.setSpeseTrasporto(spese.getResult());

					ordine.setId_ivaDoc(cart.getId_ivaDelivery());

					ordine.setFlgStatoOrdineWww(0);
					ordine.setFlgPagata(0);
					ordine.setFlgWwwRichiedeFattura(1);

					long ckDestinazioneDiversa = getRequestLongParameter(req, "ckDestinazioneDiversa");
					// The request value is replaced by 1, so the ship-to address is copied
					// whenever the customer's first stored destination has a positive id.
					ckDestinazioneDiversa = 1;

					// getDestinazioneDiversa(0) is the customer's first stored destination; its
					// fields become the order's ship-to name, address and country.
					DestinazioneDiversa dd = utente.getClifor().getDestinazioneDiversa(0);

					if (ckDestinazioneDiversa == 1 && dd.getId_destinazioneDiversa() > 0) {
						ordine.setPresso(dd.getPressoDD());
						ordine.setIndirizzoSped(dd.getIndirizzoDD());
						ordine.setNumeroCivicoSped(dd.getNumeroCivicoDD());
						ordine.setCittaSped(dd.getDescrizioneComuneDD());
						ordine.setProvinciaSped(dd.getProvinciaComuneDD());
						ordine.setCapSped(dd.getCapComuneDD());
						ordine.setId_nazioneSped(dd.getId_nazioneDD());
						System.out.println("Destinazione diversa :" + ordine.getPresso());
					}

					// Sets flgProcediPagamento. In percentile mode it is 1 unless
					// P_PROCEDI_PAGAMENTO is on and the cart needs a shipping quote, in which case
					// it is 0. In the other mode it becomes 1 only when the parameter is on and
					// the ship-to country, or else the customer's country, has flgPreventivoWww 0;
					// otherwise it is not set here.
					if (isCostoSpedizioneFull()) {
						if (getParm(Cart.P_PROCEDI_PAGAMENTO).isTrue()) {
							if (cart.isCostoSpedizionePreventivo())
								ordine.setFlgProcediPagamento(0);
							else
								ordine.setFlgProcediPagamento(1);
						} else {
							ordine.setFlgProcediPagamento(1);
						}
					} else {
						if (getParm(Cart.P_PROCEDI_PAGAMENTO).isTrue()) {
							if (!ordine.getId_nazioneSped().isEmpty()) {
								if (ordine.getNazioneSped().getFlgPreventivoWww() == 0) {
									ordine.setFlgProcediPagamento(1);
								}
							} else if (ordine.getClifor().getNazione().getFlgPreventivoWww() == 0) {
								ordine.setFlgProcediPagamento(1);
							}
						}
					}

					// The header is saved before any line, and lines are added only when this save
					// succeeds.
					rp = ordine.save();

					boolean ebayUpdate = false;

					if (rp.getStatus()) {
						Enumeration<CartItem> enu = cart.getItems();
						// rpRighe keeps the latest failing line result while the loop goes on, so
						// every item is still tried and a failure is acted on after the loop.
						ResParm rpRighe = new ResParm(true);

						while (enu.hasMoreElements()) {
							CartItem ci = enu.nextElement();

							// Items with zero or negative quantity produce no line.
							if (ci.getQuantity() > 0) {

								RigaDocumento rigaOrdine;
								rigaOrdine = new RigaDocumento(apFull);

								Articolo articolo = (Articolo) ci.getDbItem();

								// Cart item types 0, 3 and 5 each get their own line layout; an
								// item of any other type adds nothing to the order.
								if (articolo.getCartItemType() == 0) {

									rigaOrdine.setId_articolo(articolo.getId_articolo());
									rigaOrdine.setQuantita(ci.getQuantity());
									rigaOrdine.setNr(ci.getQuantity());
									rigaOrdine.setPrezzoPubblicoConIva(ci.getPriceWVat(utente.getId_users()));
									rigaOrdine.setImponibile(ci.getPrice());

									// A cart-wide total discount percent replaces the article's
									// price-list discount for this customer; with 0 the article's
									// discount is used. Types 3 and 5 follow the same rule.
									if (cart.getDiscountPercTot() > 0) {
										rigaOrdine.setSconto(cart.getDiscountPercTot());
									} else {
										rigaOrdine.setSconto(
												articolo.getPrezzoArticolo(ordine.getClifor()).getPercSconto());
									}
									rigaOrdine.setDescrizioneRiga(rigaOrdine.getArticolo().getDescrizioneCompleta(lang));
									rigaOrdine.setId_iva(articolo.getIvaByClifor(utente.getClifor()).getId_iva());

									// For type 0, a successful line also lowers supplier
									// availability by the line quantity, passed as the negated Nr;
									// types 3 and 5 skip this update.
									rp = Documento.addRigaDocumento(ordine, rigaOrdine);
									if (!rp.getStatus())
										rpRighe = rp;

									// aggiorno dispo e prezzo fornitore
									if (rp.getStatus())
										Articolo.aggiornaDispoEPrezzoArticoloFornitore(rigaOrdine.getArticolo(),
												(long) -rigaOrdine.getNr(), 0, true);

									// One unaligned article is enough to start a single alignment
									// run after the loop.
									if (rp.getStatus() && !rigaOrdine.getArticolo().isEbayPrezzoQtaAllineati()) {
										ebayUpdate = true;
									}
								} else if (articolo.getCartItemType() == 3) {

									rigaOrdine.setId_articolo(articolo.getId_articolo());
									rigaOrdine.setId_articoloVariante(articolo.getId_articoloVariante());
									rigaOrdine.setId_articoloTaglia(articolo.getId_articoloTaglia());
									rigaOrdine.setQuantita(ci.getQuantity());
									rigaOrdine.setNr(ci.getQuantity());
									rigaOrdine.setPrezzoPubblicoConIva(ci.getPriceWVat(utente.getId_users()));
									rigaOrdine.setImponibile(ci.getPrice());

									if (cart.getDiscountPercTot() > 0) {
										rigaOrdine.setSconto(cart.getDiscountPercTot());
									} else {
										rigaOrdine.setSconto(
												articolo.getPrezzoArticolo(ordine.getClifor()).getPercSconto());
									}
									rigaOrdine.setDescrizioneRiga(rigaOrdine.getArticolo().getDescrizioneCompleta(lang));

									rigaOrdine.setId_iva(articolo.getId_iva());
									// The VAT kept on this line is the article's rate for this
									// customer (getIvaByClifor).
									rigaOrdine.setId_iva(articolo.getIvaByClifor(utente.getClifor()).getId_iva());

									rp = Documento.addRigaDocumento(ordine, rigaOrdine);
									if (!rp.getStatus())
										rpRighe = rp;

								} else if (articolo.getCartItemType() == 5) {

									rigaOrdine.setId_articolo(articolo.getId_articolo());
									rigaOrdine.setId_articoloVariante(articolo.getId_articoloVariante());
									rigaOrdine.setId_articoloTaglia(articolo.getId_articoloTaglia());
									rigaOrdine.setQuantita(ci.getQuantity());
									rigaOrdine.setNr(ci.getQuantity());
									rigaOrdine.setPrezzoPubblicoConIva(ci.getPriceWVat(utente.getId_users()));
									rigaOrdine.setImponibile(ci.getPrice());

									if (cart.getDiscountPercTot() > 0) {
										rigaOrdine.setSconto(cart.getDiscountPercTot());
									} else {
										rigaOrdine.setSconto(
												articolo.getPrezzoArticolo(ordine.getClifor()).getPercSconto());
									}
									rigaOrdine.setDescrizioneRiga(rigaOrdine.getArticolo().getDescrizioneCompleta(lang));

									// The kit's own line takes the article's VAT id; the component
									// line below takes the customer-based VAT.
									rigaOrdine.setId_iva(articolo.getId_iva());

									rp = Documento.addRigaDocumento(ordine, rigaOrdine);
									if (!rp.getStatus())
										rpRighe = rp;

									// riga del componente kit
									rigaOrdine = new RigaDocumento(apFull);
									// Kit component line: article and variant come from the kit
									// variant and the size from the kit size id, with the kit's
									// quantity; no price or discount is set on it.
									rigaOrdine.setId_articolo(articolo.getArticoloVarianteKit().getId_articolo());
									rigaOrdine.setId_articoloVariante(
											articolo.getArticoloVarianteKit().getId_articoloVariante());
									rigaOrdine.setId_articoloTaglia(articolo.getId_articoloTagliaKit());
									rigaOrdine.setQuantita(ci.getQuantity());
									rigaOrdine.setNr(ci.getQuantity());

									rigaOrdine.setDescrizioneRiga(rigaOrdine.getArticolo().getDescrizioneCompleta(lang));
									rigaOrdine.setId_iva(articolo.getIvaByClifor(utente.getClifor()).getId_iva());

									rp = Documento.addRigaDocumento(ordine, rigaOrdine);
									if (!rp.getStatus())
										rpRighe = rp;

								}

							}

						}

						// Any failed line aborts with an exception after the loop; the catch below
						// reports it and rp keeps the failure. This method does not remove the
						// header saved earlier.
						if (!rpRighe.getStatus()) {
							rp = rpRighe;
							throw new Exception(rp.getMsg());
						}

						ordine.setFlgStato(1);
						ordine.setFlgStatoOrdineWww(0);
						ordine.setFlgStatoPrenotazione(0);

						// The second save stores the final state flags once all lines are
						// attached.
						rp = ordine.save();

						// Promotion usage is recorded only when the second save worked and the
						// cart carries a code; an unknown code is logged through handleDebug and
						// not reported to the user.
						if (rp.getStatus() && !cart.getCodPromo().isEmpty()) {
							Promozione promo = new Promozione(apFull);
							promo.findByCodicePromozione(cart.getCodPromo());
							if (promo.getDBState() == 1) {
								rp = Promozione.addUtilizzo(promo, utente.getId_users(), ordine.getId_documento());

								// stampo messaggio log
								Log.addAltro(apFull, req.getRemoteAddr(), utente.getId_users(),
										"Promo " + promo.getDescrizione() + " codice: " + promo.getCodicePromozione()
												+ " utilizzata in data " + promo.getDataUtilizzoPromozione()
												+ " su ordine " + ordine.getNumeroDocumentoCompleto());

							} else {
								handleDebug("Attenzione! recordOrder: promozione " + cart.getCodPromo()
										+ " non trovata!!", 0);
							}

							if (!rp.getStatus()) {
								handleDebug("ATTENZIONE! Promozione " + promo.getId_promozione()
										+ " relativa all'ordine " + ordine.getNumeroDocumentoCompleto()
										+ " Non aggiornata!", 0);
							}
						}
						// se ci sono articoli disallineati lancio l'allineamento
						// ebay in un thread
						if (ebayUpdate) {
							// The eBay alignment runs in a thread started by Articolo with an
							// empty ArticoloCR, so the response does not wait for it.
							Articolo art = new Articolo(getApFull());
							System.out.println("recordorder: avvio thread allinemento ebay");
							art.startThreadAllineaEbay(apFull, new ArticoloCR());
						}

						// A failure still in rp here, from the second save or from promotion
						// usage, is shown to the user and then turned into success, so callers
						// treat the order as recorded.
						if (!rp.getStatus()) {
							sendMessage(req, "Ordine registrato ma non è stato possibile inviare email di conferma: "
									+ rp.getMsg());
							rp.setStatus(true);
							rp.setMsg("Ordine registrato ma non è stato possibile inviare email di conferma: "
									+ rp.getMsg());
						}

						// Marks the order as just created before storing it under PROP_ORDER,
						// where sendCheckOutMessage reads it.
						ordine.setFlgOrdineWwwAppenaCreato(1L);
						req.setAttribute(PROP_ORDER, ordine);
						int ordineInverso = 0;
						// The third argument of findRigheDocumento is 1 only when the document
						// type's print-ordering flag is 1, otherwise 0.
						if (ordine.getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1)
							ordineInverso = 1;
						req.setAttribute("righeDocumento", ordine.findRigheDocumento(0, 0, ordineInverso));

						req.setAttribute("listaTipoPagamento", getListaTipiPagamento(req, cart));

						forceJspPageRelative("documento.jsp", req);

					} else {
						// The header save failed, so no lines were written and checkOut.jsp is
						// shown with the reason.
						handleDebug(rp.getMsg(), 1);
						forceJspPageRelative("checkOut.jsp", req);
						forceMessage(req, "Attenzione! Impossibile registrare l'ordine: " + rp.getMsg());
					}
					// --- googleTagManage
					if (rp.getStatus()) {

						// Checkout step 4 is sent only for a recorded order.
						Attivita attivita = Attivita.getDefaultInstance(apFull);
						if (attivita.isTagManagerAttivo()) {
							GoogleDataLayer gdl = new GoogleDataLayer(GoogleDataLayerBuilder.eventStep(
									"eec.checkout", "4"));
							req.setAttribute("_gdl", gdl);
						}
					}
				} else {
					req.setAttribute("listaNazioni", new Nazione(apFull).findAllAttive(getLang(req)));
				}

			} catch (Exception e) {
				// Exceptions end up here, including the one thrown for failed lines; rp keeps
				// whatever status it had when the exception was thrown.
				handleDebug(e);
				sendMessage(req, "CheckOut: record order error: " + e.getMessage());
			}
		}

		return rp;
	}

	@Override
	protected String getJspHomePage(HttpServletRequest req) {
		return "index.jsp";
	}

	/*
	 * Send CheckOut Message
	 */
	@Override
	protected ResParm sendCheckOutMessage(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		// Reads the order that recordOrder stored under PROP_ORDER, so this must run after a
		// successful recordOrder in the same request.
		Documento ordine = (Documento) req.getAttribute(PROP_ORDER);
		Attivita attivita = Attivita.getDefaultInstance(apFull);
		Users utente = getLoginUser(req);

		ResParm rp = new ResParm(true);

		// The mail result is what the method returns; the push notification below always runs and
		// its outcome is not checked here.
		rp = attivita.sendOrderMailMessageCC(ordine, utente, utente.getLang(), true, true, false, false, req);

		inviaNotificaOrdineAdmin(req, res, ordine);

		return rp;
	}

	/**
	 * Delivery cost for the cart; in percentile mode (isCostoSpedizioneFull) the work goes to
	 * getDeliveryCostPercentile. Otherwise the cart is free above P_DELIVERY_FREE_ABOVE, and zero
	 * for shop payment types. Any other cart pays the ship-to country's cost, the customer's
	 * country cost or P_DELIVERY_COST. As side effects the cart's courier extra cost and delivery
	 * warning cost are updated.
	 */
	@Override
	protected double getDeliveryCost(HttpServletRequest req, Cart cart) {

		if (isCostoSpedizioneFull()) {
			return getDeliveryCostPercentile(req, cart);
		}

		ApplParmFull apFull = getApFull(req);

		double totCart = cart.getTotPriceVAT();

		// A negative threshold switches the rule off, and 0 makes every cart free. With a
		// threshold of 50.00, a total of 49.99 goes on while 50.00 returns 0; this early return
		// also skips the extra-cost and warning updates below.
		if (getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble() >= 0
				&& totCart >= getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble()) {
			System.out.println("free above: " + getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble() + " totCart:"
					+ totCart);
			return 0.00;
		}

		double delivCost = 0;
		long l_flgTipoPagamento = cart.getFlgPayment();

		TipoPagamento tp = new TipoPagamento(getApFull());
		tp.findByPrimaryKey(l_flgTipoPagamento);
		// The country-based cost is looked up only when the payment type is not a shop type
		// (flgAbilitatoNegozio 0).
		if (tp.getFlgAbilitatoNegozio() == 0) {

			Users user = getLoginUser(req);
			if (user != null) {
				// For a guest, the user is rebuilt from the posted form: user, customer and a
				// fresh destination are filled from the request, keeping the stored id_clifor, so
				// the cost follows the address just typed.
				if (user.isProfileNoReg()) {
					long l_id_clifor = user.getId_clifor();
					if (user.getApFull() == null)
						user = new Users(apFull);
					fillObject(req, user);

					user.setId_clifor(l_id_clifor);

					fillObject(req, user.getClifor());

					DestinazioneDiversa dd = new DestinazioneDiversa(apFull);

					fillObject(req, dd);
					user.getClifor().setCurrentDD(dd);
				}
			}

			if (user != null) {
				DestinazioneDiversa dd = user.getClifor().getCurrentDD();
				boolean preventivoSpedizione = false;
				// A destination country wins over the customer's country. A country with
				// flgPreventivoWww not 0 gives cost 0 and marks the quote case, so the default
				// cost below is not applied.
				if (!dd.getId_nazioneDD().isEmpty()) {
					if (dd.getNazioneDD().getFlgPreventivoWww() == 0)
						delivCost = dd.getNazioneDD().getCostoSpedizione();
					else {
						delivCost = 0;
						preventivoSpedizione = true;
					}

				} else {
					if (user.getClifor().getNazione().getFlgPreventivoWww() == 0)
						delivCost = user.getClifor().getNazione().getCostoSpedizione();
					else {
						delivCost = 0;
						preventivoSpedizione = true;
					}
				}

				// A zero country cost without a quote falls back to P_DELIVERY_COST, so a country
				// whose cost is 0 still pays the default.
				if (delivCost == 0 && !preventivoSpedizione)
					delivCost = getParm(Cart.P_DELIVERY_COST).getNumeroDouble();
			} else {
				delivCost = getParm(Cart.P_DELIVERY_COST).getNumeroDouble();
			}
		}

		// A shop payment type always yields 0. A courier type adds the extra cost from
		// getMoreCost, labelled with the payment description; any other type clears it.
		if (tp.getFlgAbilitatoNegozio() == 1) {
			delivCost = 0.0;
		} else if (tp.getFlgAbilitatoCorriere() == 1) {
			cart.setMoreCost(getMoreCost(req));
			cart.setDescMoreCost(tp.getDescrizione(getLang(req)));
		} else {
			cart.setMoreCost(0);
			cart.setDescMoreCost("");
		}

		// gestione del costo di avviso consegna
		if (getAct2(req).startsWith("changeDWC")) {
			if (getAct2(req).equals("changeDWC0")) {
				cart.setDeliveryWarnCost(0);
			} else {
				cart.setDeliveryWarnCost(getDeliveryWarnCost(req));
			}

		}
		System.out.println("deliv cost no above: " + delivCost);
		return delivCost;
	}

	/**
	 * Computes the cost from per-item delivery costs for the ship-to country. Any item needing a
	 * quote marks the whole cart for a quote with cost 0, and item percentiles times quantities
	 * are summed. Under 100 the highest item cost applies. From 100 up a quote is required when
	 * Attivita's maximum percentile is 0 or less; otherwise the cost grows with the cheapest item
	 * cost.
	 */
	protected double getDeliveryCostFull(HttpServletRequest req, Cart cart) {
		boolean debug = true;
		ApplParmFull apFull = getApFull(req);

		double totCart = cart.getTotPriceVAT();
		if (getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble() >= 0
				&& totCart >= getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble()) {
			System.out.println("getDeliveryCostFull: free above: " + getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble() + " totCart:"
					+ totCart);
			return 0.00;
		}

		String l_id_nazione = "I";
		double delivCost = 0;
		long l_flgTipoPagamento = cart.getFlgPayment();

		TipoPagamento tp = new TipoPagamento(getApFull());
		tp.findByPrimaryKey(l_flgTipoPagamento);
		if (tp.getFlgAbilitatoNegozio() == 0) {
			Attivita attivita = Attivita.getDefaultInstance(apFull);
			// A non-positive percentile maximum means any cart reaching 100 needs a quote instead
			// of a computed cost.
			boolean isPreventivoSuPercentile = attivita.getPercentileMaxPerPreventivo() <= 0;

			Users user = getLoginUser(req);
			if (user != null) {
				if (user.isProfileNoReg()) {
					long l_id_clifor = user.getId_clifor();
					if (user.getApFull() == null)
						user = new Users(apFull);
					fillObject(req, user);

					user.setId_clifor(l_id_clifor);

					fillObject(req, user.getClifor());

					DestinazioneDiversa dd = new DestinazioneDiversa(apFull);

					fillObject(req, dd);
					user.getClifor().setCurrentDD(dd);

				}
			}

			if (user != null) {
				DestinazioneDiversa dd = user.getClifor().getCurrentDD();
				if (!dd.getId_nazioneDD().isEmpty()) {
					l_id_nazione = dd.getId_nazioneDD();
				}

			}

			double maxCostoSpedizione = 0;
			// Starts high so the first item's cost becomes the minimum. An empty cart leaves it at
			// 9999, but it is then never used, since the percentile stays 0.
			double minCostoSpedizione = 9999d;
			long totPercentile = 0;

			double temp;
			Enumeration<CartItem> enu = cart.getItems();
			// The quote flag is reset before each computation so a result from an earlier call
			// does not stick.
			cart.setCostoSpedizionePreventivo(false);
			while (enu.hasMoreElements()) {
				CartItem row = enu.nextElement();
				// se un articolo richiede il preventivo lo richiede tutto il
				// carrello
				if (row.isCostoSpedizionePreventivo(l_id_nazione))
					cart.setCostoSpedizionePreventivo(true);
				temp = row.getDeliveryCost(l_id_nazione);
				if (maxCostoSpedizione < temp)
					maxCostoSpedizione = temp;
				if (minCostoSpedizione > temp)
					minCostoSpedizione = temp;

				// Quantity is cast to long, so fractional quantities are truncated: percentile 30
				// with quantity 2.5 adds 60.
				totPercentile += row.getPercentileSpedizione() * (long) row.getQuantity();

			}

			if (cart.isCostoSpedizionePreventivo()) {
				delivCost = 0;
			} else if (totPercentile >= 100) {
				if (isPreventivoSuPercentile) {
					cart.setCostoSpedizionePreventivo(true);
					delivCost = 0;
				} else {
					// costo massimo + (percentile - 100) * costo minimo / 100
					DoubleOperator dop = new DoubleOperator(totPercentile - 100);
					// For example, with max 12.00, min 8.00 and percentile 130, (130-100)*8.00/100
					// = 2.40, rounded half up to 2 decimals; adding 12.00 gives 14.40.
					dop.multiply(minCostoSpedizione);
					dop.divide(100F);
					dop.setScale(2, BigDecimal.ROUND_HALF_UP);
					dop.add(maxCostoSpedizione);
					delivCost = dop.getResult();
				}
			} else {
				// Below 100 the most expensive item sets the cost: items at 5.00 and 9.00 give
				// 9.00.
				delivCost = maxCostoSpedizione; // max deliv cost di tutto il
												// carrello
			}

			if (debug) {
				System.out.println("--------------------------------");
				System.out.println("percentile : " + totPercentile);
				System.out.println("max deliv cost : " + maxCostoSpedizione);
				System.out.println("min deliv cost : " + minCostoSpedizione);
				System.out.println("PREVENTIVO: " + cart.isCostoSpedizionePreventivo());
			}
		}

		// A shop payment type overrides everything above and also clears the quote flag.
		if (tp.getFlgAbilitatoNegozio() == 1) {
			delivCost = 0;
			cart.setCostoSpedizionePreventivo(false);
		} else if (tp.getFlgAbilitatoCorriere() == 1) {
			cart.setMoreCost(getMoreCost(req));
			cart.setDescMoreCost(tp.getDescrizione(getLang(req)));
		} else {
			cart.setMoreCost(0);
			cart.setDescMoreCost("");
		}

		// gestione del costo di avviso consegna
		if (getAct2(req).startsWith("changeDWC")) {
			if (getAct2(req).equals("changeDWC0")) {
				cart.setDeliveryWarnCost(0);
			} else {
				cart.setDeliveryWarnCost(getDeliveryWarnCost(req));
			}

		}

		if (debug) {
			System.out.println("deliv cost : " + delivCost);
			System.out.println("--------------------------------");
		}
		return delivCost;
	}

	/**
	 * Changes the country of the logged-in, stored user's customer record from id_nazione and
	 * reruns checkOut with cmd and act attributes, so costs follow the new country. Without such a
	 * user it shows /index.jsp.
	 */
	public void _aggiornaNazione(HttpServletRequest req, HttpServletResponse res) {

		Users user = getLoginUser(req);
		if (user != null && user.getDBState() == 1) {
			Clifor clifor = user.getClifor();
			clifor.setId_nazione(getRequestParameter(req, "id_nazione"));
			clifor.save();

			req.setAttribute("cmd", CMD_CHECKOUT);
			req.setAttribute("act", CartSvlt.ATTR_CART);
			checkOut(req, res);
		} else {
			forceJspPage("/index.jsp", req);
			callJsp(req, res);
		}
	}

	/**
	 * Adds the aggiornaNazione and saveNotaCart commands; any other cmd goes to the base class.
	 */
	@Override
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {

		if (getCmd(req).equals("aggiornaNazione")) {
			_aggiornaNazione(req, res);

		} else if (getCmd(req).equals("saveNotaCart")) {
			_saveNotaCart(req, res);
		} else {
			super.otherCommands(req, res);
		}
	}

	/**
	 * Registration: fills the logged-in user object and a new Cliente from the request and runs
	 * checks in order, stopping at the first failure. The order is duplicate login, email, tax
	 * code and VAT number, then tax code format and VAT number length. Only the mailing-list email
	 * branch and the all-clear branch save, both through saveUserAndClifor.
	 */
	@Override
	protected ResParm saveUser(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);
		ResParm rp = new ResParm(true);

		Users bean = getLoginUser(req);
		fillObject(req, bean);

		Cliente cli = new Cliente(apFull);
		fillObject(req, cli);
		bean.setClifor(cli);

		String msg = "Impossibile Registrare un nuovo utente:";
		// controlli sul login
		if (bean.isLogonDuplicated()) {
			msg += " Login già presente in archivio";
			rp.setStatus(false);
			rp.setMsg(msg);
			return rp;
		} else if (bean.isEmailDuplicated()) {
			Users userMl = new Users(apFull);

			// An email already used by a mailing-list profile is taken over: that user's id,
			// flgValido S and the web profile go on the request before saveUserAndClifor, instead
			// of failing.
			userMl.findUsersByEmail(bean.getEMail());
			// per la mailing list
			if (userMl.getId_userProfile() == bean.getIdUserProfileMailingList()) {

				req.setAttribute("id_users", String.valueOf(userMl.getId_users()));
				req.setAttribute("flgValido", "S");
				req.setAttribute("id_userProfile", bean.getIdUserProfileWww());
				rp = saveUserAndClifor(req, res);
			} else {
				// The only failing branch that renders a page itself, with the message and the
				// filled bean; the other failures return and leave rendering to the caller.
				msg += " Email già presente in archivio";
				forceMessage(req, msg);
				req.setAttribute("bean", bean);
				callJsp(req, res);
				rp.setStatus(false);
				rp.setMsg(msg);
			}

		} else if (cli.isCodFiscDuplicated()) {
			msg += " Codice Fiscale già presente in archivio";
			rp.setStatus(false);
			rp.setMsg(msg);
			return rp;

		} else if (cli.isPIvaDuplicated()) {
			msg += " Partita Iva già presente in archivio";
			rp.setStatus(false);
			rp.setMsg(msg);
			return rp;

		} else if (!cli.getCodFisc().isEmpty() && !CodiceFiscale.controlloFormale(cli.getCodFisc())) {
			// Format checks run only on filled fields, so an empty tax code or VAT number passes.
			msg += " Il codice fiscale non è valido:";
			rp.setStatus(false);
			rp.setMsg(msg);
			return rp;

		} else if (!cli.getPIva().isEmpty() && cli.getPIva().length() != 11) {
			// Any non-empty VAT number that is not exactly 11 characters fails, for example one of
			// 10 or 12.
			msg += " Partita iva non valida:";
			rp.setStatus(false);
			rp.setMsg(msg);
			return rp;

		} else {
			req.setAttribute("flgValido", "S");

			req.setAttribute("id_userProfile", bean.getIdUserProfileWww());
			rp = saveUserAndClifor(req, res);
		}

		return rp;
	}

	/**
	 * Saves the customer, then optionally its shipping destination, then the user. Each result is
	 * appended to rp, so a failure blocks the later steps; a brand-new user also gets the
	 * registration data mail.
	 */
	@Override
	protected ResParm saveUserAndClifor(HttpServletRequest req, HttpServletResponse res) {

		ResParm rp = new ResParm(true);
		Users user = getLoginUser(req);
		long ckDestinazioneDiversa;
		// Read before fillObject so posted fields cannot change it; 0 here means nobody was logged
		// in, and the data mail is sent at the end.
		long l_id_users = getLoginUserId(req);
		fillObject(req, user);
		Clifor cliente = user.getClifor();
		fillObject(req, cliente);
		String nominativo = getRequestParameter(req, "nominativo");
		// A nominativo value marks the customer as a company and stores the whole name in cognome,
		// with nome left empty.
		if (!nominativo.isEmpty()) {
			cliente.setFlgAzienda(1L);
			cliente.setCognome(nominativo);
			cliente.setNome("");
		}
		cliente.setFlgTipo("C");
		rp = cliente.save();
		if (rp.getStatus()) {
			ckDestinazioneDiversa = getRequestLongParameter(req, "ckDestinazioneDiversa");
			if (ckDestinazioneDiversa == 1) {

				DestinazioneDiversa dd = cliente.getCurrentDD();

				fillObject(req, dd);

				// An empty address leaves the destination unsaved. With an existing id the stored
				// record is loaded and then filled from the request again, so posted fields win
				// and fields that were not posted keep their stored values.
				if (!dd.getIndirizzoDD().isEmpty()) {

					if (dd.getId_destinazioneDiversa() > 0) {
						dd.findByPrimaryKey(dd.getId_destinazioneDiversa());
						fillObject(req, dd);
					}

					dd.setId_clifor(cliente.getId_clifor());
					// The destination always takes the customer's country, whatever country was
					// posted for it.
					dd.setId_nazioneDD(cliente.getId_nazione());
					dd.setFlgDDDefault(1l);
					dd.setDescrizioneDD("Sped. WWW");
					rp.append(dd.save());
				}
			}

		}

		if (rp.getStatus()) {
			user.setId_clifor(cliente.getId_clifor());
			// The profile falls back to 10 when none is set.
			if (user.getId_userProfile() == 0)
				user.setId_userProfile(10);
			user.setFlgValido("S");

			rp.append(user.save());
		}

		// On any failure the message is shown and returned with the prefix, and the data mail is
		// not sent.
		if (!rp.getStatus()) {
			sendMessage(req, "Impossibile salvare: " + rp.getMsg());
			rp.setStatus(false);
			rp.setMsg("Impossibile salvare: " + rp.getMsg());
			return rp;
		}
		if (l_id_users == 0)
			Attivita.getDefaultInstance(getApFull(req)).sendUserDataMailMessageCC(user, getLang(req), req);

		return rp;
	}

	protected boolean useDeliveryCostOnUser() {
		return false;
	}

	/**
	 * Only stores the posted note in the session cart; nothing is rendered here.
	 */
	public void _saveNotaCart(HttpServletRequest req, HttpServletResponse res) {

		Cart cart = getCart(req);
		cart.setNote(getRequestParameter(req, "note"));
		setCart(req, cart);
	}

	/**
	 * Guest checkout page. It sends step 3, reapplies promotions, takes note and payment from
	 * checkOut.jsp posts and recomputes payment discount or commission. It then rebuilds the guest
	 * from the form as beanUser with a fresh destination, lists countries and payment types, and
	 * lets the base class continue.
	 */
	@Override
	protected void afterCheckOutNoReg(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		Attivita attivita = Attivita.getDefaultInstance(apFull);
		if (attivita.isTagManagerAttivo()) {
			GoogleDataLayer gdl = new GoogleDataLayer(GoogleDataLayerBuilder
					.eventStep("eec.checkout", "3"));
			req.setAttribute("_gdl", gdl);
		}
		Cart cart = getCart(req);

		gestionePromozioni(cart, req);

		String callingJsp = getRequestParameter(req, "callingJsp");
		if (callingJsp.equals("checkOut.jsp")) {
			cart.setNote(getRequestParameter(req, "note"));
			cart.setFlgPayment(getRequestLongParameter(req, "flgPayment"));
			setCart(req, cart);
		}

		gestioneScontiCommissioniTipoPagamento(cart, req);

		req.setAttribute("listaNazioni", new Nazione(apFull).findAllAttive(getLang(req)));
		Users user = getLoginUser(req);
		// A user without ApplParmFull is replaced by a new bound Users before the form is copied
		// into it.
		if (user.getApFull() == null)
			user = new Users(apFull);

		fillObject(req, user);
		fillObject(req, user.getClifor());
		DestinazioneDiversa dd = new DestinazioneDiversa(apFull);
		fillObject(req, dd);
		user.getClifor().setCurrentDD(dd);

		req.setAttribute("beanUser", user);
		req.setAttribute("listaTipoPagamento", getListaTipiPagamento(req, cart));

		super.afterCheckOutNoReg(req, res);
	}

	/**
	 * Guest order flow that saves the guest and writes the order itself instead of calling
	 * recordOrder. It differs in taking the payment id from rbflgPayment (default 1), choosing the
	 * document VAT for exempt customers, and finding the promotion by the cart's descDiscount.
	 */
	protected ResParm recordOrderNoRegOLD(HttpServletRequest req, HttpServletResponse res) {
		ResParm rp = saveNoRegUser(req, res);
		ApplParmFull apFull = getApFull(req);
		if (rp.getStatus()) {
			try {
				Users utente = (Users) rp.getReturnObj();
				// The guest is logged in by storing its id and user in the session, with the
				// session id left as it was.
				req.getSession(true).setAttribute("loginUser_id", new Long(utente.getId_users()));
				req.getSession(true).setAttribute("utenteLogon", utente);
				Cart cart = getCart(req);

				long l_id_tipoOrdine = getParm("ID_DOC_ORDINE_WWW").getNumeroLong();
				Documento ordine = new Documento(apFull);
				ordine.setId_tipoDocumento(l_id_tipoOrdine);
				ordine.setFlgStato(1);
				ordine.setId_clifor(utente.getId_clifor());
				ordine.setDataDocumento(new Date(new java.util.Date().getTime()));
				ordine.setNominativoDocumento(utente.getDescrizione());
				ordine.setId_tipoPagamento(cart.getFlgPayment());
				ordine.setFlgRitiroNegozio(cart.getFlgPickup());
				ordine.setNotaAggiuntiva(cart.getNote());
				ordine.setKgLordo(0.5);
				ordine.setFlgTrasporto(1);

				if (cart.getDiscountPerc() > 0) {
					ordine.setPercScontoIncondizionato(cart.getDiscountPerc());
				}

				DoubleOperator spese = new DoubleOperator(cart.getMoreCost());
				spese.add(cart.getDeliveryCost());
				if (cart.getDeliveryWarnCost() > 0.0) {
					spese.add(cart.getDeliveryWarnCost());
					ordine.setFlgAvvisoConsegna(1);
				}
				ordine.setSpeseTrasporto(spese.getResult());

				// Exempt web-price customers get a document VAT by their country:
				// getCodiceIvaCeeAziendaArt41 when flgCee is 1, getCodiceIvaArt8_A otherwise.
				if (ordine.getClifor().isPrezzoWebEsente()) {
					if (ordine.getClifor().getNazione().getFlgCee() == 1)
						ordine.setId_ivaDoc(ordine.getCodiceIvaCeeAziendaArt41());
					else
						ordine.setId_ivaDoc(ordine.getCodiceIvaArt8_A());

				}

				if (req.getParameter("note") != null && !req.getParameter("note").equals(""))
					ordine.setNote(req.getParameter("note"));

				ordine.setFlgStatoOrdineWww(0);
				ordine.setFlgPagata(0);
				ordine.setFlgWwwRichiedeFattura(1);
				long l_rbflgPayment = getRequestLongParameter(req, "rbflgPayment");

				// rbflgPayment replaces the cart's payment type; a zero value becomes 1.
				if (l_rbflgPayment == 0)
					l_rbflgPayment = 1l;

				ordine.setId_tipoPagamento(l_rbflgPayment);

				long ckDestinazioneDiversa = getRequestLongParameter(req, "ckDestinazioneDiversa");

				// destinazione diversa sempre presente
				ckDestinazioneDiversa = 1;
				DestinazioneDiversa dd = utente.getClifor().getDestinazioneDiversa(0);

				if (ckDestinazioneDiversa == 1 && dd.getId_destinazioneDiversa() > 0) {
					ordine.setPresso(dd.getPressoDD());
					ordine.setIndirizzoSped(dd.getIndirizzoDD());
					ordine.setNumeroCivicoSped(dd.getNumeroCivicoDD());
					ordine.setCittaSped(dd.getDescrizioneComuneDD());
					ordine.setProvinciaSped(dd.getProvinciaComuneDD());
					ordine.setCapSped(dd.getCapComuneDD());
					ordine.setId_nazioneSped(dd.getId_nazioneDD());
					System.out.println("Destinazione diversa :" + ordine.getPresso());
				}

				// Same proceed-to-payment rule as the non-percentile case of recordOrder.
				if (getParm(Cart.P_PROCEDI_PAGAMENTO).isTrue()) {
					if (!ordine.getId_nazioneSped().isEmpty()) {
						if (ordine.getNazioneSped().getFlgPreventivoWww() == 0) {
							ordine.setFlgProcediPagamento(1);
						}
					} else if (ordine.getClifor().getNazione().getFlgPreventivoWww() == 0) {
						ordine.setFlgProcediPagamento(1);
					}
				}
				rp = ordine.save();

				boolean ebayUpdate = false;

				if (rp.getStatus()) {
					Enumeration<CartItem> enu = cart.getItems();

					String lang = getLang(req);
					// Line building follows recordOrder, except that failed lines do not stop the
					// order and type 0 and kit component lines get no VAT id.
					while (enu.hasMoreElements()) {
						CartItem ci = enu.nextElement();

						if (ci.getQuantity() > 0) {

							RigaDocumento rigaOrdine;
							rigaOrdine = new RigaDocumento(apFull);

							Articolo articolo = (Articolo) ci.getDbItem();

							if (articolo.getCartItemType() == 0) {

								rigaOrdine.setId_articolo(articolo.getId_articolo());
								rigaOrdine.setQuantita(ci.getQuantity());
								rigaOrdine.setNr(ci.getQuantity());
								rigaOrdine.setPrezzoPubblicoConIva(ci.getPriceWVat(utente.getId_users()));
								rigaOrdine.setImponibile(ci.getPrice());

								if (cart.getDiscountPercTot() > 0) {
									rigaOrdine.setSconto(cart.getDiscountPercTot());
								} else {
									rigaOrdine.setSconto(
											articolo.getPrezzoArticolo(ordine.getClifor()).getPercSconto());
								}
								rigaOrdine.setDescrizioneRiga(rigaOrdine.getArticolo().getDescrizioneCompleta(lang));
								rp = Documento.addRigaDocumento(ordine, rigaOrdine);

								// aggiorno dispo e prezzo fornitore
								if (rp.getStatus())
									Articolo.aggiornaDispoEPrezzoArticoloFornitore(rigaOrdine.getArticolo(),
											(long) -rigaOrdine.getNr(), 0, true);

								if (rp.getStatus() && !rigaOrdine.getArticolo().isEbayPrezzoQtaAllineati()) {
									ebayUpdate = true;
								}
							} else if (articolo.getCartItemType() == 3) {

								rigaOrdine.setId_articolo(articolo.getId_articolo());
								rigaOrdine.setId_articoloVariante(articolo.getId_articoloVariante());
								rigaOrdine.setId_articoloTaglia(articolo.getId_articoloTaglia());
								rigaOrdine.setQuantita(ci.getQuantity());
								rigaOrdine.setNr(ci.getQuantity());
								rigaOrdine.setPrezzoPubblicoConIva(ci.getPriceWVat(utente.getId_users()));
								rigaOrdine.setImponibile(ci.getPrice());

								if (cart.getDiscountPercTot() > 0) {
									rigaOrdine.setSconto(cart.getDiscountPercTot());
								} else {
									rigaOrdine.setSconto(
											articolo.getPrezzoArticolo(ordine.getClifor()).getPercSconto());
								}
								rigaOrdine.setDescrizioneRiga(rigaOrdine.getArticolo().getDescrizioneCompleta(lang));

								rigaOrdine.setId_iva(articolo.getId_iva());

								rp = Documento.addRigaDocumento(ordine, rigaOrdine);
								rp.getStatus();

							} else if (articolo.getCartItemType() == 5) {

								rigaOrdine.setId_articolo(articolo.getId_articolo());
								rigaOrdine.setId_articoloVariante(articolo.getId_articoloVariante());
								rigaOrdine.setId_articoloTaglia(articolo.getId_articoloTaglia());
								rigaOrdine.setQuantita(ci.getQuantity());
								rigaOrdine.setNr(ci.getQuantity());
								rigaOrdine.setPrezzoPubblicoConIva(ci.getPriceWVat(utente.getId_users()));
								rigaOrdine.setImponibile(ci.getPrice());

								if (cart.getDiscountPercTot() > 0) {
									rigaOrdine.setSconto(cart.getDiscountPercTot());
								} else {
									rigaOrdine.setSconto(
											articolo.getPrezzoArticolo(ordine.getClifor()).getPercSconto());
								}
								rigaOrdine.setDescrizioneRiga(rigaOrdine.getArticolo().getDescrizioneCompleta(lang));

								rigaOrdine.setId_iva(articolo.getId_iva());

								rp = Documento.addRigaDocumento(ordine, rigaOrdine);

								// riga del componente kit
								rigaOrdine = new RigaDocumento(apFull);
								rigaOrdine.setId_articolo(articolo.getArticoloVarianteKit().getId_articolo());
								rigaOrdine.setId_articoloVariante(
										articolo.getArticoloVarianteKit().getId_articoloVariante());
								rigaOrdine.setId_articoloTaglia(articolo.getId_articoloTagliaKit());
								rigaOrdine.setQuantita(ci.getQuantity());
								rigaOrdine.setNr(ci.getQuantity());

								rigaOrdine.setDescrizioneRiga(rigaOrdine.getArticolo().getDescrizioneCompleta(lang));

								rp = Documento.addRigaDocumento(ordine, rigaOrdine);
								rp.getStatus();

							}

						}

					}

					ordine.setFlgStato(1);
					ordine.setFlgStatoOrdineWww(0);
					ordine.setFlgStatoPrenotazione(0);
					// Notes are overwritten with the customer's phone and email, replacing any
					// note taken from the request above.
					ordine.setNote("Tel. :" + ordine.getClifor().getTelefono() + " - Email: "
							+ ordine.getClifor().getEMail());

					Promozione promo = new Promozione(apFull);
					// The promotion is looked up by the cart's descDiscount, where
					// afterCheckCartOLD stores the code, and named in the payment notes.
					if (!cart.getDescDiscount().isEmpty()) {
						promo.findByCodicePromozione(cart.getDescDiscount());
						if (promo.getDBState() == 1) {
							ordine.setNotePagamento("Promo: " + promo.getDescrizioneCompleta(lang));
						}
					}
					rp = ordine.save();
					if (rp.getStatus()) {

						if (promo.getDBState() == 1) {
							rp = Promozione.addUtilizzo(promo, utente.getId_users(), ordine.getId_documento());
							// stampo messaggio log
							Log.addAltro(apFull, req.getRemoteAddr(), utente.getId_users(),
									"Promo " + promo.getDescrizione() + " codice: " + promo.getCodicePromozione()
											+ " utilizzata in data " + promo.getDataUtilizzoPromozione()
											+ " su ordine " + ordine.getNumeroDocumentoCompleto());

						} else {
							handleDebug("Attenzione! recordOrder: promozione " + cart.getDescDiscountPerc()
									+ " non trovata!!", 0);
						}

						if (!rp.getStatus()) {
							handleDebug("ATTENZIONE! Promozione " + promo.getId_promozione() + " relativa all'ordine "
									+ ordine.getNumeroDocumentoCompleto() + " Non aggiornata!", 0);
						}
					}

				} else {
					handleDebug(rp.getMsg(), 1);
					forceJspPageRelative("checkOut.jsp", req);
					forceMessage(req, "Attenzione! Impossibile registrare l'ordine: " + rp.getMsg());
				}

				System.out.println("fine record ORDINE  ############");

				// As in recordOrder, a failure still in rp at this point is reported but turned
				// into success.
				if (!rp.getStatus()) {
					sendMessage(req, "Ordine registrato ma non è stato possibile inviare email di conferma: "
							+ rp.getMsg());
					rp.setStatus(true);
					rp.setMsg("Ordine registrato ma non è stato possibile inviare email di conferma: " + rp.getMsg());
				}

				req.setAttribute(PROP_ORDER, ordine);
				int ordineInverso = 0;
				if (ordine.getTipoDocumento().getFlgOrdinamentoRigheStampa() == 1)
					ordineInverso = 1;
				req.setAttribute("righeDocumento", ordine.findRigheDocumento(0, 0, ordineInverso));

				TipoPagamento tp = new TipoPagamento(apFull);
				// The payment types offered are those for the order's pickup flag.
				Vectumerator<TipoPagamento> vec = tp.findPagamentiWww(ordine.getFlgRitiroNegozio());
				req.setAttribute("listaTipoPagamento", vec);

				forceJspPageRelative("documento.jsp", req);

			} catch (Exception e) {
				handleDebug(e);
				sendMessage(req, e.getMessage());
				rp.setStatus(false);
				rp.setMsg(e.getMessage());
			}
		} else {
			// Saving the guest failed: a user filled from the request goes back to the form as
			// bean.
			Users user = new Users(getApFull());
			fillObject(req, user);
			req.setAttribute("bean", user);

			rp.setStatus(false);
			rp.setMsg("Impossibile salvare l'ordine: " + rp.getMsg());
		}

		// --- googleTagManage
		if (rp.getStatus()) {

			GoogleDataLayer gdl = new GoogleDataLayer(
					GoogleDataLayerBuilder.eventStep("eec.checkout", "4"));
			req.setAttribute("_gdl", gdl);
		}

		return rp;
	}

	/**
	 * Saves a guest from the checkout form, reusing an existing record when the email or tax code
	 * already belongs to a mailing-list or guest user. An email or tax code of any other profile
	 * is refused with a message asking to log in. On success, rp's return object is the saved
	 * Users from saveNoRegUserAndClifor.
	 */
	protected ResParm saveNoRegUser(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		Users bean = new Users(apFull);
		fillObject(req, bean);
		// For guests the login doubles as the email address.
		bean.setEMail(bean.getLogin());
		Cliente cli = new Cliente(apFull);
		req.setAttribute("eMail", bean.getLogin());

		fillObject(req, cli);
		bean.setClifor(cli);

		String msg = "";
		boolean pivaOk = true;

		String l_pIva = bean.getPIva();

		if (!l_pIva.isEmpty())
			pivaOk = true;

		Users userMl = new Users(getApFull(req));
		Users userCF = new Users(getApFull(req));
		ResParm rp = new ResParm(true);
		// On an email match, a mailing-list user is switched to the guest profile, an existing
		// guest is updated only when the tax code matches, and anyone else is refused. Every
		// email-duplicate case returns here, before the tax code checks.
		if (bean.isEmailDuplicated()) {
			userMl.findUsersByEmail(bean.getEMail());
			if (userMl.getId_userProfile() == bean.getIdUserProfileMailingList()) {
				fillObject(req, userMl);
				userMl.setId_userProfile(bean.getIdUserProfileNoReg());
				userMl.setFlgValido("S");
				rp = userMl.save();
				req.setAttribute("id_users", userMl.getId_users());
				rp = saveNoRegUserAndClifor(req, res);
			} else if (userMl.getId_userProfile() == bean.getIdUserProfileNoReg()) {
				// è noreg: vedo se ha lo stesso cf
				if (userMl.getCodFisc().equals(bean.getCodFisc())) {
					// Ids are kept before fillObject and put back after it, so form fields cannot
					// point the update at another user or customer.
					long l_id_clifor = userMl.getId_clifor();
					long l_id_user = userMl.getId_users();
					fillObject(req, userMl);
					userMl.setId_users(l_id_user);
					userMl.setId_clifor(l_id_clifor);
					rp = userMl.save();
					req.setAttribute("id_users", userMl.getId_users());
					rp = saveNoRegUserAndClifor(req, res);

				} else {
					msg += " Codice Fiscale associata a questa email diverso!!!!!";
					rp.setStatus(false);
					rp.setMsg(msg);
				}
			} else {
				msg += " Email già presente in " + " archivio perché ti sei già registrato. Effettua il login";
				rp.setStatus(false);
				rp.setMsg(msg);
			}
			return rp;
		}

		if (!rp.getStatus())
			return rp;
		else if (bean.isCodFiscDuplicated()) {

			// On a tax code match, only an existing guest with the same email is updated; anything
			// else is refused.
			userCF.findUsersByCodiceFiscale(bean.getCodFisc());
			if (userCF.getId_userProfile() == bean.getIdUserProfileNoReg()) {
				if (userCF.getEMail().equals(bean.getEMail())) {
					long l_id_user = userCF.getId_users();
					fillObject(req, userCF);
					userCF.setId_users(l_id_user);
					rp = userCF.save();
					req.setAttribute("id_users", userCF.getId_users());
					rp = saveNoRegUserAndClifor(req, res);

				} else {
					msg += " Codice Fiscale già utilizzato con un indirizzo email diverso!!!!!";
					rp.setStatus(false);
					rp.setMsg(msg);
				}
			} else {
				msg += " Codice Fiscale già presente in " + "archivio perché ti sei già registrato. Effettua il login";
				rp.setStatus(false);
				rp.setMsg(msg);
			}

		} else if (!bean.getCodFisc().isEmpty() && bean.getId_nazione().equals("I")
				&& !CodiceFiscale.controlloFormale(bean.getCodFisc())) {
			msg += " Il codice fiscale non è valido:";
			rp.setStatus(false);
			rp.setMsg(msg);
		} else {
			// New guest: the valid flag and the guest profile go on the request before
			// saveNoRegUserAndClifor.
			req.setAttribute("flgValido", "S");
			req.setAttribute("id_userProfile", bean.getIdUserProfileNoReg());
			rp = saveNoRegUserAndClifor(req, res);
		}

		return rp;
	}

	/**
	 * Saves customer, destination and user for a guest, targeting the user named by the id_users
	 * request attribute, or 0 for a new one. On success the saved user is rp's return object, from
	 * which recordOrderNoReg logs the guest in.
	 */
	protected ResParm saveNoRegUserAndClifor(HttpServletRequest req, HttpServletResponse res) {

		ResParm rp = new ResParm(true);
		ApplParmFull apFull = getApFull(req);

		Users user = new Users(apFull);
		long l_id_users = 0;
		Object idUsersAttr = req.getAttribute("id_users");
		// The attribute arrives as a String from saveUser or as a boxed long from saveNoRegUser,
		// so toString comes before parsing.
		if (idUsersAttr != null)
			l_id_users = Long.parseLong(idUsersAttr.toString());
		user.findByPrimaryKey(l_id_users);
		long l_id_clifor = user.getId_clifor();

		fillObject(req, user);
		user.setId_users(l_id_users);
		user.setId_clifor(l_id_clifor);
		if (user.getId_nazione().toLowerCase().equals("i")) {
			user.setLangMl("it");
			user.setLang("it");
		} else {
			user.setLangMl("en");
			user.setLang("en");
		}

		Clifor cliente = user.getClifor();
		fillObject(req, cliente);
		cliente.setId_clifor(l_id_clifor);
		cliente.setFlgTipo("C");
		rp = cliente.save();

		if (rp.getStatus()) {

			DestinazioneDiversa dd = cliente.getCurrentDD();

			fillObject(req, dd);
			// An empty address deletes an existing destination (id not 0); a filled one is saved
			// as the default web destination.
			if (dd.getIndirizzoDD().isEmpty()) {

				if (dd.getId_destinazioneDiversa() != 0) {
					rp.append(dd.delete());
				}

			} else {
				dd.setId_clifor(cliente.getId_clifor());
				dd.setFlgDDDefault(1l);
				dd.setDescrizioneDD("Sped. WWW");
				rp.append(dd.save());
			}
		}

		if (rp.getStatus()) {
			user.setId_clifor(cliente.getId_clifor());
			if (user.getId_userProfile() == 0)
				user.setId_userProfile(user.getIdUserProfileNoReg());
			user.setFlgValido("S");

			// A guest without a password gets a random 8-character one.
			if (user.getPwd().isEmpty()) {
				RandomString randomString = new RandomString(8);
				user.setPwd(randomString.nextString());
			}

			rp.append(user.save());
		}

		if (!rp.getStatus()) {
			sendMessage(req, "Impossibile salvare: " + rp.getMsg());
			rp.setStatus(false);
			rp.setMsg("Impossibile salvare: " + rp.getMsg());
			return rp;
		}

		rp.setReturnObj(user);
		return rp;
	}

	/**
	 * Splits the "id" parameter: "av_" followed by a number selects a variant, so "av_42" gives
	 * 42, and a plain number selects an article. Without an id, three separate parameters are
	 * read; a non-numeric id throws NumberFormatException from Long.parseLong.
	 */
	public AcCartObject getCartObjectOld(HttpServletRequest req) throws Exception {
		ApplParmFull apFull = getApFull(req);

		String l_id = getRequestParameter(req, "id");
		long l_id_articolo = 0;
		long l_id_articoloVariante = 0;
		long l_id_articoloTaglia = 0;

		// id nella forma "av_" + id per le varianti, altrimenti id articolo
		if (!l_id.isEmpty()) {
			if (l_id.indexOf("av_") >= 0) {
				l_id_articoloVariante = Long.parseLong(l_id.substring(3));
				req.setAttribute("id_articoloVariante", l_id_articoloVariante);
			} else {
				l_id_articolo = Long.parseLong(l_id);
				req.setAttribute("id_articolo", l_id_articolo);
			}
		} else {
			l_id_articolo = getRequestLongParameter(req, "id_articolo");
			l_id_articoloVariante = getRequestLongParameter(req, "id_articoloVariante");
			l_id_articoloTaglia = getRequestLongParameter(req, "id_articoloTaglia");
		}
		double l_quantity = getRequestDoubleParameter(req, "qt");

		if (l_quantity == 0)
			l_quantity = 1;

		// A size id is checked before a variant id, so a request with both adds the size. Either
		// returns null when its quantity in physical warehouse 1 is 0 or less.
		if (l_id_articoloTaglia > 0) {
			ArticoloTaglia at = new ArticoloTaglia(apFull);
			at.findByPrimaryKey(l_id_articoloTaglia);
			if (at.getQuantitaAtByMagFisico(1) > 0) {
				req.setAttribute("bean", at.getArticoloVariante());
				AcCartObject aco = new AcCartObject(ArticoloTaglia.class, at.getItemId(), l_quantity);
				aco.setCodPromo(at.getCodicePromozione());
				return aco;
			} else
				return null;
		} else if (l_id_articoloVariante > 0) {
			ArticoloVariante av = new ArticoloVariante(apFull);
			av.findByPrimaryKey(l_id_articoloVariante);
			if (av.getQuantitaAvByMagFisico(1) > 0) {
				req.setAttribute("bean", av);
				AcCartObject aco = new AcCartObject(ArticoloVariante.class, av.getItemId(), l_quantity);
				aco.setCodPromo(av.getCodicePromozione());
				return aco;
			} else
				return null;

		} else {
			Articolo bean = new Articolo(apFull);
			bean.findByPrimaryKey(l_id_articolo);

			req.setAttribute("bean", bean);

			AcCartObject aco = new AcCartObject(Articolo.class, bean.getItemId(), l_quantity);
			aco.setCodPromo(bean.getCodicePromozione());
			return aco;
		}
	}

	/**
	 * Parses the "id" parameter into a CartItemId and publishes each positive component as a
	 * request attribute; components of 0 are not set, so attributes already present under those
	 * names stay as they are.
	 */
	protected CartItemId scomponiIdSuRequest(HttpServletRequest req) throws Exception {
		String l_id = getRequestParameter(req, "id");

		CartItemId articoloID = new CartItemId();

		articoloID.caricaCartItemIdFromReqId(l_id);
		if (articoloID.getId_articoloTaglia() > 0) {
			req.setAttribute("id_articoloTaglia", articoloID.getId_articoloTaglia());
		}

		if (articoloID.getId_articoloTagliaKit() > 0) {
			req.setAttribute("id_articoloTagliaKit", articoloID.getId_articoloTagliaKit());
		}

		if (articoloID.getId_articoloVarianteKit() > 0) {
			req.setAttribute("id_articoloVarianteKit", articoloID.getId_articoloVarianteKit());
		}
		if (articoloID.getId_articoloVariante() > 0) {
			req.setAttribute("id_articoloVariante", articoloID.getId_articoloVariante());
		}
		if (articoloID.getId_articolo() > 0) {
			req.setAttribute("id_articolo", articoloID.getId_articolo());
		}
		return articoloID;

	}

	/**
	 * Reads only a request attribute of that name, not a parameter; returns null when it is absent
	 * or of another type.
	 */
	protected CartItemId getRequestParameterCartItemId(HttpServletRequest req, String parmName) {
		if (req.getAttribute(parmName) != null && req.getAttribute(parmName) instanceof CartItemId) {
			return (CartItemId) req.getAttribute(parmName);
		}
		return null;
	}

	/**
	 * Applies a promotion code from codicePromozione, or from codicePromozioneXs when the first is
	 * empty. Unknown codes and each non-valid isValid result give a translated message and leave
	 * the cart as it is. A valid code sets discount percent, description and code and stores the
	 * cart; a result outside these four shows nothing and changes nothing. Here isValid gets only
	 * the user, while afterDeleteItem also passes the cart.
	 */
	private void gestionePromozioni(Cart cart, HttpServletRequest req) {
		ApplParmFull apFull = getApFull(req);

		Attivita attivita = Attivita.getDefaultInstance(apFull);
		String l_lang = getLang(req);

		String l_codicePromozione = getRequestParameter(req, "codicePromozione");

		if (l_codicePromozione.isEmpty()) {
			l_codicePromozione = getRequestParameter(req, "codicePromozioneXs");
		}
		if (!l_codicePromozione.isEmpty()) {
			// gestione promo se richiamata
			CartStatus cs = (CartStatus) req.getAttribute(ATTR_CART_STATUS);
			Promozione promozione = new Promozione(getApFull(req));
			promozione.findByCodicePromozione(l_codicePromozione);
			if (promozione.getDBState() == 0) {
				sendMessage(req, attivita.translate("Codice Promozione non valido.", l_lang));
			} else {
				Users utente = getLoginUser(req);
				long resPromo = promozione.isValid(utente);
				if (resPromo == Promozione.PROMOZIONE_VALIDA) {
					cart.setDiscountPerc(promozione.getPercSconto());
					cart.setDescDiscountPerc(promozione.getDescrizione(l_lang));
					cart.setCodPromo(promozione.getCodicePromozione());
					setCart(req, cart);
				} else if (resPromo == Promozione.PROMOZIONE_SCADUTA) {
					sendMessage(req, attivita.translate("Codice Promozione scaduta.", l_lang));
				} else if (resPromo == Promozione.PROMOZIONE_NON_VALIDA) {
					sendMessage(req, attivita.translate("Codice Promozione Non Valida.", l_lang));
				} else if (resPromo == Promozione.PROMOZIONE_UTENTE_NULL) {
					sendMessage(req, attivita.translate(
							"Codice Promozione per Utente. Devi fare il login per poterla utilizzare.", l_lang));
				}
			}
		}

	}

	/**
	 * Same flow as afterCheckCart with the promotion handling written inline. It stores the code
	 * in descDiscount rather than codPromo and sends no tag-manager event.
	 */
	protected void afterCheckCartOLD(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);
		String l_lang = getLang(req);
		Attivita attivita = Attivita.getDefaultInstance(apFull);
		String l_codicePromozione = getRequestParameter(req, "codicePromozione");

		if (l_codicePromozione.isEmpty()) {
			l_codicePromozione = getRequestParameter(req, "codicePromozioneXs");
		}

		Cart cart = getCart(req);
		if (!l_codicePromozione.isEmpty()) {
			// gestione promo se richiamata
			CartStatus cs = (CartStatus) req.getAttribute(ATTR_CART_STATUS);
			Promozione promozione = new Promozione(getApFull(req));
			promozione.findByCodicePromozione(l_codicePromozione);
			if (promozione.getDBState() == 0) {
				sendMessage(req, attivita.translate("Codice Promozione non valido.", l_lang));
			} else {
				Users utente = getLoginUser(req);
				long resPromo = promozione.isValid(utente);
				if (resPromo == Promozione.PROMOZIONE_VALIDA) {
					cart.setDiscountPerc(promozione.getPercSconto());
					cart.setDescDiscountPerc(promozione.getDescrizione(l_lang));
					cart.setDescDiscount(promozione.getCodicePromozione());
					setCart(req, cart);
				} else if (resPromo == Promozione.PROMOZIONE_SCADUTA) {
					sendMessage(req, attivita.translate("Codice Promozione scaduta.", l_lang));
				} else if (resPromo == Promozione.PROMOZIONE_NON_VALIDA) {
					sendMessage(req, attivita.translate("Codice Promozione Non Valida.", l_lang));
				} else if (resPromo == Promozione.PROMOZIONE_UTENTE_NULL) {
					sendMessage(req, attivita.translate(
							"Codice Promozione per Utente. Devi fare il login per poterla utilizzare.", l_lang));
				}
			}
		}

		String callingJsp = getRequestParameter(req, "callingJsp");
		if (!callingJsp.isEmpty())
			setJspPageRelative(callingJsp, req);
		else
			setJspPageRelative("cart.jsp", req); // fallback

		try {
			callJsp(req, res);

		} catch (Exception e) {
			handleDebug(e);
		}

	}

	/**
	 * Same role as afterCheckOutNoReg with the promotion handling inline. It always copies note
	 * and payment from the request, and lists payment types by pickup flag and by whether the
	 * guest's country differs from I.
	 */
	protected void afterCheckOutNoRegOLD(HttpServletRequest req, HttpServletResponse res) {

		ApplParmFull apFull = getApFull(req);

		Attivita attivita = Attivita.getDefaultInstance(apFull);
		String l_lang = getLang(req);

		String l_codicePromozione = getRequestParameter(req, "codicePromozione");
		if (l_codicePromozione.isEmpty()) {
			l_codicePromozione = getRequestParameter(req, "codicePromozioneXs");
		}

		Cart cart = getCart(req);
		if (!l_codicePromozione.isEmpty()) {
			// gestione promo se richiamata
			CartStatus cs = (CartStatus) req.getAttribute(ATTR_CART_STATUS);
			Promozione promozione = new Promozione(getApFull(req));
			promozione.findByCodicePromozione(l_codicePromozione);
			if (promozione.getDBState() == 0) {
				sendMessage(req, "Codice Promozione non valido.");
			} else {
				Users utente = getLoginUser(req);
				long resPromo = promozione.isValid(utente);
				if (resPromo == Promozione.PROMOZIONE_VALIDA) {
					cart.setDiscountPerc(promozione.getPercSconto());
					cart.setDescDiscountPerc(promozione.getDescrizione(l_lang));
					cart.setCodPromo(promozione.getCodicePromozione());
					setCart(req, cart);
				} else if (resPromo == Promozione.PROMOZIONE_SCADUTA) {
					sendMessage(req, attivita.translate("Codice Promozione scaduta.", l_lang));
				} else if (resPromo == Promozione.PROMOZIONE_NON_VALIDA) {
					sendMessage(req, attivita.translate("Codice Promozione Non Valida.", l_lang));
				} else if (resPromo == Promozione.PROMOZIONE_UTENTE_NULL) {
					sendMessage(req, attivita.translate(
							"Codice Promozione per Utente. Devi fare il login per poterla utilizzare.", l_lang));
				}
			}
		}
		cart.setNote(getRequestParameter(req, "note"));
		cart.setFlgPayment(getRequestLongParameter(req, "flgPayment"));
		setCart(req, cart);

		req.setAttribute("listaNazioni", new Nazione(apFull).findAllAttive(getLang(req)));

		Users user = getLoginUser(req);

		boolean isTipoPagEstero = false;

		if (user.getApFull() == null)
			user = new Users(apFull);

		fillObject(req, user);
		fillObject(req, user.getClifor());
		DestinazioneDiversa dd = new DestinazioneDiversa(apFull);
		fillObject(req, dd);
		user.getClifor().setCurrentDD(dd);
		if (user != null)
			isTipoPagEstero = !user.getClifor().getId_nazione().equals("I");

		req.setAttribute("beanUser", user);
		req.setAttribute("listaTipoPagamento",
				new TipoPagamento(getApFull(req)).findPagamentiWww(cart.getFlgPickup(), isTipoPagEstero));

		super.afterCheckOutNoReg(req, res);
	}

	/**
	 * Sets the cart's payment discount or commission from the chosen payment type; a positive
	 * discount wins and forces the commission to 0, so the two never apply together. Discount 3
	 * with commission 2 gives discount 3 and no commission, while discount 0 with commission 2
	 * gives commission 2.
	 */
	private void gestioneScontiCommissioniTipoPagamento(Cart cart, HttpServletRequest req) {
		ApplParmFull apFull = getApFull(req);
		Attivita attivita = Attivita.getDefaultInstance(apFull);
		String l_lang = getLang(req);

		TipoPagamento tp = new TipoPagamento(apFull);
		tp.findByPrimaryKey(cart.getFlgPayment());

		if (tp.getPercWwwSconto() > 0) {
			cart.setPercDiscountPay(tp.getPercWwwSconto());
			cart.setDescDiscountPay(
					attivita.translate("Sconto per ", l_lang) + " " + tp.getDescrizione(l_lang));

		} else {
			cart.setPercDiscountPay(0);
			cart.setDescDiscountPay("");
		}

		if (tp.getPercWwwSconto() == 0 && tp.getPercWwwCommissione() > 0) {
			cart.setPercCommissionPay(tp.getPercWwwCommissione());
			cart.setDescCommissionPay(attivita.translate("Contributo pratiche elettroniche", l_lang));
		} else {
			cart.setPercCommissionPay(0);
			cart.setDescCommissionPay("");
		}
		setCart(req, cart);
	}

	protected double getDeliveryCostPercentile(HttpServletRequest req, Cart cart) {
		boolean debug = false;
		ApplParmFull apFull = getApFull(req);

		double totCart = cart.getTotPriceVAT();
		if (getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble() >= 0
				&& totCart >= getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble()) {
			System.out.println("getDeliveryCostFull: free above: " + getParm(Cart.P_DELIVERY_FREE_ABOVE).getNumeroDouble() + " totCart:"
					+ totCart);
			return 0.00;
		}

		String l_id_nazione = "I";
		Nazione nazione = null;
		double delivCost = 0;
		long l_flgTipoPagamento = cart.getFlgPayment();

		TipoPagamento tp = new TipoPagamento(getApFull());
		tp.findByPrimaryKey(l_flgTipoPagamento);
		if (tp.getFlgAbilitatoNegozio() == 0) {
			Attivita attivita = Attivita.getDefaultInstance(apFull);
			// Compared with the summed percentile below: reaching this value means a quote instead
			// of a price.
			long percentileMax = attivita.getPercentileMaxPerPreventivo();

			Users user = getLoginUser(req);
			if (user != null) {
				if (user.isProfileNoReg()) {
					long l_id_clifor = user.getId_clifor();
					if (user.getApFull() == null)
						user = new Users(apFull);
					fillObject(req, user);

					user.setId_clifor(l_id_clifor);

					fillObject(req, user.getClifor());

					DestinazioneDiversa dd = new DestinazioneDiversa(apFull);

					fillObject(req, dd);
					user.getClifor().setCurrentDD(dd);

				}
			}

			if (user != null) {
				DestinazioneDiversa dd = user.getClifor().getCurrentDD();
				if (!dd.getId_nazioneDD().isEmpty()) {
					l_id_nazione = dd.getId_nazioneDD();
					nazione = new Nazione(apFull);
					nazione.findByPrimaryKey(l_id_nazione);
				} else {
					l_id_nazione = user.getClifor().getId_nazione();
					nazione = user.getClifor().getNazione();
				}
			}

			double maxCostoSpedizione = 0;
			long totPercentile = 0;

			double temp;
			Enumeration<CartItem> enu = cart.getItems();
			// The quote flag starts from the country's flag; with no user, nazione is null and the
			// flag starts false.
			cart.setCostoSpedizionePreventivo(nazione != null && nazione.getFlgPreventivoWww() == 1);
			while (enu.hasMoreElements()) {
				CartItem row = enu.nextElement();
				// se un articolo richiede il preventivo lo richiede tutto il
				// carrello
				if (row.isCostoSpedizionePreventivo(l_id_nazione))
					cart.setCostoSpedizionePreventivo(true);
				temp = row.getDeliveryCost(l_id_nazione);
				if (maxCostoSpedizione < temp)
					maxCostoSpedizione = temp;

				// The long cast truncates fractional quantities, as in getDeliveryCostFull.
				totPercentile += row.getPercentileSpedizione() * (long) row.getQuantity();

			}

			if (cart.isCostoSpedizionePreventivo()) {
				delivCost = 0;
			} else if (totPercentile >= 100) {
				// With percentileMax at or below 100, every cart from 100 up needs a quote.
				if (totPercentile >= percentileMax) {
					cart.setCostoSpedizionePreventivo(true);
					delivCost = 0;
				} else {
					// costo massimo + (percentile - 100) * costo massimo / 100
					DoubleOperator dop = new DoubleOperator(totPercentile - 100);
					// For example, with max 10.00 and percentile 150, (150-100)*10.00/100 = 5.00
					// is rounded half up to 2 decimals, and adding 10.00 gives 15.00. Percentile
					// 250 gives 25.00 when still below the maximum.
					dop.multiply(maxCostoSpedizione);
					dop.divide(100F);
					dop.setScale(2, BigDecimal.ROUND_HALF_UP);
					dop.add(maxCostoSpedizione);
					delivCost = dop.getResult();
				}
			} else {
				delivCost = maxCostoSpedizione;
			}

			if (debug) {
				System.out.println("--------------------------------");
				System.out.println("percentile : " + totPercentile + "  max percentile: " + percentileMax);
				System.out.println("max deliv cost: " + maxCostoSpedizione);
				System.out.println("PREVENTIVO: " + cart.isCostoSpedizionePreventivo());
			}
		}

		// A shop payment type overrides all of the above and clears the quote flag; a courier type
		// adds the extra cost, as in getDeliveryCost.
		if (tp.getFlgAbilitatoNegozio() == 1) {
			delivCost = 0;
			cart.setCostoSpedizionePreventivo(false);
		} else if (tp.getFlgAbilitatoCorriere() == 1) {
			cart.setMoreCost(getMoreCost(req));
			cart.setDescMoreCost(tp.getDescrizione(getLang(req)));
		} else {
			cart.setMoreCost(0);
			cart.setDescMoreCost("");
		}

		// gestione del costo di avviso consegna
		if (getAct2(req).startsWith("changeDWC")) {
			if (getAct2(req).equals("changeDWC0")) {
				cart.setDeliveryWarnCost(0);
			} else {
				cart.setDeliveryWarnCost(getDeliveryWarnCost(req));
			}

		}

		if (debug) {
			System.out.println("deliv cost : " + delivCost);
			System.out.println("--------------------------------");
		}
		return delivCost;
	}

	/**
	 * Guest order: saves the guest through saveNoRegUser, logs it in and reuses recordOrder. On
	 * failure a user filled from the request goes back as bean, and the message gets the
	 * "Impossibile salvare l'ordine" prefix.
	 */
	@Override
	protected ResParm recordOrderNoReg(HttpServletRequest req, HttpServletResponse res) {
		ResParm r = saveNoRegUser(req, res);
		ApplParmFull apFull = getApFull(req);
		String l_lang = getLang(req);
		if (r.getStatus()) {
			Users utente = (Users) r.getReturnObj();
			// The session gets a new id before the login attributes are stored, so the logged-in
			// session does not keep the id used before the guest was saved.
			req.changeSessionId();
			req.getSession(true).setAttribute("loginUser_id", new Long(utente.getId_users()));
			req.getSession(true).setAttribute("utenteLogon", utente);
			return recordOrder(req, res);
		} else {
			Users user = new Users(getApFull());
			fillObject(req, user);
			req.setAttribute("bean", user);

			r.setStatus(false);
			r.setMsg("Impossibile salvare l'ordine: " + r.getMsg());
		}
		return r;
	}

	/**
	 * Both this getter and the next call getDeliveryIva, which reloads the user on each call.
	 */
	protected long getDeliveryIvaId(HttpServletRequest req) {
		return getDeliveryIva(req).getId_iva();
	}

	protected double getDeliveryIvaAliquota(HttpServletRequest req) {
		return getDeliveryIva(req).getAliquota();
	}

	/**
	 * Chooses the VAT for delivery costs from the logged-in customer. Exempt web-price customers
	 * get getIvaArt58, getIvaArt41 or getIvaArt8A by their country, company flag and destination.
	 * Private one-stop-shop customers in an EU country other than IT, shipping to such a country,
	 * use that country's VAT. Everyone else, including anyone not logged in or without a customer,
	 * gets the Iva named by P_DELIVERY_IVA_ID.
	 */
	private Iva getDeliveryIva(HttpServletRequest req) {
		Iva deliveryIva = null;
		if (getLoginUserId(req) > 0) {
			Users user = new Users(getApFull(req));
			user.findByPrimaryKey(getLoginUserId(req));
			if (user.getClifor().getId_clifor() > 0) {
				DestinazioneDiversa dd = user.getClifor().getCurrentDD();
				if (user.getClifor().isPrezzoWebEsente()) {
					if (dd.getId_destinazioneDiversa() > 0) {

						// With a destination: an IT company shipping to an EU country gets Art58,
						// and a company in another EU country shipping within the EU gets Art41.
						// Every other combination, including any private customer (flgAzienda 0),
						// gets Art8A.
						if (user.getClifor().getNazione().getCodice().equals("IT")
								&& user.getClifor().getFlgAzienda() == 1
								&& dd.getNazioneDD().getFlgCee() == 1) {
							deliveryIva = user.getClifor().getIvaArt58();
						} else if (user.getClifor().getNazione().getFlgCee() == 1
								&& !user.getClifor().getNazione().getCodice().equals("IT")
								&& user.getClifor().getFlgAzienda() == 1
								&& dd.getNazioneDD().getFlgCee() == 1) {
							deliveryIva = user.getClifor().getIvaArt41();
						} else {
							deliveryIva = user.getClifor().getIvaArt8A();
						}

					} else {
						// Without a destination only the customer's country counts, company or
						// not: EU gives Art41, any other country Art8A.
						if (user.getClifor().getNazione().getFlgCee() == 1) {
							deliveryIva = user.getClifor().getIvaArt41();
						} else {
							deliveryIva = user.getClifor().getIvaArt8A();
						}

					}

				} else if (user.getClifor().isIvaCeeOneStopShop()) {

					// oss stays false for companies, customers outside the EU and IT customers.
					// For a private customer in another EU country it is true without a
					// destination, or with a destination in an EU country other than IT; a
					// destination in IT or outside the EU gives false.
					boolean oss = false;
					// privato residente in un paese CEE diverso dall'Italia
					if (user.getClifor().getFlgAzienda() == 0
							&& user.getClifor().getNazione().getFlgCee() == 1
							&& !user.getClifor().getNazione().getCodice().equals("IT")) {
						if (dd.getId_destinazioneDiversa() > 0) {
							if (dd.getNazioneDD().getFlgCee() == 1 && !dd.getNazioneDD().getCodice().equals(
									"IT")) {
								oss = true;
							} else {
								oss = false;
							}
						} else {
							oss = true;
						}
					}

					if (oss) {
						Nazione nazioneOss;

						if (dd.getId_destinazioneDiversa() > 0) {
							nazioneOss = dd.getNazioneDD();
						} else {
							nazioneOss = user.getClifor().getNazione();
						}

						// A country without an OSS rate (id_iva 0) is logged as an error, and the
						// default delivery VAT from P_DELIVERY_IVA_ID is used instead.
						if (nazioneOss.getId_iva() != 0) {
							deliveryIva = nazioneOss.getIva();
						} else {
							handleDebug("ERRORE! CartSvlt.getDeliveryIva Aliquota iva OSS  per "
									+ nazioneOss.getDescrizione() + "   non impostata!!!!", 1);
							deliveryIva = new Iva(getApFull(req));
							deliveryIva.findByPrimaryKey(getParm(Cart.P_DELIVERY_IVA_ID).getNumeroLong());
						}

					} else {
						deliveryIva = new Iva(getApFull(req));
						deliveryIva.findByPrimaryKey(getParm(Cart.P_DELIVERY_IVA_ID).getNumeroLong());
					}
				} else {
					deliveryIva = new Iva(getApFull(req));
					deliveryIva.findByPrimaryKey(getParm(Cart.P_DELIVERY_IVA_ID).getNumeroLong());
				}
			} else {
				deliveryIva = new Iva(getApFull(req));
				deliveryIva.findByPrimaryKey(getParm(Cart.P_DELIVERY_IVA_ID).getNumeroLong());
			}
		} else {
			deliveryIva = new Iva(getApFull(req));
			deliveryIva.findByPrimaryKey(getParm(Cart.P_DELIVERY_IVA_ID).getNumeroLong());

		}

		// A null left by any lookup above becomes an empty Iva, so callers reading its id or rate
		// always get an object.
		return deliveryIva == null ? new Iva(getApFull(req)) : deliveryIva;
	}

	/*************************************************
	* Invia una Push Notification dell'ordine Web al primo
	* dispositivo remoto disponibile
	***************************************************/
	private ResParm inviaNotificaOrdineAdmin(HttpServletRequest req, HttpServletResponse res, Documento ordine) {
		ApplParmFull apFull = getApFull(req);
		ResParm rp = new ResParm();

		// The web cost fields are computed first, because the message below reads the net order
		// amount and its percentage.
		ordine.calcolaCostiWww();

		RemoteDevice bean = new RemoteDevice(apFull);
		// Only the first available device is notified; with none (id 0) nothing is sent and rp
		// comes back as created.
		bean.findFirstAvailable();

		if (bean.getId_remoteDevice() > 0) {
			String messaggio = "Cliente:  " + ordine.getClifor().getCognomeNome() + " tot ordine: "
					+ getNf().format(ordine.getTotaleDocumento()) + " Netto: " + getNf().format(
							ordine.getWwwNettoOrdine()) + " " + getNf().format
							(ordine.getWwwNettoOrdinePerc()) + "%"
					+ "\n" + ordine.getDescrizioneRighe();
			// The server key comes from the FIREBASE_SERVER_KEY parameter; both payloads carry the
			// web order number, and the message adds customer, totals and line descriptions.
			String serverKey = getParm("FIREBASE_SERVER_KEY").getTesto();

			PushNotificationService pns = new PushNotificationService(serverKey);

			MsgJson notifica = new MsgJson("notification", "Ordine Web " + ordine.getProgOrdineWww(), messaggio);
			MsgJson data = new MsgJson("notification", "Ordine Web", "Ordine Web " + ordine.getProgOrdineWww()
					+ messaggio);
			List<String> list = new ArrayList<String>();
			list.add(bean.getFcmToken());
			pns.sendPushNotification(list, notifica, data);
		}

		return rp;
	}

}
