// Stand-in for Minecraft's MobSpawnSettings (the game can't be had here): plain spawn lists per mob category.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    public static final MobSpawnSettings EMPTY = new MobSpawnSettings(Map.of());
    private static final Codec<MobCategory> CATEGORY_CODEC = Codec.STRING.comapFlatMap(s -> {
        for (MobCategory c : MobCategory.values()) if (c.name().toLowerCase(Locale.ROOT).equals(s)) return DataResult.success(c);
        return DataResult.<MobCategory>error(() -> "Unknown mob category: " + s);
    }, c -> c.name().toLowerCase(Locale.ROOT));
    /**
     * Only the spawners map is read; the game's settings codec also carries the creature spawn
     * probability and spawn costs.
     */
    public static final Codec<MobSpawnSettings> CODEC = Codec.unboundedMap(CATEGORY_CODEC, SpawnerData.CODEC.listOf())
            .xmap(MobSpawnSettings::new, s -> s.spawners);
    private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners) {
        spawners.forEach((c, l) -> this.spawners.put(c, List.copyOf(l)));
    }

    public List<SpawnerData> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, List.of());
    }

    public static class SpawnerData {
        /**
         * There is no check that minCount is at most maxCount, which the game's codec rejects.
         */
        public static final Codec<SpawnerData> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ENTITY_TYPE.byNameCodec().fieldOf("type").forGetter(d -> d.type),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("weight").forGetter(d -> d.weight),
                Codec.intRange(1, Integer.MAX_VALUE).fieldOf("minCount").forGetter(d -> d.minCount),
                Codec.intRange(1, Integer.MAX_VALUE).fieldOf("maxCount").forGetter(d -> d.maxCount)
        ).apply(i, SpawnerData::new));
        public final EntityType<?> type;
        public final int weight, minCount, maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.type = type;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        @Override
        public String toString() {
            return BuiltInRegistries.ENTITY_TYPE.getKey(type) + "*(" + minCount + "-" + maxCount + "):" + weight;
        }
    }

    public static class Builder {
        protected final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

        public Builder() {
            for (MobCategory c : MobCategory.values()) spawners.put(c, new ArrayList<>());
        }

        public MobSpawnSettings build() {
            return new MobSpawnSettings(spawners);
        }
    }
}
