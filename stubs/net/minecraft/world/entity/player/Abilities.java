// Stand-in for Minecraft's Abilities (the game can't be had here): plain, only what the mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild;
}
