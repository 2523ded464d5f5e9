// Stand-in for Bromax Battle's AttackDefinition (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxbattle.weapon;

import net.minecraft.resources.ResourceLocation;

public record AttackDefinition(ResourceLocation animation, int windupTicks, float speedMultiplier, float damageMultiplier, int recoveryTicks) {}
