// Build steps Maven has no plugin for, run as `java build/BuildTool.java <step> ...` by exec-maven-plugin:
//   sources <src> <not-built list> <out>  copies the source root, less the files the list names
//   aars <dir of .aar> <classes out> <res out>  unzips each AAR's classes (and libs/*.jar) and its res
//   aapt <manifest> <app res> <assets> <lib res dir> <gen out> <apk out> <test config out> <tree src>
//        links the resources with Debian's aapt, keeps the tree's own R classes and writes Robolectric's config
//   keys <dir> <hosts file>  makes the stand-ins' TLS key store and the trust store the app's JVM is given
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Carries out one build step named by the first argument. The steps share nothing in memory and
 * pass data on only through files. aars writes each library's res under a folder named after its
 * AAR, plus packages.txt with one 'name package' line per AAR; aapt reads both, so aars must run
 * first. sources and aapt empty their output before writing, while keys does nothing once its
 * trust store exists. Every external tool is started through run, and a non-zero exit stops the
 * build.
 */
public class BuildTool {
    public static void main(String[] args) throws Exception {
        // A missing first argument, or too few arguments for the chosen step, throws
        // ArrayIndexOutOfBoundsException; an unknown step name throws with that name as the
        // message.
        switch (args[0]) {
            case "sources" -> sources(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
            case "aars" -> aars(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
            case "aapt" -> aapt(args);
            case "keys" -> keys(Path.of(args[1]), Path.of(args[2]));
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    static void sources(Path src, Path list, Path out) throws IOException {
        Set<String> skip = new HashSet<>();
        for (String line : Files.readAllLines(list)) {
            line = line.strip();
            // Entries are stripped, and blank lines and lines starting with # are ignored.
            if (!line.isEmpty() && !line.startsWith("#")) skip.add(line);
        }
        // Emptied first so files removed from the source root, or newly listed, do not survive
        // from an earlier run.
        deleteTree(out);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String rel = src.relativize(f).toString().replace('\\', '/');
                // Rebuilt in the project-relative form the list uses, whatever directory src
                // really is.
                String listed = "src/main/java/" + rel;
                // An exact entry skips one file, and an entry ending in / skips everything beneath
                // it. With src/main/java/a/ listed, a/B.kt and a/c/D.kt are both left out; the
                // same entry without the slash would match only a file named a.
                if (skip.contains(listed) || skip.stream().anyMatch(s -> s.endsWith("/") && listed.startsWith(s))) {
                    continue;
                }
                Path to = out.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void aars(Path dir, Path classes, Path res) throws IOException {
        Files.createDirectories(classes);
        List<String> packages = new ArrayList<>();
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(dir, "*.aar")) {
            for (Path aar : aars) {
                // Names the res subfolder and is the first field of this AAR's packages.txt line.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classes);
                        } else if (n.startsWith("res/") && !e.isDirectory()) {
                            // n keeps its res/ prefix, giving <res out>/<name>/res/..., the layout
                            // aapt resolves from packages.txt.
                            Path to = res.resolve(name).resolve(n);
                            Files.createDirectories(to.getParent());
                            byte[] data = zip.getInputStream(e).readAllBytes();
                            if (n.startsWith("res/values")) data = fixValues(new String(data, "UTF-8")).getBytes("UTF-8");
                            Files.write(to, data);
                        } else if (n.equals("AndroidManifest.xml")) {
                            // Takes the first package attribute. An AAR without one gets no
                            // packages.txt line, so aapt neither adds its res nor generates its R
                            // class.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                    .matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                            if (m.find()) packages.add(name + " " + m.group(1));
                        }
                    }
                }
            }
        }
        Files.write(res.resolve("packages.txt"), packages);
    }

    // aapt1 reads neither the <id name="x"/> shorthand nor framework attributes newer than its framework (Android 10).
    static String fixValues(String xml) {
        // For example <id name="title" /> becomes <item type="id" name="title"/>; only
        // self-closing declarations match.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        return xml;
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds tighter than ||. Directories are skipped, and so are META-INF entries
            // unless they end in .kotlin_module: META-INF/MANIFEST.MF is dropped,
            // META-INF/x.kotlin_module is kept.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
            Path to = classes.resolve(n);
            Files.createDirectories(to.getParent());
            // Copies only the current entry, since the ZipInputStream reports end of stream at
            // each entry's end.
            Files.copy(jar, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void aapt(String[] a) throws Exception {
        Path manifest = Path.of(a[1]), appRes = Path.of(a[2]), assets = Path.of(a[3]), libRes = Path.of(a[4]);
        Path gen = Path.of(a[5]), apk = Path.of(a[6]), config = Path.of(a[7]), tree = Path.of(a[8]);
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        // -m writes each R.java into its package directory under gen; --auto-add-overlay lets the
        // later -S folders add resources the app does not declare.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", apk.toString(), "-S", appRes.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // Sorted and free of duplicates, starting from the app's base package.
        Set<String> packages = new TreeSet<>(List.of("com.norteren.doevstream"));
        for (String line : Files.readAllLines(libRes.resolve("packages.txt"))) {
            String[] p = line.split(" ");
            Path res = libRes.resolve(p[0]).resolve("res");
            // A library without res still keeps its package, so it still gets an R class.
            if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
            packages.add(p[1]);
        }
        // The tree's own R classes are compiled as they are; their packages get no generated copy.
        Set<String> treeR = new HashSet<>();
        List<Path> treeRFiles;
        try (Stream<Path> files = Files.walk(tree)) {
            treeRFiles = files.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList());
            treeRFiles.forEach(f -> {
                try {
                    Matcher m = Pattern.compile("package ([\\w.]+);").matcher(Files.readString(f));
                    if (m.find()) treeR.add(m.group(1));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        packages.addAll(treeR);
        // aapt writes an R.java for each colon-separated package, all with the same ids.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        run(cmd.toArray(new String[0]));
        // Every entry of the tree's R classes must stand in the linked apk with the same id (res/values/public.xml).
        Pattern field = Pattern.compile("class (\\w+) \\{|int (\\w+)\\s*=\\s*(\\w+);");
        for (Path r : treeRFiles) {
            Set<String> linked = fields(field, Files.readString(gen.resolve("com/norteren/doevstream/tablet/R.java")));
            for (String f : fields(field, Files.readString(r))) {
                // A tree R field that is missing from the linked R, or has another value, stops
                // the build and names the file and field.
                if (!linked.contains(f)) throw new IllegalStateException(r + ": " + f + " is not in the linked resources");
            }
        }
        // Removes aapt's copy of each tree R class, so only the tree's own is compiled and no
        // class is defined twice.
        for (String pkg : treeR) deleteTree(gen.resolve(pkg.replace('.', '/')).resolve("R.java"));
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=com.norteren.doevstream.tablet\n");
    }

    static void keys(Path dir, Path hostsFile) throws Exception {
        Path keystore = dir.resolve("stub-keystore.p12"), cert = dir.resolve("stub-cert.pem");
        Path truststore = dir.resolve("stub-truststore.p12");
        // Skipped once the trust store exists; deleting it makes the next run generate a new key
        // pair.
        if (Files.exists(truststore)) return;
        Files.createDirectories(dir);
        Files.deleteIfExists(keystore);
        String san = "SAN=ip:127.0.0.1" + Files.readAllLines(hostsFile).stream().filter(l -> !l.startsWith("#") && !l.isBlank())
                .map(l -> ",dns:" + l.trim().split("\\s+")[1]).collect(Collectors.joining());
        run("keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub.loopback", "-ext", san, "-keystore", keystore.toString(), "-storetype", "PKCS12",
                "-storepass", "changeit", "-keypass", "changeit");
        // Only the certificate is exported and imported, so the trust store holds no private key.
        run("keytool", "-exportcert", "-rfc", "-alias", "stub", "-keystore", keystore.toString(), "-storetype", "PKCS12",
                "-storepass", "changeit", "-file", cert.toString());
        run("keytool", "-importcert", "-noprompt", "-alias", "stub", "-file", cert.toString(), "-keystore",
                truststore.toString(), "-storetype", "PKCS12", "-storepass", "changeit");
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed");
    }

    /**
     * Collects each int field as Type.name=value, where Type is the last class header seen, or
     * empty before any. Integer.decode makes hex and decimal equal: 0x10 in one file and 16 in the
     * other both give 16.
     */
    static Set<String> fields(Pattern field, String java) {
        Set<String> out = new HashSet<>();
        String type = "";
        for (Matcher m = field.matcher(java); m.find(); ) {
            if (m.group(1) != null) type = m.group(1);
            else out.add(type + "." + m.group(2) + "=" + Integer.decode(m.group(3)));
        }
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> files = Files.walk(p)) {
            // Reverse order puts children before their directory, so each directory is empty when
            // deleted; a plain file deletes just itself.
            for (Path f : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
