#!/usr/bin/env bash
# Run by Maven before compiling. Unpacks the AARs that the pom copied to target/aar (their classes into
# target/classes, androidx.test's into target/test-classes), then has Debian's aapt compile the app's
# resources with the libraries' into the R classes of the app and of each library, and into
# target/res.ap_, the resource apk that Robolectric reads.
set -eu
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/*.aar $t/aar/test/*.aar; do
  d=${aar%.aar} out=$t/classes
  [[ $aar == */test/* ]] && out=$t/test-classes
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  if [ -d "$d/res" ]; then
    # What aapt 10 can't read: <id name=, format on android: attrs, and @id/ before the id is made.
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/res.ap_
