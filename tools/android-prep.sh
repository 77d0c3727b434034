#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project dir, after
# maven-dependency-plugin copied every AAR to target/aar/*.aar.
#  0. unpacks each AAR to target/aar/<name>/
#  1. puts each AAR's classes.jar (and libs/*.jar) into target/classes -> compile + test class path
#  2. aapt: R.java for com.elsarex and every library package with resources, and the
#     binary resource package target/resources.ap_ (manifest + resources.arsc + res/)
#  3. writes com/android/tools/test_config.properties so Robolectric finds manifest + ap_
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

res_args=() pkgs=() asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
for a in $T/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$d/assets" ]; then asset_args+=(-A "$d/assets"); fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J $T/generated-sources/r \
  --extra-packages "$extra" \
  -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
echo "android-prep: ${#pkgs[@]} library res dirs, R for com.elsarex:$extra"
