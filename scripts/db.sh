#!/bin/bash
# Installs MariaDB where it is missing, starts it, creates the database and the root/root login
# used by the web app, the console tools and the tests, and loads the project's schema.
# Usage: scripts/db.sh [--fresh] [database]   (default: cc; --fresh drops the database first)
set -e
FRESH=
if [ "$1" = "--fresh" ]; then FRESH=1; shift; fi
DB=${1:-cc}
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if ! mysqladmin ping --silent >/dev/null 2>&1 && ! mysqladmin -uroot -proot ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe --user=mysql >/dev/null 2>&1 &)
  for i in $(seq 1 60); do
    mysqladmin ping --silent >/dev/null 2>&1 && break
    mysqladmin -uroot -proot ping --silent >/dev/null 2>&1 && break
    sleep 1
  done
fi

# root logs on with password "root" over TCP, and still through the socket as the system root.
if mysql -uroot -e "select 1" >/dev/null 2>&1; then
  ROOT="mysql -uroot"
else
  ROOT="mysql -uroot -proot"
fi
$ROOT -e "ALTER USER root@localhost IDENTIFIED VIA mysql_native_password USING PASSWORD('root') OR unix_socket; FLUSH PRIVILEGES;"

[ -n "$FRESH" ] && mysql -uroot -proot -e "DROP DATABASE IF EXISTS \`$DB\`;"
mysql -uroot -proot -e "CREATE DATABASE IF NOT EXISTS \`$DB\` CHARACTER SET utf8mb4;"
mysql -uroot -proot "$DB" < src/main/resources/db/schema.sql

# The document base is the web app's folder: pages, mail templates and the uploaded files.
DOCBASE="$(pwd)/src/main/webapp/"
mysql -uroot -proot "$DB" -e "UPDATE PARM SET testo='$DOCBASE' WHERE codice='DOCBASE'"
mkdir -p "$DOCBASE/tmpFile"
echo "database $DB ready"
