/*
 * Rewrites compiled class files in place so that their references to a fixed set of
 * support-library classes name the androidx classes instead. main first builds a map from old
 * internal names (slash-separated) to new ones. It then walks each directory given, passes every
 * .class file through ASM's ClassRemapper with that map, and writes the result over the file.
 * Names not in the map are left as they are.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/**
 * Build step (tools/android.sh): moves a support-library AAR's classes onto androidx, as Android's
 * jetifier does, for the libraries the app hosts in androidx (caldroid's fragment, material-calendarview's pager).
 *   java -cp asm.jar:asm-commons.jar tools/Jetify.java <classes dir>...
 */
public class Jetify {
    public static void main(String[] dirs) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String c : new String[]{"DialogFragment", "Fragment", "FragmentActivity", "FragmentManager", "FragmentPagerAdapter"}) {
            map.put("android/support/v4/app/" + c, "androidx/fragment/app/" + c);
        }
        // Nested types need their own entries under their $ names, because SimpleRemapper looks up
        // whole names only.
        for (String c : new String[]{"PagerAdapter", "ViewPager", "ViewPager$OnPageChangeListener", "ViewPager$PageTransformer"}) {
            map.put("android/support/v4/view/" + c, "androidx/viewpager/widget/" + c);
        }
        map.put("android/support/annotation/Nullable", "androidx/annotation/Nullable");
        map.put("android/support/v4/util/SparseArrayCompat", "androidx/collection/SparseArrayCompat");
        SimpleRemapper remapper = new SimpleRemapper(map);
        for (String dir : dirs) {
            try (Stream<Path> files = Files.walk(Paths.get(dir))) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // Flags 0 recompute no frames or stack sizes; the existing ones stay valid
                    // because only type names change.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(Files.readAllBytes(p)).accept(new ClassRemapper(writer, remapper), 0);
                    // Overwriting is repeatable: a second run finds no old names, since no new
                    // name is also a key of the map.
                    Files.write(p, writer.toByteArray());
                }
            }
        }
    }
}
