#!/bin/bash
# Android build steps Maven cannot do by itself (run by exec-maven-plugin in generate-sources):
#  1. unzip every AAR copied by dependency:copy-dependencies (target/aar-files/{main,test}) into target/aar/{main,test}/<name>/
#  2. extract each AAR's classes.jar and libs/*.jar into target/aar-classes/{main,test} and copy those into
#     target/classes / target/test-classes, which are on javac's and surefire's classpath
#  3. aapt v1: R.java for the app package and for every library package (--extra-packages), plus resources.ap_
#  4. com/android/tools/test_config.properties for Robolectric's binary resources mode
# usage: android-prep.sh AAPT FRAMEWORK_RES_APK MANIFEST APP_RES_DIR BUILD_DIR
set -euo pipefail
AAPT=$1; FRAMEWORK=$2; MANIFEST=$3; APP_RES=$4; TARGET=$5

for scope in main test; do
  rm -rf "$TARGET/aar/$scope" "$TARGET/aar-classes/$scope"
  mkdir -p "$TARGET/aar/$scope" "$TARGET/aar-classes/$scope"
  for f in "$TARGET/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$TARGET/aar/$scope/$(basename "$f" .aar)"
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -x 'META-INF/*' -d "$TARGET/aar-classes/$scope" >/dev/null 2>&1 || [ $? -eq 11 ]   # 11: jar holds only META-INF
    done
  done
done
mkdir -p "$TARGET/classes" "$TARGET/test-classes"
cp -r "$TARGET/aar-classes/main/." "$TARGET/classes/"
cp -r "$TARGET/aar-classes/test/." "$TARGET/test-classes/"

GEN=$TARGET/generated-sources/r
OUT=$TARGET/aapt
CFG=$TARGET/generated-test-resources/robolectric/com/android/tools
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT" "$CFG"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
res_args=()
[ -d "$APP_RES" ] && res_args+=(-S "$APP_RES")       # first -S wins on conflicts
pkgs=()
for d in "$TARGET/aar/main"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # a library needs its own R class if it has/uses resources (non-empty R.txt)
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}"
     -J "$GEN" -F "$OUT/resources.ap_")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
"${cmd[@]}"
# the app keeps its own Manifest class (its custom permission) in src/main/java
rm -f "$GEN/$(echo "$APP_PKG" | tr . /)/Manifest.java"

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prep: R for $APP_PKG + $(printf "%s\n" "$extra" | tr : "\n" | grep -c .) library packages -> $OUT/resources.ap_"
