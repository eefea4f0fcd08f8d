#!/usr/bin/env bash
# Unpacks the support library AARs (classes into target/classes, resources beside them) and the
# test AARs (classes into target/test-libs), then runs
# Debian's aapt once over the app's and the libraries' resources: R for every package and the
# resource apk that Robolectric loads. Usage: resources.sh <target dir>
set -eu
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
done
# Robolectric's androidx.test parts come as AARs too; their classes go to target/test-libs, which
# surefire adds to the test class path.
mkdir -p "$target/test-libs"
for aar in "$target"/test-aars/*.aar; do
    unzip -q -o -p "$aar" classes.jar > "$target/test-libs/$(basename "$aar" .aar).jar"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mone.app.lock.applock
PROPS
# The theme server stand-in's certificate for themes.example (stubs/themeserver), made once per
# target dir; the tests trust it through surefire's javax.net.ssl.trustStore.
tls=$target/themeserver
if [ ! -f "$tls/trust.p12" ]; then
    mkdir -p "$tls"
    keytool=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
    "$keytool" -genkeypair -keyalg RSA -keysize 2048 -alias themes -dname CN=themes.example \
        -ext SAN=dns:themes.example -validity 3650 -storetype PKCS12 -keystore "$tls/server.p12" \
        -storepass changeit -keypass changeit
    "$keytool" -exportcert -rfc -alias themes -keystore "$tls/server.p12" -storepass changeit -file "$tls/themes.pem"
    "$keytool" -importcert -noprompt -alias themes -file "$tls/themes.pem" -storetype PKCS12 \
        -keystore "$tls/trust.p12" -storepass changeit
fi
