/*
 * Runs a one-shot check of the race rings on a fake player once the server has started, writes
 * every result to a report file and the log, then halts the server. For each race, run puts that
 * race's ring in curios ring slot 0 and posts tick events so the race handlers reapply. It then
 * reads attributes back, tries a second ring, tests hunger flight and measures the favored-weapon
 * damage, and finally removes the ring and checks that the baseline values return. Every result
 * goes through check and line, which share the static writer and the failure count.
 */
package com.lanranor.s202tweeks.diagnostics;

import com.lanranor.s202tweeks.enchant.WeaponEnchantRules;
import com.lanranor.s202tweeks.race.Race;
import com.lanranor.s202tweeks.race.Races;
import com.lanranor.s202tweeks.registry.ModItems;
import com.mojang.logging.LogUtils;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.HashSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.slf4j.Logger;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

/**
 * Self-verifies the race system on the live server with a fake player:
 * wears each ring and reads back the attributes, the favored-weapon damage bonus and the dragon/fairy
 * hunger flight.
 *
 * <p>It runs <strong>only when {@code -Ds202tweeks.raceSelfTest=true}</strong> is set. It writes a report to
 * {@code s202tweeks-race-test.txt} in the game directory and logs lines prefixed {@code [RaceSelfTest]}, then
 * halts the server.</p>
 */
public final class RaceSelfTest {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Count of FAIL results, reset at each start and reported in the closing summary and log line.
     */
    private static int failures;
    /**
     * Open only inside the try block of onServerStarted; line dereferences it, so check and line
     * may only run during run.
     */
    private static PrintWriter out;
    /** Set around a forced hit so {@link #onDamagePost} can record what landed. */
    private static Mob probeTarget;
    /**
     * Damage the probe zombie actually took, filled in by onDamagePost during hit.
     */
    private static float lastDamage;

