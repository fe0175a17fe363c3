#!/bin/bash
# Android resource step for a plain-Maven build (no Gradle, no SDK download).
# Runs in generate-sources, after maven-dependency-plugin:build-classpath has listed the resolved aar files
# in BUILD_DIR/aars.txt (main) and BUILD_DIR/aars-test.txt (test scope only), ':'-separated.
#
#   android-res.sh BASEDIR BUILD_DIR FRAMEWORK_RES_APK JAVA_RELEASE [EXTRA_OWN_PACKAGES]
#
#  1. unpacks every aar to BUILD_DIR/aar/<NN-artifact-version>/ (NN keeps Maven's dependency order, which is
#     also the resource overlay priority), then
#     classes.jar (+ libs/*.jar) of every main aar  -> BUILD_DIR/classes       (compile + test classpath)
#     classes.jar of every test aar                 -> BUILD_DIR/test-classes  (test classpath)
#  2. makes the aar resources digestible for aapt v1 (see the fix-ups below)
#  3. aapt v1: BUILD_DIR/resources.ap_ (resources.arsc + compiled xml + binary manifest) for Robolectric,
#     R.java for the app package and EXTRA_OWN_PACKAGES (-> BUILD_DIR/generated-sources/r, a source root)
#     and for every library package whose classes read their own R (compiled here -> BUILD_DIR/classes)
#  4. writes com/android/tools/test_config.properties (Robolectric's build-system API) into test-classes
set -euo pipefail

BASE=$1 OUT=$2 FRAMEWORK=$3 RELEASE=$4 EXTRA_OWN=${5:-}
AAR=$OUT/aar
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
STAMP=$OUT/classes/.android-res.stamp   # inside classes/: deleting classes/ forces a rerun

command -v aapt >/dev/null  || { echo "android-res: aapt not found (apt-get install aapt)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ -f "$OUT/test-classes/com/android/tools/test_config.properties" ] &&
   [ -z "$(find "$MANIFEST" "$RES" "$OUT/aars.txt" "$OUT/aars-test.txt" "$BASE/pom.xml" "$0" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-res: up to date"
  exit 0
fi

# 1. unpack aars, library classes onto the classpath
rm -rf "$AAR" "$OUT/aar-test"
mkdir -p "$AAR" "$OUT/aar-test" "$OUT/classes" "$OUT/test-classes"
unpack() { # list-file dest-dir classes-dir
  local i=0 f d jar
  for f in $(tr ':' ' ' < "$1"); do
    i=$((i + 1)); d=$2/$(printf %02d $i)-$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
    done
  done
}
unpack "$OUT/aars.txt" "$AAR" "$OUT/classes"
unpack "$OUT/aars-test.txt" "$OUT/aar-test" "$OUT/test-classes"
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

# 2. aapt v1 fix-ups of the (already unpacked, throw-away) aar resources; all idempotent
#  - resource dirs for API 31+ (values-v31: @android:color/system_*, android:lStar ... unknown to the
#    API-29 framework-res) are dropped: the libraries fall back to their pre-31 resources
find "$AAR" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended \
     -regex '.*-v(3[1-9]|[4-9][0-9])' -prune -exec rm -rf {} +
#  - <id name="x"/> is aapt2-only syntax            -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/> in a declare-styleable re-defines a framework attr for aapt v1
#                                                    -> plain reference <attr name="android:x"/>
#  - <dimen name="x">30%</dimen> (fraction in dimen) -> <item type="dimen" format="fraction">
find "$AAR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
#  - forward references to ids declared later in the same layout ("@id/x" before "@+id/x") -> "@+id/x"
find "$AAR" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

# 3. aapt v1
app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
# library packages whose R the library bytecode actually reads (constant-pool strings ".../R$styleable" ...)
referenced=" $(for jar in "$AAR"/*/classes.jar; do unzip -p "$jar" '*.class' || true; done |
  { grep -a -o -E '[A-Za-z0-9_/]+/R\$[a-z]+' || true; } | sed -E 's#/R\$[a-z]+$##; s#/#.#g' | sort -u | tr '\n' ' ') "
res_args=(-S "$RES")                # first -S wins: the app overrides its libraries
lib_packages=
for dir in "$AAR"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case "$referenced" in *" $pkg "*) lib_packages=${lib_packages:+$lib_packages:}$pkg ;; esac
done
[ -d "$BASE/src/main/assets" ] && res_args+=(-A "$BASE/src/main/assets")
rm -rf "$GEN" "$OUT/r-lib" && mkdir -p "$GEN" "$OUT/r-lib"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${res_args[@]}" -I "$FRAMEWORK" \
  -J "$GEN" -F "$APK" --output-text-symbols "$OUT"
# Every other package gets the very same R class: that is what aapt --extra-packages writes, but copying
# the file is ~5 s faster than letting aapt write 15+ copies of a 2.5 MB R.java.
# Own packages (EXTRA_OWN) stay sources of the Maven build (next to the app's R); the big, rarely changing
# library R classes are compiled here, straight into BUILD_DIR/classes.
app_r=$GEN/${app_pkg//.//}/R.java
for pkg in ${EXTRA_OWN//:/ }; do
  mkdir -p "$GEN/${pkg//.//}" && sed "s/^package .*;/package $pkg;/" "$app_r" > "$GEN/${pkg//.//}/R.java"
done
for pkg in ${lib_packages//:/ }; do
  mkdir -p "$OUT/r-lib/${pkg//.//}" && sed "s/^package .*;/package $pkg;/" "$app_r" > "$OUT/r-lib/${pkg//.//}/R.java"
done
find "$OUT/r-lib" -name R.java > "$OUT/r-lib/sources.txt"
if [ -s "$OUT/r-lib/sources.txt" ]; then
  javac -nowarn -proc:none -encoding UTF-8 --release "$RELEASE" -d "$OUT/classes" @"$OUT/r-lib/sources.txt"
fi

# 4. Robolectric: build-system API (keys read by org.robolectric.internal.DefaultManifestFactory)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
EOF

touch "$STAMP"
echo "android-res: R sources for $app_pkg ${EXTRA_OWN//:/ }; compiled library R for ${lib_packages//:/ }"
