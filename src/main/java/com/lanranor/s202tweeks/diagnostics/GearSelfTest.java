/*
 * Runs a scripted self-test of the mod's items when a system property is set at server start. It
 * counts the registered items and loaded recipes, checks tag membership, then spawns zombie
 * fixtures to measure the armour's effect handling and damage intake. `legendaryTests` then checks
 * each legendary's attributes and calls each effect hook directly with fixed inputs, comparing the
 * results to expected numbers. Every result goes through `check`, which logs PASS or FAIL and
 * counts failures in a static field. The last check runs 14 ticks later from a scheduled task,
 * which logs the failure total, removes the fixtures and halts the server.
 */
package com.lanranor.s202tweeks.diagnostics;

import com.bromax.bromaxmelees.weapon.WeaponProfile;
import com.lanranor.s202tweeks.legendary.Legendaries;
import com.lanranor.s202tweeks.legendary.LegendaryEffect;
import com.lanranor.s202tweeks.legendary.LegendaryEvents;
import com.lanranor.s202tweeks.legendary.LegendaryWeapon;
import com.lanranor.s202tweeks.registry.ModItems;
import com.mojang.logging.LogUtils;

import java.util.Arrays;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

/**
 * Runtime checks for the mod's gear and legendary weapons: registration,
 * recipes, tags, layered brass effect mitigation, sovereign steel damage
 * reduction and the legendary effect hooks. Fires when
 * {@code -Ds202tweeks.gearSelfTest=true} is set; logs PASS/FAIL lines and
 * halts the server.
 */
public final class GearSelfTest {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Incremented by `check` and logged by the scheduled final task; it is never reset, so it
     * totals every check in the process.
     */
    private static int failures;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        if (!Boolean.getBoolean("s202tweeks.gearSelfTest")) return;
        var server = event.getServer();
        var level = server.overworld();

        // 96 gear items plus one item per legendary.
        long items = BuiltInRegistries.ITEM.keySet().stream()
                .filter(id -> id.getNamespace().equals("s202tweeks")).count();
        long legendaries = Legendaries.ALL.size();
        check("gear + legendary items registered", items == 96 + legendaries,
                "got " + items + ", want " + (96 + legendaries));

        // Recipes ending in _ingot are left out; the rest are 74 weapon + 8 armour = 82.
        long recipes = server.getRecipeManager().getRecipes().stream()
                .filter(r -> r.id().getNamespace().equals("s202tweeks")
                        && !r.id().getPath().endsWith("_ingot"))
                .count();
        check("82 gear recipes loaded (74 weapons + 8 armour)", recipes == 82, "got " + recipes);

