package com.lanranor.s202tweeks.worldgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * Provides the biome source of a trimmed overworld, built from the biome list in
 * {@code datapacks/dreamwoods_trim/data/minecraft/worldgen/world_preset/normal.json}
 * on the classpath. Parameter points are read straight out of that file.
 *
 * Only available when both Dreamwoods and Biomes O' Plenty are loaded; otherwise, or
 * when the file is missing, unreadable or names an unknown biome, no source is given.
 */
public final class TrimmedOverworld {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root, not from this
     * class's package.
     */
    private static final String PRESET =
            "/datapacks/dreamwoods_trim/data/minecraft/worldgen/world_preset/normal.json";

    /**
     * Checked once, when the class loads.
     */
    public static final boolean AVAILABLE =
            ModList.get().isLoaded("dreamwoods") && ModList.get().isLoaded("biomesoplenty");

    private TrimmedOverworld() {}

    public static Optional<BiomeSource> create(HolderGetter<Biome> biomes) {
        if (!AVAILABLE) return Optional.empty();
        // The stream is closed on every return path, including the early ones inside the loop.
        try (InputStream in = TrimmedOverworld.class.getResourceAsStream(PRESET)) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // A missing or mistyped object anywhere along this path throws, and the catch below
            // turns that into an empty result.
            JsonObject source = json.getAsJsonObject("dimensions")
                    .getAsJsonObject("minecraft:overworld")
                    .getAsJsonObject("generator")
                    .getAsJsonObject("biome_source");

            List<Pair<Climate.ParameterPoint, Holder<Biome>>> entries = new ArrayList<>();
            // "parameters" is the same shape ParameterPoint.CODEC reads.
            for (JsonElement e : source.getAsJsonArray("biomes")) {
                JsonObject entry = e.getAsJsonObject();
                // A malformed id throws here and is handled by the catch, like any other read
                // error.
                ResourceLocation id = ResourceLocation.parse(entry.get("biome").getAsString());
                Optional<? extends Holder<Biome>> biome = biomes.get(ResourceKey.create(Registries.BIOME, id));
                if (biome.isEmpty()) {
                    // An unknown biome means the list can't be built as written, so
                    // keep the world type's own overworld.
                    LOGGER.warn("[202Tweeks] trimmed overworld names unknown biome {}, keeping the world type's own overworld", id);
                    return Optional.empty();
                }
                // Malformed parameters throw instead of being skipped, so no partial list is ever
                // built.
                var point = Climate.ParameterPoint.CODEC.parse(JsonOps.INSTANCE, entry.get("parameters")).getOrThrow();
                entries.add(Pair.of(point, biome.get()));
            }
            // Entries keep the order they have in the file.
            return Optional.of(MultiNoiseBiomeSource.createFromList(new Climate.ParameterList<>(entries)));
        } catch (Exception e) {
            // Read and parse errors are logged rather than rethrown, so the caller only ever sees
            // an empty result.
            LOGGER.error("[202Tweeks] couldn't read the trimmed overworld biome list", e);
            return Optional.empty();
        }
    }
}
