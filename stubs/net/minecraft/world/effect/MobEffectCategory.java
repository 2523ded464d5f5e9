// Stand-in for Minecraft's MobEffectCategory (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
