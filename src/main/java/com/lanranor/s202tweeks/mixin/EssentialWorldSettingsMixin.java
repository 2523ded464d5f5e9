/*
 * Runs at the start of vanilla world creation from existing settings and writes Essential's
 * per-world settings JSON into the new world's folder. The game mode, difficulty, hardcore flag
 * and cheat flag all come from the WorldData passed to the injected method. Because the injection
 * returns normally in every case, including failure, the vanilla creation step always continues
 * afterwards.
 */
package com.lanranor.s202tweeks.mixin;

import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Seeds Essential's per-world "World Settings" file with the world's game mode, difficulty and
 * cheat state when a world is created from existing settings.
 *
 * Only fires when Essential is loaded, and never overwrites an existing settings file.
 */
@Mixin(WorldOpenFlows.class)
public class EssentialWorldSettingsMixin {

    /**
     * HEAD means this runs before the original method body, so the file exists by the time the
     * world first loads.
     */
    @Inject(method = "createLevelFromExistingSettings", at = @At("HEAD"))
    private void s202tweeks$seedEssentialWorldSettings(LevelStorageSource.LevelStorageAccess levelSourceAccess,
                                                       ReloadableServerResources serverResources,
                                                       LayeredRegistryAccess<RegistryLayer> registries,
                                                       WorldData worldData, CallbackInfo ci) {
        if (!ModList.get().isLoaded("essential")) {
            return;
        }

        // Read outside the try so the warning in the catch can still name the world.
        String levelName = levelSourceAccess.getLevelId();
        try {
            Path settingsFile = levelSourceAccess.getLevelDirectory().path().resolve("essential-world-settings.json");
            if (Files.exists(settingsFile)) {
                LogUtils.getLogger().info("[202Tweeks] Essential world settings already present for {}; left as is", levelName);
                return;
            }

            // Hardcore worlds are recorded as Survival regardless of the stored game type.
            GameType gameType = worldData.isHardcore() ? GameType.SURVIVAL : worldData.getGameType();
            // Any game type not listed, including SURVIVAL, becomes "Survival"; a hardcore
            // Creative world also lands here because it was forced to SURVIVAL above.
            String mode = switch (gameType) {
                case CREATIVE -> "Creative";
                case ADVENTURE -> "Adventure";
                case SPECTATOR -> "Spectator";
                default -> "Survival";
            };
            // Capitalize the difficulty key's first letter.
            String difficulty = worldData.getDifficulty().getKey().substring(0, 1).toUpperCase(Locale.ROOT)
                    + worldData.getDifficulty().getKey().substring(1);

            // Built by concatenation, so the values are inserted unescaped; for example difficulty
            // key "normal" becomes "Normal", and difficultyLocked is true only for hardcore
            // worlds.
            String json = "{"
                    + "\"invited\":[],"
                    + "\"shareResourcePack\":true,"
                    + "\"gameSettings\":{"
                    + "\"gameMode\":\"" + mode + "\","
                    + "\"difficulty\":\"" + difficulty + "\","
                    + "\"difficultyLocked\":" + worldData.isHardcore() + ","
                    + "\"cheats\":" + worldData.isAllowCommands() + ","
                    + "\"ops\":[]"
                    + "}}";
            // Written in UTF-8, the default for Files.writeString.
            Files.writeString(settingsFile, json);
            LogUtils.getLogger().info("[202Tweeks] Seeded Essential world settings for {}: {} / {} / cheats {}",
                    levelName, mode, difficulty, worldData.isAllowCommands());
        } catch (Exception e) {
            // Any failure from the lookup to the write is only logged, with the stack trace as the
            // last argument, so world creation is never blocked.
            LogUtils.getLogger().warn("[202Tweeks] Could not pre-seed Essential world settings for {}", levelName, e);
        }
    }
}
