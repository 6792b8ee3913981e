#!/usr/bin/env python3
"""Stand-in for the app's backend server, which can't be had: the agreement config, the update check,
feedback and a download and an upload for the speed test, over HTTP on this machine.
Run: python3 stubs/server.py [port]   (8899 by default, the app's server_url setting)."""
import json
import os
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'server-data.json'), encoding='utf-8'))
FEEDBACK = os.path.join(tempfile.gettempdir(), 'assistantc-feedback.jsonl')


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, body, kind='application/json; charset=utf-8'):
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, code, message, data=None):
        self.send(json.dumps({'code': code, 'message': message, 'data': data}, ensure_ascii=False).encode())

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == '/agreement/config':
            self.answer(200, 'ok', DATA['agreements'])
        elif url.path.startswith('/protocol/'):
            self.send(('<html><body><h1>%s</h1></body></html>' % url.path[10:]).encode(), 'text/html; charset=utf-8')
        elif url.path == '/speed/ping':
            self.answer(200, 'ok')
        elif url.path == '/speed/download':
            size = int(parse_qs(url.query).get('size', ['1048576'])[0])
            self.send_response(200)
            self.send_header('Content-Length', str(size))
            self.end_headers()
            chunk = os.urandom(65536)
            while size > 0:
                self.wfile.write(chunk[:size])
                size -= len(chunk)
        else:
            self.send_error(404)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        path = urlparse(self.path).path
        if path == '/speed/upload':
            self.answer(200, 'ok')
            return
        body = json.loads(raw or b'{}')
        if path == '/app/update':
            newest = DATA['newest']
            update = int(body.get('versionCode', 0)) < newest['versionCode']
            self.answer(200, 'ok', {'update': update, 'versionName': newest['versionName'], 'content': newest['content']})
        elif path == '/feedback':
            if not str(body.get('content', '')).strip():
                self.answer(400, '反馈内容不能为空')
                return
            with open(FEEDBACK, 'a', encoding='utf-8') as out:
                out.write(json.dumps(body, ensure_ascii=False) + '\n')
            self.answer(200, 'ok', '感谢您的反馈')
        else:
            self.send_error(404)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8899
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
