// Stand-in for NeoForge's ModConfigSpec (NeoForge can't be had here): a TOML config read and written with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.slf4j.LoggerFactory;

public class ModConfigSpec {
    private final Map<List<String>, String> comments;
    private final List<ConfigValue<?>> values;
    private volatile CommentedConfig data;

    private ModConfigSpec(Map<List<String>, String> comments, List<ConfigValue<?>> values) {
        this.comments = comments;
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    /**
     * This public entry point reads the TOML file once, resets missing or invalid values to
     * defaults, restores comments and saves only when something changed; NeoForge itself loads
     * configs through its config tracker.
     */
    public synchronized void load(Path file) {
        CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
        cfg.load();
        boolean dirty = false;
        for (ConfigValue<?> v : values) {
            Object raw = cfg.get(v.path);
            if (raw == null || !v.valid.test(raw)) {
                if (raw != null) LoggerFactory.getLogger(ModConfigSpec.class).warn("Config {}: {} = {} is invalid, reset to {}", file.getFileName(), String.join(".", v.path), raw, v.def);
                cfg.set(v.path, v.def);
                dirty = true;
            }
        }
        for (Map.Entry<List<String>, String> c : comments.entrySet()) {
            if (!c.getValue().equals(cfg.getComment(c.getKey()))) {
                cfg.setComment(c.getKey(), c.getValue());
                dirty = true;
            }
        }
        if (dirty) cfg.save();
        cfg.close();
        data = cfg;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            note(List.copyOf(path), "");
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private void note(List<String> at, String extra) {
            String text = comment == null ? extra.strip() : comment + extra;
            if (!text.isEmpty()) comments.put(at, text);
            comment = null;
        }

        private <V extends ConfigValue<?>> V add(V value, String extra) {
            note(value.path, extra);
            values.add(value);
            return value;
        }

        private List<String> at(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return List.copyOf(p);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(at(name), defaultValue), "");
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(at(name), defaultValue, o -> (o instanceof Integer || o instanceof Long)
                    && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max), "\nRange: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(at(name), defaultValue, o -> o instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max), "\nRange: " + min + " ~ " + max);
        }

        /**
         * newElement is ignored here; NeoForge uses it to create new entries when a list is edited
         * in its config screen.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(at(name), defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)), "");
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(comments, values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T def;
        final Predicate<Object> valid;
        ModConfigSpec spec;

        ConfigValue(List<String> path, T def, Predicate<Object> valid) {
            this.path = path;
            this.def = def;
            this.valid = valid;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return raw instanceof List<?> l ? (T) List.copyOf(l) : (T) raw;
        }

        /**
         * The loaded config is read on every call, with no cache like NeoForge's, and the default
         * is returned for a missing key.
         */
        public T get() {
            CommentedConfig d = spec == null ? null : spec.data;
            if (d == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            Object raw = d.get(path);
            return raw == null ? def : convert(raw);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) {
            super(path, def, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, Predicate<Object> valid) {
            super(path, def, valid);
        }

        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, Predicate<Object> valid) {
            super(path, def, valid);
        }

        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
