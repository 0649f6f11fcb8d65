#!/bin/bash
# Run by the pom in generate-sources: unpacks each AAR that copy-dependencies put in target/aar,
# puts its classes into target/classes, and has Debian's aapt build R (app + each library package)
# and target/resources.ap_, which Robolectric reads through test_config.properties.
set -e
A=target/aar
S=""; P=""
for f in $A/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ]; then
    # aapt 1 refuses a format given again on a framework attribute (constraintlayout 2.x does so)
    find "$d/res" -name 'values*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    # and knows ids in values only as <item type="id"> (newer androidx AARs write <id name=…/>)
    find "$d/res" -name 'values*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g' {} +
    S="$S -S $d/res"
    P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
# Stand-ins whose R the app imports: their res/ and package (stubs/<library>/res)
S="$S -S stubs/bubblelayout/res"; P="$P:com.daasuu.bl"
mkdir -p target/generated-sources/r target/classes/com/android/tools
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
echo "android_resource_apk=$(pwd)/target/resources.ap_" > target/classes/com/android/tools/test_config.properties
