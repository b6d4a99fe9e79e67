#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpack the AARs onto the class paths and run aapt.
# Usage (from the pom, generate-sources): build/android.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=$1
T=target
mkdir -p $T/classes $T/test-classes $T/aars $T/generated-sources/r $T/merged-assets

# build-classpath writes no trailing newline: add one so that read sees the last entry
paths() { { cat "$1"; echo; } | tr ':' '\n' | sed '/^$/d'; }

unpack() { # aar -> its folder under target/aars
  local d=$T/aars/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -qo "$1" -d "$d"; fi
  echo "$d"
}

RES_ARGS=() PKGS=()
while read -r aar; do
  d=$(unpack "$aar")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/merged-assets/
done < <(paths $T/aar-compile.txt)

# test-only AARs (androidx.test:monitor, ...) go to the test classes
while read -r aar; do
  grep -qF "$aar" $T/aar-compile.txt && continue
  d=$(unpack "$aar")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-classes
done < <(paths $T/aar-test.txt)

[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/

EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -A $T/merged-assets -I "$FRAMEWORK" \
  -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_

# Robolectric reads the app's resources from here
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/merged-assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.torsabex.wolonge
PROPS
