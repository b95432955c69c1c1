# Stand-in for the media server behind man.php and the image paths, not the real one.
# python3 stubs/server.py PORT FOLDER: man.php?description=D answers {"data": [{"path": ...}]} for the
# files under FOLDER whose relative path contains D (all of them for an empty D); each path serves its file.
import json
import os
import sys
from functools import partial
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

port, root = int(sys.argv[1]), sys.argv[2]


class Handler(SimpleHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/man.php":
            return super().do_GET()
        description = parse_qs(url.query).get("description", [""])[0]
        paths = sorted(os.path.relpath(os.path.join(d, f), root) for d, _, fs in os.walk(root) for f in fs)
        body = json.dumps({"data": [{"path": p} for p in paths if description in p]}).encode()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", port), partial(Handler, directory=root)).serve_forever()
