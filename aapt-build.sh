#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied
# the AARs to target/aar/main (compile/runtime scope) and target/aar/test (test scope).
#  - unzips every AAR; classes.jar + libs/*.jar are unzipped into target/classes (main)
#    or target/test-classes (test), so javac, testCompile and surefire all see them
#  - compiles app + library resources with Debian's aapt into target/aapt/resources.ap_
#    and R.java for com.evnelor and every library package into target/generated-sources/r
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OUT=$T/aapt; GEN=$T/generated-sources/r; X=$T/aar-unpacked
rm -rf "$OUT" "$GEN" "$X"
mkdir -p "$OUT/assets" "$GEN" "$X" "$T/classes" "$T/test-classes"

res=(-S src/main/res)   # first -S is the base; later ones are overlays (--auto-add-overlay)
pkgs=()
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    [ "$scope" = main ] || continue
    if [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then res+=(-S "$d/res"); fi
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
    # every library whose R.txt is non-empty gets its own R class (like AGP does)
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$OUT/assets/"; fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A "$OUT/assets" \
  -I "$FRAMEWORK_RES" -J "$GEN" --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
