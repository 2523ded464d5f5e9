/*
 * When the s202tweeks.affinitySelfTest system property is true, this runs once at server start and
 * exercises the affinity rules against freshly created mobs in the overworld. Each result goes
 * both to a report file and to the log. The event handler and the run share state through static
 * fields. The writer must be open before any check runs. probeSource and probeTarget mark the one
 * hit whose post-damage total onDamagePost should store in lastDamage. Each hit helper creates a
 * mob, points the probe at it, strikes it, empties the fake player's main hand and discards the
 * mob, so no case sees leftovers from another.
 */
package com.lanranor.s202tweeks.diagnostics;

import com.lanranor.s202tweeks.affinity.AffinityEvents;
import com.lanranor.s202tweeks.affinity.MobAffinity;
import com.lanranor.s202tweeks.enchant.WeaponEnchantRules;
import com.lanranor.s202tweeks.registry.ModAttributes;
import com.mojang.logging.LogUtils;

import java.io.PrintWriter;
import java.nio.file.Files;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

/**
 * In-game self-test of the affinity rules, run at server start when the JVM flag
 * {@code -Ds202tweeks.affinitySelfTest=true} is set. Checks group membership, damage channel
 * classification, the affinity multipliers, the Holy Damage and Shield Thorns attributes, and the
 * Bludgeoning enchant, writing a PASS/FAIL report to {@code s202tweeks-affinity-test.txt} in the
 * game directory.
 * <p>
 * Multipliers are read off {@link AffinityEvents#lastMultiplier} rather than the applied damage.
 */
public final class AffinitySelfTest {

