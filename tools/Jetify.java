/*
 * Every entry of the jar named on the command line is read in turn. Entries ending in ".class" are
 * parsed with ASM and written back with each class name passed through map(), and all other
 * entries are copied byte for byte. The output goes to a temporary zip, and only once that zip is
 * fully written does it replace the input jar.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step (android-res.sh): rewrites the old Android Support library names in a served library's
 * classes.jar to their AndroidX names, as the Android build's Jetifier does, for the few libraries
 * the app uses that were published before AndroidX (material-dialogs, its progress bar, ARouter,
 * expandablerecyclerview). Usage: java -cp asm.jar:asm-commons.jar tools/Jetify.java classes.jar
 */
public class Jetify {
    /**
     * LinkedHashMap keeps insertion order, so map() tries keys top to bottom and the first match
     * wins; the single RecyclerView and layout-manager classes must stay above the broad
     * "android/support/v7/widget/" prefix, or they would be sent to androidx/appcompat/widget.
     */
    private static final Map<String, String> MAP = new LinkedHashMap<>();

    static {
        MAP.put("android/support/annotation/", "androidx/annotation/");
        MAP.put("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat");
        MAP.put("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat");
        MAP.put("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        MAP.put("android/support/v4/content/", "androidx/core/content/");
        MAP.put("android/support/v4/graphics/", "androidx/core/graphics/");
        MAP.put("android/support/v4/view/", "androidx/core/view/");
        MAP.put("android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap");
        MAP.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        MAP.put("android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager");
        MAP.put("android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager");
        MAP.put("android/support/v7/widget/", "androidx/appcompat/widget/");
    }

    /**
     * A key ending in "/" matches any name under that package, while a class key matches only that
     * exact name or its nested classes. For example,
     * "android/support/v7/widget/RecyclerView$ViewHolder" hits the RecyclerView key (next char
     * '$') and becomes "androidx/recyclerview/widget/RecyclerView$ViewHolder", but
     * "android/support/v4/app/FragmentActivity" fails the Fragment key (next char 'A') and matches
     * nothing.
     */
    static String map(String name) {
        for (Map.Entry<String, String> e : MAP.entrySet()) {
            String k = e.getKey();
            if (name.startsWith(k) && (k.endsWith("/") || name.length() == k.length() || name.charAt(k.length()) == '$')) {
                return e.getValue() + name.substring(k.length());
            }
        }
        // Names matching no key, including all non-support names, come back unchanged.
        return name;
    }

    public static void main(String[] args) throws IOException {
        Path jar = Paths.get(args[0]);
        // If anything throws before the final move, the original jar is left as it was.
        Path tmp = Files.createTempFile("jetify", ".jar");
        // ClassRemapper routes the class, super, interface, field, method and descriptor types it
        // meets through this map(String), so one rule covers them all.
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                return Jetify.map(internalName);
            }
        };
        try (ZipFile in = new ZipFile(jar.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            Enumeration<? extends ZipEntry> entries = in.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                byte[] data;
                try (InputStream is = in.getInputStream(entry)) {
                    data = is.readAllBytes();
                }
                // Resources, manifests and other non-class entries keep their bytes.
                if (entry.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // Flags 0 recompute neither frames nor max stack; the reader's existing ones
                    // pass through with their types renamed, which is enough because only names
                    // change.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // A fresh entry holding just the name lets the stream compute size and CRC for the
                // rewritten bytes; reusing the old entry could carry a stale compressed size,
                // which ZipOutputStream rejects.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
        // REPLACE_EXISTING is needed because the input jar still exists. The move runs after the
        // try block, so both zip streams are closed before the temp file takes the jar's place.
        Files.move(tmp, jar, StandardCopyOption.REPLACE_EXISTING);
    }
}
