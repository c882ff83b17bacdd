#!/usr/bin/env bash
# aapt-r.sh <res base> <build dir> <app package> [<more R packages a:b>] [<source roots a:b>]
# Unpacks the AARs Maven copied, puts their classes on the class path, makes R.java for the app,
# each AAR and the extra packages with Debian's aapt, and writes Robolectric's test_config.
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; MORE=${4:-}; ROOTS=${5:-}
A=$OUT/aar; FW=/usr/share/android-framework-res/framework-res.apk
GEN=$OUT/generated-sources/r; APK=$OUT/android/resources.ap_
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$GEN" "$A"; mkdir -p "$GEN" "$OUT/android" "$A" "$OUT/classes" "$OUT/test-classes"
for s in main test; do                      # AAR classes -> target/classes (test-only AARs -> test-classes)
  dest=$OUT/classes; [ $s = test ] && dest=$OUT/test-classes
  for f in "$OUT/aar-files/$s"/*.aar; do
    [ -e "$f" ] || continue
    d=$A/$s-$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi; done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done
# patch aapt2-era AAR res for aapt 1 / API 29
find "$A" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended \
  -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
find "$A" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
find "$A" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
{ grep -rhoE '<macro name="[A-Za-z0-9_.]+">[^<]*</macro>' "$A" --include='*.xml' || true; } \
  | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1([^A-Za-z0-9_.])|\2\\1|g#' > "$OUT/android/macros.sed"
if [ -s "$OUT/android/macros.sed" ]; then
  files=$(grep -rlE '@macro/|<macro ' "$A" --include='*.xml' || true)
  for i in 1 2 3; do echo "$files" | xargs -r sed -i -E -f "$OUT/android/macros.sed"; done
  echo "$files" | xargs -r sed -i '/<macro name=/d'
fi
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\): flags=0x40000000.*/\1/p' \
  | sort -u > "$OUT/android/fw-attrs.txt"
{ grep -rhoE '<attr name="android:[A-Za-z0-9_]+"' "$A" --include='*.xml' || true; } | sed 's/.*android://; s/"//' \
  | sort -u | comm -23 - "$OUT/android/fw-attrs.txt" > "$OUT/android/missing-attrs.txt"
while read -r a; do                          # e.g. android:lStar -> local attr android_lStar
  echo "aapt-r: android:$a is newer than API 29: local attr android_$a"; first=1
  for f in $(grep -rlE "<attr name=\"android:$a\"" "$A" --include='*.xml'); do
    [ $first = 1 ] && sed -i "0,/<attr name=\"android:$a\"/s##<attr format=\"reference|string|integer|boolean|color|float|dimension|fraction\" name=\"android_$a\"#" "$f"
    first=0; sed -i "s#<attr name=\"android:$a\"#<attr name=\"android_$a\"#g" "$f"
  done
done < "$OUT/android/missing-attrs.txt"
S=(-S "$BASE/res"); P=()
for d in "$A"/main-*/; do
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S+=(-S "${d%/}/res"); fi
  if [ -s "$d/R.txt" ]; then P+=("$pkg"); fi
done
IFS=: read -r -a m <<< "$MORE"; P+=("${m[@]}"); IFS=: read -r -a roots <<< "$ROOTS"; K=()
for p in $(printf '%s\n' "${P[@]}" | grep -v '^$' | sort -u); do
  has=; for r in "${roots[@]}"; do if [ -n "$r" ] && [ -f "$r/${p//.//}/R.java" ]; then has=$r; fi; done
  if [ -n "$has" ]; then echo "aapt-r: $p has R.java in $has: not generated"; else K+=("$p"); fi
done
AS=(); if [ -d "$BASE/assets" ]; then AS=(-A "$BASE/assets"); fi   # the app's assets (Lottie files...)
aapt package -f -m --auto-add-overlay -M "$BASE/AndroidManifest.xml" "${S[@]}" "${AS[@]}" -I "$FW" \
  -J "$GEN" --extra-packages "$(IFS=:; echo "${K[*]}")" -F "$APK"
mkdir -p "$OUT/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$BASE/AndroidManifest.xml" "$APK" "$APP_PKG" > "$OUT/test-classes/com/android/tools/test_config.properties"
echo "aapt-r: R.java for $APP_PKG + ${#K[@]} packages, $APK"
