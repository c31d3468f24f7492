#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes, and makes
# R (target/generated-sources/r) and the resource apk (target/resources.ap_) with Debian's aapt.
set -e
cd target
rm -rf aar-x
mkdir -p aar-x classes generated-sources/r test-classes/com/android/tools
res=""
pkgs=""
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
  if [ -d "$dir/res" ]; then
    # aapt 1 rejects these forms, which newer build tools accept
    find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' {} +
    res="$res -S $dir/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "${pkgs#:}" -F resources.ap_
printf 'android_resource_apk=target/resources.ap_\nandroid_merged_manifest=src/main/AndroidManifest.xml\n' \
  > test-classes/com/android/tools/test_config.properties
