/*
 * Exercises the lunar cycle against the live overworld and the Enhanced Celestials forecast map,
 * whose keys are day numbers. The day helper jumps the clock to a given day and ticks once, which
 * gives the mod its chance to write due moons into the forecast. The first test swaps in fresh or
 * file-loaded cycle data, including a legacy-named file and an out-of-range position, then
 * restores the previous data and time in its finally block. The second checks that the prompt
 * files under the celestials config folder are only created when missing.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import com.lanranor.s202tweeks.lunar.*;
import dev.corgitaco.enhancedcelestials2core.EnhancedCelestials;
import java.nio.file.*;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.*;

class LunarTest {
    @BeforeAll
    static void boot() {
        TestHost.start();
    }

    @Test
    void dueMoonsInsertedCycleWrapsSavedAndLegacyTakenOver() throws Exception {
        ServerLevel level = TestHost.server.overworld();
        var events = EnhancedCelestials.lunarForecastWorldData(level).get().events();
        DimensionDataStorage store = level.getDataStorage();
        // Kept so the finally block can put back whatever cycle data the world had.
        LunarCycleData old = store.computeIfAbsent(LunarCycleData.FACTORY, LunarCycleData.ID);
        Path dir = TestHost.server.getWorldPath(LevelResource.ROOT).resolve("data"), legacy = dir.resolve(LunarCycleData.LEGACY_ID + ".json");
        long time = level.getDayTime();
        try {
            store.set(LunarCycleData.ID, new LunarCycleData());
            day(level, 1000);
            day(level, 1003);
            // Neither day 1000 nor day 1003 has placed any moon yet.
            assertTrue(events.keySet().stream().noneMatch(d -> d >= 1000), events::toString);
            day(level, 1029);
            // By day 1029, six moons sit 5 days apart from 1004 (1004, 1009, ... 1029), each the
            // next cycle entry, with the sixth wrapping back to entry 0.
            for (int i = 0; i < 6; i++)
                assertTrue(events.get(1004L + 5 * i).is(LunarCycleConfig.CYCLE.get(i % 5).eventKey()), "moon " + i);
            assertEquals(6, events.keySet().stream().filter(d -> d >= 1000).count());
            // an initialized cycle under the legacy id is carried on, not restarted
            Files.createDirectories(dir);
            // The legacy file says position 3 is due on day 2000, so that day's moon is entry 3.
            // Afterwards the saved data has advanced to position 4 on day 2005, and the legacy
            // file is left in place.
            Files.writeString(legacy, "{\"data\":{\"cycle_position\":3,\"next_event_day\":2000,\"initialized\":true}}");
            store.set(LunarCycleData.ID, new LunarCycleData());
            day(level, 2000);
            assertTrue(events.get(2000L).is(LunarCycleConfig.CYCLE.get(3).eventKey()));
            store.save();
            LunarCycleData saved = new DimensionDataStorage(dir, TestHost.server.registryAccess()).get(LunarCycleData.FACTORY, LunarCycleData.ID);
            assertEquals(Map.of(4, 2005L), Map.of(saved.getCyclePosition(), saved.getNextEventDay()));
            assertTrue(saved.isInitialized() && Files.exists(legacy));
            // a position saved by a longer cycle wraps instead of failing every tick
            Files.writeString(dir.resolve(LunarCycleData.ID + ".json"), "{\"data\":{\"cycle_position\":7,\"next_event_day\":3000,\"initialized\":true}}");
            store.set(LunarCycleData.ID, new DimensionDataStorage(dir, TestHost.server.registryAccess()).get(LunarCycleData.FACTORY, LunarCycleData.ID));
            day(level, 3000);
            assertTrue(events.get(3000L).is(LunarCycleConfig.CYCLE.get(2).eventKey()));
        } finally {
            store.set(LunarCycleData.ID, old);
            level.setDayTime(time);
            Files.deleteIfExists(legacy);
        }
    }

    private static void day(ServerLevel level, long day) {
        // A day is 24000 ticks, so this sets the clock 100 ticks into the given day before the
        // single tick.
        level.setDayTime(day * 24000 + 100);
        TestHost.tick(1);
    }

    @Test
    void promptFilesCreatedOnceNeverOverwritten() throws Exception {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("enhancedcelestials2core"), dle = dir.resolve("dle-prompt.json"), tr = dir.resolve("translations.json");
        // The first run leaves dle-prompt.json as an empty object and translations.json in
        // automatic mode; a later run keeps the edited file and only recreates the deleted one.
        assertEquals("{}\n", Files.readString(dle));
        assertTrue(Files.readString(tr).contains("\"Translation_Mode\": \"AUTOMATIC\""));
        Files.writeString(dle, "{\"edited\":1}");
        Files.delete(tr);
        EC2PromptSuppressor.run();
        assertEquals("{\"edited\":1}", Files.readString(dle));
        assertTrue(Files.exists(tr));
    }
}
