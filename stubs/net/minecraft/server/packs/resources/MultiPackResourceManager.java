// Stand-in for Minecraft's MultiPackResourceManager (the game can't be had here): the data/ folders of the enabled packs, lowest first.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {
    private final Map<String, Path> packs;

    /**
     * Stacks follow this map's iteration order, whereas Minecraft's manager takes an ordered list
     * of packs.
     */
    public MultiPackResourceManager(Map<String, Path> packs) {
        this.packs = packs;
    }

    public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> out = new TreeMap<>();
        packs.forEach((packId, root) -> {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) return;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    Path dir = path.isEmpty() ? ns : ns.resolve(path);
                    String name = ns.getFileName().toString().replace("/", "");
                    if (!Files.isDirectory(dir) || !ResourceLocation.isValidNamespace(name)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                            String rel = ns.relativize(f).toString().replace('\\', '/');
                            if (!ResourceLocation.isValidPath(rel)) continue;
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(name, rel);
                            if (filter.test(id)) out.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(packId, f));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return out;
    }
}
