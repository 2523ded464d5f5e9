/*
 * Checks two armour sets and the tier weapons against a live test server. One helper spawns a mob
 * into the overworld and dresses it in up to four pieces of a named set. Another applies an effect
 * and reads back the amplifier the mob actually kept. The armour test measures health and
 * amplifiers through these helpers. The weapon test counts registered weapons per tier, then has a
 * player's longsword hit an unarmoured witch and pig.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import com.bromax.bromaxextras.item.ExtrasWeapon;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J14, J15. */
class GearTest {
    @BeforeAll
    static void boot() {
        TestHost.start();
    }

    private static LivingEntity mob(String id, String set, int pieces) {
        var m = (LivingEntity) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace(id)).create(TestHost.server.overworld());
        TestHost.server.overworld().addFreshEntity(m);
        String[] parts = {"helmet", "chestplate", "leggings", "boots"};
        // Index 5 - i walks EquipmentSlot.values() backwards in step with parts, so pieces = 2
        // equips the helmet and chestplate; pieces = 0 equips nothing and the set name is never
        // read.
        for (int i = 0; i < pieces; i++)
            m.setItemSlot(EquipmentSlot.values()[5 - i], new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("s202tweeks", set + "_" + parts[i]))));
        return m;
    }

    /**
     * Returns -1 when the effect was refused outright, otherwise the amplifier the mob ended up
     * with, which may differ from the one requested.
     */
    private static int amp(LivingEntity m, MobEffectInstance e) {
        m.addEffect(e);
        return m.hasEffect(e.getEffect()) ? m.getEffect(e.getEffect()).getAmplifier() : -1;
    }

    @Test
    void armourSetBonuses() {
        LivingEntity pig = mob("pig", "sovereignsteel", 4);
        // A pig starts at 10 health, so 2.4 left means the full set let through 7.6 of the 10
        // magic damage.
        pig.hurt(pig.damageSources().magic(), 10);
        assertEquals(2.4f, pig.getHealth(), 1e-4);
        // Cleared so the second hit is not swallowed by the hurt cooldown from the first; the
        // generic hit of 1 then lands in full, leaving 1.4.
        pig.invulnerableTime = 0;
        pig.hurt(pig.damageSources().generic(), 1);
        assertEquals(1.4f, pig.getHealth(), 1e-4);
        LivingEntity brass = mob("pig", "layered_brass", 2);
        // Two brass pieces cut slowness 2 down to 1, block weakness entirely and leave strength at
        // 2; with one piece, slowness stays at 2.
        assertEquals(1, amp(brass, new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 2)));
        assertEquals(-1, amp(brass, new MobEffectInstance(MobEffects.WEAKNESS, 200, 0)));
        assertEquals(2, amp(brass, new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200, 2)));
        assertEquals(2, amp(mob("pig", "layered_brass", 1), new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 2)));
    }

    @Test
    void tierWeaponsHitMagicMobsHarder() {
        // Each of the two tiers must register exactly 37 ExtrasWeapon items in this mod's
        // namespace.
        for (String tier : new String[] {"sovereignsteel_", "layered_brass_"})
            assertEquals(37, BuiltInRegistries.ITEM.keySet().stream().filter(k -> k.getNamespace().equals("s202tweeks") && k.getPath().startsWith(tier)
                    && BuiltInRegistries.ITEM.get(k) instanceof ExtrasWeapon).count());
        ServerPlayer p = TestHost.server.login("GearJ15", false);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("s202tweeks", "sovereignsteel_longsword"))));
        for (String id : new String[] {"witch", "pig"}) {
            LivingEntity m = mob(id, "", 0);
            float h = m.getHealth();
            m.hurt(p.damageSources().playerAttack(p), 8);
            // The same 8-point player attack takes 10 from the witch but only the plain 8 from the
            // pig.
            assertEquals(id.equals("witch") ? 10f : 8f, h - m.getHealth(), 1e-4);
        }
    }
}
