// Stand-in for Minecraft's PlayerList (the game can't be had here): the players online and the operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Returns a copy, whereas Minecraft hands back its live list.
     */
    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getName().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    public boolean isOp(String name) {
        return ops.contains(name);
    }

    public void op(ServerPlayer player) {
        ops.add(player.getName().getString());
        player.permissionLevel = 4;
    }

    public void add(ServerPlayer player) {
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    /**
     * Always respawns at the overworld's shared spawn, ignoring the respawn points Minecraft
     * checks.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        ServerLevel level = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, old.getName().getString());
        fresh.permissionLevel = old.permissionLevel;
        fresh.restoreFrom(old, keepAllPlayerData);
        old.discard();
        int i = players.indexOf(old);
        if (i >= 0) players.set(i, fresh);
        else players.add(fresh);
        return level.addFreshEntityAt(fresh, level.getSharedSpawnPos());
    }
}
