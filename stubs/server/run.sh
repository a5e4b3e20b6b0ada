#!/bin/sh
# Compiles the ekeeper stub server (the stand-in for the app's backend) into target/stub-server and
# starts it standalone on 127.0.0.1 ports 8883 8884 8885 8889. Run from the project's root: sh stubs/server/run.sh
cd "$(dirname "$0")/../.." || exit 1
rm -rf target/stub-server && mkdir -p target/stub-server || exit 1
javac -encoding UTF-8 -d target/stub-server $(find stubs/server/java -name '*.java') || exit 1
exec java -Djava.awt.headless=true -cp target/stub-server stubserver.StubServer stubs/server/seed.txt
