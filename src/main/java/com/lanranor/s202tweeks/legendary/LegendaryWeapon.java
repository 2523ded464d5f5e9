/*
 * A weapon item that carries one LegendaryEffect fixed at construction and exposes it through
 * effect(); its tooltip shows the base weapon's lines followed by lines the effect adds for the
 * stack being shown.
 */
package com.lanranor.s202tweeks.legendary;

import com.bromax.bromaxextras.item.ExtrasWeapon;
import com.bromax.bromaxextras.tier.ModdedTier;
import com.bromax.bromaxmelees.weapon.WeaponCategory;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A Bromax Extras weapon carrying a {@link LegendaryEffect}, which {@link LegendaryEvents} drives. */
public class LegendaryWeapon extends ExtrasWeapon {
    /**
     * One value per item, shared by every stack of that item, so anything that varies per stack
     * has to come from the stack passed in.
     */
    private final LegendaryEffect effect;

    public LegendaryWeapon(WeaponCategory category, ModdedTier tier, LegendaryEffect effect) {
        super(category, tier);
        this.effect = effect;
    }

    public LegendaryEffect effect() {
        return effect;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        effect.dynamicTooltip(stack, tooltip);
    }
}
