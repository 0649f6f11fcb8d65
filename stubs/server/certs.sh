#!/bin/bash
# Run by the pom before the tests: a self-signed certificate for the names in stubs/server/hosts
# (the stand-in server's key store) and a trust store holding it, which the test JVM trusts.
set -e
out=target/stub-server
[ -f $out/trust.p12 ] && [ $out/trust.p12 -nt stubs/server/hosts ] && exit 0
rm -rf $out; mkdir -p $out
san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/server/hosts)
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=shop-stand-in \
  -ext "SAN=$san" -keystore $out/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore $out/server.p12 -storepass changeit -file $out/server.cer
keytool -importcert -noprompt -alias server -file $out/server.cer -keystore $out/trust.p12 \
  -storetype PKCS12 -storepass changeit
