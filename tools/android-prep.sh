#!/usr/bin/env bash
# Puts the AAR dependencies' classes on the class path and makes R for the app and every AAR package
# with Debian's aapt (BUILD-NOTES.md). Run by Maven in generate-sources; $1 is the build directory.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target}
aars=$out/aar
res_args=()
pkgs=(com.zenbefen.android.factory.modshortvideostyle4)
rm -rf "$out/aar-res" && mkdir -p "$out/aar-res" "$out/classes" "$out/test-classes"
for scope in compile runtime provided test; do
  [ -d "$aars/$scope" ] || continue
  dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
  for aar in "$aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    work=$out/aar-res/$name
    mkdir -p "$work"
    unzip -q -o "$aar" -d "$work"
    [ -f "$work/classes.jar" ] && unzip -q -o "$work/classes.jar" -d "$dest"
    for lib in "$work"/libs/*.jar; do [ -e "$lib" ] && unzip -q -o "$lib" -d "$dest"; done
    rm -f "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA
    [ "$scope" = test ] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
    if [ -d "$work/res" ]; then
      # aapt v1 reads neither <id name=".."/> nor attributes newer than its framework (API 29)
      find "$work/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
        -e 's#android:lStar#android_lStar#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      if grep -rq 'android_lStar' "$work/res"; then
        mkdir -p "$work/res/values"
        printf '<resources><attr name="android_lStar" format="float"/></resources>\n' > "$work/res/values/lstar-attr.xml"
      fi
      res_args+=(-S "$work/res")
    fi
  done
done
mkdir -p "$out/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.android.app.zunyi' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
# Robolectric finds the manifest and the resources through this file on the test class path.
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$(cd "$out" && pwd)/resources.ap_" \
  > "$out/test-classes/com/android/tools/test_config.properties"
