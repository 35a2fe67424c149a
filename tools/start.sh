#!/usr/bin/env bash
# Starts the app under Robolectric as a launcher would, against the stand-ins, and saves a PNG of the
# screen it ends on as target/screen.png.
#   tools/start.sh                          the launcher activity of the manifest
#   tools/start.sh com.alvedex.wwrc.X.YActivity   another screen
#   tools/start.sh "" alice@wwrc.example          signed in as a user of the stand-in's data
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity="${1:-}" -Dstart.user="${2:-}"
echo "screen: target/screen.png"
