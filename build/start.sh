#!/usr/bin/env bash
# Starts the app in Robolectric from its launcher, with the stub server running, and writes a PNG of
# each screen under target/screens. Arguments: view id names to tap, e.g. tv_quote tv_mine.
set -euo pipefail
cd "$(dirname "$0")/.."
taps=$(IFS=,; echo "$*")
bash build/test.sh -q -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="$taps"
ls target/screens
