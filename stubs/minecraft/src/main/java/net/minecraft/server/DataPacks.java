// Part of the Minecraft stand-in: loads the data packs and languages on the class path, as the game
// loads them at start: item tags, enchantments, loot tables and en_us translations.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2477;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

final class DataPacks {
    /**
     * Only item tags, enchantments, loot tables and lang files match; other data such as recipes,
     * block tags and advancements is skipped, while the game loads all of it.
     */
    private static final Pattern FILE = Pattern.compile("(data|assets)/([a-z0-9_.-]+)/(tags/item|enchantment|loot_table|lang)/(.+)\\.json");

    private DataPacks() {
    }

    static void load(MinecraftServer server) {
        List<String[]> files = new ArrayList<>();
        scan("data", files);
        scan("assets", files);
        Map<String, String> translations = new HashMap<>();
        for (String[] file : files) {
            Matcher matcher = FILE.matcher(file[0]);
            if (!matcher.matches()) {
                continue;
            }
            class_2960 id = class_2960.method_60655(matcher.group(2), matcher.group(4));
            JsonObject json = JsonParser.parseString(file[1]).getAsJsonObject();
            switch (matcher.group(3)) {
                // Each entry is read as a plain id; the game also accepts #tag references, {id,
                // required} objects and a replace flag, which this stub does not handle.
                case "tags/item" -> json.getAsJsonArray("values").forEach(value ->
                        class_7923.field_41178.addToTag(id, class_2960.method_12829(value.getAsString())));
                // Only max_level is read from the enchantment file, while the game's definition
                // also holds costs, weights, slots and effects.
                case "enchantment" -> class_2378.method_10230(server.enchantments(), id, new class_1887(json.get("max_level").getAsInt()));
                case "loot_table" -> server.addLootTable(id, json);
                default -> {
                    if (id.method_12832().equals("en_us")) {
                        json.entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        }
        class_2477.load(translations);
    }

    /** Every .json file under root, in folders and jars on the class path: {path, content}. */
    private static void scan(String root, List<String[]> files) {
        try {
            Enumeration<URL> roots = DataPacks.class.getClassLoader().getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (JarEntry entry : jar.stream().toList()) {
                        if (entry.getName().startsWith(root + "/") && entry.getName().endsWith(".json")) {
                            files.add(new String[]{entry.getName(), read(jar.getInputStream(entry))});
                        }
                    }
                } else {
                    Path folder = Path.of(url.toURI());
                    try (Stream<Path> paths = Files.walk(folder)) {
                        for (Path path : paths.filter(p -> p.toString().endsWith(".json")).toList()) {
                            String relative = folder.relativize(path).toString().replace('\\', '/');
                            files.add(new String[]{root + "/" + relative, read(Files.newInputStream(path))});
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Could not read the data packs", exception);
        }
    }

    private static String read(InputStream input) throws IOException {
        try (Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            for (int read; (read = reader.read(buffer)) > 0; ) {
                builder.append(buffer, 0, read);
            }
            return builder.toString();
        }
    }
}
