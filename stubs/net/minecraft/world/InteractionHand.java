// Stand-in for Minecraft's InteractionHand (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
