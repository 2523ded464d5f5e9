// Stand-in for Minecraft's Recipe (the game can't be had here): plain data, a recipe JSON decoded to its result and ingredients (shaped when it has a pattern).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public interface Recipe {
    Codec<Recipe> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.listOf().optionalFieldOf("pattern").forGetter(r -> r instanceof ShapedRecipe s ? Optional.of(s.pattern()) : Optional.empty()),
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).optionalFieldOf("key", Map.of()).forGetter(r -> r instanceof ShapedRecipe s ? s.key() : Map.of()),
            Ingredient.CODEC.listOf().optionalFieldOf("ingredients", List.of()).forGetter(r -> r instanceof ShapedRecipe ? List.of() : r.getIngredients()),
            Ingredient.CODEC.optionalFieldOf("ingredient").forGetter(r -> Optional.empty()),
            ItemStack.CODEC.fieldOf("result").forGetter(Recipe::getResultItem)
    ).apply(i, (pattern, key, ingredients, one, result) -> pattern.isPresent() ? new ShapedRecipe(pattern.get(), key, result)
            : new ShapelessRecipe(one.map(List::of).orElse(ingredients), result)));

    ItemStack getResultItem();

    List<Ingredient> getIngredients();
}
