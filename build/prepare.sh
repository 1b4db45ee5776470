#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs, runs aapt v1 over the app's and the
# AARs' resources (R classes and the resource apk for Robolectric), writes BuildConfig, and copies
# the sources less the files named in build/excluded.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/src $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

res_args=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' >/dev/null
  for lib in "$d"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d $T/classes -x 'META-INF/*' >/dev/null; done
  # aapt v1 refuses a redeclared android: attribute that carries a format (constraintlayout 2.x)
  [ -f "$d/res/values/values.xml" ] && sed -i -E 's/<attr format="[a-z|]+" name="(android:[A-Za-z]+)"/<attr name="\1"/g' "$d/res/values/values.xml"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)" "$d/R.txt")
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${res_args[@]}" "${assets[@]}" -J $T/generated-sources/r --output-text-symbols $T -F $T/resources.ap_
python3 build/library_r.py $T/R.txt $T/generated-sources/r "${packages[@]}"

cat > $T/generated-sources/r/com/telrovex/chemistapp/BuildConfig.java <<JAVA
package com.telrovex.chemistapp;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.telrovex.chemistapp";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String APP_KEY = "";
}
JAVA

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.telrovex.chemistapp
PROPS

cp -r src/main/java $T/src
while read -r f; do
  if [ -n "$f" ] && [ "${f:0:1}" != "#" ]; then rm -f "$T/src/$f"; fi
done < build/excluded.txt
