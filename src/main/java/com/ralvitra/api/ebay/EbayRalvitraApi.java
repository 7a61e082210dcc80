/*
 * Connects one shop to eBay. The Trading calls build a fresh SDK ApiContext from the Parm settings
 * each time. The Sell API calls go through rest, which sends the OAuth user token stored on
 * Attivita over a plain HttpURLConnection. The useSandbox flag switches the SOAP and REST
 * endpoints only, and must be set before the calls it should affect. Failures inside the SDK
 * calls, rest and oauthToken come back as a failed EbayResult or an empty value with the message.
 * A successful Sell call writes the eBay ids, quantity or price onto the Articolo and saves it
 * with superSave. Offers therefore follow inventory item, create offer, then publish or get offer.
 */
package com.ralvitra.api.ebay;

import com.ebay.sdk.ApiAccount;
import com.ebay.sdk.ApiContext;
import com.ebay.sdk.ApiCredential;
import com.ebay.sdk.call.FetchTokenCall;
import com.ebay.sdk.call.GetItemCall;
import com.ebay.sdk.call.GetMyeBaySellingCall;
import com.ebay.sdk.call.GetOrdersCall;
import com.ebay.sdk.call.GetSessionIDCall;
import com.ebay.soap.eBLBaseComponents.DetailLevelCodeType;
import com.ebay.soap.eBLBaseComponents.ItemListCustomizationType;
import com.ebay.soap.eBLBaseComponents.ItemType;
import com.ebay.soap.eBLBaseComponents.OrderType;
import com.ebay.soap.eBLBaseComponents.PaginatedItemArrayType;
import com.ebay.soap.eBLBaseComponents.PaginationType;
import com.ebay.soap.eBLBaseComponents.TaxIdentifierType;
import com.ebay.soap.eBLBaseComponents.TradingRoleCodeType;
import com.ebay.soap.eBLBaseComponents.TransactionType;
import com.ralvitra.art.Articolo;
import com.ralvitra.cc.Attivita;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop's eBay account. Trading API calls (session id and Auth'n'Auth token, orders, items by
 * SKU, active listings) go through the eBay SDK with the Auth'n'Auth user token; the Sell APIs
 * (inventory items, offers, business policies, inventory location) and the OAuth user token go
 * over REST. Settings (Parm): EBAY_API_SERVER_URL (SOAP endpoint), EBAY_REST_URL (base address of
 * the REST APIs), the _SANDBOX versions of both, EBAY_APP_ID, EBAY_DEV_ID, EBAY_CERT_ID,
 * EBAY_RU_NAME, EBAY_MARKETPLACE_ID (default EBAY_IT), EBAY_USER_TOKEN_PRODUCTION and
 * EBAY_EXPIRE_DATE_TOKEN_PRODUCTION; the OAuth tokens are kept on Attivita.
 */
public class EbayRalvitraApi {

	static {
		// JAXB 2.1 of the SDK cannot inject its optimized accessors on Java 9+
		System.setProperty("com.sun.xml.bind.v2.bytecode.ClassTailor.noOptimize", "true");
	}

	/**
	 * Path prefixes appended to restBase(). INVENTORY serves items, offers and locations, and
	 * ACCOUNT serves the business policies.
	 */
	private static final String INVENTORY = "/sell/inventory/v1";
	private static final String ACCOUNT = "/sell/account/v1";

	private final ApplParmFull apFull;
	/**
	 * False by default, so the production endpoints are used unless setUseSandbox(true) is called.
	 * Credentials and tokens stay the same in both cases.
	 */
	private boolean useSandbox;

	public EbayRalvitraApi(ApplParmFull apFull) {
		this.apFull = apFull;
	}

	public void setUseSandbox(boolean useSandbox) {
		this.useSandbox = useSandbox;
	}

	private String parm(String name) {
		return apFull.getParm(name).getTesto();
	}

	private String marketplace() {
		String m = parm("EBAY_MARKETPLACE_ID");
		// An empty EBAY_MARKETPLACE_ID falls back to EBAY_IT. The value is used in offer bodies
		// and in the policy queries.
		return m.isEmpty() ? "EBAY_IT" : m;
	}

	// ------------------------------------------------------------ Trading API (SDK)

