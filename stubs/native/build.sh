#!/bin/bash
# Builds the stand-in native libraries (libBraneNor_STBProxy.so, libc++_shared.so) into $1 (default target/native).
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-$here/../../target/native}
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libBraneNor_STBProxy.so" "$here/stbproxy.c"
gcc -shared -fPIC -O2 -o "$out/libc++_shared.so" "$here/cxx_shared.c"
