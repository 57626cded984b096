#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs that maven-dependency-plugin copied
# (classes into target/classes, test-only ones into target/test-classes), compiles the resources of
# the app and of every AAR with Debian's aapt (library R classes, resources.ap_) and writes the
# test_config.properties that tells Robolectric where the manifest and the resources are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar/x" "$t/generated-sources/r"

unpack() { # aar, classes dir
  local aar=$1 dir=$2 x="$t/aar/x/$(basename "$1" .aar)"
  mkdir -p "$x" && unzip -qo "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dir" -x 'META-INF/MANIFEST.MF'
  done
  return 0
}

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$t"/aar/all/*.aar; do
  name=$(basename "$aar")
  if [ -f "$t/aar/main/$name" ]; then unpack "$aar" "$t/classes"; else unpack "$aar" "$t/test-classes"; fi
  x="$t/aar/x/${name%.aar}"
  [ -f "$x/AndroidManifest.xml" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    # aapt1 syntax: <id name="x"/> becomes <item type="id" name="x"/>; android:lStar (API 31) is unknown to API 29.
    find "$x/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    res_args+=(-S "$x/res")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^ru\.evdalia\.customer$' | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res_args[@]}" \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
# The app's own R is checked in (src/main/java/ru/evdalia/customer/R.java) with the same ids.
rm -f "$t/generated-sources/r/ru/evdalia/customer/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=ru.evdalia.customer
PROPS
