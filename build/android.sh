#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes where
# javac and Robolectric see them, and runs Debian's aapt to make R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
target="$PWD/target"
mkdir -p "$target/classes" "$target/test-classes" "$target/aar" "$target/generated-sources/r"

resource_dirs=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # Robolectric's own AARs (androidx.test) are needed by the tests only.
    classes="$target/classes"
    case "$name" in androidx.test*) classes="$target/test-classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip answers 11 for a jar that holds nothing but META-INF (support-v4's is empty).
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; }
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resource_dirs+=(-S "$dir/res")
    # A library whose R.txt lists resources reads them through its own R class.
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${resource_dirs[@]}" \
    -A src/main/assets --auto-add-overlay --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/generated-test-resources/com/android/tools"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mivorio.dev375438.app351651
EOF
