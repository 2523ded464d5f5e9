// Stand-in for NeoForge's AttachmentType (NeoForge can't be had here): default value, codec for saving, copy on death.
package net.neoforged.neoforge.attachment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class AttachmentType<T> {
    final Supplier<T> defaultValue;
    private final Codec<T> codec;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> b) {
        defaultValue = b.defaultValue;
        codec = b.codec;
        copyOnDeath = b.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public static void copyOnDeath(IAttachmentHolder from, IAttachmentHolder to) {
        from.attachmentMap().forEach((type, value) -> {
            // The same value object ends up in both holders, whereas NeoForge copies the data by
            // writing it out and reading it back through the serializer.
            if (type.copyOnDeath) to.attachmentMap().put(type, value);
        });
    }

    @SuppressWarnings("unchecked")
    public static JsonObject save(IAttachmentHolder holder) {
        JsonObject out = new JsonObject();
        for (Map.Entry<AttachmentType<?>, Object> e : holder.attachmentMap().entrySet()) {
            AttachmentType<Object> type = (AttachmentType<Object>) e.getKey();
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            // Values are saved as JSON keyed by registry id, while NeoForge writes attachments as
            // NBT.
            if (type.codec != null && id != null) type.codec.encodeStart(JsonOps.INSTANCE, e.getValue()).result().ifPresent(j -> out.add(id.toString(), j));
        }
        return out;
    }

    public static void load(IAttachmentHolder holder, JsonObject data) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(e.getKey()));
            if (type != null && type.codec != null) type.codec.parse(JsonOps.INSTANCE, e.getValue()).result().ifPresent(v -> holder.attachmentMap().put(type, v));
        }
    }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
