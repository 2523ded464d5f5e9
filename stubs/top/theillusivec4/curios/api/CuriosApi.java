// Stand-in for Curios' CuriosApi (the mod can't be had here): plain, only what the mod calls.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<Item, ICurioItem> CURIOS = new HashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    static {
        NeoForge.EVENT_BUS.addListener(CuriosApi::onTick);
    }

    private CuriosApi() {}

    public static void registerCurio(Item item, ICurioItem curio) {
        CURIOS.put(item, curio);
    }

    public static ICurioItem curioItem(ItemStack stack) {
        return CURIOS.get(stack.getItem());
    }

    public static Optional<ICurio> getCurio(ItemStack stack) {
        ICurioItem c = curioItem(stack);
        return c == null ? Optional.empty() : Optional.of(ctx -> c.canEquip(ctx, stack));
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Any living entity gets an inventory here, made on first request; Curios gives empty for
        // entities without its capability.
        return Optional.of(INVENTORIES.computeIfAbsent(entity, ICuriosItemHandler::new));
    }

    public static boolean isStackValid(SlotContext ctx, ItemStack stack) {
        // Only the slot's own curios tag is checked, unlike Curios' slot validators.
        return stack.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", ctx.identifier())));
    }

    private static void onTick(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof LivingEntity e && !e.level().isClientSide() && INVENTORIES.containsKey(e))
            INVENTORIES.get(e).tick();
    }
}
