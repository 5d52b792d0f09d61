#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied into target/ on the class path, makes R with
# Debian's aapt, and tells Robolectric where the manifest and the resources are.
set -euo pipefail
t=target u=target/aar-unpacked
rm -rf "$u" "$t/generated-sources/r"
mkdir -p "$u" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in $(find "$t/aars-$scope" -name '*.aar' | sort); do
    d=$u/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      # unzip exits 11 when an excluded name is not there.
      [ ! -f "$jar" ] || unzip -qqo "$jar" -x 'META-INF/*' 'R.class' 'R$*.class' '*/R.class' '*/R$*.class' -d "$out" 2>/dev/null || [ $? = 11 ]
    done
    [ $scope = main ] || continue
    if [ -d "$d/res" ]; then
      # aapt v1 reads ids only in the item form.
      { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g'
      res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.elririx.clips
END
