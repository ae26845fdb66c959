#!/usr/bin/env bash
# Does the Android build's part that Maven has no plugin for: unpacks the AARs that Maven fetched
# (classes onto the class paths, resources for aapt), runs Debian's aapt to make R and the
# resource package that Robolectric reads, and writes BuildConfig.
set -euo pipefail
target=$1
version=$2
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
rm -rf "$target/aar/unpacked" "$gen"
mkdir -p "$target/aar/unpacked" "$target/classes" "$target/test-classes" "$gen"

resdirs=()
packages=(cz.jalmevel.et_kutils)
unpack() { # aar, destination for its classes
    local name dir
    name=$(basename "$1" .aar)
    dir=$target/aar/unpacked/$name
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${resdirs[@]}" "${assets[@]}" \
    -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

mkdir -p "$gen/cz/jalmevel/proceram"
cat > "$gen/cz/jalmevel/proceram/BuildConfig.java" <<JAVA
package cz.jalmevel.proceram;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "cz.jalmevel.proceram";
    public static final String VERSION_NAME = "$version";
    public static final int VERSION_CODE = 7;
    public static final java.util.Date BUILD_TIME = new java.util.Date($(date +%s)000L);
}
JAVA
