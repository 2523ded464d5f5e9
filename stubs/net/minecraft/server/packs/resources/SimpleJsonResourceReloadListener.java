// Stand-in for Minecraft's SimpleJsonResourceReloadListener (the game can't be had here): every data/<ns>/<directory>/**.json of the packs whose neoforge:conditions hold.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.fml.ModList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> out = new HashMap<>();
        resourceManager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
            ResourceLocation id = ResourceManager.fileToId(file, directory);
            try (Reader r = res.openAsReader()) {
                JsonElement json = gson.fromJson(r, JsonElement.class);
                if (conditionsMet(json)) out.put(id, json);
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
            }
        });
        return out;
    }

    /**
     * Only neoforge:mod_loaded is checked in this stub, and any other condition type counts as
     * met, while NeoForge evaluates all its condition types.
     */
    private static boolean conditionsMet(JsonElement json) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("neoforge:conditions")) return true;
        for (JsonElement c : json.getAsJsonObject().getAsJsonArray("neoforge:conditions")) {
            if (c.getAsJsonObject().get("type").getAsString().equals("neoforge:mod_loaded")
                    && !ModList.get().isLoaded(c.getAsJsonObject().get("modid").getAsString())) return false;
        }
        return true;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler);

    /**
     * This stub runs prepare and apply in one go on the calling thread, where Minecraft prepares
     * off-thread first.
     */
    public void onResourceManagerReload(ResourceManager resourceManager) {
        apply(prepare(resourceManager, ProfilerFiller.EMPTY), resourceManager, ProfilerFiller.EMPTY);
    }
}
