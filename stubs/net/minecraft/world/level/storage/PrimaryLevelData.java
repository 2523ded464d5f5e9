// Stand-in for Minecraft's PrimaryLevelData (the game can't be had here): plain, the world's settings (seed from the level name unless given).
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.WorldOptions;

public record PrimaryLevelData(GameType getGameType, boolean isHardcore, Difficulty getDifficulty,
                               boolean isAllowCommands, WorldOptions worldGenOptions) implements WorldData {
    public PrimaryLevelData(String levelName, GameType gameType, boolean hardcore, Difficulty difficulty, boolean allowCommands) {
        this(gameType, hardcore, difficulty, allowCommands, new WorldOptions(levelName.hashCode()));
    }
}
