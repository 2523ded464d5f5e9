// Stand-in for Minecraft's RecipeHolder (the game can't be had here): plain, a loaded recipe's id (nothing reads the recipe itself).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder(ResourceLocation id) {}
