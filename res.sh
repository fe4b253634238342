#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes and makes R classes and the resource APK with aapt.
set -euo pipefail
cd "$(dirname "$0")"
out=target; mkdir -p $out/classes $out/generated-sources/r
res=(-S src/main/res -S stubs/res); pkgs=(android.support.wearable)
for a in $out/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $out/classes -x 'META-INF/*' || true; fi
    # aapt 1 reads ids as <item type="id">, not aapt2's <id> tag
    if [ -d "$d/res" ]; then sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' "$d"/res/values*/*.xml 2>/dev/null || true; fi
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $out/resources.ap_
