#!/bin/bash
# Stand-in for the outside mail servers: GreenMail (com.icegreen:greenmail-standalone, from Maven
# Central) on this machine. SMTP on port ${SMTP_PORT:-3025} receives the mails MailMessage sends
# (settings SMTP_HOST=localhost, SMTP_PORT=3025); IMAP on ${IMAP_PORT:-3143} serves the mailbox
# that CCImport reads through MailService/MailAccount (server "localhost:3143", user/password as
# given in GREENMAIL_USERS, "login:password@domain" comma-separated).
# Usage: stubs/mail/run.sh   (stops with Ctrl-C)
set -e
V=1.6.15
JAR=$HOME/.m2/repository/com/icegreen/greenmail-standalone/$V/greenmail-standalone-$V.jar
[ -f "$JAR" ] || mvn -q dependency:get -Dartifact=com.icegreen:greenmail-standalone:$V -Dtransitive=false
exec java -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port=${SMTP_PORT:-3025} \
  -Dgreenmail.imap.hostname=127.0.0.1 -Dgreenmail.imap.port=${IMAP_PORT:-3143} \
  -Dgreenmail.users=${GREENMAIL_USERS:-orders-user:CHANGE_ME@shop.example} \
  -Dgreenmail.verbose -jar "$JAR"
