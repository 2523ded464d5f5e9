// Stand-in for Minecraft's Container (the game can't be had here): plain, only what the mod and the stand-ins call.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default void setChanged() {
    }
}
