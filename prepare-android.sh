#!/usr/bin/env bash
# Run by Maven in generate-sources, after dependency:copy-dependencies: unpacks each AAR, puts the
# support library's classes beside the app's (as a dex build would ship them), the test AARs'
# classes beside the tests, and runs Debian's aapt once for R and target/resources.ap_.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() pkgs=()
for f in "$t"/aars/main/*.aar; do
    d="$t/aar/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
for f in "$t"/aars/test/*.aar; do
    [ -e "$t/aars/main/$(basename "$f")" ] && continue
    d="$t/aar/$(basename "$f" .aar)"
    unzip -qo "$f" classes.jar -d "$d"
    unzip -qo "$d/classes.jar" -d "$t/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
