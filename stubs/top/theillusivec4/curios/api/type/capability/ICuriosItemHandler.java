// Stand-in for Curios' ICuriosItemHandler (the mod can't be had here): plain, only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public ICuriosItemHandler(LivingEntity wearer) {
        this.wearer = wearer;
        // Every wearer gets one fixed ring type with two slots; Curios builds slot types from its
        // data.
        curios.put("ring", new ICurioStacksHandler(wearer, "ring", 2));
    }

    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(curios.get(identifier));
    }

    public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
        return findCurios(filter).stream().findFirst();
    }

    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> found = new ArrayList<>();
        forEachSlot((ctx, stacks) -> {
            ItemStack s = stacks.getStackInSlot(ctx.index());
            if (!s.isEmpty() && filter.test(s)) found.add(new SlotResult(ctx, s));
        });
        return found;
    }

    public void tick() {
        forEachSlot((ctx, stacks) -> {
            ItemStack now = stacks.getStackInSlot(ctx.index()), old = stacks.worn[ctx.index()];
            // Changes are found by reference, not by stack contents as in Curios, and the new item
            // gets no onEquip call, which Curios makes.
            if (now != old) {
                stacks.worn[ctx.index()] = now;
                ICurioItem oc = CuriosApi.curioItem(old), nc = CuriosApi.curioItem(now);
                if (oc != null) {
                    modifiers(oc, ctx, old, false);
                    oc.onUnequip(ctx, now, old);
                }
                if (nc != null) modifiers(nc, ctx, now, true);
            }
        });
    }

    private void modifiers(ICurioItem curio, SlotContext ctx, ItemStack stack, boolean add) {
        if (ctx.cosmetic()) return;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("curios", ctx.identifier() + "/" + ctx.index());
        curio.getAttributeModifiers(ctx, id, stack).forEach((attr, mod) -> {
            AttributeInstance inst = wearer.getAttribute(attr);
            if (inst == null) return;
            if (add) inst.addOrUpdateTransientModifier(mod);
            else inst.removeModifier(mod.id());
        });
    }

    private void forEachSlot(java.util.function.BiConsumer<SlotContext, IDynamicStackHandler> action) {
        for (ICurioStacksHandler h : curios.values()) {
            for (IDynamicStackHandler stacks : List.of(h.getStacks(), h.getCosmeticStacks())) {
                for (int i = 0; i < stacks.getSlots(); i++) action.accept(stacks.context(i), stacks);
            }
        }
    }
}
