#!/usr/bin/env bash
# Run by the build (exec-maven-plugin) after the AARs are copied to target/aar: unpacks them, puts their classes
# in target/classes, has Debian's aapt write R.java for this app and each AAR's package and the
# resource APK, and points Robolectric at it through com/android/tools/test_config.properties.
set -e
t=target res=() pkgs=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
mkdir -p $t/generated-sources/r $t/classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lannevo.storage.cleaner\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" >$t/classes/com/android/tools/test_config.properties
