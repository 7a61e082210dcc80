#!/usr/bin/env python3
"""Stand-in for the payment services (not PayPal, not Sella), for development and tests.

It answers every payment as UNPAID. Only the test-control calls below (made by test code) mark a
payment as paid.
  PayPal NVP (Express Checkout)  POST /nvp : SetExpressCheckout, GetExpressCheckoutDetails,
        DoExpressCheckoutPayment (fails with 10486 unless the token was paid).
  PayPal Checkout (Orders v2)     POST /v1/oauth2/token, POST /v2/checkout/orders,
        POST /v2/checkout/orders/{id}/capture (422 ORDER_NOT_APPROVED unless approved).
  Sella GestPay WSCryptDecrypt    POST /gestpay : SOAP Encrypt (gives the crypted string) and
        Decrypt (TransactionResult KO, ErrorCode 1143 unless paid).
  Test control                    POST /control/paypal/pay?token=..,
        POST /control/paypalcheckout/approve?id=.., POST /control/sella/pay?b=..
  Buyer's pages (GET)             /checkoutnow?token=.. (PayPal) sends the buyer back to the RETURNURL
        with token and PayerID; /pagam/pagam.aspx?a=..&b=.. (GestPay) sends him back to
        <shop>/RicevutaSella.abl?a=..&b=..
Usage: python3 payments_stub.py [port [shop address]]  (default 8091, http://localhost:8080). The shop
reaches it through the Parm rows SELLA_PAY_URL=http://localhost:8091/pagam/pagam.aspx,
PAYPAL_NVP_URL=http://localhost:8091/nvp, PAYPAL_REDIRECT_URL=http://localhost:8091/checkoutnow?token=,
PAYPAL_CHECKOUT_API_URL=http://localhost:8091, SELLA_WS_URL=http://localhost:8091/gestpay.
"""
import json, re, sys, threading, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs, urlencode
from xml.sax.saxutils import escape

lock = threading.Lock()
nvp_checkouts = {}      # token -> {amt, invnum, paid}
rest_tokens = set()
rest_orders = {}        # id -> {reference_id, amount, approved, captured}
sella = {}              # crypted -> {shopTransactionId, amount, paid}


def tag(xml, name):
    m = re.search(r"<(?:\w+:)?%s[^>]*>(.*?)</(?:\w+:)?%s>" % (name, name), xml, re.S)
    return m.group(1).strip() if m else ""


def nvp(form):
    p = {k: v[0] for k, v in parse_qs(form).items()}
    method = p.get("METHOD", "")
    if method == "SetExpressCheckout":
        token = "EC-" + uuid.uuid4().hex[:17].upper()
        nvp_checkouts[token] = {"amt": p.get("PAYMENTREQUEST_0_AMT", "0.00"),
                                "invnum": p.get("PAYMENTREQUEST_0_INVNUM", ""), "paid": False,
                                "returnurl": p.get("RETURNURL", ""), "cancelurl": p.get("CANCELURL", "")}
        return {"ACK": "Success", "TOKEN": token}
    c = nvp_checkouts.get(p.get("TOKEN", ""))
    if c is None:
        return {"ACK": "Failure", "L_ERRORCODE0": "10410", "L_LONGMESSAGE0": "Invalid token."}
    if method == "GetExpressCheckoutDetails":
        r = {"ACK": "Success", "TOKEN": p["TOKEN"], "PAYMENTREQUEST_0_AMT": c["amt"], "PAYMENTREQUEST_0_INVNUM": c["invnum"],
             "CHECKOUTSTATUS": "PaymentActionCompleted" if c.get("done") else "PaymentActionNotInitiated"}
        if c["paid"]:
            r["PAYERID"] = "STUBPAYER01"
        return r
    if method == "DoExpressCheckoutPayment":
        if not c["paid"]:
            return {"ACK": "Failure", "L_ERRORCODE0": "10486",
                    "L_LONGMESSAGE0": "This transaction couldn't be completed (not paid)."}
        c["done"] = True
        return {"ACK": "Success", "TOKEN": p["TOKEN"], "PAYMENTINFO_0_TRANSACTIONID": "TX" + uuid.uuid4().hex[:15].upper(),
                "PAYMENTINFO_0_PAYMENTSTATUS": "Completed", "PAYMENTINFO_0_AMT": c["amt"]}
    return {"ACK": "Failure", "L_ERRORCODE0": "81002", "L_LONGMESSAGE0": "Unspecified Method"}


