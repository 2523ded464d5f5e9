// Stand-in for Minecraft's Biome (the game can't be had here): climate numbers and mob spawn settings, with NeoForge's modifiable info.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

public final class Biome {
    /**
     * Only precipitation, temperature, downfall and spawners are read; the game's biome codec also
     * requires effects and generation settings, which are dropped here.
     */
    public static final Codec<Biome> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("has_precipitation", true).forGetter(Biome::hasPrecipitation),
            Codec.FLOAT.fieldOf("temperature").forGetter(Biome::getBaseTemperature),
            Codec.FLOAT.optionalFieldOf("downfall", 0.5F).forGetter(Biome::getDownfall),
            MobSpawnSettings.CODEC.optionalFieldOf("spawners", MobSpawnSettings.EMPTY).forGetter(b -> b.modifiableBiomeInfo().getOriginalBiomeInfo().mobSpawnSettings())
    ).apply(i, Biome::new));
    public static final Codec<Holder<Biome>> CODEC = RegistryFixedCodec.create(Registries.BIOME);
    public static final Codec<HolderSet<Biome>> LIST_CODEC = RegistryCodecs.homogeneousList(Registries.BIOME);
    private final boolean hasPrecipitation;
    private final float temperature, downfall;
    private final ModifiableBiomeInfo modifiableBiomeInfo;

    public Biome(boolean hasPrecipitation, float temperature, float downfall, MobSpawnSettings mobSettings) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
        this.modifiableBiomeInfo = new ModifiableBiomeInfo(new ModifiableBiomeInfo.BiomeInfo(mobSettings));
    }

    public boolean hasPrecipitation() {
        return hasPrecipitation;
    }

    public float getBaseTemperature() {
        return temperature;
    }

    public float getDownfall() {
        return downfall;
    }

    public MobSpawnSettings getMobSettings() {
        return modifiableBiomeInfo.get().mobSpawnSettings();
    }

    public ModifiableBiomeInfo modifiableBiomeInfo() {
        return modifiableBiomeInfo;
    }
}
