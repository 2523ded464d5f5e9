/*
 * Registers /starterkit and its subcommands. Bare /starterkit reopens the picker for a player
 * whose kit-chosen flag is unset. The editing subcommands read the current kit from
 * StarterKitManager, build a changed copy, and hand it to persist. persist writes the JSON through
 * StarterKitFiles first and only then replaces the in-memory entry, so a failed write leaves the
 * loaded kits unchanged. Each id typed into a command is placed in the s202tweeks namespace by
 * key, so kits from other namespaces show up in list but can't be shown or edited.
 */
package com.lanranor.s202tweeks.kit;

import com.lanranor.s202tweeks.registry.ModAttachments;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * /starterkit: reopens the kit picker; the subcommands (permission level 2) manage the kits.
 *
 * Every edit writes straight into the s202tweeks_kits pack (the game directory's datapacks folder
 * with OpenLoader, else the world's) and applies in-memory right away, no /reload needed.
 */
public final class StarterKitCommands {

    /**
     * Suggests only s202tweeks kits, as bare paths in sorted() order, because every command
     * prefixes the typed id with that namespace.
     */
    private static final SuggestionProvider<CommandSourceStack> KIT_IDS = (ctx, builder) ->
            SharedSuggestionProvider.suggest(StarterKitManager.sorted().stream()
                    .map(KitEntry::id)
                    .filter(id -> id.getNamespace().equals("s202tweeks"))
                    .map(ResourceLocation::getPath), builder);

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The root literal has no permission check, so any player may run bare /starterkit, while
        // each subcommand is built through op and needs level 2.
        dispatcher.register(Commands.literal("starterkit")
                // Bare /starterkit reopens the picker for players who haven't chosen a kit yet.
                .executes(StarterKitCommands::reopen)
                .then(op("list").executes(StarterKitCommands::list))
                .then(op("show").then(kitId().executes(ctx -> show(ctx.getSource(), id(ctx)))))
                // The name is optional; without it a new kit is named after its id.
                .then(op("save")
                        .then(Commands.argument("id", StringArgumentType.word()).suggests(KIT_IDS)
                                .executes(ctx -> save(ctx.getSource(), id(ctx), null))
                                .then(Commands.argument("name", StringArgumentType.greedyString())
                                        .executes(ctx -> save(ctx.getSource(), id(ctx),
                                                StringArgumentType.getString(ctx, "name"))))))
                .then(op("load").then(kitId().executes(ctx -> load(ctx.getSource(), id(ctx)))))
                .then(op("delete").then(kitId().executes(ctx -> delete(ctx.getSource(), id(ctx)))))
                .then(op("rename").then(kitId()
                        .then(Commands.argument("name", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // The greedy string takes the rest of the line, so names may
                                    // contain spaces; it becomes a plain literal component that
                                    // replaces any translated or styled name the JSON had.
                                    String name = StringArgumentType.getString(ctx, "name");
                                    return edit(ctx.getSource(), id(ctx),
                                            kit -> kit.withName(Component.literal(name)),
                                            "renamed to " + name);
                                }))))
                .then(op("description").then(kitId()
                        .executes(ctx -> edit(ctx.getSource(), id(ctx),
                                kit -> kit.withDescription(Optional.empty()),
                                "description removed"))
                        .then(Commands.argument("text", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // The branch above, without text, clears the description; this
                                    // one replaces it with the literal text.
                                    String text = StringArgumentType.getString(ctx, "text");
                                    return edit(ctx.getSource(), id(ctx),
                                            kit -> kit.withDescription(Optional.of(Component.literal(text))),
                                            "description set");
                                }))))
                .then(op("order").then(kitId()
                        .then(Commands.argument("number", IntegerArgumentType.integer())
                                .executes(ctx -> {
                                    // integer() has no bounds, so negative orders are accepted and
                                    // sort ahead of the default 0.
                                    int order = IntegerArgumentType.getInteger(ctx, "number");
                                    return edit(ctx.getSource(), id(ctx),
                                            kit -> kit.withOrder(order), "order set to " + order);
                                }))))
                // With nothing held this drops the custom icon; otherwise a single copy of the
                // held item (with its components) becomes the icon.
                .then(op("icon").then(kitId().executes(ctx -> {
                    // getPlayerOrException throws when the source isn't a player, so icon and
                    // additem can't run from the console.
                    ItemStack held = ctx.getSource().getPlayerOrException().getMainHandItem();
                    if (held.isEmpty()) {
                        return edit(ctx.getSource(), id(ctx),
                                kit -> kit.withIcon(Optional.empty()), "icon reset to the first item");
                    }
                    // A single copy is kept. For example, holding 64 torches stores one torch with
                    // the same components.
                    ItemStack icon = held.copyWithCount(1);
                    return edit(ctx.getSource(), id(ctx), kit -> kit.withIcon(Optional.of(icon)), "icon set");
                })))
                .then(op("additem").then(kitId().executes(ctx -> {
                    ItemStack held = ctx.getSource().getPlayerOrException().getMainHandItem();
                    if (held.isEmpty()) {
                        ctx.getSource().sendFailure(Component.literal("Hold the item stack you want to add."));
                        return 0;
                    }
                    // The whole held stack is copied, count included, so holding 16 arrows adds
                    // one 16-arrow stack; the player keeps the held items.
                    ItemStack added = held.copy();
                    return edit(ctx.getSource(), id(ctx), kit -> {
                        // kit.items() may be immutable, so rebuild the list before appending.
                        List<ItemStack> items = new ArrayList<>(kit.items());
                        items.add(added);
                        return kit.withItems(items);
                    }, "added " + added.getCount() + "x " + added.getHoverName().getString());
                })))
                .then(op("removeitem").then(kitId()
                        .then(Commands.argument("number", IntegerArgumentType.integer(1))
                                .executes(ctx -> removeItem(ctx.getSource(), id(ctx),
                                        IntegerArgumentType.getInteger(ctx, "number"))))))
                .then(op("reset").then(Commands.argument("targets", EntityArgument.players())
                        .executes(ctx -> reset(ctx.getSource(), EntityArgument.getPlayers(ctx, "targets")))))
        );
    }

    /**
     * Putting the level 2 check on the literal makes the subcommand unavailable to sources below
     * that level.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> op(String name) {
        return Commands.literal(name).requires(s -> s.hasPermission(2));
    }

    /**
     * word() reads a single unquoted token, which key later turns into an s202tweeks id.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> kitId() {
        return Commands.argument("id", StringArgumentType.word()).suggests(KIT_IDS);
    }

    private static String id(CommandContext<CommandSourceStack> ctx) {
        return StringArgumentType.getString(ctx, "id");
    }

    /**
     * For example, "miner" becomes s202tweeks:miner.
     */
    private static ResourceLocation key(String id) {
        return ResourceLocation.fromNamespaceAndPath("s202tweeks", id);
    }

    /**
     * Fails once STARTER_KIT_CHOSEN is set; otherwise it reports success only if StarterKits.offer
     * returns true.
     */
    private static int reopen(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        if (player.getData(ModAttachments.STARTER_KIT_CHOSEN)) {
            ctx.getSource().sendFailure(Component.translatable("s202tweeks.starter_kit.already_chosen"));
            return 0;
        }
        return StarterKits.offer(player) ? 1 : 0;
    }

    /**
     * Prints a count header, then one line per kit in sorted order. Feedback isn't broadcast to
     * other operators. The return value is the kit count, so it is 0 when no kits are loaded.
     */
    private static int list(CommandContext<CommandSourceStack> ctx) {
        List<KitEntry> kits = StarterKitManager.sorted();
        ctx.getSource().sendSuccess(() ->
                Component.literal(kits.size() + " starter kit(s):").withStyle(ChatFormatting.GOLD), false);
        for (KitEntry entry : kits) {
            // Kits in this mod's namespace show just the path; others show the full id.
            String id = entry.id().getNamespace().equals("s202tweeks")
                    ? entry.id().getPath() : entry.id().toString();
            // For example, order 0, id miner, name Miner and five items render as " [0] miner -
            // Miner (5 stacks)".
            MutableComponent line = Component.literal(" [" + entry.kit().order() + "] ")
                    .withStyle(ChatFormatting.DARK_GRAY)
                    .append(Component.literal(id).withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" - ").withStyle(ChatFormatting.GRAY))
                    .append(entry.kit().name())
                    .append(Component.literal(" (" + entry.kit().items().size() + " stacks)")
                            .withStyle(ChatFormatting.GRAY));
            ctx.getSource().sendSuccess(() -> line, false);
        }
        return kits.size();
    }

    /**
     * The description line appears only when one is set, the icon comes from displayIcon, and
     * items are numbered from 1 so the numbers match what removeitem expects.
     */
    private static int show(CommandSourceStack src, String id) {
        StarterKit kit = StarterKitManager.get(key(id));
        if (kit == null) return missing(src, id);
        src.sendSuccess(() -> Component.literal("Kit " + id + ": ").withStyle(ChatFormatting.GOLD)
                .append(kit.name()), false);
        kit.description().ifPresent(d -> src.sendSuccess(() ->
                Component.literal(" Description: ").withStyle(ChatFormatting.GRAY).append(d), false));
        src.sendSuccess(() -> Component.literal(" Order: " + kit.order() + "   Icon: ")
                .withStyle(ChatFormatting.GRAY).append(kit.displayIcon().getDisplayName()), false);
        List<ItemStack> items = kit.items();
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            // The 1-based number is held in its own local so the feedback lambda can capture it.
            int number = i + 1;
            src.sendSuccess(() -> Component.literal(" " + number + ". " + stack.getCount() + "x ")
                    .withStyle(ChatFormatting.GRAY).append(stack.getDisplayName()), false);
        }
        return 1;
    }

    /**
     * Snapshots the whole inventory (main inventory, armor, offhand).
     * On an existing kit it replaces the items and keeps the display settings; on a new one it
     * creates a kit named after the id.
     */
    private static int save(CommandSourceStack src, String id, String name) throws CommandSyntaxException {
        // The player is fetched first, so a console call fails here before the id is checked.
        ServerPlayer player = src.getPlayerOrException();
        // The check runs before key(id) builds a ResourceLocation, so an id like "Miner" gets this
        // message instead of an exception.
        if (!ResourceLocation.isValidPath(id)) {
            src.sendFailure(Component.literal("'" + id
                    + "' is not a valid kit id (use lowercase letters, numbers, _ - .)."));
            return 0;
        }
        // Slots are read in a fixed order: main inventory, then armor, then offhand. Empty slots
        // are skipped, so slot positions are not kept, and each stack is copied so later inventory
        // changes don't alter the kit.
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty()) items.add(stack.copy());
        }
        for (ItemStack stack : player.getInventory().armor) {
            if (!stack.isEmpty()) items.add(stack.copy());
        }
        for (ItemStack stack : player.getInventory().offhand) {
            if (!stack.isEmpty()) items.add(stack.copy());
        }
        // An all-empty inventory writes nothing and leaves any existing kit untouched.
        if (items.isEmpty()) {
            src.sendFailure(Component.literal("Your inventory is empty; nothing to save."));
            return 0;
        }
        StarterKit existing = StarterKitManager.get(key(id));
        // An existing kit keeps its name, description, icon and order. A new one is named after
        // its id, with no description or icon and order 0.
        StarterKit kit = existing != null
                ? existing.withItems(items)
                : new StarterKit(Component.literal(id), Optional.empty(), Optional.empty(), 0, items);
        // A given name overrides the kept or default name in both cases.
        if (name != null) kit = kit.withName(Component.literal(name));
        // For example, three stacks saved under a new id report "created (3 stacks)".
        return persist(src, id, kit, (existing != null ? "items replaced (" : "created (")
                + items.size() + " stacks)");
    }

    /** Hands the kit's items to the player so they can be edited and re-saved. */
    private static int load(CommandSourceStack src, String id) throws CommandSyntaxException {
        // The kit is looked up before the player is required, so an unknown id reports missing
        // even from the console.
        StarterKit kit = StarterKitManager.get(key(id));
        if (kit == null) return missing(src, id);
        StarterKits.give(src.getPlayerOrException(), kit);
        src.sendSuccess(() -> Component.literal("Gave you the items of kit " + id + ". Edit, then /starterkit save " + id), false);
        return 1;
    }

    private static int delete(CommandSourceStack src, String id) {
        // The in-memory check comes first. deleteIfExists returns false when the pack has no file
        // for this id, and then the loaded kit is left in place. The entry is removed from memory
        // only after its file is gone.
        if (StarterKitManager.get(key(id)) == null) return missing(src, id);
        try {
            if (!StarterKitFiles.delete(src.getServer(), id)) {
                src.sendFailure(Component.literal("Kit " + id
                        + " isn't in the s202tweeks_kits pack (it comes from another datapack or the mod jar), so it can't be deleted here."));
                return 0;
            }
        } catch (IOException e) {
            src.sendFailure(Component.literal("Could not delete kit " + id + ": " + e.getMessage()));
            return 0;
        }
        StarterKitManager.remove(key(id));
        // Passing true also sends the feedback to other operators.
        src.sendSuccess(() -> Component.literal("Deleted kit " + id + "."), true);
        return 1;
    }

    /** Removes one item stack (1-based position, as shown by show). */
    private static int removeItem(CommandSourceStack src, String id, int number) {
        // The argument's minimum of 1 guards the lower bound, and this check guards the upper one.
        // For example, with 3 stacks, number 3 removes index 2 and number 4 is refused.
        StarterKit kit = StarterKitManager.get(key(id));
        if (kit == null) return missing(src, id);
        if (number > kit.items().size()) {
            src.sendFailure(Component.literal(
                    "Kit " + id + " only has " + kit.items().size() + " stacks. See /starterkit show " + id));
            return 0;
        }
        List<ItemStack> items = new ArrayList<>(kit.items());
        ItemStack removed = items.remove(number - 1);
        return persist(src, id, kit.withItems(items),
                "removed " + removed.getCount() + "x " + removed.getHoverName().getString());
    }

    /**
     * Clears the flag on each target and offers the picker again. The return value is the number
     * of targets, whatever offer returns.
     */
    private static int reset(CommandSourceStack src, Collection<ServerPlayer> targets) {
        for (ServerPlayer target : targets) {
            target.setData(ModAttachments.STARTER_KIT_CHOSEN, false);
            StarterKits.offer(target);
        }
        src.sendSuccess(() -> Component.translatable("s202tweeks.starter_kit.reset", targets.size()), true);
        return targets.size();
    }

    /**
     * Looks up the kit, applies the change, and persists the result. An unknown id returns 0
     * without writing anything.
     */
    private static int edit(CommandSourceStack src, String id, KitChange change, String what) {
        StarterKit kit = StarterKitManager.get(key(id));
        if (kit == null) return missing(src, id);
        return persist(src, id, change.apply(kit), what);
    }

    /**
     * The file is written before the in-memory map changes, so an IOException leaves the loaded
     * kit as it was. On success, the feedback names the written file, for example "(miner.json)",
     * and goes to other operators too.
     */
    private static int persist(CommandSourceStack src, String id, StarterKit kit, String what) {
        try {
            Path file = StarterKitFiles.write(src.getServer(), src.registryAccess(), id, kit);
            StarterKitManager.put(key(id), kit);
            src.sendSuccess(() -> Component.literal("Kit " + id + ": " + what + ".")
                    .withStyle(ChatFormatting.GREEN)
                    .append(Component.literal(" (" + file.getFileName() + ")")
                            .withStyle(ChatFormatting.DARK_GRAY)), true);
            return 1;
        } catch (IOException e) {
            src.sendFailure(Component.literal("Could not save kit " + id + ": " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Always returns 0, so callers can return its result directly as a failed command.
     */
    private static int missing(CommandSourceStack src, String id) {
        src.sendFailure(Component.literal("No kit named " + id + ". See /starterkit list"));
        return 0;
    }

    /**
     * Lets each subcommand pass its edit as a lambda. Because apply declares no checked
     * exceptions, player lookups happen before edit is called.
     */
    private interface KitChange {
        StarterKit apply(StarterKit kit);
    }

    private StarterKitCommands() {
    }
}
