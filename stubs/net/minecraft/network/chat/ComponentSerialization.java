// Stand-in for Minecraft's ComponentSerialization (the game can't be had here): components as JSON text ("text"/"translate"/"with", style, "extra").
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
    public static final Codec<Component> CODEC = Codec.of((ops, c, p) -> DataResult.success(write(ops, c)), (ops, in) -> {
        try {
            return DataResult.success(read(ops, in));
        } catch (IllegalArgumentException | IllegalStateException e) {
            return DataResult.error(e::getMessage);
        }
    });
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private static Object write(DynamicOps<Object> ops, Component component) {
        // Any Component that is not a MutableComponent fails this cast with a ClassCastException,
        // whereas Minecraft's codec writes every component type it defines.
        MutableComponent c = (MutableComponent) component;
        Style s = c.getStyle();
        if (c.text != null && s.isEmpty() && c.getSiblings().isEmpty()) return ops.createString(c.text);
        Map<String, Object> out = new LinkedHashMap<>();
        if (c.text != null) out.put("text", ops.createString(c.text));
        else {
            out.put("translate", ops.createString(c.key));
            if (c.args.length > 0) out.put("with", ops.createList(Arrays.stream(c.args).map(a -> a instanceof Component x ? write(ops, x)
                    : a instanceof Number n ? ops.createNumeric(n) : a instanceof Boolean b ? ops.createBoolean(b) : ops.createString(String.valueOf(a)))));
        }
        if (s.color() != null) out.put("color", ops.createString(s.color().serialize()));
        Boolean[] flags = {s.bold(), s.italic(), s.underlined(), s.strikethrough(), s.obfuscated()};
        for (int i = 0; i < flags.length; i++) if (flags[i] != null) out.put(FLAGS[i], ops.createBoolean(flags[i]));
        if (!c.getSiblings().isEmpty()) out.put("extra", ops.createList(c.getSiblings().stream().map(x -> write(ops, x))));
        return ops.createMap(out);
    }

    private static MutableComponent read(DynamicOps<Object> ops, Object in) {
        DataResult<String> plain = ops.getStringValue(in);
        if (plain.isSuccess()) return Component.literal(plain.getOrThrow());
        var list = ops.getStream(in);
        if (list.isSuccess()) {
            List<Object> parts = list.getOrThrow().toList();
            if (parts.isEmpty()) throw new IllegalArgumentException("Empty component list");
            MutableComponent c = read(ops, parts.get(0));
            parts.subList(1, parts.size()).forEach(p -> c.append(read(ops, p)));
            return c;
        }
        Map<String, Object> m = ops.getMap(in).getOrThrow(IllegalArgumentException::new);
        MutableComponent c;
        // Only text and translate contents, colour, the five format flags and extra are read;
        // other keys, such as Minecraft's fallback, font, insertion and click or hover events, are
        // skipped here rather than decoded.
        if (m.containsKey("text")) c = Component.literal(ops.getStringValue(m.get("text")).getOrThrow(IllegalArgumentException::new));
        else if (m.containsKey("translate")) {
            List<Object> args = new ArrayList<>();
            if (m.containsKey("with")) ops.getStream(m.get("with")).getOrThrow(IllegalArgumentException::new).forEach(a -> args.add(arg(ops, a)));
            c = Component.translatable(ops.getStringValue(m.get("translate")).getOrThrow(IllegalArgumentException::new), args.toArray());
        } else throw new IllegalArgumentException("Don't know how to turn " + in + " into a Component");
        TextColor color = m.containsKey("color") ? ops.getStringValue(m.get("color")).flatMap(TextColor::parseColor).getOrThrow(IllegalArgumentException::new) : null;
        Boolean[] f = new Boolean[FLAGS.length];
        for (int i = 0; i < f.length; i++) if (m.containsKey(FLAGS[i])) f[i] = ops.getBooleanValue(m.get(FLAGS[i])).getOrThrow(IllegalArgumentException::new);
        c.style = new Style(color, f[0], f[1], f[2], f[3], f[4]);
        if (m.containsKey("extra")) ops.getStream(m.get("extra")).getOrThrow(IllegalArgumentException::new).forEach(e -> c.append(read(ops, e)));
        return c;
    }

    private static Object arg(DynamicOps<Object> ops, Object a) {
        DataResult<Number> n = ops.getNumberValue(a);
        if (n.isSuccess()) {
            Number v = n.getOrThrow();
            return v.doubleValue() == v.intValue() ? (Object) v.intValue() : (Object) v.doubleValue();
        }
        DataResult<Boolean> b = ops.getBooleanValue(a);
        if (b.isSuccess()) return b.getOrThrow();
        DataResult<String> s = ops.getStringValue(a);
        return s.isSuccess() ? s.getOrThrow() : read(ops, a);
    }
}
