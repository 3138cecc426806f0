#!/usr/bin/env bash
# Unpacks the AARs that build/aars.xml fetched, then compiles the app's resources with the unpacked AARs' resources through Debian's aapt: writes R
# for the app and for each library whose classes read their own R, the resource package, and the
# config through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
for f in "$out"/aars/*.aar; do
  d="$out/aar/$(basename "$f" .aar)"
  [ "$d/classes.jar" -nt "$f" ] && continue
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || [ -f "$d/classes.jar" ]
done
res=(-S src/main/res)
for d in "$out"/aar/*/res; do
  [ -n "$(find "$d" -type f)" ] && res+=(-S "$d")
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages com.github.fendarel:androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.core:androidx.databinding.library:androidx.databinding.library.baseAdapters:androidx.fragment:androidx.recyclerview
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.galnera.finder
PROPS
