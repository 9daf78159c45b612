#!/usr/bin/env python3
"""Stand-in for the app's backend (the real server is not to be had).

Serves the REST paths and SOAP actions the app calls on this machine, with bodies read from
plain files under answers/ that a person can edit, and prints each request it gets.

  answers/<url path>.json              the body for GET/POST <url path>   (REST)
  answers/<url path>/<SOAPAction>.xml  the body for a SOAP call to <url path> with that action
  (a file named <url path> without suffix is also taken as it is)

A path with no answer file gets 404 and {"status": false, "message": "..."}.
Usage: python3 stubs/backend/server.py [port]   (default 8089, the port of res/values server_url)
"""
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

ANSWERS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "answers")


def answer_file(path, action):
    base = os.path.normpath(os.path.join(ANSWERS, path.split("?", 1)[0].strip("/")))
    if not base.startswith(ANSWERS):
        return None
    candidates = []
    if action:
        candidates.append(os.path.join(base, action.strip('"').rstrip("/").rsplit("/", 1)[-1] + ".xml"))
    candidates += [base + ".json", base + ".xml", base]
    return next((c for c in candidates if os.path.isfile(c)), None)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def handle_any(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        action = self.headers.get("SOAPAction", "")
        print(f"{self.command} {self.path}" + (f" SOAPAction={action}" if action else ""), flush=True)
        if body:
            print("  " + body[:2000].decode("utf-8", "replace").replace("\n", "\n  "), flush=True)
        f = answer_file(self.path, action)
        if f:
            data = open(f, "rb").read()
            status = 200
            ctype = "text/xml; charset=utf-8" if f.endswith(".xml") else "application/json"
        else:
            data = b'{"status": false, "message": "no answer file for ' + self.path.encode() + b'"}'
            status = 404
            ctype = "application/json"
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Authorization", "Bearer stand-in-token")
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_DELETE = handle_any

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    if sys.argv[1:2] in (["-h"], ["--help"]):
        sys.exit(print(__doc__))
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    print(f"backend stand-in on http://localhost:{port}/ answers from {ANSWERS}", flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
