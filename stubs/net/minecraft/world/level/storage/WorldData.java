// Stand-in for Minecraft's WorldData (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.WorldOptions;

public interface WorldData {
    GameType getGameType();

    boolean isHardcore();

    Difficulty getDifficulty();

    boolean isAllowCommands();

    WorldOptions worldGenOptions();
}
