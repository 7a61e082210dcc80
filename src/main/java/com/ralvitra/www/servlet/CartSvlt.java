package com.ralvitra.www.servlet;

import com.ralvitra.anag.TipoPagamento;
import com.ralvitra.common.Users;
import com.ralvitra.cart.AcCartObject;
import com.ralvitra.cart.Cart;
import com.ralvitra.cart.CartItem;
import com.ralvitra.cart.CartStatus;
import com.ralvitra.cloudmsg.PushNotificationService;
import com.ralvitra.db.ResParm;
import com.ralvitra.servlet.AcCartSvlt;
import com.ralvitra.util.Vectumerator;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The shop cart (/Cart.abl). The cart lives in the session; the command (cmd) says what to do:
 * addItem (id, qt), checkCart (also with no command), modifyItems (qt_&lt;row key&gt; for each row),
 * deleteItem (key), deleteCart, checkOut, logOn, logOut, saveUser (registration), checkOutNoReg
 * (checkout without registration), recordOrder, recordOrderNoReg, lostPwd. After each step the
 * subclass' after... method shows the page. Delivery costs are worked out by the subclass
 * (getDeliveryCost) and kept in the cart with the delivery VAT.
 */
public abstract class CartSvlt extends AcCartSvlt {

	private static final long serialVersionUID = 1L;

	/** session attribute of the cart (also used as act of the checkout coming from the cart) */
	public static final String ATTR_CART = "cart";
	/** request attribute with the CartStatus of the last command */
	public static final String ATTR_CART_STATUS = "cartStatus";
	/** request attribute with the recorded order */
	public static final String PROP_ORDER = "ordine";
	public static final String CMD_CHECKOUT = "checkOut";
	/** act of the checkout right after the logon */
	public static final String ACT_LOGIN = "login";

	// ------------------------------------------------------------ subclass steps

	/** what the request asks to put in the cart; null when it can't be had */
	public abstract AcCartObject getCartObject(HttpServletRequest req) throws Exception;

	protected abstract double getDeliveryCost(HttpServletRequest req, Cart cart);

	protected abstract long getDeliveryIvaId(HttpServletRequest req);

	protected abstract double getDeliveryIvaAliquota(HttpServletRequest req);

	protected abstract boolean checkAvailability(HttpServletRequest req);

	protected abstract boolean useDeliveryCostOnUser();

	protected abstract String getJspHomePage(HttpServletRequest req);

	protected abstract String getCheckCartJspPage(HttpServletRequest req);

	protected abstract String getCheckOutJspPage(HttpServletRequest req);

	protected abstract String getDeleteItemJspPage(HttpServletRequest req);

	protected abstract String getModifyItemJspPage(HttpServletRequest req);

	protected abstract void afterAddItem(HttpServletRequest req, HttpServletResponse res);

	protected abstract void afterCheckCart(HttpServletRequest req, HttpServletResponse res);

	protected abstract void afterCheckOut(HttpServletRequest req, HttpServletResponse res);

	protected abstract void afterDeleteCart(HttpServletRequest req, HttpServletResponse res);

	protected abstract void afterDeleteItem(HttpServletRequest req, HttpServletResponse res);

	protected abstract void afterModifyItems(HttpServletRequest req, HttpServletResponse res);

	protected abstract void afterOrderRecorded(HttpServletRequest req, HttpServletResponse res);

	protected abstract void logOn(HttpServletRequest req, HttpServletResponse res);

	protected abstract ResParm saveUser(HttpServletRequest req, HttpServletResponse res);

	protected abstract ResParm saveUserAndClifor(HttpServletRequest req, HttpServletResponse res);

	protected abstract ResParm recordOrder(HttpServletRequest req, HttpServletResponse res);

	protected abstract ResParm recordOrderNoReg(HttpServletRequest req, HttpServletResponse res);

	protected abstract ResParm sendCheckOutMessage(HttpServletRequest req, HttpServletResponse res);

	protected abstract ResParm sendLostPasswordMessage(HttpServletRequest req, HttpServletResponse res);

	// ------------------------------------------------------------ servlet

	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

	protected String getLoginPage(HttpServletRequest req, HttpServletResponse res) {
		return "/login.jsp";
	}

	/** With no page chosen (a registration refused in saveUser), the login page. */
	@Override
	protected String getDefaultJspPage(HttpServletRequest req, HttpServletResponse res) {
		return getLoginPage(req, res);
	}

