/*
 * Checks the legendary weapons by holding each in one logged-in player's main hand and hitting
 * freshly spawned mobs with player-attack damage. The hit helper clears the target's hurt cooldown
 * before each blow and returns the health it lost. That way consecutive hits in one tick all
 * count, and each trait shows up as an exact damage or healing number. The second test also calls
 * the internal trait-damage path and advances server ticks to watch delayed bleed damage.
 */
package com.lanranor.s202tweeks;

import static org.junit.jupiter.api.Assertions.*;

import com.lanranor.s202tweeks.legendary.LegendaryEvents;
import com.lanranor.s202tweeks.legendary.LegendaryWeapon;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J16. */
class LegendaryTest {
    static ServerPlayer p;

    @BeforeAll
    static void boot() {
        TestHost.start();
        p = TestHost.server.login("LegendJ16", false);
    }

    private static ItemStack hold(String id) {
        ItemStack s = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("s202tweeks", id)));
        p.setItemInHand(InteractionHand.MAIN_HAND, s);
        return s;
    }

    private static LivingEntity mob(String id) {
        var m = (LivingEntity) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace(id)).create(p.level());
        p.level().addFreshEntity(m);
        return m;
    }

    private static float hit(LivingEntity m, float amount) {
        float h = m.getHealth();
        m.invulnerableTime = 0;
        m.hurt(p.damageSources().playerAttack(p), amount);
        return h - m.getHealth();
    }

    @Test
    void meleeHitsReachTheirTraits() {
        // 73 legendary items must be registered, and none may show a tooltip line that still
        // contains raw translation-key text.
        var legendaries = BuiltInRegistries.ITEM.stream().filter(i -> i instanceof LegendaryWeapon).toList();
        assertEquals(73, legendaries.size());
        legendaries.forEach(i -> assertFalse(new ItemStack(i)
                .getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream()
                .anyMatch(l -> l.getString().contains("tooltip.")), () -> BuiltInRegistries.ITEM.getKey(i).toString()));
        hold("hawkbrand");
        LivingEntity witch = mob("witch"), zombie = mob("zombie");
        List<Float> dealt = new ArrayList<>();
        // Hawkbrand deals the plain 2 on the first three hits and 3 on the fourth.
        for (int i = 0; i < 4; i++) dealt.add(hit(witch, 2));
        assertEquals(List.of(2f, 2f, 2f, 3f), dealt);
        hold("dark_katana");
        // Dark katana adds 1 against the zombie but nothing against the witch.
        assertEquals(5f, hit(zombie, 4), 1e-4);
        assertEquals(4f, hit(witch, 4), 1e-4);
        hold("the_beginning_and_the_end");
        // At 10 health, a 10-point hit with this weapon heals the player by 0.8; the cleaver's hit
        // on a chicken then adds 3 more, reaching 13.8.
        p.setHealth(10);
        hit(witch, 10);
        assertEquals(10.8f, p.getHealth(), 1e-4);
        hold("cacaphonous_cleaver");
        hit(mob("chicken"), 10);
        assertEquals(13.8f, p.getHealth(), 1e-4);
        List<String> mods = new ArrayList<>();
        // The thousand cuts must carry a main-hand modifier with this id and an amount of 0.12.
        hold("the_thousand_cuts").forEachModifier(EquipmentSlot.MAINHAND, (a, m) -> mods.add(m.id() + "=" + m.amount()));
        assertTrue(mods.contains("s202tweeks:thousand_cuts_speed=0.12"), mods::toString);
    }

    @Test
    void traitDamageIsNotReprocessedAndBleedRunsLater() {
        hold("diamond_sword");
        LivingEntity witch = mob("witch");
        // A witch starts at 26 health, so this hit takes 11.2 and leaves 14.8. The 10 passed to
        // hurtInternal then lands as exactly 10, leaving 4.8, so trait damage is not boosted a
        // second time.
        assertEquals(11.2f, hit(witch, 10), 1e-4);
        LegendaryEvents.hurtInternal(witch, p.damageSources().playerAttack(p), 10);
        assertEquals(4.8f, witch.getHealth(), 1e-4);
        hold("mechanized_sawblade");
        LivingEntity zombie = mob("zombie");
        // The zombie (20 health) is left at 10 by the direct hit. Bleed does nothing for 20 ticks,
        // takes 0.5 on tick 21, then 1 more over the next 40 ticks.
        hit(zombie, 10);
        TestHost.tick(20);
        assertEquals(10f, zombie.getHealth(), 1e-4);
        TestHost.tick(1);
        assertEquals(9.5f, zombie.getHealth(), 1e-4);
        TestHost.tick(40);
        assertEquals(8.5f, zombie.getHealth(), 1e-4);
    }
}
