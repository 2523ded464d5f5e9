package com.lanranor.s202tweeks.enchant;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

/**
 * Resource keys of the custom enchantments plus the {@link #level} read; the combat EFFECTS
 * live in {@link BhbEnchantEffects} because they depend on Bromax Battle.
 */
public final class ModEnchantments {
    private ModEnchantments() {}

    public static final ResourceKey<Enchantment> CRUSHING = key("crushing");
    public static final ResourceKey<Enchantment> FLURRY = key("flurry");
    public static final ResourceKey<Enchantment> AMBIDEXTERITY = key("ambidexterity");
    public static final ResourceKey<Enchantment> IMMOLATE = key("immolate");
    public static final ResourceKey<Enchantment> INSIGHT = key("insight");
    public static final ResourceKey<Enchantment> REACHING = key("reaching");
    public static final ResourceKey<Enchantment> CHARGING = key("charging");

    private static ResourceKey<Enchantment> key(String name) {
        // A key is only a name, and the enchantment may be absent from a world's registry. level()
        // reads that case as 0.
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("s202tweeks", name));
    }

    /** Level of {@code key} on {@code stack}, or 0 if the stack is empty or the enchantment
     *  isn't in the level's registry. */
    public static int level(Level level, ItemStack stack, ResourceKey<Enchantment> key) {
        if (stack.isEmpty()) return 0;
        // The holder is looked up in this level's own registry. A missing registry or a missing
        // holder gives 0 instead of throwing.
        return level.registryAccess().registry(Registries.ENCHANTMENT)
                .flatMap(r -> r.getHolder(key))
                .map(stack::getEnchantmentLevel).orElse(0);
    }
}
