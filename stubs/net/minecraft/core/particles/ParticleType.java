// Stand-in for Minecraft's ParticleType (the game can't be had here): plain, only what the mod calls.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
}
