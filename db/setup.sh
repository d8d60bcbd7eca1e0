#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when missing, starts it, and creates database metaforge,
# user dbuser / changeme and the tables of src/main/resources/schema.sql. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (service mariadb start || (mysqld_safe >/dev/null 2>&1 &)) >/dev/null 2>&1 || true
  for _ in $(seq 1 60); do
    mariadb-admin ping --silent >/dev/null 2>&1 && break
    sleep 1
  done
  mariadb-admin ping --silent
fi

mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS metaforge;
CREATE USER IF NOT EXISTS 'dbuser'@'localhost' IDENTIFIED BY 'changeme';
CREATE USER IF NOT EXISTS 'dbuser'@'127.0.0.1' IDENTIFIED BY 'changeme';
GRANT ALL PRIVILEGES ON metaforge.* TO 'dbuser'@'localhost';
GRANT ALL PRIVILEGES ON metaforge.* TO 'dbuser'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
mariadb -uroot metaforge < src/main/resources/schema.sql
echo "MariaDB ready: database metaforge, user dbuser"
