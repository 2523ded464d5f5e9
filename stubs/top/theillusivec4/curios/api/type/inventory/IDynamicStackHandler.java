// Stand-in for Curios' IDynamicStackHandler (the mod can't be had here): plain, only what the mod calls.
package top.theillusivec4.curios.api.type.inventory;

import java.util.Arrays;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

public class IDynamicStackHandler {
    private final LivingEntity wearer;
    private final String identifier;
    private final boolean cosmetic;
    private final ItemStack[] stacks;
    public final ItemStack[] worn;

    public IDynamicStackHandler(LivingEntity wearer, String identifier, int slots, boolean cosmetic) {
        this.wearer = wearer;
        this.identifier = identifier;
        this.cosmetic = cosmetic;
        stacks = new ItemStack[slots];
        Arrays.fill(stacks, ItemStack.EMPTY);
        worn = stacks.clone();
    }

    public int getSlots() {
        return stacks.length;
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        // A stack its curio refuses is silently not stored; the Curios handler stores without
        // asking canEquip.
        if (stack.isEmpty() || CuriosApi.getCurio(stack).map(c -> c.canEquip(context(slot))).orElse(true)) stacks[slot] = stack;
    }

    public SlotContext context(int slot) {
        return new SlotContext(identifier, wearer, slot, cosmetic, true);
    }
}
