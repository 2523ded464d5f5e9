package com.lanranor.s202tweeks.mixin.enchant;

import com.lanranor.s202tweeks.enchant.WeaponEnchantRules;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.common.extensions.IItemExtension;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Overrides the item enchantability checks so cut enchantments are refused and
 * {@link WeaponEnchantRules} decides before the enchantment's own item lists.
 */
@Mixin(Item.class)
public abstract class ItemEnchantabilityMixin implements IItemExtension {

    /**
     * Cut enchantments are never primary; plain books always are; otherwise the weapon rules decide, falling
     * back to support plus the enchantment's primary items.
     */
    @Override
    public boolean isPrimaryItemFor(ItemStack stack, Holder<Enchantment> enchantment) {
        // Checked first, so neither the book shortcut nor an ALLOW from the weapon rules can make
        // a cut enchantment primary.
        if (WeaponEnchantRules.isCut(enchantment.value())) {
            return false;
        }
        // Only the plain book; enchanted books are handled in supportsEnchantment.
        if (stack.getItem() == Items.BOOK) {
            return true;
        }
        switch (WeaponEnchantRules.decide(enchantment, stack)) {
            case ALLOW -> {
                return true;
            }
            case DENY -> {
                return false;
            }
            default -> {
            }
        }
        // An empty primaryItems means every supported item counts as primary.
        Optional<HolderSet<Item>> primary = enchantment.value().definition().primaryItems();
        return supportsEnchantment(stack, enchantment) && (primary.isEmpty() || stack.is(primary.get()));
    }

    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        if (WeaponEnchantRules.isCut(enchantment.value())) {
            return false;
        }
        // Enchanted books support every enchantment that isn't cut. Other items go through
        // isSupportedItem, which EnchantmentMixin also routes through WeaponEnchantRules.
        return stack.is(Items.ENCHANTED_BOOK) || enchantment.value().isSupportedItem(stack);
    }
}
