#!/bin/bash
# Run by pom.xml: unpacks the AARs that Maven copied to target/aar (their classes into target/classes, test
# ones into target/test-classes), compiles the app's resources with theirs by aapt into R classes and
# target/resources.ap_, and writes the test config that points Robolectric at them.
set -e
T=target
mkdir -p $T/aar/x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(); pkgs=()
for a in $T/aar/main/*.aar $T/aar/test/*.aar; do
    n=$(basename $a .aar); out=$T/classes
    case $a in */test/*) [ -e $T/aar/main/$n.aar ] && continue; out=$T/test-classes;; esac
    d=$T/aar/x/$n; unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
    rm -rf $out/META-INF
    [ $out = $T/classes ] || continue
    [ -d $d/res ] && res+=(-S $d/res)
    [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:) -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" uk.co.zallarex.bowrapmatchentry \
    > $T/test-classes/com/android/tools/test_config.properties
