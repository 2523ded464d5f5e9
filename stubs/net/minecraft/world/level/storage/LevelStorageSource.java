// Stand-in for Minecraft's LevelStorageSource (the game can't be had here): plain, worlds are folders under a saves folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public static LevelStorageSource createDefault(Path savesDir) {
        return new LevelStorageSource(savesDir);
    }

    /**
     * No session lock is taken on the world folder, unlike Minecraft, which locks it while the
     * access is open.
     */
    public LevelStorageAccess createAccess(String levelId) throws IOException {
        Path dir = baseDir.resolve(levelId);
        Files.createDirectories(dir);
        return new LevelStorageAccess(levelId, new LevelDirectory(dir));
    }

    public record LevelDirectory(Path path) {}

    public static class LevelStorageAccess {
        private final String levelId;
        private final LevelDirectory levelDirectory;

        public LevelStorageAccess(String levelId, LevelDirectory levelDirectory) {
            this.levelId = levelId;
            this.levelDirectory = levelDirectory;
        }

        public String getLevelId() {
            return levelId;
        }

        public LevelDirectory getLevelDirectory() {
            return levelDirectory;
        }

        public Path getLevelPath(LevelResource resource) {
            return levelDirectory.path().resolve(resource.getId()).normalize();
        }
    }
}
