#!/usr/bin/env bash
# Called by the pom. "main": unpacks the compile-scope AARs, puts their classes in target/classes
# and makes R and target/resources.ap_ with aapt, the app's resources first.
# "test": unpacks the test-scope AARs' classes into target/test-classes.
set -e
cd "$(dirname "$0")"
scope=$1
classes=target/classes; [ "$scope" = test ] && classes=target/test-classes
res=(); pkgs=()
for f in target/aar/$scope/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
[ "$scope" = main ] || exit 0
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
