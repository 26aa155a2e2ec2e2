#!/usr/bin/env bash
# Called by pom.xml before compiling: unpacks each AAR that Maven copied into target/aar, puts its
# classes.jar on the main (or, for androidx.test, the test) output, and runs aapt over the app's
# res/ and every AAR's res/, writing R.java for the app and each library package and the resource
# apk that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
target=$root/target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S "$root/src/main/res")
packages=()
cd "$target/aar"
for aar in *.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf "../$aar")
  case $dir in
    androidx.test.*) out=$target/test-classes ;;
    *) out=$target/classes ;;
  esac
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "$target/aar/$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res+=(-S "$target/aar/$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.apk" --extra-packages "$extra"
