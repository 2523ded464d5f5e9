// Stand-in for Minecraft's Tiers (the game can't be had here): plain, only what the vanilla stand-in items use.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD(59, 0, 15), STONE(131, 1, 5), IRON(250, 2, 14), DIAMOND(1561, 3, 10), GOLD(32, 0, 22), NETHERITE(2031, 4, 15);

    private final int uses, enchantmentValue;
    private final float damage;

    Tiers(int uses, float damage, int enchantmentValue) {
        this.uses = uses;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    public int getUses() {
        return uses;
    }

    public float getAttackDamageBonus() {
        return damage;
    }

    public int getEnchantmentValue() {
        return enchantmentValue;
    }
}
