#!/bin/sh
# Unpacks the AARs that Maven copied into target/aars (classes into target/classes, Robolectric's
# androidx.test ones into target/test-classes) and makes R with Debian's aapt from src/main/res and
# the AARs' resources.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=""
pkgs=""
for aar in $T/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    case $(basename "$dir") in
        androidx.test.*) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d $out
    fi
    [ "$out" = $T/classes ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res="$res -S $dir/res"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs${pkgs:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res $res -A src/main/assets --extra-packages "$pkgs" \
    -J $T/generated-sources/r -F $T/resources.ap_
