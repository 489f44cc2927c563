#!/usr/bin/env bash
# Unpacks each AAR into the class path and hands its resources to aapt, which
# makes R for every R package the code imports and the resource APK Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar
RES=(-S src/main/res -A src/main/assets)
PKGS=com.tencent.afwrapper:com.tencent.commonui:com.tencent.component.account:com.tencent.lcs:com.tencent.misc:com.tencent.msg:com.tencent.now.mainpage:com.tencent.now.profilecard:com.tencent.nowgreenhand.order:com.tencent.pay:com.tencent.sfuser:com.tencent.webview:com.zhihu.matisse
for aar in $T/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qo "$jar" -d $T/classes -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; }
    done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$PKGS" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.tencent.nowgreenhand
P
