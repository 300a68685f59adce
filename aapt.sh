#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar and target/test-aar: their classes go beside the
# app's (and the test ones' beside the tests'). aapt then writes R for the app and for every library
# package, and the resource package that Robolectric loads (see test_config.properties).
set -e
cd "$(dirname "$0")"
out=target
rm -rf $out/aar-x $out/generated-sources/r
mkdir -p $out/aar-x $out/generated-sources/r $out/classes $out/test-classes
res="" pkgs=""
for aar in $out/aar/*.aar; do
  d=$out/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out/classes; done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
for aar in $out/test-aar/*.aar; do
  unzip -qo "$aar" classes.jar -d $out/aar-x/test && unzip -qo $out/aar-x/test/classes.jar -d $out/test-classes
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
  -J $out/generated-sources/r -F $out/resources.ap_
