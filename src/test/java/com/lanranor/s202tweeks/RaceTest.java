/*
 * Covers the race rings on server-side players. Each test logs in fresh players through a helper
 * that puts one race ring in the first ring curio slot and ticks once. The tests then check
 * attributes, effects, damage, movement and tooltips. Every player and spawned mob goes into a
 * shared list, which the after-all hook logs out and discards. Tests that depend on time of day
 * set it and restore it in finally.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import com.lanranor.s202tweeks.race.*;
import com.lanranor.s202tweeks.registry.ModItems;
import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

class RaceTest {
    /**
     * Shared by every test; everything in it is cleaned up once after all tests, not between them.
     */
    static final List<Entity> made = new ArrayList<>();
    static ServerLevel level;

    @BeforeAll
    static void boot() {
        TestHost.start();
        level = TestHost.server.overworld();
    }

    @AfterAll
    static void clean() {
        made.forEach(e -> { if (e instanceof ServerPlayer p) TestHost.server.logout(p); e.discard(); });
    }

    static IDynamicStackHandler rings(ServerPlayer p) {
        return CuriosApi.getCuriosInventory(p).get().getStacksHandler("ring").get().getStacks();
    }

    static ItemStack ring(Race r) {
        return new ItemStack(ModItems.RACE_RINGS.get(r).get());
    }

    /**
     * The name is prefixed with Race, so each call with a new name makes a separate player; the
     * single tick lets the ring take effect.
     */
    static ServerPlayer wear(String name, Race r) {
        var p = TestHost.server.login("Race" + name, false);
        made.add(p);
        rings(p).setStackInSlot(0, ring(r));
        TestHost.tick(1);
        return p;
    }

    static void eq(double want, LivingEntity e, Holder<Attribute> a) {
        assertEquals(want, e.getAttributeValue(a), 1e-6);
    }

    static <T extends Entity> T spawn(EntityType<T> type, Entity near) {
        T e = type.create(level);
        // The entity is placed one block along +x from the given one, which is why knockback from
        // it points toward -x.
        e.setPos(near.getX() + 1, near.getY(), near.getZ());
        level.addFreshEntity(e);
        made.add(e);
        return e;
    }

    // a pig (10 hp) hit for 4
    static float hit(ServerPlayer p, String weapon, boolean arrow) {
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("s202tweeks", weapon))));
        var pig = spawn(EntityType.PIG, p);
        var a = EntityType.ARROW.create(level);
        var src = p.damageSources();
        // With arrow set, the arrow entity is the direct cause and the player the owner; otherwise
        // it is a plain player attack.
        pig.hurt(arrow ? src.source(DamageTypes.ARROW, a, p) : src.playerAttack(p), 4);
        return pig.getHealth();
    }

    @Test
    void wornRingGivesOneRaceUntilTakenOff() {
        long time = level.getDayTime();
        level.setDayTime(1000);
        try {
            var p = wear("Underling", Race.UNDERLING);
            p.setPos(7919, -5, 7919);
            TestHost.tick(10);
            assertEquals(Race.UNDERLING, Races.of(p));
            // Underling gets scale 0.85, attack 1.1 x 0.8 = 0.88, speed 0.1 x 0.9 = 0.09 and block
            // breaking 1.5, plus night vision with its icon hidden.
            eq(0.85, p, Attributes.SCALE);
            eq(1.1 * 0.8, p, Attributes.ATTACK_DAMAGE);
            eq(0.1 * 0.9, p, Attributes.MOVEMENT_SPEED);
            eq(1.5, p, Attributes.BLOCK_BREAK_SPEED);
            assertFalse(p.getEffect(MobEffects.NIGHT_VISION).isVisible());
            // A second race ring in slot 1 is refused while one is worn, but the cosmetic slot
            // accepts one.
            rings(p).setStackInSlot(1, ring(Race.DWARF));
            assertTrue(rings(p).getStackInSlot(1).isEmpty());
            var cosmetic = CuriosApi.getCuriosInventory(p).get().getStacksHandler("ring").get().getCosmeticStacks();
            cosmetic.setStackInSlot(1, ring(Race.DRAGON));
            assertFalse(cosmetic.getStackInSlot(1).isEmpty());
            cosmetic.setStackInSlot(1, ItemStack.EMPTY);
            rings(p).setStackInSlot(0, ItemStack.EMPTY);
            TestHost.tick(1);
            // Taking the ring off clears the race, the night vision and every attribute back to
            // its base value.
            assertNull(Races.of(p));
            assertNull(p.getEffect(MobEffects.NIGHT_VISION));
            eq(1.0, p, Attributes.SCALE);
            eq(1.0, p, Attributes.ATTACK_DAMAGE);
            eq(0.1, p, Attributes.MOVEMENT_SPEED);
            eq(1.0, p, Attributes.BLOCK_BREAK_SPEED);
            // A ring in a cosmetic slot grants no race, while a real ring in slot 1 does once the
            // first slot is empty.
            cosmetic.setStackInSlot(0, ring(Race.DRAGON));
            assertNull(Races.of(p));
            rings(p).setStackInSlot(1, ring(Race.DWARF));
            TestHost.tick(1);
            // Dwarf raises max health from 20 to 22 and shrinks scale to 0.75; removing the ring
            // drops max health back to 20.
            assertEquals(22, p.getMaxHealth(), 1e-4);
            eq(0.75, p, Attributes.SCALE);
            assertEquals(Race.DWARF, Races.of(p));
            rings(p).setStackInSlot(1, ItemStack.EMPTY);
            TestHost.tick(1);
            assertEquals(20, p.getMaxHealth(), 1e-4);
        } finally {
            level.setDayTime(time);
        }
    }

    @Test
    void damageAndKnockbackRules() {
        var dragon = wear("Dragon", Race.DRAGON);
        // Dragon refuses fire damage outright, takes 4 from a freeze hit of 2 (20 down to 16), and
        // is put out within a tick of being set alight.
        assertFalse(dragon.hurt(dragon.damageSources().onFire(), 4));
        assertTrue(dragon.hurt(dragon.damageSources().source(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("freeze"))), 2));
        assertEquals(16, dragon.getHealth(), 1e-4);
        dragon.igniteForTicks(100);
        TestHost.tick(1);
        assertFalse(dragon.isOnFire());
        ServerPlayer dwarf = wear("Dwarf", Race.DWARF), elf = wear("Elf", Race.ELF);
        // The pig has 10 health. The dwarf's hammer hit takes 4 x 1.15 = 4.6, the rapier takes the
        // plain 4 (6 left), and the elf's arrow takes 6 from a hit of 4.
        assertEquals(10 - 4 * 1.15f, hit(dwarf, "layered_brass_hammer", false), 1e-4);
        assertEquals(6, hit(dwarf, "layered_brass_rapier", false), 1e-4);
        assertEquals(4, hit(elf, "layered_brass_rapier", true), 1e-4);
        var hollow = wear("Hollowed", Race.HOLLOWED);
        // The zombie stands 1 block toward +x, so a 1-damage hit throws the Hollowed back 0.6
        // toward -x.
        hollow.hurt(hollow.damageSources().mobAttack(spawn(EntityType.ZOMBIE, hollow)), 1);
        assertEquals(-0.6, hollow.getDeltaMovement().x, 1e-6);
    }

    @Test
    void climbFlightHungerAndNightRules() {
        ServerPlayer fairy = wear("Fairy", Race.FAIRY), dragon = wear("Flyer", Race.DRAGON);
        // A fairy against a wall climbs at 0.2 and has its fall distance cleared; holding shift
        // then stops a 0.5 fall dead.
        fairy.horizontalCollision = true;
        fairy.fallDistance = 5;
        TestHost.tick(1);
        assertEquals(0.2, fairy.getDeltaMovement().y, 1e-6);
        assertEquals(0, fairy.fallDistance);
        fairy.setShiftKeyDown(true);
        fairy.setDeltaMovement(0, -0.5, 0);
        TestHost.tick(1);
        assertEquals(0, fairy.getDeltaMovement().y, 1e-6);
        // With the same exhaustion and flying set for 140 ticks, the dragon ends at food 19 and
        // the fairy at 20.
        fairy.causeFoodExhaustion(20);
        dragon.causeFoodExhaustion(20);
        TestHost.tick(5);
        fairy.getAbilities().flying = dragon.getAbilities().flying = true;
        TestHost.tick(140);
        assertEquals(19, dragon.getFoodData().getFoodLevel());
        assertEquals(20, fairy.getFoodData().getFoodLevel());
        // Food level 6 takes away the dragon's flight; level 7 gives mayfly back.
        dragon.getFoodData().setFoodLevel(6);
        TestHost.tick(10);
        assertFalse(dragon.getAbilities().flying || dragon.getAbilities().mayfly);
        dragon.getFoodData().setFoodLevel(7);
        TestHost.tick(10);
        assertTrue(dragon.getAbilities().mayfly);
        long time = level.getDayTime();
        // Day time 14000 is night, which the bonuses below are read at.
        level.setDayTime(14000);
        try {
            ServerPlayer star = wear("Star", Race.STARGAZER), cat = wear("Faelis", Race.FAELIS);
            cat.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.DIAMOND_CHESTPLATE));
            TestHost.tick(10);
            // Stargazer at night gets attack 1.2 and speed 0.11. Faelis speed is 0.1 x (1.2 - 0.01
            // x armour); a diamond chestplate gives 8 armour, so 0.1 x 1.12 = 0.112.
            eq(1.2, star, Attributes.ATTACK_DAMAGE);
            eq(0.11, star, Attributes.MOVEMENT_SPEED);
            assertTrue(cat.getArmorValue() > 0);
            eq(0.1 * (1.2 - 0.01 * cat.getArmorValue()), cat, Attributes.MOVEMENT_SPEED);
        } finally {
            level.setDayTime(time);
        }
    }

    static List<String> tip(Race r) {
        return ring(r).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void ringTooltipCardReadsTheLangFile() {
        for (Race r : Race.values()) {
            var lines = tip(r);
            // Each card has 4 fixed lines, plus the race's ability lines, plus a Size line when
            // scale isn't 1; the Dwarf's 6 lines are 4 + 1 + 1. No line may be blank or still show
            // text containing the mod id.
            assertEquals(4 + r.abilityLines + (r.scale != 1 ? 1 : 0), lines.size(), r.id);
            assertTrue(lines.stream().noneMatch(l -> l.contains("s202tweeks") || l.isBlank()), lines::toString);
        }
        assertEquals(List.of("Ring of the Dwarf", "Short, stout and stubborn, at home in stone.", "Size: 0.75",
                " • Sturdy: more health, armour and knockback resistance; mines 40% faster",
                "Favoured weapons: Greathammer, Hammer, Handaxe, Warhammer", "Only one race ring can be worn at a time."),
                tip(Race.DWARF));
    }
}
