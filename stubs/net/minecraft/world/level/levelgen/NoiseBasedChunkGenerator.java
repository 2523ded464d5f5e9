// Stand-in for Minecraft's NoiseBasedChunkGenerator (the game can't be had here): no terrain noise, the ground is one above sea level.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public int getBaseHeight(int x, int z, Heightmap.Types type, Level level, RandomState random) {
        return settings.value().seaLevel() + 1;
    }
}
