#!/usr/bin/env python3
"""Stand-in for Google's services used by the shop, for development and tests (not Google).

  FTP  (Merchant Center feed upload, port 2121): accepts any user/password and stores each file
       uploaded with STOR in the folder given by GOOGLE_STUB_DIR (default /tmp/google_stub);
       CCImport's ThreadGoogleFtp sends offerte.xml there (Parm GOOGLE_FTP_SERVER = localhost:2121).
  HTTP (Places details, port 8096): GET /maps/api/place/details/json?cid=..&key=.. answers with
       the place of that cid in place_details.json of this folder (places by cid: name, rating,
       user_ratings_total, reviews), a 404 NOT_FOUND for a cid it does not hold, or a 403 error
       without a key; Attivita.getReview reads it (the shop's googleSiteId is the cid).
Usage: python3 google_stub.py [ftpPort [httpPort]]
"""
import json, os, socket, socketserver, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
UPLOADS = os.environ.get("GOOGLE_STUB_DIR", "/tmp/google_stub")


class Ftp(socketserver.StreamRequestHandler):
    def reply(self, line):
        self.wfile.write((line + "\r\n").encode())

    def handle(self):
        data = None
        self.reply("220 Google feed upload stand-in")
        for raw in self.rfile:
            cmd, _, arg = raw.decode("utf-8", "replace").strip().partition(" ")
            cmd = cmd.upper()
            if cmd == "USER":
                self.reply("331 Password required")
            elif cmd == "PASS":
                self.reply("230 Logged in")
            elif cmd in ("TYPE", "MODE", "STRU") or (cmd == "EPSV" and arg.upper() == "ALL"):
                self.reply("200 OK")
            elif cmd in ("EPSV", "PASV"):
                data = socket.socket()
                data.bind(("127.0.0.1", 0))
                data.listen(1)
                port = data.getsockname()[1]
                if cmd == "EPSV":
                    self.reply("229 Entering Extended Passive Mode (|||%d|)" % port)
                else:
                    self.reply("227 Entering Passive Mode (127,0,0,1,%d,%d)" % (port // 256, port % 256))
            elif cmd == "STOR" and data is not None:
                self.reply("150 Ok to send data")
                conn, _ = data.accept()
                os.makedirs(UPLOADS, exist_ok=True)
                name = os.path.join(UPLOADS, os.path.basename(arg))
                with open(name, "wb") as out:
                    while True:
                        chunk = conn.recv(65536)
                        if not chunk:
                            break
                        out.write(chunk)
                conn.close()
                data.close()
                data = None
                print("received", name, os.path.getsize(name), "bytes", flush=True)
                self.reply("226 Transfer complete")
            elif cmd == "CWD":
                self.reply("250 OK")
            elif cmd == "PWD":
                self.reply('257 "/"')
            elif cmd == "SYST":
                self.reply("215 UNIX Type: L8")
            elif cmd == "QUIT":
                self.reply("221 Bye")
                return
            else:
                self.reply("502 Command not implemented")


class Places(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        q = parse_qs(url.query)
        if url.path != "/maps/api/place/details/json":
            code, body = 404, {"status": "NOT_FOUND"}
        elif not q.get("key"):
            code, body = 403, {"status": "REQUEST_DENIED", "error_message": "You must use an API key"}
        else:
            with open(os.path.join(HERE, "place_details.json"), encoding="utf-8") as f:
                place = json.load(f).get((q.get("cid") or [""])[0])
            if place is None:
                code, body = 404, {"html_attributions": [], "status": "NOT_FOUND"}
            else:
                code, body = 200, {"html_attributions": [], "result": place, "status": "OK"}
        out = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)


if __name__ == "__main__":
    ftp_port = int(sys.argv[1]) if len(sys.argv) > 1 else 2121
    http_port = int(sys.argv[2]) if len(sys.argv) > 2 else 8096
    socketserver.ThreadingTCPServer.allow_reuse_address = True
    ftp = socketserver.ThreadingTCPServer(("127.0.0.1", ftp_port), Ftp)
    threading.Thread(target=ftp.serve_forever, daemon=True).start()
    print("Google stand-in: FTP on %d (uploads in %s), Places on %d" % (ftp_port, UPLOADS, http_port), flush=True)
    ThreadingHTTPServer(("127.0.0.1", http_port), Places).serve_forever()
