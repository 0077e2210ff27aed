#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AAR dependencies
# on the class path and has aapt make R and the resource package from src/main/res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar-unpacked $T/generated-sources/r
unpack() { # $1 = dir of AARs, $2 = classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes
rm -rf $T/classes/META-INF $T/test-classes/META-INF

res_args=(-S src/main/res)
packages=""
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
# the app's own R packages that its code imports besides com.taobao.tdvideo
packages="$packages:$(tr '\n' ':' < tools/r-packages.txt)"
packages=$(echo "$packages" | sed 's/^:*//; s/:*$//; s/::*/:/g')
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets) \
  --extra-packages "$packages" -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_
# R is compiled here, beside the AAR classes, so that the excludes of the checked-in R copies in
# pom.xml do not also drop the generated ones.
find $T/generated-sources/r -name '*.java' > $T/r-sources.txt
javac --release 8 -nowarn -encoding UTF-8 -d $T/classes @$T/r-sources.txt
# The app's classes inline R's ids: when R changed, make Maven recompile them all.
sum=$(cat $T/r-sources.txt | sort | xargs cat | sha1sum)
if [ "$sum" != "$(cat $T/r.sha1 2>/dev/null)" ]; then
  rm -f $T/classes/com/taobao/tdvideo/TDVideoApplication.class
  echo "$sum" > $T/r.sha1
fi
