#!/usr/bin/env bash
# Starts this machine's Parse Server, the backend of the more-apps list: the maker's Parse backend
# can't be had, so the open-source Parse Server runs here on a private PostgreSQL cluster, at
# http://127.0.0.1:1337/parse with the app id and client key that the manifest's settings name,
# seeded once with rows of our own (seed.json). Installs what is missing, starts both detached with
# their output in files under $STATE, waits until the server is healthy, and returns.
# stop.sh ends what this started.
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
STATE="${PARSE_STATE_DIR:-/tmp/scratchquiz-parse}"
export PARSE_APP_ID=scratchquiz PARSE_CLIENT_KEY=scratchquiz-client PARSE_URL=http://127.0.0.1:1337/parse
PG_PORT=54329

healthy() {
    node -e "fetch('$PARSE_URL/health').then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))"
}

mkdir -p "$STATE"
if [ ! -f "$STATE/master.key" ]; then
    head -c 16 /dev/urandom | od -An -tx1 | tr -d ' \n' > "$STATE/master.key"
fi
export PARSE_MASTER_KEY="$(cat "$STATE/master.key")"

if ! healthy; then
    # What a fresh machine lacks: the server's packages and PostgreSQL.
    [ -x "$HERE/node_modules/.bin/parse-server" ] || (cd "$HERE" && npm ci --no-audit --no-fund > "$STATE/npm.log" 2>&1)
    if ! ls /usr/lib/postgresql/*/bin/initdb > /dev/null 2>&1; then
        apt-get update -q > "$STATE/apt.log" 2>&1
        DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql >> "$STATE/apt.log" 2>&1
    fi
    PG_BIN="$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)"
    as_postgres() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

    if [ ! -f "$STATE/pg/PG_VERSION" ]; then
        mkdir -p "$STATE/pg"
        [ "$(id -u)" != 0 ] || chown postgres "$STATE/pg"
        as_postgres "$PG_BIN/initdb" -D "$STATE/pg" -A trust -U postgres > "$STATE/initdb.log" 2>&1
    fi
    if ! as_postgres "$PG_BIN/pg_ctl" -D "$STATE/pg" status > /dev/null 2>&1; then
        as_postgres "$PG_BIN/pg_ctl" -D "$STATE/pg" -l "$STATE/pg/server.log" -w start \
            -o "-p $PG_PORT -k $STATE/pg -c listen_addresses=127.0.0.1" > /dev/null
    fi
    if [ -z "$("$PG_BIN/psql" -h 127.0.0.1 -p $PG_PORT -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'parse'")" ]; then
        "$PG_BIN/createdb" -h 127.0.0.1 -p $PG_PORT -U postgres parse
    fi

    # The server's logger opens its folder as it loads, before the command line applies: name it in the environment.
    PARSE_SERVER_LOGS_FOLDER="$STATE/logs" setsid "$HERE/node_modules/.bin/parse-server" --appId "$PARSE_APP_ID" --clientKey "$PARSE_CLIENT_KEY" \
        --masterKey "$PARSE_MASTER_KEY" --databaseURI "postgres://postgres@127.0.0.1:$PG_PORT/parse" \
        --host 127.0.0.1 --port 1337 --mountPath /parse > "$STATE/parse-server.log" 2>&1 < /dev/null &
    echo $! > "$STATE/parse-server.pid"
    for _ in $(seq 1 120); do
        healthy && break
        sleep 0.5
    done
    healthy || { echo "Parse Server did not start: see $STATE/parse-server.log" >&2; exit 1; }
fi

node "$HERE/seed.js"
echo "Parse Server up at $PARSE_URL"
