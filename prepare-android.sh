#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven resolves AARs but puts none on a class path, so this
# unpacks each one that dependency:copy-dependencies copied to target/aar/<scope>, puts its classes
# into target/classes (compile) or target/test-classes (test), has aapt make R and an apk of the
# resources and assets for the app and the libraries, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

res=(-S "$root/src/main/res")
packages=()
for scope in compile test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for lib in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$lib" ] && (cd "$classes" && jar xf "$lib")
    done
    if [ "$scope" = compile ] && [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -0 jpg \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" "${res[@]}" \
  -A "$root/src/main/assets" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
EOF
