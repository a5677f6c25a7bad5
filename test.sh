#!/usr/bin/env bash
# Builds the program and runs its tests against a throwaway PostgreSQL cluster
# on the port named in setting.properties, with the central and branch
# databases of that file created and sql/schema.sql loaded into each.
set -euo pipefail
cd "$(dirname "$0")"

setting() { sed -n "s/^$1=//p" setting.properties; }
port=$(setting central.port_number)
bases="$(setting central.database_name)"
for alias in $(setting servidores | tr ',' ' '); do
    bases="$bases $(setting "$alias.database_name")"
done

if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
como_postgres=()
datos=$(mktemp -d)
if [ "$(id -u)" = 0 ]; then
    chown postgres "$datos"
    como_postgres=(runuser -u postgres --)
fi

"${como_postgres[@]}" "$pgbin/initdb" -D "$datos" -U postgres --auth=trust >/dev/null
"${como_postgres[@]}" "$pgbin/pg_ctl" -D "$datos" -o "-p $port -k /tmp" -l "$datos/log" -w start >/dev/null
trap '"${como_postgres[@]}" "$pgbin/pg_ctl" -D "$datos" -m fast -w stop >/dev/null; rm -rf "$datos"' EXIT

for base in $bases; do
    "$pgbin/psql" -q -h localhost -p "$port" -U postgres -c "CREATE DATABASE $base"
    "$pgbin/psql" -q -h localhost -p "$port" -U postgres -d "$base" -v ON_ERROR_STOP=1 -f sql/schema.sql
done

mvn -B package
