package com.lanranor.s202tweeks.mixin.enchant;

import com.lanranor.s202tweeks.compat.InfuserApothic;

import fuzs.enchantinginfuser.util.ModEnchantmentHelper;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks the Enchanting Infuser's menu ({@code fuzs.enchantinginfuser.world.inventory.InfuserMenu}) into
 * {@link InfuserApothic}: power, power limit, the offered enchantments and the cost are taken over while
 * {@link InfuserApothic#active()} holds, and left to the infuser otherwise. Targeted by string under
 * {@code @Pseudo}, so it does nothing when the infuser isn't installed.
 */
@Pseudo
@Mixin(targets = "fuzs.enchantinginfuser.world.inventory.InfuserMenu", remap = false)
public abstract class InfuserMenuMixin extends AbstractContainerMenu {

    /**
     * The infuser's own player, used to read the surrounding table.
     */
    @Shadow
    @Final
    private Player player;

    // Packed table reading from InfuserApothic, synced to the client through a data slot; the low 16 bits
    // feed the treasure check and the cost discount.
    @Unique
    private final DataSlot s202tweeks$table = DataSlot.standalone();

    /**
     * Required only to extend AbstractContainerMenu; Mixin never runs this constructor.
     */
    protected InfuserMenuMixin(MenuType<?> type, int id) {
        super(type, id);
    }

    /**
     * At TAIL, so this slot is added after the infuser's own data slots. Client and server both
     * run this constructor, keeping slot order the same on both sides.
     */
    @Inject(method = "<init>(Lfuzs/enchantinginfuser/world/level/block/InfuserType;ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/Container;Lnet/minecraft/world/inventory/ContainerLevelAccess;)V", at = @At("TAIL"))
    private void s202tweeks$addTableSlot(CallbackInfo ci) {
        addDataSlot(s202tweeks$table);
    }

    /**
     * Reads the surrounding table through {@link InfuserApothic}, stores the packed reading in the synced slot
     * and returns its power in place of the infuser's own.
     */
    @Inject(method = "getAvailablePower", at = @At("HEAD"), cancellable = true)
    private void s202tweeks$apothicPower(Level level, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        // Inactive: the infuser computes its own power, and the slot keeps its previous value.
        if (!InfuserApothic.active()) {
            return;
        }
        InfuserApothic.Table table = InfuserApothic.read(level, pos, player);
        // Stored before returning so the treasure filter and cost discount read this reading.
        // Until getAvailablePower has run, they see the slot's initial value.
        s202tweeks$table.set(table.packed());
        cir.setReturnValue(table.power());
    }

    /**
     * Fixed power limit while active.
     */
    @Inject(method = "getEnchantmentPowerLimit", at = @At("HEAD"), cancellable = true)
    private void s202tweeks$apothicPowerLimit(CallbackInfoReturnable<Integer> cir) {
        if (InfuserApothic.active()) {
            // Fixed at POWER_LIMIT while active, whatever the infuser would otherwise use.
            cir.setReturnValue(InfuserApothic.POWER_LIMIT);
        }
    }

    /**
     * Drops curses, and drops treasure enchantments that aren't also in the enchanting table unless the
     * table reading allows treasure.
     */
    @Redirect(method = "initializeEnchantmentMaps", at = @At(value = "INVOKE", target = "Lfuzs/enchantinginfuser/util/ModEnchantmentHelper;getEnchantmentsForItem(Lnet/minecraft/core/RegistryAccess;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/tags/TagKey;Z)Ljava/util/Collection;"))
    private Collection<Holder<Enchantment>> s202tweeks$treasureNeedsShelf(RegistryAccess access, ItemStack stack, TagKey<Enchantment> tag, boolean primaryOnly) {
        // The original is always called, so the inactive path returns the infuser's collection
        // unchanged.
        Collection<Holder<Enchantment>> all = ModEnchantmentHelper.getEnchantmentsForItem(access, stack, tag, primaryOnly);
        if (!InfuserApothic.active()) {
            return all;
        }
        // Masked to the low 16 bits because vanilla syncs data slots as shorts. The mask makes
        // server and client read the same value.
        boolean treasure = InfuserApothic.treasure(s202tweeks$table.get() & 0xFFFF);
        // Curses are always dropped. Treasure is kept when the reading allows it, or when the
        // enchantment is also tagged for the enchanting table. Stream.toList returns an
        // unmodifiable list.
        return all.stream()
                .filter(h -> !h.is(EnchantmentTags.CURSE))
                .filter(h -> treasure || !h.is(EnchantmentTags.TREASURE)
                        || h.is(EnchantmentTags.IN_ENCHANTING_TABLE))
                .toList();
    }

    /**
     * Applies the table's discount to the infuser's computed cost.
     */
    @Inject(method = "calculateEnchantingCost", at = @At("RETURN"), cancellable = true)
    private void s202tweeks$arcanaDiscount(CallbackInfoReturnable<Integer> cir) {
        // At RETURN, so the discount applies to the infuser's final cost, using the same masked
        // bits as the treasure check.
        if (InfuserApothic.active()) {
            cir.setReturnValue(InfuserApothic.discountedCost(cir.getReturnValue(),
                    s202tweeks$table.get() & 0xFFFF));
        }
    }

}
