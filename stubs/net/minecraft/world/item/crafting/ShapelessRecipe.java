// Stand-in for Minecraft's ShapelessRecipe (the game can't be had here): plain data, ingredients + result (also used for other single-result recipe types).
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public record ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) implements Recipe {
    public ItemStack getResultItem() {
        return result;
    }

    public List<Ingredient> getIngredients() {
        return ingredients;
    }
}
