// Stand-in for Curios' ICurioItem (the mod can't be had here): plain, only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    default void curioTick(SlotContext ctx, ItemStack stack) {}

    default void onEquip(SlotContext ctx, ItemStack prevStack, ItemStack stack) {}

    default void onUnequip(SlotContext ctx, ItemStack newStack, ItemStack stack) {}

    default boolean canEquip(SlotContext ctx, ItemStack stack) {
        return true;
    }

    default Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext ctx, ResourceLocation id, ItemStack stack) {
        return ImmutableMultimap.of();
    }
}
