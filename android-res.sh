#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs
# to target/aar/main (compile+runtime scope) and target/aar/test (test scope). It
#  1. unzips each AAR into its own folder (rewriting Support-library names in the few AARs published
#     before AndroidX, with tools/Jetify.java), and its classes.jar (+ libs/*.jar) into
#     target/classes (main) or target/test-classes (test), which are on Maven's class paths;
#  2. runs aapt over src/main/res + every AAR's res/: R.java for the app and for each library
#     package (--extra-packages) into target/generated-sources/r, and target/resources.ap_;
#  3. writes com/android/tools/test_config.properties, where Robolectric finds manifest and apk.
# Needs: apt-get install unzip aapt android-framework-res
set -euo pipefail
T=target
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p $out $T/aar/$scope
  find $T/aar/$scope -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +   # drop stale AARs
  for f in $T/aar/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    unzip -qo "$f" -d "$d" && rm "$f"   # Maven copies them again next time
    # aapt 1 rejects three things found in aapt2-built AARs: <id name="x"/>,
    # <attr format="..." name="android:x"/> in a declare-styleable, and @id/x before x's @+id/x
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    # published before AndroidX: Support-library names become AndroidX names, as Jetifier does
    if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ca 'android/support/')" -gt 0 ]; then
      java -cp "$ASM_JARS" tools/Jetify.java "$d/classes.jar" 2>/dev/null
      [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i \
        -e 's#android\.support\.v7\.widget\.RecyclerView#androidx.recyclerview.widget.RecyclerView#g' \
        -e 's#android\.support\.v7\.widget\.#androidx.appcompat.widget.#g' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $out
    done
  done
done

res=(-S src/main/res); pkgs=""
for d in $T/aar/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # a library whose R.txt is not empty uses <its package>.R at run time
  [ -s "$d/R.txt" ] && pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
# the packaged manifest, as Android's build merges it: the package is the applicationId
# (BuildConfig.APPLICATION_ID) and ${applicationId} placeholders take its value; R keeps the
# code's package com.taltalia.myeditor (--custom-package)
app_id=$(sed -n 's/.*APPLICATION_ID = "\(.*\)";.*/\1/p' src/main/java/com/taltalia/myeditor/BuildConfig.java)
sed -e "s/package=\"com\.taltalia\.myeditor\"/package=\"$app_id\"/" -e 's/\${applicationId}/'"$app_id"'/g' \
  src/main/AndroidManifest.xml > $T/AndroidManifest.xml
aapt package -f -m --auto-add-overlay \
  -M $T/AndroidManifest.xml --custom-package com.taltalia.myeditor \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -A src/main/assets \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "${pkgs#:}"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
EOP
