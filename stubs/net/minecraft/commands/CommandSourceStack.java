// Stand-in for Minecraft's CommandSourceStack (the game can't be had here): who runs a command (a player or the console) and where replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandSourceStack {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandSourceStack.class);
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));
    private final ServerPlayer player;
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
        this.server = player.level().getServer();
        this.permissionLevel = player.permissionLevel;
    }

    public CommandSourceStack(MinecraftServer server) {
        this.player = null;
        this.server = server;
        this.permissionLevel = 4;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw ERROR_NOT_PLAYER.create();
        return player;
    }

    public Entity getEntity() {
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return player != null ? (ServerLevel) player.level() : server.overworld();
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public String getTextName() {
        return player != null ? player.getName().getString() : "Server";
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component m = message.get();
        if (player != null) player.sendSystemMessage(m);
        else LOGGER.info(m.getString());
        if (!broadcastToOps) return;
        Component note = Component.literal("[" + getTextName() + ": ").append(m).append(Component.literal("]"))
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        // Every other online player above permission level 0 gets the note and no game rule is
        // read, while Minecraft checks op status and the sendCommandFeedback and logAdminCommands
        // game rules.
        for (ServerPlayer p : server.getPlayerList().getPlayers())
            if (p != player && p.permissionLevel > 0) p.sendSystemMessage(note);
        if (player != null) LOGGER.info(note.getString());
    }

    public void sendFailure(Component message) {
        if (player != null) player.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
        else LOGGER.warn(message.getString());
    }
}
