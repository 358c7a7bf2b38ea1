#!/bin/sh
# Stands in for the remote services' real TLS certificates: a self-signed key store and matching trust store.
set -e
dir=${1:?usage: make-cert.sh <targetDir>}
ks=$dir/stub-keystore.p12
ts=$dir/stub-truststore.p12
[ -f "$ks" ] && [ -f "$ts" ] && exit 0
mkdir -p "$dir"
rm -f "$ks" "$ts" "$dir/stub-cert.pem"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
  -ext SAN=dns:api.transit-service.example,dns:apps.garrinia.go.cr,dns:maps.googleapis.com,dns:localhost \
  -storetype PKCS12 -keystore "$ks" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore "$ks" -storepass changeit -file "$dir/stub-cert.pem"
keytool -importcert -noprompt -alias stub -file "$dir/stub-cert.pem" -storetype PKCS12 -keystore "$ts" -storepass changeit
