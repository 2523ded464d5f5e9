package com.lanranor.s202tweeks.kit;

import com.lanranor.s202tweeks.S202TweeksConfig;
import com.lanranor.s202tweeks.registry.ModAttachments;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Delivery side: offers the picker on a player's first login and hands out the chosen loadout exactly once. */
public final class StarterKits {
    private StarterKits() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Once the picker has been sent, later logins never send it again, even if the player
        // closed it without choosing.
        if (player.getData(ModAttachments.STARTER_KIT_OFFERED)) {
            return;
        }
        // The flag is set only when the picker actually went out. If kits are disabled or none are
        // loaded, the next login tries again.
        if (offer(player)) {
            player.setData(ModAttachments.STARTER_KIT_OFFERED, true);
        }
    }

    /** True when the picker was sent; false otherwise (not marked as offered, retried next login). */
    public static boolean offer(ServerPlayer player) {
        if (!S202TweeksConfig.starterKitsEnabled || player.getData(ModAttachments.STARTER_KIT_CHOSEN)) {
            return false;
        }
        if (StarterKitManager.isEmpty()) {
            return false;
        }
        PacketDistributor.sendToPlayer(player, new StarterKitPayloads.OpenPicker(StarterKitManager.sorted()));
        return true;
    }

    /** Looks the client's id up server-side; unknown ids are ignored. */
    public static void choose(ServerPlayer player, ResourceLocation kitId) {
        // Checked again here because a client can send Choose at any time or more than once. After
        // one kit, further requests do nothing.
        if (!S202TweeksConfig.starterKitsEnabled || player.getData(ModAttachments.STARTER_KIT_CHOSEN)) {
            return;
        }
        StarterKit kit = StarterKitManager.get(kitId);
        // An unknown id leaves CHOSEN unset, so the player can still pick a valid kit later.
        if (kit == null) {
            return;
        }
        // Marked before handing anything out, so a repeated request can't produce a second kit
        // even if give() stops partway.
        player.setData(ModAttachments.STARTER_KIT_CHOSEN, true);
        give(player, kit);
        player.sendSystemMessage(Component.translatable("s202tweeks.starter_kit.received", kit.name()));
    }

    static void give(ServerPlayer player, StarterKit kit) {
        for (ItemStack template : kit.items()) {
            // Copied because Inventory.add shrinks the stack it is given; the kit's template must
            // keep its count for other players.
            ItemStack stack = template.copy();
            // add() can store only part of the stack; the rest stays in stack. The isEmpty check
            // skips dropping when nothing is left.
            if (!player.getInventory().add(stack) && !stack.isEmpty()) {
                player.drop(stack, false); // Inventory full: drop at the player's feet instead of voiding the item.
            }
        }
    }
}
