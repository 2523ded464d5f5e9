// Stand-in for Minecraft's RecipeManager (the game can't be had here): every data/<ns>/recipe/**.json of the packs, decoded with Recipe.CODEC.
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final HolderLookup.Provider registries;
    private List<RecipeHolder> recipes = List.of();

    public RecipeManager(HolderLookup.Provider registries) {
        super(new Gson(), "recipe");
        this.registries = registries;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler) {
        RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
        List<RecipeHolder> loaded = new ArrayList<>();
        files.forEach((id, json) -> {
            // The type field is never read here, because every file goes through the one codec
            // that guesses the shape, unlike Minecraft, which picks the serializer named by type
            // and fails on an unknown one.
            DataResult<Recipe> r = Recipe.CODEC.parse(ops, json);
            r.result().ifPresentOrElse(recipe -> loaded.add(new RecipeHolder(id)),
                    () -> LOGGER.error("Parsing error loading recipe {}: {}", id, r.error().get().message()));
        });
        recipes = List.copyOf(loaded);
    }

    public Collection<RecipeHolder> getRecipes() {
        return recipes;
    }
}
