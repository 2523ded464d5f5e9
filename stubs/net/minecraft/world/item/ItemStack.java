// Stand-in for Minecraft's ItemStack (the game can't be had here): plain, only what the mod calls; components kept: enchantments and custom name.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    public static final Codec<Item> ITEM_NON_AIR_CODEC = ResourceLocation.CODEC.flatXmap(
            id -> BuiltInRegistries.ITEM.containsKey(id) && BuiltInRegistries.ITEM.get(id) != Items.AIR
                    ? DataResult.success(BuiltInRegistries.ITEM.get(id)) : DataResult.error(() -> "Unknown or empty item: " + id),
            item -> DataResult.success(BuiltInRegistries.ITEM.getKey(item)));
    /**
     * Component keys other than these two are skipped when a stack is decoded in this stub, unlike
     * Minecraft, which decodes the whole component patch.
     */
    private static final Codec<Parts> PARTS = RecordCodecBuilder.create(i -> i.group(
            ItemEnchantments.CODEC.optionalFieldOf("minecraft:enchantments").forGetter(Parts::enchantments),
            ComponentSerialization.CODEC.optionalFieldOf("minecraft:custom_name").forGetter(Parts::name)
    ).apply(i, Parts::new));
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            ITEM_NON_AIR_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            PARTS.optionalFieldOf("components").forGetter(ItemStack::parts)
    ).apply(i, (item, count, parts) -> {
        ItemStack s = new ItemStack(item, count);
        parts.ifPresent(p -> {
            p.enchantments.ifPresent(e -> s.enchantments = e);
            s.customName = p.name.orElse(null);
        });
        return s;
    }));

    private final Item item;
    private int count;
    private ItemEnchantments enchantments = ItemEnchantments.EMPTY;
    @Nullable
    private Component customName;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    private record Parts(Optional<ItemEnchantments> enchantments, Optional<Component> name) {}

    private Optional<Parts> parts() {
        return enchantments.isEmpty() && customName == null ? Optional.empty()
                : Optional.of(new Parts(enchantments.isEmpty() ? Optional.empty() : Optional.of(enchantments), Optional.ofNullable(customName)));
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem());
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int n) {
        count += n;
    }

    public void shrink(int n) {
        count -= n;
    }

    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack s = new ItemStack(item, count);
        s.enchantments = enchantments;
        s.customName = customName;
        return s;
    }

    public ItemStack split(int n) {
        int k = Math.min(n, getCount());
        ItemStack s = copyWithCount(k);
        shrink(k);
        return s;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.enchantments.equals(b.enchantments) && Objects.equals(a.customName, b.customName);
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return getItemHolder().is(tag);
    }

    public boolean is(HolderSet<Item> set) {
        return set.contains(getItemHolder());
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments = enchantments.upgrade(enchantment, level);
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return enchantments.getLevel(enchantment);
    }

    public boolean isPrimaryItemFor(Holder<Enchantment> enchantment) {
        return getItem().isPrimaryItemFor(this, enchantment);
    }

    public boolean supportsEnchantment(Holder<Enchantment> enchantment) {
        return getItem().supportsEnchantment(this, enchantment);
    }

    public Component getHoverName() {
        return customName != null ? customName : Component.translatable(getItem().getDescriptionId());
    }

    public Component getDisplayName() {
        // The colour comes straight from the item's rarity in this stub, and no hover event is
        // attached, unlike Minecraft, where an enchanted stack's rarity moves up a step and the
        // name shows the item on hover.
        return Component.literal("[").append(getHoverName()).append(Component.literal("]")).withStyle(getItem().getRarity().color());
    }

    /**
     * Attribute modifier lines are not added in this stub, unlike Minecraft's tooltip, which lists
     * them per equipment slot group.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // As in getDisplayName, enchanting never changes this colour here, unlike Minecraft, where
        // an enchanted common item is shown in the rare colour.
        lines.add(getHoverName().copy().withStyle(getItem().getRarity().color()));
        getItem().appendHoverText(this, context, lines, flag);
        enchantments.levels().forEach((e, l) -> lines.add(Enchantment.getFullname(e, l)));
        if (flag.isAdvanced()) lines.add(Component.literal(String.valueOf(BuiltInRegistries.ITEM.getKey(getItem()))).withStyle(ChatFormatting.DARK_GRAY));
        return lines;
    }

    public ItemAttributeModifiers getAttributeModifiers() {
        return getItem().getDefaultAttributeModifiers();
    }

    private ItemAttributeModifiers computeModifiers() {
        return NeoForge.EVENT_BUS.post(new ItemAttributeModifierEvent(this, getAttributeModifiers())).build();
    }

    public void forEachModifier(EquipmentSlotGroup group, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        computeModifiers().forEach(group, action);
    }

    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        computeModifiers().forEach(slot, action);
    }
}
