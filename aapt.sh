#!/usr/bin/env bash
# Run by Maven (pom.xml) in generate-sources. Unpacks the aar libraries that Maven copied into
# target/aar, puts their classes on the classpath (compile-scope ones in target/classes, test-scope
# ones in target/test-classes) and runs Debian's aapt over the app's and the libraries' resources:
# it writes R.java for the app and each library, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
res=() packages=()
for aar in "$target"/aar/*/*.aar; do
    dir=${aar%.aar}
    scope=$(basename "$(dirname "$aar")")
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    mkdir -p "$classes" && unzip -q -o "$dir/classes.jar" -d "$classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p "$target/generated-sources/aapt" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/aapt" \
    -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.tubeshorts.app
PROPERTIES
