// Stand-in for Minecraft's ServerLevelAccessor (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor {
    ServerLevel getLevel();
}
