#!/usr/bin/env bash
# Starts the app under Robolectric against the stand-in for its servers (stubs/server).
# Usage: ./start.sh [tap ...]   (view id names, or "back", played in order by the launcher)
set -euo pipefail
cd "$(dirname "$0")"

ANDROID_ALL=~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
BUILD_DIR=${BUILD_DIR:-target}
LAUNCHER=$BUILD_DIR/test-classes/com/galsatix/jctc/AppLauncher.class

# Build when nothing is built yet or a source is newer than the last build.
if [ ! -f "$LAUNCHER" ] || [ ! -f "$ANDROID_ALL" ] || [ -n "$(find pom.xml src stubs -newer "$LAUNCHER" -print -quit)" ]; then
    mvn -q -B -DskipTests test-compile -Dbuild.dir="$PWD/$BUILD_DIR"
fi

# A free local port: one that nothing answers on.
for PORT in $(shuf -i 20000-60000 -n 50); do
    (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null || break
done

java -cp "$BUILD_DIR/classes:$ANDROID_ALL" server.BackendServer "$PORT" stubs/server/data.json > $BUILD_DIR/backend-server.log 2>&1 &
SERVER_PID=$!
trap 'kill "$SERVER_PID" 2>/dev/null || true' EXIT
trap 'exit 130' INT TERM

# Wait until the server answers (at most 20 s).
for i in $(seq 100); do
    (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null && break
    if [ "$i" = 100 ] || ! kill -0 "$SERVER_PID" 2>/dev/null; then
        cat $BUILD_DIR/backend-server.log; echo "The backend stand-in did not start." >&2; exit 1
    fi
    sleep 0.2
done
echo "Backend stand-in on http://127.0.0.1:$PORT (log: $BUILD_DIR/backend-server.log)"

# Maven's error report is held back until it is known whether the app ended its own process
# (System.exit, as its back-twice exit does): that is the app's end, not a crash.
EXITED=$BUILD_DIR/launcher/exited
HELD=$BUILD_DIR/launcher-errors.log
rm -f "$EXITED" "$HELD"
STATUS=0
mvn -q -B surefire:test -Dbuild.dir="$PWD/$BUILD_DIR" -Dtest=AppLauncher -Djctc.server="http://127.0.0.1:$PORT" -Dtaps="$*" \
    -Dlocation="${LOCATION:-22.542344,114.058448}" \
    -DfailIfNoTests=false -Dsurefire.failIfNoSpecifiedTests=false 2>&1 \
    | awk -v held="$HELD" '/\[ERROR\]/ { error = 1 } error { print > held; next } { print; fflush() }' || STATUS=$?
if [ -f "$EXITED" ]; then
    echo "The app exited (it ended its own process)."
    exit 0
fi
[ -f "$HELD" ] && cat "$HELD"
exit "$STATUS"
