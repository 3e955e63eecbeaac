/*
 * The Android step of the Maven build (run by exec-maven-plugin as a JDK single-file program):
 *  1. unpacks each resolved AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
 *     target/test-classes), so that kotlinc, javac and Surefire see them; META-INF/services are concatenated;
 *  2. copies the AARs' res/ folders and the app's own, rewriting what Debian's aapt (v1) cannot read;
 *  3. runs aapt against the framework-res.apk given: the app's R.java, R.txt and the resources APK;
 *  4. writes one R class per library package with the final ids of that library's own R.txt symbols;
 *  5. writes com/android/tools/test_config.properties, from which Robolectric loads the resources.
 * Arguments are key=value pairs (see pom.xml).
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Shared static state ties the steps together: main fills arg before any other method reads it;
 * count() adds to counts, which main prints at the end; frameworkAttrs must be read from the
 * framework APK before sanitize consults it. The steps must run in main's order, because each one
 * reads files that an earlier step writes.
 */
public class AndroidBuild {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    static final Map<String, String> arg = new HashMap<>();
    /**
     * A TreeMap, so the final "rewrites" line lists its labels in alphabetical order.
     */
    static final Map<String, Integer> counts = new TreeMap<>();
    /**
     * This set stays empty until main replaces it with the attribute names that aapt dumps from
     * frameworkRes. It must be filled before sanitize, which treats any name missing from it as
     * unknown.
     */
    static Set<String> frameworkAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        long start = System.currentTimeMillis();
        for (String a : args) {
            // The key is the text before the first '=', so a value may itself contain '='. An
            // argument with no '=' gives eq = -1, and substring then throws.
            int eq = a.indexOf('=');
            arg.put(a.substring(0, eq), a.substring(eq + 1));
        }
        Path work = Paths.get(arg.get("workDir"));
        Files.createDirectories(work);
        List<Path> mainAars = readList(arg.get("mainAars"));
        List<Path> testAars = new ArrayList<>(readList(arg.get("testAars")));
        // An AAR on both lists is treated as main only, so its classes go into classesDir alone
        // and never also into testClassesDir.
        testAars.removeAll(mainAars);

        extractClasses(work, mainAars, testAars);

