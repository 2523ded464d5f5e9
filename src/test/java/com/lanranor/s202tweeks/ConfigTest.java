/*
 * Checks the common config file: the first start writes defaults with comments, and a reload
 * applies valid edits (minDay 7, a gated zombie, chance 0.5) while values outside their allowed
 * range, thresholdSeconds 2 and range 999, keep their defaults 10 and 64. The original text is
 * written back and reloaded in finally so later tests run on the defaults.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void firstLaunchWritesDefaultsAndReloadBakesValidEdits() throws Exception {
        TestHost.start();
        Path file = FMLPaths.CONFIGDIR.get().resolve("s202tweeks-common.toml");
        String text = Files.readString(file);
        assertTrue(text.contains("#0 disables the gate.") && text.contains("minDay = 30") && text.contains("thresholdSeconds = 10"), text);
        try {
            // Each replace needs the default line exactly; if a default differs, the replace does
            // nothing and an assert below fails.
            Files.writeString(file, text.replace("minDay = 30", "minDay = 7").replace("gatedEntities = []", "gatedEntities = [\"minecraft:zombie\"]")
                    .replace("youDiedChance = 0.1", "youDiedChance = 0.5").replace("thresholdSeconds = 10", "thresholdSeconds = 2")
                    .replace("range = 64.0", "range = 999.0"));
            StandInLoader.reloadConfig();
            assertEquals(7, S202TweeksConfig.spawnGateMinDay);
            assertEquals(Set.of("minecraft:zombie"), S202TweeksConfig.spawnGateEntities);
            assertEquals(0.5, S202TweeksConfig.felledYouDiedChance);
            assertEquals(10, S202TweeksConfig.hangWatchdogThresholdSeconds);
            assertEquals(64.0, S202TweeksConfig.felledRange);
        } finally {
            Files.writeString(file, text);
            StandInLoader.reloadConfig();
        }
    }
}
