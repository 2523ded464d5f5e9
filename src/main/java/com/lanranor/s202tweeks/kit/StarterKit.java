/*
 * Defines a starter kit's fields and the codec that reads them from JSON and writes them back,
 * plus helpers that each return a new record with one field replaced, which the kit commands chain
 * to build an edited kit.
 */
package com.lanranor.s202tweeks.kit;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.item.ItemStack;

/**
 * A starter kit as loaded from datapack JSON. Only the items are handed out; the rest is
 * presentation. Items are full ItemStacks, so enchantments and other components carry over.
 */
public record StarterKit(
        Component name,
        Optional<Component> description,
        Optional<ItemStack> icon,
        int order,
        List<ItemStack> items
) {
    /**
     * Only name and items are required. Description and icon may be absent, and a missing order
     * decodes as 0, so an unordered kit sorts after negative orders and before positive ones.
     */
    public static final Codec<StarterKit> CODEC = RecordCodecBuilder.create(i -> i.group(
            ComponentSerialization.CODEC.fieldOf("name").forGetter(StarterKit::name),
            ComponentSerialization.CODEC.optionalFieldOf("description").forGetter(StarterKit::description),
            ItemStack.CODEC.optionalFieldOf("icon").forGetter(StarterKit::icon),
            Codec.INT.optionalFieldOf("order", 0).forGetter(StarterKit::order),
            ItemStack.CODEC.listOf().fieldOf("items").forGetter(StarterKit::items)
    ).apply(i, StarterKit::new));

    /**
     * An explicit icon wins; otherwise the first item is shown. For example, items [bread, sword]
     * with no icon show bread, and a kit with no items shows an empty stack.
     */
    public ItemStack displayIcon() {
        return icon.orElseGet(() -> items.isEmpty() ? ItemStack.EMPTY : items.get(0));
    }

    public StarterKit withName(Component value) {
        return new StarterKit(value, description, icon, order, items);
    }

    public StarterKit withDescription(Optional<Component> value) {
        return new StarterKit(name, value, icon, order, items);
    }

    public StarterKit withIcon(Optional<ItemStack> value) {
        return new StarterKit(name, description, value, order, items);
    }

    public StarterKit withOrder(int value) {
        return new StarterKit(name, description, icon, value, items);
    }

    /**
     * Only this helper copies its argument, via List.copyOf, so later changes to the caller's list
     * don't reach the kit; List.copyOf also rejects null elements.
     */
    public StarterKit withItems(List<ItemStack> value) {
        return new StarterKit(name, description, icon, order, List.copyOf(value));
    }
}
