#!/usr/bin/env bash
# Build step for the app, run by Maven (exec-maven-plugin) at generate-sources:
#  1. unpacks classes.jar of every AAR dependency (main ones into target/classes, test-only ones
#     into target/test-classes), since Maven puts no AAR on a class path;
#  2. merges the assets with the ad plug-in jar built by 002_jar;
#  3. runs Debian's aapt to make cn.miratra.fmfmfm.R and the binary resource package, with the utilcode
#     library's toast layout and its background (their R as com.blankj.utilcode.R; the library's
#     style needs appcompat's resources, which the app does not use);
#  4. writes the test_config.properties that points Robolectric at those binary resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # $1 = folder of AARs, $2 = destination
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    unzip -p "$aar" classes.jar > "$T/aar-classes.jar" 2>/dev/null || continue
    unzip -qo "$T/aar-classes.jar" -d "$2" -x 'META-INF/*'
  done
  rm -f "$T/aar-classes.jar"
}
unpack "$T/aars/main" "$T/classes"
mkdir -p "$T/aars/test-only"
for aar in "$T"/aars/all/*.aar; do
  [ -e "$T/aars/main/$(basename "$aar")" ] || cp "$aar" "$T/aars/test-only/"
done
unpack "$T/aars/test-only" "$T/test-classes"

rm -rf "$T/assets" && mkdir -p "$T/assets"
cp -r src/main/assets/. "$T/assets/"
plugin=$(ls ../002_jar/target/002_jar-*.jar 2>/dev/null | head -n 1 || true)
[ -n "$plugin" ] || { echo "prepare.sh: build 002_jar first (mvn from the repository root)"; exit 1; }
cp "$plugin" "$T/assets/adlib.jar"

rm -rf "$T/aar-res" && mkdir -p "$T/aar-res"
unzip -qo "$T"/aars/main/utilcodex-*.aar 'res/layout/utils_toast_view.xml' 'res/drawable/utils_toast_bg.xml' -d "$T/aar-res"
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  -S "$T/aar-res/res" --auto-add-overlay --extra-packages com.blankj.utilcode -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
rm -f "$T/generated-sources/r/cn/miratra/fmfmfm/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=cn.miratra.fmfmfm
PROPS
