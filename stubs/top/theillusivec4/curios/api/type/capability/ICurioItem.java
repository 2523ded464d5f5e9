// Stand-in for Curios' ICurioItem (the mod can't be had here): plain, only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.Multimap;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    void onUnequip(SlotContext ctx, ItemStack newStack, ItemStack stack);

    boolean canEquip(SlotContext ctx, ItemStack stack);

    Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext ctx, ResourceLocation id, ItemStack stack);
}
