#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (main classes into target/classes, test ones
# into target/test-classes) and makes R and the resource package with Debian's aapt.
set -euo pipefail
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
pkgs=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    dir="$t/aar-x/$(basename "$aar" .aar)"
    [ -d "$dir" ] && continue
    unzip -qo "$aar" -d "$dir"
    case "$aar" in */test/*) out="$t/test-classes" ;; *) out="$t/classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$out" = "$t/classes" ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
# aapt v1 rejects a format on a framework attr inside declare-styleable.
sed -i -E 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' "$t"/aar-x/*/res/values/values.xml
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/app.ap_"
