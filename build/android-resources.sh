#!/usr/bin/env bash
# Links the app's resources with the AARs' through Debian's aapt (R classes, resources.ap_), puts
# the AARs' classes beside the compiled ones, and tells Robolectric where the app is.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools"
res=()
packages=()
# Each AAR, copied in Maven's repository layout so that equal file names stay apart, is unpacked
# into a folder of its own.
for file in $(find "$target/aar" -name '*.aar' | sort); do
  dir=${file%.aar}
  rm -rf "$dir"
  unzip -qo "$file" -d "$dir"
  case "$dir" in
    */androidx/test/*) out=$target/test-aar-classes ;;
    *) out=$target/classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=mx.talroro.hd.video.player
PROPS
