// Stand-in for Minecraft's Tier (the game can't be had here): plain, only what the mod and the Bromax stand-ins call.
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float getAttackDamageBonus();

    int getEnchantmentValue();
}
