// Build helper run by exec-maven-plugin (JDK single-file launcher): prepares what the Android Gradle plugin would.
// 1) copies src/main/java less the files listed in build-excludes.txt to <out>/app-src (the compiled source root);
// 2) unpacks every AAR, puts its classes on the class path (<out>/classes, test-only AARs in <out>/test-classes);
// 3) rewrites the aapt2-only resource syntax that Debian's aapt1 rejects; 4) links app + AAR resources with aapt
// against framework-res.apk into R.java and <out>/resources.ap_; 5) writes each AAR package's R from its R.txt.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    /**
     * Part of each AAR's stamp file name, so changing it makes every AAR directory be deleted and
     * unpacked again on the next run.
     */
    static final String TOOL_VERSION = "1";
    static final Set<String> NO_RES = Set.of("material");
    /**
     * The key=value command-line arguments, filled by main before any other method reads them.
     */
    static Map<String, String> arg = new HashMap<>();
    /**
     * Set in main before the first rewriteRes or dropNewAttrs call; both read it directly, so
     * calling them earlier throws NullPointerException.
     */
    static Set<String> fwAttrs;

    public static void main(String[] a) throws Exception {
        // Splits at the first '=' only, so values may contain '='; an argument without '=' makes
        // substring throw, and a repeated key keeps its last value.
        for (String s : a) { int i = s.indexOf('='); arg.put(s.substring(0, i), s.substring(i + 1)); }
        Path base = Paths.get(arg.get("base")), out = Paths.get(arg.get("out")), aars = out.resolve("aars");
        Files.createDirectories(aars);
        copySources(base, out);
        // Must come before the AAR loop because rewriteRes reads fwAttrs.
        fwAttrs = frameworkAttrs(aars);
        // Only aarsTest is iterated, so it must list the main AARs as well; membership in aarsMain
        // just decides between classes and test-classes.
        List<String> main = split(arg.get("aarsMain")), all = split(arg.get("aarsTest"));
        List<Path> resDirs = new ArrayList<>(), assets = new ArrayList<>();
        List<Path> unpacked = new ArrayList<>();
        for (String aar : all) {
            Path f = Paths.get(aar);
            // Takes the name from the two parent directories, so .../foo/2.0/foo-2.0.aar unpacks
            // to aars/foo-2.0.
            String name = f.getParent().getParent().getFileName() + "-" + f.getParent().getFileName();
            Path dir = aars.resolve(name);
            Path stamp = dir.resolve(".unpacked-" + TOOL_VERSION);
            // The stamp is created only after unzip and rewrite finish, so an interrupted unpack
            // leaves no stamp and is wiped and redone next run.
            if (!Files.exists(stamp)) {
                deleteTree(dir);
                unzip(f, dir, null);
                Path res = dir.resolve("res");
                if (Files.isDirectory(res)) rewriteRes(res, dir.resolve("res-fixed"));
                Files.createFile(stamp);
            }
            Path classesOut = main.contains(aar) ? out.resolve("classes") : out.resolve("test-classes");
            // The class stamp lives inside the classes directory, so cleaning that directory also
            // forces the jars to be extracted again.
            Path cstamp = classesOut.resolve("META-INF/aar-" + name);
            if (!Files.exists(cstamp)) {
                if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classesOut, AndroidPrep::classEntry);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(j, classesOut, AndroidPrep::classEntry);
                }
                Files.createDirectories(cstamp.getParent());
                Files.writeString(cstamp, aar);
            }
            unpacked.add(dir);
            String artifact = f.getParent().getParent().getFileName().toString();
            // Only the rewritten res-fixed copy is linked, never the AAR's raw res.
            if (Files.isDirectory(dir.resolve("res-fixed")) && !NO_RES.contains(artifact)) resDirs.add(dir.resolve("res-fixed"));
            if (Files.isDirectory(dir.resolve("assets"))) assets.add(dir.resolve("assets"));
        }
        // the app's own resources and manifest
        Path appRes = aars.resolve("app-res");
        // Unlike the stamped AAR directories, the app's rewritten resources are rebuilt on every
        // run.
        deleteTree(appRes);
        Path res = Paths.get(arg.getOrDefault("res", base.resolve("src/main/res").toString()));
        if (Files.isDirectory(res)) rewriteRes(res, appRes);
        // Created even when the app has no res directory, so the -S argument below always names an
        // existing directory.
        Files.createDirectories(appRes);
        // Only the ${applicationId} placeholder is substituted; the manifest then loses any
        // android: attribute the framework does not define.
        String manifest = Files.readString(base.resolve("src/main/AndroidManifest.xml"))
                .replace("${applicationId}", arg.get("package"));
        Path man = aars.resolve("AndroidManifest.xml");
        Files.writeString(man, dropNewAttrs(manifest));
        Path rOut = out.resolve("generated-sources/r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Path sym = aars.resolve("symbols");
        Files.createDirectories(sym);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", man.toString(), "-S", appRes.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // Inserted at index 0 so the app's assets precede every AAR's assets in the -A list.
        if (Files.isDirectory(base.resolve("src/main/assets"))) assets.add(0, base.resolve("src/main/assets"));
        for (Path as : assets) { cmd.add("-A"); cmd.add(as.toString()); }
        cmd.addAll(List.of("-I", arg.get("framework"), "-J", rOut.toString(), "--output-text-symbols", sym.toString(),
                "-F", out.resolve("resources.ap_").toString()));
        // Saves the exact command so a failing link can be rerun by hand.
        Files.writeString(aars.resolve("aapt-command.txt"), String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) { System.err.println("aapt failed: " + String.join(" ", cmd)); System.exit(1); }
        Map<String, String> merged = readSymbols(sym.resolve("R.txt"));
        // Seeded with the app package so the app's R.java from aapt is never overwritten; add()
        // returning false also skips a second AAR with the same package.
        Set<String> done = new HashSet<>(Set.of(arg.get("package")));
        for (Path dir : unpacked) {
            Path rtxt = dir.resolve("R.txt");
            if (!Files.exists(rtxt) || !Files.exists(dir.resolve("AndroidManifest.xml"))) continue;
            // Takes the first package="..." in the AAR manifest as its package.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (!m.find() || !done.add(m.group(1))) continue;
            writeLibraryR(m.group(1), rtxt, merged, rOut);
        }
    }

    static List<String> split(String s) {
        // Null or blank gives an empty list, so an absent aarsTest means no AARs are processed.
        return s == null || s.isBlank() ? List.of() : Arrays.asList(s.split(File.pathSeparator));
    }

    static boolean classEntry(String n) {
        // Drops signatures, manifests and module descriptors so the merged class directory holds
        // only classes and resources.
        return !n.startsWith("META-INF/") && !n.endsWith("module-info.class");
    }

    // src/main/java less the excluded files -> <out>/app-src
    static void copySources(Path base, Path out) throws IOException {
        Path src = base.resolve("src/main/java"), dst = out.resolve("app-src");
        deleteTree(dst);
        List<String> ex = new ArrayList<>();
        Path exFile = Paths.get(arg.getOrDefault("excludes", base.resolve("build-excludes.txt").toString()));
        if (Files.exists(exFile)) for (String l : Files.readAllLines(exFile)) {
            // Strips # comments; a kept entry excludes either one exact relative path or, when it
            // ends in "/", everything under that directory.
            l = l.replaceAll("#.*", "").trim();
            if (!l.isEmpty()) ex.add(l);
        }
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes become "/" so exclude entries written with forward slashes also
                // match Windows paths.
                String rel = src.relativize(f).toString().replace('\\', '/');
                if (ex.stream().anyMatch(e -> rel.equals(e) || (e.endsWith("/") && rel.startsWith(e)))) continue;
                Path t = dst.resolve(rel);
                Files.createDirectories(t.getParent());
                // Copying without REPLACE_EXISTING works because dst was deleted at the start.
                Files.copy(f, t);
            }
        }
    }

    static Set<String> frameworkAttrs(Path aars) throws Exception {
        Path cache = aars.resolve("framework-attrs.txt");
        // The attribute list is computed once and then read from framework-attrs.txt for as long
        // as that file exists.
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder("aapt", "dump", "resources", arg.get("framework")).redirectErrorStream(true).start();
            String dump = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) { System.err.println("aapt dump failed: " + dump); System.exit(1); }
            Set<String> s = new TreeSet<>();
            // Collects each name appearing as android:attr/NAME: in the dump into a sorted set.
            Matcher m = Pattern.compile("android:attr/(\\w+):").matcher(dump);
            while (m.find()) s.add(m.group(1));
            // Stops the build on an empty set, since every android: attribute would otherwise be
            // stripped from the resources.
            if (s.isEmpty()) { System.err.println("no android attributes found in " + arg.get("framework")); System.exit(1); }
            Files.write(cache, s);
        }
        return new HashSet<>(Files.readAllLines(cache));
    }

    // aapt2-only syntax -> aapt1 (see BUILD-NOTES.md §6)
    static void rewriteRes(Path res, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path t = to.resolve(res.relativize(f).toString());
                Files.createDirectories(t.getParent());
                // Non-XML files such as images are copied unchanged.
                if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
                String x = Files.readString(f);
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // Both <id name="x"/> and <id name="x"></id> become <item type="id"
                    // name="x"/>.
                    x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                         .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    // A framework attribute only loses its format="..."; an unknown one, e.g.
                    // <attr name="android:foo" format="color"/>, becomes <attr name="android_foo"
                    // format="reference|...|fraction"/>, with group 2 keeping the self-closing
                    // slash.
                    x = replaceAll(x, "<attr\\s[^>]*?name=\"android:(\\w+)\"[^>]*?(/?)>", m -> {
                        if (fwAttrs.contains(m.group(1))) return m.group().replaceAll("\\sformat=\"[^\"]*\"", "");
                        return "<attr name=\"android_" + m.group(1) + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"" + m.group(2) + ">";
                    });
                    // Removes whole style items that set an unknown android: attribute; DOTALL
                    // lets .*? span several lines up to </item>.
                    x = replaceAll(x, "<item\\s+name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", m ->
                            fwAttrs.contains(m.group(1)) ? m.group() : "");
                } else {
                    // Layouts, drawables and the like lose unknown android: attributes, and every
                    // "@id/ reference becomes "@+id/ so the id is declared where it is used.
                    x = dropNewAttrs(x).replace("\"@id/", "\"@+id/");
                }
                Files.writeString(t, x);
            }
        }
    }

    static String dropNewAttrs(String x) {
        // Matches whitespace plus android:name="value" and keeps the match only when name is a
        // framework attribute.
        return replaceAll(x, "\\sandroid:(\\w+)=\"[^\"]*\"", m -> fwAttrs.contains(m.group(1)) ? m.group() : "");
    }

    static String replaceAll(String x, String re, java.util.function.Function<Matcher, String> f) {
        Matcher m = Pattern.compile(re, Pattern.DOTALL).matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String l : Files.readAllLines(rtxt)) {
            // Splits into at most four parts, so an int[] value such as "{ 0x1, 0x2 }" stays whole
            // in p[3]; the key is "type class name".
            String[] p = l.split(" ", 4);
            if (p.length == 4) m.put(p[0] + " " + p[1] + " " + p[2], p[3]);
        }
        return m;
    }

    static void writeLibraryR(String pkg, Path rtxt, Map<String, String> merged, Path rOut) throws IOException {
        // A TreeMap, so the inner classes come out sorted by resource type.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (Map.Entry<String, String> e : readSymbols(rtxt).entrySet()) {
            String[] k = e.getKey().split(" ");
            String v = merged.get(e.getKey());
            // A symbol the app link did not produce gets 0, or an empty array for int[].
            if (v == null) v = k[0].equals("int[]") ? "{ }" : "0";
            // Turns a brace list into an array initialiser, e.g. "{ }" becomes "new int[] { }".
            if (k[0].equals("int[]")) v = "new int[] " + v;
            types.computeIfAbsent(k[1], t -> new StringBuilder())
                 .append("    public static ").append(k[0]).append(' ').append(k[2]).append(" = ").append(v).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        // One R.java per library package, e.g. a.b.c goes to a/b/c/R.java under rOut.
        Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.append("}\n").toString());
    }

    static void unzip(Path zip, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || (keep != null && !keep.test(e.getName()))) continue;
                Path t = to.resolve(e.getName()).normalize();
                // An entry whose normalised path leaves the target directory, e.g. "../x", is
                // skipped.
                if (!t.startsWith(to)) continue;
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order lists children before their parents, so each directory is empty when
            // deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
