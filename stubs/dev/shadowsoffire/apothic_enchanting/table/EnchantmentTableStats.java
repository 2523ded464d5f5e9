// Stand-in for Apothic Enchanting's EnchantmentTableStats (the mod can't be had here): plain, only what the mod calls; no shelf here stabilises a table, so stable is false.
package dev.shadowsoffire.apothic_enchanting.table;

import dev.shadowsoffire.apothic_enchanting.ApothicEnchanting;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EnchantingTableBlock;

public record EnchantmentTableStats(float eterna, float quanta, float arcana, boolean treasure, boolean stable) {
    public static final Map<Block, Shelf> SHELVES = new HashMap<>();

    public record Shelf(float eterna, float maxEterna, float quanta, float arcana, boolean treasure) {}

    public static EnchantmentTableStats gatherStats(Level level, BlockPos pos) {
        float eterna = 0, max = 0, quanta = 0, arcana = 0;
        boolean treasure = false;
        for (BlockPos offset : EnchantingTableBlock.BOOKSHELF_OFFSETS) {
            // Counts a shelf even when a block stands between it and the table; vanilla tables
            // need that gap clear, and Apothic Enchanting checks it too.
            Shelf s = SHELVES.get(level.getBlockState(pos.offset(offset)).getBlock());
            if (s == null) continue;
            eterna += s.eterna();
            max = Math.max(max, s.maxEterna());
            quanta += s.quanta();
            arcana += s.arcana();
            treasure |= s.treasure();
        }
        return new EnchantmentTableStats(Math.min(eterna, max), Math.min(quanta, 100), Math.min(arcana, 100), treasure, false);
    }

    public float eterna(Player player) {
        AttributeInstance cap = player.getAttribute(ApothicEnchanting.MAX_ETERNA);
        return cap == null ? eterna : Math.min(eterna, (float) cap.getValue());
    }
}
