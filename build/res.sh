# Makes R and target/resources.ap_ with aapt from src/main/res and each support library's res.
set -e
S=""; P=""
for d in target/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && S="$S -S $d/res"
  if [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    P="$P:$pkg"
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  ${P:+--extra-packages ${P#:}} -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
# The first commit's R files share the aapt R's paths and are excluded from the main compile, so
# the aapt R is compiled here, before it, into target/classes.
mkdir -p target/classes
javac -nowarn -encoding UTF-8 --release 17 -d target/classes $(find target/generated-sources/r -name '*.java')
