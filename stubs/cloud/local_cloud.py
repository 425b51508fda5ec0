#!/usr/bin/env python3
"""Stand-in for the maker's cloud, which can't be had here: a small server on this machine for the
app's cloud request runner (com.calverex.smart.android.network.Business, in stubs/).

Business posts each call as JSON, {"a": api name, "v": version, "gid": home id, "postData": {...}}.
The answer is the entry under that api name in the data file (cloud-data.json beside this file, or
the file named second on the command line), read again for each call so that edits show at once:
{"success": true, "result": <entry>}. A call that the file doesn't name is refused, as the cloud
refuses a call: {"success": false, "errorCode": "API_NOT_FOUND", "errorMsg": ...}. Each call's api
name is printed. It also stands in for the cloud's file storage: a PUT to /storage/<bucket>/<path>
(the upload SDK stand-in, stubs/unnamed/USUploader.kt) is kept under local-cloud-storage in the
system's temporary folder.

    python3 stubs/cloud/local_cloud.py PORT [DATA_FILE]      (listens on 127.0.0.1:PORT)
"""
import json
import os
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "cloud-data.json")
STORE = os.path.join(tempfile.gettempdir(), "local-cloud-storage")


class Cloud(BaseHTTPRequestHandler):
    def do_POST(self):
        call = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        name = call.get("a")
        with open(DATA, encoding="utf-8") as f:
            answers = json.load(f)
        if name in answers:
            reply = {"success": True, "result": answers[name]}
        else:
            reply = {"success": False, "errorCode": "API_NOT_FOUND", "errorMsg": "no answer for %s" % name}
        print(("answered " if reply["success"] else "refused ") + str(name), flush=True)
        body = json.dumps(reply).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_PUT(self):
        path = os.path.join(STORE, self.path[len("/storage/"):])
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(self.rfile.read(int(self.headers.get("Content-Length", 0))))
        print("stored " + path, flush=True)
        self.send_response(200)
        self.send_header("Content-Length", "0")
        self.end_headers()

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Cloud)
    print("local cloud on http://127.0.0.1:%d/ answering from %s" % (server.server_port, DATA), flush=True)
    server.serve_forever()
