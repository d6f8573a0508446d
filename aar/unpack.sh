#!/usr/bin/env bash
# Unzips every copied AAR into target/aar/<name>, its classes (and libs/*.jar) into target/classes,
# and rewrites <id name=...> in its values files to <item type="id" ...>, which aapt v1 reads.
set -euo pipefail
target=$1
mkdir -p "$target/aar" "$target/classes"
for f in "$target"/aars/*.aar; do
  name=$(basename "$f" .aar)
  dir="$target/aar/$name"
  [ -f "$dir/AndroidManifest.xml" ] && continue
  mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
  fi
done
