#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied: their classes go into the class path,
# their res/ is linked with the app's; then Debian's aapt writes R for ids.undp and each AAR's package.
set -e
out=$1
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res=(); pkgs=()
for a in "$out"/aars/*.aar; do
    d="$out/aar/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# Test-only AARs (Robolectric's androidx.test) add their classes to the test class path.
mkdir -p "$out/test-classes"
for a in "$out"/test-aars/*.aar; do
    [ -f "$out/aars/$(basename "$a")" ] && continue
    unzip -p "$a" classes.jar > "$out/aar/test.jar" && unzip -qo "$out/aar/test.jar" -d "$out/test-classes" -x 'META-INF/*'
done
