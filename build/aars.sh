#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to <build dir>/aars: its classes.jar into <build dir>/classes,
# its res/ to aapt; then aapt links src/main/res with them into R (generated-sources/r) and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target}
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r"
res=() pkgs=(xtom.frame com.brirobex.map com.brirobex.selectuser io.rong.imkit)
for aar in "$out"/aars/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do  # unzip says 11 where a jar has no META-INF
      [ ! -f "$jar" ] || unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*' || [ $? = 11 ]
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