	private ApiContext getApiContext() {
		// A new context for each call holds the endpoint chosen by useSandbox, the application,
		// developer and certificate ids, and the stored Auth'n'Auth token. GetSessionID and
		// FetchToken also receive that token.
		ApiContext ctx = new ApiContext();
		ctx.setApiServerUrl(parm(useSandbox ? "EBAY_API_SERVER_URL_SANDBOX" : "EBAY_API_SERVER_URL"));
		ApiCredential cred = ctx.getApiCredential();
		ApiAccount account = new ApiAccount();
		account.setApplication(parm("EBAY_APP_ID"));
		account.setDeveloper(parm("EBAY_DEV_ID"));
		account.setCertificate(parm("EBAY_CERT_ID"));
		cred.setApiAccount(account);
		cred.seteBayToken(parm("EBAY_USER_TOKEN_PRODUCTION"));
		return ctx;
	}

	/** session id for the eBay sign-in of the Auth'n'Auth token; "" when eBay does not give it */
	public String getSdkEbaySessionId() {
		try {
			GetSessionIDCall call = new GetSessionIDCall(getApiContext());
			// The RuName ties the session to the sign-in page set up for the application; the same
			// value is sent as redirect_uri in the OAuth code exchange.
			call.setRuName(parm("EBAY_RU_NAME"));
			String id = call.getSessionID();
			return id == null ? "" : id;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** the token of the session the user signed in with; empty token on error */
	public EbayAuthNAuthToken fetchTokenSdk(String sessionId) {
		try {
			FetchTokenCall call = new FetchTokenCall(getApiContext());
			call.setSessionID(sessionId);
			String token = call.fetchToken();
			// The SDK's hard expiration Calendar becomes a java.sql.Date through its milliseconds,
			// and a missing one stays null.
			Date expire = call.getHardExpirationTime() == null ? null
					: new Date(call.getHardExpirationTime().getTimeInMillis());
			return new EbayAuthNAuthToken(token, expire);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers see a failure only as getToken() returning "" together with a null date.
			return new EbayAuthNAuthToken("", null);
		}
	}

	/** the Auth'n'Auth token is there and not expired */
	public boolean isTokenValid() {
		if (parm("EBAY_USER_TOKEN_PRODUCTION").isEmpty())
			return false;
		Date expire = apFull.getParm("EBAY_EXPIRE_DATE_TOKEN_PRODUCTION").getDataParm();
		// A missing expiry counts as invalid. Any expiry that is not before DBAdapter.getToday()
		// passes.
		return expire != null && !expire.before(DBAdapter.getToday());
	}

	/** the orders of the last 30 days as a Vector of EbayOrder */
	public EbayResult getSdkEbayOrders() {
		EbayResult res = new EbayResult();
		try {
			GetOrdersCall call = new GetOrdersCall(getApiContext());
			call.setDetailLevel(new DetailLevelCodeType[] { DetailLevelCodeType.RETURN_ALL });
			// The SELLER role and 30 days restrict the query to orders this account sold in the
			// last 30 days.
			call.setOrderRole(TradingRoleCodeType.SELLER);
			call.setNumberOfDays(30);
			OrderType[] orders = call.getOrders();
			Vector<EbayOrder> list = new Vector<EbayOrder>();
			// A null array from the SDK gives an empty list, which is still reported as ok with
			// count 0.
			if (orders != null)
				for (OrderType order : orders)
					list.add(toEbayOrder(order));
			res.setResult(list);
			res.setOk(true);
			res.setMsg("Ordini letti: " + list.size());
		} catch (Exception e) {
			res.setOk(false);
			res.setMsg(e.getMessage());
		}
		return res;
	}

	/** the buyer's tax id: the order's first tax identifier, else codice fiscale or VAT id of a sale */
	private static EbayOrder toEbayOrder(OrderType order) {
		String taxId = "", taxType = "";
		TaxIdentifierType[] ids = order.getBuyerTaxIdentifier();
		// The order-level identifier wins, and transactions are searched only when it is absent.
		// Within each transaction the codice fiscale is checked before the buyer's VAT id, and the
		// search stops at the first one found. With no match both fields stay "".
		if (ids != null && ids.length > 0) {
			taxId = ids[0].getID();
			taxType = ids[0].getType() == null ? "" : ids[0].getType().value();
		} else if (order.getTransactionArray() != null && order.getTransactionArray().getTransaction() != null) {
			for (TransactionType t : order.getTransactionArray().getTransaction()) {
				if (t.getCodiceFiscale() != null && !t.getCodiceFiscale().isEmpty()) {
					taxId = t.getCodiceFiscale();
					taxType = "CodiceFiscale";
					break;
				}
				if (t.getBuyer() != null && t.getBuyer().getVATID() != null && !t.getBuyer().getVATID().isEmpty()) {
					taxId = t.getBuyer().getVATID();
					taxType = "VATID";
					break;
				}
			}
		}
		// A missing total becomes 0.
		double amount = order.getTotal() == null ? 0 : order.getTotal().getValue();
		return new EbayOrder(order.getBuyerUserID(), order.getOrderID(), taxId, taxType, amount);
	}

	/** the item id of the listing with this SKU */
	public EbayResult getSdkEbayItemIdBySku(String sku) {
		EbayResult res = new EbayResult();
		try {
			GetItemCall call = new GetItemCall(getApiContext());
			call.setSKU(sku);
			ItemType item = call.getItem();
			// The result is ok only when an item with an id came back. A missing item gives the
			// not-found message, while an SDK error gives the exception's message.
			res.setOk(item != null && item.getItemID() != null);
			res.setResult(item == null ? null : item.getItemID());
			res.setMsg(res.isOk() ? "" : "Articolo " + sku + " non trovato su eBay");
		} catch (Exception e) {
			res.setOk(false);
			res.setMsg(e.getMessage());
		}
		return res;
	}

	/** one page of the active listings (ItemType[]) */
	public EbayResult getEbayInventoryItems(int pageNumber, int pageRow) {
		EbayResult res = new EbayResult();
		try {
			GetMyeBaySellingCall call = new GetMyeBaySellingCall(getApiContext());
			ItemListCustomizationType active = new ItemListCustomizationType();
			active.setInclude(Boolean.TRUE);
			PaginationType pag = new PaginationType();
			pag.setEntriesPerPage(pageRow);
			pag.setPageNumber(pageNumber);
			active.setPagination(pag);
			call.setActiveList(active);
			call.getMyeBaySelling();
			PaginatedItemArrayType list = call.getReturnedActiveList();
			ItemType[] items = list == null || list.getItemArray() == null ? null : list.getItemArray().getItem();
			// An empty page is reported as not ok with "Nessun articolo", but the result is still
			// an empty array, never null.
			res.setOk(items != null && items.length > 0);
			res.setResult(items == null ? new ItemType[0] : items);
			res.setMsg(res.isOk() ? "" : "Nessun articolo");
		} catch (Exception e) {
			res.setOk(false);
			res.setMsg(e.getMessage());
		}
		return res;
	}

	// ------------------------------------------------------------ OAuth

	/** exchanges the code of the eBay consent page for the OAuth user token (kept on Attivita) */
	public EbayResult ebayGetUserAccesToken(String code) {
		// Both values are form-encoded with enc, so their spaces become %20.
		return oauthToken("grant_type=authorization_code&code=" + enc(code) + "&redirect_uri=" + enc(parm("EBAY_RU_NAME")));
	}

	private EbayResult oauthToken(String form) {
		EbayResult res = new EbayResult();
		try {
			// Client credentials are sent as HTTP Basic: the base64 of appId:certId in UTF-8.
			String basic = Base64.getEncoder().encodeToString(
					(parm("EBAY_APP_ID") + ":" + parm("EBAY_CERT_ID")).getBytes(StandardCharsets.UTF_8));
			String[] answer = http("POST", restBase() + "/identity/v1/oauth2/token", form,
					"application/x-www-form-urlencoded", "Basic " + basic);
			// A non-2xx status returns before anything is stored, with eBay's body as the message.
			if (!answer[0].startsWith("2")) {
				res.setMsg(answer[1]);
				return res;
			}
			JSONObject jso = new JSONObject(answer[1]);
			// A single timestamp is the base for both expiries, turning seconds into absolute
			// times. For example, expires_in 7200 gives now + 7 200 000 ms.
			long now = System.currentTimeMillis();
			Attivita attivita = Attivita.getDefaultInstance(apFull);
			attivita.setEbayOAuthUserToken(jso.getString("access_token"));
			attivita.setEbayOAuthUserTokenExpire(new Timestamp(now + jso.getLong("expires_in") * 1000));
			// Without a refresh_token in the answer, the stored refresh token and its expiry are
			// left as they were. A missing refresh_token_expires_in reads as 0, which is an expiry
			// of now.
			if (jso.has("refresh_token")) {
				attivita.setEbayOAuthRefreshToken(jso.getString("refresh_token"));
				attivita.setEbayOAuthRefreshTokenExpire(
						new Timestamp(now + jso.optLong("refresh_token_expires_in") * 1000));
			}
			// The token counts as obtained only when Attivita is saved. Otherwise the message says
			// it was received but not saved.
			res.setOk(attivita.superSave().getStatus());
			res.setMsg(res.isOk() ? "Token oAuth valido fino al " + attivita.getEbayOAuthUserTokenExpire()
					: "Token ricevuto ma non salvato");
		} catch (Exception e) {
			res.setMsg(e.getMessage());
		}
		return res;
	}

	/** the OAuth user token is valid (renewed with the refresh token when it has expired) */
	public boolean isOAuthTokenValid() {
		Attivita attivita = Attivita.getDefaultInstance(apFull);
		// A valid access token returns true without any request. An expired one with a live
		// refresh token triggers oauthToken, which stores the new token on success.
		if (!attivita.isEbayOAuthUserTokenExpired())
			return true;
		if (attivita.isEbayOAuthRefreshTokenExpired())
			return false;
		return oauthToken("grant_type=refresh_token&refresh_token=" + enc(attivita.getEbayOAuthRefreshToken())).isOk();
	}

	/** state of the two tokens, for the eBay access page */
	public String getStatus() {
		Attivita attivita = Attivita.getDefaultInstance(apFull);
		StringBuilder sb = new StringBuilder("Token Auth'n'Auth: ");
		// The Auth'n'Auth state comes from isTokenValid, but the OAuth state is read only from the
		// stored expiry, with no refresh attempt.
		sb.append(isTokenValid() ? "valido fino al " + apFull.getParm("EBAY_EXPIRE_DATE_TOKEN_PRODUCTION").getDataParm()
				: "non valido");
		sb.append("\nToken oAuth: ");
		sb.append(attivita.isEbayOAuthUserTokenExpired() ? "scaduto"
				: "valido fino al " + attivita.getEbayOAuthUserTokenExpire());
		return sb.toString();
	}

	// ------------------------------------------------------------ Sell APIs

	/** the article as inventory item (SKU = code) with the quantity to send */
	public EbayResult ebayCreateOrReplaceInventoryItem(Articolo art) {
		// The quantity is read once and used both in the body and, after a 2xx answer, as
		// QtaSuEbay, so the stored value equals what was sent.
		long qty = art.getQtaEbayDaInviare();
		JSONObject product = new JSONObject().put("title", art.getNome()).put("description", description(art));
		// The article code, URL-encoded, is the SKU in the path. Condition is USED_EXCELLENT for
		// used articles and NEW otherwise.
		JSONObject item = new JSONObject()
				.put("availability",
						new JSONObject().put("shipToLocationAvailability", new JSONObject().put("quantity", qty)))
				.put("condition", art.isUsato() ? "USED_EXCELLENT" : "NEW").put("product", product);
		EbayResult res = rest("PUT", INVENTORY + "/inventory_item/" + enc(art.getCodice()), item);
		if (res.isOk()) {
			art.setQtaSuEbay(qty);
			art.superSave();
		}
		return res;
	}

	public EbayResult ebayDeleteInventoryItem(Articolo art) {
		EbayResult res = rest("DELETE", INVENTORY + "/inventory_item/" + enc(art.getCodice()), null);
		if (res.isOk()) {
			// After a successful delete, the offer id, item id and eBay quantity are cleared, so
			// the article no longer refers to the removed item.
			art.setEbayOfferId(null);
			art.setEbayItemId(null);
			art.setQtaSuEbay(0);
			art.superSave();
		}
		return res;
	}

	public EbayResult ebayCreateOffer(Articolo art) {
		// The price with VAT is computed once and sent in the offer. It is stored as
		// PrezzoSuEbayIva only after a 2xx answer, so a failed call keeps the old recorded price.
		double price = art.getPrezzoArticoloEbayIva().getPrezzoFinale();
		EbayResult res = rest("POST", INVENTORY + "/offer", offer(art, price));
		if (res.isOk()) {
			// The offerId from eBay's answer is stored, and the update, publish, get and delete
			// calls all address the offer through it.
			art.setEbayOfferId(((JSONObject) res.getResult()).getString("offerId"));
			art.setPrezzoSuEbayIva(price);
			art.superSave();
		}
		return res;
	}

	public EbayResult ebayUpdateOffer(Articolo art) {
		double price = art.getPrezzoArticoloEbayIva().getPrezzoFinale();
		EbayResult res = rest("PUT", INVENTORY + "/offer/" + enc(art.getEbayOfferId()), offer(art, price));
		if (res.isOk()) {
			art.setPrezzoSuEbayIva(price);
			art.superSave();
		}
		return res;
	}

	public EbayResult ebayPublishOffer(Articolo art) {
		EbayResult res = rest("POST", INVENTORY + "/offer/" + enc(art.getEbayOfferId()) + "/publish", null);
		if (res.isOk()) {
			// Publishing produces a listing, and its listingId is stored as the item id.
			art.setEbayItemId(((JSONObject) res.getResult()).getString("listingId"));
			art.superSave();
		}
		return res;
	}

	/** reads the offer and keeps its listing id as item id */
	public EbayResult ebayGetOffer(Articolo art) {
		EbayResult res = rest("GET", INVENTORY + "/offer/" + enc(art.getEbayOfferId()), null);
		if (res.isOk()) {
			JSONObject listing = ((JSONObject) res.getResult()).optJSONObject("listing");
			// An offer with no listing, or with an empty listingId, is reported as not published
			// and leaves the stored item id unchanged.
			if (listing == null || listing.optString("listingId").isEmpty()) {
				res.setOk(false);
				res.setMsg("Offerta non pubblicata");
			} else {
				art.setEbayItemId(listing.getString("listingId"));
				art.superSave();
			}
		}
		return res;
	}

	public EbayResult ebayDeleteOffer(Articolo art) {
		return rest("DELETE", INVENTORY + "/offer/" + enc(art.getEbayOfferId()), null);
	}

	public EbayResult ebayGetFulfillmentPolicy() {
		return policy("fulfillment_policy", "fulfillmentPolicies", "fulfillmentPolicyId");
	}

	public EbayResult ebayGetPaymentPolicy() {
		return policy("payment_policy", "paymentPolicies", "paymentPolicyId");
	}

	public EbayResult ebayGetReturnPolicy() {
		return policy("return_policy", "returnPolicies", "returnPolicyId");
	}

	/** the first policy of the kind for the marketplace: its id as result */
	private EbayResult policy(String path, String listName, String idName) {
		// Only the first policy returned is used, so with two payment policies the result is the
		// id of the one eBay lists first.
		EbayResult res = rest("GET", ACCOUNT + "/" + path + "?marketplace_id=" + marketplace(), null);
		if (res.isOk()) {
			// A missing list key gives null from optJSONArray, which is handled like an empty
			// list.
			JSONArray list = ((JSONObject) res.getResult()).optJSONArray(listName);
			if (list == null || list.isEmpty()) {
				res.setOk(false);
				res.setMsg("Nessuna policy " + path + " su eBay");
			} else {
				JSONObject p = list.getJSONObject(0);
				res.setResult(p.getString(idName));
				res.setMsg("Policy " + p.optString("name") + " id " + p.getString(idName));
			}
		}
		return res;
	}

	/** creates the shop's warehouse as inventory location under the key */
	public EbayResult ebayCreateInventoryLocation(String key) {
		Attivita attivita = Attivita.getDefaultInstance(apFull);
		// Address, city and postal code come from the default Attivita, and the country is fixed
		// to IT.
		JSONObject address = new JSONObject().put("addressLine1", attivita.getIndirizzoAttivita())
				.put("city", attivita.getDescrizioneComuneAttivita())
				.put("postalCode", attivita.getCapComuneAttivita()).put("country", "IT");
		JSONObject body = new JSONObject().put("location", new JSONObject().put("address", address))
				.put("name", attivita.getNomeAttivita()).put("merchantLocationStatus", "ENABLED")
				.put("locationTypes", new JSONArray().put("WAREHOUSE"));
		// The key is not stored here. offer() sends Attivita's getEbayMerchantLocationKey, so that
		// stored key must match the one created here.
		EbayResult res = rest("POST", INVENTORY + "/location/" + enc(key), body);
		if (res.isOk())
			res.setMsg("Inventory location " + key + " creata");
		return res;
	}

	private JSONObject offer(Articolo art, double price) {
		Attivita attivita = Attivita.getDefaultInstance(apFull);
		// Policy ids are read from Attivita. The ebayGet*Policy calls only report ids and do not
		// store them.
		JSONObject policies = new JSONObject().put("fulfillmentPolicyId", attivita.getEbayFulfillmentPolicyId())
				.put("paymentPolicyId", attivita.getEbayPaymentPolicyId())
				.put("returnPolicyId", attivita.getEbayReturnPolicyId());
		// Two decimals with Locale.ROOT keep a dot as the separator, so 12.5 becomes "12.50". The
		// currency is fixed to EUR.
		JSONObject pricing = new JSONObject().put("price",
				new JSONObject().put("value", String.format(java.util.Locale.ROOT, "%.2f", price)).put("currency", "EUR"));
		// availableQuantity uses the same getQtaEbayDaInviare as the inventory item body.
		return new JSONObject().put("sku", art.getCodice()).put("marketplaceId", marketplace())
				.put("format", "FIXED_PRICE").put("availableQuantity", art.getQtaEbayDaInviare())
				.put("listingDescription", description(art)).put("listingPolicies", policies)
				.put("merchantLocationKey", attivita.getEbayMerchantLocationKey()).put("pricingSummary", pricing);
	}

	private static String description(Articolo art) {
		String d = art.getDescrizioneCommerciale("it");
		// An empty Italian commercial description falls back to the technical one.
		return d.isEmpty() ? art.getDescrizioneTecnica("it") : d;
	}

	// ------------------------------------------------------------ HTTP

	private String restBase() {
		return parm(useSandbox ? "EBAY_REST_URL_SANDBOX" : "EBAY_REST_URL");
	}

	/** a Sell API call with the OAuth token; the answer's JSON (if any) as result */
	private EbayResult rest(String method, String path, JSONObject body) {
		EbayResult res = new EbayResult();
		try {
			// The stored access token is sent as it is; rest itself never renews it, and renewal
			// happens only in isOAuthTokenValid.
			String token = Attivita.getDefaultInstance(apFull).getEbayOAuthUserToken();
			String[] answer = http(method, restBase() + path, body == null ? null : body.toString(),
					"application/json", "Bearer " + token);
			// Success means a status whose text starts with 2, such as 200, 201 or 204. A body
			// starting with { is parsed even on errors. An empty body, such as that of a 204
			// answer, leaves the result unset.
			res.setOk(answer[0].startsWith("2"));
			if (answer[1].trim().startsWith("{"))
				res.setResult(new JSONObject(answer[1]));
			if (!res.isOk())
				res.setMsg("eBay " + answer[0] + ": " + errorText(answer[1]));
		} catch (Exception e) {
			res.setOk(false);
			res.setMsg(e.getMessage());
		}
		return res;
	}

	private static String errorText(String body) {
		try {
			// Returns the message of eBay's first error, or the whole body when it is not JSON or
			// has no errors array.
			JSONArray errors = new JSONObject(body).getJSONArray("errors");
			return errors.getJSONObject(0).optString("message");
		} catch (Exception e) {
			return body;
		}
	}

	/** {status, body} */
	private static String[] http(String method, String url, String body, String contentType, String auth)
			throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		// Allows 15 s to connect and 60 s to read.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(60000);
		conn.setRequestProperty("Authorization", auth);
		conn.setRequestProperty("Content-Language", "it-IT");
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			try (OutputStream os = conn.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = conn.getResponseCode();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// For 4xx and 5xx statuses getInputStream throws, so the error stream is read instead.
		// That stream can be null, which gives an empty body.
		try (InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
			if (is != null)
				is.transferTo(out);
		}
		// The status is returned as text, so callers test its first character.
		return new String[] { String.valueOf(status), out.toString(StandardCharsets.UTF_8) };
	}

	private static String enc(String s) {
		// URLEncoder writes spaces as +, which would be a literal plus inside a path, so they
		// become %20: "A B" gives "A%20B". Null is encoded as "".
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
