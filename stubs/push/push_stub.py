#!/usr/bin/env python3
"""Stand-in for Firebase Cloud Messaging (the push to the shop's devices), for development and tests.

POST /fcm/send (JSON with registration_ids, notification, data; header Authorization: key=...)
is printed and kept; GET /messages lists the messages received.
Usage: python3 push_stub.py [port]  (default 8093). The shop reaches it through the Parm row
FIREBASE_SEND_URL=http://localhost:8093/fcm/send.
"""
import json, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

received = []


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer(200, received) if self.path == "/messages" else self.answer(404, {})

    def do_POST(self):
        n = int(self.headers.get("Content-Length") or 0)
        msg = json.loads(self.rfile.read(n) or b"{}")
        if self.path != "/fcm/send" or not self.headers.get("Authorization", "").startswith("key="):
            return self.answer(401, {"error": "Unauthorized"})
        received.append(msg)
        print("push-stub:", json.dumps(msg), flush=True)
        ids = msg.get("registration_ids", [])
        self.answer(200, {"multicast_id": len(received), "success": len(ids), "failure": 0,
                          "results": [{"message_id": "0:%d" % i} for i in range(len(ids))]})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8093
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
