/*
 * Unpacks the AAR libraries for a Maven build and prepares their Android resources for tests. In
 * test mode main only unpacks; in main mode it also collects R packages from the AAR manifests,
 * rewrites each AAR's res folder with rewriteRes, runs aapt once over the app and library
 * resources, and writes the properties file that points Robolectric at the result. unpackAll
 * serves both modes: it unzips each archive and merges every jar inside into one classes folder,
 * where the first copy of a class path is kept.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by the pom (JDK only): unpacks the AAR libraries that Maven copied into target/aars
 * (target/aars-test for test scope), puts their classes where javac and surefire find them, rewrites
 * their res folders for Debian's aapt v1 and runs aapt, which writes R for the app and every other R
 * package and the resources apk that Robolectric loads (through test_config.properties).
 *
 * Usage: java tools/AarTool.java main|test &lt;basedir&gt; &lt;framework-res.apk&gt; &lt;extra R packages, ':'-separated&gt;
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[1]);
        Path target = base.resolve("target");
        // Test mode returns after unpacking, so aapt and test_config.properties come only from a
        // main-mode run.
        if (args[0].equals("test")) {
            unpackAll(target.resolve("aars-test"), target.resolve("aar"), target.resolve("test-classes"));
            return;
        }
        List<Path> aars = unpackAll(target.resolve("aars"), target.resolve("aar"), target.resolve("classes"));
        // The TreeSet keeps the package list sorted and without duplicates, so a package given on
        // the command line and also found in an AAR manifest is listed once.
        Set<String> packages = new TreeSet<>(Arrays.asList(args[3].split(":")));
        List<String> resDirs = new ArrayList<>();
        for (Path aar : aars) {
            Path manifest = aar.resolve("AndroidManifest.xml");
            Path rtxt = aar.resolve("R.txt");
            // A package is added only when its AAR has both a manifest and a non-empty R.txt.
            if (Files.exists(manifest) && Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.add(m.group(1));
            }
            Path res = aar.resolve("res");
            // The old support library is here only for the classes ARouter calls; its resources repeat androidx core's.
            if (Files.isDirectory(res) && !aar.getFileName().toString().startsWith("support-")) {
                Path out = target.resolve("aar-res").resolve(aar.getFileName());
                rewriteRes(res, out);
                resDirs.add(out.toString());
            }
        }
        // The app's own package is dropped here because aapt already writes its R from the -M
        // manifest.
        packages.remove("cn.ajido.ajidohealth");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // The app's res folder comes first with -S, ahead of the library folders;
        // --auto-add-overlay lets those later folders add resources the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[2], "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log, and a non-zero exit stops the build with
        // an exception.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads this file: the resource apk written by -F, the manifest, and the
        // package under which it looks up R.
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_custom_package=cn.ajido.ajidohealth\n");
    }

    /** Unzips each AAR into its own folder and the jars it holds into classesDir. */
    static List<Path> unpackAll(Path aarDir, Path outDir, Path classesDir) throws IOException {
        List<Path> result = new ArrayList<>();
        if (!Files.isDirectory(aarDir)) return result;
        List<Path> files;
        // Sorting fixes the unpack order, so when two archives hold the same class path, the one
        // whose file name sorts first wins, because unzipClasses never overwrites.
        try (Stream<Path> s = Files.list(aarDir)) { files = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : files) {
            // For example "foo-1.2.aar" unpacks into the folder "foo-1.2".
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dest = outDir.resolve(name);
            unzip(aar, dest);
            Files.createDirectories(classesDir);
            Path classes = dest.resolve("classes.jar");
            if (Files.exists(classes)) unzipClasses(classes, classesDir);
            Path libs = dest.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    for (Path jar : s.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList())) unzipClasses(jar, classesDir);
                }
            }
            result.add(dest);
        }
        return result;
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = dest.resolve(e.getName()).normalize();
                // After normalize, an entry whose name climbs out of dest with ".." no longer
                // starts with dest and is skipped.
                if (!f.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // META-INF content and module descriptors from different jars would collide in the
                // one merged folder and are not classes, so they are skipped.
                if (e.isDirectory() || n.startsWith("META-INF/") || n.endsWith("module-info.class")) continue;
                Path f = dest.resolve(n).normalize();
                if (!f.startsWith(dest) || Files.exists(f)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f);
            }
        }
    }

    /** Copies an AAR res folder, rewriting what aapt2 accepts and aapt v1 does not. */
    static void rewriteRes(Path res, Path out) throws IOException {
        Files.createDirectories(out);
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            Path o = out.resolve(res.relativize(f).toString());
            Files.createDirectories(o.getParent());
            // dir is the file's immediate folder, such as "values-zh" or "layout", and decides
            // which rewrites apply; files that are not XML are copied as they are.
            String dir = f.getParent().getFileName().toString();
            if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); continue; }
            String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            if (dir.startsWith("values")) {
                // For example <id name="x"/> and <id name="x"></id> both become <item type="id"
                // name="x"/>.
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // A redeclared android: attribute loses its format, in either attribute order:
                // <attr name="android:textSize" format="dimension"/> becomes <attr
                // name="android:textSize"/>.
                x = x.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                x = x.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                // A percent dimen such as <dimen name="w">50%</dimen> becomes a fraction item with
                // the same name and value.
                x = x.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // Outside values folders, "@id/" references become "@+id/", so aapt creates an id
                // that no values file declares.
                x = x.replace("\"@id/", "\"@+id/");
            }
            Files.write(o, x.getBytes(StandardCharsets.UTF_8));
        }
    }
}
