#!/usr/bin/env python3
"""Stand-in for the game's leaderboard server (the game's own server is not rebuilt).

Speaks NetworkClient's line protocol on TCP: a client sends one line
  game_rate|<deviceId>|<login>|<packageName>|<totalScore>|?!|!|!?|
and gets one line back
  rates|<place>|<name>|<score>|...|?!|!|!?|
with the top ten players of that package followed by the caller's own row.
Each device's latest login and total score are kept in memory.
Usage: python3 leaderboard.py PORT
"""
import socketserver
import sys
import threading

END = "|?!|!|!?|"
players = {}  # (package, deviceId) -> [login, score]
lock = threading.Lock()


def answer(line):
    if not line.startswith("game_rate|") or END not in line:
        return None
    fields = line[:line.index(END)].split("|")
    if len(fields) != 5:
        return None
    _, device, login, package, score = fields
    with lock:
        players[(package, device)] = [login, int(score)]
        ranked = sorted(((s, d, n) for (p, d), (n, s) in players.items() if p == package),
                        key=lambda row: -row[0])
    rows = [(place, n, s, d) for place, (s, d, n) in enumerate(ranked, 1)]
    own = next(row for row in rows if row[3] == device)
    return "rates|" + "".join("%d|%s|%d|" % row[:3] for row in rows[:10] + [own]) + END[1:]


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        line = self.rfile.readline().decode("utf-8").strip()
        try:
            reply = answer(line)
        except ValueError:
            reply = None
        if reply is not None:
            self.wfile.write((reply + "\n").encode("utf-8"))


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


if __name__ == "__main__":
    with Server(("127.0.0.1", int(sys.argv[1])), Handler) as server:
        server.serve_forever()
