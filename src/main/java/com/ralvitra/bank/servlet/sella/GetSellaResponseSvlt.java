package com.ralvitra.bank.servlet.sella;

import com.ralvitra.bank.BankHttp;
import com.ralvitra.bank.sella.SellaResp;
import com.ralvitra.servlet.AblServletSvlt;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The page Sella GestPay comes back to (and the server-to-server notice): parameters a (shop
 * login) and b (encrypted outcome). The outcome is decrypted by GestPay's WSCryptDecrypt service
 * (SOAP Decrypt), given to recordOrder and shown; cmd=pay starts the payment. Setting (Parm): SELLA_WS_URL.
 */
public class GetSellaResponseSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	private static final String NS = "https://ecomms.sella.it/";

	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

	/** the outcome of a payment (paid when getMyerrorcode() is "0") */
	protected void recordOrder(HttpServletRequest req, HttpServletResponse res, SellaResp pResp) {
	}

	/** fills the request for the outcome page; pResp is null when nothing came from GestPay */
	protected void preparePaymenResPage(HttpServletRequest req, HttpServletResponse res, SellaResp pResp) {
	}

	/** the amount to pay for the web order id_ordine; negative when there is no such order */
	protected double getOrderAmount(HttpServletRequest req, long id_ordine) {
		return -1;
	}

	protected void search(HttpServletRequest req, HttpServletResponse res) {
		otherCommands(req, res);
	}

	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		if (getCmd(req).equals("pay")) {
			pay(req, res);
			return;
		}
		SellaResp resp = null;
		String shopLogin = getRequestParameter(req, "a");
		String crypted = getRequestParameter(req, "b");
		if (!shopLogin.isEmpty() && !crypted.isEmpty()) {
			try {
				resp = decrypt(shopLogin, crypted);
				recordOrder(req, res, resp);
				if (!resp.getMyerrorcode().equals("0"))
					sendMessage(req, "Pagamento non riuscito: " + resp.getMyerrordescription());
			} catch (Exception e) {
				handleDebug(e);
				sendMessage(req, "GestPay: " + e.getMessage());
			}
		}
		preparePaymenResPage(req, res, resp);
		req.setAttribute("paymentDone", resp != null && resp.getMyerrorcode().equals("0") ? "1" : "0");
		forceJspPage("/esitoPagamento.jsp", req);
		callJsp(req, res);
	}

	/**
	 * cmd=pay (id_ordine = web order number, amount from getOrderAmount): the payment is encrypted by GestPay
	 * (SOAP Encrypt) and the buyer sent to GestPay's page (SELLA_PAY_URL?a=shop&b=crypted), which
	 * brings him back here. Settings: SELLA_SHOP_LOGIN, SELLA_PAY_URL.
	 */
	protected void pay(HttpServletRequest req, HttpServletResponse res) {
		String shopLogin = getParm("SELLA_SHOP_LOGIN").getTesto();
		double amount = getOrderAmount(req, getRequestLongParameter(req, "id_ordine"));
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<Encrypt xmlns=\"" + NS + "\"><shopLogin>" + xml(shopLogin) + "</shopLogin><uicCode>242</uicCode><amount>"
				+ String.format(java.util.Locale.ROOT, "%.2f", amount)
				+ "</amount><shopTransactionId>" + getRequestLongParameter(req, "id_ordine")
				+ "</shopTransactionId></Encrypt></soap:Body></soap:Envelope>";
		try {
			if (amount < 0)
				throw new Exception("ordine non trovato");
			BankHttp http = BankHttp.post(getParm("SELLA_WS_URL").getTesto(), "text/xml; charset=utf-8", envelope,
					Collections.singletonMap("SOAPAction", "\"" + NS + "Encrypt\""));
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(http.getBody().getBytes(StandardCharsets.UTF_8)));
			if (http.isOk() && text(doc, "TransactionResult").equals("OK")) {
				res.sendRedirect(getParm("SELLA_PAY_URL").getTesto() + "?a=" + java.net.URLEncoder.encode(shopLogin, "UTF-8")
						+ "&b=" + java.net.URLEncoder.encode(text(doc, "CryptDecryptString"), "UTF-8"));
				return;
			}
			sendMessage(req, "GestPay: " + text(doc, "ErrorDescription"));
		} catch (Exception e) {
			handleDebug(e);
			sendMessage(req, "GestPay: " + e.getMessage());
		}
		preparePaymenResPage(req, res, null);
		req.setAttribute("paymentDone", "0");
		forceJspPage("/esitoPagamento.jsp", req);
		callJsp(req, res);
	}

	protected SellaResp decrypt(String shopLogin, String crypted) throws Exception {
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<Decrypt xmlns=\"" + NS + "\"><shopLogin>" + xml(shopLogin) + "</shopLogin><CryptedString>"
				+ xml(crypted) + "</CryptedString></Decrypt></soap:Body></soap:Envelope>";
		BankHttp http = BankHttp.post(getParm("SELLA_WS_URL").getTesto(), "text/xml; charset=utf-8", envelope,
				Collections.singletonMap("SOAPAction", "\"" + NS + "Decrypt\""));
		if (!http.isOk())
			throw new Exception("risposta " + http.getStatus());
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder()
				.parse(new ByteArrayInputStream(http.getBody().getBytes(StandardCharsets.UTF_8)));
		SellaResp resp = new SellaResp();
		resp.setMytransactionresult(text(doc, "TransactionResult"));
		resp.setMyshoptransactionid(text(doc, "ShopTransactionID"));
		resp.setMyauthcode(text(doc, "AuthorizationCode"));
		resp.setMyerrorcode(text(doc, "ErrorCode"));
		resp.setMyerrordescription(text(doc, "ErrorDescription"));
		return resp;
	}

	private static String text(Document doc, String name) {
		NodeList nl = doc.getElementsByTagNameNS("*", name);
		return nl.getLength() == 0 ? "" : nl.item(0).getTextContent().trim();
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
