// Stand-in for Curios' ICurioStacksHandler (the mod can't be had here): plain, only what the mod calls.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.entity.LivingEntity;

public class ICurioStacksHandler {
    private final IDynamicStackHandler stacks, cosmeticStacks;

    public ICurioStacksHandler(LivingEntity wearer, String identifier, int slots) {
        stacks = new IDynamicStackHandler(wearer, identifier, slots, false);
        cosmeticStacks = new IDynamicStackHandler(wearer, identifier, slots, true);
    }

    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    public IDynamicStackHandler getCosmeticStacks() {
        return cosmeticStacks;
    }

    public int getSlots() {
        return stacks.getSlots();
    }
}
