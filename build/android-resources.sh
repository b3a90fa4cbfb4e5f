#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that Maven resolved (lists written by the
# dependency plugin): their classes go to target/classes, test-only AARs' to target/test-classes.
# Debian's aapt then compiles src/main/res with the AARs' res/ and writes the R classes of the app
# and the libraries, and target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
aars=$target/aars
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
: > "$aars/res-dirs"
: > "$aars/packages"
unpack() { # list-file class-dir
  { tr ':' '\n' < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    d=$aars/$(basename "$aar" .aar)-$(echo "$aar" | cksum | cut -d' ' -f1)
    [ -d "$d" ] && continue
    mkdir -p "$d"
    (cd "$d" && unzip -qo "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && unzip -qo "$j"); fi
    done
    if [ "$2" = "$target/classes" ]; then
      if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then echo "$d/res" >> "$aars/res-dirs"; fi
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> "$aars/packages"
    fi
  done
}
unpack "$target/aars-main.txt" "$target/classes"
unpack "$target/aars-test.txt" "$target/test-classes"
args=()
while read -r r; do args+=(-S "$r"); done < "$aars/res-dirs"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(sort -u "$aars/packages" | paste -sd:)" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
