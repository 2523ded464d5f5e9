// Stand-in for Minecraft's EnchantingTableBlock (the game can't be had here): plain, the bookshelf ring around the table.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class EnchantingTableBlock {
    public static final List<BlockPos> BOOKSHELF_OFFSETS = offsets();

    private static List<BlockPos> offsets() {
        List<BlockPos> out = new ArrayList<>();
        for (int y = 0; y <= 1; y++)
            for (int x = -2; x <= 2; x++)
                for (int z = -2; z <= 2; z++)
                    if (Math.abs(x) == 2 || Math.abs(z) == 2) out.add(new BlockPos(x, y, z));
        return List.copyOf(out);
    }
}
