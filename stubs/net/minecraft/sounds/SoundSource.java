// Stand-in for Minecraft's SoundSource (the game can't be had here): plain, only what the mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL, PLAYERS
}
