#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that the dependency plugin
# copied to target/aar/{main,test}, puts their classes on the class paths, compiles the app's and
# the libraries' resources with aapt (v1) into R classes and target/resources.ap_, and writes the
# config by which Robolectric finds them.
# Usage: aar.sh BASEDIR TARGET AAPT FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; aapt=$3; fw=$4
ex=$target/aar/exploded
gen=$target/generated-sources/r
stamp=$target/aar/.stamp

newer=$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$target/aar/main" "$target/aar/test" \
  "$0" -newer "$stamp" -print -quit 2>/dev/null || echo x)
if [ -f "$stamp" ] && [ -z "$newer" ] && [ -d "$gen" ] && [ -f "$target/resources.ap_" ] && [ -d "$target/classes/androidx" ]; then
  exit 0
fi

rm -rf "$ex" "$gen" "$target/aar/ids"
mkdir -p "$ex" "$gen" "$target/classes" "$target/test-classes" "$target/aar/ids/values"

unpack() { # aar, classes dir
  local aar=$1 out=$2 d
  d=$ex/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$out" -x 'META-INF/*' >/dev/null 2>&1; done
  return 0
}
for a in "$target"/aar/main/*.aar; do unpack "$a" "$target/classes"; done
for a in "$target"/aar/test/*.aar; do [ -f "$a" ] && unpack "$a" "$target/test-classes"; done

# aapt2-only syntax that aapt v1 refuses, in the unpacked copies.
find "$ex" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr[^>]*name="android:[^"]+")[[:space:]]+format="[^"]+"#\1#g' \
  -e 's#(<attr)[[:space:]]+format="[^"]+"([^>]*name="android:[^"]+")#\1\2#g'

# Every id that layouts name with @id/ or @+id/ (aapt2 allows @id/x before its @+id/x).
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  find "$base/src/main/res" "$ex" \( -path '*/res/layout*' -o -path '*/res/xml*' -o -path '*/res/menu*' \) -name '*.xml' -print0 2>/dev/null \
    | xargs -0 -r grep -ohE '@\+?id/[A-Za-z0-9_]+' | sed -E 's#@\+?id/##' | sort -u \
    | sed -E 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$target/aar/ids/values/gen_ids.xml"

prio() { # lower first: the first -S wins
  case $1 in
    material-*) echo 1;; appcompat-resources-*) echo 3;; appcompat-*) echo 2;;
    fragment-*|activity-*) echo 4;; core-1*) echo 9;; *) echo 5;;
  esac
}
resdirs=(-S "$base/src/main/res")
pkgs=()
while read -r p d; do
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < <(for d in "$ex"/*/; do d=${d%/}; echo "$(prio "$(basename "$d")") $d"; done | sort -k1,1n -k2)
resdirs+=(-S "$target/aar/ids")
pkgs+=(com.belretia.library)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$fw" --custom-package com.pellezo.power --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.pellezo.power
EOF
touch "$stamp"
