#!/bin/bash
# Stops the stand-in for the app's servers started by stubs/server/start.sh (the pid in
# target/stub/server.pid). Run from anywhere: bash stubs/server/stop.sh
cd "$(dirname "$0")/../.."
PID_FILE=target/stub/server.pid
if [ ! -f "$PID_FILE" ]; then
    echo "stub server not running"
    exit 0
fi
PID=$(cat "$PID_FILE")
# running and not a zombie
alive() {
    [ -n "$(ps -o stat= -p "$1" 2>/dev/null | grep -v Z)" ]
}
if alive "$PID" && kill "$PID" 2>/dev/null; then
    for i in $(seq 1 50); do
        alive "$PID" || break
        sleep 0.1
    done
    echo "stub server stopped (pid $PID)"
else
    echo "stub server not running"
fi
rm -f "$PID_FILE"
