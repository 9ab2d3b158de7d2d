#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt), runs aapt to make R
# and the resource table, and points Robolectric at the manifest and that table.
set -euo pipefail
top=$(pwd)
t="$top/target"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_args=()
while IFS= read -r aar; do
  dir="$t/aar-unpacked/$(echo "${aar#$t/aar/}" | tr '/' '_' )"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/*'
    done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done < <(find "$t/aar" -name '*.aar' | sort)
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$top/src/main/res" "${res_args[@]}" -A "$top/src/main/assets" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.cardview:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.transition:android.support.compat:android.support.percent:me.zhanghai.android.materialprogressbar:com.mikhaellopez.circularimageview:com.romainpiel.shimmer:com.diegocarloslima.fgelv.lib:com.google.android.gms.common
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$top/src/main/AndroidManifest.xml" "$t/resources.ap_" \
  > "$t/test-classes/com/android/tools/test_config.properties"
