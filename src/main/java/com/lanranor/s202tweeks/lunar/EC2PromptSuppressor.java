package com.lanranor.s202tweeks.lunar;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Seeds Enhanced Celestials' client-prompt config files (dle-prompt.json and translations.json) so
 * its join prompts do not appear.
 *
 * Only writes a file that does not exist yet, so an existing config is never overridden.
 */
public final class EC2PromptSuppressor {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Written as an empty JSON object.
     */
    private static final String DLE_PROMPT = "{}\n";

    private static final String TRANSLATIONS = """
            {
              "Translation_Mode": "AUTOMATIC",
              "Prompt_Language_When_Translation_Incomplete": true,
              "override_existing_translations": true
            }
            """;

    public static void run() {
        // The folder name must match Enhanced Celestials' own config folder, or the seeded files
        // are never read.
        Path dir = FMLPaths.CONFIGDIR.get().resolve("enhancedcelestials2core");
        createIfMissing(dir.resolve("dle-prompt.json"), DLE_PROMPT);
        createIfMissing(dir.resolve("translations.json"), TRANSLATIONS);
    }

    private static void createIfMissing(Path file, String contents) {
        // An existing file, even one the user edited, is left untouched; a deleted file is written
        // again on the next run().
        if (Files.exists(file)) {
            return;
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, contents, StandardCharsets.UTF_8);
            LOGGER.info("[202Tweeks] Created {} to hide EC2's join prompt", file.getFileName());
        } catch (IOException e) {
            // Failure is only logged, so run() still tries the second file.
            LOGGER.warn("[202Tweeks] Could not create {}: {}", file, e.getMessage());
        }
    }

    private EC2PromptSuppressor() {}
}