def sella_soap(call, inner):
    return ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">'
            '<soap:Body><%sResponse xmlns="https://ecomms.sella.it/"><%sResult><GestPayCryptDecrypt xmlns="">%s'
            '</GestPayCryptDecrypt></%sResult></%sResponse></soap:Body></soap:Envelope>' % (call, call, inner, call, call))


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        sys.stderr.write("payments-stub: " + fmt % args + "\n")

    def answer(self, status, body="", ctype="application/json"):
        data = body.encode("utf-8")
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

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        with lock:
            c = nvp_checkouts.get(query.get("token", ""))
            if url.path == "/checkoutnow" and c is not None:
                # the buyer "logs on" at PayPal and is sent back (the payment itself stays unpaid)
                sep = "&" if "?" in c["returnurl"] else "?"
                return self.redirect(c["returnurl"] + sep + urlencode({"token": query["token"], "PayerID": "STUBPAYER01"}))
            if url.path == "/pagam/pagam.aspx" and query.get("b") in sella:
                # the buyer leaves GestPay's page: back to the shop's receipt page with a (shop) and b
                return self.redirect(SHOP_URL + "/RicevutaSella.abl?" + urlencode({"a": query.get("a", ""), "b": query["b"]}))
        self.answer(404, json.dumps({"message": "not found"}))

    def do_POST(self):
        url = urlparse(self.path)
        path, query = url.path, {k: v[0] for k, v in parse_qs(url.query).items()}
        n = int(self.headers.get("Content-Length") or 0)
        text = self.rfile.read(n).decode("utf-8") if n else ""
        with lock:
            if path == "/nvp":
                return self.answer(200, urlencode(nvp(text)), "text/plain")
            if path == "/v1/oauth2/token":
                if not self.headers.get("Authorization", "").startswith("Basic "):
                    return self.answer(401, json.dumps({"error": "invalid_client"}))
                token = "A21AA" + uuid.uuid4().hex
                rest_tokens.add(token)
                return self.answer(200, json.dumps({"access_token": token, "token_type": "Bearer", "expires_in": 32400}))
            if path.startswith("/v2/"):
                if self.headers.get("Authorization", "")[7:] not in rest_tokens:
                    return self.answer(401, json.dumps({"name": "AUTHENTICATION_FAILURE", "message": "Invalid token"}))
                if path == "/v2/checkout/orders":
                    unit = json.loads(text)["purchase_units"][0]
                    oid = uuid.uuid4().hex[:17].upper()
                    rest_orders[oid] = {"reference_id": unit.get("reference_id"), "amount": unit["amount"], "approved": False}
                    return self.answer(201, json.dumps({"id": oid, "status": "CREATED"}))
                m = re.match(r"^/v2/checkout/orders/([^/]+)/capture$", path)
                if m:
                    o = rest_orders.get(m.group(1))
                    if o is None:
                        return self.answer(404, json.dumps({"name": "RESOURCE_NOT_FOUND", "message": "Order not found"}))
                    if not o["approved"]:
                        return self.answer(422, json.dumps({"name": "UNPROCESSABLE_ENTITY", "message": "ORDER_NOT_APPROVED",
                                                            "details": [{"issue": "ORDER_NOT_APPROVED"}]}))
                    return self.answer(201, json.dumps({"id": m.group(1), "status": "COMPLETED",
                                                        "purchase_units": [{"reference_id": o["reference_id"]}]}))
            if path == "/gestpay":
                if "Encrypt" in text and "<Decrypt" not in text:
                    crypted = uuid.uuid4().hex.upper()
                    sella[crypted] = {"shop": tag(text, "shopTransactionId"), "amount": tag(text, "amount"), "paid": False}
                    return self.answer(200, sella_soap("Encrypt", "<TransactionType>ENCRYPT</TransactionType>"
                                       "<TransactionResult>OK</TransactionResult><CryptDecryptString>%s</CryptDecryptString>"
                                       "<ErrorCode>0</ErrorCode><ErrorDescription/>" % crypted), "text/xml; charset=utf-8")
                t = sella.get(tag(text, "CryptedString"))
                if t is None:
                    inner = ("<TransactionType>DECRYPT</TransactionType><TransactionResult>KO</TransactionResult>"
                             "<ErrorCode>1009</ErrorCode><ErrorDescription>Stringa cifrata non valida</ErrorDescription>")
                elif t["paid"]:
                    inner = ("<TransactionType>DECRYPT</TransactionType><TransactionResult>OK</TransactionResult>"
                             "<ShopTransactionID>%s</ShopTransactionID><AuthorizationCode>AUT%s</AuthorizationCode>"
                             "<Amount>%s</Amount><ErrorCode>0</ErrorCode><ErrorDescription>Transazione correttamente effettuata"
                             "</ErrorDescription>" % (escape(t["shop"]), uuid.uuid4().hex[:6].upper(), t["amount"]))
                else:
                    inner = ("<TransactionType>DECRYPT</TransactionType><TransactionResult>KO</TransactionResult>"
                             "<ShopTransactionID>%s</ShopTransactionID><ErrorCode>1143</ErrorCode>"
                             "<ErrorDescription>Pagamento non effettuato</ErrorDescription>" % escape(t["shop"]))
                return self.answer(200, sella_soap("Decrypt", inner), "text/xml; charset=utf-8")
            if path == "/control/paypal/pay" and query.get("token") in nvp_checkouts:
                nvp_checkouts[query["token"]]["paid"] = True
                return self.answer(204)
            if path == "/control/paypalcheckout/approve" and query.get("id") in rest_orders:
                rest_orders[query["id"]]["approved"] = True
                return self.answer(204)
            if path == "/control/sella/pay" and query.get("b") in sella:
                sella[query["b"]]["paid"] = True
                return self.answer(204)
            return self.answer(404, json.dumps({"message": "not found"}))


SHOP_URL = sys.argv[2].rstrip("/") if len(sys.argv) > 2 else "http://localhost:8080"

if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8091
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
