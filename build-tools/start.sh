#!/usr/bin/env bash
# Starts the app here as a user would: the backend stand-in (stubs/backend/server.py, on the port of
# res/values server_url) runs, then the launcher activity starts under Robolectric and what the user
# sees is written to target/start/ (per screen: activity, visible texts, PNG). The stand-in's log of
# the requests it got is target/start/backend.log.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/start
python3 stubs/backend/server.py 8089 > target/start/backend.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
echo "Screens written to target/start/:"; ls target/start
