#!/usr/bin/env bash
# src-filter.sh <basedir> <out dir> <source roots a:b>
# Links every .java and .kt file of the source roots into <out dir>, except those that pom.xml's
# compiler <excludes> name. kotlinc and javac compile <out dir>, so neither sees an excluded file
# (javac's -sourcepath would otherwise pull one in).
set -euo pipefail
BASE=$1; OUT=$2; IFS=: read -r -a roots <<< "$3"
rm -rf "$OUT"; mkdir -p "$OUT"
declare -A skip
mapfile -t pats < <(sed -n 's#.*<exclude>\(.*\)</exclude>.*#\1#p' "$BASE/pom.xml")
globs=()
for p in "${pats[@]}"; do if [[ $p == *'*'* ]]; then globs+=("${p//\*\*\//*}"); else skip[$p]=1; fi; done
for r in "${roots[@]}"; do
  [ -d "$r" ] || continue
  while IFS= read -r rel; do
    [ -n "${skip[$rel]:-}" ] && continue
    g=; for p in "${globs[@]}"; do if [[ $rel == $p ]]; then g=1; break; fi; done
    [ -n "$g" ] && continue
    mkdir -p "$OUT/$(dirname "$rel")"; ln -s "$r/$rel" "$OUT/$rel"
  done < <(cd "$r" && find . \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##')
done
