/*
 * Detects stalls of the client and server sides and writes thread dumps for them. Each Side's
 * beat() records the calling thread and the time, and the first beat while the watchdog is enabled
 * starts a single daemon checker thread. The checker wakes every quarter of the configured
 * threshold, clamped to 50 ms to 1 s, and asks each Side to check; a Side gone longer than the
 * threshold without a beat writes a dump of all threads under logs/s202tweeks-hangs, after which
 * that folder is cut to the newest 20 files. The server Side beats from the tick and started
 * events and stops being watched on the stopping event; CLIENT is driven only through its public
 * beat().
 */
package com.lanranor.s202tweeks.diagnostics;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.lanranor.s202tweeks.S202TweeksConfig;
import com.mojang.logging.LogUtils;
import org.slf4j.Logger;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Writes a full thread dump when the client or the server stops ticking for longer than the
 * configured threshold.
 */
public final class HangWatchdog {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final Side CLIENT = new Side("Render thread");
    public static final Side SERVER = new Side("Server thread");
    /** A paused singleplayer game is not a hang; set by the client once Minecraft exists. */
    public static volatile BooleanSupplier serverPaused = () -> false;
    /**
     * Within one stall, each further dump comes at least this long after the previous one.
     */
    static final long REPEAT_MS = 30_000L;
    /**
     * Dumps per stall; the count returns to 0 as soon as a beat arrives or the game is paused.
     */
    static final int MAX_DUMPS = 3;
    static final int KEEP_FILES = 20;
    /**
     * Year first and zero-padded fields make file names sort in time order as plain strings, which
     * prune() relies on.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss-SSS");
    /**
     * Volatile so the unlocked null check in startChecker() sees a checker started by another
     * thread.
     */
    private static volatile Thread checker;

    /**
     * The volatile fields are written by the ticking thread and read by the checker; lastDump and
     * dumps are only touched inside check(), on the checker thread.
     */
    public static final class Side {
        private final String name;
        private volatile Thread thread;
        private volatile long lastBeat;
        private volatile boolean watched;
        private long lastDump;
        private int dumps;

        Side(String name) {
            this.name = name;
        }

        /**
         * Called on each tick, so it stays cheap: startChecker() takes no lock once the checker
         * exists.
         */
        public void beat() {
            thread = Thread.currentThread();
            lastBeat = System.currentTimeMillis();
            watched = true;
            startChecker();
        }

        /**
         * Stops reports while the server shuts down; the next beat() turns watching back on.
         */
        void stop() {
            watched = false;
        }

        /**
         * Example with a 10 s threshold: last beat at t, the pass at t+10.5 s sees a 10500 ms
         * stall and writes dump 1; later passes skip until the first pass from t+40.5 s for dump 2
         * and from t+70.5 s for dump 3, then nothing more until a beat resets the count. A stall
         * of exactly the threshold is not reported.
         */
        void check(long now, long thresholdMs, boolean paused) {
            if (!watched) return;
            long stalled = now - lastBeat;
            if (paused || stalled <= thresholdMs) {
                // A tick arrived (or the game is paused): the stall, if any, is over.
                if (paused) lastBeat = now;
                dumps = 0;
                return;
            }
            if (dumps >= MAX_DUMPS || (dumps > 0 && now - lastDump < REPEAT_MS)) return;
            dumps++;
            lastDump = now;
            dump(this, stalled);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        SERVER.beat();
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        SERVER.beat();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        SERVER.stop();
    }

    private static void startChecker() {
        // Unlocked fast path; while the watchdog is disabled no thread starts, and each later beat
        // tries again, so enabling it in the config takes effect on the next beat.
        if (checker == null && S202TweeksConfig.hangWatchdogEnabled) startCheckerOnce();
    }

    /**
     * Synchronized with a second null check so two sides beating at once start only one checker.
     */
    private static synchronized void startCheckerOnce() {
        if (checker != null) return;
        checker = new Thread(HangWatchdog::run, "S202 Hang Watchdog");
        checker.setDaemon(true);
        checker.start();
    }

    private static void run() {
        while (true) {
            // Config is re-read on every pass, so a reload changes both threshold and sleep. For
            // 10 s the quarter is 2500 ms, clamped to 1000; for 0 s it becomes the 50 ms floor.
            long thresholdMs = S202TweeksConfig.hangWatchdogThresholdSeconds * 1000L;
            try {
                Thread.sleep(Math.max(50L, Math.min(1000L, thresholdMs / 4)));
            } catch (InterruptedException e) {
                return;
            }
            // While disabled the thread keeps sleeping instead of ending, so re-enabling needs no
            // new thread.
            if (!S202TweeksConfig.hangWatchdogEnabled) continue;
            try {
                long now = System.currentTimeMillis();
                boolean paused = serverPaused.getAsBoolean();
                CLIENT.check(now, thresholdMs, paused);
                SERVER.check(now, thresholdMs, paused);
            } catch (RuntimeException e) {
                LOGGER.error("[202Tweeks] Hang watchdog check failed", e);
            }
        }
    }

    /**
     * Builds the report in memory first: a header naming the Side, its last ticking thread and the
     * stall length, then every live thread with its state, the lock it waits on, that lock's owner
     * and its full stack.
     */
    private static void dump(Side side, long stalledMs) {
        Path dir = FMLPaths.GAMEDIR.get().resolve("logs").resolve("s202tweeks-hangs");
        StringBuilder sb = new StringBuilder();
        Thread stalled = side.thread;
        sb.append(side.name).append(" (").append(stalled == null ? "?" : stalled.getName())
                .append(") has not ticked for ").append(stalledMs).append(" ms\n\n");
        for (ThreadInfo info : ManagementFactory.getThreadMXBean().dumpAllThreads(true, true)) {
            sb.append('"').append(info.getThreadName()).append("\" id=").append(info.getThreadId())
                    .append(' ').append(info.getThreadState());
            if (info.getLockName() != null) sb.append(" on ").append(info.getLockName());
            if (info.getLockOwnerName() != null) sb.append(" owned by \"").append(info.getLockOwnerName()).append('"');
            sb.append('\n');
            for (StackTraceElement el : info.getStackTrace()) sb.append("\tat ").append(el).append('\n');
            sb.append('\n');
        }
        try {
            Files.createDirectories(dir);
            // For example hang-<stamp>-Server_thread.txt; spaces in the Side name become
            // underscores.
            Path file = dir.resolve("hang-" + LocalDateTime.now().format(STAMP) + "-" + side.name.replace(' ', '_') + ".txt");
            Files.writeString(file, sb.toString());
            LOGGER.warn("[202Tweeks] {} stalled for {} ms; thread dump written to {}", side.name, stalledMs, file);
            // Pruning only follows a successful write; an IOException from writing or pruning is
            // logged, not thrown.
            prune(dir);
        } catch (IOException e) {
            LOGGER.error("[202Tweeks] Could not write hang dump", e);
        }
    }

    /**
     * Counts every regular file in the folder, whatever its name; entries from index KEEP_FILES
     * on, the 21st newest and older, are deleted.
     */
    private static void prune(Path dir) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            // names start with the time stamp, so newest first is reverse name order
            files = s.filter(Files::isRegularFile).sorted(Comparator.reverseOrder()).toList();
        }
        for (int i = KEEP_FILES; i < files.size(); i++) Files.deleteIfExists(files.get(i));
    }

    private HangWatchdog() {}
}
