#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies (their classes into target/classes,
# the test ones' into target/test-classes), makes R for the app and each library package and the
# resource apk with Debian's aapt, and tells Robolectric where the manifest and the apk are.
# Arguments: the main AARs and the test AARs, each a ':'-separated list.
set -euo pipefail
cd "$(dirname "$0")"
top=$(pwd)
mkdir -p target/aars target/classes target/test-classes target/generated-sources/aapt src/main/assets

packages=()
res_dirs=()

unpack() { # $1 = the .aar, $2 = where its classes go
    local dir=target/aars/$(basename "$1" .aar)
    rm -rf "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    mkdir -p "$dir/res"
    res_dirs+=(-S "$dir/res")
    packages+=("$(perl -0pe 's/<!--.*?-->//gs' "$dir/AndroidManifest.xml" | grep -o 'package="[^"]*"' | head -n 1 | cut -d'"' -f2)")
}

IFS=: read -ra main_aars <<< "${1:-}"
for aar in "${main_aars[@]}"; do unpack "$aar" target/classes; done
IFS=: read -ra test_aars <<< "${2:-}"
for aar in "${test_aars[@]}"; do unpack "$aar" target/test-classes; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_dirs[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -J target/generated-sources/aapt \
    -F target/resources.ap_

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.callania.guesspictslocation
EOF
