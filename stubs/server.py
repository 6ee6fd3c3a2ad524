"""Stand-in for the Dribbble web API and site, which no longer exist.

Serves what the app reads, on port 80 (http) and 443 (https) of 127.0.0.1, for both host
names (api.dribbble.com and dribbble.com): shot lists, single shots, players, comments, the
search page and a player's incoming activity page, plus a plain solid image for every image URL.
Everything comes from one data file, read afresh on each request.

Usage: python3 stubs/server.py [DIR]   (DIR holds data.json, cert.pem and key.pem; stubs/setup.sh
makes them, target/stubs by default)
"""
import html
import json
import os
import re
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DIR = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, '..', 'target', 'stubs')
PAGE_SIZE = 15


def load():
    with open(os.path.join(DIR, 'data.json')) as f:
        return json.load(f)


def player_json(data, p):
    shots = [s for s in data['shots'] if s['player'] == p['username']]
    ids = [s['id'] for s in shots]
    players = data['players']
    return {
        'id': p['id'], 'name': p['name'], 'username': p['username'], 'location': p['location'],
        'url': 'http://dribbble.com/' + p['username'],
        'avatar_url': 'http://dribbble.com/avatars/normal/%d.png' % p['id'],
        'twitter_screen_name': p['twitter_screen_name'],
        'drafted_by_player_id': p['drafted_by_player_id'],
        'shots_count': len(shots),
        'draftees_count': sum(1 for o in players if o['drafted_by_player_id'] == p['id']),
        'followers_count': sum(1 for o in players if p['username'] in o['follows']),
        'following_count': len(p['follows']),
        'comments_count': sum(1 for s in data['shots'] for c in s.get('comments', [])
                              if c['player'] == p['username']),
        'comments_received_count': sum(len(s.get('comments', [])) for s in shots),
        'likes_count': len(p['likes']),
        'likes_received_count': sum(1 for o in players for i in o['likes'] if i in ids),
        'rebounds_count': sum(1 for s in shots if 'rebound_of' in s),
        'rebounds_received_count': sum(1 for s in data['shots'] if s.get('rebound_of') in ids),
        'created_at': p['created_at'],
    }


def likes_of(data, shot):
    return sum(1 for p in data['players'] if shot['id'] in p['likes'])


def shot_json(data, s):
    owner = find_player(data, s['player'])
    slug = re.sub('[^a-z0-9]+', '-', s['title'].lower()).strip('-')
    return {
        'id': s['id'], 'title': s['title'],
        'url': 'http://dribbble.com/shots/%d' % s['id'] + ('-' + slug if slug else ''),
        'image_url': 'http://api.dribbble.com/images/%d.%s' % (s['id'], s.get('image', 'png')),
        'likes_count': likes_of(data, s), 'views_count': s['views_count'],
        'comments_count': len(s.get('comments', [])),
        'rebounds_count': sum(1 for o in data['shots'] if o.get('rebound_of') == s['id']),
        'created_at': s['created_at'],
        'player': player_json(data, owner),
    }


def find_player(data, username):
    for p in data['players']:
        if p['username'] == username:
            return p
    return None


def newest(shots):
    return sorted(shots, key=lambda s: s['created_at'], reverse=True)


def page_of(query):
    """The app sends '?page=1?per_page=10', so only the leading digits count."""
    m = re.match(r'\d+', query.get('page', ['1'])[0])
    return int(m.group()) if m else 1


def paged(items, query):
    start = (page_of(query) - 1) * PAGE_SIZE
    return items[start:start + PAGE_SIZE]


def shot_list(data, path):
    """The shots a list path names, in its order, or None when the path names no list."""
    shots = data['shots']
    m = re.fullmatch(r'/shots/(popular|everyone|debuts)', path)
    if m:
        if m.group(1) == 'popular':
            return sorted(shots, key=lambda s: (likes_of(data, s), s['views_count']), reverse=True)
        if m.group(1) == 'everyone':
            return newest(shots)
        firsts = [min((s for s in shots if s['player'] == p['username']),
                      key=lambda s: s['created_at'], default=None) for p in data['players']]
        return newest([s for s in firsts if s])
    m = re.fullmatch(r'/players/([^/]+)/shots(?:/(following|likes))?/?|/([^/]+)/shots/?', path)
    if m:
        player = find_player(data, m.group(1) or m.group(3))
        if player is None:
            return None
        if m.group(2) == 'following':
            return newest([s for s in shots if s['player'] in player['follows']])
        if m.group(2) == 'likes':
            return newest([s for s in shots if s['id'] in player['likes']])
        return newest([s for s in shots if s['player'] == player['username']])
    return None


