#!/usr/bin/env bash
# Setup for the web API stand-in (stubs/server.py): a fresh copy of its data file, a self-signed
# certificate for its two host names, a truststore holding that certificate, and a hosts file that
# points both names at this machine. The JVM takes the last two through -Djdk.net.hosts.file and
# -Djavax.net.ssl.trustStore. Usage: bash stubs/setup.sh [DIR] (target/stubs by default)
set -euo pipefail
dir=${1:-target/stubs}
mkdir -p "$dir"
cp "$(dirname "$0")/data.json" "$dir/data.json"
echo "127.0.0.1 api.dribbble.com dribbble.com" > "$dir/hosts"
[ -f "$dir/truststore.p12" ] && exit 0
openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj "/CN=api.dribbble.com" \
  -addext "subjectAltName=DNS:api.dribbble.com,DNS:dribbble.com" \
  -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias stub -file "$dir/cert.pem" -keystore "$dir/truststore.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null
