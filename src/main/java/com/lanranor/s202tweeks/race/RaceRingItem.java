/*
 * Holds one Race and renders it as a tooltip card; every translation key is built from that race's
 * id, so each race needs matching lore and ability keys.
 */
package com.lanranor.s202tweeks.race;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;

/** The ring itself: tooltip is the race's card — lore, size, abilities, and favored weapons. */
public class RaceRingItem extends Item {
    public final Race race;

    public RaceRingItem(Race race) {
        super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
        this.race = race;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        String key = "race.s202tweeks." + race.id;
        tooltip.add(Component.translatable(key + ".lore").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
        // Scale of exactly 1.0 is skipped; any other is shown to two decimals, e.g. 0.85 as
        // "0.85".
        if (race.scale != 1.0) {
            tooltip.add(Component.translatable("race.s202tweeks.size",
                    String.format("%.2f", race.scale)).withStyle(ChatFormatting.GRAY));
        }
        // Ability keys run from 0 to abilityLines-1, so 3 reads ability.0 to ability.2; zero adds
        // none.
        for (int i = 0; i < race.abilityLines; i++) {
            tooltip.add(Component.literal(" • ").append(Component.translatable(key + ".ability." + i))
                    .withStyle(ChatFormatting.GOLD));
        }
        // Weapon ids are sorted before translating so the order is stable, then flattened with
        // getString and joined by commas.
        Component weapons = Component.literal(race.favoredWeapons.stream().sorted()
                .map(t -> Component.translatable("race.s202tweeks.weapon." + t).getString())
                .collect(Collectors.joining(", ")));
        tooltip.add(Component.translatable("race.s202tweeks.favored", weapons).withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.translatable("race.s202tweeks.one_race").withStyle(ChatFormatting.DARK_GRAY));
    }
}
