// Stand-in for Bromax Extras' ModdedTier (the mod can't be had here): plain, only what the mod calls.
package com.bromax.bromaxextras.tier;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.block.Block;

public class ModdedTier implements Tier {
    private final String prefix;
    private final int uses, enchantability;
    private final float dps;
    private DamageModifier damageModifier = (target, attacker, base) -> base;
    private int bonusLines, looting;

    public interface DamageModifier {
        float modify(LivingEntity target, LivingEntity attacker, float base);
    }

    public ModdedTier(String prefix, TagKey<Block> incorrectBlocks, int uses, float speed, int enchantability, float dps) {
        this.prefix = prefix;
        this.uses = uses;
        this.enchantability = enchantability;
        this.dps = dps;
    }

    public ModdedTier(String prefix, TagKey<Block> incorrectBlocks, int uses, float speed, int enchantability, float dps,
                      String repairNamespace, String repairPath) {
        this(prefix, incorrectBlocks, uses, speed, enchantability, dps);
    }

    public ModdedTier damageModifier(DamageModifier modifier) {
        damageModifier = modifier;
        return this;
    }

    public ModdedTier bonusLines(int lines) {
        bonusLines = lines;
        return this;
    }

    public ModdedTier looting(int levels) {
        looting += levels;
        return this;
    }

    public String prefix() {
        return prefix;
    }

    public float dps() {
        return dps;
    }

    public int bonusLines() {
        return bonusLines;
    }

    public float modifyDamage(LivingEntity target, LivingEntity attacker, float base) {
        return damageModifier.modify(target, attacker, base);
    }

    public int getUses() {
        return uses;
    }

    public float getAttackDamageBonus() {
        return 0f;
    }

    public int getEnchantmentValue() {
        return enchantability;
    }
}
