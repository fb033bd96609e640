#!/usr/bin/env bash
# Stops what start.sh started: its Parse Server by the PID it noted, and its PostgreSQL cluster.
set -uo pipefail
STATE="${PARSE_STATE_DIR:-/tmp/scratchquiz-parse}"
if [ -f "$STATE/parse-server.pid" ]; then
    kill "$(cat "$STATE/parse-server.pid")" 2> /dev/null
    rm -f "$STATE/parse-server.pid"
fi
if [ -f "$STATE/pg/postmaster.pid" ]; then
    PG_BIN="$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)"
    if [ "$(id -u)" = 0 ]; then
        runuser -u postgres -- "$PG_BIN/pg_ctl" -D "$STATE/pg" -m fast -w stop > /dev/null
    else
        "$PG_BIN/pg_ctl" -D "$STATE/pg" -m fast -w stop > /dev/null
    fi
fi
exit 0
