#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied
# compile-scope AARs to target/aars/ and test-scope AARs to target/test-aars/.
#   $1 = ${project.build.directory}   $2 = ${java.home}
set -eu
T=$1; JDK=$2
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/native"

RES=""; PKGS=""
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  # AAR code goes into target/classes (on the compile and the test classpath)
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
done

# test-scope AARs (androidx.test:monitor, from robolectric): code only
for a in "$T"/test-aars/*.aar; do
  if [ -f "$a" ]; then
    unzip -p "$a" classes.jar > "$T/test-aar.jar"
    unzip -qo "$T/test-aar.jar" -d "$T/test-classes"
    rm "$T/test-aar.jar"
  fi
done

# R.java for the app and for every AAR package; manifest+resources+assets -> app.ap_
# (first -S wins on duplicates, so the app's res comes first)
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/app.ap_" \
  --extra-packages "${PKGS#:}"

# JNI stand-ins (stubs/native/NAME.c -> target/native/libNAME.so, on java.library.path)
for c in stubs/native/*.c; do
  if [ -f "$c" ]; then
    gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
      -o "$T/native/lib$(basename "$c" .c).so" "$c"
  fi
done