def version(player):
    """An avatar's cache-busting query; a player whose avatar_version is null has none."""
    v = player.get('avatar_version', 1365000000 + player['id'])
    return '' if v is None else '?%d' % v


def activity_html(data, player):
    """Stories of the player's incoming activity: likes and comments on their shots, followers."""
    stories = []
    for s in newest(data['shots']):
        if s['player'] != player['username']:
            continue
        for o in data['players']:
            if s['id'] in o['likes']:
                stories.append((o, '%s liked %s' % (o['name'], s['title'])))
        for c in s.get('comments', []):
            o = find_player(data, c['player'])
            stories.append((o, '%s commented on %s' % (o['name'], s['title'])))
    for o in data['players']:
        if player['username'] in o['follows']:
            stories.append((o, '%s started following you' % o['name']))
    items = ''.join(
        '<li><div class="act-item"><div class="act-story"><a href="/%s">'
        '<img src="http://dribbble.com/avatars/mini/%d.png%s"></a><span>%s</span></div></div></li>\n'
        % (quote(o['username']), o['id'], version(o), html.escape(text))
        for o, text in stories)
    return '<html><body><ol class="activity">\n%s</ol></body></html>' % items


def search_html(data, query):
    term = query.get('q', [''])[0].lower()
    found = paged(newest([s for s in data['shots'] if term in s['title'].lower()]), query)
    items = ''.join(
        '<li class="dribbble-shot"><div class="dribbble-img"><a href="%s">%s</a></div></li>\n'
        % (shot_json(data, s)['url'][len('http://dribbble.com'):], html.escape(s['title']))
        for s in found)
    return '<html><body><ol class="dribbbles">\n%s</ol></body></html>' % items


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        parts = urlsplit(self.path)
        path = unquote(parts.path)
        query = parse_qs(parts.query)
        data = load()
        if path.endswith('.gif') or path.endswith('.png'):
            ext = path.rsplit('.', 1)[1]
            with open(os.path.join(HERE, 'shot.' + ext), 'rb') as f:
                return self.reply(200, 'image/' + ext, f.read())
        if path == '/search':
            return self.reply(200, 'text/html', search_html(data, query))
        m = re.fullmatch(r'/([^/]+)/activity/incoming', path)
        if m:
            player = find_player(data, m.group(1))
            if player is None:
                return self.reply(404, 'text/html', '<html><body>Not found</body></html>')
            return self.reply(200, 'text/html', activity_html(data, player))
        m = re.fullmatch(r'/shots/(\d+)(/comments)?', path)
        if m:
            shot = next((s for s in data['shots'] if s['id'] == int(m.group(1))), None)
            if shot is None:
                return self.not_found()
            if m.group(2):
                comments = [{'body': c['body'], 'player': player_json(data, find_player(data, c['player']))}
                            for c in shot.get('comments', [])]
                return self.json({'comments': comments})
            return self.json(shot_json(data, shot))
        shots = shot_list(data, path)
        if shots is not None:
            return self.json({'shots': [shot_json(data, s) for s in paged(shots, query)]})
        player = find_player(data, path.strip('/'))
        if player is not None:
            return self.json(player_json(data, player))
        return self.not_found()

    def json(self, obj):
        self.reply(200, 'application/json', json.dumps(obj))

    def not_found(self):
        self.reply(404, 'application/json', json.dumps({'message': 'Not found'}))

    def reply(self, status, ctype, body):
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


def main():
    http = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    https = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(DIR, 'cert.pem'), os.path.join(DIR, 'key.pem'))
    https.socket = context.wrap_socket(https.socket, server_side=True)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    http.serve_forever()


if __name__ == '__main__':
    main()
