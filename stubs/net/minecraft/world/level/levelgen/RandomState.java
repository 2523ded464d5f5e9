// Stand-in for Minecraft's RandomState (the game can't be had here): plain, a seeded climate sampler.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final Climate.Sampler sampler;

    public RandomState(long seed) {
        this.sampler = Climate.sampler(seed);
    }

    public Climate.Sampler sampler() {
        return sampler;
    }
}
