#!/bin/sh
# Stand-in for the native engine and game: builds the six shared libraries that MainActivity
# loads. Five are empty; libgame.so holds the JNI functions of the *Jni bridges (game.c).
# Usage: build.sh <output dir> <java home>
set -e
out="$1"; jhome="$2"; here=$(dirname "$0")
mkdir -p "$out"
inc="-I$jhome/include -I$jhome/include/linux"
for lib in gnustl_shared box2d cocos2d lua acs; do
  gcc -shared -fPIC -o "$out/lib$lib.so" "$here/empty.c"
done
gcc -shared -fPIC $inc -o "$out/libgame.so" "$here/game.c"
