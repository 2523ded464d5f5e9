// The start: does the host's part (loader, integrated server, headless client) and types each input line as the player's command.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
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

public class Example {
    /**
     * A separately allocated string, so the identity check in the loop matches only this sentinel;
     * a typed line reading "end of input" is a different object and runs as a command.
     */
    private static final String END = new String("end of input");
    /**
     * How many entries of the server chat, client chat and played-sound lists have already been
     * printed; show() prints from these indices on, so each entry appears once.
     */
    private static int messagesSeen, clientSeen, soundsSeen;
    /**
     * Last screen and last list of drawn text that were printed; show() prints again only when the
     * current value differs, the screen being compared by reference.
     */
    private static Screen screenSeen;
    private static List<String> drawnSeen = List.of();

    public static void main(String[] args) throws Exception {
        StandInLoader.launch();
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new TitleScreen());
        mc.runTick();
        show(mc, null);
        // Set with -Ds202tweeks.felledDemo=true; the loop below runs 240 ticks 50 ms apart, about
        // 12 seconds.
        if (Boolean.getBoolean("s202tweeks.felledDemo")) { // the title screen stays up, 20 frames a second, while the demo plays
            for (int i = 0; i < 240; i++, Thread.sleep(50)) {
                mc.runTick();
                show(mc, null);
            }
        }

        Path saves = FMLPaths.GAMEDIR.get().resolve("saves");
        LevelStorageSource.LevelStorageAccess access = LevelStorageSource.createDefault(saves).createAccess("world");
        // Opens a level named "world" under the game directory's saves folder, then takes the
        // running server from the lifecycle hooks and its first player, who issues every typed
        // command.
        mc.createWorldOpenFlows().createLevelFromExistingSettings(access, null, null,
                new PrimaryLevelData("world", GameType.SURVIVAL, false, Difficulty.NORMAL, true));
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = server.getPlayerList().getPlayers().get(0);
        step(mc, server, player);

        // Reading stdin blocks, so it runs on its own thread and hands lines over a queue; END is
        // queued after end of input or a read error, and the daemon flag keeps this thread from
        // holding the JVM open.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        // The game loop: 20 ticks a second, a typed line run as the player's command.
        while (!server.isHalted()) {
            // Waits up to 50 ms for a line, which paces an idle loop at about 20 steps a second;
            // with lines queued, each pass runs one line and one step.
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == END) break;
            // Blank lines are skipped but the step below still runs.
            if (line != null && !line.isBlank()) {
                System.out.println("> " + line);
                server.runCommand(player, line);
            }
            step(mc, server, player);
        }
        // Up to 20 more steps, about one second, so output from the last commands is printed
        // before shutdown.
        for (int i = 0; i < 20 && !server.isHalted(); i++) step(mc, server, player);
        if (!server.isHalted()) server.stopServer();
        // System.exit ends the process even if other non-daemon threads are still running.
        System.exit(0);
    }

    /**
     * One game step: the server ticks first, then the client, then anything new is printed.
     */
    private static void step(Minecraft mc, MinecraftServer server, ServerPlayer player) {
        server.tickServer();
        mc.runTick();
        show(mc, player);
    }

    /**
     * With a null player, as before the world exists, chat is skipped and only screen, drawn text
     * and sounds are printed; with a player, mc.player must also be set.
     */
    private static void show(Minecraft mc, ServerPlayer player) {
        if (player != null) {
            List<Component> got = player.received;
            for (; messagesSeen < got.size(); messagesSeen++) System.out.println("[chat] " + got.get(messagesSeen).getString());
            List<Component> client = mc.player.received;
            for (; clientSeen < client.size(); clientSeen++) System.out.println("[client chat] " + client.get(clientSeen).getString());
        }
        if (mc.screen != screenSeen) {
            screenSeen = mc.screen;
            System.out.println("[screen] " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
        }
        // Keeps only "text " entries and cuts them between the prefix and the last " at ", so
        // "text Play at ..." becomes "Play"; lastIndexOf keeps any " at " inside the text itself.
        // An empty list updates drawnSeen but prints nothing.
        List<String> drawn = mc.lastFrame == null ? List.of() : mc.lastFrame.drawn.stream()
                .filter(s -> s.startsWith("text ")).map(s -> s.substring(5, s.lastIndexOf(" at "))).toList();
        if (!drawn.equals(drawnSeen)) {
            drawnSeen = drawn;
            if (!drawn.isEmpty()) System.out.println("[draw] " + String.join(" | ", drawn));
        }
        var sounds = mc.getSoundManager().played;
        for (; soundsSeen < sounds.size(); soundsSeen++) System.out.println("[sound] " + sounds.get(soundsSeen));
    }
}
