#!/usr/bin/env bash
# Starts the app in Robolectric from its launcher, with the stub server running, and writes a PNG of
# each screen under target/screens. Arguments: view id names to tap, e.g. tv_quotation tv_mine.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
bash stubs/server/start.sh
trap 'bash stubs/server/stop.sh' EXIT
taps=$(IFS=,; echo "$*")
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="$taps"
ls target/screens
