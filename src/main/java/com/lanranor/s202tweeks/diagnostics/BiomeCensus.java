/*
 * Samples the overworld's noise biomes on a square grid centred on the origin, taking each point's
 * height from the world-generation heightmap so the biome is read at the surface. Each sample is
 * tallied three ways: by mod namespace over all samples, by namespace over land only, and by full
 * biome id over land only. The report is written to a text file through `write`. The server halts
 * only after the file is written, so a failed write leaves the server running.
 */
package com.lanranor.s202tweeks.diagnostics;

import com.mojang.logging.LogUtils;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

/**
 * Diagnostic: samples the overworld noise biomes across a square region and
 * writes the share of each owning mod and each land biome to a file in the
 * game directory, then halts the server. Gate: {@code -Ds202tweeks.biomeCensus=true}.
 */
public final class BiomeCensus {
    private BiomeCensus() {}

    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // `Boolean.getBoolean` is false when the property is absent, so a normal server start
        // returns here and samples nothing.
        if (!Boolean.getBoolean("s202tweeks.biomeCensus")) return;

        // With the defaults, each axis runs from -12288 up to 12224 in steps of 64, which is 384
        // positions. That gives 384 × 384 = 147,456 samples; step must be positive or the loops
        // never advance.
        int radius = Integer.getInteger("s202tweeks.biomeCensus.radius", 12_288);
        int step = Integer.getInteger("s202tweeks.biomeCensus.step", 64);

        ServerLevel level = event.getServer().overworld();
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        RandomState random = level.getChunkSource().randomState();
        BiomeSource source = gen.getBiomeSource();
        Climate.Sampler sampler = random.sampler();

        Map<String, Integer> allByMod = new HashMap<>();
        Map<String, Integer> landByMod = new HashMap<>();
        Map<String, Integer> landByBiome = new HashMap<>();
        int total = 0;
        int land = 0;
        for (int x = -radius; x < radius; x += step) {
            for (int z = -radius; z < radius; z += step) {
                // The surface height comes from the generator's noise for this column without
                // generating the chunk, so sampling stays cheap and leaves the world untouched.
                int y = gen.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, level, random);
                // Noise biomes are stored per 4×4×4 cell, so block coordinates are turned into
                // quart coordinates first: block x 64 becomes quart 16.
                Holder<Biome> biome = source.getNoiseBiome(
                        QuartPos.fromBlock(x), QuartPos.fromBlock(y), QuartPos.fromBlock(z), sampler);
                // A holder without a registry key yields "?:?", which still contains a colon, so
                // the next line's substring cannot fail and such samples are counted under the
                // namespace "?".
                String id = biome.unwrapKey().map(k -> k.location().toString()).orElse("?:?");
                // The namespace is the text before the first colon: "minecraft:plains" counts
                // under "minecraft".
                String mod = id.substring(0, id.indexOf(':'));
                total++;
                allByMod.merge(mod, 1, Integer::sum);
                // "Land" excludes ocean, deep ocean, river and beach biomes.
                if (!biome.is(BiomeTags.IS_OCEAN) && !biome.is(BiomeTags.IS_DEEP_OCEAN)
                        && !biome.is(BiomeTags.IS_RIVER) && !biome.is(BiomeTags.IS_BEACH)) {
                    land++;
                    landByMod.merge(mod, 1, Integer::sum);
                    landByBiome.merge(id, 1, Integer::sum);
                }
            }
        }

        Path file = FMLPaths.GAMEDIR.get().resolve("s202tweeks-biome-census.txt");
        // Each run replaces the previous report file in the game directory.
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(file))) {
            w.printf("seed %d, radius %d, step %d: %d samples, %d land (no ocean/river/beach)%n%n",
                    level.getSeed(), radius, step, total, land);
            w.println("== land share by mod (x/12)");
            write(w, landByMod, land, true);
            w.println("\n== all samples by mod");
            write(w, allByMod, total, false);
            w.println("\n== land biomes");
            write(w, landByBiome, land, false);
        } catch (Exception e) {
            LOGGER.error("[BiomeCensus] failed to write {}", file, e);
            // Returning here skips the halt, so the error stays in the log of a running server.
            return;
        }
        LOGGER.info("[BiomeCensus] wrote {} ({} samples)", file, total);
        event.getServer().halt(false);
    }

    /**
     * Prints one line per key, sorted by count from highest to lowest. Keys with equal counts come
     * out in the map's unspecified order. Share is count × 100 / total: with 300 of 1,200, that is
     * 25.00%, and with twelfths it also prints 3.00/12. A zero total only arises with an empty
     * map, so the division is never reached.
     */
    private static void write(PrintWriter w, Map<String, Integer> counts, int total, boolean twelfths) {
        counts.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()))
                .forEach(e -> {
                    double share = 100.0 * e.getValue() / total;
                    if (twelfths) {
                        w.printf("%6.2f%%  %5.2f/12  %s%n", share, share * 12.0 / 100.0, e.getKey());
                    } else {
                        w.printf("%6.2f%%  %6d  %s%n", share, e.getValue(), e.getKey());
                    }
                });
    }
}
