// Stand-in for Minecraft's ByteBufCodecs (the game can't be had here): plain buffer codecs; codec-backed ones carry JSON text.
package net.minecraft.network.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.RegistryOps;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buf, v) -> buf.writeByte(v), ByteBuf::readByte);
    /**
     * No length limit is checked here, unlike Minecraft's STRING_UTF8, which rejects strings
     * longer than 32767 characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int n = readVarInt(buf);
        String s = buf.toString(buf.readerIndex(), n, StandardCharsets.UTF_8);
        buf.skipBytes(n);
        return s;
    });

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            writeVarInt(buf, list.size());
            list.forEach(v -> codec.encode(buf, v));
        }, buf -> {
            int n = readVarInt(buf);
            List<V> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(codec.decode(buf));
            return list;
        });
    }

    /**
     * Minecraft's version writes such values as NBT, not as JSON text.
     */
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return json(codec, buf -> RegistryOps.create(JsonOps.INSTANCE, buf.registryAccess()));
    }

    private static <B extends ByteBuf, T> StreamCodec<B, T> json(Codec<T> codec, Function<B, DynamicOps<JsonElement>> ops) {
        return StreamCodec.of((buf, v) -> STRING_UTF8.encode(buf, codec.encodeStart(ops.apply(buf), v).getOrThrow().toString()),
                buf -> codec.parse(ops.apply(buf), JsonParser.parseString(STRING_UTF8.decode(buf))).getOrThrow());
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }
}
