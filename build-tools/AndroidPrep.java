// Build step run by Maven (generate-sources): unpacks the AAR dependencies, makes R and the resource apks with Debian's aapt,
// and makes the key store that the backend stand-in serves HTTPS with.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Runs as one pass from main, where args[0] is the dependency classpath joined with the platform
 * path separator and args[1] is the app id. The steps run in this order because the aapt calls
 * need the resource directories and packages gathered from the AARs.
 */
public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        // The paths are relative, so the tool must run with the project directory as its working
        // directory.
        Path target = Paths.get("target"), classes = target.resolve("classes"), aars = target.resolve("aars");
        Files.createDirectories(classes);
        // The marker's presence means the jars' service files were already merged into classes.
        // Because that merge appends, merging again would duplicate their lines.
        Path marker = classes.resolve(".aars-unpacked");
        boolean unpacked = Files.exists(marker);
        List<String> resDirs = new ArrayList<>();
        // A sorted set lists each package once and in the same order on every run, which keeps the
        // --extra-packages argument stable.
        Set<String> packages = new TreeSet<>();
        // Only entries ending in .aar are handled; plain jars on the classpath are skipped.
        for (String entry : args[0].split(File.pathSeparator)) {
            if (!entry.endsWith(".aar")) continue;
            Path aar = Paths.get(entry), out = aars.resolve(aar.getFileName().toString());
            // Each AAR is unpacked once into target/aars/<its file name>, and an existing
            // directory is reused as it is.
            if (!Files.isDirectory(out)) unzip(Files.newInputStream(aar), out, null);
            Path jar = out.resolve("classes.jar");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(jar)) jars.add(jar);
            Path libs = out.resolve("libs");
            if (Files.isDirectory(libs)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { ds.forEach(jars::add); }
            // Only META-INF/services/ entries are appended; any other entry overwrites a file of
            // the same name, so a later jar's copy wins. For example, two jars whose service file
            // of one name holds "a" and "b" leave "a", a newline, then "b".
            if (!unpacked) for (Path j : jars) unzip(Files.newInputStream(j), classes, "META-INF/services/");
            Path res = out.resolve("res"), rtxt = out.resolve("R.txt");
            boolean hasRes = false;
            // An empty res directory does not count as resources.
            if (Files.isDirectory(res)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) { hasRes = ds.iterator().hasNext(); }
            if (hasRes) resDirs.add(res.toString());
            // The package is read from the AAR's manifest, so an R class is made for every AAR
            // that has resources or a non-empty R.txt.
            if (hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0))
                packages.add(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(out.resolve("AndroidManifest.xml").toFile()).getDocumentElement().getAttribute("package"));
        }
        // The marker is written only after every AAR on the classpath has been processed.
        Files.write(marker, new byte[0]);
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // The build's app (app_id from the Maven property app.id, R made with it) and the container app (app_id "28").
        for (String[] app : new String[][]{{args[1], "target/app.ap_"}, {"28", "target/app28.ap_"}}) {
            // Each app gets its own directory with a values folder, and its parent is passed to
            // aapt as a resource root.
            Path values = target.resolve("app-id-" + app[0] + "/values");
            Files.createDirectories(values);
            Files.writeString(values.resolve("app_id.xml"), "<resources><string name=\"app_id\">" + app[0] + "</string></resources>\n");
            // aapt takes the left-most -S first, so the app_id value above replaces the one in src/main/res.
            List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "--auto-add-overlay",
                    "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
                    "-S", values.getParent().toString(), "-S", "src/main/res"));
            // AAR resource directories come after src/main/res, so the project's own values take
            // precedence over them.
            for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
            cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages), "-F", app[1]));
            // Only the first run writes R sources, with -m creating package directories under gen.
            // The run for app "28" only produces its apk.
            if (app[1].equals("target/app.ap_")) cmd.addAll(Arrays.asList("-m", "-J", gen.toString()));
            // A non-zero exit throws, which stops the build at this app.
            run(cmd);
        }
        Path store = target.resolve("stub-keystore.p12");
        // The key store is made only once; deleting the file makes a new one, for example after
        // stubs/hosts changes.
        if (!Files.exists(store)) {
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String line : Files.readAllLines(Paths.get("stubs/hosts")))
                for (String name : line.trim().split("\\s+")) if (name.contains(".") && !name.contains(":") && !Character.isDigit(name.charAt(0))) san.append(",dns:").append(name);
            // The command makes one RSA 2048 key with a self-signed certificate valid for 3650
            // days, CN localhost, stored as PKCS12.
            run(Arrays.asList("keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", san.toString(), "-keystore", store.toString(), "-storetype", "PKCS12",
                    "-storepass", "changeit", "-keypass", "changeit"));
        }
    }

    /**
     * inheritIO sends the tool's output to the build log. A non-zero exit throws with the full
     * command line.
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    // Unzips a stream into dir; files under appendPrefix are appended to, not overwritten.
    static void unzip(InputStream in, Path dir, String appendPrefix) throws IOException {
        // Closing the ZipInputStream also closes the stream passed in.
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path to = dir.resolve(e.getName()).normalize();
                // Manifests are skipped so that no jar's MANIFEST.MF lands in the output.
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                // Parents are created for every file because a zip need not list its directory
                // entries first.
                Files.createDirectories(to.getParent());
                // Appending needs an existing file, so the first copy of a service file is written
                // normally.
                boolean append = appendPrefix != null && e.getName().startsWith(appendPrefix) && Files.exists(to);
                try (OutputStream out = Files.newOutputStream(to, append
                        ? new OpenOption[]{StandardOpenOption.APPEND} : new OpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING})) {
                    // The newline keeps the previous file's last line from running into this one's
                    // first line when the earlier file lacks a trailing newline.
                    if (append) out.write('\n');
                    // This copies only the current entry; the stream then moves on to the next
                    // entry.
                    zip.transferTo(out);
                }
            }
        }
    }
}
