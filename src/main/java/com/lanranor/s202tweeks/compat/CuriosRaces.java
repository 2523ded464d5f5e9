package com.lanranor.s202tweeks.compat;

import com.lanranor.s202tweeks.race.Race;
import com.lanranor.s202tweeks.race.RaceEvents;
import com.lanranor.s202tweeks.race.RaceRingItem;
import com.lanranor.s202tweeks.registry.ModItems;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Curios integration for the Races system.
 *
 * <ul>
 *   <li>Every {@link RaceRingItem} is registered as a curio with its race's attribute modifiers.</li>
 *   <li>{@link Ring#canEquip} lets a player wear only one non-cosmetic race ring at a time.</li>
 *   <li>{@link #raceOf} reads the race from the first race ring found, ignoring cosmetic slots.</li>
 *   <li>Unequipping a ring clears the race's conditional effects via {@link RaceEvents}.</li>
 * </ul>
 */
public final class CuriosRaces {

    private CuriosRaces() {}

    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // Registration runs as enqueued work instead of directly on the parallel setup threads.
        event.enqueueWork(() -> register(ModItems.ITEMS.getEntries()));
    }

    private static void register(Collection<DeferredHolder<Item, ? extends Item>> items) {
        for (DeferredHolder<Item, ? extends Item> holder : items) {
            // Only race rings become curios; every other registered item is skipped.
            if (holder.get() instanceof RaceRingItem ring) {
                CuriosApi.registerCurio(ring, new Ring(ring.race));
            }
        }
    }

    /** Race of the first race ring worn by {@code entity} outside cosmetic slots, or null if none. */
    @Nullable
    public static Race raceOf(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(inv -> inv.findCurios(s -> s.getItem() instanceof RaceRingItem).stream()
                        .filter(r -> !r.slotContext().cosmetic()).findFirst())
                .map(r -> ((RaceRingItem) r.stack().getItem()).race)
                .orElse(null);
    }

    /** Per-item behavior of a race ring: its attribute modifiers, and its ability lifecycle. */
    private record Ring(Race race) implements ICurioItem {

        @Override
        public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(
                SlotContext ctx, ResourceLocation id, ItemStack stack) {
            ImmutableMultimap.Builder<Holder<Attribute>, AttributeModifier> b = ImmutableMultimap.builder();
            // A scale of 1.0 adds no modifier. Otherwise the offset multiplies the base, so scale
            // 0.75 gives -0.25, and a base of 1.0 becomes 0.75.
            if (race.scale != 1.0) {
                b.put(Attributes.SCALE, new AttributeModifier(
                        id, race.scale - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
            for (Race.Mod m : race.mods) {
                b.put(m.attribute(), new AttributeModifier(id, m.amount(), m.operation()));
            }
            return b.build();
        }

        @Override
        public boolean canEquip(SlotContext ctx, ItemStack stack) {
            // Players only. A cosmetic slot takes any race ring; elsewhere every race ring already
            // worn must be cosmetic or sit in this very slot, so at most one non-cosmetic race ring
            // is equipped.
            if (!(ctx.entity() instanceof Player)) return false;
            if (ctx.cosmetic()) return true;
            // An entity with no curios inventory has nothing to conflict with, so equipping is
            // allowed.
            return CuriosApi.getCuriosInventory(ctx.entity())
                    .map(inv -> inv.findCurios(s -> s.getItem() instanceof RaceRingItem).stream()
                            .map(SlotResult::slotContext)
                            .allMatch(other -> other.cosmetic()
                                    || other.identifier().equals(ctx.identifier())
                                    && other.index() == ctx.index()))
                    .orElse(true);
        }

        @Override
        public void onUnequip(SlotContext ctx, ItemStack newStack, ItemStack stack) {
            // Server side and non-cosmetic slots only. Swapping to a ring of the same race keeps
            // everything; otherwise drop ambient, hidden night vision and the conditional effects.
            LivingEntity e = ctx.entity();
            if (e.level().isClientSide || ctx.cosmetic()) return;
            // An empty slot or a ring of another race falls through and clears the race's effects.
            if (newStack.getItem() instanceof RaceRingItem r && r.race == race) return;

            MobEffectInstance nv = e.getEffect(MobEffects.NIGHT_VISION);
            // Night vision that is not both ambient and hidden, such as from a potion, is left in
            // place.
            if (nv != null && nv.isAmbient() && !nv.isVisible()) {
                e.removeEffect(MobEffects.NIGHT_VISION);
            }
            RaceEvents.clearConditional(e);
        }
    }
}
