#!/bin/sh
# Builds the app with Capacitor's Android sources and runs its test under Robolectric.
set -e
S=$PWD/src
mkdir -p target/res
cd target
tar xzf $(npm pack -q @capacitor/android@6.2.1)
C=package/capacitor/src/main
{
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>'
    printf '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type></dependency>' \
        androidx.appcompat appcompat 1.4.2 aar androidx.coordinatorlayout coordinatorlayout 1.1.0 aar \
        androidx.webkit webkit 1.4.0 aar org.apache.cordova framework 10.1.1 aar org.robolectric robolectric 4.18.1 jar \
        org.robolectric android-all 14-robolectric-10818077 jar junit junit 4.13.2 jar
    echo '</dependencies></project>'
} > pom.xml
mvn -q dependency:copy-dependencies
cd target/dependency
P=com.getcapacitor.android
for a in *.aar; do
    d=${a%.aar}
    unzip -qo $a -d $d
    [ ! -d $d/res ] || aapt2 compile --dir $d/res -o ../../res/$d.zip
    P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
J=$(ls $PWD/*.jar $PWD/*/classes.jar | tr '\n' :)
cd ../..
aapt2 compile --dir $C/res -o res/capacitor.zip
aapt2 compile --dir $S/main/res -o app.zip
awk -F '[ ;]+' '/^package/{p=$2} /class/{t=$(NF-1)} / int /{if (t == "style") gsub("_", ".", $5); print p ":" t "/" $5 " = " $7}' \
    $S/main/java/com/calleno/app/R.java > ids.txt
aapt2 link -o app.apk -I target/dependency/android-all-*.jar --manifest $S/main/AndroidManifest.xml -A $S/main/assets \
    -A $C/assets --auto-add-overlay res/*.zip -R app.zip --java gen --extra-packages $P --stable-ids ids.txt
rm gen/com/calleno/app/R.java
javac -nowarn -d classes -cp $J $(find $S/main/java $S/test/java $C/java gen -name '*.java')
java -cp classes:$J$S/test/resources org.junit.runner.JUnitCore com.calleno.app.MainActivityTest
