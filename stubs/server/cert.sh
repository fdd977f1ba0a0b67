#!/bin/sh
# Stands in for the app's backend: makes the stub server's HTTPS key.
# Run from the project root. Writes
#   target/stubserver/keystore.p12    self-signed key (alias stubserver) whose SubjectAlternativeName
#                                     lists every host name in stubs/server/hosts
#   target/stubserver/truststore.p12  trusts that certificate (for -Djavax.net.ssl.trustStore)
# both PKCS12 with the password below. Does nothing when both exist and are newer than the hosts file.
set -e
PASS=stubserver
DIR=target/stubserver
HOSTS=stubs/server/hosts
KS=$DIR/keystore.p12
TS=$DIR/truststore.p12

if [ -f "$KS" ] && [ -f "$TS" ] && [ "$KS" -nt "$HOSTS" ] && [ "$TS" -nt "$HOSTS" ]; then
	exit 0
fi
mkdir -p "$DIR"
rm -f "$KS" "$TS" "$DIR/stubserver.crt"

SAN=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$HOSTS")
SAN="$SAN,ip:127.0.0.1"

keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 \
	-dname "CN=api.example, OU=stub server, O=stubs" -ext "SAN=$SAN" \
	-storetype PKCS12 -keystore "$KS" -storepass "$PASS" -keypass "$PASS" -noprompt
keytool -exportcert -alias stubserver -keystore "$KS" -storetype PKCS12 -storepass "$PASS" \
	-rfc -file "$DIR/stubserver.crt"
# The truststore's certificate is stored unencrypted and without MAC, so the JVM can read it
# with or without -Djavax.net.ssl.trustStorePassword.
keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -J-Dkeystore.pkcs12.macAlgorithm=NONE \
	-importcert -alias stubserver -file "$DIR/stubserver.crt" -keystore "$TS" -storetype PKCS12 \
	-storepass "$PASS" -noprompt
