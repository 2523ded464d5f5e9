// Stand-in for Minecraft's TooltipFlag (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
