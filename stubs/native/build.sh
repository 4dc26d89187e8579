#!/bin/sh
# Builds the JNI stand-in bhbodycomposition.c into the three libraries the com.zenretor demo programs load,
# for the machine this runs on. Usage: build.sh <outdir>
set -e
out=${1:?usage: build.sh <outdir>}
src=$(dirname "$0")/bhbodycomposition.c
[ -n "$JAVA_HOME" ] || JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
for lib in bhBodyComposition bh3BodyComposition bh4BodyComposition; do
    gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
        -o "$out/lib$lib.so" "$src" -lm
done
