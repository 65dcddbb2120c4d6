#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs copied to target/aar (and target/aar-teste),
# puts their classes in target/classes (and target/test-classes) and links the app's resources with theirs through aapt: R.java for the app and for
# every library with resources, target/recursos.ap_ and the test_config.properties Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
alvo=$PWD/target
rm -rf "$alvo/aar-x" "$alvo/generated-sources/r"
mkdir -p "$alvo/aar-x" "$alvo/classes" "$alvo/generated-sources/r" "$alvo/test-classes/com/android/tools"
res=(-S src/main/res)
pacotes=()
for aar in "$alvo"/aar/*.aar "$alvo"/aar-teste/*.aar; do
    d=$alvo/aar-x/$(basename "$aar" .aar)
    classes=$alvo/classes
    case $aar in */aar-teste/*) classes=$alvo/test-classes ;; esac
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pacotes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$alvo/generated-sources/r" -F "$alvo/recursos.ap_" \
    --extra-packages "$(IFS=:; echo "${pacotes[*]}")"
cat > "$alvo/test-classes/com/android/tools/test_config.properties" <<FIM
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$alvo/recursos.ap_
android_custom_package=com.pellero.fill.instaanonimo
FIM
