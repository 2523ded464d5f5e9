// Stand-in for Minecraft's ServerLevel (the game can't be had here): plain, only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public final List<Particle> particles = new ArrayList<>();
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final long seed;
    private final BlockPos sharedSpawnPos;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelStem stem, long seed, DimensionDataStorage dataStorage) {
        super(dimension, stem.type(), server.registryAccess(), false);
        this.server = server;
        this.seed = seed;
        this.dataStorage = dataStorage;
        this.chunkSource = new ServerChunkCache(stem.generator(), new RandomState(seed));
        // The spawn point is worked out once, from the generator's surface height at x 0, z 0,
        // whereas Minecraft reads it from the saved level data.
        this.sharedSpawnPos = new BlockPos(0, stem.generator().getBaseHeight(0, 0, Heightmap.Types.WORLD_SURFACE_WG, this, chunkSource.randomState()), 0);
    }

    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public List<ServerPlayer> players() {
        return getEntities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public long getSeed() {
        return seed;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public BlockPos getSharedSpawnPos() {
        return sharedSpawnPos;
    }

    /**
     * Instead of sending packets, this stub records the call in particles and counts every player
     * in the level, whereas Minecraft counts only the players the particles were sent to.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
        return players().size();
    }

    public Entity trySpawn(EntityType<?> type, BlockPos pos, MobSpawnType spawnType) {
        if (!NeoForge.EVENT_BUS.post(new MobSpawnEvent.SpawnPlacementCheck(type, this, spawnType, pos, random, true)).getPlacementCheckResult())
            return null;
        Entity e = type.create(this);
        return e == null ? null : addFreshEntityAt(e, pos);
    }

    public <T extends Entity> T addFreshEntityAt(T entity, BlockPos pos) {
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        addFreshEntity(entity);
        return entity;
    }
}
