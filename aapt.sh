#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs that Maven copied into target/aar (their classes
# into target/classes) and target/test-aar (into target/test-classes), then makes R for the app and
# each library package, and the resource apk that Robolectric reads, with Debian's aapt.
set -e
res=() packages=()
unpack() {
  for aar in target/$1/*.aar; do
    dir=${aar%.aar}
    unzip -qqo "$aar" -d "$dir"
    unzip -qqo "$dir/classes.jar" -d "target/$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d "target/$2"; done
    [ "$1" = aar ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
}
unpack aar classes
unpack test-aar test-classes
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
