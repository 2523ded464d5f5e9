// Stand-in for Minecraft's CompoundTag (the game can't be had here): plain, a key/value map kept as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class CompoundTag {
    private final JsonObject map;

    public CompoundTag() {
        this(new JsonObject());
    }

    public CompoundTag(JsonObject map) {
        this.map = map;
    }

    public JsonObject toJson() {
        return map;
    }

    private JsonPrimitive prim(String key) {
        JsonElement e = map.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsJsonPrimitive() : null;
    }

    public void putInt(String key, int v) {
        map.addProperty(key, v);
    }

    public void putLong(String key, long v) {
        map.addProperty(key, v);
    }

    public void putBoolean(String key, boolean v) {
        // Stored as a JSON boolean, while Minecraft stores a byte 1 or 0; getBoolean here reads
        // either form.
        map.addProperty(key, v);
    }

    public int getInt(String key) {
        JsonPrimitive p = prim(key);
        return p != null && p.isNumber() ? p.getAsInt() : 0;
    }

    public long getLong(String key) {
        JsonPrimitive p = prim(key);
        return p != null && p.isNumber() ? p.getAsLong() : 0L;
    }

    public boolean getBoolean(String key) {
        JsonPrimitive p = prim(key);
        return p != null && (p.isBoolean() ? p.getAsBoolean() : p.isNumber() && p.getAsInt() != 0);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
