#!/usr/bin/env bash
# Installs (if missing), starts and prepares MariaDB on 127.0.0.1:3306:
# database briroro for the program, database mas for the MAS machine stand-in (stubs/).
# The tables and seed rows are created by the program at start (seed.sql).
set -e
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb -uroot -e 'select 1' >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	nohup /usr/sbin/mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >/tmp/mariadbd.log 2>&1 &
	for i in $(seq 1 60); do
		mariadb -uroot -e 'select 1' >/dev/null 2>&1 && break
		sleep 1
	done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS briroro DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'briroro'@'%' IDENTIFIED BY 'briroro';
GRANT ALL ON briroro.* TO 'briroro'@'%';
CREATE DATABASE IF NOT EXISTS mas DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'test'@'%' IDENTIFIED BY 'test';
GRANT ALL ON mas.* TO 'test'@'%';
FLUSH PRIVILEGES;
SQL
echo "MariaDB ready on 127.0.0.1:3306"
