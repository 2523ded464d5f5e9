/*
 * Drives the /starterkit operator commands on the shared server with one operator and one plain
 * player, checking each reply text. The operator saves a three-stack inventory as kit t5 and edits
 * it. The test confirms the kit is written as a JSON file in the world's s202tweeks_kits datapack
 * and survives a resource reload. It then loads, deletes and resets kits, checking that a reset
 * clears the player's kit-chosen flag and sends the picker again.
 */
package com.lanranor.s202tweeks;

import static com.lanranor.s202tweeks.TestHost.command;
import static org.junit.jupiter.api.Assertions.*;

import com.lanranor.s202tweeks.kit.StarterKitPayloads;
import com.lanranor.s202tweeks.registry.ModAttachments;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import com.mojang.brigadier.suggestion.Suggestion;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StarterKitCommandsTest {
    @BeforeAll
    static void boot() {
        TestHost.start();
    }

    @Test
    void editsKitsThroughTheirFile() {
        ServerPlayer op = TestHost.server.login("KitOp", true), user = TestHost.server.login("KitUser", false);
        Inventory inv = op.getInventory();
        // A non-operator gets a parse error, so these subcommands are out of reach for plain
        // players.
        assertTrue(command(user, "/starterkit list").get(0).startsWith("Incorrect argument"));
        assertTrue(command(user, "/starterkit reset KitOp").get(0).startsWith("Incorrect argument"));
        // Saving needs a non-empty inventory and adding needs a held stack; both are refused
        // before any item is placed.
        assertEquals(List.of("Your inventory is empty; nothing to save."), command(op, "/starterkit save t5"));
        assertEquals(List.of("Hold the item stack you want to add."), command(op, "/starterkit additem warrior"));
        inv.items.set(0, new ItemStack(Items.IRON_SWORD));
        inv.armor.set(2, new ItemStack(Items.DIAMOND_CHESTPLATE));
        inv.offhand.set(0, new ItemStack(Items.BOOK, 3));
        // The id "Bad" is refused, while the lowercase t5 below is accepted.
        assertTrue(command(op, "/starterkit save Bad").get(0).startsWith("'Bad' is not a valid kit id"));
        // Sword, chestplate and offhand books make 3 stacks, so main, armour and offhand slots are
        // all saved.
        assertEquals("Kit t5: created (3 stacks). (t5.json)", command(op, "/starterkit save t5 Test Kit").get(0));
        var dispatcher = TestHost.server.getCommands().getDispatcher();
        // Completing "w" offers only kit ids starting with w, in this order.
        assertEquals(List.of("warrior", "woodsman"), dispatcher.getCompletionSuggestions(dispatcher.parse("starterkit load w",
                new CommandSourceStack(op))).join().getList().stream().map(Suggestion::getText).toList());
        Path pack = TestHost.server.getWorldPath(LevelResource.DATAPACK_DIR).resolve("s202tweeks_kits");
        Path file = pack.resolve("data/s202tweeks/s202tweeks/starter_kit/t5.json");
        assertTrue(Files.exists(file) && Files.exists(pack.resolve("pack.mcmeta")));
        // The bracketed number is each kit's order; t5 has order 0, like warrior, and is listed
        // before it.
        assertEquals(List.of("4 starter kit(s):", " [0] t5 - Test Kit (3 stacks)", " [0] warrior - Warrior (2 stacks)",
                " [1] woodsman - Woodsman (2 stacks)", " [2] smith - Smith (2 stacks)"), command(op, "/starterkit list"));
        String sword = new ItemStack(Items.IRON_SWORD).getHoverName().getString(), book = new ItemStack(Items.BOOK).getHoverName().getString();
        assertEquals("Kit t5: renamed to New Name. (t5.json)", command(op, "/starterkit rename t5 New Name").get(0));
        assertEquals("Kit t5: description set. (t5.json)", command(op, "/starterkit description t5 A b c").get(0));
        assertEquals("Kit t5: order set to -1. (t5.json)", command(op, "/starterkit order t5 -1").get(0));
        // Held from the empty slot 1, the icon resets to the first item; held from slot 0, it
        // takes the sword.
        inv.selected = 1;
        assertEquals("Kit t5: icon reset to the first item. (t5.json)", command(op, "/starterkit icon t5").get(0));
        inv.selected = 0;
        assertEquals("Kit t5: icon set. (t5.json)", command(op, "/starterkit icon t5").get(0));
        inv.items.set(0, new ItemStack(Items.BOOK, 5));
        // The held 5 books are added as a new stack. Removing index 1 then drops the sword,
        // leaving 3 stacks, so index 4 is out of range.
        assertEquals("Kit t5: added 5x " + book + ". (t5.json)", command(op, "/starterkit additem t5").get(0));
        assertEquals("Kit t5: removed 1x " + sword + ". (t5.json)", command(op, "/starterkit removeitem t5 1").get(0));
        assertEquals("Kit t5 only has 3 stacks. See /starterkit show t5", command(op, "/starterkit removeitem t5 4").get(0));
        List<String> shown = command(op, "/starterkit show t5");
        assertEquals(List.of("Kit t5: New Name", " Description: A b c", " Order: -1   Icon: [" + sword + "]", " 1. 1x ["
                + new ItemStack(Items.DIAMOND_CHESTPLATE).getHoverName().getString() + "]", " 2. 3x [" + book + "]", " 3. 5x [" + book + "]"), shown);
        // Reloading rereads the pack file, so identical show output proves the edits reached disk.
        TestHost.server.reloadResources();
        assertEquals(shown, command(op, "/starterkit show t5"));
        assertEquals(" [-1] t5 - New Name (3 stacks)", command(op, "/starterkit list").get(1));
        java.util.Collections.fill(inv.items, ItemStack.EMPTY);
        assertTrue(command(op, "/starterkit load t5").get(0).startsWith("Gave you the items of kit t5."));
        // The kit's two book stacks, 3 and 5, merge into one stack of 8 in slot 1.
        assertEquals(8, inv.items.get(1).getCount());
        assertEquals("No kit named nope. See /starterkit list", command(op, "/starterkit rename nope X").get(0));
        // Only kits in the s202tweeks_kits pack can be deleted, and warrior isn't one of them.
        assertTrue(command(op, "/starterkit delete warrior").get(0).startsWith("Kit warrior isn't in the s202tweeks_kits pack"));
        assertEquals("Deleted kit t5.", command(op, "/starterkit delete t5").get(0));
        assertFalse(Files.exists(file));
        assertEquals("No kit named t5. See /starterkit list", command(op, "/starterkit show t5").get(0));
        user.setData(ModAttachments.STARTER_KIT_CHOSEN, true);
        assertEquals("Reset the starter kit of 1 player(s).", command(op, "/starterkit reset KitUser").get(0));
        assertFalse(user.getData(ModAttachments.STARTER_KIT_CHOSEN));
        // The count is 2, not 1, because the picker sent when KitUser first logged in is still in
        // the record.
        assertEquals(2, PacketDistributor.SENT.get(user).stream().filter(p -> p instanceof StarterKitPayloads.OpenPicker).count());
        TestHost.server.logout(op);
        TestHost.server.logout(user);
    }
}
