#!/usr/bin/env bash
# Does the Android build's resource step for Maven: unpacks every AAR of the resolved graph (listed by
# maven-dependency-plugin in target/aars.txt), puts their classes on the class path (target/classes),
# and runs aapt over the app's and the libraries' resources. It writes the app's R, an R per library
# package (its nested classes extend the app's, so their fields resolve through the app's R), and
# target/android/resources.ap_, the resources apk that Robolectric loads.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
app_package=sg.com.zalvelor.zalvelor
aars=$target/aars
android=$target/android
rdir=$target/generated-sources/r
mkdir -p "$aars" "$android" "$target/classes"
rm -rf "$rdir" "$android/assets" "$android/ids"
mkdir -p "$rdir" "$android/assets" "$android/ids/values"

res_args=(-S "$root/src/main/res")
packages=()
IFS=: read -r -a list < "$target/aars.txt" || true
for aar in "${list[@]}"; do
  [ -n "$aar" ] || continue
  dir=$aars/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects some values that newer AARs carry: rewrite them
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
        s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
        s{<attr format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
        s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;'
    fi
    touch "$dir/.done"
  fi
  if [ ! -f "$dir/.classes" ] || [ ! -f "$target/classes/.aar-classes" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    touch "$dir/.classes"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$android/assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] && packages+=("$pkg")
done
touch "$target/classes/.aar-classes"
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$android/assets/"

# aapt v1 rejects @id/x used before @+id/x: declare every id once
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for ((i = 1; i < ${#res_args[@]}; i += 2)); do
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_args[i]}" 2>/dev/null || true
  done | sed 's/@+id\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$android/ids/values/ids.xml"
res_args+=(-S "$android/ids")

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" -A "$android/assets" -J "$rdir" -F "$android/resources.ap_" 2>&1 \
  | { grep -v '^nothing matches overlay file' || true; }

# the app's nested R classes become extendable; their fields stay constants
app_r=$rdir/${app_package//.//}/R.java
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  out=$rdir/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $app_package.R.$t {}"; done
    echo "}"
  } > "$out"
done
