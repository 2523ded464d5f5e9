/*
 * Checks three compatibility hooks against the shared test world. The first shows that
 * essential-world-settings.json is written from a world's level data when the world is created,
 * and left alone when an existing world is opened again; the shared server and client are restored
 * afterwards. The second builds a Wover overworld preset context. It expects the biome source to
 * follow the trimmed list in the mod's bundled preset file, and to fall back to the given source
 * when a biome is missing from the registry. The third checks that GeckoLib missing-animation
 * errors print once, without a stack trace, while the spam guard is on.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.storage.*;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.betterx.wover.preset.api.context.WorldPresetBootstrapContext;
import org.junit.jupiter.api.*;
import software.bernie.geckolib.animation.AnimationProcessor;

class WorldCompatTest {
    @BeforeAll
    static void boot() {
        TestHost.start();
    }

    @Test
    void essentialSettingsSeededOnceFromWorldData() throws Exception {
        LevelStorageSource saves = LevelStorageSource.createDefault(FMLPaths.GAMEDIR.get().resolve("saves"));
        // The settings file of the shared world, written when TestHost created it.
        Path world = TestHost.server.getWorldPath(LevelResource.ROOT).resolve("essential-world-settings.json");
        String seeded = Files.readString(world);
        assertTrue(seeded.contains("\"gameMode\":\"Survival\",\"difficulty\":\"Normal\",\"difficultyLocked\":false,\"cheats\":true"), seeded);
        PrimaryLevelData hardcore = new PrimaryLevelData("j21", GameType.CREATIVE, true, Difficulty.HARD, false);
        try {
            // Opening the new j21 world writes its settings from the given data; reopening the
            // existing world with the same data must not rewrite its file.
            TestHost.mc.createWorldOpenFlows().createLevelFromExistingSettings(saves.createAccess("j21"), null, null, hardcore);
            TestHost.mc.createWorldOpenFlows().createLevelFromExistingSettings(saves.createAccess("world"), null, null, hardcore);
        } finally {
            // Opening other worlds replaces the current server and the client's connection, so
            // both are pointed back at the shared server.
            ServerLifecycleHooks.setCurrentServer(TestHost.server);
            TestHost.mc.join(TestHost.server);
        }
        // The file gets Survival even though CREATIVE was passed, plus Hard, a locked difficulty
        // and cheats off.
        assertTrue(Files.readString(saves.createAccess("j21").getLevelDirectory().path().resolve("essential-world-settings.json"))
                .contains("\"gameMode\":\"Survival\",\"difficulty\":\"Hard\",\"difficultyLocked\":true,\"cheats\":false"));
        assertEquals(seeded, Files.readString(world));
    }

    @Test
    void woverOverworldUsesTrimmedListUnlessBiomeUnknown() throws Exception {
        RegistryAccess ra = TestHost.server.registryAccess();
        // An empty biome source is passed in, so assertSame can tell when the context keeps it.
        BiomeSource own = MultiNoiseBiomeSource.createFromList(new Climate.ParameterList<>(List.of()));
        var src = (MultiNoiseBiomeSource) new WorldPresetBootstrapContext(ra, own).overworldStem.generator().getBiomeSource();
        List<String> ids = new ArrayList<>();
        // Reads the biome ids, in order, from the bundled preset's overworld biome source.
        try (Reader r = new InputStreamReader(getClass().getResourceAsStream("/datapacks/dreamwoods_trim/data/minecraft/worldgen/world_preset/normal.json"))) {
            JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("dimensions").getAsJsonObject("minecraft:overworld").getAsJsonObject("generator")
                    .getAsJsonObject("biome_source").getAsJsonArray("biomes").forEach(e -> ids.add(e.getAsJsonObject().get("biome").getAsString()));
        }
        // The built source must list the same biomes in the same order as the file.
        assertEquals(ids, src.parameters().values().stream().map(p -> p.getSecond().getRegisteredName()).toList());
        MappedRegistry<Biome> few = new MappedRegistry<>(Registries.BIOME);
        // Copies every biome except those with path taiga into a new registry, which is paired
        // with the real noise settings and dimension types.
        ra.registryOrThrow(Registries.BIOME).entrySet().stream().filter(e -> !e.getKey().location().getPath().equals("taiga"))
                .forEach(e -> few.register(e.getKey(), e.getValue()));
        var noTaiga = new RegistryAccess.ImmutableRegistryAccess(List.of(few, ra.registryOrThrow(Registries.NOISE_SETTINGS), ra.registryOrThrow(Registries.DIMENSION_TYPE)));
        // With a biome missing, the context keeps the passed source unchanged.
        assertSame(own, new WorldPresetBootstrapContext(noTaiga, own).overworldStem.generator().getBiomeSource());
    }

    @Test
    void geckoLibSameErrorWarnsOnceUnlessGuardOff() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The guard flag and System.err are swapped and restored in finally, so other tests keep
        // their settings and console.
        boolean guard = S202TweeksConfig.geckolibSpamGuard;
        AnimationProcessor proc = new AnimationProcessor("j24_model", Set.of("idle"));
        try {
            System.setErr(new PrintStream(out, true));
            // Three builds, each with two unknown animations, still return only idle.
            for (int i = 0; i < 3; i++) assertEquals(List.of("idle"), List.copyOf(proc.buildAnimationQueue(List.of("walk", "idle", "run"))));
            String log = out.toString();
            // Each warning and the cause line appear once across all three builds.
            for (String s : List.of("WARN.*walk for j24_model", "WARN.*run for j24_model", "cause: Could not find animation walk in j24_model"))
                assertEquals(1, log.lines().filter(l -> l.matches(".*" + s + ".*")).count(), log);
            // No stack-frame lines are printed.
            assertFalse(log.contains("\tat "), log);
            out.reset();
            // With the guard off, each build logs the error and the exception line again, so two
            // builds give two of each.
            S202TweeksConfig.geckolibSpamGuard = false;
            proc.buildAnimationQueue(List.of("walk"));
            proc.buildAnimationQueue(List.of("walk"));
            log = out.toString();
            assertEquals(2, log.lines().filter(l -> l.matches(".*ERROR.*Unable to find animation: walk for j24_model")).count(), log);
            assertEquals(2, log.lines().filter(l -> l.equals("java.lang.RuntimeException: Could not find animation walk in j24_model")).count(), log);
        } finally {
            System.setErr(err);
            S202TweeksConfig.geckolibSpamGuard = guard;
        }
    }
}
