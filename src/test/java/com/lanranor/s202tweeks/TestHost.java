/*
 * Holds the shared server, first player and client that every test class uses, set up on the first
 * call to start and kept for the whole JVM. start clears the game folder, launches the loader,
 * shows and ticks the title screen, and creates the world through the client's world-open flow. It
 * then reads back the server that the lifecycle hooks record, along with its first player. command
 * returns only the messages a call adds to a player's received list, so callers see the replies to
 * that one command.
 */
package com.lanranor.s202tweeks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Boots the mod once per test JVM the way the example does: loader, title screen, a fresh world, one operator. */
public final class TestHost {
    public static MinecraftServer server;
    public static ServerPlayer player;
    public static Minecraft mc;

    public static synchronized void start() {
        // Synchronized together with this null check, so repeated or concurrent calls boot only
        // once.
        if (server != null) return;
        try (Stream<Path> old = Files.walk(FMLPaths.GAMEDIR.get())) {
            // Deletes everything under the game folder bottom-up, but keeps the folder itself.
            old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(FMLPaths.GAMEDIR.get())).forEach(p -> p.toFile().delete());
            StandInLoader.launch();
            mc = Minecraft.getInstance();
            mc.setScreen(new TitleScreen());
            mc.runTick();
            LevelStorageSource.LevelStorageAccess access = LevelStorageSource.createDefault(FMLPaths.GAMEDIR.get().resolve("saves")).createAccess("world");
            mc.createWorldOpenFlows().createLevelFromExistingSettings(access, null, null,
                    new PrimaryLevelData("world", GameType.SURVIVAL, false, Difficulty.NORMAL, true));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The server is taken from the lifecycle hooks, not from the world-open call.
        server = ServerLifecycleHooks.getCurrentServer();
        // Takes the first player logged in by world creation.
        player = server.getPlayerList().getPlayers().get(0);
    }

    /** Server and client ticks, with one frame each. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            mc.runTick();
        }
    }

    /** Types a command as the player and returns the text of what the player got back. */
    public static List<String> command(ServerPlayer who, String line) {
        // Slicing from the earlier size assumes received only grows during the call.
        int before = who.received.size();
        server.runCommand(who, line);
        return who.received.subList(before, who.received.size()).stream().map(Component::getString).toList();
    }

    private TestHost() {}
}
