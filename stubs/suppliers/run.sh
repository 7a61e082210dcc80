#!/bin/bash
# Suppliers' stand-ins (not the suppliers' services): see the top of SupplierSftpStub.java and
# SupplierMailStub.java.
#   stubs/suppliers/run.sh sftp [port]            SFTP server with the zipped price lists (default port 22)
#   stubs/suppliers/run.sh mail [smtpHost:port]   mails the Datamatic and Logicom price lists to the
#                                                 mail stand-in (stubs/mail/run.sh must be running)
set -e
cd "$(dirname "$0")/../.."
M=$HOME/.m2/repository
SSHD=2.14.0
if [ "$1" = sftp ]; then
  [ -f $M/org/apache/sshd/sshd-sftp/$SSHD/sshd-sftp-$SSHD.jar ] || mvn -q dependency:get -Dartifact=org.apache.sshd:sshd-sftp:$SSHD
  CP=$M/org/apache/sshd/sshd-sftp/$SSHD/sshd-sftp-$SSHD.jar:$M/org/apache/sshd/sshd-core/$SSHD/sshd-core-$SSHD.jar
  CP=$CP:$M/org/apache/sshd/sshd-common/$SSHD/sshd-common-$SSHD.jar:$M/org/slf4j/slf4j-api/1.7.36/slf4j-api-1.7.36.jar
  exec java -cp "$CP" stubs/suppliers/SupplierSftpStub.java ${2:-22}
elif [ "$1" = mail ]; then
  CP=$M/net/sourceforge/jexcelapi/jxl/2.6.12/jxl-2.6.12.jar:$M/com/sun/mail/javax.mail/1.6.2/javax.mail-1.6.2.jar
  CP=$CP:$M/javax/activation/activation/1.1/activation-1.1.jar
  [ -f ${CP%%:*} ] || mvn -q dependency:resolve
  exec java -cp "$CP" stubs/suppliers/SupplierMailStub.java ${2:-localhost:3025}
else
  echo "usage: $0 sftp [port] | mail [smtpHost:port]"; exit 2
fi