    private RaceSelfTest() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Boolean.getBoolean reads a JVM system property and is true only for the text "true" in
        // any case, so a normal server returns here untouched.
        if (!Boolean.getBoolean("s202tweeks.raceSelfTest")) return;
        var file = FMLPaths.GAMEDIR.get().resolve("s202tweeks-race-test.txt");
        failures = 0;
        // Try-with-resources creates or truncates the report file and closes it even when run
        // throws.
        try (var w = new PrintWriter(Files.newBufferedWriter(file))) {
            out = w;
            run(event.getServer().overworld());
            line("== " + (failures == 0 ? "ALL PASS" : failures + " FAILURES"));
        } catch (Exception e) {
            LOGGER.error("[RaceSelfTest] crashed", e);
        }
        LOGGER.info("[RaceSelfTest] done: {} failures, report {}", failures, file);
        // Reached on both the normal and the crashed path, so a test run never keeps the server
        // up.
        event.getServer().halt(false);
    }

    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        // Identity comparison: probeTarget is null outside hit, so damage to any other entity is
        // ignored.
        if (event.getEntity() == probeTarget) {
            // getNewDamage is the amount after the damage pipeline's changes, which is what the
            // bonus ratio needs.
            lastDamage = event.getNewDamage();
        }
    }

    // ---------------- the walk ----------------

    private static void run(ServerLevel level) {
        FakePlayer p = FakePlayerFactory.getMinecraft(level);
        var inv = CuriosApi.getCuriosInventory(p).orElse(null);
        check("player has a curios inventory", inv != null, "");
        // Without curios nothing else can be tested, so the walk stops after recording the
        // failure.
        if (inv == null) return;
        var rings = inv.getStacksHandler("ring").orElse(null);
        check("player has a ring slot", rings != null && rings.getSlots() > 0, rings == null ? "none" : rings.getSlots() + " slots");
        if (rings == null) return;
        line("ring slots: " + rings.getSlots());

        // Baselines taken before any ring is worn; the removal checks compare against them.
        double baseHealth = p.getAttributeValue(Attributes.MAX_HEALTH);
        double baseScale = p.getAttributeValue(Attributes.SCALE);
        // Collects favored weapon types across all races; add returns false on a repeat, which
        // check turns into a FAIL.
        var allTypes = new HashSet<String>();

        for (var race : Race.values()) {
            var ring = new ItemStack(ModItems.RACE_RINGS.get(race).get());
            check(race + " ring is a curio", CuriosApi.getCurio(ring).isPresent(), "");
            check(race + " ring fits the ring slot", CuriosApi.isStackValid(new SlotContext("ring", p, 0, false, true), ring), "");

            // Slot 0 is reused for each race, and the tick that follows lets the race handlers
            // notice the change.
            rings.getStacks().setStackInSlot(0, ring);
            tick(p);
            check(race + " is worn", Races.of(p) == race, String.valueOf(Races.of(p)));
            check(race + " scale", Math.abs(p.getAttributeValue(Attributes.SCALE) - race.scale) < 1e-6, String.valueOf(p.getAttributeValue(Attributes.SCALE)));
            line(String.format("%-15s scale %.2f  hp %5.1f  speed %.4f  dmg %.2f  atkspd %.2f  armor %.1f  tough %.1f  kb %.2f  flight %.0f",
                    race, p.getAttributeValue(Attributes.SCALE), p.getAttributeValue(Attributes.MAX_HEALTH), p.getAttributeValue(Attributes.MOVEMENT_SPEED),
                    p.getAttributeValue(Attributes.ATTACK_DAMAGE), p.getAttributeValue(Attributes.ATTACK_SPEED), p.getAttributeValue(Attributes.ARMOR),
                    p.getAttributeValue(Attributes.ARMOR_TOUGHNESS), p.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), p.getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT)));

            // Favored weapon types must be distinct across races.
            for (var t : race.favoredWeapons)
                check(race + " favors no repeated type " + t, allTypes.add(t), "");

            // One race at a time: the other race rings say no.
            if (rings.getSlots() > 1) {
                // Picks the next race in declaration order and wraps around; with four races,
                // ordinal 3 pairs with ordinal 0.
                var other = Race.values()[(race.ordinal() + 1) % Race.values().length];
                var second = new ItemStack(ModItems.RACE_RINGS.get(other).get());
                // No curio instance counts as equippable, so the check fails.
                boolean can = CuriosApi.getCurio(second).map(c -> c.canEquip(new SlotContext("ring", p, 1, false, true))).orElse(true);
                check(race + " blocks a second race ring", !can, "");
            }

            // Only these two races get the hunger-flight test; every race goes through the weapon
            // test.
            if (race == Race.DRAGON || race == Race.FAIRY) flightHunger(p, race);
            favoredWeaponBonus(level, p, race);

            // Take the ring off; the race and its attributes should be gone.
            rings.getStacks().setStackInSlot(0, ItemStack.EMPTY);
            // The ring is already gone, so this tick should strip the race modifiers before the
            // restore checks.
            tick(p);
            check(race + " removed", Races.of(p) == null, "");
            check(race + " health restored", Math.abs(p.getAttributeValue(Attributes.MAX_HEALTH) - baseHealth) < 1e-6, String.valueOf(p.getAttributeValue(Attributes.MAX_HEALTH)));
            check(race + " scale restored", Math.abs(p.getAttributeValue(Attributes.SCALE) - baseScale) < 1e-6, "");
        }

        //These are listed in races, so we check they're legit.
        check("all 37 BMM types are favored by some race", allTypes.size() == 37, allTypes.size() + " types");
        if (ModList.get().isLoaded("bromax_melees")) {
            // For each favored type, scans the whole item registry and counts the type as unknown
            // if no item maps to it through typeOf.
            long unknown = allTypes.stream().filter(
                    type -> BuiltInRegistries.ITEM.stream().noneMatch(
                            i -> type.equals(WeaponEnchantRules.typeOf(new ItemStack(i))))).count();
            check("every favored type names a real BMM type", unknown == 0, unknown + " unknown");
        }
    }

    /** Dragon and fairy flight depends on hunger. */
    private static void flightHunger(ServerPlayer p, Race race) {
        // Food is set to 20, then 6, then 20, with a PlayerTickEvent after each step so the flight
        // handler re-evaluates each level.
        p.getFoodData().setFoodLevel(20);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        check(race + " can fly when fed", p.getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT) > 0d, "");
        p.getFoodData().setFoodLevel(6);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        check(race + " can't fly when hungry", p.getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT) <= 0d, "");
        p.getFoodData().setFoodLevel(20); // leave the faker fed for the cleanup
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        check(race + " flies again once fed", p.getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT) > 0d, "");
    }

    /** A favored weapon swings for 15% more than the same strike without the ring. */
    private static void favoredWeaponBonus(ServerLevel level, ServerPlayer p, Race race) {
        if (!ModList.get().isLoaded("bromax_melees")) return;
        // Only the first type the favoredWeapons iterator yields is tested.
        String type = race.favoredWeapons.iterator().next();
        // Takes the first registry item whose typeOf matches, or EMPTY when none does.
        ItemStack favored = BuiltInRegistries.ITEM.stream()
                .map(ItemStack::new)
                .filter(s -> type.equals(WeaponEnchantRules.typeOf(s)))
                .findFirst().orElse(ItemStack.EMPTY);
        check(race + " found a " + type, !favored.isEmpty(), "");
        if (favored.isEmpty()) return;

        p.setItemInHand(InteractionHand.MAIN_HAND, favored);
        tick(p);
        // The same weapon strikes twice, once with the ring and once without, with a tick after
        // each change so the attributes match the current ring state.
        float withRace = hit(level, p);
        var rings = CuriosApi.getCuriosInventory(p).flatMap(i -> i.getStacksHandler("ring")).orElseThrow();
        var ring = rings.getStacks().getStackInSlot(0);
        rings.getStacks().setStackInSlot(0, ItemStack.EMPTY);
        tick(p);
        float without = hit(level, p);
        // The ring goes back into slot 0 so the removal checks in run still find the race worn.
        rings.getStacks().setStackInSlot(0, ring);
        tick(p);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.AIR));

        // Both values are landed/dealt ratios, so their quotient isolates the race bonus: 1.15
        // against 1.0 gives x1.15. A non-positive without gives 0, which fails the check.
        float ratio = without > 0 ? withRace / without : 0;
        line(String.format("  %s with %s: x%.3f with ring vs x%.3f without", race, type, withRace, without));
        // Tolerance is 0.001 around FAVORED_WEAPON_BONUS.
        check(race + " favored weapon bonus is x1.15", Math.abs(ratio - Race.FAVORED_WEAPON_BONUS) < 0.001, String.format("x%.4f", ratio));
    }

    /** Spawns a lone tank, strikes it with whatever {@code p} holds at their full swing, returns landed damage relative to the swing. */
    private static float hit(ServerLevel level, ServerPlayer p) {
        var zombie = EntityType.ZOMBIE.create(level);
        zombie.setPos(p.getX() + 1, p.getY(), p.getZ());
        // 1000 health keeps the strike from killing the zombie, so the damage event reports the
        // full amount.
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        zombie.setHealth(1000);
        // Zero armor keeps armor reduction out of the landed damage.
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(0); // no armor reduction
        level.addFreshEntity(zombie);
        probeTarget = zombie;
        lastDamage = -1;

        zombie.invulnerableTime = 0; // allow this second hit this tick
        // Uses the attack-damage attribute with the current ring in effect, so bonuses that only
        // change the attribute cancel out in the ratio. For example, dealt 8 and landed 9.2 give
        // 1.15.
        float dealt = (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE); // full "charged" swing
        // hurt fires the damage events synchronously, so onDamagePost has set lastDamage by the
        // next line; if no event fires, -1 stays and the ratio turns negative.
        zombie.hurt(level.damageSources().playerAttack(p), dealt);
        zombie.discard();
        // Cleared so later damage elsewhere cannot overwrite lastDamage.
        probeTarget = null;
        return lastDamage / dealt;
    }

    /** Posts an entity-tick event for the player. */
    private static void tick(ServerPlayer p) {
        // Only the Post event is fired; the player's real tick logic does not run.
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(p));
    }

    // ---------------- plumbing ----------------

    private static void check(String what, boolean ok, String detail) {
        // Every failed check adds to the count shown in the summary.
        if (!ok) failures++;
        // The detail text is added in parentheses only when it is non-empty.
        line((ok ? "PASS " : "FAIL ") + what + (detail.isEmpty() ? "" : " (" + detail + ")"));
    }

    private static void line(String s) {
        // Each line goes to both the report file and the server log.
        out.println(s);
        LOGGER.info("[RaceSelfTest] {}", s);
    }
}
