// Stand-in for Jade's plugin loading and entity tooltip (the mod can't be had here): plain, only what the host calls.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.StandInLoader;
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
        try {
            for (String name : StandInLoader.annotated("Lsnownee/jade/api/WailaPlugin;")) {
                Class<?> c = Class.forName(name);
                WailaPlugin plugin = c.getAnnotation(WailaPlugin.class);
                if (!IWailaPlugin.class.isAssignableFrom(c) || !plugin.value().isEmpty() && !ModList.get().isLoaded(plugin.value())) continue;
                ((IWailaPlugin) c.getDeclaredConstructor().newInstance())
                        .registerClient((provider, type) -> providers.add(Map.entry(provider, type)));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Jade plugin loading failed", e);
        }
    }

    public static List<Component> tooltipFor(Entity entity) {
        loadPlugins();
        List<Component> lines = new ArrayList<>();
        for (var p : providers) {
            // Providers run in registration order with a config holding no settings; Jade itself
            // also orders them by priority and skips providers switched off in its config.
            if (p.getValue().isInstance(entity)) p.getKey().appendTooltip(lines::add, () -> entity, CONFIG);
        }
        return lines;
    }
}
