#!/usr/bin/env bash
# Android steps of the Maven build (called by maven-antrun-plugin; env BASEDIR, TARGET, FRAMEWORK_RES).
#   android.sh main : extract main AARs, put their classes into target/classes, link all
#                     resources with Debian's aapt2 -> R.java files + target/android/resources.ap_
#   android.sh test : put classes of test-only AARs (androidx.test:monitor, ...) into target/test-classes
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
APP_RES=$BASEDIR/src/main/res
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
CORE_R=$BASEDIR/src/main/java/androidx/core/R.java
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
AARS=$TARGET/aar                      # extracted AARs, one dir per AAR
HANDWRITTEN_R_PKGS=" androidx.core "  # packages whose R.java lives in src/main/java

extract() { # <aar file> <dir>: extract once (again only if the .aar is newer)
  local f=$1 d=$2
  if [ ! -e "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    touch "$d/.done"
  fi
}
classes_into() { # <aar dir> <classes dir>: classes.jar and libs/*.jar of one AAR
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$dest" && jar xf "$j" && rm -rf META-INF)
  done
}

if [ "${1:-}" = test ]; then
  mkdir -p "$TARGET/test-classes"
  for f in "$TARGET"/aar-files/test/*.aar; do
    n=$(basename "$f" .aar)
    [ -e "$TARGET/aar-files/main/$n.aar" ] && continue   # already in target/classes
    extract "$f" "$TARGET/aar-test/$n"
    classes_into "$TARGET/aar-test/$n" "$TARGET/test-classes"
  done
  exit 0
fi

command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
PKG=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')

mkdir -p "$TARGET/classes" "$OUT/compiled"
overlays=() pkgs=()
for f in $(ls "$TARGET"/aar-files/main/*.aar | sort); do
  n=$(basename "$f" .aar); d=$AARS/$n
  extract "$f" "$d"
  classes_into "$d" "$TARGET/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z=$OUT/compiled/$n.zip
    if [ ! -e "$z" ] || [ "$d/.done" -nt "$z" ]; then aapt2 compile --dir "$d/res" -o "$z"; fi
    overlays+=(-R "$z")
  fi
  if [ -s "$d/R.txt" ]; then            # the AAR's code uses an R class of its own package
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [[ -n "$p" && "$HANDWRITTEN_R_PKGS" != *" $p "* ]] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# caldroid and material-calendarview are built on the support library but the app hosts them in androidx: jetify them
if [ -n "${JETIFY_CP:-}" ]; then
  java -cp "$JETIFY_CP" "$BASEDIR/tools/Jetify.java" "$TARGET/classes/com/roomorama" "$TARGET/classes/com/antonyt" \
    "$TARGET/classes/com/prolificinteractive" "$TARGET/classes/android/support/v4/view/BetterViewPager.class"
fi
aapt2 compile --dir "$APP_RES" -o "$OUT/compiled/app.zip"

# --stable-ids file that pins every id of the hand-written androidx/core/R.java. Style fields use
# '_' where the resource name has '.', so map them back through the <style name=".."> declarations.
styles=$(cat "$APP_RES"/values*/*.xml "$AARS"/*/res/values*/*.xml 2>/dev/null \
         | grep -o '<style name="[^"]*"' | sed 's/<style name="//;s/"$//' | sort -u)
awk -v styles="$styles" -v pkg="$PKG" '
  BEGIN { n = split(styles, s, "\n"); for (i = 1; i <= n; i++) { k = s[i]; gsub(/\./, "_", k); st[k] = s[i] } }
  /static final class [a-z]+/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6); next }
  type != "styleable" && /static final int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+) *;/ {
    line = $0; sub(/.*static final int /, "", line); split(line, kv, /[ =;]+/)
    name = kv[1]; val = kv[2]; if (val !~ /^0x/) val = sprintf("0x%08x", val)
    if (type == "style") { if (!(name in st)) { print "no style for R field " name > "/dev/stderr"; exit 2 } name = st[name] }
    printf "%s:%s/%s = %s\n", pkg, type, name, val
  }' "$CORE_R" > "$OUT/stable-ids.txt"

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
# overlays: libraries first, app last (the last conflicting definition wins)
aapt2 link -o "$OUT/resources.ap_" \
  --manifest "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  --auto-add-overlay \
  --stable-ids "$OUT/stable-ids.txt" \
  --emit-ids "$OUT/ids.txt" \
  --java "$GEN" \
  --extra-packages "$extra" \
  "${overlays[@]}" -R "$OUT/compiled/app.zip"
