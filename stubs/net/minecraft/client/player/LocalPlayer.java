// Stand-in for Minecraft's LocalPlayer (the game can't be had here): the client's view of its server player, mirrored each client tick.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class LocalPlayer extends Player {
    public final List<Component> received = new ArrayList<>();

    public LocalPlayer(Level level, String name) {
        super(level, name);
    }

    public ServerPlayer serverPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.getPlayerList().getPlayerByName(getName().getString());
    }

    public void mirror() {
        ServerPlayer sp = serverPlayer();
        if (sp == null) return;
        setPos(sp.getX(), sp.getY(), sp.getZ());
        setYRot(sp.getYRot());
        setXRot(sp.getXRot());
        setOnGround(sp.onGround());
        setDeltaMovement(sp.getDeltaMovement());
        fallDistance = sp.fallDistance;
        wasTouchingWater = sp.wasTouchingWater;
        if (sp.getVehicle() != null) startRiding(sp.getVehicle());
        else stopRiding();
        if (!ModList.get().isLoaded("curios")) return;
        var from = CuriosApi.getCuriosInventory(sp).orElseThrow();
        var to = CuriosApi.getCuriosInventory(this).orElseThrow();
        from.getStacksHandler("ring").ifPresent(f -> to.getStacksHandler("ring").ifPresent(t -> {
            List<IDynamicStackHandler> src = List.of(f.getCosmeticStacks(), f.getStacks()), dst = List.of(t.getCosmeticStacks(), t.getStacks());
            for (IDynamicStackHandler d : dst) for (int i = 0; i < d.getSlots(); i++) d.setStackInSlot(i, ItemStack.EMPTY);
            for (int k = 0; k < 2; k++) for (int i = 0; i < dst.get(k).getSlots(); i++) dst.get(k).setStackInSlot(i, src.get(k).getStackInSlot(i));
        }));
    }

    public void sendPosition() {
        ServerPlayer sp = serverPlayer();
        if (sp == null) return;
        sp.setDeltaMovement(getDeltaMovement());
        sp.fallDistance = fallDistance;
    }

    @Override
    public Map<AttachmentType<?>, Object> attachmentMap() {
        ServerPlayer sp = serverPlayer();
        // With a server running, attachments, inventory, abilities and health come from the server
        // player itself; Minecraft's client player keeps its own copies, synced by packets.
        return sp == null ? super.attachmentMap() : sp.attachmentMap();
    }

    @Override
    public Inventory getInventory() {
        ServerPlayer sp = serverPlayer();
        return sp == null ? super.getInventory() : sp.getInventory();
    }

    @Override
    public Abilities getAbilities() {
        ServerPlayer sp = serverPlayer();
        return sp == null ? super.getAbilities() : sp.getAbilities();
    }

    @Override
    public float getHealth() {
        ServerPlayer sp = serverPlayer();
        return sp == null ? super.getHealth() : sp.getHealth();
    }

    @Override
    public boolean isDeadOrDying() {
        return getHealth() <= 0;
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        // Messages are only stored here, not shown in chat or the action bar as in Minecraft.
        received.add(message);
    }

    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        // The sound plays with no position or sound source, where Minecraft plays it in the level
        // at the player.
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound.getLocation(), volume, pitch));
    }
}
