// Stand-in for Minecraft's ProfilerFiller (the game can't be had here): plain, only what the mod calls.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};
}
