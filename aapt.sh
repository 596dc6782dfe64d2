#!/bin/sh
# Runs from the pom (generate-sources): unpacks each AAR that Maven copied under target/, puts its
# classes on the class path (target/classes, or target/test-classes for test AARs), and runs
# Debian's aapt over the app's and the AARs' resources. Makes R for the app and every library
# package, and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")"
T=target
res=""
pkgs=""
unpack() { # $1: folder of .aar files, $2: classes folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
    if [ "$1" = "$T/aars" ]; then
      if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      pkgs="$pkgs${pkgs:+:}$pkg"
    fi
  done
}
unpack $T/aars $T/classes
unpack $T/test-aars $T/test-classes
rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"
