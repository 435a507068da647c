#!/usr/bin/env bash
# Build step, run by maven-antrun-plugin: unpacks the AARs that maven-dependency-plugin copied to
# TARGET/aar, puts their classes into TARGET/classes (Maven puts no AAR on a class path), makes R
# and the resource package TARGET/store.ap_ with Debian's aapt, and makes the self-signed
# certificate of stubs/StoreServer.java, which the tests' JVM trusts.
# Usage: build/android.sh TARGET FRAMEWORK_RES_APK KEYSTORE
set -euo pipefail
target=$1 framework=$2 keystore=$3
cd "$(dirname "$0")/.."
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/store.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
if [ ! -f "$keystore" ]; then
    keytool -genkeypair -keystore "$keystore" -storetype PKCS12 -storepass changeit -alias store \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=store.example \
        -ext SAN=dns:store.example,dns:shop.example
fi
