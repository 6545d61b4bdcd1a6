#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of every AAR in target/classes (androidx.test's in
# target/test-classes), makes R with aapt from the app's and the AARs' resources, and makes the
# keystore that the server replacements (stubs/host) serve HTTPS with and the tests trust.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/aapt
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/aapt
res=() pkgs=()
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$T/classes; [[ $aar == */androidx/test/* ]] && out=$T/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  [ -d "$d/res" ] && [[ $aar != */androidx/test/* ]] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/aapt -F $T/res.apk
# The app's own ids are constants again, as in an app module (switch on R.id).
sed -i 's/public static int /public static final int /' $T/generated-sources/aapt/ph/com/tordario/abaka/R.java
[ -f $T/stubs.p12 ] || keytool -genkeypair -keystore $T/stubs.p12 -storetype PKCS12 -storepass changeit \
  -alias stubs -keyalg RSA -validity 3650 -dname CN=stubs \
  -ext SAN=dns:api.newsportal.example,dns:api.openweathermap.org >/dev/null 2>&1
