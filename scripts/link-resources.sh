#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aars and puts its classes on the class paths, links
# the app's and the libraries' resources with aapt v1 against Debian's framework-res.apk, writes
# and compiles R for every package, and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
out=target/generated-sources/r
rm -rf target/res "$out"
mkdir -p target/res "$out" target/classes target/test-classes/com/android/tools
dirs=(-S src/main/res -S stubs/res)
pkgs=(net.galbedex.documentscanner)
for file in target/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar=target/aars/$name/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  dest=target/classes
  case "$name" in monitor-*) dest=target/test-classes ;; esac
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    # aapt v1 reads aapt2's output only after these three plain text changes.
    cp -r "$aar"res "target/res/$name"
    find "target/res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    find "target/res/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    dirs+=(-S "target/res/$name")
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# R is compiled here, not as a source root: the Kotlin compiler then fails to find nested library
# classes in the packages that an R.java names.
javac -nowarn -d target/classes $(find "$out" -name R.java)
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$root/target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=net.brilatia.morders
EOF
