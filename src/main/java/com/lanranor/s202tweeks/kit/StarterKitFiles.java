package com.lanranor.s202tweeks.kit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Writes kit JSON into the s202tweeks_kits directory pack. Where that pack lives depends on
 * OpenLoader: with it installed, the datapacks folder in the game directory; without it, the
 * world's own datapacks folder.
 */
public final class StarterKitFiles {
    /**
     * Pretty printing keeps the files readable by hand; with HTML escaping off, characters such as
     * < > & ' stay literal in names and descriptions.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String PACK_NAME = "s202tweeks_kits";

    /**
     * Encodes the kit with its codec and writes it as pretty-printed JSON.
     * Creates the pack's pack.mcmeta on first use.
     */
    public static Path write(MinecraftServer server, HolderLookup.Provider registries, String id, StarterKit kit)
            throws IOException {
        // Registry-aware ops are needed to encode item components. An encode error becomes an
        // IOException, so callers report it like a file error.
        JsonElement json = StarterKit.CODEC
                .encodeStart(registries.createSerializationContext(JsonOps.INSTANCE), kit)
                .getOrThrow(IOException::new);
        Path file = file(server, id);
        // Also creates the pack root, which the pack.mcmeta write below relies on.
        Files.createDirectories(file.getParent());
        Path mcmeta = packRoot(server).resolve("pack.mcmeta");
        // Written only when missing, so an existing pack.mcmeta is never overwritten.
        if (!Files.exists(mcmeta)) {
            Files.writeString(mcmeta, """
                    {
                        "pack": {
                            "pack_format": 48,
                            "description": "Starter kits made with /starterkit (202Tweeks)"
                        }
                    }
                    """, StandardCharsets.UTF_8);
        }
        // Replaces any earlier file for the same id.
        Files.writeString(file, GSON.toJson(json) + "\n", StandardCharsets.UTF_8);
        return file;
    }

    public static boolean delete(MinecraftServer server, String id) throws IOException {
        // True only if the file existed in this pack and was removed.
        return Files.deleteIfExists(file(server, id));
    }

    public static Path file(MinecraftServer server, String id) {
        // For id "miner":
        // <datapacks>/s202tweeks_kits/data/s202tweeks/s202tweeks/starter_kit/miner.json.
        return packRoot(server).resolve("data/s202tweeks/"
                + StarterKitManager.DIRECTORY + "/" + id + ".json");
    }

    private static Path packRoot(MinecraftServer server) {
        // Decided on every call, so the location follows whether OpenLoader is loaded.
        Path datapacks = ModList.get().isLoaded("openloader")
                ? FMLPaths.GAMEDIR.get().resolve("datapacks")
                : server.getWorldPath(LevelResource.DATAPACK_DIR);
        return datapacks.resolve(PACK_NAME);
    }

    private StarterKitFiles() {
    }
}
