#!/bin/sh
# Makes R (com.alsadex.R and the R of each library package whose resources the code uses) and
# target/resources.ap_ with Debian's aapt, from src/main/res, the AARs' res folders and src/main/assets.
set -e
target="$1"
base=$(dirname "$0")
res="-S $base/src/main/res"
pkgs="com.renvotia.pisapplication"
for d in "$target"/aar-unpacked/*/; do
  [ -d "$d/res" ] || continue
  res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
assets=""
[ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
rm -rf "$target/generated-sources/aapt"; mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M "$base/src/main/AndroidManifest.xml" $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
