#!/usr/bin/env bash
# Run by the build (initialize): stages the main sources (less the pom's exclude list), unpacks the
# AARs (classes into the output folder, res/ for aapt), runs aapt for R and the resource APK that
# Robolectric reads, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1; out=$2; exclude=${3:-}
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "aapt and android-framework-res are needed (apt-get install aapt android-framework-res)" >&2; exit 1; }

rm -rf "$out/src-main"; mkdir -p "$out/src-main"
cp -al "$base/src/main/java/." "$out/src-main/"
for f in $exclude; do rm -f "$out/src-main/$f"; done

mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
ress=(-S "$base/src/main/res"); pkgs=()
for aar in "$out"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d="$out/aar/$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out/classes"; done
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ress+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
# the app's other R packages
pkgs+=(com.potato.live com.example.qiyu.comp_cardswipe com.galmeto.module.chat com.galmeto.moudule.user com.galmeto.imglist)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${ress[@]}" "${assets[@]}" \
  -I "$fw" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.talbevia.live
EOP
