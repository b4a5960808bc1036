#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AAR dependencies' classes into
# target/classes and has aapt make R (for the app and each support package) and resources.ap_.
set -euo pipefail
target="${1:-target}"
cd "$(dirname "$0")/.."
aars="$target/aars"
if [ ! -d "$aars" ] || [ pom.xml -nt "$aars" ]; then
  rm -rf "$aars"
  mvn -q -B dependency:copy-dependencies -DincludeTypes=aar -Dmdep.prependGroupId=true -DoutputDirectory="$aars"
  for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    mkdir -p "$dir" "$target/classes"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
  done
  touch "$aars"
fi
packages=()
resdirs=()
for dir in "$aars"/*/; do
  [ -s "$dir/R.txt" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
