#!/bin/bash
# Links the app's resources with every unpacked AAR's resources using Debian's aapt
# (Android 10) against Debian's framework-res.apk, and writes:
#   $TARGET/generated-sources/r/...R.java       (app R + one R per library package)
#   $TARGET/resources.ap_                       (binary resource apk for Robolectric)
#   $TARGET/merged-assets/                      (app + AAR assets)
#   $TARGET/generated-test-resources/robolectric/com/android/tools/test_config.properties
# Called by exec-maven-plugin in generate-sources; AARs were unpacked to $TARGET/aar/<artifactId>/.
set -euo pipefail
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
BASEDIR=${BASEDIR:-$(cd "$(dirname "$0")/.." && pwd)}
TARGET=${TARGET:-$BASEDIR/target}
APP_PACKAGE=${APP_PACKAGE:-com.fendelor}

for f in "$AAPT" "$FRAMEWORK_RES"; do
  [ -e "$f" ] || { echo "aapt-link: $f missing: apt-get install aapt android-framework-res" >&2; exit 1; }
done

AAR=$TARGET/aar
AAR_FILES=$TARGET/aar-files
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
ASSETS=$TARGET/merged-assets
CFG_DIR=$TARGET/generated-test-resources/robolectric/com/android/tools
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
rm -rf "$GEN" "$ASSETS" "$APK"
mkdir -p "$GEN" "$ASSETS" "$CFG_DIR" "$AAR" "$CLASSES"

# --- 1. unzip every AAR (copied by maven-dependency-plugin) and its classes into target/classes
# unzip exits 11 when an -x pattern matches nothing: not an error here
if [ -z "${AAR_USE_JAR:-}" ] && command -v unzip >/dev/null; then X() { unzip -qq -o "$1" -d "$2" -x "${@:3}" 2>/dev/null || [ $? -eq 11 ]; }
else X() { (cd "$2" && jar xf "$1"); }; fi   # fallback: the JDK's jar tool
for f in "$AAR_FILES"/*.aar; do
  n=$(basename "$f" .aar); n=${n##*.}            # <groupId>.<artifactId>.aar -> artifactId
  d=$AAR/$n
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    X "$f" "$d" 'jni/*'
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && X "$j" "$CLASSES" 'META-INF/MANIFEST.MF' '*module-info.class'
    done
    # aapt (v1) cannot read these constructs found in newer AAR resources (fixed in place):
    #  - <id name="x"/>                     -> <item type="id" name="x"/>
    #  - <attr format="float" name="android:alpha"/> inside declare-styleable (re-declaring a
    #    framework attr's format) -> "Attribute android:alpha has already been defined": drop format
    #  - <font name="x">@font/y</font> ("Found tag font where item is expected") -> <item type="font">
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<font name="([^"]*)">([^<]*)</font>#<item type="font" name="\1">\2</item>#g'
      #  - forward references to ids declared later in the same layout ("@id/x" before
      #    android:id="@+id/x") fail in aapt v1 ("No resource found"): make them "@+id/x"
      find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
    fi
    touch "$d"
  fi
done

# -S order = priority (first wins): the app, then libraries. Libraries that override others'
# resources must come before them; list them in PRIORITY, the rest follow alphabetically.
PRIORITY="material appcompat appcompat-resources"
libs=()
for p in $PRIORITY; do [ -d "$AAR/$p" ] && libs+=("$p"); done
for d in "$AAR"/*/; do
  n=$(basename "$d")
  [[ " $PRIORITY " == *" $n "* ]] || libs+=("$n")
done

res_args=(-S "$BASEDIR/src/main/res")
# resources of the library stand-ins in stubs/libs (the Places widget's own ids)
[ -d "$BASEDIR/stubs/libs/res" ] && res_args+=(-S "$BASEDIR/stubs/libs/res")
pkgs=()
for n in "${libs[@]}"; do
  d=$AAR/$n
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$ASSETS/"
  # a library needs its own R class when it has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && pkgs+=("$pkg")
  fi
done
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$ASSETS/"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  -A "$ASSETS" \
  -J "$GEN" \
  -F "$APK" \
  --extra-packages "$extra"
set +x

# Robolectric 4.18.1 reads exactly these three keys (DefaultManifestFactory); assets are taken
# from the resource apk (aapt -A), android_merged_assets/android_merged_resources are not read.
cat > "$CFG_DIR/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
echo "aapt-link: $(find "$GEN" -name R.java | wc -l) R.java files, apk $(stat -c %s "$APK") bytes"
