#!/usr/bin/env python3
"""Stand-in for eBay's servers, for development and tests (not eBay).

Answers, from its own in-memory state, the calls the shop makes:
  Trading API (SOAP, as the eBay SDK posts it): GetSessionID, FetchToken, GetOrders, GetItem,
      GetMyeBaySelling; calls other than the first two need a token given by FetchToken.
  OAuth:  POST /identity/v1/oauth2/token (authorization_code any code, refresh_token).
  Sell APIs (Bearer token given above): inventory_item PUT/GET/DELETE, offer POST/GET/PUT/DELETE,
      offer/{id}/publish (the listing then shows in GetItem and GetMyeBaySelling),
      account fulfillment/payment/return policies GET, inventory location POST.
  Test control: POST /control/order  (JSON {orderId, buyerUserId, total, taxType, taxId}) adds an order.
  Seller's pages (GET): /ws/eBayISAPI.dll?SignIn&SessID=.. and /oauth2/authorize send the seller back
      to <shop>/admin/ebay/EbayAccessOk.abl (with username, or with an authorization code).
Usage: python3 ebay_stub.py [port [shop address]]   (default 8094, http://localhost:8080). The shop
reaches it through the Parm rows EBAY_API_SERVER_URL = http://localhost:8094/wsapi, EBAY_REST_URL =
http://localhost:8094, EBAY_SIGN_IN_AUTH_N_AUTH_PRODUCTION_LINK and EBAY_SIGN_IN_OAUTH_PRODUCTION_LINK.
"""
import json, re, sys, threading, uuid, itertools
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs, unquote
from xml.sax.saxutils import escape

NS = "urn:ebay:apis:eBLBaseComponents"
lock = threading.Lock()
sessions = set()
sdk_tokens = set()
oauth_tokens = set()
refresh_tokens = set()
inventory = {}          # sku -> inventory item JSON
offers = {}             # offerId -> offer JSON (+ listingId when published)
listings = {}           # itemId -> {sku, title, quantity, price}
orders = []             # dicts of /control/order
locations = {}
ids = itertools.count(110000000001)
policies = {
    "fulfillment_policy": ("fulfillmentPolicies", "fulfillmentPolicyId", "6100001", "Spedizione standard"),
    "payment_policy": ("paymentPolicies", "paymentPolicyId", "6200001", "Pagamento immediato"),
    "return_policy": ("returnPolicies", "returnPolicyId", "6300001", "Reso 30 giorni"),
}


def now():
    return datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.000Z")


def tag(xml, name):
    m = re.search(r"<(?:\w+:)?%s[^>]*>(.*?)</(?:\w+:)?%s>" % (name, name), xml, re.S)
    return m.group(1).strip() if m else ""


def soap(call, body, errors=None):
    ack = "Failure" if errors else "Success"
    err = ""
    if errors:
        code, msg = errors
        err = ("<Errors><ShortMessage>%s</ShortMessage><LongMessage>%s</LongMessage><ErrorCode>%s</ErrorCode>"
               "<SeverityCode>Error</SeverityCode><ErrorClassification>RequestError</ErrorClassification></Errors>"
               % (escape(msg), escape(msg), code))
    return ('<?xml version="1.0" encoding="UTF-8"?><soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/">'
            '<soapenv:Body><%sResponse xmlns="%s"><Timestamp>%s</Timestamp><Ack>%s</Ack>%s<Version>981</Version>'
            '<Build>stub</Build>%s</%sResponse></soapenv:Body></soapenv:Envelope>'
            % (call, NS, now(), ack, err, "" if errors else body, call))


def item_xml(item_id, l):
    return ("<Item><ItemID>%s</ItemID><Quantity>%d</Quantity><SellingStatus><CurrentPrice currencyID=\"EUR\">%s</CurrentPrice>"
            "<ListingStatus>Active</ListingStatus></SellingStatus><SKU>%s</SKU><Title>%s</Title></Item>"
            % (item_id, l["quantity"], l["price"], escape(l["sku"]), escape(l["title"])))


