#!/usr/bin/env bash
# The resource step: aapt makes R for the app's own packages and every AAR's package, and resources.ap_;
# then the file through which Robolectric finds them.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$root/aar/target/aar
packages="com.velviria.lib_code:com.velviria.lib_public:oms.mmc:com.velviria.talvavan.login:com.talvavan.pay:com.velviria.guide:oms.mmc.shanyan:oms.mmc.performance:com.velviria.core.share:com.velviria.core.launch:com.example.liba_datapick"
res_args=(-S "$root/src/main/res")
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
mkdir -p "$target/sources" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/sources" --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.velviria.lib_code
PROPS
