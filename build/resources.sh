#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aars, fixes their resources so that Debian's
# aapt (v1) accepts them, makes hu.RalraNex.R (and each AAR's R) and <target>/resources.ap_,
# then puts each AAR's classes into <target>/classes.
set -euo pipefail
target="$1"
aars="$target/aars"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$aars/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        values="$dir/res/values/values.xml"
        if [ -f "$values" ]; then
            sed -i -E 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g; s|<attr format="[^"]*" name="android:([^"]*)"/>|<attr name="android:\1"/>|g' "$values"
        fi
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
        fi
    fi
    [ "$name" = monitor ] && continue
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    mkdir -p "$target/classes"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
