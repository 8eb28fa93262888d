#!/bin/bash
# Starts the stand-in for the app's servers (StubServer.java, data in stubs/server/data) on the
# loopback address, port 443. Run from anywhere: bash stubs/server/start.sh
# Makes (when absent, or when stubs/server/hosts changed) target/stub/server.p12, a key pair whose
# certificate names every host of stubs/server/hosts, and target/stub/truststore.p12 (password
# changeit) holding that certificate; compiles the server into target/stub/classes; starts it in
# the background (pid in target/stub/server.pid, log in target/stub/server.log) and waits until it
# answers. Does nothing when the server already runs.
# The app's JVM then needs: -Djdk.net.hosts.file=stubs/server/hosts
#   -Djavax.net.ssl.trustStore=target/stub/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -e
cd "$(dirname "$0")/../.."

OUT=target/stub
HOSTS=stubs/server/hosts
PID_FILE=$OUT/server.pid
LOG=$OUT/server.log
PASS=changeit
mkdir -p "$OUT/classes"

# running and not a zombie
alive() {
    [ -n "$(ps -o stat= -p "$1" 2>/dev/null | grep -v Z)" ]
}

answers() {
    if command -v curl >/dev/null 2>&1; then
        curl -s -o /dev/null --max-time 2 --cacert "$OUT/server.crt" --resolve "api.service.example:443:127.0.0.1" \
            "https://api.service.example/cctv/AppService/GetVersion"
    else
        (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null
    fi
}

if [ -f "$PID_FILE" ] && alive "$(cat "$PID_FILE")"; then
    echo "stub server already running (pid $(cat "$PID_FILE"))"
    exit 0
fi
if [ -f "$OUT/server.crt" ] && answers; then
    echo "stub server already answering on port 443"
    exit 0
fi

NAMES=$(grep -v '^[[:space:]]*#' "$HOSTS" | awk 'NF >= 2 { print $2 }')
if [ ! -f "$OUT/server.p12" ] || [ "$HOSTS" -nt "$OUT/server.p12" ]; then
    rm -f "$OUT/server.p12" "$OUT/server.crt" "$OUT/truststore.p12"
    SAN=$(echo $NAMES | sed 's/ /,dns:/g; s/^/dns:/')
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=$(echo $NAMES | cut -d' ' -f1), O=Stub Server" -ext "SAN=$SAN" \
        -keystore "$OUT/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS"
fi
if [ ! -f "$OUT/server.crt" ]; then
    keytool -exportcert -rfc -alias stub -keystore "$OUT/server.p12" -storepass "$PASS" -file "$OUT/server.crt"
fi
if [ ! -f "$OUT/truststore.p12" ]; then
    keytool -importcert -noprompt -alias stub -file "$OUT/server.crt" \
        -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass "$PASS"
fi

if [ ! -f "$OUT/classes/StubServer.class" ] || [ -n "$(find stubs/server -name '*.java' -newer "$OUT/classes/StubServer.class")" ]; then
    javac -encoding UTF-8 -d "$OUT/classes" stubs/server/*.java
fi

BUILD_CONFIG=src/main/java/com/altetro/todaystock/BuildConfig.java
VERSION_CODE=$(sed -n 's/.*VERSION_CODE = \([0-9]*\);.*/\1/p' "$BUILD_CONFIG")
VERSION_NAME=$(sed -n 's/.*VERSION_NAME = "\(.*\)";.*/\1/p' "$BUILD_CONFIG")

echo "---- start $(date '+%Y-%m-%d %H:%M:%S')" >> "$LOG"
nohup java -Djava.awt.headless=true -Dfile.encoding=UTF-8 \
    -Dapp.versionCode="$VERSION_CODE" -Dapp.versionName="$VERSION_NAME" \
    -Dstub.dir=stubs/server -Dstub.keystore="$OUT/server.p12" -Dstub.storepass="$PASS" \
    -cp "$OUT/classes" StubServer >> "$LOG" 2>&1 < /dev/null &
echo $! > "$PID_FILE"

for i in $(seq 1 150); do
    if answers; then
        echo "stub server started (pid $(cat "$PID_FILE")), log $LOG"
        exit 0
    fi
    if ! alive "$(cat "$PID_FILE")"; then
        echo "stub server failed to start; see $LOG" >&2
        tail -20 "$LOG" >&2
        rm -f "$PID_FILE"
        exit 1
    fi
    sleep 0.2
done
echo "stub server does not answer; see $LOG" >&2
exit 1
