#!/bin/bash
# Starts the stand-in servers on 127.0.0.1 and waits: the file server (python3's http.server
# serving stubs/files, which holds ad_settings/) and the leaderboard stand-in (leaderboard.py).
# Usage: stubs/servers.sh [FILE_PORT] [LEADERBOARD_PORT]   (defaults 8000 and 36487)
# Point the game at them with -Dgame.fileServer=http://127.0.0.1:FILE_PORT
# and -Dgame.javaServer=127.0.0.1:LEADERBOARD_PORT.
set -euo pipefail
dir=$(cd "$(dirname "$0")" && pwd)
file_port=${1:-8000}
rates_port=${2:-36487}
python3 -m http.server "$file_port" --bind 127.0.0.1 --directory "$dir/files" >/dev/null 2>&1 &
python3 "$dir/leaderboard.py" "$rates_port" &
trap 'kill $(jobs -p) 2>/dev/null' EXIT INT TERM
wait
