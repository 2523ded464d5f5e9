// Stand-in for Minecraft's ShapedRecipe (the game can't be had here): plain data, pattern + key + result.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.ItemStack;

public record ShapedRecipe(List<String> pattern, Map<String, Ingredient> key, ItemStack result) implements Recipe {
    public ItemStack getResultItem() {
        return result;
    }

    public List<Ingredient> getIngredients() {
        List<Ingredient> out = new ArrayList<>();
        for (String row : pattern)
            for (char c : row.toCharArray()) if (c != ' ') out.add(key.get(String.valueOf(c)));
        return out;
    }
}
