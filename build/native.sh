# Builds each stubs/native/*.c into target/native/lib<name>.so (the JNI stand-ins).
set -e
mkdir -p target/native
JH=$(dirname $(dirname $(readlink -f $(which javac))))
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  n=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "target/native/lib$n.so" "$c" -lm
done
