#!/bin/bash
# Builds the app and runs its Robolectric tests with the backend stand-in (stubs/backend) answering.
# Starts the stand-in when it is not already up and stops what it started. Extra args go to Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
started=$(bash stubs/backend/backend.sh start | tail -1)
trap '[ "$started" = started ] && bash stubs/backend/backend.sh stop' EXIT
mvn -B clean test "$@"
