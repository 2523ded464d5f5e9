// Stand-in for Minecraft's Language (the game can't be had here): en_us from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    private static Language instance;
    private final Map<String, String> storage;

    private Language(Map<String, String> storage) {
        this.storage = storage;
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(load());
        return instance;
    }

    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (url.getProtocol().equals("jar")) {
                    String s = url.getPath();
                    try (FileSystem fs = FileSystems.newFileSystem(Path.of(URI.create(s.substring(0, s.indexOf("!/")))))) {
                        read(fs.getPath("/assets"), map);
                    }
                } else {
                    read(Path.of(url.toURI()), map);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Couldn't read the language files", e);
        }
        return map;
    }

    private static void read(Path assets, Map<String, String> map) throws IOException {
        List<Path> namespaces;
        try (Stream<Path> s = Files.list(assets)) {
            namespaces = s.toList();
        }
        for (Path ns : namespaces) {
            Path file = ns.resolve("lang").resolve("en_us.json");
            if (!Files.isRegularFile(file)) continue;
            try (Reader r = Files.newBufferedReader(file)) {
                // Values are kept as written; Minecraft's loader rewrites %d and %f specifiers to
                // %s, which this stub does not do.
                JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
            } catch (RuntimeException e) {
                throw new IOException("Bad language file " + file, e);
            }
        }
    }
}
