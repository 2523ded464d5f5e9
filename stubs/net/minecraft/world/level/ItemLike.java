// Stand-in for Minecraft's ItemLike (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
