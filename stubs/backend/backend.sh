#!/usr/bin/env bash
# Starts, stops or checks the stand-in for the app's PHP backend (BackendServer.java, HTTPS on 127.0.0.1:443).
# Usage: bash stubs/backend/backend.sh start [data.json] | stop | status
# start makes gen/keystore.p12 (server key, self-signed, SAN = every placeholder host) and gen/truststore.jks
# (the JVM that runs the app trusts it; password changeit) once, then starts the server unless one answers.
set -u
DIR="$(cd "$(dirname "$0")" && pwd)"
GEN="$DIR/gen"
PORT="${BACKEND_PORT:-443}"
PIDFILE="$GEN/server.pid"
HOSTS="backend.example app.example api.example templeapp.example temples.example temple-app.example pilgrim-app.example pilgrimage.example shrinewise.example localhost"

answers() { (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; }
ours() { [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null && grep -q BackendServer "/proc/$(cat "$PIDFILE")/cmdline" 2>/dev/null; }

keys() {
  mkdir -p "$GEN"
  [ -f "$GEN/keystore.p12" ] && [ -f "$GEN/truststore.jks" ] && return
  rm -f "$GEN/keystore.p12" "$GEN/truststore.jks" "$GEN/backend.pem"
  local san="ip:127.0.0.1" h
  for h in $HOSTS; do san="$san,dns:$h"; done
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend.example" \
    -ext "SAN=$san" -keystore "$GEN/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1 &&
  keytool -exportcert -rfc -alias backend -keystore "$GEN/keystore.p12" -storepass changeit -file "$GEN/backend.pem" >/dev/null 2>&1 &&
  keytool -importcert -noprompt -alias backend -file "$GEN/backend.pem" -keystore "$GEN/truststore.jks" -storetype JKS \
    -storepass changeit >/dev/null 2>&1 || { echo "keytool failed" >&2; exit 1; }
}

case "${1:-}" in
  start)
    keys
    if answers; then echo "already running"; exit 0; fi
    DATA="$(cd "$(dirname "${2:-$DIR/data.json}")" && pwd)/$(basename "${2:-$DIR/data.json}")"
    setsid java -Dbackend.port="$PORT" -Dbackend.keystore="$GEN/keystore.p12" "$DIR/BackendServer.java" "$DATA" \
      </dev/null >"$GEN/server.log" 2>&1 &
    echo $! >"$PIDFILE"
    for _ in $(seq 1 120); do
      if answers; then echo "started"; exit 0; fi
      kill -0 "$(cat "$PIDFILE")" 2>/dev/null || break
      sleep 0.5
    done
    echo "backend did not start; see $GEN/server.log" >&2; tail -5 "$GEN/server.log" >&2; exit 1 ;;
  stop)
    if ours; then
      kill "$(cat "$PIDFILE")"
      for _ in $(seq 1 20); do kill -0 "$(cat "$PIDFILE")" 2>/dev/null || break; sleep 0.25; done
      rm -f "$PIDFILE"; echo "stopped"
    else
      rm -f "$PIDFILE"; echo "not started here"
    fi ;;
  status)
    if ours; then echo "running (pid $(cat "$PIDFILE"))"
    elif answers; then echo "answering on 127.0.0.1:$PORT (not started here)"
    else echo "not running"; exit 1; fi ;;
  *) echo "usage: $0 start [data.json] | stop | status" >&2; exit 2 ;;
esac
