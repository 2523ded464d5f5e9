// Stand-in for Enchanting Infuser's ModEnchantmentHelper (the mod can't be had here): plain, only what the mod calls.
package fuzs.enchantinginfuser.util;

import java.util.Collection;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ModEnchantmentHelper {
    public static final TagKey<Enchantment> NOT_IN_INFUSER =
            TagKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("enchantinginfuser", "not_in_infuser"));

    private ModEnchantmentHelper() {}

    public static Collection<Holder<Enchantment>> getEnchantmentsForItem(RegistryAccess access, ItemStack stack,
            TagKey<Enchantment> excluded, boolean primaryOnly) {
        return access.registryOrThrow(Registries.ENCHANTMENT).holders()
                .filter(h -> !h.is(excluded) && (primaryOnly ? stack.isPrimaryItemFor(h) : stack.supportsEnchantment(h)))
                .<Holder<Enchantment>>map(h -> h).toList();
    }
}
