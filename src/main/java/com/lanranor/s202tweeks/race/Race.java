/*
 * Each playable race is fixed data: a body scale, a count of ability lines, a set of favored
 * weapon-type strings and a list of attribute modifier specs built through mod. The constructor
 * derives a lowercase id from the constant name and wraps the modifiers in an unmodifiable list.
 * All fields are public and final, so the enum only holds values for other code to read.
 */
package com.lanranor.s202tweeks.race;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForgeMod;

/**
 * The playable races: body scale, number of ability lines, favored weapon types and attribute modifiers.
 */
public enum Race {
    /**
     * ADD_MULTIPLIED_BASE adds the amount times the base value, so max health 0.1 on a base of 20
     * gives 22. ADD_VALUE adds flat points, such as 2 armor. Set.of throws on a duplicate weapon
     * name, which would fail the enum's initialization.
     */
    DWARF (0.75D, 1, Set.of("hammer", "warhammer", "greathammer", "handaxe"),
            mod(Attributes.MAX_HEALTH, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.KNOCKBACK_RESISTANCE, 0.3, AttributeModifier.Operation.ADD_VALUE),
            mod(Attributes.MOVEMENT_SPEED, -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.ATTACK_DAMAGE, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.ATTACK_SPEED, -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.ARMOR, 2.0, AttributeModifier.Operation.ADD_VALUE),
            mod(Attributes.ARMOR_TOUGHNESS, 2.0, AttributeModifier.Operation.ADD_VALUE),
            mod(Attributes.ENTITY_INTERACTION_RANGE, -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.BLOCK_INTERACTION_RANGE, -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.BLOCK_BREAK_SPEED, 0.4, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)),
    /**
     * ADD_MULTIPLIED_TOTAL multiplies the running total by one plus the amount. Here attack damage
     * ends at 0.9 times the value left after flat and base-multiplied modifiers, and attack speed
     * ends at 1.1 times.
     */
    ELF(1.0D, 1, Set.of("rapier", "spear", "glaive"),
            mod(Attributes.MAX_HEALTH, -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.MOVEMENT_SPEED, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.ATTACK_SPEED, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.ATTACK_DAMAGE, -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)),
    /**
     * Max health 0.6 of base turns 20 into 32. Step height gets a flat extra half block on top of
     * its base.
     */
    TITAN(2.0D, 1, Set.of("greatsword", "zweihander", "executioners_sword", "lumberaxe"),
            mod(Attributes.MAX_HEALTH, 0.6, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.KNOCKBACK_RESISTANCE, 0.6, AttributeModifier.Operation.ADD_VALUE),
            mod(Attributes.MOVEMENT_SPEED, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.ATTACK_DAMAGE, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.ATTACK_SPEED, -0.3, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.ENTITY_INTERACTION_RANGE, 0.4, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.BLOCK_INTERACTION_RANGE, 0.4, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.STEP_HEIGHT, 0.5, AttributeModifier.Operation.ADD_VALUE)),
    /**
     * Armor -0.3 of total leaves 70 percent, so 20 armor becomes 14. Creative flight 1.0 is added
     * as a flat value to NeoForge's flight attribute.
     */
    FAIRY(0.25D, 2, Set.of("dagger", "sai", "nunchaku"),
            mod(Attributes.MAX_HEALTH, -0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.ATTACK_DAMAGE, -0.4, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.ARMOR, -0.3, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.LUCK, 2.0, AttributeModifier.Operation.ADD_VALUE),
            mod(NeoForgeMod.CREATIVE_FLIGHT, 1.0, AttributeModifier.Operation.ADD_VALUE)),
    /**
     * Dragon has the most ability lines of any constant, at 5. It shares the flight modifier with
     * FAIRY.
     */
    DRAGON(1.2D, 5, Set.of("gauntlets", "flamberge", "trident"),
            mod(Attributes.MAX_HEALTH, 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.ATTACK_DAMAGE, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.ARMOR_TOUGHNESS, 2.0, AttributeModifier.Operation.ADD_VALUE),
            mod(NeoForgeMod.SWIM_SPEED, -0.4, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(NeoForgeMod.CREATIVE_FLIGHT, 1.0, AttributeModifier.Operation.ADD_VALUE)),
    /**
     * Safe fall distance grows by a flat 3. Swim speed adds half of its base value.
     */
    FAELIS(0.85D, 3, Set.of("claw", "katana", "twinblades"),
            mod(Attributes.MAX_HEALTH, -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.MOVEMENT_SPEED, 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.ATTACK_SPEED, 0.3, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(NeoForgeMod.SWIM_SPEED, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.JUMP_STRENGTH, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.SAFE_FALL_DISTANCE, 3.0, AttributeModifier.Operation.ADD_VALUE)),
    /**
     * Taurus has zero ability lines, like SOVEREIGNBLOOD.
     */
    TAURUS(1.2D, 0, Set.of("halberd", "lance", "battleaxe"),
            mod(Attributes.MAX_HEALTH, 0.3, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.KNOCKBACK_RESISTANCE, 0.5, AttributeModifier.Operation.ADD_VALUE),
            mod(Attributes.ARMOR, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.ARMOR_TOUGHNESS, 1.0, AttributeModifier.Operation.ADD_VALUE),
            mod(Attributes.ATTACK_DAMAGE, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.MOVEMENT_SPEED, -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.ATTACK_SPEED, -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)),
    /**
     * Only two modifiers: attack damage times 1.1 and a flat 0.1 knockback resistance.
     */
    UNDERLING(0.85D, 3, Set.of("cleaver", "sickle", "flail"),
            mod(Attributes.ATTACK_DAMAGE, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.KNOCKBACK_RESISTANCE, 0.1, AttributeModifier.Operation.ADD_VALUE)),
    /**
     * The single modifier is a flat +1 luck.
     */
    STARGAZER(1.0D, 2, Set.of("scythe", "staff", "quarterstaff"),
            mod(Attributes.LUCK, 1.0, AttributeModifier.Operation.ADD_VALUE)),
    /**
     * Max health -0.25 of base turns 20 into 15, while damage ends at 1.25 times.
     */
    HOLLOWED(0.65D, 2, Set.of("shortsword", "sabre", "falchion"),
            mod(Attributes.MAX_HEALTH, -0.25, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            mod(Attributes.ATTACK_DAMAGE, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.JUMP_STRENGTH, 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)),
    /**
     * Armor 3 is the largest flat armor bonus among the constants.
     */
    SOVEREIGNBLOOD(1.1D, 0, Set.of("longsword", "broadsword", "mace"),
            mod(Attributes.ARMOR, 3.0, AttributeModifier.Operation.ADD_VALUE),
            mod(Attributes.ARMOR_TOUGHNESS, 1.0, AttributeModifier.Operation.ADD_VALUE),
            mod(Attributes.KNOCKBACK_RESISTANCE, 0.1, AttributeModifier.Operation.ADD_VALUE)),
    /**
     * Beastmaster is the only race with two favored weapons. Armor and toughness each end at 0.85
     * times their totals.
     */
    BEASTMASTER(0.9D, 2, Set.of("whip", "hunters_knife"),
            mod(Attributes.ARMOR, -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            mod(Attributes.ARMOR_TOUGHNESS, -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

    /**
     * This is one attribute change, whose amount is read according to the operation: flat add, a
     * fraction of base, or a multiplier on the total.
     */
    public record Mod(Holder<Attribute> attribute, double amount, AttributeModifier.Operation operation) {
    }

    /** Bonus applied for a race's favored weapons. */
    public static final float FAVORED_WEAPON_BONUS = 1.15F;

    /**
     * The constant name in lowercase, for example "sovereignblood".
     */
    public final String id;
    /** Body scale. */
    public final double scale;
    /** Number of ability lines for this race. */
    public final int abilityLines;
    /** Weapon types this race is favored with. */
    public final Set<String> favoredWeapons;
    /**
     * Unmodifiable, in the order the constant lists its modifiers.
     */
    public final List<Mod> mods;

    Race(double scale, int abilityLines, Set<String> favoredWeapons, Mod... mods) {
        // Locale.ROOT makes the lowercasing independent of the JVM's default locale.
        this.id = name().toLowerCase(Locale.ROOT);
        this.scale = scale;
        this.abilityLines = abilityLines;
        this.favoredWeapons = favoredWeapons;
        // List.of rejects null entries, so a null modifier fails the enum's initialization.
        this.mods = List.of(mods);
    }

    /**
     * This short factory lets each constant list its modifiers as attribute, amount and operation
     * triples.
     */
    private static Mod mod(Holder<Attribute> attribute, double amount, AttributeModifier.Operation operation) {
        return new Mod(attribute, amount, operation);
    }
}
