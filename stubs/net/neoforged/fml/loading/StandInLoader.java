// Stand-in for FML's mod loader (NeoForge's loader can't be had here): constructs the mod and posts the loading events in order.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.PackType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class StandInLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;", SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final Map<PackType, List<AddPackFindersEvent.Found>> PACKS = new EnumMap<>(PackType.class);
    private static final String[][] OTHER_MODS = {{"curios", "top.theillusivec4.curios.api.CuriosApi"},
            {"apothic_enchanting", "dev.shadowsoffire.apothic_enchanting.ApothicEnchanting"},
            {"enchantinginfuser", "fuzs.enchantinginfuser.EnchantingInfuser"}, {"bromax_battle", "com.bromax.bromaxbattle.BromaxBattle"}};
    private static IEventBus modBus;
    private static List<ClassNode> classes = List.of();
    private static ModContainer container;

    public static synchronized void launch() {
        if (modBus != null) return;
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
            URL toml = StandInLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
            Config mods;
            try (InputStream in = toml.openStream()) {
                mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            String modId = mods.<List<Config>>get("mods").get(0).get("modId");
            ModList.get().add(modId);
            // Each listed mod that is present has only the one named class loaded and initialised;
            // none is constructed, unlike NeoForge's loader, which constructs every mod.
            for (String[] other : OTHER_MODS) if (ModList.get().isLoaded(other[0])) Class.forName(other[1]);
            classes = scan(path(toml.toURI()).getParent().getParent());
            ClassNode modClass = classes.stream().filter(c -> modId.equals(value(annotation(c, MOD), "value"))).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class found"));
            container = new ModContainer(modId);
            construct(Class.forName(modClass.name.replace('/', '.')));
            String pkg = modClass.name.substring(0, modClass.name.lastIndexOf('/') + 1);
            for (ClassNode c : classes) {
                AnnotationNode sub = annotation(c, SUBSCRIBER);
                String modid = value(sub, "modid");
                // Subscribers outside the @Mod class's package are skipped, which NeoForge's
                // loader does not do; it goes by the annotation's modid.
                if (sub == null || !c.name.startsWith(pkg) || modid != null && !modid.equals(modId)) continue;
                List<?> sides = value(sub, "value");
                if (sides != null && sides.stream().noneMatch(s -> ((String[]) s)[1].equals(FMLEnvironment.dist.name()))) continue;
                String[] bus = value(sub, "bus");
                (bus != null && bus[1].equals("MOD") ? modBus : NeoForge.EVENT_BUS).register(Class.forName(c.name.replace('/', '.')));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        NeoForgeRegistries.ATTACHMENT_TYPES.key();
        List<Object> first = List.of(Registries.ATTRIBUTE, Registries.MOB_EFFECT, Registries.ARMOR_MATERIAL);
        BuiltInRegistries.REGISTRY.stream().sorted(Comparator.comparingInt(r -> first.contains(r.key()) ? first.indexOf(r.key()) : first.size()))
                .toList().forEach(r -> modBus.post(new RegisterEvent(r.key(), r)));
        loadConfigs(ModConfigEvent.Loading::new);
        modBus.post(new EntityAttributeModificationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.dist.isClient()) modBus.post(new RegisterKeyMappingsEvent());
        List<Runnable> work = new ArrayList<>();
        modBus.post(new FMLCommonSetupEvent(work));
        work.forEach(Runnable::run);
        for (PackType type : PackType.values()) PACKS.put(type, List.copyOf(modBus.post(new AddPackFindersEvent(type)).found()));
    }

    /**
     * Reloading happens only when this is called; NeoForge's loader also reloads a config when it
     * sees the file change on disk.
     */
    public static synchronized void reloadConfig() {
        loadConfigs(ModConfigEvent.Reloading::new);
    }

    private static void loadConfigs(Function<ModConfig, ModConfigEvent> event) {
        for (ModConfig config : container.getConfigs()) {
            config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
            modBus.post(event.apply(config));
        }
    }

    public static void initialise(String... classNames) {
        for (String c : classNames) {
            try {
                Class.forName(c, true, StandInLoader.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
            }
        }
    }

    public static List<String> annotated(String descriptor) {
        return classes.stream().filter(c -> annotation(c, descriptor) != null).map(c -> c.name.replace('/', '.')).toList();
    }

    public static List<AddPackFindersEvent.Found> packs(PackType type) {
        return PACKS.getOrDefault(type, List.of());
    }

    private static void construct(Class<?> modClass) throws ReflectiveOperationException {
        Constructor<?> ctor = modClass.getConstructors()[0];
        // Any constructor parameter other than IEventBus or ModContainer gets null, while
        // NeoForge's loader also supplies Dist and refuses to construct a mod whose constructor
        // asks for a type it cannot supply.
        Object[] args = Stream.of(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : null).toArray();
        try {
            ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        }
    }

    public static Path path(URI uri) throws Exception {
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        }
        return Path.of(uri);
    }

    private static List<ClassNode> scan(Path root) throws Exception {
        List<ClassNode> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(f)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                if (node.visibleAnnotations != null) out.add(node);
            }
        }
        return out;
    }

    private static AnnotationNode annotation(ClassNode c, String desc) {
        return c.visibleAnnotations == null ? null : c.visibleAnnotations.stream().filter(a -> a.desc.equals(desc)).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(AnnotationNode a, String name) {
        if (a == null || a.values == null) return null;
        int i = a.values.indexOf(name);
        return i < 0 || i % 2 != 0 ? null : (T) a.values.get(i + 1);
    }

    private StandInLoader() {}
}
