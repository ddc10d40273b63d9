#!/usr/bin/env bash
# Build step run by maven-antrun-plugin in generate-sources:
# unpacks the AARs that Maven copied into target/aar, puts their classes into target/classes
# (on both class paths), makes R for the app and for every AAR with Debian's aapt, and makes the
# fake backend's TLS key, the trust store and the hosts file the tests' JVM is pointed at (the
# backend's hosts at the loopback address given as the second argument).
set -euo pipefail
target=$1
address=${2:-127.0.0.1}
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/classes" "$target/test-classes" "$target/r" "$target/aar-x" "$target/stubs"
mkdir -p "$target/classes" "$target/r" "$target/aar-x" "$target/stubs"

res_args=()
packages=com.galnevel.core
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages="$packages:$package"
done
rm -rf "$target/classes/META-INF"

aapt package -f -m --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -J "$target/r" -F "$target/app.ap_" --extra-packages "$packages"

sed "s/^127.0.0.1 /$address /" "$base/stubs/hosts" > "$target/stubs/hosts"
hosts=$(awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' "$base/stubs/hosts")
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "SAN=${hosts}ip:127.0.0.1" -keystore "$target/stubs/server.p12" -storetype PKCS12 \
  -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias server -keystore "$target/stubs/server.p12" -storepass changeit \
  -file "$target/stubs/server.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias server -file "$target/stubs/server.crt" \
  -keystore "$target/stubs/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
