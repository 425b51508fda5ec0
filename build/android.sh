#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files: its classes go into target/classes, so
# that kotlinc, javac and Robolectric see them. Then makes R.java (target/generated-sources/r) and the resource apk that Robolectric loads
# (target/resources.ap_) from src/main/res, src/main/assets, the AARs' res and src/main/AndroidManifest.xml.
# R is made for the app's package, for each AAR's package, and for each package whose code
# imports or reads an R, except packages that hold their own hand-written R$... classes.
set -euo pipefail
FRAMEWORK_RES="${1:-/usr/share/android-framework-res/framework-res.apk}"
OUT=target/generated-sources/r
mkdir -p "$OUT" target/classes target/aars
for f in target/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d=target/aars/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*' >/dev/null 2>&1 || true
    # Kotlin module files keep the AARs' top-level (extension) functions visible to kotlinc.
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d target/classes >/dev/null 2>&1 || true
  fi
done
MANIFEST=src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

RES_ARGS=()
[ -d src/main/res ] && RES_ARGS+=(-S src/main/res)
[ -d src/main/assets ] && RES_ARGS+=(-A src/main/assets)
PKGS=()
for aar in target/aars/*/; do
  [ -f "$aar/AndroidManifest.xml" ] || continue
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # This aapt is Android 10's aapt 1: it knows the framework's attributes up to Android 10, and
    # neither <id> nor <macro> tags nor a format on an android: attribute. The AAR's copy is
    # rewritten to what it reads.
    python3 - "$aar/res" <<'PY'
import os, re, shutil, sys
# Folders for Android 11 and later name framework resources that Android 10's don't hold.
for d in os.listdir(sys.argv[1]):
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) > 29:
        shutil.rmtree(os.path.join(sys.argv[1], d))
macros = {}
files = [os.path.join(d, f) for d, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith('.xml')]
for p in files:
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
        macros[m.group(1)] = m.group(2)
for p in files:
    t = open(p, encoding='utf-8').read()
    n = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    n = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), n)
    n = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', n)
    n = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', n)
    n = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', n)
    if os.path.basename(os.path.dirname(p)).startswith('layout'):
        n = n.replace('"@id/', '"@+id/')
    n = re.sub(r'\n[^\n]*android:(lStar|fontVariationSettings|ttcIndex)[^\n]*', '', n)
    if n != t:
        open(p, 'w', encoding='utf-8').write(n)
PY
    RES_ARGS+=(-S "$aar/res")
  fi
done

SRC_DIRS=(src/main/java)
[ -d stubs ] && SRC_DIRS+=(stubs)
# Packages whose R the code imports
while read -r p; do PKGS+=("$p"); done < <(grep -rhoE '^import\s+[a-zA-Z0-9_.]+\.R(\.[a-z]+)?(\s|;|$)' "${SRC_DIRS[@]}" 2>/dev/null \
  | sed -E 's/^import\s+//; s/\.R(\.[a-z]+)?(\s|;)*$//' | sort -u)
# Packages whose files read R without importing it
while read -r f; do
  grep -qE '^import\s+[a-zA-Z0-9_.]+\.R(\s|;|$)' "$f" && continue
  p=$(sed -n -E 's/^package\s+([a-zA-Z0-9_.]+).*/\1/p' "$f" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done < <(grep -rlE '(^|[^A-Za-z0-9_.$])R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|array|anim|mipmap|raw|xml|integer|bool|font|menu|navigation|plurals|animator|interpolator|transition)\b' "${SRC_DIRS[@]}" 2>/dev/null || true)

EXTRA=$(for p in "${PKGS[@]}"; do
  [ "$p" = "$APP_PKG" ] && continue
  d=$(echo "$p" | tr . /)
  ls "src/main/java/$d"/'R$'*.java >/dev/null 2>&1 && continue
  echo "$p"
done | sort -u | paste -sd: -)

rm -rf "$OUT"; mkdir -p "$OUT"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" -I "$FRAMEWORK_RES" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$OUT" -F target/resources.ap_