        Item longsword = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(
                "s202tweeks", "sovereignsteel_longsword"));
        TagKey<Item> bmmExtrasWeapons = TagKey.create(Registries.ITEM,
                ResourceLocation.fromNamespaceAndPath("bmm_extras", "weapons"));

        check("weapon is enchantable as a sword",
                new ItemStack(longsword).is(ItemTags.SWORD_ENCHANTABLE), "");
        check("weapon is in bmm_extras:weapons (quest filter)",
                new ItemStack(longsword).is(bmmExtrasWeapons), "");
        check("helmet is in minecraft:head_armor", new ItemStack(ModItems.SOVEREIGNSTEEL_HELMET.get())
                .is(ItemTags.HEAD_ARMOR), "");

        // Layered brass mitigates detrimental effects, scaled by pieces worn.
        Zombie brass = zombie(level);
        brass.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.LAYERED_BRASS_HELMET.get()));
        brass.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.LAYERED_BRASS_CHESTPLATE.get()));
        brass.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 2));
        var slow = brass.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        check("brass x2: Slowness III becomes Slowness II",
                slow != null && slow.getAmplifier() == 1, slow == null ? "no effect" : "amplifier " + slow.getAmplifier());
        brass.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0));
        check("brass x2: Weakness I is blocked", !brass.hasEffect(MobEffects.WEAKNESS), "");
        brass.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, 1));
        var strength = brass.getEffect(MobEffects.DAMAGE_BOOST);
        check("brass x2: beneficial effects untouched",
                strength != null && strength.getAmplifier() == 1, "");
        // Removing the chestplate leaves one piece. Weakness was blocked earlier and is absent, so
        // `hasEffect` returning true here means the new Weakness landed unchanged.
        brass.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        brass.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0));
        check("brass x1: no reduction", brass.hasEffect(MobEffects.WEAKNESS), "");

        Zombie steel = zombie(level);
        steel.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.SOVEREIGNSTEEL_HELMET.get()));
        steel.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.SOVEREIGNSTEEL_CHESTPLATE.get()));
        steel.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.SOVEREIGNSTEEL_LEGGINGS.get()));
        steel.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.SOVEREIGNSTEEL_BOOTS.get()));
        float before = steel.getHealth();
        steel.hurt(level.damageSources().magic(), 10.0F);
        // Damage taken is the health difference, which is compared with a tolerance of 0.05.
        float taken = before - steel.getHealth();
        // 10 magic damage drops to 7.6 with the armour, then x0.875 for the
        // undead's magic resistance: 6.65.
        check("sovereignsteel x4: 10 magic damage -> 7.6 (x0.875 undead magic resist = 6.65)",
                Math.abs(taken - 6.65F) < 0.05F, "took " + taken);

        brass.discard();
        steel.discard();

        // Runs after the armour fixtures are discarded; it schedules the final check and the halt
        // itself.
        legendaryTests(server, level);
    }

    /** Legendary weapons: BMM speed and DPS rule, and the effect hooks. */
    private static void legendaryTests(MinecraftServer server, ServerLevel level) {
        // Every legendary must have its category's BMM speed and a DPS of 13.6
        // scaled by the category's dps modifier. Only main-hand modifiers count.
        int bad = 0;
        StringBuilder which = new StringBuilder();
        for (var spec : Legendaries.ALL) {
            ItemStack stack = new ItemStack(item(spec.id()));
            // The sums start from the player's base attack damage of 1.0 and base attack speed of
            // 4.0, and each modifier amount is added whatever its operation. Example: an attack
            // speed modifier of -2.4 gives speed 1.6, and damage 8.5 × speed 1.6 = 13.6, which
            // matches a dpsModifier of 1.0.
            double[] dmgSpeed = {1.0, 4.0};
            stack.getAttributeModifiers().forEach(EquipmentSlotGroup.MAINHAND, (attr, mod) -> {
                // Modifiers in the mod's own namespace are left out of the sum.
                if (mod.id().getNamespace().equals("s202tweeks")) return;
                if (attr.is(Attributes.ATTACK_DAMAGE)) dmgSpeed[0] += mod.amount();
                if (attr.is(Attributes.ATTACK_SPEED)) dmgSpeed[1] += mod.amount();
            });
            var profile = WeaponProfile.get(spec.category());
            boolean speedOk = Math.abs(dmgSpeed[1] - profile.speed) < 0.01;
            double want = Legendaries.DPS * profile.dpsModifier;
            // DPS is damage × speed. Speed must be within 0.01 of the profile's speed and DPS
            // within 0.25 of the target.
            boolean dpsOk = Math.abs(dmgSpeed[0] * dmgSpeed[1] - want) < 0.25;
            if (!speedOk || !dpsOk) {
                bad++;
                // Each failing legendary is recorded as its id followed by damage × speed, as in
                // "id 8.50x1.60; ".
                which.append(spec.id()).append(String.format(" %.2fx%.2f; ", dmgSpeed[0], dmgSpeed[1]));
            }
        }
        check("legendaries: BMM speed and 13.6 DPS for all "
                + Legendaries.ALL.size(), bad == 0, which.toString());

        // Effect hooks, driven through the effect instances.
        Zombie wielder = zombie(level);
        Zombie undead = zombie(level);
        // The pig is placed at the undead fixture's x and z, at y 300, like the zombies. It serves
        // as the non-undead target.
        var pig = new Pig(EntityType.PIG, level);
        pig.setPos(undead.getX(), 300, undead.getZ());
        level.addFreshEntity(pig);
        ItemStack none = ItemStack.EMPTY;

        // Each hook call passes 10 base damage and an empty stack. The expected value is 10 scaled
        // by the trait: +12% gives 11.2.
        check("diamond_sword: +12%", near(trait("diamond_sword").outgoing(wielder, pig, none, 10, null), 11.2F), "");
        check("dark_katana: +25% to undead only",
                near(trait("dark_katana").outgoing(wielder, undead, none, 10, null), 12.5F)
                && near(trait("dark_katana").outgoing(wielder, pig, none, 10, null), 10), "");
        var hawk = trait("hawkbrand");
        float[] hits = new float[4];
        // The four calls go to the same effect object, so any hit counter it keeps carries across
        // them. The expectation assumes this effect has not been hit earlier in the run; hits[1]
        // is not checked.
        for (int i = 0; i < 4; i++) hits[i] = hawk.outgoing(wielder, pig, none, 10, null);
        check("hawkbrand: only the 4th hit is +50%",
                near(hits[0], 10) && near(hits[2], 10) && near(hits[3], 15),
                Arrays.toString(hits));

        var glaive = trait("golden_glaive");
        // The first call is made with the pig at full health, and the second after its health
        // drops by 1, so the same hook is expected to give 14, then 10.
        float full = glaive.outgoing(wielder, pig, none, 10, null);
        pig.setHealth(pig.getMaxHealth() - 1.0F);
        float hurt = glaive.outgoing(wielder, pig, none, 10, null);
        check("golden_glaive: +40% only at full health", near(full, 14) && near(hurt, 10),
                full + " / " + hurt);

        check("monster_masher: 10% less damage taken",
                near(trait("monster_masher").wielderHurt(wielder, level.damageSources().generic(), 10), 9), "");

        var pride = trait("pride_of_the_plains");
        float[] streak = new float[6];
        // Six consecutive hits on the same target. Adding 5% per earlier hit gives 10, 10.5, 11,
        // 11.5, 12 and 12 once the cap is reached; three of these are checked.
        for (int i = 0; i < 6; i++) streak[i] = pride.outgoing(wielder, undead, none, 10, null);
        check("pride_of_the_plains: +5% per hit in a row, capped at +20%",
                near(streak[0], 10) && near(streak[2], 11) && near(streak[5], 12),
                Arrays.toString(streak));

        Zombie drinker = zombie(level);
        // Starting at 10 health, a hook given 10 damage should heal 8% of it, leaving 10 + 0.8 =
        // 10.8.
        drinker.setHealth(10.0F);
        trait("the_beginning_and_the_end").afterHit(drinker, pig, none, 10.0F);
        check("the_beginning_and_the_end: heals 8% of damage dealt", near(drinker.getHealth(), 10.8F),
                "hp " + drinker.getHealth());

        trait("nameless_blade").afterHit(wielder, undead, none, 5);
        check("nameless_blade: hits Weaken", undead.hasEffect(MobEffects.WEAKNESS), "");

        Zombie butcher = zombie(level);
        // Starting at 10 health, the kill hook should heal 3, leaving 13.
        butcher.setHealth(10.0F);
        trait("cacaphonous_cleaver").onKill(butcher, pig, none);
        check("cacaphonous_cleaver: kills heal 3", near(butcher.getHealth(), 13.0F), "hp " + butcher.getHealth());

        // The echo is checked 14 ticks after the 3rd hit; the last check then halts the server.
        Zombie echoTarget = zombie(level);
        var echo = trait("spine_chill_spear");
        for (int i = 0; i < 3; i++) {
            // `afterHit` is called directly and deals no damage of its own. `before` is read after
            // all three calls, so a later health drop of more than 1 can only come from the
            // scheduled echo.
            echo.afterHit(wielder, echoTarget, none, 10.0F);
        }
        float before = echoTarget.getHealth();
        LegendaryEvents.schedule(level, 14, () -> {
            check("spine_chill_spear: the 3rd hit echoes", echoTarget.getHealth() < before - 1.0F,
                    "hp " + echoTarget.getHealth());
            // Logged after the echo check, so the total includes it.
            LOGGER.info("[GearSelfTest] DONE: {} failure(s)", failures);
            // Fixtures are removed before the halt so they are not saved with the world.
            for (var e : Arrays.asList(wielder, undead, pig, drinker, butcher, echoTarget)) e.discard();
            server.halt(false);
        });
    }

    /**
     * Looks up an item by path in the mod's namespace.
     */
    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(
                "s202tweeks", id));
    }

    private static LegendaryEffect trait(String id) {
        // The cast throws ClassCastException if the id names an item that is not a
        // LegendaryWeapon.
        return ((LegendaryWeapon) item(id)).effect();
    }

    private static boolean near(float a, float b) {
        // Float comparisons use an absolute tolerance of 0.01, which is small enough to tell 11.2
        // from 11.0.
        return Math.abs(a - b) < 0.01F;
    }

    /**
     * Builds a standard fixture holding the named item, looked up in the mod's namespace, in its
     * main hand.
     */
    private static Zombie armed(ServerLevel level, String legendary) {
        Zombie z = zombie(level);
        z.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(BuiltInRegistries.ITEM.get(
                ResourceLocation.fromNamespaceAndPath("s202tweeks", legendary))));
        return z;
    }

    /**
     * Builds a standard fixture wearing a diamond chestplate and diamond leggings.
     */
    private static Zombie armoured(ServerLevel level) {
        Zombie z = zombie(level);
        z.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.DIAMOND_CHESTPLATE));
        z.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.DIAMOND_LEGGINGS));
        return z;
    }

    /**
     * Every fixture is a zombie with AI off, at the shared spawn's x and z at y 300, so it neither
     * moves nor attacks during the test.
     */
    private static Zombie zombie(ServerLevel level) {
        Zombie z = new Zombie(EntityType.ZOMBIE, level);
        z.setPos(level.getSharedSpawnPos().getX(), 300, level.getSharedSpawnPos().getZ());
        z.setNoAi(true);
        // Test fixtures get permanent fire resistance.
        z.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, -1, 0));
        level.addFreshEntity(z);
        return z;
    }

    /**
     * Detail text is logged only for a failure and only when non-empty, for example "FAIL name
     * (got 95, want 97)".
     */
    private static void check(String name, boolean ok, String detail) {
        if (!ok) failures++;
        LOGGER.info("[GearSelfTest] {} {}{}", ok ? "PASS" : "FAIL", name,
                ok || detail.isEmpty() ? "" : " (" + detail + ")");
    }

    private GearSelfTest() {}
}
