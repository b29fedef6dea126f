#!/bin/bash
# (Adapted from shared/android-build-example.) Also clears the staged sources that the pom copies afterwards.
# Joins the AARs that Maven unpacked into target/aar: their classes into one jar, their resources with
# the app's into one resource APK and R classes (aapt), and tells Robolectric where these lie.
set -euo pipefail
t=target
rm -rf $t/generated-sources/r $t/staged-src && mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(); pkgs=()
for f in $t/aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  # aapt (v1) reads aapt2-era values: <id> tags become items, android: attrs lose a format they restate
  [ -d "$d/res" ] && find "$d/res" -name "*.xml" -exec sed -i -E 's#"@id/#"@+id/#g; s#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.calrilin
P