def trading(call, xml):
    if call == "GetSessionID":
        sid = uuid.uuid4().hex
        sessions.add(sid)
        return soap(call, "<SessionID>%s</SessionID>" % sid)
    if call == "FetchToken":
        sid = tag(xml, "SessionID")
        if sid not in sessions:
            return soap(call, "", ("21916017", "SessionID non valido"))
        token = "AgAAAA**" + uuid.uuid4().hex
        sdk_tokens.add(token)
        exp = (datetime.now(timezone.utc) + timedelta(days=540)).strftime("%Y-%m-%dT%H:%M:%S.000Z")
        return soap(call, "<eBayAuthToken>%s</eBayAuthToken><HardExpirationTime>%s</HardExpirationTime>" % (token, exp))
    if tag(xml, "eBayAuthToken") not in sdk_tokens:
        return soap(call, "", ("931", "Auth token is invalid."))
    if call == "GetOrders":
        out = []
        for o in orders:
            tax = ""
            if o.get("taxId"):
                tax = "<BuyerTaxIdentifier><Type>%s</Type><ID>%s</ID></BuyerTaxIdentifier>" % (
                    escape(o.get("taxType", "CodiceFiscale")), escape(o["taxId"]))
            out.append("<Order><OrderID>%s</OrderID><OrderStatus>Completed</OrderStatus><Total currencyID=\"EUR\">%s</Total>"
                       "<BuyerUserID>%s</BuyerUserID>%s</Order>"
                       % (escape(o["orderId"]), o.get("total", 0), escape(o.get("buyerUserId", "")), tax))
        return soap(call, "<PaginationResult><TotalNumberOfPages>1</TotalNumberOfPages><TotalNumberOfEntries>%d</TotalNumberOfEntries>"
                          "</PaginationResult><HasMoreOrders>false</HasMoreOrders><OrderArray>%s</OrderArray>"
                          "<OrdersPerPage>100</OrdersPerPage><PageNumber>1</PageNumber><ReturnedOrderCountActual>%d</ReturnedOrderCountActual>"
                    % (len(orders), "".join(out), len(orders)))
    if call == "GetItem":
        sku, item_id = tag(xml, "SKU"), tag(xml, "ItemID")
        for iid, l in listings.items():
            if (item_id and iid == item_id) or (sku and l["sku"] == sku):
                return soap(call, item_xml(iid, l))
        return soap(call, "", ("17", "Item not found."))
    if call == "GetMyeBaySelling":
        active = tag(xml, "ActiveList")
        per = int(tag(active, "EntriesPerPage") or 100)
        page = int(tag(active, "PageNumber") or 1)
        all_items = sorted(listings.items())
        pages = max(1, (len(all_items) + per - 1) // per)
        page = min(page, pages)   # like eBay: past the end the last page comes again
        chunk = all_items[(page - 1) * per: page * per]
        return soap(call, "<ActiveList><ItemArray>%s</ItemArray><PaginationResult><TotalNumberOfPages>%d</TotalNumberOfPages>"
                          "<TotalNumberOfEntries>%d</TotalNumberOfEntries></PaginationResult></ActiveList>"
                    % ("".join(item_xml(i, l) for i, l in chunk), pages, len(all_items)))
    return soap(call, "", ("2", "Unsupported API call " + call))


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        sys.stderr.write("ebay-stub: " + fmt % args + "\n")

    def answer(self, status, body="", ctype="application/json"):
        data = body.encode("utf-8") if isinstance(body, str) else body
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def redirect(self, location):
        self.send_response(302)
        self.send_header("Location", location)
        self.send_header("Content-Length", "0")
        self.end_headers()

    def error(self, status, msg):
        self.answer(status, json.dumps({"errors": [{"errorId": status, "message": msg}]}))

    def body(self):
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n).decode("utf-8") if n else ""

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def do_PUT(self):
        self.route("PUT")

    def do_DELETE(self):
        self.route("DELETE")

    def route(self, method):
        url = urlparse(self.path)
        path, query = url.path, parse_qs(url.query)
        text = self.body()
        with lock:
            if method == "GET" and path == "/ws/eBayISAPI.dll":
                # sign-in page (Auth'n'Auth): the seller agrees and goes back to the shop's Ok page
                if query.get("SessID", [""])[0] not in sessions:
                    return self.answer(400, "SessID non valido", "text/plain")
                return self.redirect(SHOP_URL + "/admin/ebay/EbayAccessOk.abl?username=stubseller")
            if method == "GET" and path == "/oauth2/authorize":
                # consent page (OAuth): back to the shop's Ok page with an authorization code
                return self.redirect(SHOP_URL + "/admin/ebay/EbayAccessOk.abl?code=" + uuid.uuid4().hex + "&expires_in=299")
            if path.startswith("/wsapi"):
                call = query.get("callname", [""])[0] or re.sub("Request$", "", tag(text, "Body").split(">")[0].lstrip("<").split()[0])
                return self.answer(200, trading(call, text), "text/xml; charset=utf-8")
            if path == "/control/order" and method == "POST":
                orders.append(json.loads(text))
                return self.answer(204)
            if path == "/identity/v1/oauth2/token" and method == "POST":
                form = parse_qs(text)
                grant = form.get("grant_type", [""])[0]
                if grant == "refresh_token" and form.get("refresh_token", [""])[0] not in refresh_tokens:
                    return self.answer(400, json.dumps({"error": "invalid_grant"}))
                if grant not in ("authorization_code", "refresh_token"):
                    return self.answer(400, json.dumps({"error": "unsupported_grant_type"}))
                token, refresh = "v^1.1#" + uuid.uuid4().hex, "v^1.1#r" + uuid.uuid4().hex
                oauth_tokens.add(token)
                refresh_tokens.add(refresh)
                return self.answer(200, json.dumps({"access_token": token, "expires_in": 7200, "token_type": "User Access Token",
                                                    "refresh_token": refresh, "refresh_token_expires_in": 47304000}))
            auth = self.headers.get("Authorization", "")
            if not auth.startswith("Bearer ") or auth[7:] not in oauth_tokens:
                return self.error(401, "Invalid access token")
            m = re.match(r"^/sell/account/v1/(\w+)$", path)
            if m and method == "GET" and m.group(1) in policies:
                list_name, id_name, pid, name = policies[m.group(1)]
                return self.answer(200, json.dumps({list_name: [{id_name: pid, "name": name,
                                                                 "marketplaceId": query.get("marketplace_id", ["EBAY_IT"])[0]}]}))
            m = re.match(r"^/sell/inventory/v1/location/(.+)$", path)
            if m and method == "POST":
                key = unquote(m.group(1))
                if key in locations:
                    return self.error(409, "Location already exists")
                locations[key] = json.loads(text or "{}")
                return self.answer(204)
            m = re.match(r"^/sell/inventory/v1/inventory_item/(.+)$", path)
            if m:
                sku = unquote(m.group(1))
                if method == "PUT":
                    inventory[sku] = json.loads(text)
                    for l in listings.values():
                        if l["sku"] == sku:
                            l["quantity"] = inventory[sku]["availability"]["shipToLocationAvailability"]["quantity"]
                    return self.answer(204)
                if sku not in inventory:
                    return self.error(404, "Inventory item not found")
                if method == "GET":
                    return self.answer(200, json.dumps(dict(inventory[sku], sku=sku)))
                if method == "DELETE":
                    del inventory[sku]
                    for oid in [o for o, v in offers.items() if v["sku"] == sku]:
                        listings.pop(offers[oid].get("listingId"), None)
                        del offers[oid]
                    return self.answer(204)
            if path == "/sell/inventory/v1/offer" and method == "POST":
                offer = json.loads(text)
                if offer.get("sku") not in inventory:
                    return self.error(400, "No inventory item for SKU " + str(offer.get("sku")))
                oid = str(next(ids))
                offers[oid] = offer
                return self.answer(201, json.dumps({"offerId": oid}))
            m = re.match(r"^/sell/inventory/v1/offer/([^/]+)(/publish)?$", path)
            if m:
                oid = unquote(m.group(1))
                if oid not in offers:
                    return self.error(404, "Offer not found")
                offer = offers[oid]
                if m.group(2) and method == "POST":
                    for pol in ("fulfillmentPolicyId", "paymentPolicyId", "returnPolicyId"):
                        if not offer.get("listingPolicies", {}).get(pol):
                            return self.error(400, "Missing " + pol)
                    lid = offer.get("listingId") or str(next(ids))
                    offer["listingId"] = lid
                    listings[lid] = {"sku": offer["sku"], "title": inventory[offer["sku"]]["product"]["title"],
                                     "quantity": offer.get("availableQuantity", 0),
                                     "price": offer["pricingSummary"]["price"]["value"]}
                    return self.answer(200, json.dumps({"listingId": lid}))
                if method == "GET":
                    out = dict(offer, offerId=oid, status="PUBLISHED" if offer.get("listingId") else "UNPUBLISHED")
                    if offer.get("listingId"):
                        out["listing"] = {"listingId": offer["listingId"]}
                    return self.answer(200, json.dumps(out))
                if method == "PUT":
                    new = json.loads(text)
                    new["listingId"] = offer.get("listingId")
                    offers[oid] = new
                    if new.get("listingId") in listings:
                        listings[new["listingId"]].update(quantity=new.get("availableQuantity", 0),
                                                          price=new["pricingSummary"]["price"]["value"])
                    return self.answer(204)
                if method == "DELETE":
                    listings.pop(offer.get("listingId"), None)
                    del offers[oid]
                    return self.answer(204)
            return self.error(404, "Not found: %s %s" % (method, path))


SHOP_URL = sys.argv[2].rstrip("/") if len(sys.argv) > 2 else "http://localhost:8080"

if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8094
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
