// Stand-in for Jade's plugin loading and entity tooltip (the mod can't be had here): plain, only what the host calls.
package snownee.jade.impl;

import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class StandInJade {
    private static final IPluginConfig CONFIG = new IPluginConfig() {};
    private static List<Map.Entry<IEntityComponentProvider, Class<?>>> providers;

    private StandInJade() {}

    public static synchronized void loadPlugins() {
        if (providers != null) return;
        providers = new ArrayList<>();
        ClassLoader loader = StandInJade.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                Path root = Path.of(uri).getParent().getParent();
                List<Path> classes;
                try (Stream<Path> files = Files.walk(root)) {
                    classes = files.filter(p -> p.toString().endsWith(".class")).toList();
                }
                for (Path p : classes) {
                    if (!new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1).contains("Lsnownee/jade/api/WailaPlugin;")) continue;
                    String name = root.relativize(p).toString().replace('\\', '/').replace('/', '.');
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, loader);
                    WailaPlugin plugin = c.getAnnotation(WailaPlugin.class);
                    if (plugin == null || !IWailaPlugin.class.isAssignableFrom(c)
                            || !plugin.value().isEmpty() && !ModList.get().isLoaded(plugin.value())) continue;
                    ((IWailaPlugin) c.getDeclaredConstructor().newInstance())
                            .registerClient((provider, type) -> providers.add(Map.entry(provider, type)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Jade plugin scan failed", e);
        }
    }

    public static List<Component> tooltipFor(Entity entity) {
        loadPlugins();
        List<Component> lines = new ArrayList<>();
        for (var p : providers) {
            if (p.getValue().isInstance(entity)) p.getKey().appendTooltip(lines::add, () -> entity, CONFIG);
        }
        return lines;
    }
}
