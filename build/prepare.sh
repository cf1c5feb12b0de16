#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the aar libraries that Maven copied to target/aar,
# joins their classes into target/aar/libs/aars.jar (javac -extdirs, surefire classpath), makes R and the
# resource package with Debian's aapt, and builds the native stand-in of stubs/native.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/libs $T/aar/classes && mkdir -p $T/aar/libs $T/aar/classes
RES="" PKGS=""
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  unzip -q -o "$d/classes.jar" -d $T/aar/classes
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
rm -rf $T/aar/classes/META-INF && (cd $T/aar/classes && jar cf ../libs/aars.jar .)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S res $RES -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"
bash stubs/native/build.sh $T/native
