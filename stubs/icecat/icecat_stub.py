#!/usr/bin/env python3
"""Stand-in for the Icecat live API (product datasheets as JSON), for development and tests (not Icecat).

GET /api/?UserName=..&Language=..&Content=..&GTIN=..            (or &Brand=..&ProductCode=.., or &icecat_id=..)
answers with the datasheet of products.json (this folder) whose GTIN, Brand+ProductCode or
icecat_id matches, wrapped as {"msg": "OK", "data": {...}}; an unknown product gets 404 with
{"msg": "Not found", "Message": "..."}. The gallery pictures it names are served as /img/<name>.jpg
(product.jpg of this folder).
Usage: python3 icecat_stub.py [port]   (default 8097). The shop reaches it through the system
property ralvitra.icecat.url = http://localhost:8097/api/?
"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))


class Icecat(BaseHTTPRequestHandler):
    def send(self, code, ctype, body):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith("/img/") and url.path.endswith(".jpg"):
            with open(os.path.join(HERE, "product.jpg"), "rb") as f:
                return self.send(200, "image/jpeg", f.read())
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        with open(os.path.join(HERE, "products.json"), encoding="utf-8") as f:
            products = json.load(f)
        port = self.server.server_address[1]
        for p in products:
            if (q.get("GTIN") and q["GTIN"] in p["GTIN"]) or q.get("icecat_id") == p["icecat_id"] or (
                    q.get("Brand", "").lower() == p["Brand"].lower() and q.get("ProductCode") == p["ProductCode"]):
                body = json.dumps({"msg": "OK", "data": p["data"]}).replace("{base}", "http://localhost:%d" % port)
                return self.send(200, "application/json", body.encode())
        body = {"msg": "Not found", "StatusCode": 1, "Message": "The requested product is not present in the Icecat database"}
        self.send(404, "application/json", json.dumps(body).encode())


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8097
    print("Icecat stand-in on port %d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Icecat).serve_forever()
