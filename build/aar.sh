#!/usr/bin/env bash
# Maven puts no AAR on a class path. This puts the classes of each AAR that copy-dependencies
# copied under target/aar on the class path (main ones in target/classes, test ones in
# target/test-classes), then links the app's resources with those of the main AARs into R and
# a resource APK for Robolectric.
set -eu
cd "$(dirname "$0")/.."
t=target
res=() pkgs=()
for scope in main test; do
  out=$t/classes
  [ $scope = main ] || out=$t/test-classes
  mkdir -p $out
  for aar in $t/aar/$scope/*.aar; do
    x=$t/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$x" && mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" '*.class' -d $out
    done
    [ $scope = main ] || continue
    [ -d "$x/res" ] && res+=(-S "$x/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
