// Stand-in for NeoForge's MobSpawnEvent (the loader can't be had here): plain, only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.Event;

public final class MobSpawnEvent {
    public static class SpawnPlacementCheck extends Event {
        private final EntityType<?> entityType;
        private final ServerLevelAccessor level;
        private final MobSpawnType spawnType;
        private final boolean defaultResult;
        private Result result = Result.DEFAULT;

        /**
         * Here pos and random are dropped, while NeoForge's event keeps them for getPos and
         * getRandom.
         */
        public SpawnPlacementCheck(EntityType<?> entityType, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos,
                                   RandomSource random, boolean defaultResult) {
            this.entityType = entityType;
            this.level = level;
            this.spawnType = spawnType;
            this.defaultResult = defaultResult;
        }

        public EntityType<?> getEntityType() {
            return entityType;
        }

        public ServerLevelAccessor getLevel() {
            return level;
        }

        public MobSpawnType getSpawnType() {
            return spawnType;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public boolean getPlacementCheckResult() {
            return result == Result.DEFAULT ? defaultResult : result == Result.SUCCEED;
        }

        public enum Result {
            SUCCEED, DEFAULT, FAIL
        }
    }

    private MobSpawnEvent() {}
}
