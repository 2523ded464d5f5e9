// Stand-in for Minecraft's ParticleOptions (the game can't be had here): plain, only what the mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
