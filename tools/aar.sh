#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied to target/aar,
# their classes into target/classes (test-only AARs into target/test-classes), then makes R and the
# resource apk ($1) with Debian's aapt from src/main/res and each AAR's res/.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/aar-x target/generated-sources/r
mkdir -p target/aar-x target/generated-sources/r target/classes target/test-classes

for aar in target/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    out=target/test-classes
    [ -f "target/aar/main/$name.aar" ] && out=target/classes
    unzip -qo "$aar" -d "target/aar-x/$name"
    for jar in "target/aar-x/$name"/classes.jar "target/aar-x/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
done

res=() packages=()
for dir in target/aar-x/*; do
    [ -d "$dir/res" ] && [ -f "target/aar/main/$(basename "$dir").aar" ] || continue
    # aapt v1 takes no <id name="x"/>, and API 29's framework has no android:lStar.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g' {} +
    res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F "$1"
