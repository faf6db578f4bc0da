#!/usr/bin/env bash
# Run by Maven before compiling. Maven resolves the AARs but puts none on a class path: this unpacks
# their classes (test-only ones into target/test-classes), then runs Debian's aapt over the app's and
# the AARs' resources for R and the resources apk, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()

unpack() { # aar file, classes folder
  local d=$t/aar/$(basename "$1" .aar) pkg
  unzip -qo "$1" -d "$d"
  unzip -qn "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qn "$j" -d "$2"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  if grep -aqF "${pkg//.//}/R\$" <(unzip -p "$d/classes.jar"); then pkgs+=("$pkg"); fi
}

main=$(tr ':' '\n' < "$t/aars-main.txt" | grep '\.aar$' || true)
for a in $main; do unpack "$a" "$t/classes"; done
for a in $(tr ':' '\n' < "$t/aars-test.txt" | grep '\.aar$' | grep -vxF "$main" || true); do
  unpack "$a" "$t/test-classes"
done

# androidx.core defines three enum attrs again that support-compat already has; aapt1 rejects them.
perl -0 -i -pe 's{<attr (?:format="[^"]*" )?name="(fontProviderFetchStrategy|fontProviderFetchTimeout|fontStyle)"(?: format="[^"]*")?>.*?</attr>}{}gs' \
  "$t"/aar/core-1.*/res/values/values.xml

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.lannedor.calligraphyname
PROPS
