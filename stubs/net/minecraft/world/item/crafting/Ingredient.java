// Stand-in for Minecraft's Ingredient (the game can't be had here): plain, items and item tags; decodes {"item"}/{"tag"} or a list of them.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient {
    /**
     * An entry with neither field, or with both, decodes here, unlike Minecraft, which rejects any
     * entry that does not have exactly one of item and tag.
     */
    private static final Codec<Value> VALUE = RecordCodecBuilder.create(i -> i.group(
            ItemStack.ITEM_NON_AIR_CODEC.optionalFieldOf("item").forGetter(Value::item),
            ResourceLocation.CODEC.optionalFieldOf("tag").forGetter(Value::tag)
    ).apply(i, Value::new));
    public static final Codec<Ingredient> CODEC = Codec.either(VALUE, VALUE.listOf()).xmap(
            e -> new Ingredient(e.map(List::of, l -> l)),
            g -> g.values.size() == 1 ? Either.left(g.values.get(0)) : Either.right(g.values));

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = values;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(i -> new Value(Optional.of(i.asItem()), Optional.empty())).toList());
    }

    private record Value(Optional<Item> item, Optional<ResourceLocation> tag) {}
}