        frameworkAttrs = readFrameworkAttrs();
        Path resRoot = work.resolve("res");
        // The merged res tree is rebuilt from scratch on every run, so resources of an AAR that is
        // no longer resolved do not survive from the last build.
        deleteTree(resRoot);
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> libRtxt = new TreeMap<>();
        Path appRes = resRoot.resolve("app");
        // The app's own res is copied and added first. sanitize later writes the private attr
        // declarations into resDirs.get(0), which is therefore the app's directory.
        copyTree(Paths.get(arg.get("res")), appRes);
        resDirs.add(appRes);
        for (Path aar : mainAars) {
            // The AAR file name without ".aar" names both its res directory and its copied R.txt.
            // For example, foo-1.0.aar gives res/foo-1.0 and rtxt/foo-1.0.txt.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = resRoot.resolve(name);
            String pkg = null;
            Path rtxt = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    if (e.getName().startsWith("res/")) {
                        // substring(4) strips the leading "res/", so res/values/x.xml lands at
                        // <dir>/values/x.xml.
                        Path out = dir.resolve(e.getName().substring(4));
                        Files.createDirectories(out.getParent());
                        // There is no REPLACE_EXISTING here; that works because resRoot was
                        // deleted above and each AAR has its own directory.
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                    } else if (e.getName().equals("R.txt")) {
                        rtxt = work.resolve("rtxt").resolve(name + ".txt");
                        Files.createDirectories(rtxt.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, rtxt, StandardCopyOption.REPLACE_EXISTING); }
                    } else if (e.getName().equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(e)) {
                            // A plain regex on the raw manifest text, not an XML parse; the first
                            // package="..." attribute wins.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            if (m.find()) pkg = m.group(1);
                        }
                    }
                }
            }
            // Only AARs that have both a package and an R.txt take part in writeLibraryR. The key
            // "pkg|name" keeps two AARs that share one package as separate entries.
            if (pkg != null && rtxt != null) libRtxt.put(pkg + "|" + name, rtxt);
            // An AAR with no res/ entries never creates its directory, so it adds no -S folder for
            // aapt.
            if (Files.isDirectory(dir)) resDirs.add(dir);
        }

        // The order matters: aapt must see the rewritten XML, and writeLibraryR reads the R.txt
        // that aapt writes into work.
        sanitize(resRoot, resDirs);
        runAapt(work, resDirs);
        int libClasses = writeLibraryR(work, libRtxt);
        writeTestConfig();
        System.out.println("[android-build] " + mainAars.size() + " main AARs, " + testAars.size() + " test AARs, "
                + resDirs.size() + " res dirs, " + libClasses + " library R classes, "
                + (System.currentTimeMillis() - start) + " ms");
        System.out.println("[android-build] rewrites: " + counts);
    }

    static List<Path> readList(String file) throws IOException {
        Path p = Paths.get(file);
        if (!Files.exists(p)) return List.of();
        String s = Files.readString(p).trim();
        if (s.isEmpty()) return List.of();
        // The entries are split on the platform path separator and sorted, so the order of the
        // list, and with it the stamp key, stays the same from one run to the next. A missing or
        // blank file gives an empty list.
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).sorted().collect(Collectors.toList());
    }

    // ---- 1. classes ------------------------------------------------------------------------------------------

    static void extractClasses(Path work, List<Path> mainAars, List<Path> testAars) throws IOException {
        Path stamp = work.resolve("classes.stamp");
        Path classesDir = Paths.get(arg.get("classesDir"));
        Path testClassesDir = Paths.get(arg.get("testClassesDir"));
        // The key covers both AAR lists and classesDir but not testClassesDir; a change to any
        // listed part forces a new extraction.
        String key = mainAars + "\n" + testAars + "\n" + classesDir + "\n";
        Path record = work.resolve("extracted.txt");
        // Extraction is skipped only if the stamp matches and classesDir still holds an androidx
        // directory, so wiping target/classes triggers a new extraction even when the key is
        // unchanged.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key) && Files.isDirectory(classesDir.resolve("androidx"))) return;
        if (Files.exists(record)) {
            // Each file that the last extraction wrote is removed first, so classes of a dropped
            // AAR disappear. Emptied directories are left in place.
            for (String f : Files.readAllLines(record)) Files.deleteIfExists(Paths.get(f));
        }
        List<String> written = new ArrayList<>();
        Map<Path, StringBuilder> services = new LinkedHashMap<>();
        // Pass 0 unpacks the main AARs into classesDir and pass 1 unpacks the test AARs into
        // testClassesDir.
        for (int t = 0; t < 2; t++) {
            Path dest = t == 0 ? classesDir : testClassesDir;
            for (Path aar : t == 0 ? mainAars : testAars) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                                for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                                    String cn = c.getName();
                                    // Directories, the jar manifest, .SF/.RSA signature files and
                                    // module-info.class are never copied.
                                    if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.endsWith(".SF")
                                            || cn.endsWith(".RSA") || cn.endsWith("module-info.class")) continue;
                                    Path out = dest.resolve(cn);
                                    if (cn.startsWith("META-INF/services/")) {
                                        // Service files are gathered in memory per output path and
                                        // written once at the end. If two jars both provide
                                        // META-INF/services/X, the output file holds both bodies,
                                        // each followed by '\n', so the last line of one body
                                        // cannot join the first line of the next.
                                        services.computeIfAbsent(out, k -> new StringBuilder())
                                                .append(new String(jar.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                                        continue;
                                    }
                                    Files.createDirectories(out.getParent());
                                    // Files.copy reads only the current jar entry. When a later
                                    // jar holds the same class path, it overwrites the earlier
                                    // copy.
                                    Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                                    written.add(out.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
        for (Map.Entry<Path, StringBuilder> s : services.entrySet()) {
            Files.createDirectories(s.getKey().getParent());
            Files.writeString(s.getKey(), s.getValue());
            written.add(s.getKey().toString());
        }
        // The record is written before the stamp, so an interrupted run leaves no matching stamp
        // and the next run extracts again.
        Files.write(record, written);
        Files.writeString(stamp, key);
    }

    // ---- 2. resources that aapt v1 can read ------------------------------------------------------------------

    static Set<String> readFrameworkAttrs() throws Exception {
        // aapt's stderr is merged into stdout, so every output line is scanned for attribute
        // names.
        Process p = new ProcessBuilder(arg.get("aapt"), "dump", "resources", arg.get("frameworkRes")).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        // The regex collects every name that follows "android:attr/" in the dump, for example foo
        // from android:attr/foo.
        Matcher m = Pattern.compile("android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) attrs.add(m.group(1));
        // The output is read to its end before waitFor, so the process never blocks on a full
        // pipe. The exit code is ignored, and only an empty result counts as failure.
        p.waitFor();
        if (attrs.isEmpty()) throw new IllegalStateException("no framework attrs read from " + arg.get("frameworkRes"));
        return attrs;
    }

    /**
     * A zero or negative n is ignored, so a label appears in the summary only after at least one
     * rewrite.
     */
    static void count(String what, int n) { if (n > 0) counts.merge(what, n, Integer::sum); }

    static void sanitize(Path resRoot, List<Path> resDirs) throws Exception {
        int maxApi = Integer.parseInt(arg.get("maxApi"));
        // The pattern matches an API qualifier followed by '-' or the end of the name. With maxApi
        // 30, values-v31 and drawable-v33-night are deleted, while values-v21 stays. Only the
        // first level of each res directory is checked.
        Pattern version = Pattern.compile("-v(\\d+)(?:-|$)");
        for (Path dir : resDirs) {
            try (DirectoryStream<Path> sub = Files.newDirectoryStream(dir)) {
                for (Path d : sub) {
                    Matcher m = version.matcher(d.getFileName().toString());
                    if (m.find() && Integer.parseInt(m.group(1)) > maxApi) {
                        deleteTree(d);
                        count("dropped dirs above API " + maxApi, 1);
                    }
                }
            }
        }
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(resRoot)) {
            // The files are sorted so that macro collection and rewriting happen in a fixed order.
            // If two files define the same macro name, the later path's body wins in the HashMap.
            xmls = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        // aapt2 <macro>s: collect them all, then inline every @macro/ reference
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
        for (Path f : xmls) {
            if (!isValues(f)) continue;
            String s = Files.readString(f);
            if (!s.contains("<macro")) continue;
            Matcher m = macro.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            // The <macro> elements, along with the whitespace after them, are removed from the
            // values file, because only their inlined bodies reach aapt.
            Files.writeString(f, macro.matcher(s).replaceAll(""));
        }
        count("macros defined", macros.size());
        Pattern macroRef = Pattern.compile("@macro/([\\w.]+)");
        // Only empty <id name="x"/> or <id name="x"></id> forms match; an <id> with text inside is
        // left unchanged.
        Pattern idTag = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
        Pattern styleable = Pattern.compile("<declare-styleable\\b[^>]*?(?:/>|>.*?</declare-styleable>)", Pattern.DOTALL);
        // Group 1 is the text before name, group 3 the text after it, and group 4 is "/" for a
        // self-closing tag, so the tag can be rebuilt with the same closing form.
        Pattern androidAttrInStyleable = Pattern.compile("<attr\\s+([^>]*?)name=\"android:(\\w+)\"([^>]*?)(/?)>");
        Pattern fraction = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-\\d.]+%p?)\\s*</dimen>");
        Pattern styleItem = Pattern.compile("\\s*<item\\s+name=\"android:(\\w+)\"[^>]*?(?:/>|>.*?</item>)", Pattern.DOTALL);
        Pattern xmlAttr = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
        Set<String> privateAttrs = new TreeSet<>();
        for (Path f : xmls) {
            String s = Files.readString(f), before = s;
            if (!macros.isEmpty() && s.contains("@macro/")) {
                // Each round replaces one level of nesting, which lets macro bodies refer to other
                // macros. For example, with a = "@macro/b" and b = "@string/x", round 1 gives
                // "@macro/b" and round 2 gives "@string/x". Unknown names are kept as they are,
                // and the 10-round cap bounds cyclic definitions.
                for (int round = 0; round < 10 && s.contains("@macro/"); round++) {
                    Matcher m = macroRef.matcher(s);
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) {
                        String body = macros.get(m.group(1));
                        m.appendReplacement(sb, Matcher.quoteReplacement(body == null ? m.group() : body));
                        count("macro references inlined", 1);
                    }
                    m.appendTail(sb);
                    s = sb.toString();
                }
            }
            if (isValues(f)) {
                Matcher m = idTag.matcher(s);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    m.appendReplacement(sb, Matcher.quoteReplacement("<item type=\"id\" name=\"" + m.group(1) + "\"/>"));
                    count("<id> tags rewritten", 1);
                }
                m.appendTail(sb);
                s = sb.toString();

                m = styleable.matcher(s);
                sb = new StringBuffer();
                while (m.find()) {
                    Matcher a = androidAttrInStyleable.matcher(m.group());
                    StringBuffer block = new StringBuffer();
                    while (a.find()) {
                        String rest = a.group(1) + " " + a.group(3);
                        String name = a.group(2);
                        // A styleable attr that frameworkAttrs lacks is renamed to android_<name>
                        // and its format is dropped. For example, <attr name="android:foo"
                        // format="color"/> becomes <attr name="android_foo" />. The name is
                        // recorded so it can be declared once, with a broad format, at the end of
                        // sanitize.
                        if (!frameworkAttrs.contains(name)) {
                            a.appendReplacement(block, Matcher.quoteReplacement("<attr name=\"android_" + name + "\" "
                                    + rest.replaceAll("\\s*format=\"[^\"]*\"", "").trim() + a.group(4) + ">"));
                            privateAttrs.add("android_" + name);
                            count("framework attrs unknown to -I made private in styleables", 1);
                        } else if (rest.contains("format=")) {
                            a.appendReplacement(block, Matcher.quoteReplacement("<attr name=\"android:" + name + "\" "
                                    + rest.replaceAll("\\s*format=\"[^\"]*\"", "").trim() + a.group(4) + ">"));
                            count("format dropped from android: attrs in styleables", 1);
                        } else {
                            a.appendReplacement(block, Matcher.quoteReplacement(a.group()));
                        }
                    }
                    a.appendTail(block);
                    // Each whole styleable block is replaced by its rewritten copy, so <attr> tags
                    // outside <declare-styleable> are never touched.
                    m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
                }
                m.appendTail(sb);
                s = sb.toString();

                m = fraction.matcher(s);
                sb = new StringBuffer();
                while (m.find()) {
                    // The value must end in % or %p. For example, <dimen name="x">50%p</dimen>
                    // becomes <item type="dimen" name="x" format="fraction">50%p</item>.
                    m.appendReplacement(sb, Matcher.quoteReplacement("<item type=\"dimen\" name=\"" + m.group(1) + "\" format=\"fraction\">" + m.group(2) + "</item>"));
                    count("fraction dimens rewritten", 1);
                }
                m.appendTail(sb);
                s = sb.toString();

                m = styleItem.matcher(s);
                sb = new StringBuffer();
                while (m.find()) {
                    boolean known = frameworkAttrs.contains(m.group(1));
                    // A style item for an android: attr that frameworkAttrs lacks is deleted along
                    // with its leading whitespace. Items for known attrs are kept as they are.
                    m.appendReplacement(sb, Matcher.quoteReplacement(known ? m.group() : ""));
                    if (!known) count("style items of unknown framework attrs removed", 1);
                }
                m.appendTail(sb);
                s = sb.toString();
            } else {
                // The split keeps trailing empty pieces (-1), so k occurrences give k + 1 pieces.
                // For example, two "@id/ references give 3 pieces, so n = 2.
                int n = s.split("\"@id/", -1).length - 1;
                // Every quoted "@id/ reference becomes "@+id/, which creates the id if no values
                // file declares it.
                s = s.replace("\"@id/", "\"@+id/");
                count("@id/ references turned into @+id/", n);
                Matcher m = xmlAttr.matcher(s);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    boolean known = frameworkAttrs.contains(m.group(1));
                    // In every non-values XML, an android:x="..." attribute is removed with its
                    // leading whitespace when x is not a framework attribute.
                    m.appendReplacement(sb, Matcher.quoteReplacement(known ? m.group() : ""));
                    if (!known) count("xml attributes of unknown framework attrs removed", 1);
                }
                m.appendTail(sb);
                s = sb.toString();
            }
            // Only files whose text changed are rewritten.
            if (!s.equals(before)) Files.writeString(f, s);
            // The inline extraction parses the file from disk, after the rewritten text has been
            // saved.
            if (!isValues(f) && s.contains(AAPT_NS)) extractInlineAaptAttrs(f);
        }
        // the private stand-ins of framework attrs newer than -I: declared once, with a generic format
        StringBuilder attrs = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String a : privateAttrs) {
            attrs.append("    <attr name=\"").append(a).append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
        }
        // The attr file is always written, even with an empty <resources> when no private attrs
        // were found. It goes into the first res directory, which is the app's.
        Path attrFile = resDirs.get(0).resolve("values").resolve("android_private_attrs.xml");
        Files.createDirectories(attrFile.getParent());
        Files.writeString(attrFile, attrs.append("</resources>\n"));
    }

    static boolean isValues(Path f) {
        // The test is on the parent folder name, so qualified folders such as values-night or
        // values-v21 count as values too.
        return f.getParent().getFileName().toString().startsWith("values");
    }

    /** aapt2's inline {@code <aapt:attr>}: each body goes to a file of its own, OUTER__aapt_N.xml, as aapt2 does. */
    static void extractInlineAaptAttrs(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(f.toFile());
        String outer = f.getFileName().toString().replaceAll("\\.xml$", "");
        int n = 0;
        while (true) {
            // The list is fetched again on each pass because removing an element changes the
            // document. Choosing an element that has no nested aapt:attr extracts the innermost
            // ones first; an outer body then already holds a reference instead of the nested
            // element.
            NodeList all = doc.getElementsByTagNameNS(AAPT_NS, "attr");
            Element inner = null;
            for (int i = 0; i < all.getLength() && inner == null; i++) {
                Element e = (Element) all.item(i);
                if (e.getElementsByTagNameNS(AAPT_NS, "attr").getLength() == 0) inner = e;
            }
            if (inner == null) break;
            Element body = null;
            for (Node c = inner.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) { body = (Element) c; break; }
            }
            Element parent = (Element) inner.getParentNode();
            parent.removeChild(inner);
            // An aapt:attr with no element child is simply removed; n is not incremented, so the
            // file numbers stay consecutive.
            if (body == null) continue;
            // For example, ic_foo.xml gives ic_foo__aapt_0.xml, then ic_foo__aapt_1.xml, and so
            // on.
            String name = outer + "__aapt_" + n++;
            Document out = dbf.newDocumentBuilder().newDocument();
            Element root = (Element) out.importNode(body, true);
            out.appendChild(root);
            // The root's namespace declarations, except the aapt one, are copied to the new root,
            // so prefixes such as android: still resolve in the extracted file.
            NamedNodeMap rootAttrs = doc.getDocumentElement().getAttributes();
            for (int i = 0; i < rootAttrs.getLength(); i++) {
                Attr a = (Attr) rootAttrs.item(i);
                if ("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()) && !AAPT_NS.equals(a.getValue())) {
                    root.setAttributeNS(a.getNamespaceURI(), a.getName(), a.getValue());
                }
            }
            write(out, f.resolveSibling(name + ".xml"));
            String attr = inner.getAttribute("name");
            // The resource type comes from the folder name before its first '-'. For example,
            // drawable-v24 gives the reference @drawable/ic_foo__aapt_0.
            String type = f.getParent().getFileName().toString().split("-")[0];
            if (attr.startsWith("android:")) {
                // The parent gets an attribute named by the inner element's name attribute. An
                // android: name is set in the Android namespace.
                parent.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + name);
            } else {
                parent.setAttribute(attr, "@" + type + "/" + name);
            }
            count("inline <aapt:attr> extracted", 1);
        }
        // The original file is rewritten once, after all its inline bodies have been moved out.
        write(doc, f);
    }

    static void write(Document doc, Path f) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream os = Files.newOutputStream(f)) { t.transform(new DOMSource(doc), new StreamResult(os)); }
    }

    // ---- 3. aapt ---------------------------------------------------------------------------------------------

    static void runAapt(Path work, List<Path> resDirs) throws Exception {
        Path rOut = Paths.get(arg.get("rOut"));
        // The output directory is emptied so that R.java files of packages no longer present do
        // not remain. writeLibraryR writes into the same directory afterwards.
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Path assets = Paths.get(arg.get("assets"));
        // -m puts R.java under package directories inside rOut, and --output-text-symbols writes
        // the R.txt into work, which writeLibraryR then reads.
        List<String> cmd = new ArrayList<>(List.of(arg.get("aapt"), "package", "-f", "--auto-add-overlay",
                "-M", arg.get("manifest"), "-I", arg.get("frameworkRes"), "-m", "-J", rOut.toString(),
                "--output-text-symbols", work.toString(), "-F", arg.get("apk")));
        // One -S is added per res directory, in resDirs order, with the app's directory first.
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // aapt's combined output is printed only when its exit code is non-zero.
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }
    }

    // ---- 4. library R classes --------------------------------------------------------------------------------

    static int writeLibraryR(Path work, Map<String, Path> libRtxt) throws IOException {
        Map<String, String> finalIds = new HashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            // R.txt lines have the form "type class name value", such as "int string app_name
            // 0x7f0b0001". The limit of 4 keeps an int[] value such as "{ 0x1, 0x2 }" whole, even
            // though it contains spaces.
            String[] p = line.split(" ", 4);
            if (p.length == 4) finalIds.put(p[1] + " " + p[2], p[3]);
        }
        String appPkg = manifestPackage();
        Map<String, TreeMap<String, TreeMap<String, String[]>>> byPkg = new TreeMap<>();
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, Path> e : libRtxt.entrySet()) {
            String pkg = e.getKey().split("\\|")[0];
            // A library whose package matches the app's is skipped, because aapt already writes
            // that R class.
            if (pkg.equals(appPkg)) continue;
            var types = byPkg.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(e.getValue())) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String value = finalIds.get(p[1] + " " + p[2]);
                // A symbol missing from the app's table gets 0, or "{ }" for int[], and is listed
                // in missing-symbols.txt.
                if (value == null) {
                    missing.add(pkg + " " + line);
                    value = p[0].equals("int[]") ? "{ }" : "0";
                }
                // TreeMaps keep classes and fields sorted. When two AARs share a package, a field
                // they both list keeps the value from the later entry.
                types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], new String[] {p[0], value});
            }
        }
        Path rOut = Paths.get(arg.get("rOut"));
        // Packages whose R.txt files held no four-part lines produce no R.java.
        byPkg.values().removeIf(Map::isEmpty);
        for (var e : byPkg.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (var t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (var f : t.getValue().entrySet()) {
                    sb.append("    public static final ").append(f.getValue()[0]).append(' ').append(f.getKey())
                      .append(" = ").append(f.getValue()[0].equals("int[]") ? "new int[]" : "").append(f.getValue()[1]).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            // The package maps to a path under rOut: for example, a.b gives rOut/a/b/R.java.
            Path out = rOut.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb);
        }
        Files.write(work.resolve("missing-symbols.txt"), missing);
        System.out.println("[android-build] " + missing.size() + " library R.txt symbols not in the final table: given id 0 (missing-symbols.txt)");
        return byPkg.size();
    }

    static String manifestPackage() throws IOException {
        // The first package="..." in the manifest text is used; a manifest without one stops the
        // build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(Paths.get(arg.get("manifest"))));
        if (!m.find()) throw new IllegalStateException("no package in the manifest");
        return m.group(1);
    }

    // ---- 5. Robolectric --------------------------------------------------------------------------------------

    static void writeTestConfig() throws IOException {
        Path assets = Paths.get(arg.get("assets"));
        Path config = Paths.get(arg.get("testConfig"));
        Files.createDirectories(config.getParent());
        Properties p = new Properties();
        // All paths are stored as absolute paths, so the properties file resolves no matter which
        // directory it is read from.
        p.setProperty("android_merged_manifest", Paths.get(arg.get("manifest")).toAbsolutePath().toString());
        p.setProperty("android_resource_apk", Paths.get(arg.get("apk")).toAbsolutePath().toString());
        p.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
        p.setProperty("android_custom_package", manifestPackage());
        // Properties.store also writes a comment line with the current date and time.
        try (OutputStream os = Files.newOutputStream(config)) { p.store(os, "written by build-tools/AndroidBuild.java"); }
    }

    // ---- files -----------------------------------------------------------------------------------------------

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source directory is skipped without error.
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                // For from itself the relative path is empty, so it maps to the directory to.
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // The walk is sorted in reverse, so children come before their parents and every
            // directory is empty when it is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
