#!/bin/sh
# Starts the stand-in game server (stubs/GameServer.java) on 127.0.0.1:18080, the port the JAD's
# Server-URL names, and the game in MicroEmulator on a 320x240 screen, its sounds played through
# the sound device stand-in (stubs/audio). MAIN=Headless runs the emulator without a window.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
javac -d target/audio stubs/audio/SilentAudio.java
java stubs/GameServer.java 18080 &
server=$!
trap 'kill $server' EXIT
java -cp "target/classes:target/audio:stubs/audio:$(cat target/classpath.txt)" org.microemu.app.${MAIN:-Main} --rms memory --appclassloader system \
    --resizableDevice 320 240 game.org.SP_MIDlet --propertiesjad target/classes/slotmachine.jad
