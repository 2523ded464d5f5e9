/*
 * Builds the mod's common config spec in a static initializer and copies its values into public
 * volatile static fields, which other code reads instead of the spec. push and pop split the
 * settings into spawnGate, starterKits, hangWatchdog, fixes and felled sections. onLoad and
 * onReload, added to the mod bus by the entry class, call bake only for events that carry this
 * SPEC, so events for other mods' configs are ignored. Until the first load event, readers see the
 * field initializers, and these match the spec defaults one for one.
 */
package com.lanranor.s202tweeks;

import java.util.List;
import java.util.Set;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class S202TweeksConfig {

    /**
     * Assigned once, at the end of the static block, after every value has been defined on the
     * builder.
     */
    public static final ModConfigSpec SPEC;

    // spawn gate
    private static final ModConfigSpec.IntValue SPAWN_GATE_MIN_DAY;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SPAWN_GATE_NAMESPACES;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SPAWN_GATE_ENTITIES;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> SPAWN_GATE_EXEMPT;
    // starter kits, hang watchdog, fixes
    private static final ModConfigSpec.BooleanValue STARTER_KITS_ENABLED;
    private static final ModConfigSpec.BooleanValue HANG_WATCHDOG_ENABLED;
    private static final ModConfigSpec.IntValue HANG_WATCHDOG_THRESHOLD;
    private static final ModConfigSpec.BooleanValue GECKOLIB_SPAM_GUARD;
    // felled banners
    private static final ModConfigSpec.BooleanValue FELLED_ENABLED;
    private static final ModConfigSpec.DoubleValue FELLED_RANGE;
    private static final ModConfigSpec.DoubleValue FELLED_YOU_DIED_CHANCE;
    private static final ModConfigSpec.DoubleValue FELLED_CHICKEN_CHANCE;

    // baked snapshot, refreshed on (re)load
    // starter kits, hang watchdog, fixes
    public static volatile boolean starterKitsEnabled = true;
    public static volatile boolean hangWatchdogEnabled = true;
    /**
     * Stored as long while the spec value is an int; bake widens it when it assigns.
     */
    public static volatile long hangWatchdogThresholdSeconds = 10;
    public static volatile boolean geckolibSpamGuard = true;
    // felled banners
    public static volatile boolean felledEnabled = true;
    public static volatile double felledRange = 64.0D;
    public static volatile double felledYouDiedChance = 0.1D;
    public static volatile double felledChickenChance = 0.01D;
    public static volatile long spawnGateMinDay = 30;
    /**
     * The set fields are replaced as whole objects by bake, never changed in place, so a reader
     * that holds one reference always sees one complete set.
     */
    public static volatile Set<String> spawnGateNamespaces = Set.of("goety", "goetyhostility");
    public static volatile Set<String> spawnGateEntities = Set.of();
    public static volatile Set<String> spawnGateExempt = Set.of();

    static {
        // Each push must be matched by a pop before build; the comment given just before a push
        // becomes that section's comment.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // spawn gate
        b.comment(
                "Spawn Gate: gated mobs cannot spawn naturally (NATURAL + CHUNK_GENERATION) before minDay.",
                "Spawners, summons/spells, raids/patrols and spawn eggs are never touched.",
                "An entity is gated if its namespace is in gatedNamespaces OR its id is in gatedEntities,",
                "unless its id is in exemptEntities."
        ).push("spawnGate");

        // Values outside 0 to 1,000,000 fail the range check in the spec.
        SPAWN_GATE_MIN_DAY = b
                .comment(
                        "Gated mobs start spawning naturally once this many full in-game days have passed.",
                        "30 = first allowed on day 31 (day 1 = 0 days passed). Uses the Overworld clock in every dimension.",
                        "0 disables the gate.")
                .defineInRange("minDay", 30, 0, 1_000_000);

        SPAWN_GATE_NAMESPACES = b
                .comment("Mod ids whose mobs are all gated, e.g. \"goety\".")
                .defineListAllowEmpty("gatedNamespaces", List.of("goety", "goetyhostility"), () -> "", o -> o instanceof String);

        SPAWN_GATE_ENTITIES = b
                .comment("Individual entity ids to gate, e.g. \"hornets:hornet\".")
                .defineListAllowEmpty("gatedEntities", List.of(), () -> "", o -> o instanceof String);

        SPAWN_GATE_EXEMPT = b
                .comment("Entity ids that are never gated, even if their namespace is.")
                .defineListAllowEmpty("exemptEntities", List.of(), () -> "", o -> o instanceof String);

        b.pop();

        b.comment(
                "Starter Kits: the picker opens once, on a player's first spawn in the world (kits: data/<ns>/s202tweeks/starter_kit/*.json).",
                "Closing it postpones the choice; it won't auto-open again, but /starterkit reopens it until a kit is taken.",
                "Ops edit kits in-game: /starterkit list|show|save|load|delete|rename|description|order|icon|additem|removeitem|reset",
                "(saved to datapacks/s202tweeks_kits, applied immediately; /reload re-reads the files).")
                .push("starterKits");
        STARTER_KITS_ENABLED = b
                .comment("Offer the starter kit picker at all.")
                .define("enabled", true);
        b.pop();

        b.comment(
                "Hang Watchdog: if the client (Render thread) or server (Server thread) stops ticking for longer than",
                "thresholdSeconds, a full thread dump is written to logs/s202tweeks-hangs/ (newest 20 kept).",
                "A paused singleplayer world doesn't count. Send the dump file along with latest.log when reporting a freeze.")
                .push("hangWatchdog");
        HANG_WATCHDOG_ENABLED = b
                .comment("Watch for hangs at all.")
                .define("enabled", true);
        HANG_WATCHDOG_THRESHOLD = b
                .comment("Seconds without a tick before a stall is dumped. While it lasts, it is dumped again every 30 s (3 dumps max).")
                .defineInRange("thresholdSeconds", 10, 3, 300);
        b.pop();

        b.comment("Fixes for other mods.")
                .push("fixes");
        GECKOLIB_SPAM_GUARD = b
                .comment("GeckoLib logs an error plus a full stack trace every frame when an animation can't be found",
                        "(a 5 GB latest.log with Mowzie's Umvuthana). Keep only the first line of each distinct message.")
                .define("geckolibSpamGuard", true);
        b.pop();

        b.comment(
                "Felled banners (Elden Ring style): bosses in #s202tweeks:felled show ENEMY FELLED to players in range,",
                "#s202tweeks:great_felled shows GREAT ENEMY FELLED. Add or remove bosses with a datapack tag.")
                .push("felled");
        FELLED_ENABLED = b
                .comment("Show felled banners at all.")
                .define("enabled", true);
        FELLED_RANGE = b
                .comment("Players within this many blocks of the boss see the banner.")
                .defineInRange("range", 64.0D, 8.0D, 512.0D);
        FELLED_YOU_DIED_CHANCE = b
                .comment("Chance that a player's death shows YOU DIED before the death screen (0 = never).")
                .defineInRange("youDiedChance", 0.1D, 0.0D, 1.0D);
        FELLED_CHICKEN_CHANCE = b
                .comment("Chance that killing a chicken shows ENEMY FELLED (0 = never).")
                .defineInRange("chickenChance", 0.01D, 0.0D, 1.0D);
        b.pop();

        SPEC = b.build();
    }

    static void onLoad(ModConfigEvent.Loading event) {
        // The check is by reference (==), so only events for this exact spec object trigger a
        // bake.
        if (event.getConfig().getSpec() == SPEC) {
            bake();
        }
    }

    static void onReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == SPEC) {
            bake();
        }
    }

    /**
     * Copies every spec value into the public snapshot, one field at a time. Each list becomes an
     * immutable set through Set.copyOf, which drops duplicates, so gatedNamespaces ["goety",
     * "goety"] bakes to {"goety"}. Set.copyOf throws on null elements, and the String-only element
     * check in the spec keeps nulls out.
     */
    private static void bake() {
        starterKitsEnabled = STARTER_KITS_ENABLED.get();
        hangWatchdogEnabled = HANG_WATCHDOG_ENABLED.get();
        hangWatchdogThresholdSeconds = HANG_WATCHDOG_THRESHOLD.get();
        geckolibSpamGuard = GECKOLIB_SPAM_GUARD.get();
        felledEnabled = FELLED_ENABLED.get();
        felledRange = FELLED_RANGE.get();
        felledYouDiedChance = FELLED_YOU_DIED_CHANCE.get();
        felledChickenChance = FELLED_CHICKEN_CHANCE.get();
        spawnGateMinDay = SPAWN_GATE_MIN_DAY.get();
        spawnGateNamespaces = Set.copyOf(SPAWN_GATE_NAMESPACES.get());
        spawnGateEntities = Set.copyOf(SPAWN_GATE_ENTITIES.get());
        spawnGateExempt = Set.copyOf(SPAWN_GATE_EXEMPT.get());
    }

    /**
     * The private constructor keeps this holder of statics from being instantiated.
     */
    private S202TweeksConfig() {
    }
}
