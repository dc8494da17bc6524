#!/bin/bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin, from the project root).
#   unpack TARGET            : unzip each AAR copied to TARGET/aar-files (main) and TARGET/aar-files-test
#                              (test only) into TARGET/aar/NAME (TARGET/aar-test/NAME), and their
#                              classes.jar + libs/*.jar into TARGET/classes (TARGET/test-classes)
#   aapt TARGET FRAMEWORK_APK: aapt v1 compiles src/main/res plus every TARGET/aar/*/res into
#                              TARGET/generated-sources/r (R.java for the app and each AAR package)
#                              and the resource apk TARGET/resources.ap_
set -euo pipefail
cmd=$1
target=${2:-target}

extract() { # zip_file dest_dir   (unzip if installed, else the JDK's jar tool)
  mkdir -p "$2"
  if [ -z "${NO_UNZIP:-}" ] && command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$1" -d "$2"
  else
    local abs; abs=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
    (cd "$2" && jar xf "$abs")
  fi
}

unpack_set() { # files_dir unpack_dir classes_dir
  local files=$1 out=$2 classes=$3 aar name
  mkdir -p "$out" "$classes"
  shopt -s nullglob
  for aar in "$files"/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "$out/$name"
    mkdir -p "$out/$name"
    extract "$aar" "$out/$name"
    for jar in "$out/$name/classes.jar" "$out/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$classes"; fi
    done
  done
  shopt -u nullglob
}

case "$cmd" in
  unpack)
    unpack_set "$target/aar-files" "$target/aar" "$target/classes"
    unpack_set "$target/aar-files-test" "$target/aar-test" "$target/test-classes"
    ;;
  aapt)
    framework=${3:-/usr/share/android-framework-res/framework-res.apk}
    if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$framework" ]; then
      echo "need aapt (v1) and $framework: apt-get install -y aapt android-framework-res" >&2
      exit 1
    fi
    gen="$target/generated-sources/r"
    rm -rf "$gen"; mkdir -p "$gen"
    res_args=(); packages=()
    shopt -s nullglob
    for dir in "$target"/aar/*/; do
      dir=${dir%/}
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
      if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        if [ -n "$pkg" ]; then packages+=("$pkg"); fi
      fi
    done
    shopt -u nullglob
    extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
    assets_args=()
    if [ -d src/main/assets ]; then assets_args=(-A src/main/assets); fi
    set -x
    aapt package -f -m --auto-add-overlay \
      -M src/main/AndroidManifest.xml \
      -S src/main/res "${res_args[@]}" "${assets_args[@]}" \
      -I "$framework" \
      -J "$gen" \
      -F "$target/resources.ap_" \
      ${extra:+--extra-packages "$extra"}
    ;;
  *) echo "unknown command $cmd" >&2; exit 2 ;;
esac
