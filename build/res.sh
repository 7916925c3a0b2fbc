#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes) and links src/main/res with their res through
# Debian's aapt: R classes for every package the code imports, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/gen-r $T/lstar && mkdir -p $T/aar $T/gen-r $T/classes $T/test-classes $T/lstar/res/values
unpack() { # aar, class folder
  local d=$T/aar/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
  return 0
}
for f in $T/aars/*.aar; do unpack "$f" $T/classes; done
for f in $T/test-aars/*.aar; do unpack "$f" $T/test-classes; done
RES=(-S src/main/res)
PKGS=cn.solnoto.banma.tech:cn.solnoto.bmbase:cn.solnoto.bmtraininggroup:p.norvaria.skybase:cn.solnoto.qiniu:app.norvaria.player:cn.solnoto.banma.pay:cn.solnoto.banma.bmshare:p.norvaria.player:cn.solnoto.banma.bmvideoselector:cn.solnoto.banma:cn.solnoto.banma.update:cn.solnoto.banma.bmteamtag
for d in $T/aar/*/; do
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*")[^/>]*format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then PKGS+=:$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1); fi
done
cat > $T/lstar/AndroidManifest.xml <<'X'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
cat > $T/lstar/res/values/public.xml <<'X'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
X
aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar.apk
aapt package -f -m --auto-add-overlay --max-res-version 29 -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I $FW -I $T/lstar.apk -J $T/gen-r -F $T/resources.ap_ --extra-packages "$PKGS"
