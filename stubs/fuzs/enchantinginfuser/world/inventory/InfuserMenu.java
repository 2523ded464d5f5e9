// Stand-in for Enchanting Infuser's InfuserMenu (the mod can't be had here): plain, only what the mod calls.
package fuzs.enchantinginfuser.world.inventory;

import fuzs.enchantinginfuser.util.EnchantmentPowerHelper;
import fuzs.enchantinginfuser.util.ModEnchantmentHelper;
import fuzs.enchantinginfuser.world.level.block.InfuserType;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantingTableBlock;

public class InfuserMenu extends AbstractContainerMenu {
    private final InfuserType type;
    private final Container enchantSlots;
    private final ContainerLevelAccess access;
    private final Player player;
    private final DataSlot power = DataSlot.standalone(), cost = DataSlot.standalone();
    private final Map<Holder<Enchantment>, Integer> chosen = new LinkedHashMap<>();
    private Collection<Holder<Enchantment>> enchantments = List.of();

    public InfuserMenu(InfuserType type, int id, Inventory inventory, Container container, ContainerLevelAccess access) {
        super(null, id);
        this.type = type;
        this.enchantSlots = container;
        this.access = access;
        this.player = inventory.player;
        addSlot(new Slot(container, 0, 8, 34));
        addDataSlot(power);
        addDataSlot(cost);
    }

    @Override
    public void slotsChanged(Container container) {
        if (container != enchantSlots) return;
        access.execute((level, pos) -> {
            power.set(getAvailablePower(level, pos));
            initializeEnchantmentMaps(level.registryAccess(), enchantSlots.getItem(0));
        });
    }

    /**
     * Adds one per vanilla bookshelf in range, with no clear-gap check; Enchanting Infuser sums
     * each block's enchant power bonus, so modded shelves add power there.
     */
    private int getAvailablePower(Level level, BlockPos pos) {
        int shelves = 0;
        for (BlockPos offset : EnchantingTableBlock.BOOKSHELF_OFFSETS) {
            if (level.getBlockState(pos.offset(offset)).is(Blocks.BOOKSHELF)) shelves++;
        }
        return shelves;
    }

    private int getEnchantmentPowerLimit() {
        return type.powerLimit;
    }

    private void initializeEnchantmentMaps(RegistryAccess registries, ItemStack stack) {
        enchantments = ModEnchantmentHelper.getEnchantmentsForItem(registries, stack, ModEnchantmentHelper.NOT_IN_INFUSER, type.primaryOnly);
        chosen.clear();
        cost.set(calculateEnchantingCost());
    }

    public Collection<Holder<Enchantment>> getAllEnchantments() {
        return enchantments;
    }

    public int getAvailableEnchantmentLevel(Holder<Enchantment> enchantment) {
        int value = enchantSlots.getItem(0).getItem().getEnchantmentValue();
        for (int level = enchantment.value().getMaxLevel(); level > 0; level--) {
            if (EnchantmentPowerHelper.getScaledPowerForLevel(enchantment, level, enchantments, getEnchantmentPowerLimit(), value) <= power.get())
                return level;
        }
        return 0;
    }

    public void setEnchantmentLevel(Holder<Enchantment> enchantment, int level) {
        if (!enchantments.contains(enchantment)) return;
        level = Math.min(level, getAvailableEnchantmentLevel(enchantment));
        if (level > 0) chosen.put(enchantment, level);
        else chosen.remove(enchantment);
        cost.set(calculateEnchantingCost());
    }

    public int getEnchantingCost() {
        return cost.get();
    }

    private int calculateEnchantingCost() {
        int total = 0;
        for (var e : chosen.entrySet()) total += e.getValue() * Math.max(1, e.getKey().value().getAnvilCost() / 2);
        return total;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing here; the mod's menu moves the stack between the item slot
        // and the player inventory.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Only checks that this is the opening player; the mod's menu also closes when the infuser
        // block is gone or the player walks too far away.
        return player == this.player;
    }
}
