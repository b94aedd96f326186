#!/usr/bin/env bash
# Builds the C stand-ins of NativePart's libraries (libopencv_java3.so, libJNIpart.so) for this
# machine's architecture into <target dir>/native, which java.library.path points at.
# Args: <project dir> <target dir>
set -euo pipefail
base=$1; target=$2
if [ -z "${JAVA_HOME:-}" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
out=$target/native
mkdir -p "$out"
for lib in opencv_java3 JNIpart; do
  src=$base/stubs/native/$lib.c
  if [ ! -f "$out/lib$lib.so" ] || [ "$src" -nt "$out/lib$lib.so" ]; then
    gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$out/lib$lib.so" "$src"
  fi
done
