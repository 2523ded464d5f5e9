// Stand-in for the loader's mixin step (NeoForge's loader can't be had here): a Java agent weaving the mod's mixins with sponge-mixin.
package net.neoforged.fml.loading.mixin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent implements ClassFileTransformer {
    public static final List<String> CONFIGS = new ArrayList<>();
    public static final List<String> APPLIED = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> ERRORS = Collections.synchronizedList(new ArrayList<>());
    static final Set<String> SEEN = ConcurrentHashMap.newKeySet();
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
            "com/google/common/", "com/google/gson/", "net/neoforged/fml/loading/mixin/"};
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    /**
     * Only a double-quoted config = "..." at the start of a line inside a [[mixins]] table is
     * found, because each line is matched with this regex; the real loader reads these entries
     * with a TOML parser.
     */
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(tomls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                String table = "";
                for (String line; (line = r.readLine()) != null; ) {
                    if (line.trim().startsWith("[")) table = line.trim();
                    Matcher m = CONFIG.matcher(line);
                    if (table.equals("[[mixins]]") && m.find() && !CONFIGS.contains(m.group(1))) CONFIGS.add(m.group(1));
                }
            }
        }
        CONFIGS.forEach(Mixins::addConfiguration);
        // The side is always CLIENT, where NeoForge's loader sets it from the running
        // distribution.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.gotoDefault();
        inst.addTransformer(new MixinAgent(service.transformer()));
    }

    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null) return null;
        for (String s : SKIP) if (name.startsWith(s)) return null;
        String dotted = name.replace('/', '.');
        SEEN.add(dotted);
        try {
            byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
            if (out == bytes) return null;
            ClassNode node = new ClassNode();
            new ClassReader(out).accept(node, ClassReader.SKIP_CODE);
            for (MethodNode m : node.methods) {
                if (m.visibleAnnotations != null) for (AnnotationNode a : m.visibleAnnotations) {
                    String mixin = a.desc.equals(MERGED) ? (String) a.values.get(a.values.indexOf("mixin") + 1) : null;
                    if (mixin != null && !APPLIED.contains(mixin)) APPLIED.add(mixin);
                }
            }
            return out;
        } catch (Throwable t) {
            ERRORS.add(dotted + ": " + t);
            System.err.println("[mixin] failed to transform " + dotted + ": " + t);
            t.printStackTrace();
            return null;
        }
    }
}
