#!/bin/sh
# Unpacks the AAR libraries (classes into classes/, the test-scope ones into test-classes/), makes R
# for the app and for each library package and the resource table with Debian's aapt, and tells
# Robolectric where the manifest and the resource table are. $1 is the build directory.
set -e
T=${1:-target}; S=; P=
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $aar -d $d
  case $(basename $d) in monitor-*|espresso-*) C=$T/test-classes;; *) C=$T/classes;; esac
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $C; fi
  if [ -d $d/res ]; then S="$S -S $d/res"; fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages ${P#:} -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=integrity.ondemand
END
