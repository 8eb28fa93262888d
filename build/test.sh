#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric against the stub server in stubs/server.
# Installs Debian's aapt and android-framework-res where they are missing. Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
bash stubs/server/start.sh
trap 'bash stubs/server/stop.sh' EXIT
mvn -B test "$@"
