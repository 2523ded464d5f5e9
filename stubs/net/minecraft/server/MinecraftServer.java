// Stand-in for Minecraft's MinecraftServer (the game can't be had here): an integrated server without its own thread; the host calls tickServer().
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);
    private static final ResourceKey<Registry<BiomeModifier>> BIOME_MODIFIERS = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "biome_modifier"));
    private static final String[] DATA_CLASSES = {"net.minecraft.world.damagesource.DamageType", "net.minecraft.world.item.enchantment.Enchantment",
            "dev.corgitaco.enhancedcelestials2core.api.EnhancedCelestialsRegistry"};

    static {
        RegistryAccess.registerDataRegistry(Registries.DIMENSION_TYPE, DimensionType.CODEC);
        RegistryAccess.registerDataRegistry(Registries.NOISE_SETTINGS, NoiseGeneratorSettings.CODEC);
        RegistryAccess.registerDataRegistry(Registries.BIOME, Biome.DIRECT_CODEC);
        RegistryAccess.registerDataRegistry(BIOME_MODIFIERS, BiomeModifier.DIRECT_CODEC);
    }

    private final LevelStorageSource.LevelStorageAccess storage;
    private final WorldData worldData;
    private final PlayerList playerList = new PlayerList(this);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private RegistryAccess.Frozen registryAccess;
    private MultiPackResourceManager resourceManager;
    private ReloadableServerResources resources;
    private RecipeManager recipeManager;
    private Commands commands;
    private volatile boolean halted;

    public MinecraftServer(LevelStorageSource.LevelStorageAccess storage, WorldData worldData) {
        this.storage = storage;
        this.worldData = worldData;
    }

    public void startServer() {
        StandInLoader.initialise(DATA_CLASSES);
        ServerLifecycleHooks.setCurrentServer(this);
        resourceManager = new MultiPackResourceManager(findPacks());
        registryAccess = loadRegistries();
        resources = new ReloadableServerResources();
        recipeManager = new RecipeManager(registryAccess);
        loadReloadable();
        commands = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        List<BiomeModifier> modifiers = registryAccess.<BiomeModifier>registryOrThrow(BIOME_MODIFIERS).stream().toList();
        registryAccess.<Biome>registryOrThrow(Registries.BIOME).holders()
                .forEach(h -> h.value().modifiableBiomeInfo().applyBiomeModifications(h, modifiers));
        // Only the overworld is created; Minecraft's server also creates the nether, the end and
        // any other dimension in the world's settings.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, overworldStem(), worldData.worldGenOptions().seed(),
                new DimensionDataStorage(getWorldPath(LevelResource.ROOT).resolve("data"), registryAccess)));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /**
     * Runs at once on the calling thread with no argument, whereas Minecraft's reloadResources
     * takes the selected pack ids and returns a future.
     */
    public void reloadResources() {
        resourceManager = new MultiPackResourceManager(findPacks());
        loadReloadable();
    }

    private void loadReloadable() {
        registryAccess.registries().forEach(this::loadTags);
        List<PreparableReloadListener> listeners = new ArrayList<>();
        // Only the recipe manager and listeners added through the event are reloaded; Minecraft's
        // reload also covers advancements, loot tables and functions.
        listeners.add(recipeManager);
        listeners.addAll(NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(resources, registryAccess)).getListeners());
        for (PreparableReloadListener l : listeners) l.onResourceManagerReload(resourceManager);
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(registryAccess));
    }

    private Map<String, Path> findPacks() {
        Map<String, Path> packs = new LinkedHashMap<>();
        ClassLoader cl = MinecraftServer.class.getClassLoader();
        try {
            URL vanilla = cl.getResource("vanilla/data");
            if (vanilla != null) packs.put("vanilla", StandInLoader.path(vanilla.toURI()).getParent());
            for (URL u : Collections.list(cl.getResources("data"))) packs.putIfAbsent("mod/" + u, StandInLoader.path(u.toURI()).getParent());
            for (AddPackFindersEvent.Found f : StandInLoader.packs(PackType.SERVER_DATA)) {
                URL u = cl.getResource(f.path() + "/data");
                if (u != null) packs.put(f.id(), StandInLoader.path(u.toURI()).getParent());
            }
            List<Path> dirs = new ArrayList<>(List.of(getWorldPath(LevelResource.DATAPACK_DIR)));
            if (ModList.get().isLoaded("openloader")) dirs.add(FMLPaths.GAMEDIR.get().resolve("datapacks"));
            for (Path dir : dirs) {
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> s = Files.list(dir)) {
                    s.filter(p -> Files.isDirectory(p.resolve("data"))).sorted().forEach(p -> packs.put("file/" + p.getFileName(), p));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Couldn't list the data packs", e);
        }
        return packs;
    }

    private static String dir(ResourceKey<?> registry) {
        ResourceLocation l = registry.location();
        return l.getNamespace().equals("minecraft") ? l.getPath() : l.getNamespace() + "/" + l.getPath();
    }

    private static JsonElement read(Resource res) {
        try (Reader r = res.openAsReader()) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private RegistryAccess.Frozen loadRegistries() {
        List<Registry<?>> all = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        Map<MappedRegistry, Codec> data = new LinkedHashMap<>();
        synchronized (RegistryAccess.DATA_REGISTRIES) {
            RegistryAccess.DATA_REGISTRIES.forEach((k, c) -> {
                MappedRegistry r = new MappedRegistry(k);
                r.setLoading(true);
                data.put(r, c);
                all.add(r);
            });
        }
        RegistryAccess.Frozen access = new RegistryAccess.ImmutableRegistryAccess(all);
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, access);
        data.forEach((reg, codec) -> {
            String dir = dir(reg.key());
            resourceManager.listResources(dir, id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
                ResourceLocation id = ResourceManager.fileToId(file, dir);
                try {
                    DataResult<?> r = codec.parse(ops, read(res));
                    r.result().ifPresentOrElse(v -> reg.register(ResourceKey.create(reg.key(), id), v),
                            () -> LOGGER.error("Couldn't load {} {}: {}", reg.key().location(), id, r.error().get().message()));
                } catch (RuntimeException e) {
                    LOGGER.error("Couldn't load {} {}", reg.key().location(), id, e);
                }
            });
        });
        data.keySet().forEach(reg -> {
            reg.setLoading(false);
            reg.unbound().forEach(k -> LOGGER.error("Missing referenced element {}", k));
        });
        return access;
    }

    private record TagEntry(ResourceLocation id, boolean tag, boolean required) {
        static TagEntry of(JsonElement e) {
            String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            boolean required = !e.isJsonObject() || !e.getAsJsonObject().has("required") || e.getAsJsonObject().get("required").getAsBoolean();
            boolean tag = id.startsWith("#");
            return new TagEntry(ResourceLocation.parse(tag ? id.substring(1) : id), tag, required);
        }
    }

    private <T> void loadTags(Registry<T> reg) {
        String dir = "tags/" + dir(reg.key());
        Map<ResourceLocation, List<TagEntry>> raw = new LinkedHashMap<>();
        resourceManager.listResourceStacks(dir, id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            List<TagEntry> entries = new ArrayList<>();
            for (Resource res : stack) {
                try {
                    JsonObject o = read(res).getAsJsonObject();
                    if (o.has("replace") && o.get("replace").getAsBoolean()) entries.clear();
                    for (JsonElement e : o.getAsJsonArray("values")) entries.add(TagEntry.of(e));
                } catch (RuntimeException e) {
                    LOGGER.error("Couldn't read tag file {} from {}", file, res.sourcePackId(), e);
                }
            }
            raw.put(ResourceManager.fileToId(file, dir), entries);
        });
        Map<ResourceLocation, List<Holder<T>>> done = new HashMap<>();
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        for (ResourceLocation id : raw.keySet()) {
            List<Holder<T>> l = resolve(reg, id, raw, done, new HashSet<>());
            if (l != null) bound.put(TagKey.create(reg.key(), id), l);
        }
        reg.bindTags(bound);
    }

    private <T> List<Holder<T>> resolve(Registry<T> reg, ResourceLocation tag, Map<ResourceLocation, List<TagEntry>> raw,
                                        Map<ResourceLocation, List<Holder<T>>> done, Set<ResourceLocation> visiting) {
        if (done.containsKey(tag)) return done.get(tag);
        if (!raw.containsKey(tag) || !visiting.add(tag)) return null;
        Set<Holder<T>> out = new LinkedHashSet<>();
        List<String> missing = new ArrayList<>();
        for (TagEntry e : raw.get(tag)) {
            Collection<Holder<T>> found = e.tag() ? resolve(reg, e.id(), raw, done, visiting)
                    : reg.getHolder(e.id()).<Collection<Holder<T>>>map(List::of).orElse(null);
            if (found != null) out.addAll(found);
            else if (e.required()) missing.add((e.tag() ? "#" : "") + e.id());
        }
        visiting.remove(tag);
        if (!missing.isEmpty()) LOGGER.error("Couldn't load tag {} in {} as it is missing following references: {}", tag, reg.key().location(), missing);
        List<Holder<T>> result = missing.isEmpty() ? List.copyOf(out) : null;
        done.put(tag, result);
        return result;
    }

    private LevelStem overworldStem() {
        Resource preset = resourceManager.getResource(ResourceLocation.withDefaultNamespace("worldgen/world_preset/normal.json"))
                .orElseThrow(() -> new IllegalStateException("No world preset minecraft:normal in the data packs"));
        JsonObject stem = read(preset).getAsJsonObject().getAsJsonObject("dimensions").getAsJsonObject("minecraft:overworld");
        JsonObject gen = stem.getAsJsonObject("generator");
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registryAccess);
        List<Pair<Climate.ParameterPoint, Holder<Biome>>> biomes = new ArrayList<>();
        for (JsonElement e : gen.getAsJsonObject("biome_source").getAsJsonArray("biomes")) {
            JsonObject o = e.getAsJsonObject();
            biomes.add(Pair.of(Climate.ParameterPoint.CODEC.parse(ops, o.get("parameters")).getOrThrow(),
                    Biome.CODEC.parse(ops, o.get("biome")).getOrThrow()));
        }
        Holder<NoiseGeneratorSettings> settings = RegistryFixedCodec.create(Registries.NOISE_SETTINGS).parse(ops, gen.get("settings")).getOrThrow();
        Holder<DimensionType> type = RegistryFixedCodec.create(Registries.DIMENSION_TYPE).parse(ops, stem.get("type")).getOrThrow();
        return new LevelStem(type, new NoiseBasedChunkGenerator(MultiNoiseBiomeSource.createFromList(new Climate.ParameterList<>(biomes)), settings));
    }

    private Path playerFile(ServerPlayer player) {
        // Players are saved by name as JSON holding only attachment data, while Minecraft writes
        // NBT .dat files named by UUID.
        return getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(player.getName().getString() + ".json");
    }

    /**
     * Minecraft's server has no such method; a joining player goes through
     * PlayerList.placeNewPlayer with a network connection.
     */
    public ServerPlayer login(String name, boolean op) {
        ServerLevel level = overworld();
        ServerPlayer player = new ServerPlayer(this, level, name);
        if (op || playerList.isOp(name)) playerList.op(player);
        Path file = playerFile(player);
        try {
            if (Files.exists(file)) AttachmentType.load(player, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        level.addFreshEntityAt(player, level.getSharedSpawnPos());
        playerList.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        savePlayer(player);
        playerList.remove(player);
        player.discard();
    }

    private void savePlayer(ServerPlayer player) {
        try {
            Path file = playerFile(player);
            Files.createDirectories(file.getParent());
            Files.writeString(file, AttachmentType.save(player).toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * No time-budget BooleanSupplier is taken, unlike Minecraft's tickServer.
     */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tickEntities();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        levels.values().forEach(Level::tickTime);
    }

    public Commands getCommands() {
        return commands;
    }

    public int runCommand(ServerPlayer player, String line) {
        return commands.performPrefixedCommand(new CommandSourceStack(player), line);
    }

    /**
     * waitForShutdown is ignored and the flag is only read back by isHalted, while Minecraft's
     * halt ends the server's loop and can wait for its thread.
     */
    public void halt(boolean waitForShutdown) {
        halted = true;
    }

    public boolean isHalted() {
        return halted;
    }

    /**
     * Only player attachment files and each level's data storage are written; chunks, entities and
     * level data are not saved as Minecraft's stopServer does.
     */
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.getPlayers().forEach(this::savePlayer);
        levels.values().forEach(l -> l.getDataStorage().save());
        halted = true;
        if (ServerLifecycleHooks.getCurrentServer() == this) ServerLifecycleHooks.setCurrentServer(null);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Path getWorldPath(LevelResource resource) {
        return storage.getLevelPath(resource);
    }
}
