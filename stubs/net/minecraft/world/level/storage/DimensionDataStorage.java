// Stand-in for Minecraft's DimensionDataStorage (the game can't be had here): plain, each SavedData kept as <id>.json.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Writes the tag as JSON under "data", where Minecraft's storage writes compressed NBT to
 * <id>.dat; the factory's DataFixTypes is never read, so no data fixing runs on load.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dir;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dir, HolderLookup.Provider registries) {
        this.dir = dir;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String id) {
        SavedData data = cache.get(id);
        if (data == null) {
            Path file = dir.resolve(id + ".json");
            if (!Files.exists(file)) return null;
            try {
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                data = factory.deserializer().apply(new CompoundTag(json.getAsJsonObject("data")), registries);
            } catch (IOException e) {
                // A read failure throws here, where Minecraft's storage logs the error and returns
                // null.
                throw new UncheckedIOException(e);
            }
            cache.put(id, data);
        }
        return (T) data;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        T data = get(factory, id);
        if (data == null) set(id, data = factory.constructor().get());
        return data;
    }

    public void set(String id, SavedData data) {
        cache.put(id, data);
    }

    public void save() {
        cache.forEach((id, data) -> {
            if (!data.isDirty()) return;
            JsonObject json = new JsonObject();
            json.add("data", data.save(new CompoundTag(), registries).toJson());
            try {
                Files.createDirectories(dir);
                Files.writeString(dir.resolve(id + ".json"), json.toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
