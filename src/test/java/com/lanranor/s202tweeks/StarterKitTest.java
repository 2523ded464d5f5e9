/*
 * Plays through the first-login starter kit picker from both sides: the test client's screen and
 * the shared server's player. join swaps the client's player for a new local one and logs the same
 * name in on the server. After each test, restore logs out every player whose name starts with
 * Kit, puts the original client player back and closes any screen, so tests don't see each other's
 * players. The first test checks that a kit can be chosen only once across death and relogging,
 * and that items that don't fit are dropped. The second checks the picker's rows, drawn icons,
 * scrolling, selection and taking a kit.
 */
package com.lanranor.s202tweeks;

import static com.lanranor.s202tweeks.TestHost.command;
import static com.lanranor.s202tweeks.TestHost.mc;
import static com.lanranor.s202tweeks.TestHost.server;
import static org.junit.jupiter.api.Assertions.*;

import com.lanranor.s202tweeks.client.StarterKitScreen;
import com.lanranor.s202tweeks.kit.StarterKitPayloads.Choose;
import com.lanranor.s202tweeks.kit.StarterKitPayloads.OpenPicker;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StarterKitTest {
    /**
     * The client player captured at boot, put back after each test because join replaces
     * mc.player.
     */
    static LocalPlayer dev;

    @BeforeAll
    static void boot() {
        TestHost.start();
        dev = mc.player;
    }

    @AfterEach
    void restore() {
        server.getPlayerList().getPlayers().stream().filter(p -> p.getName().getString().startsWith("Kit")).forEach(server::logout);
        mc.player = dev;
        mc.setScreen(null);
    }

    // The client joins as this player, then it logs in.
    private static ServerPlayer join(String name) {
        mc.player = new LocalPlayer(mc.level, name);
        mc.setScreen(null);
        return server.login(name, false);
    }

    private static void click(String label) {
        // Finds the first renderable whose label matches exactly and left-clicks one pixel inside
        // its corner; throws if none matches.
        Button b = mc.screen.renderables.stream().filter(x -> x.getMessage().getString().equals(label)).findFirst().orElseThrow();
        mc.screen.mouseClicked(b.getX() + 1, b.getY() + 1, 0);
    }

    private static long count(ServerPlayer p, Item item) {
        return p.getInventory().items.stream().filter(x -> x.is(item)).count();
    }

    private static List<Button> rows() {
        // Treats the first three renderables as the kit rows, one per kit.
        return List.copyOf(mc.screen.renderables.subList(0, 3));
    }

    private static void choose(String id) {
        // Sends the choice as the client would, with an id in the s202tweeks namespace.
        PacketDistributor.sendToServer(new Choose(ResourceLocation.fromNamespaceAndPath("s202tweeks", id)));
    }

    @Test
    void firstLoginPicksOneKitOnce() {
        ServerPlayer a = join("KitA");
        // Entities present now, so the items dropped later can be told apart.
        List<Entity> before = List.copyOf(a.level().getEntities());
        assertInstanceOf(StarterKitScreen.class, mc.screen);
        OpenPicker sent = (OpenPicker) PacketDistributor.SENT.get(a).get(0);
        assertEquals(List.of("warrior", "woodsman", "smith"), sent.kits().stream().map(k -> k.id().getPath()).toList());
        server.logout(a);
        mc.setScreen(null);
        a = server.login("KitA", false);
        assertNull(mc.screen);
        // Logging in again before choosing sends no picker and leaves the screen closed.
        // /starterkit gives no chat reply but reopens the picker, which the click below needs.
        assertNull(PacketDistributor.SENT.get(a));
        assertTrue(command(a, "/starterkit").isEmpty());
        // With no row clicked, Take Kit gives Warrior, the first kit.
        click("Take Kit");
        assertEquals(List.of("You received the Warrior starter kit."), a.received.stream().map(c -> c.getString()).toList());
        // A second choice is ignored: the Warrior sword and chestplate stay and no axe arrives.
        choose("woodsman");
        assertEquals(1, count(a, Items.DIAMOND_SWORD));
        assertEquals(1, count(a, Items.DIAMOND_CHESTPLATE));
        assertEquals(0, count(a, Items.IRON_AXE));
        // Respawning makes a new player object, and the chosen flag must carry over to it and
        // across a relog.
        a.hurt(a.damageSources().generic(), 1000);
        a = server.getPlayerList().respawn(a, false);
        assertEquals(List.of("You have already chosen a starter kit."), command(a, "/starterkit"));
        server.logout(a);
        a = server.login("KitA", false);
        assertEquals(List.of("You have already chosen a starter kit."), command(a, "/starterkit"));
        assertNull(PacketDistributor.SENT.get(a));
        ServerPlayer b = join("KitB");
        // A full inventory forces the Smith kit onto the ground; the unknown id before it gives
        // nothing and sends no message.
        Collections.fill(b.getInventory().items, new ItemStack(Items.BOOK, 64));
        choose("nope");
        assertTrue(b.received.isEmpty());
        choose("smith");
        List<ItemEntity> drops = b.level().getEntities().stream().filter(e -> e instanceof ItemEntity && !before.contains(e)).map(e -> (ItemEntity) e).toList();
        // Every kit item appears as a dropped entity in kit order; they are discarded so later
        // tests don't see them.
        assertEquals(List.of("minecraft:diamond_sword 1", "minecraft:diamond_chestplate 1", "s202tweeks:sovereignsteel_ingot 8", "s202tweeks:layered_brass_ingot 8"),
                drops.stream().map(e -> BuiltInRegistries.ITEM.getKey(e.getItem().getItem()) + " " + e.getItem().getCount()).toList());
        drops.forEach(Entity::discard);
    }

    @Test
    void pickerListsScrollsSelectsAndTakes() {
        ServerPlayer c = join("KitC");
        // Later closes the picker with a hint, and /starterkit then reopens it.
        click("Later");
        assertNull(mc.screen);
        assertEquals("Type /starterkit to choose your starter kit later.", mc.player.received.get(0).getString());
        command(c, "/starterkit");
        Screen s = mc.screen;
        assertEquals(List.of("Warrior", "Woodsman", "Smith"), rows().stream().map(b -> b.getMessage().getString()).toList());
        mc.renderFrame();
        // The frame record has one icon per row at x 60, 22 pixels apart starting at y 42.
        assertTrue(mc.lastFrame.drawn.containsAll(List.of("item minecraft:diamond_sword at 60,42", "item minecraft:iron_axe at 60,64",
                "item s202tweeks:sovereignsteel_ingot at 60,86")), mc.lastFrame.drawn::toString);
        // Laying out again at height 124 leaves room for only two rows, so the third is hidden.
        s.init(mc, 427, 124);
        assertEquals(List.of(true, true, false), rows().stream().map(b -> b.visible).toList());
        // Scrolling down over the list is handled. It shows the second and third rows, with the
        // third moved up to y 62.
        assertTrue(s.mouseScrolled(70, 50, 0, -3));
        assertTrue(s.mouseScrolled(70, 50, 0, -1));
        assertEquals(List.of(false, true, true), rows().stream().map(b -> b.visible).toList());
        assertEquals(62, rows().get(2).getY());
        // At x 10 the pointer is outside the list, so the scroll isn't handled.
        assertFalse(s.mouseScrolled(10, 50, 0, 1));
        click("Smith");
        // After Smith is selected its row is disabled while the others stay active.
        assertEquals(List.of(true, true, false), rows().stream().map(b -> b.active).toList());
        click("Take Kit");
        assertNull(mc.screen);
        // The client player has only the Later hint, and the server player gets the receipt.
        assertEquals(1, mc.player.received.size());
        assertEquals(List.of("You received the Smith starter kit."), c.received.stream().map(m -> m.getString()).toList());
    }
}
