/*
 * Integration tests for mob affinity: damage scaled by damage type against tagged mobs, the holy
 * damage bonus, shield thorns, reloading mob_affinity.json and the Jade tooltip line. The host
 * starts once and player p serves as the spawn point and the source of damage objects; every mob
 * made by mob() is recorded and discarded after each test. hit() puts the target at full health
 * and clears its invulnerability before each blow, so the value returned is exactly the damage of
 * that blow.
 */
package com.lanranor.s202tweeks;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.damagesource.DamageTypes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanranor.s202tweeks.affinity.MobAffinity;
import com.lanranor.s202tweeks.registry.ModAttributes;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.junit.jupiter.api.*;
import snownee.jade.impl.StandInJade;

class AffinityTest {
    static ServerPlayer p;
    /**
     * Read by the cancel listener registered in the thorns test; static because that listener
     * stays on the event bus after the test.
     */
    static boolean cancel;
    static List<Entity> mobs = new ArrayList<>();

    @BeforeAll
    static void boot() {
        TestHost.start();
        p = TestHost.server.login("AffinityP", false);
    }

    /**
     * Spawns one block along z from p, in p's level.
     */
    static LivingEntity mob(EntityType<? extends LivingEntity> t) {
        LivingEntity e = t.create(p.level());
        e.setPos(p.getX(), p.getY(), p.getZ() + 1);
        p.level().addFreshEntity(e);
        mobs.add(e);
        return e;
    }

    @AfterEach
    void clear() {
        mobs.forEach(Entity::discard);
    }

    static DamageSource src(ResourceKey<DamageType> k, Entity direct, Entity by) {
        return p.damageSources().source(k, direct, by);
    }

    static float hit(LivingEntity e, DamageSource s, float a) {
        e.setHealth(e.getMaxHealth());
        // Cleared so a second blow in the same tick is not ignored.
        e.invulnerableTime = 0;
        e.hurt(s, a);
        return e.getMaxHealth() - e.getHealth();
    }

    @Test
    void taggedDamageIsScaledAndHolyBonusAdded() {
        LivingEntity z = mob(EntityType.ZOMBIE), pig = mob(EntityType.PIG);
        ServerPlayer h = TestHost.server.login("AffinityHoly", false);
        assertEquals(9, hit(z, src(IN_FIRE, null, null), 8));
        assertEquals(7, hit(z, src(MAGIC, null, null), 8));
        assertEquals(8, hit(z, src(GENERIC, null, null), 8));
        assertEquals(8, hit(z, src(PLAYER_ATTACK, h, h), 8));
        assertEquals(8, hit(pig, src(IN_FIRE, null, null), 8));
        h.getAttribute(ModAttributes.HOLY_DAMAGE).addOrUpdateTransientModifier(new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("test", "holy"), 4, AttributeModifier.Operation.ADD_VALUE));
        assertEquals(6.5F, hit(z, src(PLAYER_ATTACK, h, h), 2));
        assertEquals(2, hit(pig, src(PLAYER_ATTACK, h, h), 2));
        assertEquals(2, hit(z, src(ARROW, EntityType.ARROW.create(p.level()), h), 2));
    }

    @Test
    void shieldThornsHitBackMeleeOncePerHit() {
        ServerPlayer b = TestHost.server.login("AffinityThorns", false);
        // Added on each run and never removed; it acts only on b while cancel is set, and cancels
        // only hits that have a direct entity.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, LivingIncomingDamageEvent.class, e -> {
            if (cancel && e.getEntity() == b && e.getSource().getDirectEntity() != null) e.setCanceled(true);
        });
        b.getAttribute(ModAttributes.SHIELD_THORNS).setBaseValue(3);
        b.setItemInHand(MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("shield"))));
        b.startUsingItem(MAIN_HAND);
        // Moves b to p, so the zombie spawned next to p is next to b.
        b.setPos(p.getX(), p.getY(), p.getZ());
        LivingEntity z = mob(EntityType.ZOMBIE);
        b.hurt(src(ARROW, z, z), 5);
        b.hurt(src(EXPLOSION, z, z), 5);
        assertEquals(20, z.getHealth());
        b.hurt(src(MOB_ATTACK, z, z), 5);
        z.invulnerableTime = 0;
        b.hurt(src(MOB_ATTACK, z, z), 5);
        assertEquals(17, z.getHealth());
        cancel = true;
        try {
            TestHost.tick(1);
            z.invulnerableTime = 0;
            b.hurt(src(MOB_ATTACK, z, z), 5);
            b.hurt(src(PLAYER_ATTACK, b, b), 5);
        } finally {
            cancel = false;
        }
        assertEquals(14, z.getHealth());
        assertEquals(b.getMaxHealth(), b.getHealth());
    }

    @Test
    void configFileReplacesRulesAndBadFilesKeepThem() throws Exception {
        Path f = FMLPaths.CONFIGDIR.get().resolve("s202tweeks/mob_affinity.json");
        Files.createDirectories(f.getParent());
        LivingEntity z = mob(EntityType.ZOMBIE);
        String head = "{\"weak_multiplier\":1.5,\"resist_multiplier\":0.5,\"groups\":{\"undead\":{\"weak\":[\"";
        try {
            Files.writeString(f, head + "Blunt\"],\"resist\":[\"physical\"]}}}");
            MobAffinity.load();
            for (String bad : List.of("{", head + "holy\",\"light\"]}}}")) {
                Files.writeString(f, bad);
                PrintStream err = System.err;
                ByteArrayOutputStream log = new ByteArrayOutputStream();
                // The load error is checked from stderr, so System.err is swapped for a buffer and
                // restored in finally even if load() throws.
                System.setErr(new PrintStream(log));
                try {
                    MobAffinity.load();
                } finally {
                    System.setErr(err);
                }
                assertTrue(log.toString().contains("Could not load mob_affinity.json"));
                assertEquals(8, hit(z, src(IN_FIRE, null, null), 8));
                assertEquals(4, hit(z, src(PLAYER_ATTACK, p, p), 8));
                p.setItemInHand(MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("s202tweeks:sovereignsteel_mace"))));
                assertEquals(12, hit(z, src(PLAYER_ATTACK, p, p), 8));
                assertEquals(4, hit(z, src(PLAYER_ATTACK, EntityType.ARROW.create(p.level()), p), 8));
                p.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
            }
        } finally {
            // Deleting the file and reloading restores the built-in rules, checked below by fire
            // giving 9 again.
            Files.deleteIfExists(f);
            MobAffinity.load();
        }
        assertEquals(9, hit(z, src(IN_FIRE, null, null), 8));
    }

    @Test
    void jadeLineListsWeakAndResisted() {
        assertEquals(List.of("Weak to Holy, Fire · Resists Magic"),
                StandInJade.tooltipFor(mob(EntityType.ZOMBIE)).stream().map(Component::getString).toList());
        assertTrue(StandInJade.tooltipFor(mob(EntityType.PIG)).isEmpty());
    }
}
