#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, links the app's resources with Debian's aapt into R classes and
# a resources.ap_, and writes Robolectric's test configuration. Called by the pom (antrun).
set -euo pipefail
out=$1 androidall=$2
root=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$out/unpacked" "$out/gen" "$out/main-classes" "$out/test-classes"
mkdir -p "$out/unpacked" "$out/gen" "$out/main-classes" "$out/test-classes/com/android/tools"
res=() pkgs=()
unpack() { # $1 list file, $2 classes dir, $3 take resources
  local aar d
  for aar in $(tr ':' ' ' < "$1"); do
    d="$out/unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    if [ "$3" = yes ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  return 0
}
unpack "$out/main.txt" "$out/main-classes" yes
unpack "$out/test.txt" "$out/test-classes" no
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$root/src/main/res" "${res[@]}" \
  -A "$root/src/main/assets" -J "$out/gen" -F "$out/resources.ap_" --output-text-symbols "$out"
for p in "${pkgs[@]}"; do
  [ -z "$p" ] || [ "$p" = com.talvania ] && continue
  mkdir -p "$out/gen/${p//.//}"
  sed "s/^package com\.talvania;/package $p;/" "$out/gen/com/talvania/R.java" > "$out/gen/${p//.//}/R.java"
done
cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.talvania
CONF
echo "org.robolectric\:android-all\:15-robolectric-14663667-2=$androidall" > "$out/test-classes/robolectric-deps.properties"
