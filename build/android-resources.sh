#!/bin/bash
# Android build steps Maven has no plugin for (see ../shared/BUILD-NOTES.md):
# unpacks the AARs, builds assets/main.db from src/main/db/main.sql with sqlite3,
# runs Debian's aapt (R.java + resource apk) and writes Robolectric's test_config.properties.
set -euo pipefail
FRAMEWORK_RES="$1"
T="$PWD/target"
rm -rf "$T/aars/unpacked" "$T/aars/test-classes" "$T/assets"
mkdir -p "$T/aars/unpacked" "$T/aars/test-classes" "$T/classes" "$T/assets" \
         "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"

RES_ARGS=(-S "$PWD/src/main/res")
PACKAGES=()
for aar in "$T"/aars/main/*.aar; do
    dir="$T/aars/unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    (cd "$T/classes" && jar xf "$dir/classes.jar")
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$T/classes" && jar xf "$lib"); done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
rm -rf "$T/classes/META-INF"
for aar in "$T"/aars/test/*.aar; do
    [ -f "$aar" ] || continue
    dir="$T/aars/unpacked/test-$(basename "$aar" .aar)"
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    (cd "$T/aars/test-classes" && jar xf "$dir/classes.jar")
done

sqlite3 "$T/assets/main.db" < "$PWD/src/main/db/main.sql"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$PWD/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
    "${RES_ARGS[@]}" -A "$T/assets" -J "$T/generated-sources/aapt" \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
    -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.brivonix.ibibler3
PROPS