    private AffinitySelfTest() {}

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Incremented by check on every FAIL and reset to zero at the start of each run.
     */
    private static int failures;
    /**
     * Target of check and line; it only has a valid writer while onServerStarted's try block holds
     * it open.
     */
    private static PrintWriter out;
    /**
     * Matched by identity in onDamagePost, so only the exact DamageSource object built for the
     * current hit is recorded.
     */
    private static DamageSource probeSource;
    private static Entity probeTarget;
    /**
     * Set to -1 before each hit, so a hit that never reaches the post-damage event shows up as -1
     * in the report.
     */
    private static float lastDamage;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Boolean.getBoolean reads a JVM system property and yields false when it is unset, so a
        // normal start does nothing here.
        if (!Boolean.getBoolean("s202tweeks.affinitySelfTest")) return;
        var file = FMLPaths.GAMEDIR.get().resolve("s202tweeks-affinity-test.txt");
        failures = 0;
        // try-with-resources closes the report even if run throws; the exception is logged instead
        // of stopping server start.
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(file))) {
            out = w;
            run(event.getServer().overworld());
            line("== " + (failures == 0 ? "ALL PASS" : failures + " FAILURES"));
        } catch (Exception e) {
            LOGGER.error("[AffinitySelfTest] crashed", e);
        }
        // After a crash this still logs the failures counted up to the point where the run
        // stopped.
        LOGGER.info("[AffinitySelfTest] done: {} failures, report {}", failures, file);
    }

    /** Records the final damage of the probe hit. */
    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        // Reference comparison: a different source or entity, even of the same type, is ignored.
        if (event.getEntity() == probeTarget && event.getSource() == probeSource) {
            lastDamage = event.getNewDamage();
        }
    }

    private static void run(ServerLevel level) {
        // group coverage
        for (MobAffinity.Group g : MobAffinity.groups()) {
            // Counts registered entity types carrying the group's tag; a group whose tag matches
            // nothing is reported as a failure.
            long n = BuiltInRegistries.ENTITY_TYPE.stream().filter(t -> t.is(g.tag())).count();
            line("group " + g.name() + ": " + n + " mobs, weak " + g.weak() + ", resist " + g.resist());
            check("group " + g.name() + " has mobs", n > 0, "");
        }

        // group membership — vanilla + a few Lycanites mobs (check() prints each result as it runs)
        member("minecraft:zombie", "undead", true);
        member("minecraft:blaze", "infernal", true);
        member("minecraft:iron_golem", "construct", true);
        member("minecraft:enderman", "voidborn", true);
        member("minecraft:spider", "arthropod", true);
        member("minecraft:stray", "frost", true);
        member("lycanitesmobs:ghoul", "undead", true);
        member("lycanitesmobs:cinder", "infernal", true);
        member("lycanitesmobs:belphegor", "demon", true);
        // Negative cases: these pass only when the mob is absent from the named group.
        member("minecraft:magma_cube", "construct", false);
        member("minecraft:pig", "undead", false);

        var fake = FakePlayerFactory.getMinecraft(level);
        // An empty hand is needed for the bare-handed melee case to read as Physical.
        fake.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // The first registered item whose weapon type is "longsword", or ItemStack.EMPTY if none
        // exists.
        var sword = typed("longsword");
        // damage sources classify into the expected channels
        channel(level, "player melee", src(level, DamageTypes.PLAYER_ATTACK, fake, fake), MobAffinity.Channel.PHYSICAL);
        channel(level, "arrow", src(level, DamageTypes.ARROW, null, fake), MobAffinity.Channel.RANGED);
        channel(level, "on fire", src(level, DamageTypes.ON_FIRE, null, null), MobAffinity.Channel.FIRE);
        channel(level, "magic", src(level, DamageTypes.MAGIC, null, null), MobAffinity.Channel.MAGIC);
        channel(level, "apothic fire_damage", src(level, key("apothic_attributes:fire_damage"), fake, fake), MobAffinity.Channel.FIRE);
        channel(level, "apothic cold_damage", src(level, key("apothic_attributes:cold_damage"), fake, fake), MobAffinity.Channel.COLD);
        channel(level, "primal hallowed sorcery", src(level, key("primalmagick:sorcery_hallowed"), fake, fake), MobAffinity.Channel.HOLY);
        // a mace swing reads Blunt where the bare-handed swing above reads Physical
        var mace = typed("mace");
        fake.setItemInHand(InteractionHand.MAIN_HAND, mace);
        channel(level, "player melee with a mace", src(level, DamageTypes.PLAYER_ATTACK, fake, fake), MobAffinity.Channel.BLUNT);
        // Emptied again so later cases don't inherit the mace.
        fake.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        var fire = key("apothic_attributes:fire_damage");
        var cold = key("apothic_attributes:cold_damage");
        // expected totals for a hit of 10: 11.25 weak, 8.75 resisted, 10 neutral
        var weak = 11.25f;

        dmg(level, fake, "zombie", "minecraft:zombie", fire, null, weak);
        dmg(level, fake, "zombie", "minecraft:zombie", DamageTypes.MAGIC, null, 8.75f);
        dmg(level, fake, "zombie", "minecraft:zombie", DamageTypes.PLAYER_ATTACK, sword, 10f);
        dmg(level, fake, "blaze", "minecraft:blaze", cold, null, weak);
        dmg(level, fake, "blaze", "minecraft:blaze", DamageTypes.PLAYER_ATTACK, sword, 10f);
        dmg(level, fake, "iron golem", "minecraft:iron_golem", DamageTypes.PLAYER_ATTACK, sword, 8.75f);
        dmg(level, fake, "iron golem", "minecraft:iron_golem", DamageTypes.PLAYER_ATTACK, mace, weak);
        dmg(level, fake, "iron golem", "minecraft:iron_golem", DamageTypes.ARROW, null, 8.75f);
        dmg(level, fake, "enderman", "minecraft:enderman", DamageTypes.PLAYER_ATTACK, sword, 8.75f);
        dmg(level, fake, "enderman", "minecraft:enderman", DamageTypes.PLAYER_ATTACK, mace, 8.75f);
        dmg(level, fake, "enderman", "minecraft:enderman", DamageTypes.MAGIC, null, weak);
        dmg(level, fake, "spider", "minecraft:spider", fire, null, weak);
        dmg(level, fake, "spider", "minecraft:spider", DamageTypes.ARROW, null, 8.75f);
        // stray sits in both undead and frost
        dmg(level, fake, "stray (undead+frost)", "minecraft:stray", fire, null, weak);
        // The stray is weak to fire through undead but resists cold, here expected at 8.75.
        dmg(level, fake, "stray (undead+frost)", "minecraft:stray", cold, null, 8.75f);
        // pig belongs to no group: untouched
        dmg(level, fake, "pig", "minecraft:pig", fire, null, 10f);
        dmg(level, fake, "pig", "minecraft:pig", DamageTypes.PLAYER_ATTACK, mace, 10f);

        // Holy Damage: 2 points add 2.25 to melee hits on undead and demons, nothing on a pig or on
        // non-melee damage
        var holy = fake.getAttribute(ModAttributes.HOLY_DAMAGE);
        // If the attribute is missing, this records one failure and skips every Holy case.
        check("player has the holy_damage attribute", holy != null, "");
        if (holy != null) {
            holyBonus(level, fake, holy, "holy vs zombie",
                "minecraft:zombie", DamageTypes.PLAYER_ATTACK, sword, 2.25f);
            holyBonus(level, fake, holy, "holy vs belphegor (demon)",
                "lycanitesmobs:belphegor", DamageTypes.PLAYER_ATTACK, sword, 2.25f);
            holyBonus(level, fake, holy, "holy vs pig",
                "minecraft:pig", DamageTypes.PLAYER_ATTACK, sword, 0f);
            holyBonus(level, fake, holy, "holy ignores non-melee",
                "minecraft:zombie", DamageTypes.GENERIC, null, 0f);
            // Reset so Holy Damage does not affect any later hit.
            holy.setBaseValue(0.0);
        }

        // Shield Thorns: a melee hit on the player returns damage to the attacker; projectiles
        // return nothing
        var thorns = fake.getAttribute(ModAttributes.SHIELD_THORNS);
        check("player has the shield_thorns attribute", thorns != null, "");
        if (thorns != null) {
            // Three points, so a neutral attacker takes back exactly 3.
            thorns.setBaseValue(3.0);
            thornsCase(level, fake, "minecraft:zombie", 3.0f);
            thornsCase(level, fake, "minecraft:iron_golem", 2.625f);                 // 3 x 0.875
            // an arrow owned by the mob returns nothing
            var a = mob(level, "minecraft:zombie");
            float before = a.getHealth();
            // Arrow source with no direct entity and the zombie as causing entity; the check
            // passes only if the zombie's health is unchanged.
            AffinityEvents.thorns(fake, src(level, DamageTypes.ARROW, null, a));
            check("thorns ignore projectiles", a.getHealth() == before, "");
            a.discard();
            // Reset so Shield Thorns does not affect anything that follows.
            thorns.setBaseValue(0.0);
        }

        // Bludgeoning: its damage bonus next to Sharpness's, Smite compatibility matching
        // Sharpness's, and fit on every blunt weapon type
        Registry<Enchantment> reg = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        var blud = reg.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
            ResourceLocation.parse("s202tweeks:bludgeoning")));
        var sharp = reg.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
            ResourceLocation.parse("minecraft:sharpness")));
        var pig = mob(level, "minecraft:pig");
        // One player-attack source feeds both modifyDamage calls, so only the enchantment differs
        // between them.
        var ps = level.damageSources().playerAttack(fake);
        // Copies are enchanted, so the shared mace and sword used by the fit checks below stay
        // unenchanted.
        var m5 = mace.copy();
        m5.enchant(blud, 5);
        var s5 = sword.copy();
        s5.enchant(sharp, 5);
        // Both start from 10; the check expects 12.6 for Bludgeoning V and 13 for Sharpness V,
        // within 0.01.
        float bv = EnchantmentHelper.modifyDamage(level, m5, pig, ps, 10f);
        float sv = EnchantmentHelper.modifyDamage(level, s5, pig, ps, 10f);
        check("Bludgeoning V: +2.6 (Sharpness V: +3)", Math.abs(bv - 12.6f) < 0.01f && Math.abs(sv - 13f) < 0.01f,
            bv + " / " + sv);
        var smite = reg.getHolderOrThrow(ResourceKey.create(Registries.ENCHANTMENT,
            ResourceLocation.parse("minecraft:smite")));
        // Passes when both pairs are compatible or both are not, whichever way the registry
        // decides.
        check("Bludgeoning stacks with Smite exactly when Sharpness does (Apothic)",
            Enchantment.areCompatible(blud, smite) == Enchantment.areCompatible(sharp, smite),
            "sharp+smite " + Enchantment.areCompatible(sharp, smite) + ", blud+smite " + Enchantment.areCompatible(blud, smite));
        // Each blunt type must resolve to some item, accept the enchantment, and list it as
        // primary; an unmatched type fails on the empty stack.
        for (String t : MobAffinity.BLUNT_TYPES) {
            var s = typed(t);
            check("Bludgeoning fits " + t, !s.isEmpty() && s.supportsEnchantment(blud) && s.isPrimaryItemFor(blud), "");
        }
        check("Bludgeoning doesn't fit a longsword", !sword.supportsEnchantment(blud), "");
        check("maces still refuse Sharpness", !mace.supportsEnchantment(sharp), "");
        pig.discard();
    }

    private static LivingEntity mob(ServerLevel level, String id) {
        var type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(id)).orElse(null);
        // Returns null when the id is unknown or the created entity is not a LivingEntity.
        if (!(type != null && type.create(level) instanceof LivingEntity e)) return null;
        e.setPos(0, 300, 0);
        var mh = e.getAttribute(Attributes.MAX_HEALTH);
        // With 1000 health, a 10-point hit plus bonuses leaves the mob alive, so its health loss
        // can be read off.
        if (mh != null) mh.setBaseValue(1000.0);
        e.setHealth(1000f);
        // Strip armor so the measured loss reflects the affinity math alone.
        var ar = e.getAttribute(Attributes.ARMOR);
        if (ar != null) ar.setBaseValue(0.0);
        var at = e.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (at != null) at.setBaseValue(0.0);
        // Clears the hurt-immunity timer so the test hit is not cut down or skipped.
        e.invulnerableTime = 0;
        return e;
    }

    /** Shield Thorns: one hit from {@code attackerId} with 3 points; assert the damage it takes back. */
    private static void thornsCase(ServerLevel level, Player fake, String attackerId, float want) {
        var a = mob(level, attackerId);
        // Only the target is set here; the result is taken from the health difference, not from
        // lastDamage.
        probeTarget = a;
        lastDamage = -1f;
        float before = a.getHealth();
        // a mob attacker gets a mob-attack source, anything else a generic one
        AffinityEvents.thorns(fake, a instanceof Mob
            ? level.damageSources().mobAttack(a) : level.damageSources().generic());
        // Health lost equals the damage returned. For the iron golem, 3 × 0.875 = 2.625.
        float took = before - a.getHealth();
        check("thorns 3 -> " + attackerId + " takes " + want, Math.abs(took - want) < 0.01f, "took " + took);
        a.discard();
    }

    /**
     * Strikes {@code target} with 10 of {@code type} and returns the final damage recorded by
     * {@link #onDamagePost}, or NaN if the mob can't be created.
     */
    private static float hitTotal(ServerLevel level, Player fake, String target, ResourceKey<DamageType> type, ItemStack held) {
        var e = mob(level, target);
        if (e == null) return Float.NaN;
        fake.setItemInHand(InteractionHand.MAIN_HAND, held == null ? ItemStack.EMPTY : held);
        // Only player melee puts the player in the direct slot; every other type has the player as
        // causing entity alone.
        boolean melee = type == DamageTypes.PLAYER_ATTACK;
        probeSource = src(level, type, melee ? fake : null, fake);
        probeTarget = e;
        lastDamage = -1f;
        // hurt runs the damage events, which is where onDamagePost fills lastDamage for this
        // probe.
        e.hurt(probeSource, 10f);
        fake.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        e.discard();
        // Returns -1 if no post-damage event matched the probe.
        return lastDamage;
    }

    /** Assert that 2 points of Holy Damage add exactly {@code want} over the same hit with 0. */
    private static void holyBonus(ServerLevel level, Player fake, AttributeInstance holy,
                                  String label, String target, ResourceKey<DamageType> type, ItemStack held, float want) {
        // Two identical hits that differ only in the Holy attribute (0, then 2). The difference
        // between them is compared with want, so for the zombie with a longsword the total must
        // rise by 2.25.
        holy.setBaseValue(0.0);
        float base = hitTotal(level, fake, target, type, held);
        holy.setBaseValue(2.0);
        float with = hitTotal(level, fake, target, type, held);
        // %.4g prints want with four significant digits in the label.
        check(String.format("%s: holy 2 adds %.4g", label, want), Math.abs(with - base - want) < 0.01f,
            "adds " + (with - base) + " (" + base + " -> " + with + ")");
    }

    /** Strike {@code target} with 10 of {@code type} (optionally holding {@code held})
     *  and assert the computed multiplier (read off {@code AffinityEvents.lastMultiplier}). */
    private static void dmg(ServerLevel level, Player fake, String label, String target, ResourceKey<DamageType> type, ItemStack held, float want) {
        var e = mob(level, target);
        // A mob that can't be created counts as a failure, and the case stops there.
        if (e == null) {
            check(label + ": " + target + " exists", false, "");
            return;
        }
        fake.setItemInHand(InteractionHand.MAIN_HAND, held == null ? ItemStack.EMPTY : held);
        boolean melee = type == DamageTypes.PLAYER_ATTACK;
        probeSource = src(level, type, melee ? fake : null, fake);
        probeTarget = e;
        lastDamage = -1f;
        e.hurt(probeSource, 10f);
        fake.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Set by AffinityEvents while hurt ran. It is compared as mult × 10 against want, so want
        // 8.75 expects a multiplier of 0.875.
        float mult = AffinityEvents.lastMultiplier;
        check(String.format("%s: %s -> x%.4g", label, type.location().getPath(), want / 10f),
                Math.abs(mult * 10f - want) < 0.01f, "got x" + mult + ", total " + lastDamage);
        e.discard();
    }

    /** Assert which channel {@code s} is classified into. */
    private static void channel(ServerLevel level, String label, DamageSource s, MobAffinity.Channel want) {
        // Only the channel classification is checked; nothing is damaged.
        var got = MobAffinity.channelOf(s);
        check("channel of " + label + " = " + want.id, got == want, "got " + got);
    }

    private static void member(String id, String group, boolean want) {
        var type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(id));
        // An id missing from the registry counts as "not a member", so a negative check passes,
        // and a positive one fails, when that mod isn't loaded.
        boolean in = type.isPresent() && MobAffinity.groupsOf(type.get()).stream().anyMatch(g -> g.name().equals(group));
        check(id + (want ? " is " : " is not ") + group, in == want, "");
    }

    /**
     * Walks every registered item in registry order and returns the first one that
     * WeaponEnchantRules types as the given name.
     */
    private static ItemStack typed(String type) {
        for (var item : BuiltInRegistries.ITEM) {
            var s = new ItemStack(item);
            if (type.equals(WeaponEnchantRules.typeOf(s))) return s;
        }
        // No match yields an empty stack; callers hold it as a bare hand or test isEmpty.
        return ItemStack.EMPTY;
    }

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse(id));
    }

    private static DamageSource src(ServerLevel level, ResourceKey<DamageType> type, Entity direct, Entity causing) {
        // registryOrThrow and getHolderOrThrow throw if the damage type isn't registered, and
        // onServerStarted catches that as a crash.
        return new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(type), direct, causing);
    }

    private static void check(String what, boolean ok, String detail) {
        if (!ok) failures++;
        // Detail appears only on a failure that supplied some; passes print just the label.
        String msg = (ok ? "PASS " : "FAIL ") + what + (!ok && !detail.isEmpty() ? " (" + detail + ")" : "");
        out.println(msg);
        LOGGER.info("[AffinitySelfTest] {}", msg);
    }

    /**
     * Writes a plain report line that neither counts as a check nor goes to the log.
     */
    private static void line(String s) {
        out.println(s);
    }
}
