import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build helper (run by maven-antrun-plugin with the JDK's source launcher).
 *
 * The hand-kept R.java is the source of resource ids. This writes values/public.xml and
 * values/ids.xml into APP_RES (a copy of src/main/res) so that aapt gives every resource that
 * exists (in the app or a library) the id R.java names for it. Every other resource type found
 * gets a one-entry anchor at a free type id, since aapt 1 aborts unless attr is type 0x01 or no
 * type is ("First type is not attr!").
 *
 * Usage: java PinIds.java R_JAVA APP_RES AAR_ROOT
 */
public class PinIds {
    private static final Pattern CLASS = Pattern.compile("static final class (\\w+)");
    private static final Pattern FIELD = Pattern.compile("static final int (\\w+) = (\\d+);");
    private static final Pattern VALUE = Pattern.compile(
            "<(string|color|style|attr|dimen|bool|integer|array|string-array|integer-array|plurals|drawable|fraction)\\s[^>]*?name=\"([^\"]+)\"");
    private static final Pattern ITEM = Pattern.compile("<item\\s[^>]*?type=\"(\\w+)\"[^>]*?name=\"([^\"]+)\"|<item\\s[^>]*?name=\"([^\"]+)\"[^>]*?type=\"(\\w+)\"");

    public static void main(String[] args) throws IOException {
        Map<String, Map<String, Integer>> pinned = readR(Paths.get(args[0]));
        Path appRes = Paths.get(args[1]);
        Map<String, Map<String, String>> present = new TreeMap<>();
        scan(appRes, present);
        try (Stream<Path> libs = Files.list(Paths.get(args[2]))) {
            for (Path lib : (Iterable<Path>) libs.sorted()::iterator) {
                if (Files.isDirectory(lib.resolve("res"))) {
                    scan(lib.resolve("res"), present);
                }
            }
        }
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String name : pinned.getOrDefault("id", Map.of()).keySet()) {
            ids.append("    <item type=\"id\" name=\"").append(name).append("\"/>\n");
        }
        for (String name : pinned.getOrDefault("id", Map.of()).keySet()) {
            add(present, "id", name);
        }

        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Set<Integer> usedTypeIds = new TreeSet<>(List.of(1));
        int count = 0;
        for (Map.Entry<String, Map<String, Integer>> type : pinned.entrySet()) {
            int typeId = (type.getValue().values().iterator().next() >> 16) & 0xff;
            usedTypeIds.add(typeId);
            Map<String, String> names = present.getOrDefault(type.getKey(), Map.of());
            boolean any = false;
            for (Map.Entry<String, Integer> e : type.getValue().entrySet()) {
                if (names.containsKey(e.getKey())) {
                    pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                            type.getKey(), names.get(e.getKey()), e.getValue()));
                    any = true;
                    count++;
                }
            }
            if (!any && !names.isEmpty()) {
                pub.append(padding(type.getKey(), typeId));
            }
        }
        int next = 2;
        for (String type : present.keySet()) {
            if (!pinned.containsKey(type)) {
                while (usedTypeIds.contains(next)) {
                    next++;
                }
                usedTypeIds.add(next);
                pub.append(padding(type, next));
            }
        }
        Files.writeString(appRes.resolve("values/public.xml"), pub.append("</resources>\n"), StandardCharsets.UTF_8);
        Files.writeString(appRes.resolve("values/ids.xml"), ids.append("</resources>\n"), StandardCharsets.UTF_8);
        System.out.println("PinIds: pinned " + count + " resources from R.java");
    }

    private static String padding(String type, int typeId) {
        return String.format("    <public-padding type=\"%s\" name=\"reserved_%s_\" start=\"0x7f%02x0000\" end=\"0x7f%02x0000\"/>%n",
                type, type, typeId, typeId);
    }

    /** type -> name -> id of the int fields in R.java (styleable arrays are no resources). */
    private static Map<String, Map<String, Integer>> readR(Path rJava) throws IOException {
        Map<String, Map<String, Integer>> result = new TreeMap<>();
        String type = null;
        for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
            }
            Matcher f = FIELD.matcher(line);
            if (f.find() && type != null && !type.equals("styleable")) {
                result.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Integer.parseInt(f.group(2)));
            }
        }
        return result;
    }

    /** Adds type -> names for the files and values under one res directory. */
    private static void scan(Path res, Map<String, Map<String, String>> present) throws IOException {
        List<Path> dirs = new ArrayList<>();
        try (Stream<Path> s = Files.list(res)) {
            s.filter(Files::isDirectory).forEach(dirs::add);
        }
        for (Path dir : dirs) {
            String type = dir.getFileName().toString().split("-")[0];
            try (Stream<Path> files = Files.list(dir)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = file.getFileName().toString();
                    if (name.equals("public.xml") || name.equals("ids.xml") && dir.equals(res.resolve("values"))) {
                        continue;
                    }
                    if (!type.equals("values")) {
                        add(present, type, name.split("\\.")[0]);
                        if (name.endsWith(".xml")) {
                            addIds(Files.readString(file, StandardCharsets.UTF_8), present);
                        }
                        continue;
                    }
                    String xml = Files.readString(file, StandardCharsets.UTF_8);
                    Matcher v = VALUE.matcher(xml);
                    while (v.find()) {
                        String t = v.group(1).endsWith("array") ? "array" : v.group(1);
                        add(present, t, v.group(2));
                    }
                    Matcher i = ITEM.matcher(xml);
                    while (i.find()) {
                        String t = i.group(1) != null ? i.group(1) : i.group(4);
                        String n = i.group(2) != null ? i.group(2) : i.group(3);
                        add(present, t, n);
                    }
                }
            }
        }
    }

    private static void addIds(String xml, Map<String, Map<String, String>> present) {
        Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(xml);
        while (m.find()) {
            add(present, "id", m.group(1));
        }
    }

    /** Records a resource under its R field name (dots become underscores), keeping its own name. */
    private static void add(Map<String, Map<String, String>> present, String type, String name) {
        if (!name.contains(":")) {
            present.computeIfAbsent(type, k -> new TreeMap<>()).put(name.replace('.', '_'), name);
        }
    }
}
