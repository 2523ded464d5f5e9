// Stand-in for Enchanting Infuser's EnchantingInfuser (the mod can't be had here): plain, only what the mod calls.
package fuzs.enchantinginfuser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class EnchantingInfuser {
    static {
        Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("enchantinginfuser", "enchanting_infuser"),
                new Block(BlockBehaviour.Properties.of()));
    }

    private EnchantingInfuser() {}
}
