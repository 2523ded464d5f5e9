/*
 * Exercises the mod's spawn gate and its spawn-weight biome modifier against the shared server
 * that TestHost boots once. The gate test swaps the static gate settings in S202TweeksConfig and
 * the overworld's day time, asserts which spawn types and entities get through, and restores every
 * swapped value in a finally block so later tests see the originals. The datapack test writes two
 * modifier files into a second world's datapack folder and starts a separate server on it. It then
 * hands the current-server hook back to the shared server and reloads that server's resources
 * before reading the second server's biome spawn lists.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.entity.MobSpawnType.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpawnTest {
    @BeforeAll
    static void boot() {
        TestHost.start();
    }

    /**
     * Spawns at a fixed spot in the shared overworld and discards any entity at once, so repeated
     * checks don't pile up mobs; a null from trySpawn counts as blocked.
     */
    private static boolean spawns(EntityType<?> type, MobSpawnType how) {
        Entity e = TestHost.server.overworld().trySpawn(type, new BlockPos(0, 64, 0), how);
        if (e != null) e.discard();
        return e != null;
    }

    @Test
    void gateFailsNaturalSpawnsOfGatedMobsBeforeMinDay() {
        ServerLevel level = TestHost.server.overworld();
        long time = level.getDayTime(), min = S202TweeksConfig.spawnGateMinDay;
        Set<String> ns = S202TweeksConfig.spawnGateNamespaces, ids = S202TweeksConfig.spawnGateEntities, exempt = S202TweeksConfig.spawnGateExempt;
        try {
            S202TweeksConfig.spawnGateMinDay = 3;
            S202TweeksConfig.spawnGateNamespaces = Set.of("minecraft");
            S202TweeksConfig.spawnGateExempt = Set.of("minecraft:pig");
            // A day is 24000 ticks, so 71999 is still day 2 (71999 / 24000 rounds down to 2), one
            // short of the minimum of 3. Gated natural and chunk-generation spawns must fail,
            // while spawner spawns and the exempt pig pass.
            level.setDayTime(3 * 24000 - 1);
            assertFalse(spawns(EntityType.ZOMBIE, NATURAL));
            assertFalse(spawns(EntityType.ZOMBIE, CHUNK_GENERATION));
            assertTrue(spawns(EntityType.ZOMBIE, SPAWNER));
            assertTrue(spawns(EntityType.PIG, NATURAL));
            // With no gated namespaces only the listed entity id is gated, so the zombie stays
            // blocked and the unlisted chicken passes.
            S202TweeksConfig.spawnGateNamespaces = Set.of();
            S202TweeksConfig.spawnGateEntities = Set.of("minecraft:zombie");
            assertFalse(spawns(EntityType.ZOMBIE, NATURAL));
            assertTrue(spawns(EntityType.CHICKEN, NATURAL));
            // At exactly 72000 the day reaches 3, the minimum, so the gate lets the zombie
            // through.
            level.setDayTime(3 * 24000);
            assertTrue(spawns(EntityType.ZOMBIE, NATURAL));
        } finally {
            level.setDayTime(time);
            S202TweeksConfig.spawnGateMinDay = min;
            S202TweeksConfig.spawnGateNamespaces = ns;
            S202TweeksConfig.spawnGateEntities = ids;
            S202TweeksConfig.spawnGateExempt = exempt;
        }
    }

    @Test
    void worldDatapackSpawnWeightModifierSetsListedSpawnsAtServerStart() throws Exception {
        Path saves = FMLPaths.GAMEDIR.get().resolve("saves");
        Path dir = Files.createDirectories(saves.resolve("weights/datapacks/w/data/s202tweeks/neoforge/biome_modifier"));
        // Filled per file with biomes, entity types and weight; min_count 6 is the same in both.
        String m = "{\"type\":\"s202tweeks:set_spawn_weight\",\"biomes\":%s,\"entity_types\":%s,\"weight\":%d,\"min_count\":6}";
        Files.writeString(dir.resolve("ok.json"), m.formatted("\"#minecraft:is_ocean\"", "[\"minecraft:zombie\",\"minecraft:pig\"]", 7));
        // The plains file has weight 0 and a single-string entity list; the expected plains list
        // keeps spider at 100 with count 4-4, so this file has no effect.
        Files.writeString(dir.resolve("bad.json"), m.formatted("[\"minecraft:plains\"]", "\"minecraft:spider\"", 0));
        MinecraftServer s = new MinecraftServer(LevelStorageSource.createDefault(saves).createAccess("weights"),
                new PrimaryLevelData("weights", GameType.SURVIVAL, false, Difficulty.NORMAL, true));
        try {
            s.startServer();
        } finally {
            // Starting the second server moves the current-server hook to it. Pointing the hook
            // back and reloading keeps the shared server usable for later tests even if startup
            // throws.
            ServerLifecycleHooks.setCurrentServer(TestHost.server);
            TestHost.server.reloadResources();
        }
        // In the ocean biome only the zombie changes, to weight 7 and count 6-6. Pig is named in
        // the file, but the creature list stays empty.
        assertEquals("[minecraft:spider*(4-4):100, minecraft:zombie*(6-6):7, minecraft:enderman*(1-4):10][]", mobs(s, "ocean"));
        assertEquals("[minecraft:spider*(4-4):100, minecraft:zombie*(4-4):95, minecraft:enderman*(1-4):10]"
                + "[minecraft:pig*(4-4):10, minecraft:chicken*(4-4):10]", mobs(s, "plains"));
    }

    private static String mobs(MinecraftServer s, String biome) {
        // Looks up a vanilla biome by path in the given server's registry and joins the string
        // forms of its monster and creature spawn lists, which the assertions compare as text.
        Biome b = s.registryAccess().<Biome>registryOrThrow(Registries.BIOME).get(ResourceLocation.withDefaultNamespace(biome));
        return "" + b.getMobSettings().getMobs(MobCategory.MONSTER) + b.getMobSettings().getMobs(MobCategory.CREATURE);
    }
}
