/*
 * Turns the AARs copied into target into plain classes folders and one aapt resource build for
 * Robolectric tests. main calls unpack twice: the main pass fills resDirs and packages, while the
 * test pass gives nulls and only extracts jars. Those two lists then become extra -S folders and
 * --extra-packages for a single aapt run, which writes R sources and resources.ap_. The properties
 * file is written last, only after aapt has exited with 0, and it names that apk.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by exec-maven-plugin in generate-sources: unpacks the AARs that
 * dependency:copy-dependencies put in target/aars (into target/classes) and target/test-aars
 * (into target/test-classes), runs Debian's aapt once over the app's and the AARs' resources,
 * and writes the test_config.properties that Robolectric reads.
 * Usage: java AarBuild.java TARGET_DIR
 */
public class AarBuild {

    /**
     * args[0] must be given, and the project base is taken as the target folder's parent, so
     * target has to sit directly under the project.
     */
    public static void main(String[] args) throws Exception {
        File target = new File(args[0]);
        File base = target.getParentFile();
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        unpack(new File(target, "aars"), new File(target, "classes"), new File(target, "aar-res"), resDirs, packages);
        // A null resRoot skips the res branch, so hasRes stays false and the null lists are never
        // touched.
        unpack(new File(target, "test-aars"), new File(target, "test-classes"), null, null, null);

        File manifest = new File(base, "src/main/AndroidManifest.xml");
        File apk = new File(target, "resources.ap_");
        File rDir = new File(target, "generated-sources/r");
        rDir.mkdirs();
        // With several -S folders aapt lets the leftmost match win, so the app's own res goes
        // first; --auto-add-overlay lets the later folders add names the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", rDir.getPath(), "-F", apk.getPath(), "-S", new File(base, "src/main/res").getPath()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        // Left out when no AAR has resources, so that aapt never gets an empty package list;
        // otherwise aapt also writes an R class for each listed package.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // waitFor blocks until aapt ends, and inheritIO sends its output to the build log.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Under test-classes, so the file is found on the test classpath as
        // com/android/tools/test_config.properties.
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("android_merged_manifest=" + manifest.getAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.getAbsolutePath() + "\n"
                + "android_custom_package=com.obvarix.photoeditor\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Extracts classes.jar and libs/*.jar of every AAR in dir into classes; keeps res dirs. */
    static void unpack(File dir, File classes, File resRoot, List<String> resDirs, List<String> packages)
            throws IOException {
        // listFiles gives null when the folder does not exist, for example when no test AARs were
        // copied, so nothing is made; an empty folder still creates classes.
        File[] aars = dir.listFiles((d, name) -> name.endsWith(".aar"));
        if (aars == null) {
            return;
        }
        classes.mkdirs();
        // Captures the first package attribute of the AAR's text manifest, e.g.
        // package="com.example.lib" gives com.example.lib.
        Pattern pkg = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                boolean hasRes = false;
                // Each AAR gets its own folder under resRoot, e.g. foo-1.2.aar gives
                // aar-res/foo-1.2/res, so same-named resource files of two AARs don't clash.
                String name = aar.getName().replaceAll("\\.aar$", "");
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    String path = entry.getName();
                    // All jars go into one folder; a class found in two jars ends up as whichever
                    // was written last.
                    if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                        extractJar(zip.getInputStream(entry), classes);
                    } else if (resRoot != null && path.startsWith("res/") && !entry.isDirectory()) {
                        hasRes = true;
                        File out = new File(resRoot, name + "/" + path);
                        out.getParentFile().mkdirs();
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                // An AAR's res folder reaches aapt only together with a package name; without a
                // manifest or a match its files are copied but not used.
                if (hasRes && manifest != null) {
                    String text = new String(zip.getInputStream(manifest).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher m = pkg.matcher(text);
                    if (m.find()) {
                        resDirs.add(new File(resRoot, name + "/res").getPath());
                        packages.add(m.group(1));
                    }
                }
            }
        }
    }

    /**
     * The inner jar is read as a stream because ZipFile needs a file on disk.
     */
    static void extractJar(InputStream jar, File classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF is skipped so the jars' manifests and signature files stay out of the
                // classes folder.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                File out = new File(classes, e.getName());
                out.getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(out)) {
                    // Copies only the current entry, up to its end.
                    in.transferTo(os);
                }
            }
        }
    }
}
