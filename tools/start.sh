#!/usr/bin/env bash
# The start: builds, starts the school-server stand-in (stubs/school-server) on this machine and runs the app's
# launcher activity under Robolectric (src/test/java/start/AppStart.java), through the splash to the main screen.
# Each screen reached is printed; where Robolectric's native graphics runs (x86_64), a PNG of it goes to target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY
if [ "$(uname -m)" = x86_64 ]; then mode=NATIVE; fi
# Robolectric's own log lines (SDK notes, resource and broadcast debugging) are left out of the print-out
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode 2>&1 \
  | grep -v -e '^Invalid ID ' -e '\[Robolectric\] WARN' -e 'Matching wrappers: '
