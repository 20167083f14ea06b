# Stand-in for the gifts backend, in memory: python3 stubs/server.py [port]
# The client reaches it through its host setting (-Dhost=http://127.0.0.1:8080/).
import itertools, json, secrets, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlsplit, parse_qs

CATEGORIES = [{"id": 1, "name": "Games"}, {"id": 2, "name": "Music"}]
OFFERS = [{"id": i, "title": "Gift %d" % i, "category": i % 2 + 1} for i in range(1, 12)]
tokens, devices = {}, itertools.count(1)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        code, data = self.answer()
        self.send_response(code)
        self.end_headers()
        self.wfile.write(json.dumps({"data" if code == 200 else "error": data}).encode())

    do_POST = do_PUT = do_GET

    def answer(self):
        url = urlsplit(self.path)
        q = {k: int(v[0]) for k, v in parse_qs(url.query).items()}
        body = json.loads(self.rfile.read(int(self.headers["Content-Length"] or 0)) or "{}")
        route = self.command + " " + url.path.strip("/")
        if route == "POST token":
            if not body.get("login"):
                return 400, "no login"
            token = secrets.token_hex(16)
            tokens[token] = {"categories": [], "history": [], "packages": []}
            return 200, {"token": token}
        kind, _, token = (self.headers["Authorization"] or "").partition(" ")
        s = kind == "Bearer" and tokens.get(token)
        if not s:
            return 401, "not signed in"
        offer = [o for o in OFFERS if o["id"] == q.get("id", body.get("offer_id"))]
        page = lambda items: items[q["offset"]:q["offset"] + q["limit"]]
        if route == "GET category":
            return 200, CATEGORIES
        if route == "PUT device":
            return 200, {"id": next(devices)}
        if route == "PUT device_category":
            s["categories"] = body["categories"]
            return 200, body["categories"]
        if route == "GET offer":
            chosen = [o for o in OFFERS if o["category"] in s["categories"] or not s["categories"]]
            return 200, offer if "id" in q else page(chosen)
        if route == "PUT device_offer" and offer:
            s["history"] += offer
            return 200, offer[0]
        if route == "GET offer_history":
            return 200, page(s["history"])
        if route == "POST notice_install":
            s["packages"] += body["packages"]
            return 200, s["packages"]
        return 404, "not found"


HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
