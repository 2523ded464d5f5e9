// Stand-in for Minecraft's client (the game can't be had here): one headless instance that ticks, renders nothing and records.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory = FMLPaths.GAMEDIR.get().toFile();
    public final Font font = new Font();
    public String userName = "Dev";
    public int guiWidth = 427, guiHeight = 240, mouseX, mouseY;
    public Screen screen;
    public LocalPlayer player;
    public Level level;
    public GuiGraphics lastFrame;
    private MinecraftServer server;
    private ClientPacketListener connection;
    private final SoundManager soundManager = new SoundManager();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final Queue<Integer> pressedKeys = new ArrayDeque<>();

    public static synchronized Minecraft getInstance() {
        // Created lazily on first call here, whereas Minecraft sets the instance when the client
        // is built at startup.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public void setScreen(Screen next) {
        // With no screen and a dying player, the death screen always gets hardcore false here;
        // Minecraft passes the world's hardcore flag and may respawn at once when the death screen
        // is turned off.
        if (next == null && level == null) next = new TitleScreen();
        else if (next == null && player != null && player.isDeadOrDying()) next = new DeathScreen(null, false);
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, guiWidth, guiHeight);
    }

    public WorldOpenFlows createWorldOpenFlows() {
        return new WorldOpenFlows(this);
    }

    public void join(MinecraftServer server) {
        this.server = server;
        connection = new ClientPacketListener(server.registryAccess());
        level = server.overworld();
        player = new LocalPlayer(level, userName);
        setScreen(null);
    }

    public void pressKey(int keyCode) {
        pressedKeys.add(keyCode);
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        for (Integer key; (key = pressedKeys.poll()) != null; ) {
            if (screen == null) KeyMapping.click(key);
        }
        if (player != null) {
            player.mirror();
            if (player.isDeadOrDying() && !(screen instanceof DeathScreen)) setScreen(new DeathScreen(null, false));
            else if (!player.isDeadOrDying() && screen instanceof DeathScreen) setScreen(null);
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (player != null) player.sendPosition();
    }

    public void renderFrame() {
        GuiGraphics g = lastFrame = new GuiGraphics(guiWidth, guiHeight);
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        if (player != null && !NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g)).isCanceled()) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        }
        Screen s = screen;
        if (s != null) {
            if (!NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(s, g)).isCanceled()) s.render(g, mouseX, mouseY, 1f);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(s, g));
        }
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post());
    }

    public void runTick() {
        tick();
        renderFrame();
    }

    public boolean isPaused() {
        return server != null && screen != null && screen.isPauseScreen();
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }
}
