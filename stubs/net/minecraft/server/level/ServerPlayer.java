// Stand-in for Minecraft's ServerPlayer (the game can't be had here): a server-side player; messages it gets are kept in `received`.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.attachment.AttachmentType;

public class ServerPlayer extends Player {
    public final List<Component> received = new ArrayList<>();
    public int permissionLevel;

    /**
     * The server argument is ignored here.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void sendSystemMessage(Component message) {
        received.add(message);
    }

    /**
     * Returns nothing in this stub, while Minecraft's version returns whether the mode changed.
     */
    public void setGameMode(GameType mode) {
        gameMode = mode;
        boolean creative = mode == GameType.CREATIVE, spectator = mode == GameType.SPECTATOR;
        getAbilities().instabuild = creative;
        getAbilities().invulnerable = getAbilities().mayfly = creative || spectator;
        getAbilities().flying = spectator;
    }

    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        setGameMode(old.gameMode);
        if (!keepEverything) {
            AttachmentType.copyOnDeath(old, this);
            return;
        }
        attachmentMap().putAll(old.attachmentMap());
        Inventory from = old.getInventory(), to = getInventory();
        Collections.copy(to.items, from.items);
        Collections.copy(to.armor, from.armor);
        Collections.copy(to.offhand, from.offhand);
        setHealth(old.getHealth());
    }
}
