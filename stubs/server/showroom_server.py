#!/usr/bin/env python3
"""Stand-in for the showroom REST server that the app talks to (the real one can't be had).

Serves every endpoint of IClientRest under /api/1.0/bratislava/ from data.json, with Basic auth
(the credentials BasicAuthInterceptor sends), and placeholder pictures under img/. Picture URLs
in the data are written as {server}img/NAME.png and are built from the host the request came to.

    python3 stubs/server/showroom_server.py --port 8080 [--emails sent.jsonl]

Port 0 takes any free port. Listens on 127.0.0.1 only and prints one line with its base URL.
"""
import argparse, base64, json, os, re, sys
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler

HERE = os.path.dirname(os.path.abspath(__file__))
PREFIX = '/api/1.0/bratislava/'
AUTH = 'Basic ' + base64.b64encode(b'admin:YOUR_PASSWORD').decode()
EMAIL_RE = re.compile(r'^[^@\s]+@[^@\s]+\.[^@\s]+$')
DATA = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
KEYS = {'commodities': 'commodity_id', 'partners': 'partner_id', 'curiosities': 'curiosity_id', 'boxes': 'box_id'}
BY_ID = {kind: {item[key]: item for item in DATA[kind]} for kind, key in KEYS.items()}


def commodity(item, full):
    out = {'commodity_id': item['commodity_id'], 'title': item['title']}
    if full:
        out['partners'] = [BY_ID['partners'][pid] for pid in item['partner_ids']]
        out['curiosities'] = [c for c in DATA['curiosities'] if c['commodity_id'] == item['commodity_id']]
    return out


class Handler(BaseHTTPRequestHandler):
    emails_file = None

    def send(self, code, body, ctype='application/json; charset=utf-8'):
        if not isinstance(body, bytes):
            server = 'http://%s%s' % (self.headers.get('Host', '127.0.0.1:%d' % self.server.server_port), PREFIX)
            body = json.dumps(body, ensure_ascii=False).replace('{server}', server).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self):
        if not self.path.startswith(PREFIX):
            return self.send(404, {'detail': 'not found'})
        parts = [p for p in self.path[len(PREFIX):].split('?')[0].split('/') if p]
        if len(parts) == 2 and parts[0] == 'img':
            path = os.path.join(HERE, 'img', os.path.basename(parts[1]))
            if os.path.isfile(path):
                return self.send(200, open(path, 'rb').read(), 'image/png')
            return self.send(404, {'detail': 'not found'})
        if self.headers.get('Authorization') != AUTH:
            return self.send(401, {'detail': 'authentication required'})
        return parts

    def do_GET(self):
        parts = self.route()
        if parts is None:
            return
        kind, ident = parts[0] if parts else '', parts[1] if len(parts) > 1 else None
        if kind == 'map' and ident is None:
            return self.send(200, DATA['map'])
        if kind == 'zones' and ident is None:
            return self.send(200, DATA['zones'])
        if kind in ('commodities', 'curiosities', 'boxes') and len(parts) <= 2:
            wrap = (lambda item, full: commodity(item, full)) if kind == 'commodities' else (lambda item, full: item)
            if ident is None:
                return self.send(200, [wrap(item, False) for item in DATA[kind]])
            item = BY_ID[kind].get(int(ident)) if ident.isdigit() else None
            if item is not None:
                return self.send(200, wrap(item, True))
        self.send(404, {'detail': 'not found'})

    def do_POST(self):
        parts = self.route()
        if parts is None:
            return
        if parts != ['send_email']:
            return self.send(404, {'detail': 'not found'})
        try:
            email = json.loads(self.rfile.read(int(self.headers.get('Content-Length') or 0)) or b'null')
        except ValueError:
            email = None
        if not isinstance(email, dict):
            return self.send(400, {'detail': 'bad request'})
        ok = (isinstance(email.get('email'), str) and EMAIL_RE.match(email['email']) is not None
              and (email.get('box_id') in BY_ID['boxes'] or email.get('curiosity_id') in BY_ID['curiosities']))
        if ok and self.emails_file:
            with open(self.emails_file, 'a', encoding='utf-8') as f:
                f.write(json.dumps(email, ensure_ascii=False) + '\n')
        self.send(200, {'sended': ok})

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.address_string(), fmt % args))


def main():
    parser = argparse.ArgumentParser(description='Stand-in showroom REST server')
    parser.add_argument('--port', type=int, default=8080, help='0 = any free port')
    parser.add_argument('--emails', help='append each accepted e-mail to this file as a JSON line')
    args = parser.parse_args()
    Handler.emails_file = args.emails
    httpd = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print('listening on http://127.0.0.1:%d%s' % (httpd.server_port, PREFIX), flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
