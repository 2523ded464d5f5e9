package com.lanranor.s202tweeks.compat;

import dev.shadowsoffire.apothic_enchanting.ApothicEnchanting;
import dev.shadowsoffire.apothic_enchanting.table.EnchantmentTableStats;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

/**
 * Stats gathering for the stat-based Infuser math, everything that touches Apothic Enchanting's API.
 */
public final class InfuserApothic {

    /** Upper bound for the table power. */
    public static final int POWER_LIMIT = 200;

    /**
     * Null means the mod check has not run yet.
     */
    private static Boolean active;

    private InfuserApothic() {}

    /** True when both Apothic Enchanting and Enchanting Infuser are loaded; checked once and cached. */
    public static boolean active() {
        if (active == null) {
            active = ModList.get().isLoaded("apothic_enchanting")
                    && ModList.get().isLoaded("enchantinginfuser");
        }
        return active;
    }

    /** What the receiving table's surroundings work out to. */
    public record Table(int power, int packed) {}

    /** Gathers the table's bookshelf stats and combines eterna and quanta into one power value. */
    public static Table read(Level level, BlockPos pos, Player player) {
        EnchantmentTableStats stats = EnchantmentTableStats.gatherStats(level, pos);
        float eterna = stats.eterna(player);
        float quanta = stats.quanta();
        // quanta raises power by its percentage on a stable table, by half of it otherwise
        float power = eterna * (1.0f + quanta / 100.0f * (stats.stable() ? 1.0f : 0.5f));
        int p = Mth.clamp(Math.round(power), 0, POWER_LIMIT);

        return new Table(p, pack(stats.treasure(), stats.stable(),
                Math.round(stats.arcana()), Math.round(quanta)));
    }

    /** Packs the stats into one int: bit 0 treasure, bit 1 stable, bits 2-8 arcana (0-100), bits 9-15 quanta (0-100). */
    public static int pack(boolean treasure, boolean stable, int arcana, int quanta) {
        // Each 7-bit field holds up to 127, so clamping to 100 keeps fields from spilling into
        // each other. pack(true, false, 30, 50) = 1 | 120 | 25600 = 25721.
        return (treasure ? 1 : 0)
                | (stable ? 1 << 1 : 0)
                | (Mth.clamp(arcana, 0, 100) << 2)
                | (Mth.clamp(quanta, 0, 100) << 9);
    }

    public static boolean treasure(int packed) {
        return (packed & 1) != 0;
    }

    public static boolean stable(int packed) {
        return (packed & (1 << 1)) != 0;
    }

    public static int arcana(int packed) {
        return (packed >> 2) & 0x7F;
    }

    public static int quanta(int packed) {
        return (packed >> 9) & 0x7F;
    }

    /** Power needed for the enchantment at this level, lowered by up to 25% through enchantability and capped at {@code powerLimit}. */
    public static int requiredPower(Holder<Enchantment> enchantment, int level, int enchantability, int powerLimit) {
        if (level <= 0) return 0;

        int min = ApothicEnchanting.getEnchInfo(enchantment).getMinPower(level);
        // Each point of enchantability takes off 0.5%. Enchantability 20 takes off 10%, anything
        // from 50 up is capped at 25%, and negatives count as 0.
        float discount = Math.min(0.25f, Math.max(0, enchantability) / 200.0f);

        return Mth.clamp(Math.round(min * (1.0f - discount)), 0, powerLimit);
    }

    /** Cost reduced by half a percent per point of arcana, rounded up and never below 1. */
    public static int discountedCost(int cost, int packed) {
        // Zero and negative costs pass through unchanged.
        if (cost <= 0) return cost;

        // Arcana 100 halves the cost. Cost 5 with arcana 30 gives 4.25, which rounds up to 5.
        return Math.max(1, Mth.ceil(cost * (1.0f - arcana(packed) / 200.0f)));
    }
}
