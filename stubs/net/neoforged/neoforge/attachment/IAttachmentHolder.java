// Stand-in for NeoForge's IAttachmentHolder (NeoForge can't be had here): data attachments kept in the holder's map.
package net.neoforged.neoforge.attachment;

import java.util.Map;
import java.util.function.Supplier;

public interface IAttachmentHolder {
    Map<AttachmentType<?>, Object> attachmentMap();

    @SuppressWarnings("unchecked")
    default <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> t = type.get();
        return (T) attachmentMap().computeIfAbsent(t, k -> t.defaultValue.get());
    }

    @SuppressWarnings("unchecked")
    default <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        return (T) attachmentMap().put(type.get(), value);
    }
}
