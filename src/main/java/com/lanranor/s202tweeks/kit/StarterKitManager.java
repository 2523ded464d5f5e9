/*
 * Parses every JSON file under the kit directory on each data reload, using registry-aware ops so
 * item components decode, and swaps the result into a static map. Lookups and sorted() read
 * whichever map is current. put and remove copy the map, change the copy, and swap it in, so a
 * reader never sees a half-built map.
 */
package com.lanranor.s202tweeks.kit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.slf4j.Logger;

/**
 * Loads all starter kits from datapack JSON (data/<any namespace>/s202tweeks/starter_kit/*.json)
 * on every data reload. Kits that fail to parse are logged and skipped.
 */
public final class StarterKitManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final String DIRECTORY = "s202tweeks/starter_kit";

    /**
     * Starts empty until the first reload and is only ever replaced whole with an unmodifiable
     * copy, never changed in place.
     */
    private static volatile Map<ResourceLocation, StarterKit> kits = Map.of();

    /**
     * Taken from the reload event; apply needs it to decode item stacks that reference registries.
     */
    private final HolderLookup.Provider registries;

    private StarterKitManager(HolderLookup.Provider registries) {
        super(new Gson(), DIRECTORY);
        this.registries = registries;
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new StarterKitManager(event.getRegistryAccess()));
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager,
                         ProfilerFiller profiler) {
        RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
        Map<ResourceLocation, StarterKit> loaded = new HashMap<>();
        // Errors are logged; if resultOrPartial still yields a partial result, that kit is stored
        // anyway.
        files.forEach((id, json) -> StarterKit.CODEC.parse(ops, json)
                .resultOrPartial(error -> LOGGER.error("[202Tweeks] Skipping starter kit {}: {}", id, error))
                .ifPresent(kit -> loaded.put(id, kit)));
        // The whole map is replaced, so a kit whose file is gone disappears, along with any
        // in-memory edit that no loaded file carries.
        kits = Map.copyOf(loaded);
        LOGGER.info("[202Tweeks] Loaded {} starter kit(s)", kits.size());
    }

    public static StarterKit get(ResourceLocation id) {
        return kits.get(id);
    }

    public static boolean isEmpty() {
        return kits.isEmpty();
    }

    /**
     * Sorts by order ascending, then by the full id string. For example, order -1 comes before
     * s202tweeks:a at order 0, which comes before s202tweeks:b at order 0.
     */
    public static List<KitEntry> sorted() {
        return kits.entrySet().stream()
                .map(e -> new KitEntry(e.getKey(), e.getValue()))
                .sorted(Comparator.comparingInt((KitEntry e) -> e.kit().order())
                        .thenComparing(e -> e.id().toString()))
                .toList();
    }

    /** In-memory edits by the kit commands; files are rewritten separately by StarterKitFiles. */
    static void put(ResourceLocation id, StarterKit kit) {
        // Copy, change, then swap, so the published map is always a complete unmodifiable
        // snapshot.
        Map<ResourceLocation, StarterKit> copy = new HashMap<>(kits);
        copy.put(id, kit);
        kits = Map.copyOf(copy);
    }

    static void remove(ResourceLocation id) {
        Map<ResourceLocation, StarterKit> copy = new HashMap<>(kits);
        copy.remove(id);
        kits = Map.copyOf(copy);
    }
}
