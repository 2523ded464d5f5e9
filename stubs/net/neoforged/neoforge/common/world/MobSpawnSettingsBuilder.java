// Stand-in for NeoForge's MobSpawnSettingsBuilder (the loader can't be had here): the spawn lists of a biome, open to change.
package net.neoforged.neoforge.common.world;

import java.util.List;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class MobSpawnSettingsBuilder extends MobSpawnSettings.Builder {
    public MobSpawnSettingsBuilder(MobSpawnSettings original) {
        for (MobCategory c : MobCategory.values()) spawners.get(c).addAll(original.getMobs(c));
    }

    public List<MobSpawnSettings.SpawnerData> getSpawner(MobCategory category) {
        return spawners.get(category);
    }
}
