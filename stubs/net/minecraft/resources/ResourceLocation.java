// Stand-in for Minecraft's ResourceLocation (the game can't be had here): plain, only what the mod calls.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.codec.StreamCodec;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.flatXmap(s -> {
        ResourceLocation r = tryParse(s);
        return r != null ? DataResult.success(r) : DataResult.<ResourceLocation>error(() -> "Not a valid resource location: " + s);
    }, r -> DataResult.success(r.toString()));
    /**
     * The length goes first as a four-byte int, while Minecraft's codec writes the id as a
     * VarInt-prefixed UTF-8 string.
     */
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = new StreamCodec<>() {
        public ResourceLocation decode(ByteBuf buf) {
            byte[] b = new byte[buf.readInt()];
            buf.readBytes(b);
            return parse(new String(b, StandardCharsets.UTF_8));
        }

        public void encode(ByteBuf buf, ResourceLocation id) {
            byte[] b = id.toString().getBytes(StandardCharsets.UTF_8);
            buf.writeInt(b.length);
            buf.writeBytes(b);
        }
    };
    private final String namespace, path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        // Bad input throws IllegalArgumentException with one message for namespace and path, where
        // Minecraft throws its own ResourceLocationException.
        if (!isValidNamespace(namespace) || !isValidPath(path))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    public static ResourceLocation parse(String id) {
        int i = id.indexOf(':');
        return i < 0 ? withDefaultNamespace(id) : fromNamespaceAndPath(i == 0 ? "minecraft" : id.substring(0, i), id.substring(i + 1));
    }

    public static ResourceLocation tryParse(String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean isValidPath(String path) {
        for (char c : path.toCharArray())
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || c == '/')) return false;
        return true;
    }

    public static boolean isValidNamespace(String ns) {
        for (char c : ns.toCharArray())
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.')) return false;
        return !ns.isEmpty();
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
