#!/usr/bin/env bash
# Does what the Android build tools would do before javac, with what Debian and Maven serve:
#  - the classes of every AAR that Maven unpacked into target/aar, on one class path folder
#    (vlayout, built on the old support library, jetified to androidx first);
#  - R for the app and for each library package, and the resource package that Robolectric
#    loads, from Debian's aapt (v1) over the app's res/ and each AAR's res/;
#  - com/android/tools/test_config.properties, which tells Robolectric where these are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=com.xiao.globteam.app.myapplication

rm -rf "$T/aar-classes" "$T/aar-test-classes" "$T/aar-res" "$T/generated-sources/r" "$T/robolectric-config"
mkdir -p "$T/aar-classes" "$T/aar-test-classes" "$T/aar-res" "$T/generated-sources/r" "$T/robolectric-config/com/android/tools"

unpack_classes() {  # <aar folder> <destination>
    local jar="$1/classes.jar"
    case "$(basename "$1")" in
        *.vlayout-*)
            java -cp "$T/jetifier/*" scripts/Jetify.java "$jar" "$T/vlayout-jetified.jar"
            jar="$T/vlayout-jetified.jar" ;;
    esac
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    for lib in "$1"/libs/*.jar; do
        [ -f "$lib" ] && unzip -qo "$lib" -d "$2"
    done
    return 0
}

packages=()
res_dirs=()
# Maven copied each AAR (a zip) to target/aar and target/aar-test; unzip them beside.
for file in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
    rm -rf "${file%.aar}" && unzip -qo "$file" -d "${file%.aar}"
done

for aar in "$T"/aar/*/; do
    aar=${aar%/}
    unpack_classes "$aar" "$T/aar-classes"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    if [ -d "$aar/res" ] && [ -n "$(find "$aar/res" -type f | head -n 1)" ]; then
        cp -r "$aar/res" "$T/aar-res/$(basename "$aar")"
        res_dirs+=(-S "$T/aar-res/$(basename "$aar")")
    fi
done
for aar in "$T"/aar-test/*/; do
    [ -d "$aar" ] && unpack_classes "${aar%/}" "$T/aar-test-classes"
done

# aapt v1 can't read three spellings that aapt2 accepts; rewrite them in the copies.
find "$T/aar-res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
find "$T/aar-res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#="@id/#="@+id/#g' {} +

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
    --extra-packages "$extra" -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

base=$(pwd)
cat > "$T/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
