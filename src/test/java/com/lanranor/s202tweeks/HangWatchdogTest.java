/*
 * Drives the hang watchdog end to end. The config threshold is lowered to 3 seconds and reloaded,
 * the test thread stops ticking by sleeping, and the dump folder is polled for new files. The
 * expected stall message is built from the current thread's name, so the test's own thread plays
 * the server thread. Three cases run in order on shared state (config file, screen, dump folder):
 * an unpaused stall must write a stack dump and prune old ones, a pause-menu screen must suppress
 * dumps, and a disabled config must too. The finally block restores the config and screen.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.StandInLoader;
import org.junit.jupiter.api.Test;

class HangWatchdogTest {
    /**
     * Collects the text of every dump modified at or after t; a missing folder gives an empty list
     * and an unreadable file reads as an empty string.
     */
    private static List<String> dumpsSince(long t) throws Exception {
        Path dir = FMLPaths.GAMEDIR.get().resolve("logs/s202tweeks-hangs");
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toFile().lastModified() >= t).map(p -> p.toFile()).map(f -> {
                try { return Files.readString(f.toPath()); } catch (Exception e) { return ""; }
            }).toList();
        }
    }

    /**
     * Ticks once so the stall is measured from a fresh tick, then blocks this thread for ms
     * without ticking and returns the time the stall began.
     */
    private static long stall(long ms) throws Exception {
        TestHost.tick(1);
        long t = System.currentTimeMillis();
        Thread.sleep(ms);
        return t;
    }

    @Test
    void stalledServerLeavesDumpUnlessPausedOrDisabled() throws Exception {
        TestHost.start();
        Path cfg = FMLPaths.CONFIGDIR.get().resolve("s202tweeks-common.toml");
        String text = Files.readString(cfg), stalled = "Server thread (" + Thread.currentThread().getName() + ") has not ticked";
        Screen screen = TestHost.mc.screen;
        try {
            // The screen is cleared first, because the pause-menu case below shows that an open
            // screen stops dumps.
            TestHost.mc.screen = null;
            Files.writeString(cfg, text.replace("thresholdSeconds = 10", "thresholdSeconds = 3"));
            StandInLoader.reloadConfig();
            Path dir = Files.createDirectories(FMLPaths.GAMEDIR.get().resolve("logs/s202tweeks-hangs"));
            // Twenty-five old dumps are seeded so the new one pushes the folder past its limit;
            // after pruning, exactly 20 files must remain.
            for (int i = 10; i < 35; i++) Files.writeString(dir.resolve("hang-0000-" + i + ".txt"), "old");
            // stall(0) returns at once; the loop then keeps this thread busy, polling every 100 ms
            // for up to 10 s until a dump starting with the stall message appears.
            long t = stall(0), end = t + 10_000;
            while (dumpsSince(t).stream().noneMatch(d -> d.startsWith(stalled)) && System.currentTimeMillis() < end) Thread.sleep(100);
            assertTrue(dumpsSince(t).stream().anyMatch(d -> d.startsWith(stalled) && d.contains("\tat ")));
            try (Stream<Path> kept = Files.list(dir)) {
                assertEquals(20, kept.count());
            }
            // 4.2 s is past the 3 s threshold, so an empty result comes from the open screen, not
            // from too short a stall.
            TestHost.mc.setScreen(new Screen(Component.literal("Game Menu")) {});
            assertEquals(List.of(), dumpsSince(stall(4200)));
            TestHost.mc.screen = null;
            Files.writeString(cfg, text.replace("thresholdSeconds = 10", "thresholdSeconds = 3")
                    .replace("#Watch for hangs at all.\n\tenabled = true", "#Watch for hangs at all.\n\tenabled = false"));
            StandInLoader.reloadConfig();
            assertFalse(S202TweeksConfig.hangWatchdogEnabled);
            assertEquals(List.of(), dumpsSince(stall(4200)));
        } finally {
            TestHost.mc.screen = screen;
            Files.writeString(cfg, text);
            StandInLoader.reloadConfig();
            TestHost.tick(1);
        }
    }
}
