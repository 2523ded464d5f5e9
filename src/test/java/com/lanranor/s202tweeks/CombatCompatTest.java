/*
 * Integration tests for two compatibility points: weapon enchantments applied to hits routed
 * through the Bromax battle API, and the advanced enchanting infuser taking its power and options
 * from Apothic shelves. Each hit in the first test is wrapped in beginHit/endHit so the
 * enchantments see the attack context.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import com.bromax.bromaxbattle.api.BhbApi;
import com.bromax.bromaxbattle.api.BhbHitContext;
import com.bromax.bromaxbattle.weapon.AttackDefinition;
import com.lanranor.s202tweeks.enchant.ModEnchantments;
import fuzs.enchantinginfuser.world.inventory.InfuserMenu;
import fuzs.enchantinginfuser.world.level.block.InfuserType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.EnchantingTableBlock;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J11, J13. */
class CombatCompatTest {
    @BeforeAll
    static void boot() {
        TestHost.start();
    }

    private static net.minecraft.core.Holder<Enchantment> ench(ResourceKey<Enchantment> key) {
        return TestHost.server.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(key);
    }

    /**
     * Deals a fixed 4 player-attack damage inside an open hit context carrying the weapon, the
     * attack multiplier mult and the off-hand flag, and returns the health lost. endHit sits in
     * finally so a throwing hurt does not leave the context open for later hits.
     */
    private static float bhbHit(ServerPlayer p, LivingEntity m, ItemStack w, float mult, boolean off) {
        float h = m.getHealth();
        m.invulnerableTime = 0;
        BhbApi.beginHit(new BhbHitContext(p, w, new AttackDefinition(null, 0, 1f, mult, 0), m, off));
        try {
            m.hurt(p.damageSources().playerAttack(p), 4);
        } finally {
            BhbApi.endHit();
        }
        return h - m.getHealth();
    }

    @Test
    void bhbHitKindsScaleByEnchantment() {
        ServerPlayer p = TestHost.server.login("CombatJ11", false);
        var m = (LivingEntity) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace("ravager")).create(p.level());
        p.level().addFreshEntity(m);
        ItemStack w = new ItemStack(Items.IRON_SWORD);
        w.enchant(ench(ModEnchantments.CRUSHING), 3);
        ItemStack crushing = w.copy();
        w.enchant(ench(ModEnchantments.FLURRY), 2);
        w.enchant(ench(ModEnchantments.AMBIDEXTERITY), 3);
        assertEquals(5.8f, bhbHit(p, m, w, 1.5f, false), 1e-4);
        assertEquals(4f, bhbHit(p, m, crushing, 0.7f, false), 1e-4);
        assertEquals(5.2f, bhbHit(p, m, w, 0.7f, false), 1e-4);
        assertEquals(5.2f, bhbHit(p, m, w, 1f, true), 1e-4);
        assertEquals(4f, bhbHit(p, m, crushing, 1f, true), 1e-4);
    }

    @Test
    void infuserTakesApothicShelfStats() {
        var level = TestHost.server.overworld();
        // Far from other tests' blocks; each of the first 12 bookshelf offsets gets a shelf, the
        // last of them a treasure shelf.
        BlockPos pos = new BlockPos(5000, 64, 5000);
        var offsets = EnchantingTableBlock.BOOKSHELF_OFFSETS;
        // 11 pearl endshelves: eterna 27.5, quanta 55 (unstable: +27.5%) -> power 35, arcana 55
        for (int i = 0; i < 12; i++) level.setBlock(pos.offset(offsets.get(i)), BuiltInRegistries.BLOCK.get(
                ResourceLocation.fromNamespaceAndPath("apothic_enchanting", i < 11 ? "pearl_endshelf" : "treasure_shelf")).defaultBlockState(), 3);
        SimpleContainer slot = new SimpleContainer(1);
        var menu = new InfuserMenu(InfuserType.ADVANCED, 1, TestHost.server.login("CombatJ13", false).getInventory(), slot, ContainerLevelAccess.create(level, pos));
        slot.setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        // slotsChanged makes the menu re-read the shelves and the item.
        menu.slotsChanged(slot);
        var sharpness = ench(key("sharpness"));
        // Sharpness IV needs 32 (34 less 5% for enchantability 10), V needs 43 of the 200 limit
        assertEquals(4, menu.getAvailableEnchantmentLevel(sharpness));
        menu.setEnchantmentLevel(sharpness, 4);
        assertEquals(3, menu.getEnchantingCost());
        // Mending is offered only while the treasure shelf stands: once it is replaced with air
        // and the menu recomputed, mending is gone. The vanishing curse is not offered even with
        // it.
        assertTrue(menu.getAllEnchantments().contains(ench(key("mending"))));
        assertFalse(menu.getAllEnchantments().contains(ench(key("vanishing_curse"))));
        level.setBlock(pos.offset(offsets.get(11)), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
        menu.slotsChanged(slot);
        assertFalse(menu.getAllEnchantments().contains(ench(key("mending"))));
    }

    /**
     * Keys in the vanilla namespace.
     */
    private static ResourceKey<Enchantment> key(String id) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(id));
    }
}
