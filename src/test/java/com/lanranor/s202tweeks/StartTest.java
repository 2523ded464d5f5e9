/*
 * Launches six child JVMs together in the class setup. Each runs Example with one self-test or
 * demo system property, plus the parent's java agent and mixin-service arguments, in its own
 * freshly emptied folder beside the working directory. Each test then waits on its own process
 * through after, which bounds the wait, requires exit code 0 and reads either a report or the
 * captured console output. checks counts the PASS and FAIL lines and lets through only FAIL lines
 * with an allowed prefix. For most reports, the last line must then be the summary built from that
 * count.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J26-J31: the README's start (Example) with each flag, in a child JVM and its own game folder under target/. */
class StartTest {
    /**
     * Processes keyed by run name, filled once in launch and read by after, so each test relies on
     * launch having started its run.
     */
    private static final Map<String, Process> RUNS = new HashMap<>();

    @BeforeAll
    static void launch() throws Exception {
        start("affinity", true, "-Ds202tweeks.affinitySelfTest=true");
        start("enchant", true, "-Ds202tweeks.enchantSelfTest=true");
        start("felled", true, "-Ds202tweeks.felledDemo=true");
        // the halting runs keep their input open, so only the halt ends them
        start("gear", false, "-Ds202tweeks.gearSelfTest=true");
        start("race", false, "-Ds202tweeks.raceSelfTest=true");
        start("census", false, "-Ds202tweeks.biomeCensus=true", "-Ds202tweeks.biomeCensus.radius=256", "-Ds202tweeks.biomeCensus.step=128");
    }

    private static Path dir(String name) {
        // Resolves against the working directory's parent, so "../start-gear" becomes an absolute,
        // normalised sibling folder.
        return Path.of("../start-" + name).toAbsolutePath().normalize();
    }

    private static void start(String name, boolean closeInput, String... flags) throws Exception {
        Path dir = dir(name);
        // Walking in reverse path order deletes files before the folders that hold them, so each
        // run starts from an empty game folder.
        if (Files.exists(dir)) try (Stream<Path> old = Files.walk(dir)) {
            old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        Files.createDirectories(dir);
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // Copies only the parent's agent and mixin-service arguments, so the child loads the same
        // way without inheriting every JVM option.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(a -> a.startsWith("-javaagent") || a.startsWith("-Dmixin.service")).forEach(cmd::add);
        cmd.addAll(List.of(flags));
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "Example"));
        // Console output and errors go to a single out.txt inside the run's folder, which the gear
        // and felled tests read.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(dir.resolve("out.txt").toFile()).start();
        // Only runs started with closeInput true see end-of-input on stdin right away.
        if (closeInput) p.getOutputStream().close();
        RUNS.put(name, p);
    }

    /** Waits for the run to end by itself; returns the lines of a file in its game folder. */
    private static List<String> after(String name, String file) throws Exception {
        Process p = RUNS.get(name);
        // Waits at most 180 seconds. A run still alive is killed before the assertion fails, so it
        // can't outlive the test.
        boolean ended = p.waitFor(180, TimeUnit.SECONDS);
        if (!ended) p.destroyForcibly();
        assertTrue(ended, name + " never ended");
        assertEquals(0, p.exitValue());
        Path f = dir(name).resolve(file);
        assertTrue(Files.exists(f), f + " missing");
        return Files.readAllLines(f);
    }

    /** All n checks ran and the only FAILs are the ones the README names; returns the FAIL count. */
    private static int checks(List<String> lines, int n, String... allowed) {
        List<String> all = lines.stream().filter(l -> l.startsWith("PASS ") || l.startsWith("FAIL ")).toList();
        List<String> fails = all.stream().filter(l -> l.startsWith("FAIL ")).toList();
        // On a wrong count the message is the whole file; the affinity report, for example, must
        // hold exactly 65 PASS or FAIL lines.
        assertEquals(n, all.size(), () -> String.join("\n", lines));
        // Each FAIL line must begin with "FAIL " plus one allowed prefix; with no prefixes given,
        // any FAIL line fails this assertion.
        assertTrue(fails.stream().allMatch(f -> Stream.of(allowed).anyMatch(a -> f.startsWith("FAIL " + a))), fails::toString);
        return fails.size();
    }

    private static String summary(int fails) {
        // Gives "== ALL PASS" for zero, otherwise something like "== 3 FAILURES".
        return "== " + (fails == 0 ? "ALL PASS" : fails + " FAILURES");
    }

    @Test
    void affinitySelfTestReport() throws Exception {
        List<String> r = after("affinity", "s202tweeks-affinity-test.txt");
        int fails = checks(r, 65, "lycanitesmobs:", "holy vs belphegor", "Bludgeoning V");
        assertEquals(summary(fails), r.get(r.size() - 1));
    }

    @Test
    void enchantSelfTestReport() throws Exception {
        List<String> r = after("enchant", "s202tweeks-enchant-test.txt");
        int fails = checks(r, 60, "Immolate", "Insight", "Charging", "Reaching");
        assertEquals(summary(fails), r.get(r.size() - 1));
    }

    @Test
    void gearSelfTestLogsAndHalts() throws Exception {
        List<String> log = after("gear", "out.txt").stream().filter(l -> l.contains("[GearSelfTest] "))
                .map(l -> l.substring(l.indexOf("[GearSelfTest] ") + 15)).toList();
        // No prefixes are allowed, so all 21 gear checks must pass.
        checks(log, 21);
        assertEquals("DONE: 0 failure(s)", log.get(log.size() - 1));
    }

    @Test
    void raceSelfTestReportsAndHalts() throws Exception {
        List<String> r = after("race", "s202tweeks-race-test.txt");
        checks(r, 167);
        assertEquals(summary(0), r.get(r.size() - 1));
    }

    @Test
    void biomeCensusReportsAndHalts() throws Exception {
        List<String> r = after("census", "s202tweeks-biome-census.txt");
        // The header must echo the radius and step flags and report 16 samples; its land count is
        // reused below.
        assertTrue(r.get(0).matches("seed -?\\d+, radius 256, step 128: 16 samples, \\d+ land .*"), r.get(0));
        assertTrue(r.contains("== land share by mod (x/12)"), r::toString);
        // Rows between the all-samples heading and the land heading must total 16. Rows after the
        // land heading must total the land count parsed from the header.
        int all = r.indexOf("== all samples by mod"), land = r.indexOf("== land biomes");
        assertEquals(16, rows(r.subList(all + 1, land)));
        assertEquals(Integer.parseInt(r.get(0).replaceAll(".* (\\d+) land .*", "$1")), rows(r.subList(land + 1, r.size())));
    }

    private static int rows(List<String> rows) {
        // Sums the second space-separated field of each non-blank row, so a row such as "mod 5"
        // adds 5; blank lines between sections are skipped.
        return rows.stream().filter(l -> !l.isBlank()).mapToInt(l -> Integer.parseInt(l.trim().split(" +")[1])).sum();
    }

    @Test
    void felledDemoShowsBothBannersOnTheTitleScreen() throws Exception {
        List<String> out = after("felled", "out.txt");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[draw] Minecraft | TITAN DISPATCHED")), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[draw] Minecraft | GOD SLAIN")), out::toString);
        // Both screenshots must exist and hold data; Files.size throws if one is missing.
        assertTrue(Files.size(dir("felled").resolve("screenshots/felled_enemy.png")) > 0);
        assertTrue(Files.size(dir("felled").resolve("screenshots/felled_great.png")) > 0);
    }
}