	protected void search(HttpServletRequest req, HttpServletResponse res) {
		otherCommands(req, res);
	}

	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		String cmd = getCmd(req);
		try {
			if (cmd.equals("addItem"))
				addItem(req, res);
			else if (cmd.equals("modifyItems"))
				modifyItems(req, res);
			else if (cmd.equals("deleteItem"))
				deleteItem(req, res);
			else if (cmd.equals("deleteCart"))
				deleteCart(req, res);
			else if (cmd.equals(CMD_CHECKOUT))
				checkOut(req, res);
			else if (cmd.equals("logOn"))
				logOn(req, res);
			else if (cmd.equals("logOut"))
				logOut(req, res);
			else if (cmd.equals("saveUser"))
				registerUser(req, res);
			else if (cmd.equals("checkOutNoReg")) {
				ensureSessionUser(req);
				afterCheckOutNoReg(req, res);
			}
			else if (cmd.equals("recordOrder"))
				closeOrder(req, res, false);
			else if (cmd.equals("recordOrderNoReg"))
				closeOrder(req, res, true);
			else if (cmd.equals("lostPwd"))
				lostPassword(req, res);
			else
				checkCart(req, res);
		} catch (Exception e) {
			handleDebug(e);
			sendMessage(req, e.getMessage());
			checkCart(req, res);
		}
	}

	// ------------------------------------------------------------ cart in session

	protected Cart getCart(HttpServletRequest req) {
		Cart cart = (Cart) req.getSession().getAttribute(ATTR_CART);
		if (cart == null)
			cart = new Cart();
		cart.setId_users(getLoginUserId(req));
		req.setAttribute(ATTR_CART, cart);
		return cart;
	}

	protected void setCart(HttpServletRequest req, Cart cart) {
		req.getSession().setAttribute(ATTR_CART, cart);
		req.setAttribute(ATTR_CART, cart);
	}

	/** delivery cost (0 until the user is known, when useDeliveryCostOnUser) and delivery VAT */
	protected void updateDeliveryCost(Cart cart, HttpServletRequest req) {
		if (useDeliveryCostOnUser() && !isLogged(req))
			cart.setDeliveryCost(0);
		else
			cart.setDeliveryCost(getDeliveryCost(req, cart));
		cart.setId_ivaDelivery(getDeliveryIvaId(req));
		cart.setDeliveryIvaAliquota(getDeliveryIvaAliquota(req));
		setCart(req, cart);
	}

	protected double getMoreCost(HttpServletRequest req) {
		return getParm(Cart.P_MORE_COST).getNumeroDouble();
	}

	protected double getDeliveryWarnCost(HttpServletRequest req) {
		return getParm(Cart.P_DELIVERY_WARN_COST).getNumeroDouble();
	}

	/** delivery cost per article, country and quantity (percentile) instead of the flat cost */
	protected boolean isCostoSpedizioneFull() {
		return getParm("CC_COSTO_SPEDIZIONE_FULL").isTrue();
	}

	/** payment types of the shop for the cart (pickup or not) and the user's country */
	@SuppressWarnings("rawtypes")
	protected Vectumerator getListaTipiPagamento(HttpServletRequest req, Cart cart) {
		Users user = getLoginUser(req);
		boolean estero = user != null && user.getClifor().getId_nazione().length() > 0
				&& !user.getClifor().getId_nazione().equals("I");
		return new TipoPagamento(getApFull(req)).findPagamentiWww(cart.getFlgPickup(), estero);
	}

	/** id of the logged user, 0 for a guest (the cart compares it with 0) */
	protected Long getLoginUserId(HttpServletRequest req) {
		Long id = super.getLoginUserId(req);
		return id == null ? 0L : id;
	}

	/** a user is logged on (a guest may have an unsaved user in the session) */
	protected boolean isLogged(HttpServletRequest req) {
		return getLoginUserId(req) > 0 && getLoginUser(req) != null;
	}

	/** a guest filling in his data gets a new user in the session (not logged until saved) */
	protected void ensureSessionUser(HttpServletRequest req) {
		if (getLoginUser(req) == null)
			req.getSession().setAttribute(SESSION_USER, getUser(req));
	}

	private void setPage(String page, String def, HttpServletRequest req) {
		setJspPageRelative(page == null ? def : page, req);
	}

	// ------------------------------------------------------------ commands

	protected void addItem(HttpServletRequest req, HttpServletResponse res) throws Exception {
		Cart cart = getCart(req);
		AcCartObject aco = getCartObject(req);
		if (aco == null) {
			req.setAttribute(ATTR_CART_STATUS, new CartStatus(false, "Articolo non disponibile"));
			checkCart(req, res);
			return;
		}
		CartItem item = new CartItem(aco, getApFull(req), aco.getQuantity());
		if (checkAvailability(req)) {
			CartItem row = cart.getItem(item.getKey());
			double inCart = row == null ? 0 : row.getQuantity();
			if (inCart + aco.getQuantity() > item.getDbItem().getAvail()) {
				req.setAttribute(ATTR_CART_STATUS, new CartStatus(false, "Quantità non disponibile"));
				sendMessage(req, "Quantità non disponibile");
				afterAddItem(req, res);
				return;
			}
		}
		cart.addItem(item);
		updateDeliveryCost(cart, req);
		req.setAttribute(ATTR_CART_STATUS, new CartStatus(true, ""));
		afterAddItem(req, res);
	}

	protected void checkCart(HttpServletRequest req, HttpServletResponse res) {
		Cart cart = getCart(req);
		updateDeliveryCost(cart, req);
		setPage(getCheckCartJspPage(req), "cart.jsp", req);
		afterCheckCart(req, res);
	}

	protected void modifyItems(HttpServletRequest req, HttpServletResponse res) {
		Cart cart = getCart(req);
		Enumeration<CartItem> enu = cart.getItems();
		java.util.List<CartItem> rows = java.util.Collections.list(enu);
		for (CartItem ci : rows) {
			String qt = getRequestParameter(req, "qt_" + ci.getKey());
			if (qt.trim().isEmpty() && req.getParameter("qt_" + ci.getKey()) != null)
				sendMessage(req, "Indicare la quantità di " + ci.getDescription());
			else if (!qt.isEmpty())
				cart.setQuantity(ci.getKey(), getRequestDoubleParameter(req, "qt_" + ci.getKey()));
		}
		updateDeliveryCost(cart, req);
		setPage(getModifyItemJspPage(req), "cart.jsp", req);
		afterModifyItems(req, res);
	}

	protected void deleteItem(HttpServletRequest req, HttpServletResponse res) {
		Cart cart = getCart(req);
		cart.removeItem(getRequestParameter(req, "key"));
		updateDeliveryCost(cart, req);
		setPage(getDeleteItemJspPage(req), "cart.jsp", req);
		afterDeleteItem(req, res);
	}

	protected void deleteCart(HttpServletRequest req, HttpServletResponse res) {
		setCart(req, new Cart());
		afterDeleteCart(req, res);
	}

	/** checkout page for a logged user; the logon/registration page otherwise */
	protected void checkOut(HttpServletRequest req, HttpServletResponse res) {
		Cart cart = getCart(req);
		if (cart.getNumberOfItems() == 0) {
			checkCart(req, res);
			return;
		}
		if (!isLogged(req)) {
			forceJspPage(getLoginPage(req, res), req);
			callJsp(req, res);
			return;
		}
		updateDeliveryCost(cart, req);
		setPage(getCheckOutJspPage(req), "checkOut.jsp", req);
		afterCheckOut(req, res);
	}

	/** the checkout form of a buyer who does not register */
	protected void afterCheckOutNoReg(HttpServletRequest req, HttpServletResponse res) {
		setJspPageRelative("checkOutNoReg.jsp", req);
		callJsp(req, res);
	}

	protected void logOut(HttpServletRequest req, HttpServletResponse res) {
		req.getSession().removeAttribute(SESSION_USER_ID);
		req.getSession().removeAttribute(SESSION_USER);
		Cart cart = getCart(req);
		cart.setId_users(0);
		setCart(req, cart);
		forceJspPageRelative(getJspHomePage(req), req);
		callJsp(req, res);
	}

	/** registration: saved, the user is logged on and goes on to the checkout */
	protected void registerUser(HttpServletRequest req, HttpServletResponse res) {
		ensureSessionUser(req);
		ResParm rp = saveUser(req, res);
		if (res.isCommitted())
			return;
		Users user = getLoginUser(req);
		if (rp.getStatus() && user != null && user.getId_users() > 0) {
			req.changeSessionId();
			req.getSession().setAttribute(SESSION_USER_ID, user.getId_users());
			checkOut(req, res);
			return;
		}
		if (!isLogged(req))
			req.getSession().removeAttribute(SESSION_USER);
		sendMessage(req, rp.getMsg());
		forceJspPage(getLoginPage(req, res), req);
		callJsp(req, res);
	}

	/** records the order; when done the mails go out, the staff is told and the cart is emptied */
	protected void closeOrder(HttpServletRequest req, HttpServletResponse res, boolean noReg) {
		Cart cart = getCart(req);
		if (cart.getNumberOfItems() == 0) {
			checkCart(req, res);
			return;
		}
		if (!noReg && !isLogged(req)) {
			forceJspPage(getLoginPage(req, res), req);
			callJsp(req, res);
			return;
		}
		// the payment and the note chosen on the checkout page go into the cart, as afterCheckOut does
		if (getRequestParameter(req, "callingJsp").equals("checkOut.jsp")) {
			cart.setNote(getRequestParameter(req, "note"));
			cart.setFlgPayment(getRequestLongParameter(req, "flgPayment"));
			setCart(req, cart);
		}
		ResParm rp = noReg ? recordOrderNoReg(req, res) : recordOrder(req, res);
		if (rp.getStatus() && req.getAttribute(PROP_ORDER) != null) {
			PushNotificationService.setSendUrl(getParm("FIREBASE_SEND_URL").getTesto());
			ResParm mail = sendCheckOutMessage(req, res);
			if (!mail.getStatus())
				sendMessage(req, mail.getMsg());
			setCart(req, new Cart());
			afterOrderRecorded(req, res);
		} else {
			sendMessage(req, rp.getMsg());
			if (noReg)
				afterCheckOutNoReg(req, res);
			else
				checkOut(req, res);
		}
	}

	protected void lostPassword(HttpServletRequest req, HttpServletResponse res) {
		ResParm rp = sendLostPasswordMessage(req, res);
		sendMessage(req, rp.getMsg());
		forceJspPage(getLoginPage(req, res), req);
		callJsp(req, res);
	}
}
